/*
 * View that fills the largest circle that fits inside its padding with one color. setColor calls
 * invalidate so the new color appears on the next draw.
 */
package app.passcode.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CircleView extends View {
    public int color = Color.BLUE;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        super(context);
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void onDraw(Canvas canvas) {
        // half of the drawable area inside the padding
        double halfWidth = (double) (getWidth() - getPaddingLeft() - getPaddingRight()) * 0.5d;
        double halfHeight = (double) (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.5d;
        this.paint.setColor(this.color);
        // The center and radius are truncated to whole pixels. Example: width 101 with no padding
        // gives a half width of 50.5, so center x is 50 and the radius is the smaller half size,
        // truncated.
        canvas.drawCircle((float) ((int) (((double) getPaddingLeft()) + halfWidth)), (float) ((int) (((double) getPaddingTop()) + halfHeight)), (float) ((int) Math.min(halfWidth, halfHeight)), this.paint);
    }
}
