/*
 * Loads Google Mobile Ads interstitial, banner and native ads, and keeps the interstitial, banner,
 * listener and request in static fields. Every loader passes the static adRequest as it is, so
 * StoragePermissionActivity.onCreate must have built it before any load. Interstitial results go
 * to the stored AdStateListener, and showInterstitial later displays that ad only once it has
 * loaded. Banner and native results change view visibility.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.admanager.googleads.TemplateView;

import java.util.Objects;

public class AdManager {
    public interface AdStateListener {
        /**
         * Receives true with "onAdLoaded" or false with "onAdFailedToLoad", both from
         * loadInterstitial's callbacks.
         */
        void onAdStatus(boolean isAdLoaded, String adStatus);
    }

    /**
     * Whether a loaded interstitial is waiting to be shown.
     */
    public static class AdAvailability {
        public static boolean isAvailable() {
            // The null check comes first, so isLoaded is never called before loadInterstitial has
            // stored an ad.
            return interstitialAd != null && interstitialAd.isLoaded();
        }
    }

    /**
     * Written by loadInterstitial and read by showInterstitial and AdAvailability.
     */
    public static InterstitialAd interstitialAd;
    public static AdView bannerAd;
    public static AdStateListener adListener;
    /**
     * One request is shared by all three loaders, and StoragePermissionActivity.onCreate replaces
     * it.
     */
    public static AdRequest adRequest;

    /**
     * A null first argument gives false even when the second is also null. For example, ("Ab",
     * "ab", true) gives true and ("Ab", "ab", false) gives false.
     */
    public static final boolean stringsEqual(String first, String second, boolean ignoreCase) {
        if (first == null) {
            return false;
        }
        return !ignoreCase ? first.equals(second) : first.equalsIgnoreCase(second);
    }

    public static void loadInterstitial(InterstitialAd interstitialAd, AdStateListener adListener) {
        // The callbacks read this static field when they fire, so a later call redirects even an
        // earlier ad's results to the newest listener.
        AdManager.adListener = adListener;
        AdManager.interstitialAd = interstitialAd;
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdManager.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdManager.adListener.onAdStatus(false, "onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded() {
                AdManager.adListener.onAdStatus(true, "onAdLoaded");
            }
        });
        AdManager.interstitialAd.loadAd(adRequest);
    }
    /**
     * Banner visibility follows the callbacks: a failed load and a close hide it, a load shows it.
     */
    public static void loadBanner(AdView adView){
        bannerAd = adView;
        // The callbacks read the static bannerAd when they fire, so they change the view passed to
        // the latest call.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                bannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }
        });
        bannerAd.loadAd(adRequest);
    }
    public static void loadNativeAd(Context context, TemplateView templateView){
        Objects.requireNonNull(context, "context cannot be null");
        // The builder binds the loader to the context and to the native ad unit id.
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/1111111111");

        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
           @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // A fresh, empty style object is applied for each ad. The template becomes visible
                // only on success, because no failure listener is attached.
                NativeAdStyles adStyles = new NativeAdStyles();
                templateView.setVisibility(View.VISIBLE);
                templateView.setStyles(adStyles);
                templateView.setNativeAd(nativeAd);
            }

        };
        loaderBuilder.forUnifiedNativeAd(nativeAdListener);
        // Default native options.
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().build();
        loaderBuilder.withNativeAdOptions(nativeAdOptions);
        AdLoader adLoader = loaderBuilder.build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Shows only when an interstitial has been set and is loaded. Otherwise it does nothing.
     */
    public static void showInterstitial() {
        if (AdAvailability.isAvailable()) {
            interstitialAd.show();
        }
    }
}
