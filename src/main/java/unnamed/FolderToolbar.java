package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import com.HeartbeatAndroid.FileManager_FileExplorer.HAFILE_Activity.HAFILE_MainActivity;
import com.HeartbeatAndroid.FileManager_FileExplorer.R;

/**
 * The action bar of the activity: its title shows the current folder's path, or the number of
 * selected items, and its menu offers the actions that fit, each run by the current FolderFragment.
 */
public class FolderToolbar {

    public final HAFILE_MainActivity activity;

    public boolean anySelected;
    public boolean canPaste;
    public boolean allSelected;
    public boolean canCreateFolder;
    public boolean oneSelected;

    public FolderToolbar(HAFILE_MainActivity activity) {
        this.activity = activity;
    }

    /**
     * @param selectedCount   The number of selected items.
     * @param anySelected     True if any item is selected.
     * @param canPaste        True if the clipboard can be pasted here.
     * @param allSelected     True if every item is selected.
     * @param canCreateFolder True if a folder can be created here.
     */
    public void update(int selectedCount, boolean anySelected, boolean canPaste, boolean allSelected,
                       boolean canCreateFolder) {
        this.anySelected = anySelected;
        this.canPaste = canPaste;
        this.allSelected = allSelected;
        this.canCreateFolder = canCreateFolder;
        this.oneSelected = selectedCount == 1;
        activity.setTitle(anySelected
                ? activity.getString(R.string.selectedcount, selectedCount)
                : activity.getCurrentFragment().getFolderPath());
        activity.invalidateOptionsMenu();
    }

    public void onCreateOptionsMenu(Menu menu) {
        activity.getMenuInflater().inflate(R.menu.hafile_menu_folder, menu);
    }

    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_newfolder).setVisible(canCreateFolder && !anySelected);
        menu.findItem(R.id.menu_paste).setVisible(canPaste);
        menu.findItem(R.id.menu_copy).setVisible(anySelected);
        menu.findItem(R.id.menu_cut).setVisible(anySelected);
        menu.findItem(R.id.menu_delete).setVisible(anySelected);
        menu.findItem(R.id.menu_rename).setVisible(oneSelected);
        menu.findItem(R.id.menu_share).setVisible(anySelected);
        menu.findItem(R.id.menu_selectall).setVisible(anySelected && !allSelected);
        menu.findItem(R.id.menu_clearselection).setVisible(anySelected && allSelected);
    }

    /**
     * @return True if the item is one of this toolbar's.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        FolderFragment fragment = activity.getCurrentFragment();
        int id = item.getItemId();
        if (id == R.id.menu_newfolder) {
            fragment.showCreateFolderDialog();
        } else if (id == R.id.menu_paste) {
            fragment.paste();
        } else if (id == R.id.menu_copy) {
            fragment.copySelected();
        } else if (id == R.id.menu_cut) {
            fragment.cutSelected();
        } else if (id == R.id.menu_delete) {
            fragment.showDeleteDialog();
        } else if (id == R.id.menu_rename) {
            fragment.showRenameDialog();
        } else if (id == R.id.menu_share) {
            fragment.share();
        } else if (id == R.id.menu_selectall) {
            fragment.adapter.selectAll();
            fragment.updateToolbar();
        } else if (id == R.id.menu_clearselection) {
            fragment.clearSelection();
        } else {
            return false;
        }
        return true;
    }
}
