/*
 * Lets the user pick one of five security questions from a collapsible list, type an answer, and
 * confirm both in a dialog before saving. onCreate binds the views, restores the spinner position
 * and any stored answer from AppPrefs, and wires the listeners. toggleQuestionList and onClick
 * drive the question list, and a TextWatcher keeps the main button enabled only while the answer
 * is nonempty. Pressing that button opens an InfoDialog that shows the chosen question and answer.
 * The dialog's Save button stays disabled while SaveCountdown ticks on the shared handler and the
 * shared countdownSeconds field.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.gallery.handlers.DialogConfirmClickListener;
import app.gallery.handlers.SecurityQuestionSaveListener;
import app.gallery.handlers.SecurityQuestionSkipListener;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.popup.AppPrefs;

import app.util.StringHelper;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

public class SecurityQuestionActivity extends StoragePermissionActivity implements View.OnClickListener {
    public static final int NO_POSITION = 0;
    public TextView questionTwo;
    public TextView questionThree;
    public TextView questionFour;
    public TextView questionFive;
    /**
     * Holds the countdown posted by the most recently opened dialog. This field and
     * countdownSeconds belong to the activity, so every dialog opened on it shares them.
     */
    public SaveCountdown saveCountdown;
    public Button saveButton;
    public Spinner questionSpinner;
    public Toolbar toolbar;
    public EditText answerEdit;
    public AppPrefs appPrefs;
    public TextView recoveryMailView;
    public TextView selectQuestionView;
    public LinearLayout questionList;
    public TextView questionOne;
    /**
     * Seconds left before the dialog's Save button is enabled. SaveCountdown lowers this value in
     * place and leaves it at 0 once it finishes.
     */
    public int countdownSeconds = 3;
    /**
     * This Handler is created on the thread that builds the activity, normally the main thread, so
     * the countdown's view updates run on that thread.
     */
    public Handler handler = new Handler();

    // Counts down on the dialog's save button before enabling it.
    public class SaveCountdown implements Runnable {
        public Button button;

        public SaveCountdown(Button button) {
            this.button = button;
        }

        /**
         * Each run shows the current count, then either reposts itself one second later with the
         * count lowered by one, or, once the count is 0, enables the button. Starting from 3, the
         * first run comes 100 ms after posting and shows Save (3). Save (2) and Save (1) follow
         * one second apart. The fourth run briefly sets Save (0) and then switches to Save, so the
         * button enables about 3.1 seconds after the dialog opens.
         */
        @Override
        public void run() {
            this.button.setText(StringHelper.newBuilder("Save (").append(SecurityQuestionActivity.this.countdownSeconds).append(")").toString());
            SecurityQuestionActivity activity = SecurityQuestionActivity.this;
            int seconds = activity.countdownSeconds;
            // Clamps the count to 0 and removes any pending post of this runnable, so the
            // countdown stops for good.
            if (seconds <= 0) {
                activity.countdownSeconds = 0;
                this.button.setEnabled(true);
                this.button.setText("Save");
                this.button.setBackground(SecurityQuestionActivity.this.getDrawable(R.drawable.info_button_gradient_round));
                SecurityQuestionActivity.this.handler.removeCallbacks(this);
                return;
            }
            activity.countdownSeconds = seconds - 1;
            activity.handler.postDelayed(this, 1000);
        }
    }

    /**
     * Flips the dropdown. A visible list collapses and gets a down arrow with the outlined
     * background, and a hidden list expands with an up arrow and the menu background. Both the
     * header tap and each question pick call this method, so picking a question also closes the
     * list.
     */
    public final void toggleQuestionList() {
        if (this.questionList.getVisibility() == View.VISIBLE) {
            this.questionList.setVisibility(View.GONE);
            this.selectQuestionView.setBackground(getDrawable(R.drawable.edt_stroke_color_primary));
            this.selectQuestionView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.down_arrow_down), null);
            return;
        }
        this.questionList.setVisibility(View.VISIBLE);
        this.selectQuestionView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.down_arrow_up), null);
        this.selectQuestionView.setBackground(getDrawable(R.drawable.menu_items_bg2));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each of the five question rows copies its trimmed text into the header, which the
        // confirm dialog later reads as the question, then collapses the list.
        switch (view.getId()) {
            case R.id.t1:
                this.selectQuestionView.setText(this.questionOne.getText().toString().trim());
                toggleQuestionList();
                return;
            case R.id.t2:
                this.selectQuestionView.setText(this.questionTwo.getText().toString().trim());
                toggleQuestionList();
                return;
            case R.id.t3:
                this.selectQuestionView.setText(this.questionThree.getText().toString().trim());
                toggleQuestionList();
                return;
            case R.id.t4:
                this.selectQuestionView.setText(this.questionFour.getText().toString().trim());
                toggleQuestionList();
                return;
            case R.id.t5:
                this.selectQuestionView.setText(this.questionFive.getText().toString().trim());
                toggleQuestionList();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_security_question);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.recoveryMailView = (TextView) findViewById(R.id.edtRecoveryMail);
        this.appPrefs = AppPrefs.getInstance(this);
        getIntent().hasExtra("FromSetting");
        setupToolbar(this.toolbar);
        setCustomTitle(" ");
        this.toolbar.setNavigationIcon(R.drawable.back_btn_black);
        // Spinner entries come from the sec_question array. The saved SecurityQuestionNumber index
        // restores the last selection and defaults to the first entry.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_text_layout, getResources().getStringArray(R.array.sec_question));
        arrayAdapter.setDropDownViewResource(R.layout.spinner_text_layout);
        this.questionSpinner = (Spinner) findViewById(R.id.security_question_spinner);
        this.saveButton = (Button) findViewById(R.id.btn_security_question);
        this.answerEdit = (EditText) findViewById(R.id.txtbx_security_question);
        this.questionSpinner.setAdapter(arrayAdapter);
        this.questionSpinner.setSelection(this.appPrefs.prefs.getInt("SecurityQuestionNumber", 0));
        // Opens the confirm dialog. The question is taken from the header text, not the spinner,
        // and both values are trimmed before they are displayed.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SecurityQuestionActivity activity = SecurityQuestionActivity.this;
                try {
                    activity.handler.removeCallbacks(null);
                } catch (Throwable th) {
                    // ignored
                }
                InfoDialog infoDialog = new InfoDialog(activity);
                infoDialog.show();
                try {
                    infoDialog.buttonBar.setVisibility(View.GONE);
                } catch (Throwable th) {
                    // ignored
                }
                infoDialog.setCancelable(false);
                View inflate = LayoutInflater.from(activity).inflate(R.layout.question_got_it, null);
                TextView textView = (TextView) inflate.findViewById(R.id.tvQ);
                TextView textView2 = (TextView) inflate.findViewById(R.id.tvANs);
                Button button = (Button) inflate.findViewById(R.id.BtnGotIt);
                textView.setText(activity.selectQuestionView.getText().toString().trim());
                textView2.setText(activity.answerEdit.getText().toString().trim());
                // This label matches the starting countdown value, so the text does not jump when
                // the first tick runs.
                button.setText("Save (3)");
                Button button2 = (Button) inflate.findViewById(R.id.btnCal);
                button.setBackground(activity.getDrawable(R.drawable.info_button_gradient_reverse_round));
                try {
                    infoDialog.titleView.setVisibility(View.GONE);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                infoDialog.hideMessage();
                // One save listener serves the dialog actions, the Save button and the skip
                // button, so all three work through the same instance.
                SecurityQuestionSaveListener saveListener = new SecurityQuestionSaveListener(activity, textView, infoDialog);
                infoDialog.actionListener = saveListener;
                button.setOnClickListener(new DialogConfirmClickListener(activity, saveListener));
                button2.setOnClickListener(new SecurityQuestionSkipListener(activity, saveListener));
                // The Save button is disabled here, and only SaveCountdown re-enables it, once the
                // count reaches 0.
                button.setEnabled(false);
                SaveCountdown countdown = activity.saveCountdown = activity.new SaveCountdown(button);
                // The first tick comes after 100 ms, then one per second.
                activity.handler.postDelayed(countdown, 100);
                infoDialog.setCustomView(inflate);
            }
        });
        this.questionList = (LinearLayout) findViewById(R.id.hide);
        this.selectQuestionView = (TextView) findViewById(R.id.tvSelectQuestion);
        this.selectQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SecurityQuestionActivity.this.toggleQuestionList();
            }
        });
        this.questionOne = (TextView) findViewById(R.id.t1);
        this.questionTwo = (TextView) findViewById(R.id.t2);
        this.questionThree = (TextView) findViewById(R.id.t3);
        this.questionFour = (TextView) findViewById(R.id.t4);
        this.questionFive = (TextView) findViewById(R.id.t5);
        this.questionOne.setOnClickListener(this);
        this.questionTwo.setOnClickListener(this);
        this.questionThree.setOnClickListener(this);
        this.questionFour.setOnClickListener(this);
        this.questionFive.setOnClickListener(this);
        // Enables the main button for any nonempty answer, including one made only of whitespace.
        // Emptying the field disables the button and switches it to the reverse background.
        this.answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.length() > 0) {
                    SecurityQuestionActivity.this.saveButton.setEnabled(true);
                    SecurityQuestionActivity.this.saveButton.setBackground(SecurityQuestionActivity.this.getDrawable(R.drawable.info_button_gradient_round));
                    return;
                }
                SecurityQuestionActivity.this.saveButton.setEnabled(false);
                SecurityQuestionActivity.this.saveButton.setBackground(SecurityQuestionActivity.this.getDrawable(R.drawable.info_button_gradient_reverse_round));
            }
        });
        // With a stored nonempty answer, the button reads Change and the answer is prefilled. The
        // watcher is already attached above, so this setText also runs onTextChanged, which keeps
        // the button enabled.
        if (this.appPrefs.prefs.getString("SecurityAnswer", "").toString().trim().length() > 0) {
            this.saveButton.setText("Change");
            this.saveButton.setEnabled(true);
            this.saveButton.setBackground(getDrawable(R.drawable.info_button_gradient_round));
            this.answerEdit.setText(this.appPrefs.prefs.getString("SecurityAnswer", "").toString().trim());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar back arrow goes through onBackPressed. True is returned for every item, so
        // no menu selection reaches the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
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
}
