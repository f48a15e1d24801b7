/*
 * Application subclass that stores itself and its context in static fields when created and sets
 * the storage folder path under external storage. It also offers static helpers that format a
 * millisecond duration string and show a short toast. These statics stay null until onCreate has
 * run.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.InterstitialAd;

public class MyApplication extends MultiDexApplication {

    public static Context appContext;
    public static InterstitialAd interstitialAd;
    public static MyApplication instance;
    public static boolean ready;
    public static String storageDir;

    public static String formatDuration(String str) {
        if (str == null)
            return "";

        // The input is milliseconds as text, and integer division drops the fraction, so "125000"
        // gives 125 seconds. Text that is not a number throws NumberFormatException.
        long totalSeconds = (long) Math.floor((double) (Long.parseLong(str.trim()) / 1000));
        if (totalSeconds <= 59) {
            return "00:" + twoDigits((int) totalSeconds);
        }
        // Under an hour, 125 seconds becomes 2 minutes and renders as "02 : 05".
        long totalMinutes = (long) Math.floor((double) (totalSeconds / 60));
        if (totalMinutes <= 59) {
            return twoDigits((int) totalMinutes) + " : " + twoDigits((int) (totalSeconds % 60));
        }
        // An hour or more renders as hh:mm:ss. For example, 3725 seconds is 62 minutes, which
        // gives "01:02:05".
        return twoDigits((int) ((long) Math.floor((double) (totalMinutes / 60)))) + ":" + twoDigits((int) (totalMinutes % 60)) + ":" + twoDigits((int) (totalSeconds % 60));
    }

    public static String twoDigits(int i) {
        if (i < 10) {
            return "0" + i;
        }
        return "" + i;
    }

    public static void showToast(Object o) {
        MyApplication app;
        synchronized (MyApplication.class) {
            app = instance;
        }
        Toast.makeText(app, "" + o, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        storageDir = Environment.getExternalStorageDirectory() + "/Android/data/.SafeGalleryVault";
    }
}
