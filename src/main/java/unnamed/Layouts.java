package unnamed;

import com.HeartbeatAndroid.FileManager_FileExplorer.R;

/** Layouts of the date views. */
public final class Layouts {

  /** A TextView that labels one weekday. */
  public static final int weekdayLabel = R.layout.hafile_item_weekday;

  private Layouts() {}
}
