/*
 * Connects the reset dialog's two buttons to the ResetPassword activity, reaching its dialog,
 * handler, countdown task and password store through getters. Cancel closes the dialog and stops
 * the pending countdown. Save writes the field's trimmed text as the passcode and moves to
 * NewPassCode.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import app.folderpicker.InfoDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.NewPassCode;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ResetPassword;

/**
 * Buttons of ResetPassword's dialog. Save stores the new passcode and goes back to a fresh lock
 * screen (CLEAR_TOP drops the one left under the forgot-passcode screen, which holds the old code).
 */
public class ResetPasswordListener implements InfoDialog.InfoDialogActions {
    private final ResetPassword activity;

    public ResetPasswordListener(ResetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.getInfoDialog().dismiss();
        // Sets the countdown back to 3 and removes the pending task, so no tick runs after the
        // dialog is gone.
        activity.setRemainingSeconds(3);
        activity.getHandler().removeCallbacks(activity.getCountdownTask());
    }

    @Override
    public void onConfirm() {
        // Trimmed, so surrounding spaces never become part of the stored passcode; its length is
        // not checked here.
        String passcode = ((EditText) activity.findViewById(R.id.edtNewResetPasscode)).getText().toString().trim();
        SharedPreferences.Editor editor = activity.getPasswordStore().prefs.edit();
        editor.putString("Passcode", passcode);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        activity.getInfoDialog().dismiss();
        activity.startActivity(new Intent(activity, NewPassCode.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
