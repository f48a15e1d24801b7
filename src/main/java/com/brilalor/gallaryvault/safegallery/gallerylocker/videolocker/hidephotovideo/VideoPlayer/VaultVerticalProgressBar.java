/*
 * Turns a standard ProgressBar into a vertical bar that can be dragged. Measuring swaps the width
 * and height specs and the measured result. Drawing rotates the canvas a quarter turn, and
 * dragging sets progress from the touch's vertical position with the top at max. Each progress
 * change replays onSizeChanged with the last recorded size, so the drawable is laid out again for
 * the rotated view.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.VideoPlayer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

public class VaultVerticalProgressBar extends ProgressBar {
    public int height;
    public int oldHeight;
    public int oldWidth;
    public int width;

    public VaultVerticalProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Rotating by -90 and then shifting by the height puts the bar's start at the bottom, so
        // it fills upward.
        canvas.rotate(-90.0f);
        canvas.translate((float) (-getHeight()), 0.0f);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void onMeasure(int i, int i2) {
        // Swapping the specs makes the parent's height constraint become the bar's length.
        super.onMeasure(i2, i);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        // The superclass gets the swapped sizes, while the fields keep the real ones so
        // setProgress can replay them later.
        super.onSizeChanged(i2, i, i4, i3);
        this.width = i;
        this.height = i2;
        this.oldWidth = i3;
        this.oldHeight = i4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // A move event maps y 0 to max and y equal to the height to 0. For example,
                    // max 100, height 400 and y 100 give 100 - 25 = 75.
                    setProgress(getMax() - ((int) ((motionEvent.getY() * ((float) getMax())) / ((float) getHeight()))));
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
            } else {
                setSelected(false);
                setPressed(false);
            }
        } else {
            setSelected(true);
            setPressed(true);
        }
        return true;
    }

    @Override
    public synchronized void setProgress(int i) {
        // Negative values, such as from a drag below the bar, become 0.
        if (i >= 0) {
            super.setProgress(i);
        } else {
            super.setProgress(0);
        }
        onSizeChanged(this.width, this.height, this.oldWidth, this.oldHeight);
    }
}
