package app.folders;

import android.view.View;
import android.widget.ProgressBar;

public class ShowProgressListener implements c.c.a.q.c_2 {
    public final ProgressBar progressBar;

    public ShowProgressListener(ImagePagerAdapter adapter, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean b(Object resource, Object model, c.c.a.q.g.a_2 target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean a(Exception e, Object model, c.c.a.q.g.a_2 target,
            boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        // On failure the shared static preview image is also shown. ImagePagerAdapter.previewImage
        // must already be assigned, or this throws NullPointerException.
        ImagePagerAdapter.previewImage.setVisibility(View.VISIBLE);
        return false;
    }
}
