/*
 * Gates the first-run path on storage access: onCreate and the Allow button run the same check,
 * which either goes on to NewPassCode or asks through the inherited request. A request's answer
 * arrives in onRequestPermissionsResult, while a return from the settings screen is handled in
 * onResume through the shared storageSettingsRequested flag. exitOnHome is set false just before a
 * request goes out and back to true once a result or return arrives.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import app.folderpicker.InfoDialog
import app.folderpicker.StoragePermissionActivity
import app.gallery.attrs.PermissionDialogHandler
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.NewPassCode
import kotlin.jvm.internal.Ref

/**
 * Asks for storage access before the first passcode is set, then opens the lock screen.
 */
class PermissionActivity : StoragePermissionActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_permission)
        findViewById<View>(R.id.btnAllowPermission).setOnClickListener { checkPermission() }
        // Checking right away lets a device that already has access pass through without a tap.
        checkPermission()
    }

    private fun checkPermission() {
        if (hasStoragePermission()) {
            openLockScreen()
        } else {
            exitOnHome = false
            requestStoragePermission(REQUEST_STORAGE)
        }
    }

    private fun openLockScreen() {
        startActivity(Intent(this, NewPassCode::class.java))
        // finish removes this screen, so Back from the lock screen does not return here.
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        exitOnHome = true
        // An empty results array, which the system gives when a request is interrupted, counts as
        // a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openLockScreen()
        } else if (isPermissionPermanentlyDenied(this)) {
            // The ObjectRef holder gives PermissionDialogHandler the same dialog instance that is
            // built and shown here.
            val dialogRef = Ref.ObjectRef<InfoDialog>()
            dialogRef.element = InfoDialog(this)
            dialogRef.element.show()
            dialogRef.element.setCancelable(false)
            dialogRef.element.titleView.text = "Permission Required"
            dialogRef.element.titleView.visibility = View.VISIBLE
            dialogRef.element.showMessage("Storage permission is needed to keep your files in the vault. Allow it in the app settings.")
            dialogRef.element.okButton.text = "Grant"
            dialogRef.element.actionListener = PermissionDialogHandler(this, dialogRef)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first so a later resume does not repeat the check; without access
        // the screen simply stays.
        if (storageSettingsRequested == 1) {
            storageSettingsRequested = 0
            exitOnHome = true
            if (hasStoragePermission()) openLockScreen()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either of these two request codes turns exitOnHome back on; other codes leave it as it
        // is.
        if (requestCode == 1112 || requestCode == 2296) exitOnHome = true
    }

    companion object {
        const val REQUEST_STORAGE = 100
    }
}
