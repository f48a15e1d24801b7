/*
 * Lets the user regain access through the saved security question. It shows the stored question
 * and the saved spinner choice. A non-empty answer that matches the stored SecurityAnswer,
 * ignoring case, opens ResetPassword and finishes this screen. If the stored question or answer is
 * blank, a dialog that cannot be cancelled sends the user to NewPassCode instead. Back and toolbar
 * home also lead to NewPassCode.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.popup.AppPrefs;
import app.util.StringHelper;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

public class ForgetPasscodeActivity extends StoragePermissionActivity {

    public EditText answerField;
    public TextView questionText;
    public Spinner questionSpinner;
    public Button confirmButton;
    public AppPrefs appPrefs;
    public Toolbar toolbar;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passcode);

        // Shared preferences wrapper. Its prefs field is read directly for every key below.
        appPrefs = AppPrefs.getInstance(this);
        toolbar = findViewById(R.id.toolbar);
        answerField = findViewById(R.id.txtbx_security_answer);
        confirmButton = findViewById(R.id.btn_security_answer);
        questionSpinner = findViewById(R.id.spQuestionsForget);
        questionText = (TextView) findViewById(R.id.tvselectedQ);



        setupToolbar(toolbar);
        setCustomTitle("");
        toolbar.setNavigationIcon(R.drawable.back_btn_black);



        confirmButton.setOnClickListener(new AnswerClickListener());

        String[] stringArray = getResources()
                .getStringArray(R.array.sec_question);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_text_dialog, stringArray);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text_dialog);
        questionSpinner.setAdapter(dataAdapter);

        // Preselects the saved question index, which defaults to the first entry (0) when nothing
        // was saved.
        int a = appPrefs.prefs.getInt("SecurityQuestionNumber", 0);
        questionSpinner.setSelection(a);

        // Displays the stored question text, or an empty string if none was saved.
        questionText.setText(appPrefs.prefs.getString("key_security_question", ""));

        // Starts disabled. The watcher below enables it and swaps its background as soon as the
        // field has any text. Whitespace alone also enables it, and AnswerClickListener then
        // rejects that input through its trimmed-length check.
        confirmButton.setEnabled(false);
        answerField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count,
                                      int after) {
                if (s.length() > 0) {
                    confirmButton.setEnabled(true);

                    confirmButton.setBackground(getDrawable(R.drawable.info_button_gradient_round));
                } else {
                    confirmButton.setEnabled(false);

                    confirmButton.setBackground(getDrawable(R.drawable.info_button_gradient_reverse_round));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // Both stored values are trimmed before the check, so entries made only of spaces count as
        // missing. The dialog hides its cancel button and is not cancelable, which leaves OK as
        // the way out.
        if (appPrefs.prefs.getString("key_security_question", "").toString().trim().length() <= 0
                || appPrefs.prefs.getString("SecurityAnswer", "").toString().trim().length() <= 0) {

            final InfoDialog dialog1 = new InfoDialog(ForgetPasscodeActivity.this);
            dialog1.show();
            dialog1.hideCancelButton();
            dialog1.titleView.setText("Security setup not done");
            dialog1.titleView.setVisibility(View.VISIBLE);
            dialog1.messageView.setText("Security question setup not completed,please set your security question?");
            dialog1.messageView.setVisibility(View.VISIBLE);
            dialog1.setCancelable(false);

            dialog1.okButton.setText("Back to login");


            // Confirm opens NewPassCode with FLAG_ACTIVITY_CLEAR_TOP and closes this screen.
            dialog1.actionListener = new InfoDialog.InfoDialogActions() {
                @Override
                public void onCancel() {

                    dialog1.dismiss();


                }

                @Override
                public void onConfirm() {
                    dialog1.dismiss();

                    startActivity(new Intent(ForgetPasscodeActivity.this, NewPassCode.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();

                }
            };
        }
    }

    /**
     * Rejects blank input first. It then compares the typed text, untrimmed, with the stored
     * answer while ignoring case: a stored "Blue" accepts "blue", but " blue" with a leading space
     * fails. A mismatch clears the field and shows a toast; a match opens ResetPassword and
     * finishes.
     */
    public class AnswerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (StringHelper.trimmedLength(answerField) > 0) {
                if (!answerField
                        .getText()
                        .toString()
                        .equalsIgnoreCase(
                                appPrefs.prefs.getString(
                                        "SecurityAnswer", null))) {
                    answerField.setText("");
                    showToast("wrong answer");
                } else if (answerField
                        .getText()
                        .toString()
                        .equalsIgnoreCase(
                                appPrefs.prefs.getString(
                                        "SecurityAnswer", null))) {
                    StringHelper.newBuilder("Your password is :")
                            .append(appPrefs.prefs.getString("Passcode", null));
                    startActivity(
                            new Intent(getApplicationContext(),
                                    ResetPassword.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            } else {
                answerField.setText("");
                showToast("Please enter answer");

            }
        }

    }


    /**
     * Home is routed through onBackPressed, and every menu item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Back always opens NewPassCode and closes this screen instead of returning to the previous
     * one.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(ForgetPasscodeActivity.this, NewPassCode.class);
        startActivity(intent);
        finish();

    }



}
