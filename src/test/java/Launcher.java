import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.HeartbeatAndroid.FileManager_FileExplorer.HAFILE_Activity.HAFILE_MainActivity;
import com.HeartbeatAndroid.FileManager_FileExplorer.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the program under its host, Robolectric, on the folder named by -Dfolder=DIR (the working
 * folder when none is named), and prints what the screen shows: the title, then the rows in order,
 * or the empty label. Run with: mvn -q test -Dtest=Launcher -Dfolder=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        ShadowEnvironment.setExternalStorageDirectory(new File(System.getProperty("folder", ".")).getAbsoluteFile().toPath());
        HAFILE_MainActivity activity = Robolectric.setupActivity(HAFILE_MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getTitle());
        ListView list = activity.findViewById(R.id.file_list);
        TextView empty = activity.findViewById(R.id.file_labelnoItems);
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println(empty.getText());
        }
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + ((TextView) row).getText());
        }
    }
}
