package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial listener whose dismissal creates the folder. Once loaded it shows the ad, and a
 * failed load creates the folder without one. The other callbacks are intentionally empty.
 */
public class AdDismissListener implements InterstitialAdListener {

    public final ShowAdRunnable showAdRunnable;

    public AdDismissListener(ShowAdRunnable showAdRunnable) {

        this.showAdRunnable = showAdRunnable;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        showAdRunnable.listener.folderFragment.createFolder(showAdRunnable.listener.nameInput.getText().toString());
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        showAdRunnable.listener.folderFragment.createFolder(showAdRunnable.listener.nameInput.getText().toString());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        showAdRunnable.listener.folderFragment.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }
}
