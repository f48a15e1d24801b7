/*
 * Shows the interstitial as soon as AdManager reports one ready. A not-ready status and its
 * message are ignored, and the activity argument is not kept.
 */
package app.gallery.handlers;

import app.ads.AdManager;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VaultSettingActivity;

public class VaultInterstitialListener implements AdManager.AdStateListener {

    public VaultInterstitialListener(VaultSettingActivity activity) {
    }

    @Override
    public void onAdStatus(boolean readyShowNow, String message) {
        if (readyShowNow) {
            AdManager.showInterstitial();
        }
    }
}
