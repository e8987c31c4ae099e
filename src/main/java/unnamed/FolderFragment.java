/*
 * Lists the contents of one folder, whose path comes from the "folder.path" argument, and offers
 * selection, clipboard, rename, share, delete and create-folder actions on it. The host
 * HAFILE_MainActivity supplies the clipboard, the toolbar and navigation to other folders.
 * onCreateView finds the views and starts loading an interstitial ad; onActivityCreated builds the
 * adapter and listeners and calls refresh, which rebuilds the sorted listing and the toolbar.
 * Delete and the create button check the ad: without a loaded one they act at once, otherwise
 * adDialog shows for three seconds and the action finishes from the ad's dismiss or error
 * callback.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.HeartbeatAndroid.FileManager_FileExplorer.HAFILE_Activity.HAFILE_MainActivity;
import com.HeartbeatAndroid.FileManager_FileExplorer.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

public class FolderFragment extends Fragment {


    public ListView listView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyView;

    /**
     * Host activity, the source of the clipboard, the toolbar and showFragment; set in onAttach.
     */
    public HAFILE_MainActivity activity;
    /**
     * Null until onActivityCreated, so refresh, updateToolbar and the selection actions must not
     * run before that step.
     */
    public FileListAdapter adapter;

    /**
     * Holds the latest dialog made by showAdDialog so the delayed runnables for delete and create
     * folder can dismiss it; each call replaces it, and it is null before the first call.
     */
    public AlertDialog adDialog;
    /**
     * Created in initInterstitialAd when the view is built and released in onDestroy; delete and
     * create folder read isAdLoaded to choose between acting at once and going through the ad.
     */
    public InterstitialAd interstitialAd;


    // region Fragment

    /**
     * Create a new instance of the files fragment.
     *
     * @param path The path to be initially displayed inside this fragment.
     * @return The new fragment instance.
     */
    public static FolderFragment newInstance(String path) {
        // The path goes in as a Serializable under "folder.path"; getCurrentFolder reads it back
        // through getArgument.
        FolderFragment fragment = new FolderFragment();
        Bundle args = new Bundle();
        args.putSerializable("folder.path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast ties the fragment to HAFILE_MainActivity; any other host fails here with
        // ClassCastException.
        this.activity = (HAFILE_MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.hafile_screen_folder, container, false);
        swipeRefresh = view.findViewById(R.id.file_swipeContainer);
        listView = view.findViewById(R.id.file_list);
        emptyView = view.findViewById(R.id.file_labelnoItems);



        // Starting the load here lets an ad already be loaded by the time delete or create folder
        // checks isAdLoaded.
        initInterstitialAd();

        return view;
    }

    /**
     * Initialize interstitial ad for Delete and create folder
     *
     */


    public final void initInterstitialAd() {
        // The placement ID comes from the interstitial_fb string resource, and the ad is bound to
        // the hosting activity.
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.interstitial_fb));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            // After an ad is dismissed another one is requested, so a later delete or create
            // folder can find isAdLoaded true again.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.loadAd();
            }

            // Load failures are only logged with their message and code; no other action runs
            // here.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            // Nothing is shown on load; the ad waits until delete or create folder asks for it.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

        };
        // The load config attaches the listener above to this ad object.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        interstitialAd.loadAd();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Configure swipe refresh
        swipeRefresh.setColorSchemeResources(R.color.blue1);
        // refresh runs on the UI thread and returns only after the listing is rebuilt, so the
        // spinner can be turned off right after it.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                swipeRefresh.setRefreshing(false);
            }
        });

        // Configure adapter
        adapter = new FileListAdapter(activity);
        // The adapter exists only from here on, which is why the first refresh comes at the end of
        // this method.
        listView.setAdapter(adapter);

        // Configure ListView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileItem clickedFile = (FileItem) parent.getItemAtPosition(position);
                // In selection mode a tap toggles the item instead of opening it; outside it,
                // folders open in a new fragment and files go to an external app.
                if (adapter.isSelectionMode()) {
                    adapter.toggleSelection(clickedFile.getId());
                    updateToolbar();
                } else if (clickedFile.isDirectory()) {
                    openFolder(clickedFile);
                } else {
                    openFile(getActivity(), clickedFile);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // A long press toggles the item whatever the mode, which is how selection mode starts;
            // returning true consumes the event so no click follows.
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                FileItem clickedFile = (FileItem) parent.getItemAtPosition(position);

                adapter.toggleSelection(clickedFile.getId());
                updateToolbar();
                return true;
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On ACTION_DOWN, a point that maps to no row clears the selection and consumes
                // the event; every other event returns false so row clicks and scrolling go on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int position = listView.pointToPosition(
                            (int) (event.getX() * event.getXPrecision()), (int) (event.getY() * event.getYPrecision())
                    );
                    if (position == AdapterView.INVALID_POSITION) {
                        clearSelectionIfActive();
                        return true;
                    }
                }
                return false;
            }
        });

        // First load of the folder, once the adapter and list listeners are in place.
        refresh();
    }

    @Override
    public void onDestroy() {
        // The field stays null when onCreateView never ran, so the check guards the destroy call.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
    // endregion

    /**
     * Exit the selection mode if enabled.
     *
     * @return False if the selection mode was exited, true otherwise.
     */
    public synchronized boolean clearSelectionIfActive() {
        // Returns false only when a selection was active and has now been exited; with no adapter
        // yet or no selection mode it returns true and changes nothing.
        if (adapter != null) {
            if (adapter.isSelectionMode()) {
                exitSelectionMode();
                return false;
            }
        }
        return true;
    }

    /**
     * Copy all selected files to clipboard.
     */
    public void copySelected() {
        // The selection is handed to the clipboard before selection mode is exited and the toolbar
        // updated.
        activity.getClipboard().copy(adapter.getSelectedItems(false));
        exitSelectionMode();
    }

    /**
     * Cut all selected files to clipboard.
     */
    public void cutSelected() {
        // Same order as copySelected, using the clipboard's cut mode instead.
        activity.getClipboard().cut(adapter.getSelectedItems(false));
        exitSelectionMode();
    }

    /**
     * Show a dialog asking for confirmation and then deleting all selected files.
     */
    public void showDeleteDialog() {

        // The dialog can't be dismissed by back or an outside touch, so the user must pick delete
        // or cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.deleteconfirm);
        builder.setPositiveButton(R.string.dialogdelete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Without a loaded ad the selection is deleted at once; otherwise the ad dialog
                // shows and deletion waits for the ad callbacks below. The selection is read when
                // deleteFiles is called, so it must still be in place at that moment.
                if (!interstitialAd.isAdLoaded()) {
                    FolderFragment.this.deleteFiles(adapter.getSelectedItems(false));
                } else {
                    showAdDialog();
                    // The Handler is made on the UI thread inside onClick, so run executes there
                    // after 3000 ms while adDialog is on screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The ad state is checked again after the delay; when it no longer
                            // reports loaded, this whole block is skipped.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial displayed callback
                                    }

                                    // Deleting on dismissal runs the action only after the user
                                    // closes the ad.
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Interstitial dismissed callback
                                        FolderFragment.this.deleteFiles(adapter.getSelectedItems(false));
                                    }

                                    // An error deletes too, so a failed reload still completes the
                                    // action.
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                        FolderFragment.this.deleteFiles(adapter.getSelectedItems(false));
                                    }

                                    // The ad is shown from the callback of this reload.
                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Interstitial ad is loaded and ready to be displayed
                                        interstitialAd.show();
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // Ad clicked callback
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        // Ad impression logged callback
                                    }
                                };
                                // This listener carries the delete, so the files are removed in
                                // onInterstitialDismissed, or in onError when no ad comes. The reload
                                // drops the loaded ad, so the ad is shown from onAdLoaded.
                                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

                                // The waiting dialog closes as soon as the reload is requested,
                                // before the ad appears.
                                adDialog.dismiss();
                            }
                        }
                    }, 3000);
                }

            }
        });


        // A null listener makes cancel just close the dialog.
        builder.setNegativeButton(R.string.dialogcancel, null);
        builder.show();



    }

    /**
     * Paste the files copied in the clipboard.
     */
    public void paste() {
        // The progress text follows the clipboard mode: the cut text, the copy text, or an empty
        // string when neither flag is set.
        final FileClipboard clipboard = activity.getClipboard();
        String message = "";

        if (clipboard.isCut()) {
            message = getString(R.string.clipboardcut);
        } else if (clipboard.isCopy()) {
            message = getString(R.string.clipboardcopy);
        }

        // A non-cancellable progress dialog keeps the user from acting on the folder while the
        // paste runs.
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage(message);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();

        // pasteInto runs on a background thread; onPostExecute runs on the UI thread, where the
        // dialog can be closed and the list refreshed.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // The destination is the folder this fragment shows, read from its arguments.
                clipboard.pasteInto(new FileItem(getCurrentFolder()));
                return null;
            }


            @Override
            protected void onPostExecute(Void result) {
                try {
                    // Any exception from dismissing is dropped so refresh still runs.
                    progress.dismiss();
                } catch (Exception ignored) {
                }

                refresh();
            }
        }.execute();
    }

    /**
     * Show the rename dialog, allowing the user to enter a new name for the selected file.
     */
    public void showRenameDialog() {
        // Rename works on exactly one item; with zero or several selected it returns without
        // showing anything.
        List<FileItem> selectedFiles = adapter.getSelectedItems(false);
        if (selectedFiles.size() != 1) {
            return;
        }

        final FileItem file = selectedFiles.get(0);


        // Same layout as the create-folder dialog, used here for its name field.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.hafile_dialog_rename, null);
        final EditText etName = dialogView.findViewById(R.id.itemname);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.dialogrename, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                FolderFragment.this.rename(file, etName.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.dialogcancel, null);
        final AlertDialog dialog = builder.create();
        // Asks for the soft keyboard to be visible when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        etName.setText(file.getName());
        etName.requestFocus();
        // Preselects the name up to its last dot so typing keeps the extension: "photo.jpg" gives
        // extPos 5 and selects "photo"; "README" gives -1 and selects all; ".bashrc" gives 0, an
        // empty selection at the start.
        int extPos = file.getName().lastIndexOf(".");
        if (extPos != -1) {
            etName.setSelection(0, extPos);
        } else {
            etName.selectAll();
        }

        // The rename button turns off whenever the field is empty; it starts enabled because the
        // field is prefilled.
        etName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(editable.length() != 0);
            }

            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
            }

            public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
            }
        });
        // Done on the keyboard closes the dialog and renames directly, not through the positive
        // button and its enabled state; returning false leaves the event to default handling.
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }

                    FolderFragment.this.rename(file, etName.getText().toString());
                }
                return false;
            }
        });
    }

    /**
     * Clear the current file selection.
     */
    public void clearSelection() {
        adapter.clearSelection();
        updateToolbar();
    }

    /**
     * Share all the selected files to other apps.
     */
    public void share() {
        // One item goes through ACTION_SEND, two or more through ACTION_SEND_MULTIPLE, and an
        // empty selection does nothing.
        List<FileItem> fileList = adapter.getSelectedItems(true);
        if (fileList.size() == 1) {
            shareSingle(fileList.get(0));
        } else if (!fileList.isEmpty()) {
            shareMultiple(fileList);
        }
    }

    /**
     * Try launching the given path with an external application.
     *
     * @param context  The current Context.
     * @param fileItem The item to open.
     */
    public void openFile(Context context, FileItem fileItem) {
        // The view intent carries the item's URI and MIME type, starts in a new task and grants
        // read access on that URI to the receiver.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = fileItem.getUri(context);
        intent.setDataAndType(uri, fileItem.getMimeType());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // queryIntentActivities checks that some app can handle the intent; with none, or if
        // starting it throws, the openunable toast shows.
        if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            try {
                startActivity(intent);
            } catch (Exception e) {
                showMessage(R.string.openunable);
            }
        } else {
            showMessage(R.string.openunable);
        }
    }

    /**
     * Show the given folder.
     *
     * @param folder The folder to show.
     */
    public void openFolder(FileItem folder) {
        // Each folder opens as a new fragment instance for its path, handed to the activity.
        activity.showFragment(newInstance(folder.getPath()), true);
    }

    /**
     * @return The folder that is currently displayed.
     */
    public File getCurrentFolder() {
        // Falls back to "/" when the fragment has no "folder.path" argument.
        return new File(getArgument("folder.path", "/"));
    }

    /**
     * @return The absolute path of the folder that is currently displayed.
     */
    public String getFolderPath() {
        return getCurrentFolder().getAbsolutePath();
    }

    /**
     * Create a new folder inside this path.
     *
     * @param folderName The name of the folder to be created.
     */
    public void createFolder(String folderName) {
        // mkdir creates one level only and returns false if the name already exists or its parent
        // is missing: "a/b" succeeds only when "a" exists. Success refreshes the list; failure
        // shows createerror.
        File newFolder = new File(getCurrentFolder(), folderName);
        if (newFolder.mkdir()) {
            refresh();
        } else {
            showMessage(R.string.createerror);
        }
    }

    /**
     * Reload the content of the current folder.
     */
    public void refresh() {
        // Runs on the calling thread and reads the disk directly; an empty result hides the list
        // and shows the empty label instead.
        List<FileItem> files = loadFiles();
        adapter.setItems(files);
        updateToolbar();

        if (files.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Rename the given file.
     *
     * @param file    The file to be renamed.
     * @param newName The new name for the file.
     */
    public void rename(FileItem file, String newName) {
        // The list is refreshed only on success; a false result shows renameerror and leaves the
        // list as it was.
        if (file.rename(newName)) {
            refresh();
        } else {
            showMessage(R.string.renameerror);
        }
    }

    /**
     * Show a short toast message.
     *
     * @param message A text resource reference of the message to be displayed.
     */
    public void showMessage(int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Delete the given list of files.
     *
     * @param fileList List of files to delete.
     */
    public void deleteFiles(final List<FileItem> fileList) {
        // The same non-cancellable progress dialog as in paste covers the background delete.
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage(getString(R.string.deletedeleting));
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();

        new AsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... params) {

                boolean success = true;
                // Every file is tried even after one fails, and any failure turns the result
                // false: with three files where the second fails, the third is still deleted and
                // the error toast shows.
                for (FileItem file : fileList) {
                    if (!file.delete()) {
                        success = false;
                    }
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                try {
                    progress.dismiss();
                } catch (Exception e) {
                }

                // Refreshing on failure too shows what is left in the folder.
                refresh();
                if (!success) {
                    showMessage(R.string.deleteerror);
                }
            }
        }.execute();
    }

    /**
     * @return A list of all files inside the current folder.
     */
    public final List<FileItem> loadFiles() {
        // listFiles returns null when the path is not a readable directory, and that case yields
        // an empty list, so refresh shows the empty label.
        File[] files = getCurrentFolder().listFiles();
        if (files == null) {
            return new ArrayList<>();
        }

        // Arrays.asList wraps the array without copying, so the sort below reorders it in place.
        List<File> fileList = Arrays.asList(files);

        // Folders come before files, and within each group names compare lowercased in the default
        // locale: folders "b" and "a" with file "A.txt" sort as a, b, A.txt.
        Collections.sort(fileList, new Comparator<File>() {
            public int compare(File file1, File file2) {
                if (file1.isDirectory() && !file2.isDirectory()) {
                    return -1;
                } else if (!file1.isDirectory() && file2.isDirectory()) {
                    return 1;
                } else {
                    return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
                }
            }
        });

        List<FileItem> fileHolderList = new ArrayList<>();
        for (File file : fileList) {
            if (file != null) {
                fileHolderList.add(new FileItem(file));
            }
        }

        return fileHolderList;
    }

    /**
     * Stop the selection mode, reloading the content of the list.
     */
    public final void exitSelectionMode() {
        adapter.exitSelectionMode();
        updateToolbar();
    }

    /**
     * Update the toolbar.
     */
    public void updateToolbar() {
        // Paste is offered only when the clipboard has content, is not already pasting, and this
        // folder is not its source.
        FileClipboard clipboard = activity.getClipboard();
        activity.getToolbar().update(
                adapter.getSelectedCount(),
                !adapter.isSelectionEmpty(),
                !clipboard.isPasting() && clipboard.hasContent() && !clipboard.isSource(getCurrentFolder()),
                adapter.isAllSelected(),
                true
        );
    }

    /**
     * @param key      The key under which the argument is stored.
     * @param fallback A fallback to be returned if extra doesn't exist.
     * @param <Type>   The type of the argument to be returned.
     * @return The specified argument.
     */
    @SuppressWarnings("unchecked")
    public final <Type> Type getArgument(String key, Type fallback) {
        // The cast is unchecked, so a stored value of another type fails with ClassCastException
        // where the caller uses it; a key stored with a null value returns null, not the fallback.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(key)) {
            return (Type) bundle.get(key);
        } else {
            return fallback;
        }
    }

    /**
     * Share one file with any application able to handle it.
     *
     * @param fileHolder The file to share.
     */
    public final void shareSingle(FileItem fileHolder) {
        // Any exception while building or starting the chooser shows shareFileunable.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(fileHolder.getMimeType());
            intent.putExtra(Intent.EXTRA_STREAM, fileHolder.getUri(getActivity()));
            startActivity(Intent.createChooser(intent, getString(R.string.shareFiletitle)));
        } catch (Exception e) {
            showMessage(R.string.shareFileunable);
        }
    }

    /**
     * Share multiple files with any application able to handle them.
     *
     * @param fileHolderList The files to share.
     */
    public final void shareMultiple(List<FileItem> fileHolderList) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // The whole set is typed with the first file's MIME type, so a .jpg and a .pdf shared
            // together both go out as the first one's type.
            intent.setType(fileHolderList.get(0).getMimeType());

            // Each item gets its URI from getUri; an exception from any of them aborts the share
            // and shows shareFilesunable.
            ArrayList<Uri> uris = new ArrayList<>();
            for (FileItem fileHolder : fileHolderList) {
                uris.add(fileHolder.getUri(getActivity()));
            }

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(intent, getString(R.string.shareFiletitle)));
        } catch (Exception e) {
            showMessage(R.string.shareFilesunable);
        }
    }

    /**
     * Builds the create-folder dialog; its create button goes through CreateFolderListener, which
     * checks for a loaded ad first.
     */
    public void showCreateFolderDialog() {

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.hafile_dialog_rename, null);
        final EditText etName = dialogView.findViewById(R.id.itemname);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.dialogcreate, new CreateFolderListener(this, etName));

        builder.setNegativeButton(R.string.dialogcancel, null);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        // getButton returns the button only after show, so the disable comes after it; the button
        // starts off because the field starts empty, and the watcher below turns it on once text
        // is typed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        etName.requestFocus();

        etName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(editable.length() != 0);
            }

            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
            }

            public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
            }
        });

        // Done on the keyboard closes the dialog and creates the folder directly, without the ad
        // check that CreateFolderListener does.
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    FolderFragment.this.createFolder(etName.getText().toString());
                }
                return false;
            }
        });
    }

    /**
     * Shows a non-cancellable, transparent waiting dialog with an animated image and stores it in
     * adDialog, where the delayed runnables of delete and create folder dismiss it.
     */
    public void showAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.hafile_dialog_ad, null);
        builder.setView(view);
        builder.setCancelable(false);

        GifView gifView = view.findViewById(R.id.gifView);
        gifView.setImageResource(R.mipmap.hafile_ad);

        adDialog = builder.create();
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);
        adDialog.show();
    }
}
