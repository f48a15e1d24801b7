/*
 * Shows the splash layout and, 1.5 seconds after creation, runs SplashNavigator on the main
 * looper; hasPasscode reports whether a passcode is stored.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.folderpicker.StoragePermissionActivity
import app.gallery.attrs.SplashNavigator

/**
 * The launcher: shows the splash, then SplashNavigator opens the lock screen, or the permission
 * screen when no passcode is set yet.
 */
class splash_screen : StoragePermissionActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_splash)
        Handler(Looper.getMainLooper()).postDelayed(SplashNavigator(this), 1500)
    }

    /**
     * A missing entry and an empty string both count as no passcode.
     */
    fun hasPasscode(): Boolean = !prefs.prefs.getString("Passcode", null).isNullOrEmpty()
}
