/*
 * Glide transformation that rotates each bitmap by a fixed angle in degrees. The disk cache key
 * includes the angle, so each angle keeps its own cached result.
 */
package app.gallery.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.util.StringHelper;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {

    public float rotation = 0f;

    public RotateTransformation(Context context, float rotation) {
        super();
        this.rotation = rotation;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key bytes combine the word rotate with the angle, so two angles never share a cache
        // entry.
        messageDigest.update(StringHelper.newBuilder("rotate").append(rotation).toString().getBytes());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // The new bitmap fits the rotated source with filtering, e.g. at 90 degrees a 400x300
        // image becomes 300x400.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }
}
