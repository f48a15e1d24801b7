/*
 * Image view that scales itself with a pinch and stops an enclosing pager from taking the gesture
 * while zoomed or while more than one finger is down.
 */
package app.gallery.attrs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that zooms in and out with a pinch (1x to 4x around the fingers). Taps still reach the
 * click listener.
 */
public class ZoomImageView extends AppCompatImageView {
    public final ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The current scale is multiplied by this step's factor and then clamped. For
                // example, 3.5 × 1.2 = 4.2 becomes 4, and 1.1 × 0.8 = 0.88 becomes 1.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                // Zooming uses view transforms, so the pivot is moved to the centre of the pinch
                // before each step.
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While zoomed, a pager around the image must not take the gesture as a swipe.
        getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f || event.getPointerCount() > 1);
        super.onTouchEvent(event);
        // Always returning true keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }
}
