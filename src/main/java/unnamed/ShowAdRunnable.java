package unnamed;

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
        if (listener.folderFragment.interstitialAd != null && listener.folderFragment.interstitialAd.isAdLoaded()) {
            // AdDismissListener creates the folder when the ad is dismissed, or when no ad comes. The
            // reload drops the loaded ad, so the listener shows the ad once it is loaded again.
            listener.folderFragment.interstitialAd.loadAd(
                    listener.folderFragment.interstitialAd.buildLoadAdConfig()
                            .withAdListener(new AdDismissListener(this))
                            .build());
            listener.folderFragment.adDialog.dismiss();
        }
    }
}
