/*
 * Drives HAFILE_MainActivity under Robolectric on a temporary storage folder and asserts what the
 * screen shows after real touch events, toolbar menu actions, dialog buttons and Back. Each test
 * starts from the tree built in makeStorage, starts the activity, acts, then drains the main
 * looper with idle so posted work and fragment transactions finish before rows, title, menu
 * visibility, toasts and files on disk are checked. Work that runs off the main thread is awaited
 * by polling the progress dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The folder screen, run from HAFILE_MainActivity with taps, long presses, menu items and Back. */
@RunWith(RobolectricTestRunner.class)
public class FolderFragmentTest {

    /**
     * Gives each test a fresh folder that is deleted afterwards, so changes on disk never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    File root;
    HAFILE_MainActivity activity;

    @Before
    public void makeStorage() throws IOException {
        // The canonical form resolves links in the temp path, so the absolute paths the app shows
        // as titles compare equal to root's.
        root = temp.getRoot().getCanonicalFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // b.txt is created before a.txt, so the expected order apps, Docs, a.txt, b.txt must come
        // from sorting, not creation; Docs holds one file to open and copy.
        new File(root, "Docs").mkdir();
        new File(root, "apps").mkdir();
        new File(root, "b.txt").createNewFile();
        new File(root, "a.txt").createNewFile();
        new File(root, "Docs/inner.txt").createNewFile();
    }

    void start() {
        // After setupActivity, idle lets posted work such as the fragment commit run before the
        // first check.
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
        // Reads the ListView's laid-out children, not the adapter, so only rows the list has
        // actually drawn are counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    View row(String name) {
        // indexOf gives -1 for a name that is not shown, and getChildAt then returns null.
        return list().getChildAt(rows().indexOf(name));
    }

    /** A finger on the list at the given height, lifted after the given time. */
    void press(float y, Duration hold) {
        long down = SystemClock.uptimeMillis();
        // Down and up share the down time as the gesture start, and x stays at 10 so the touch
        // lands inside the list.
        list().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Advancing the looper clock by the hold decides tap or long press: the long-press check
        // fires only if the finger stays down past its timeout.
        shadowOf(Looper.getMainLooper()).idleFor(hold);
        list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        // Half a second after the lift lets delayed click handling run before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    void tap(String name) {
        // Five pixels below the row's top keeps the touch inside that row, and 50 ms stays under
        // the long-press timeout.
        press(row(name).getTop() + 5, Duration.ofMillis(50));
    }

    void longPress(String name) {
        // Holding for twice the platform timeout makes sure the long press fires.
        press(row(name).getTop() + 5, Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
    }

    MenuItem menuItem(int id) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        return menu.findItem(id);
    }

