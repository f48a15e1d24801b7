/*
 * Chains the feedback for a rejected passcode. When the first animation ends, it hides the
 * indicator, shows wrongMessage, paints the view in errorColor and runs the view's error animation
 * on dotsLayout. When that second animation ends, it restores normalColor and may show a toast
 * through the owning NewPassCodeListener's activity. A second later it restores the prompt and
 * clears the dots.
 */
package app.passcode.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.NewPassCode.NewPassCodeListener;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.passcodeview.PasscodeView;

public class WrongPasscodeAnimationListener extends AnimatorListenerAdapter {
    public final PasscodeView passcodeView;

    public WrongPasscodeAnimationListener(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.passcodeView.indicatorView.setVisibility(View.INVISIBLE);
        this.passcodeView.messageText.setText(this.passcodeView.wrongMessage);
        PasscodeView.applyColor(this.passcodeView, this.passcodeView.errorColor);
        // The fresh animator from createErrorAnimator gets its own listener, so the restore steps
        // wait for the error animation rather than the animation that triggered this method.
        Animator anim = this.passcodeView.createErrorAnimator(this.passcodeView.dotsLayout);
        anim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                PasscodeView.applyColor(WrongPasscodeAnimationListener.this.passcodeView, WrongPasscodeAnimationListener.this.passcodeView.normalColor);
                // The toast needs notifyWrong set and a listener present, and that listener must
                // be a NewPassCodeListener for the cast to succeed.
                if (WrongPasscodeAnimationListener.this.passcodeView.notifyWrong && WrongPasscodeAnimationListener.this.passcodeView.listener != null) {
                    PasscodeView.getInputPasscode(WrongPasscodeAnimationListener.this.passcodeView);
                    PasscodeView.PasscodeListener listener = WrongPasscodeAnimationListener.this.passcodeView.listener;
                    NewPassCodeListener newPassCodeListener = (NewPassCodeListener) listener;
                    newPassCodeListener.activity.showToast("Wrong!!");
                }
                // reset the prompt and the entered dots after a second
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // This runs only when the view holds a stored passcode of at least one
                        // character; otherwise wrongMessage and the dots stay on screen.
                        if (WrongPasscodeAnimationListener.this.passcodeView.passcode.length() > 0) {
                            if (WrongPasscodeAnimationListener.this.passcodeView.passcodeType == 1) {
                                WrongPasscodeAnimationListener.this.passcodeView.messageText.setText(WrongPasscodeAnimationListener.this.passcodeView.promptMessage);
                            } else {
                                WrongPasscodeAnimationListener.this.passcodeView.messageText.setText(WrongPasscodeAnimationListener.this.passcodeView.promptMessage);
                            }
                            WrongPasscodeAnimationListener.this.passcodeView.dotsLayout.removeAllViews();

                        }
                    }
                }, 1000);
            }
        });
        anim.start();
    }
}
