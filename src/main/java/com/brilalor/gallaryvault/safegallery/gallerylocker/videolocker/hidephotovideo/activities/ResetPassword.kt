/*
 * Checks a new passcode that is entered twice. When both entries agree, it shows an InfoDialog
 * with the new passcode and a Save button that stays locked during a short countdown. Validation
 * runs in the reset button's click handler, and the dialog gets a ResetPasswordListener as its
 * action listener. ResetCountdownRunnable, posted on the shared handler, updates the button label
 * once a second until it reaches zero and then enables the button. The click handler and the
 * runnable share remainingSeconds and countdownTask, so a repeated valid click cancels the old
 * countdown and restarts it from three.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities

import android.os.Bundle
import android.os.Handler
import android.view.View
import app.folderpicker.InfoDialog
import app.folderpicker.StoragePermissionActivity
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.listeners.ResetPasswordListener
import app.gallery.popup.AppPrefs
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R
import widgets.FontButton
import widgets.FontEditText

class ResetPassword : StoragePermissionActivity() {
    lateinit var passwordStore :AppPrefs
    var countdownTask: ResetCountdownRunnable? = null
    /**
     * Seconds left before Save is enabled. The runnable decrements it, so it must be back at 3
     * before each new countdown.
     */
    var remainingSeconds = 3
    var handler=Handler()
    lateinit var infoDialog:InfoDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        passwordStore = AppPrefs.getInstance(this)
        findViewById<FontButton>(R.id.btnResetPassword).setOnClickListener {
            var validCredentials = true
            val edtpas = findViewById<FontEditText>(R.id.edtNewResetPasscode)
            val l: Int = edtpas.text.toString().trim().length
            // Only length is checked: any trimmed entry of four or more characters passes. A field
            // that fails is cleared, focused and given an error.
            if (l < 4) {
                edtpas.isFocusable = true
                edtpas.requestFocus()
                edtpas.error = "Enter 4 digit password"
                edtpas.setText("")
                validCredentials = false
            } else {
                val edtpan = findViewById<FontEditText>(R.id.edtReenterResetNewpasscode)
                val l2: Int = edtpan.text.toString().trim().length
                if (l2 < 4) {
                    edtpan.isFocusable = true
                    edtpan.requestFocus()
                    edtpan.error = "Enter 4 digit confirm password"
                    edtpan.setText("")
                    validCredentials = false
                } else if (edtpas.text.toString().trim() != edtpan.text.toString().trim()) {
                    edtpan.isFocusable = true
                    edtpan.requestFocus()
                    edtpan.error = "Confirm password doesn't  match with password"
                    edtpan.setText("")
                    validCredentials = false
                }
            }
            if (validCredentials) {
                // A finished countdown leaves remainingSeconds at 0. The new dialog counts from 3
                // only if any pending run is cancelled and the counter is reset.
                if (countdownTask != null) {
                    handler.removeCallbacks(countdownTask!!)
                    remainingSeconds = 3
                }
                infoDialog = InfoDialog(this)
                infoDialog.show()
                infoDialog.setCancelable(false)
                infoDialog.titleView.text ="Reset Password Successfully"
                infoDialog.titleView.setVisibility(View.VISIBLE)

                infoDialog.showMessage("Your new password is :"+ edtpas.text.toString().trim())
                infoDialog.actionListener = ResetPasswordListener(this)
                infoDialog.okButton.setText("Save (3)")
                infoDialog.okButton.setEnabled(false)
                infoDialog.okButton.setBackground(
                    getDrawable(
                        R.drawable.info_button_gradient_reverse_round
                    )
                )
                countdownTask = ResetCountdownRunnable()
                // Trace: the label reads Save (3), (2), (1) and (0) at about 0.1, 1.1, 2.1 and 3.1
                // seconds. The run that sees 0 enables the button and sets the plain Save label.
                handler.postDelayed(countdownTask!!, 100)
            }
        }


    }
    // Counts down on the OK button and enables it once the countdown ends
    inner class ResetCountdownRunnable : Runnable {
        override fun run() {
            infoDialog.okButton.setText("Save (" + remainingSeconds + ')')
            if (remainingSeconds <= 0) {
                remainingSeconds = 0
                infoDialog.okButton.setEnabled(true)
                infoDialog.okButton.setText("Save")
                infoDialog.okButton.setBackground(
                    getDrawable(
                        R.drawable.info_button_gradient_round
                    )
                )
                // Nothing is reposted on this path, so the countdown stops here.
                handler.removeCallbacks(this)
                return
            }
            remainingSeconds--
            handler.postDelayed(this, 1000)
        }
    }


    companion object {
        @JvmField
        val UNSET_VALUE = 0
    }
}