    /** Chooses a toolbar action, which must be offered. */
    void choose(int id) {
        // Asserting visibility first keeps a test from invoking an action the toolbar would hide;
        // the item is then invoked as a press on it would be.
        assertTrue(menuItem(id).isVisible());
        shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Waits for the task behind the progress dialog to finish. */
    void waitForProgress() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds: the sleep gives the worker thread
        // time, and idle runs what it posts back to the main looper.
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
        // Emptying Docs first makes the opened folder show the empty label instead of the list.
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
        // A drag from y 10 to 600 is long enough for the layout to start refreshing on release.
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 50, 30, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 50, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 50, 600, 0));
        assertTrue(swipe.isRefreshing());
        // The layout tells its listener when the spinner's animation ends; Robolectric draws no frames.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idle();
        assertFalse(swipe.isRefreshing());
        // c.txt was made after the first listing, so its row shows the refresh read the disk
        // again.
        assertEquals(Arrays.asList("apps", "Docs", "a.txt", "b.txt", "c.txt"), rows());
    }

    @Test
    public void tapOpensFolderAndBackReturns() {
        start();
        tap("Docs");
        assertEquals(Arrays.asList("inner.txt"), rows());
        assertEquals(new File(root, "Docs").getAbsolutePath(), activity.getTitle().toString());
        // Back pops the folder the tap pushed, restoring the root listing and title.
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("apps", "Docs", "a.txt", "b.txt"), rows());
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
    }

    @Test
    public void longPressStartsSelectionAndTapsToggle() {
        start();
        longPress("a.txt");
        // A long press selects the row and the title becomes the count; rename is offered only for
        // exactly one selection, and new folder is hidden while anything is selected.
        assertEquals("1 selected", activity.getTitle().toString());
        assertTrue(menuItem(R.id.menu_delete).isVisible());
        assertTrue(menuItem(R.id.menu_rename).isVisible());
        assertFalse(menuItem(R.id.menu_newfolder).isVisible());
        // In selection mode a tap on a folder toggles it instead of opening it, so the path stays
        // at root.
        tap("Docs");
        assertEquals("2 selected", activity.getTitle().toString());
        assertEquals(root.getAbsolutePath(), activity.getCurrentFragment().getFolderPath());
        assertFalse(menuItem(R.id.menu_rename).isVisible());
        tap("a.txt");
        assertEquals("1 selected", activity.getTitle().toString());

        choose(R.id.menu_selectall);
        // With four of four selected, select all is hidden and clear selection is offered;
        // clearing restores the path title and hides the item actions.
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
        // Back with a selection only clears it: the activity keeps running and the title is the
        // path again.
        activity.onBackPressed();
        idle();
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
        assertFalse(activity.isFinishing());

        longPress("b.txt");
        // A press 100 pixels below the last row hits no row yet still ends selection, so the next
        // tap on a.txt is a plain tap and the title stays the path.
        press(row("b.txt").getBottom() + 100, Duration.ofMillis(50));
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
        tap("a.txt");
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
    }

    @Test
    public void copyPastesFilesAndFoldersAndKeepsTheClipboard() throws Exception {
        // Giving Docs/inner.txt content lets the folder copy be checked byte for byte.
        Files.write(new File(root, "Docs/inner.txt").toPath(), "inner".getBytes());
        start();
        longPress("Docs");
        tap("b.txt");
        choose(R.id.menu_copy);
        // Copying ends selection, and paste stays hidden in the folder the items came from.
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
        assertFalse(menuItem(R.id.menu_paste).isVisible());
        tap("apps");
        choose(R.id.menu_paste);
        // Paste runs behind a progress dialog, so the test waits for it before reading rows.
        waitForProgress();
        assertEquals(Arrays.asList("Docs", "b.txt"), rows());
        assertEquals("inner", new String(Files.readAllBytes(new File(root, "apps/Docs/inner.txt").toPath())));
        assertTrue(new File(root, "Docs/inner.txt").exists() && new File(root, "b.txt").exists());
        activity.onBackPressed();
        idle();
        tap("Docs");
        // A copy keeps the clipboard, so paste is offered again in another folder.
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
        // After a cut the file exists only in apps and paste is no longer offered, the clipboard
        // being emptied.
        assertEquals(Arrays.asList("b.txt"), rows());
        assertFalse(new File(root, "b.txt").exists());
        assertFalse(menuItem(R.id.menu_paste).isVisible());
    }

    AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void click(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void deleteWaitsForTheAdThenDeletesAndCancelKeeps() throws Exception {
        start();
        longPress("Docs");
        tap("a.txt");
        choose(R.id.menu_delete);
        // Cancel leaves both items selected and nothing deleted.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("2 selected", activity.getTitle().toString());
        choose(R.id.menu_delete);
        click(AlertDialog.BUTTON_POSITIVE);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing() && wait.findViewById(R.id.gifView) != null);
        // The wait dialog lasts three seconds: at 2900 ms nothing is deleted yet, and 100 ms later
        // the dialog is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(new File(root, "a.txt").exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(wait.isShowing());
        waitForProgress();
        assertFalse(new File(root, "Docs").exists() || new File(root, "a.txt").exists());
        assertEquals(Arrays.asList("apps", "b.txt"), rows());

        // The ad is spent now, so the next delete runs at once; b.txt is gone from disk before it.
        longPress("b.txt");
        new File(root, "b.txt").delete();
        choose(R.id.menu_delete);
        click(AlertDialog.BUTTON_POSITIVE);
        waitForProgress();
        // Deleting a file already gone fails with the delete error toast, and the reload lists
        // only apps.
        assertEquals(activity.getString(R.string.deleteerror), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("apps"), rows());

        // In apps a new ad is loaded, but the reload after the wait finds none: the delete still runs.
        new File(root, "apps/c.txt").createNewFile();
        tap("apps");
        // Set after the tap, on the fragment that now shows apps.
        activity.getCurrentFragment().interstitialAd.noFill = true;
        longPress("c.txt");
        choose(R.id.menu_delete);
        click(AlertDialog.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForProgress();
        assertFalse(new File(root, "apps/c.txt").exists());
    }

    @Test
    public void renameUsesTheDialogAndRefusesATakenName() {
        start();
        longPress("a.txt");
        choose(R.id.menu_rename);
        EditText name = dialog().findViewById(R.id.itemname);
        assertEquals("a.txt", name.getText().toString());
        // a.txt has a one-letter name before .txt, and the selection spans exactly one character.
        assertEquals(1, name.getSelectionEnd() - name.getSelectionStart());
        name.setText("");
        // An empty name disables OK.
        assertFalse(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        name.setText("b.txt");
        // b.txt is taken, so the rename fails with a toast and a.txt stays.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.renameerror), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "a.txt").exists());

        choose(R.id.menu_rename);
        name = dialog().findViewById(R.id.itemname);
        name.setText("c.txt");
        // The keyboard's Done action confirms like OK; c.txt then sorts after b.txt.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertTrue(new File(root, "c.txt").exists());
        assertEquals(Arrays.asList("apps", "Docs", "b.txt", "c.txt"), rows());
    }

    Uri uriOf(String name) {
        // The authority is the package name plus .provider, as FileItem.getUri builds it, followed
        // by a root segment and the absolute file path.
        return Uri.parse("content://com.HeartbeatAndroid.FileManager_FileExplorer.provider/root" + root + "/" + name);
    }

    Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser whose wrapped intent is the actual send.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsTheSelectedFilesButNoFolders() {
        start();
        longPress("a.txt");
        // Docs is selected too but left out, so the one file gives ACTION_SEND with the MIME type
        // of its extension.
        tap("Docs");
        choose(R.id.menu_share);
        Intent send = sharedIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(uriOf("a.txt"), uri);
        tap("b.txt");
        choose(R.id.menu_share);
        send = sharedIntent();
        // Two files, a.txt and b.txt, give ACTION_SEND_MULTIPLE with two streams.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void tapOnAFileViewsItInAnotherAppOrTellsThereIsNone() throws Exception {
        start();
        tap("a.txt");
        // No app handles viewing a text file yet, so a toast reports it cannot be opened.
        assertEquals(activity.getString(R.string.openunable), ShadowToast.getTextOfLatestToast());
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        // Once a viewer for text/plain is registered, the same tap starts ACTION_VIEW with the
        // file's content URI.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, new IntentFilter(Intent.ACTION_VIEW, "text/plain"));
        tap("a.txt");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals(uriOf("a.txt"), view.getData());
    }

    EditText newFolderDialog() {
        choose(R.id.menu_newfolder);
        EditText name = dialog().findViewById(R.id.itemname);
        // Each new-folder dialog opens empty, with OK disabled until a name is typed.
        assertEquals("", name.getText().toString());
        assertFalse(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        return name;
    }

    @Test
    public void newFolderWaitsForTheAdThenCreates() {
        start();
        newFolderDialog().setText("New");
        click(AlertDialog.BUTTON_POSITIVE);
        Dialog wait = ShadowDialog.getLatestDialog();
        ImageView gif = wait.findViewById(R.id.gifView);
        // The wait dialog's image comes from the ad resource, and the folder is not made until the
        // wait ends.
        assertEquals(R.mipmap.hafile_ad, shadowOf(gif.getDrawable()).getCreatedFromResId());
        assertFalse(new File(root, "New").exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(wait.isShowing());
        assertTrue(new File(root, "New").isDirectory());
        // New sorts with the folders, after Docs and before the files.
        assertEquals(Arrays.asList("apps", "Docs", "New", "a.txt", "b.txt"), rows());

        // In Docs a new ad is loaded, but the reload after the wait finds none: the folder still comes.
        tap("Docs");
        activity.getCurrentFragment().interstitialAd.noFill = true;
        newFolderDialog().setText("Late");
        click(AlertDialog.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(new File(root, "Docs/Late").isDirectory());
    }

    @Test
    public void newFolderWithoutAnAdIsCreatedAtOnceAndATakenNameFails() {
        start();
        newFolderDialog().setText("Spent");
        click(AlertDialog.BUTTON_POSITIVE);
        // The first folder spends the ad, so after the wait the next dialog creates its folder at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        EditText name = newFolderDialog();
        name.setText("New");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertTrue(new File(root, "New").isDirectory());
        newFolderDialog().setText("Docs");
        click(AlertDialog.BUTTON_POSITIVE);
        // Docs already exists, so creation fails with the create error toast.
        assertEquals(activity.getString(R.string.createerror), ShadowToast.getTextOfLatestToast());
    }
}
