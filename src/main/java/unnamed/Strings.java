package unnamed;

import com.HeartbeatAndroid.FileManager_FileExplorer.R;

/** Strings of the date views. */
public final class Strings {

  /** The content description of a weekday label; its one %s is the day's long name. */
  public static final int weekdayDescription = R.string.weekdayDescription;

  private Strings() {}
}
