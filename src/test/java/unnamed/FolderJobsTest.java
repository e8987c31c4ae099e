package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.HeartbeatAndroid.FileManager_FileExplorer.HAFILE_Activity.HAFILE_MainActivity;
import com.HeartbeatAndroid.FileManager_FileExplorer.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The folder screen's jobs, run from HAFILE_MainActivity with taps, long presses, menu items and Back. */
@RunWith(RobolectricTestRunner.class)
public class FolderJobsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    File root;
    HAFILE_MainActivity activity;

    @Before
    public void makeStorage() throws IOException {
        root = temp.getRoot().getCanonicalFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        new File(root, "Docs").mkdir();
        new File(root, "apps").mkdir();
        new File(root, "b.txt").createNewFile();
        new File(root, "a.txt").createNewFile();
        new File(root, "Docs/inner.txt").createNewFile();
    }

    void start() {
        activity = Robolectric.setupActivity(HAFILE_MainActivity.class);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ListView list() {
        return activity.findViewById(R.id.file_list);
    }

    /** The names in the rows that the list shows, in order. */
    List<String> rows() {
        List<String> names = new ArrayList<>();
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    View row(String name) {
        return list().getChildAt(rows().indexOf(name));
    }

    /** A finger on the list at the given height, lifted after the given time. */
    void press(float y, Duration hold) {
        long down = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(hold);
        list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    void tap(String name) {
        press(row(name).getTop() + 5, Duration.ofMillis(50));
    }

    void longPress(String name) {
        press(row(name).getTop() + 5, Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
    }

    MenuItem menuItem(int id) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        return menu.findItem(id);
    }

    /** Chooses a toolbar action, which must be offered. */
    void choose(int id) {
        assertTrue(menuItem(id).isVisible());
        shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Waits for the task behind the progress dialog to finish. */
    void waitForProgress() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void browseListsFoldersFirstThenNamesAndShowsThePath() {
        start();
        assertEquals(Arrays.asList("apps", "Docs", "a.txt", "b.txt"), rows());
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.file_labelnoItems).getVisibility());
    }

    @Test
    public void emptyFolderShowsTheLabelInsteadOfTheList() {
        new File(root, "Docs/inner.txt").delete();
        start();
        tap("Docs");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.file_labelnoItems).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void swipeDownReloadsFromDisk() throws IOException {
        start();
        new File(root, "c.txt").createNewFile();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.file_swipeContainer);
        long down = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 50, 30, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 50, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 50, 600, 0));
        assertTrue(swipe.isRefreshing());
        // The layout tells its listener when the spinner's animation ends; Robolectric draws no frames.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idle();
        assertFalse(swipe.isRefreshing());
        assertEquals(Arrays.asList("apps", "Docs", "a.txt", "b.txt", "c.txt"), rows());
    }

    @Test
    public void tapOpensFolderAndBackReturns() {
        start();
        tap("Docs");
        assertEquals(Arrays.asList("inner.txt"), rows());
        assertEquals(new File(root, "Docs").getAbsolutePath(), activity.getTitle().toString());
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("apps", "Docs", "a.txt", "b.txt"), rows());
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
    }

    @Test
    public void longPressStartsSelectionAndTapsToggle() {
        start();
        longPress("a.txt");
        assertEquals("1 selected", activity.getTitle().toString());
        assertTrue(menuItem(R.id.menu_delete).isVisible());
        assertTrue(menuItem(R.id.menu_rename).isVisible());
        assertFalse(menuItem(R.id.menu_newfolder).isVisible());
        tap("Docs");
        assertEquals("2 selected", activity.getTitle().toString());
        assertEquals(root.getAbsolutePath(), activity.getCurrentFragment().getFolderPath());
        assertFalse(menuItem(R.id.menu_rename).isVisible());
        tap("a.txt");
        assertEquals("1 selected", activity.getTitle().toString());

        choose(R.id.menu_selectall);
        assertEquals("4 selected", activity.getTitle().toString());
        assertFalse(menuItem(R.id.menu_selectall).isVisible());
        choose(R.id.menu_clearselection);
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
        assertFalse(menuItem(R.id.menu_delete).isVisible());
    }

    @Test
    public void backAndAPressBelowTheRowsLeaveSelectionMode() {
        start();
        longPress("b.txt");
        activity.onBackPressed();
        idle();
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
        assertFalse(activity.isFinishing());

        longPress("b.txt");
        press(row("b.txt").getBottom() + 100, Duration.ofMillis(50));
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
        tap("a.txt");
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
    }

    @Test
    public void copyPastesFilesAndFoldersAndKeepsTheClipboard() throws Exception {
        Files.write(new File(root, "Docs/inner.txt").toPath(), "inner".getBytes());
        start();
        longPress("Docs");
        tap("b.txt");
        choose(R.id.menu_copy);
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
        assertFalse(menuItem(R.id.menu_paste).isVisible());
        tap("apps");
        choose(R.id.menu_paste);
        waitForProgress();
        assertEquals(Arrays.asList("Docs", "b.txt"), rows());
        assertEquals("inner", new String(Files.readAllBytes(new File(root, "apps/Docs/inner.txt").toPath())));
        assertTrue(new File(root, "Docs/inner.txt").exists() && new File(root, "b.txt").exists());
        activity.onBackPressed();
        idle();
        tap("Docs");
        assertTrue(menuItem(R.id.menu_paste).isVisible());
    }

    @Test
    public void cutMovesAndEmptiesTheClipboard() throws Exception {
        start();
        longPress("b.txt");
        choose(R.id.menu_cut);
        tap("apps");
        choose(R.id.menu_paste);
        waitForProgress();
        assertEquals(Arrays.asList("b.txt"), rows());
        assertFalse(new File(root, "b.txt").exists());
        assertFalse(menuItem(R.id.menu_paste).isVisible());
    }
}
