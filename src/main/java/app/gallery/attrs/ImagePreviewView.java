/*
 * Custom layout that inflates image_preview_view into itself and loads an image path into its
 * previewZoomImage child through Glide.
 */
package app.gallery.attrs;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.bumptech.glide.Glide;

/**
 * Full-size, zoomable preview of one image, with the close text ttclose.
 */
public class ImagePreviewView extends RelativeLayout {
    public final ImageView imageView;

    public ImagePreviewView(Context context) {
        super(context);
        // With attachToRoot set to true, this RelativeLayout becomes the parent, so the
        // findViewById below finds the inflated child.
        LayoutInflater.from(context).inflate(R.layout.image_preview_view, this, true);
        imageView = findViewById(R.id.previewZoomImage);
    }

    public void setImagePreview(String path) {
        // The request is tied to this view's context, so Glide stops it with that context's
        // lifecycle.
        Glide.with(getContext()).load(path).into(imageView);
    }
}
