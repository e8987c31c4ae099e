package unnamed;

import java.util.Arrays;

/**
 * Bytes compared by value. The hash code comes from a head of fixed size, so it stays cheap for long
 * content, and equality compares all of getBytes().
 */
public abstract class ByteData {

  public final byte[] head;

  protected ByteData(byte[] head) {
    this.head = head;
  }

  public abstract byte[] getBytes();

  @Override
  public int hashCode() {
    return Arrays.hashCode(head);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ByteData && Arrays.equals(getBytes(), ((ByteData) other).getBytes());
  }
}
