/*
 * Handles the create-folder dialog's positive button: without a loaded interstitial it creates the
 * folder at once; otherwise it shows the ad dialog and after 3000 ms runs ShowAdRunnable, which
 * finishes the folder creation around the ad.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

public class CreateFolderListener implements DialogInterface.OnClickListener {

    public final FolderFragment folderFragment;
    public final EditText nameInput;

    public CreateFolderListener(FolderFragment folderFragment, EditText nameInput) {

        this.folderFragment = folderFragment;

        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (!folderFragment.interstitialAd.isAdLoaded()) {
            folderFragment.createFolder(nameInput.getText().toString());

        } else {
            folderFragment.showAdDialog();
            new Handler().postDelayed(new ShowAdRunnable(this), 3000);
        }
    }

}
