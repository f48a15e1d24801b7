/*
 * Runnable that routes from the splash screen. With a passcode set, it opens NewPassCode and
 * finishes only the splash. Otherwise it opens PermissionActivity and calls finishAffinity, which
 * also closes activities below it in the task that share its affinity.
 */
package app.gallery.attrs

import android.content.Intent
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.PermissionActivity
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.NewPassCode
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.splash_screen

class SplashNavigator(private val splashScreen: splash_screen) : Runnable {
    override fun run() {
        if (splashScreen.hasPasscode()) {
            val intent = Intent(splashScreen, NewPassCode::class.java)
            splashScreen.startActivity(intent)
            splashScreen.finish()
            return
        }
        val intent = Intent(splashScreen, PermissionActivity::class.java)
        splashScreen.startActivity(intent)
        splashScreen.finishAffinity()
    }
}
