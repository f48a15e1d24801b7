package app.gallery.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.util.StringHelper;
import c.c.a.m.k.d.BitmapTransformation;

/**
 * Rotates the image by a fixed angle in degrees.
 */
public class RotateTransformation extends BitmapTransformation {

    public float rotation = 0f;

    public RotateTransformation(Context context, float rotation) {
        super(context);
        this.rotation = rotation;
    }

    @Override
    public String a() {
        return StringHelper.newBuilder("rotate").append(rotation).toString();
    }

    @Override
    public Bitmap c(c.c.a.m.i.m.b_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        // Rotation is about the origin. createBitmap sizes the result to the rotated bounds, so 90
        // degrees swaps width and height. outWidth and outHeight are not used.
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }
}
