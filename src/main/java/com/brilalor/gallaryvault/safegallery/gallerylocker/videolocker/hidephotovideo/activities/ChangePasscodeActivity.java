/*
 * Screen for changing the passcode, with inputs for the current, new and confirmed passcode.
 * Clicks on the change button go to PasscodeChangeClickListener. The nested PasscodeTimer counts
 * down on a button once a second through the shared handler and the countdown field, then
 * re-enables the button.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.folderpicker.StoragePermissionActivity;
import app.gallery.handlers.PasscodeChangeClickListener;
import app.gallery.popup.AppPrefs;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

public class ChangePasscodeActivity extends StoragePermissionActivity {
    public Button changeButton;
    public AppPrefs prefs;
    public EditText currentPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread and
     * may touch views.
     */
    public Handler handler = new Handler();
    public PasscodeTimer countdownRunnable;
    /**
     * Starting at 3, the timer shows "Save (3)", "Save (2)" and "Save (1)" one second apart. On
     * the fourth run it shows "Save" and enables the button.
     */
    public int countdown = 3;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passcode);
        newPasswordInput = findViewById(R.id.edtNewpasscode);
        confirmPasswordInput = findViewById(R.id.edtReenterNewpasscode);
        changeButton = findViewById(R.id.btnChangepasscode);
        currentPasswordInput = findViewById(R.id.edtCurrnt);

        prefs = AppPrefs.getInstance(this);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setCustomTitle(" ");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(R.drawable.back_btn_black);
        changeButton.setOnClickListener(new PasscodeChangeClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so all menu selections are consumed here.
        return true;
    }

    public class PasscodeTimer implements Runnable {
        public Button button;

        public PasscodeTimer(Button button) {
            this.button = button;
        }

        @Override
        public void run() {
            button.setText(new StringBuilder("Save (").append(countdown).append(")").toString());
            // Reaching zero restores the label, enables the button and swaps in the round gradient
            // background.
            if (countdown <= 0) {
                countdown = 0;
                button.setEnabled(true);
                button.setText("Save");
                button.setBackground(getDrawable(R.drawable.info_button_gradient_round));
                // Removes any repost of this runnable that is still pending, so the countdown
                // stops.
                handler.removeCallbacks(this);
            } else {
                countdown--;
                // Reposts itself each second until countdown reaches zero.
                handler.postDelayed(this, 1000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
