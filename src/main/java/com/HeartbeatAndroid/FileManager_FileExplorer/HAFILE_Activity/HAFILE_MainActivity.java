package com.HeartbeatAndroid.FileManager_FileExplorer.HAFILE_Activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import unnamed.FileClipboard;
import unnamed.FolderFragment;
import unnamed.FolderToolbar;

/**
 * The start: shows the external storage folder, and each opened folder on the back stack above it.
 */
public class HAFILE_MainActivity extends FragmentActivity {

    public final FileClipboard clipboard = new FileClipboard();
    public final FolderToolbar toolbar = new FolderToolbar(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(FolderFragment.newInstance(Environment.getExternalStorageDirectory().getAbsolutePath()), false);
        }
    }

    public FileClipboard getClipboard() {
        return clipboard;
    }

    public FolderToolbar getToolbar() {
        return toolbar;
    }

    /**
     * @return The folder screen that is shown.
     */
    public FolderFragment getCurrentFragment() {
        return (FolderFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Show the given fragment in place of the current one.
     *
     * @param fragment       The fragment to show.
     * @param addToBackStack True to let Back return to the current one.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Back leaves selection mode first, and only then the folder.
     */
    @Override
    public void onBackPressed() {
        FolderFragment fragment = getCurrentFragment();
        if (fragment == null || fragment.clearSelectionIfActive()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbar.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        toolbar.onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return toolbar.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
