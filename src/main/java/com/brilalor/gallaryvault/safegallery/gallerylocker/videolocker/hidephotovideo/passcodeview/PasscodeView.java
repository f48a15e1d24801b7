/*
 * A keypad view whose typed digits live only as the tags of dot views in dotsLayout;
 * getInputPasscode rebuilds the code by joining those tags. Digit keys add dots up to
 * passcodeLength, and the last dot posts a ResetRunnable; Backspace, its long press and OK use
 * listener classes that are handed this view. submit either takes a first entry in set mode or
 * checks the input, then plays a 600 ms sweep of indicatorView whose listener depends on the
 * result. Whether set mode is on its second entry is read from the text in messageText, so the
 * shown prompt also holds state.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.passcodeview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gallery.popup.AppPrefs;
import app.passcode.ui.BackspaceClickListener;
import app.passcode.ui.CircleView;
import app.passcode.ui.ClearLongClickListener;
import app.passcode.ui.PasscodeSetListener;
import app.passcode.ui.ResetRunnable;
import app.passcode.ui.SubmitClickListener;
import app.passcode.ui.WrongPasscodeAnimationListener;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

/**
 * The lock screen's keypad. Type 0 sets a passcode (entered twice), type 1 checks the typed code
 * against the stored one or the fake one. Each digit adds a dot; the last digit submits.
 */
public class PasscodeView extends FrameLayout {
    public ViewGroup dotsLayout;
    public View indicatorView;
    public TextView messageText;
    public PasscodeListener listener;
    /**
     * The code to match against; in set mode the first entry is stored here.
     */
    public String passcode = "";
    /**
     * Only type 1 also lets the fake passcode from AppPrefs match.
     */
    public int passcodeType = 1;
    /**
     * Caps the number of dots, and reaching the cap is what posts the reset runnable.
     */
    public int passcodeLength = 4;
    public String promptMessage = "Enter your 4 digit passcode";
    public String confirmMessage = "Re-enter your passcode";
    public String wrongMessage = "Passcode does not match";
    public int normalColor = Color.WHITE;
    public int errorColor = 0xFFF24055;
    /** True once the first entry of set mode is taken: a mismatch then tells the listener. */
    public boolean notifyWrong;

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout, so the findViewById calls below
        // search it.
        LayoutInflater.from(context).inflate(R.layout.passcode_view, this);
        dotsLayout = findViewById(R.id.layout_psd);
        indicatorView = findViewById(R.id.cursor);
        messageText = findViewById(R.id.tv_input_tip);
        messageText.setText(promptMessage);
        int[] keys = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
                R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};
        for (int i = 0; i < keys.length; i++) {
            // A final copy of i is needed because the lambda can only capture effectively final
            // locals.
            final int digit = i;
            findViewById(keys[i]).setOnClickListener(v -> addDigit(digit));
        }
        findViewById(R.id.numberB).setOnClickListener(new BackspaceClickListener(this));
        findViewById(R.id.numberB).setOnLongClickListener(new ClearLongClickListener(this));
        findViewById(R.id.numberOK).setOnClickListener(new SubmitClickListener(this));
    }

    public int getPasscodeType() {
        return passcodeType;
    }

    private void addDigit(int digit) {
        // Keys pressed once the cap is reached are ignored, so a fifth tap adds no dot.
        if (dotsLayout.getChildCount() >= passcodeLength) {
            return;
        }
        CircleView dot = new CircleView(getContext());
        // Converts 12 dp to pixels: at density 2 (xhdpi) that is 24 px, with 12 px margins on each
        // side.
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 2, 0, size / 2, 0);
        dot.setLayoutParams(params);
        dot.setColor(normalColor);
        // The digit is kept only as this tag, which getInputPasscode later appends.
        dot.setTag(digit);
        dotsLayout.addView(dot);
        if (dotsLayout.getChildCount() == passcodeLength) {
            // Posting queues ResetRunnable on the main thread to run after this click has
            // returned.
            post(new ResetRunnable(this));
        }
    }

    /** Takes the typed code: the first entry of set mode, else a check that animates OK or wrong. */
    public static void submit(PasscodeView view) {
        String input = getInputPasscode(view);
        // Fewer dots than passcodeLength, for example OK pressed after two digits, only restores
        // the prompt and keeps the dots.
        if (input.length() != view.passcodeLength) {
            view.messageText.setText(view.promptMessage);
            return;
        }
        // Set mode takes a new first entry unless the screen asks to re-enter it; a mismatch shows the prompt again.
        if (view.passcodeType == 0 && !view.confirmMessage.contentEquals(view.messageText.getText())) {
            // Example: a first entry of 1234 is stored as passcode, the prompt switches to
            // confirmMessage and the dots clear, so a second 1234 reaches the check below.
            view.passcode = input;
            view.messageText.setText(view.confirmMessage);
            view.dotsLayout.removeAllViews();
            view.notifyWrong = true;
            return;
        }
        // In check mode the fake code also matches, but getString gives null when none is stored,
        // and equals with null is false, so then only the real code counts.
        boolean matches = input.equals(view.passcode) || (view.passcodeType == 1
                && input.equals(AppPrefs.getInstance(view.getContext()).prefs.getString("FakePasscode", null)));
        // Moves the indicator back to the left edge, since a previous sweep leaves it at the far
        // end.
        view.indicatorView.setTranslationX(0);
        view.indicatorView.setVisibility(VISIBLE);
        // Sweeps across the width of the dots row in 600 ms, and the listener chosen by the match
        // result receives the animation's callbacks.
        view.indicatorView.animate().translationX(view.dotsLayout.getWidth()).setDuration(600)
                .setListener(matches ? new PasscodeSetListener(view) : new WrongPasscodeAnimationListener(view))
                .start();
    }

    public static String getInputPasscode(PasscodeView view) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < view.dotsLayout.getChildCount(); i++) {
            // getTag holds the Integer digit, and append adds its decimal text, so tags 1, 2, 3, 4
            // give 1234.
            builder.append(view.dotsLayout.getChildAt(i).getTag());
        }
        return builder.toString();
    }

    /**
     * Recolors every dot; the cast holds because addDigit only ever adds CircleView children.
     */
    public static void applyColor(PasscodeView view, int color) {
        for (int i = 0; i < view.dotsLayout.getChildCount(); i++) {
            ((CircleView) view.dotsLayout.getChildAt(i)).setColor(color);
        }
    }

    public Animator createErrorAnimator(View target) {
        // Shakes the target sideways in swings of 25, 15 and 6 pixels over 500 ms, ending at 0 so
        // it comes to rest in place.
        return ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(500);
    }

    /** Marks the lock screen's listener; the OK and wrong animations act on it. */
    public interface PasscodeListener {
    }
}
