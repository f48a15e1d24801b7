/*
 * Handles the two buttons of an InfoDialog reached through a Ref. Confirm opens this app's system
 * details screen and then dismisses the dialog. Cancel dismisses the dialog and finishes the
 * activity.
 */
package app.gallery.attrs

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.folderpicker.InfoDialog
import app.folderpicker.StoragePermissionActivity
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.PermissionActivity
import kotlin.jvm.internal.Ref

class PermissionDialogHandler(private val activity: PermissionActivity,
                              private val dialogRef: Ref.ObjectRef<InfoDialog>
) : InfoDialog.InfoDialogActions {

    override fun onConfirm() {
        openAppDetailsSettings()
        dialogRef.element.dismiss()
    }

    private fun openAppDetailsSettings() {
        // Both flags are written before the settings screen is started. Its result returns to the
        // activity under request code 1112.
        StoragePermissionActivity.storageSettingsRequested = 1
        val intent = permissionIntent
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        activity.exitOnHome = false
        activity.startActivityForResult(intent, 1112)
    }

    private val permissionIntent: Intent
        get() {
            // The package: URI scopes the details screen to this app alone.
            val packageUri = Uri.parse("package:" + activity.packageName)
            return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
        }

    override fun onCancel() {
        dialogRef.element.dismiss()
        activity.finish()
    }

}
