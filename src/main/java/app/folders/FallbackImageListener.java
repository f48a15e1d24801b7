/*
 * Glide request listener for one image page. It hides the page's progress spinner once loading
 * ends, whether it succeeded or failed. On failure it also reveals ImagePagerAdapter's static
 * preview image. Both callbacks return false, so Glide still sets the loaded drawable or its error
 * drawable on the target itself.
 */
package app.folders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class FallbackImageListener implements RequestListener<Drawable> {
    public final ProgressBar progressBar;

    /**
     * Only the spinner is kept; the adapter argument is ignored.
     */
    public FallbackImageListener(ImagePagerAdapter adapter, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
            DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
            boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        // On failure the shared static preview image is also shown. ImagePagerAdapter.previewImage
        // must already be assigned, or this throws NullPointerException.
        ImagePagerAdapter.previewImage.setVisibility(View.VISIBLE);
        return false;
    }
}
