/*
 * Runs when the passcode view's confirm animation ends and acts on the entered code through the
 * NewPassCodeListener that owns the view. In setup mode it stores the entry as Passcode, switches
 * the view to check mode and opens the home screen. In check mode it compares the entry with the
 * stored Passcode and FakePasscode and sets MyApplication.ready, which FileStorage reads to choose
 * real or decoy folders. The view's listener must be a NewPassCodeListener, or the cast throws
 * ClassCastException.
 */
package app.passcode.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.SharedPreferences;
import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.NewPassCode;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.NewPassCode.NewPassCodeListener;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.passcodeview.PasscodeView;

public class PasscodeSetListener extends AnimatorListenerAdapter {
    public final PasscodeView passcodeView;

    public PasscodeSetListener(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.passcodeView.indicatorView.setVisibility(View.INVISIBLE);
        this.passcodeView.messageText.setText("");
        PasscodeView.PasscodeListener listener = this.passcodeView.listener;
        String passcode = PasscodeView.getInputPasscode(this.passcodeView);
        NewPassCodeListener newPassCodeListener = (NewPassCodeListener) listener;
        // type 0 stores a new passcode, type 1 checks it against the real and the fake one
        switch (newPassCodeListener.passcodeView.getPasscodeType()) {
            case 0:
                SharedPreferences.Editor editor = newPassCodeListener.activity.appPrefs.prefs.edit();
                editor.putString("Passcode", passcode);
                editor.apply();
                PasscodeView view = newPassCodeListener.passcodeView;
                // Every character must be 0 to 9. Anything else throws RuntimeException before the
                // view is switched to check mode or home is launched.
                for (int i = 0; i < passcode.length(); i++) {
                    char digit = passcode.charAt(i);
                    if (digit < '0' || digit > '9') {
                        throw new RuntimeException("must be number digit");
                    }
                }
                view.passcode = passcode;
                view.passcodeType = 1;
                newPassCodeListener.passcodeView.passcodeType = 1;
                NewPassCode.launchHome(newPassCodeListener.activity);
                break;
            case 1:
                // The real passcode is tested first, so if both stored values are equal, the real
                // folders are chosen.
                if (passcode.equals(newPassCodeListener.activity.appPrefs.prefs.getString("Passcode", null))) {
                    MyApplication.ready = false;
                } else if (passcode.equals(newPassCodeListener.activity.appPrefs.prefs.getString("FakePasscode", null))) {
                    MyApplication.ready = true;
                }
                NewPassCode.launchHome(newPassCodeListener.activity);
                break;
        }
    }
}
