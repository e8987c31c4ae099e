package unnamed;

import com.facebook.ads.InterstitialAdListener;

/**
 * Runs 3000 ms after the wait dialog appears. If no ad is loaded by then, the folder is not
 * created.
 */
public class ShowAdRunnable implements Runnable {
    public final CreateFolderListener listener;

    public ShowAdRunnable(CreateFolderListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {
        if (FolderFragment.getInterstitialAd(listener.folderFragment) != null && FolderFragment.getInterstitialAd(listener.folderFragment).isAdLoaded()) {
            // This listener creates the folder, so creation happens only when the ad is dismissed.
            InterstitialAdListener interstitialAdListener = new AdDismissListener(this);
            FolderFragment.getInterstitialAd(listener.folderFragment).loadAd(
                    FolderFragment.getInterstitialAd(listener.folderFragment).buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
            listener.folderFragment.adDialog.dismiss();
            FolderFragment.getInterstitialAd(listener.folderFragment).show();
        }
    }
}
