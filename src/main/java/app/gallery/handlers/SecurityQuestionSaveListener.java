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
        SharedPreferences.Editor questionEditor = activity.prefs3.prefs.edit();
        questionEditor.putString("key_security_question", question);
        questionEditor.apply();
        String answer = activity.answerInput.getText().toString().trim();
        SharedPreferences.Editor answerEditor = activity.prefs3.prefs.edit();
        answerEditor.putString("SecurityAnswer", answer);
        answerEditor.apply();
        String recoveryMail = activity.recoveryMailView.getText().toString().trim();
        SharedPreferences.Editor mailEditor = activity.prefs3.prefs.edit();
        mailEditor.putString("recovery_email", recoveryMail);
        mailEditor.apply();
        dialog.dismiss();
        activity.finish();
    }
}
