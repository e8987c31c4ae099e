/*
 * getBytes returns the whole array, while the parent receives a zero-padded copy of its first 25
 * bytes.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayWrapper extends ByteData {
  public final byte[] data;

  public ByteArrayWrapper(byte[] data) {
    super(Arrays.copyOfRange(data, 0, 25));
    this.data = data;
  }

  @Override
  public final byte[] getBytes() {
    return data;
  }
}
