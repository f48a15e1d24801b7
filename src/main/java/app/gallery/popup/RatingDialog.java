/*
 * Alert dialog with a transparent background, built from low_ratedailog_layout, that exposes a
 * rating bar and two buttons forwarding to a RatingListener. Assign listener before either button
 * is tapped, because the click handlers call it without a null check. The class-level onClick does
 * nothing, since each button has its own listener.
 */
package app.gallery.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

public class RatingDialog extends AlertDialog implements View.OnClickListener {

	public Button btnFeedback, btnCancel;
	public RatingListener listener;
	public RatingBar ratingBar;

	public RatingDialog(Context context) {
		super(context, R.style.InfoStyle);
	}

	public void onClick(View v) {
	}

	public interface RatingListener {
		void onCancel();

		void onFeedback();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Clearing both flags lets views in the custom layout take focus and use the input method.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setContentView(R.layout.low_ratedailog_layout);
		ratingBar = (RatingBar) findViewById(R.id.rbq);
		btnFeedback = (Button) findViewById(R.id.btnIswiftFeedback);
		btnCancel = (Button) findViewById(R.id.btnIswiftCancel);
		btnFeedback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listener.onFeedback();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onCancel();
			}
		});
	}

}
