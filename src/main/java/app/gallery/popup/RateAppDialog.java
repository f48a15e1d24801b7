/*
 * Builds a rating dialog from a layout with a star bar and three buttons, all routed through one
 * onClick that dispatches by view id to a RatingListener. onCreate inflates the content and wires
 * the buttons, so the button and rating bar fields stay null until the dialog is first shown. The
 * Positive button's enabled state follows the star rating through a change listener set up in
 * onCreate.
 */
package app.gallery.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

/**
 * Rating prompt whose three buttons forward to listener. listener must be set before any button is
 * tapped.
 */
public class RateAppDialog extends AlertDialog implements View.OnClickListener {

    public Button positiveButton, negativeButton, thirdButton;
    public RatingListener listener;
    public RatingBar ratingBar;

    public RateAppDialog(Context context) {
        // Passes the InfoStyle theme to AlertDialog; onCreate also replaces the window background
        // with a transparent one.
        super(context, R.style.InfoStyle);
    }

    /**
     * The buttons exist only after onCreate. An earlier call throws, the exception is ignored, and
     * the button stays visible.
     */
    public void hideThirdButton() {
        try {
            thirdButton.setVisibility(View.GONE);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id matches no case and nothing is called.
        switch (v.getId()) {
            case R.id.btnIswiftPositive:
                // The rating listener keeps this button disabled while the rating is 0.
                listener.onPositive(ratingBar.getRating());
                break;
            case R.id.btnIswiftNegative:
                listener.onNegative();
                break;
            case R.id.btnIswiftThird:
                listener.onThird();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing both flags lets the dialog window take input focus and work with the soft
        // keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // setContentView must come before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.ratedailog_layout);

        TextView titleView = (TextView) findViewById(R.id.tvISwiftDailogTitle);

        this.positiveButton = (Button) findViewById(R.id.btnIswiftPositive);
        this.negativeButton = (Button) findViewById(R.id.btnIswiftNegative);
        this.thirdButton = (Button) findViewById(R.id.btnIswiftThird);

        // All three buttons share this dialog as their click handler, and onClick tells them apart
        // by id.
        thirdButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        ratingBar = (RatingBar) findViewById(R.id.rb);
        // Dims Positive to half alpha and disables it while the rating is 0, and restores it
        // otherwise. This runs only on a change, so the starting state comes from the layout.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Checks the bar's current rating, which equals the rating argument here; fromUser
                // is ignored, so a rating set from code toggles the button too.
                if (ratingBar.getRating() == 0) {
                    positiveButton.setAlpha(0.5f);
                    positiveButton.setEnabled(false);
                }
                else {
                    positiveButton.setAlpha(1.0f);
                    positiveButton.setEnabled(true);
                }
            }
        });

    }

    /**
     * Receives the dialog's button taps; onPositive gets the star value at tap time, for example
     * 4.0 for four stars.
     */
    public interface RatingListener {
        void onPositive(float rating);
        void onNegative();
        void onThird();
    }
}
