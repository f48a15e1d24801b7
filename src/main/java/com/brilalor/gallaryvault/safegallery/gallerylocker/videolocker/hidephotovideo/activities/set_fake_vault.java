/*
 * Screen for setting a decoy vault passcode, with fields for the current, new and re-entered
 * passcode. Saving is handled by FakeVaultSaveClickListener, which receives this activity and so
 * can reach the public fields and the AppPrefs store. SaveCountdown uses the activity's handler
 * and countdownSeconds to show a countdown on a button, then enables it.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.folderpicker.StoragePermissionActivity;
import app.gallery.handlers.FakeVaultSaveClickListener;
import app.gallery.popup.AppPrefs;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

public class set_fake_vault extends StoragePermissionActivity {
    public EditText newPasscodeField;    public EditText reenterPasscodeField;
    public Button   saveButton;
    public AppPrefs passcodeStore;
    public EditText currentPasscodeField;
    /**
     * Shared with SaveCountdown and decremented once per tick. Starting from 3, the button shows
     * "Save (3)", "(2)", "(1)" and "(0)", and on that last tick it turns straight into an enabled
     * "Save".
     */
    public int countdownSeconds = 3;
    /**
     * Bound to the thread that constructs the activity, where SaveCountdown's one-second ticks are
     * posted.
     */
    public Handler handler = new Handler();
    public SaveCountdown countdownTask;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_vault);

        newPasscodeField        = (EditText) findViewById(R.id.edtNewpasscode);
        reenterPasscodeField    = (EditText) findViewById(R.id.edtReenterNewpasscode);
        saveButton              = (Button)   findViewById(R.id.btnChangepasscode);
        currentPasscodeField    = (EditText) findViewById(R.id.edtCurrnt);
        passcodeStore           = AppPrefs.getInstance(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        setCustomTitle(" ");
        toolbar.setNavigationIcon(R.drawable.back_btn_black);


        saveButton.setOnClickListener(new FakeVaultSaveClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts as back. True is returned for every item, including
        // unhandled ones.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Reposts itself every 1000 ms until the count reaches zero.
     */
    public class SaveCountdown implements Runnable {
        public Button countdownButton;

        public SaveCountdown(Button countdownButton) {
            this.countdownButton = countdownButton;
        }

        @Override
        public void run() {
            countdownButton.setText("Save (" + (countdownSeconds) + ")");

            // Clamps the count to zero, enables the button with its gradient background, and
            // removes any pending post of this runnable.
            if (countdownSeconds <= 0) {
                countdownSeconds = 0;
                countdownButton.setEnabled(true);
                countdownButton.setText("Save");
                Drawable enabledDrawable = getDrawable(R.drawable.info_button_gradient_round);
                countdownButton.setBackground(enabledDrawable);
                handler.removeCallbacks(this);
            } else {
                countdownSeconds--;
                handler.postDelayed(this, 1000);
            }
        }
    }
}
