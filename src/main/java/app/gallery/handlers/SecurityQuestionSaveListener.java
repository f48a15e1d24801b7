/*
 * Confirm saves the security setup and closes the screen; cancel only closes the dialog. The
 * question shown in questionView, the answer and the recovery email are each trimmed and written
 * to the app preferences under "key_security_question", "SecurityAnswer" and "recovery_email".
 */
package app.gallery.handlers;

import android.content.SharedPreferences;
import android.widget.TextView;

import app.folderpicker.InfoDialog;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.SecurityQuestionActivity;

public class SecurityQuestionSaveListener implements InfoDialog.InfoDialogActions {

    private final SecurityQuestionActivity activity;
    private final TextView questionView;
    private final InfoDialog dialog;

    public SecurityQuestionSaveListener(SecurityQuestionActivity activity,  TextView questionView, InfoDialog dialog) {
        this.activity = activity;
        this.questionView = questionView;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        String question = questionView.getText().toString().trim();
        // Each value goes through its own editor and apply(), so the three writes are committed
        // separately rather than as one batch.
        SharedPreferences.Editor questionEditor = activity.appPrefs.prefs.edit();
        questionEditor.putString("key_security_question", question);
        questionEditor.apply();
        String answer = activity.answerEdit.getText().toString().trim();
        SharedPreferences.Editor answerEditor = activity.appPrefs.prefs.edit();
        answerEditor.putString("SecurityAnswer", answer);
        answerEditor.apply();
        String recoveryMail = activity.recoveryMailView.getText().toString().trim();
        SharedPreferences.Editor mailEditor = activity.appPrefs.prefs.edit();
        mailEditor.putString("recovery_email", recoveryMail);
        mailEditor.apply();
        // The activity finishes right after the dialog closes, without waiting for the
        // asynchronous writes.
        dialog.dismiss();
        activity.finish();
    }
}
