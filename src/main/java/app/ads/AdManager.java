package app.ads;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import b.r.t;

import c.d.b.a.a.g;
import c.d.b.a.a.l.j;
import c.d.b.a.e.a.e4;
import c.d.b.a.e.a.js0;
import c.d.b.a.e.a.o1;
import c.d.b.a.e.a.qr0;
import c.d.b.a.e.a.vr0;
import c.d.b.a.e.a.yr0;
import c.d.b.a.e.a.z9;

import com.google.android.gms.ads.AdView;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.admanager.googleads.TemplateView;

import java.util.Objects;

/**
 * Static holder for the app's ad objects. Every load passes the shared adRequest, which
 * StoragePermissionActivity.onCreate assigns.
 */
public class AdManager {
    public interface AdStateListener {
        void onAdStatus(boolean isAdLoaded, String adStatus);
    }

    public static g interstitialAd;
    public static AdView bannerAd;
    public static AdStateListener adListener;
    public static c.d.b.a.a.c_2 adRequest;

    /**
     * A null first always gives false, even when second is null too. A non-null first with a null
     * second reaches equals or equalsIgnoreCase, which also return false.
     */
    public static final boolean stringsEqual(String first, String second, boolean ignoreCase) {
        if (first == null) {
            return false;
        }
        return !ignoreCase ? first.equals(second) : first.equalsIgnoreCase(second);
    }

    /**
     * Replaces the shared ad and listener, so only the latest caller hears load results. The ad
     * unit id is set before the listener is attached and before the load starts.
     */
    public static void loadInterstitial(g interstitialAd, AdStateListener adListener) {
        AdManager.adListener = adListener;
        AdManager.interstitialAd = interstitialAd;
        interstitialAd.d("ca-app-pub-0000000000000000/0000000000");
        AdManager.interstitialAd.c(new c.d.b.a.a.a_2() {
            @Override
            public void c(int errorCode) {
                AdManager.adListener.onAdStatus(false, "onAdFailedToLoad");
            }

            @Override
            public void g() {
                AdManager.adListener.onAdStatus(true, "onAdLoaded");
            }
            @Override
            public void b() {
            }

            @Override
            public void d() {
            }

            @Override
            public void e() {
            }

            @Override
            public void f() {
            }

            @Override
            public void h() {
            }

        });
        AdManager.interstitialAd.b(adRequest);
    }
    /**
     * Banner visibility follows the callbacks: c and b hide it, g shows it.
     */
    public static void loadBanner(AdView adView){
        bannerAd = adView;
        adView.setAdListener(new c.d.b.a.a.a_2() {
            @Override
            public void c(int errorCode) {
                bannerAd.setVisibility(View.GONE);
            }

            @Override
            public void b() {
                bannerAd.setVisibility(View.GONE);
            }

            @Override
            public void g() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void h() {

            }

            @Override
            public void e() {

            }
        });
        bannerAd.a(adRequest);
    }
    /**
     * The template stays as it is until a native ad arrives. Then it is made visible and given a
     * fresh NativeAdStyles.
     */
    public static void loadNativeAd(Context context, TemplateView templateView){
        t.g(context, "context cannot be null");
        qr0 q = yr0.i.b;
        z9 adapterCreator = new z9();
        Objects.requireNonNull(q);
        js0 loaderBuilder = (js0) new vr0(q, context, "ca-app-pub-0000000000000000/1111111111", adapterCreator)
                .b(context, false);

        j.a_2 nativeAdListener = new j.a_2() {
           @Override
            public void a(j nativeAd) {
                NativeAdStyles adStyles = new NativeAdStyles();
                templateView.setVisibility(View.VISIBLE);
                templateView.setStyles(adStyles);
                templateView.setNativeAd(nativeAd);
            }

        };
        // Failures to add the listener or the options are only logged, and building the loader
        // continues.
        try {
            loaderBuilder.j1(new e4(nativeAdListener));
        } catch (RemoteException e) {
            t.u1("Failed to add google native ad listener", e);
        }
        c.d.b.a.a.l.c_2 nativeAdOptions = new c.d.b.a.a.l.c_2.a_2().a();
        try {
            loaderBuilder.R2(new o1(nativeAdOptions));
        } catch (RemoteException e) {
            t.u1("Failed to specify native ad options", e);
        }
        c.d.b.a.a.b_2 adLoader;
        try {
            adLoader = new c.d.b.a.a.b_2(context, loaderBuilder.c2());
        } catch (RemoteException e) {
            t.m1("Failed to build AdLoader.", e);
            adLoader = null;
        }
        adLoader.a(adRequest);
    }

    /**
     * Shows only when an interstitial has been set and a() returns true. Otherwise it does
     * nothing.
     */
    public static void showInterstitial() {
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.f();
        }
    }
}
