package app.folders;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Both callbacks hide the progress bar, so it disappears whether the load succeeds or fails. The
 * adapter argument is not kept.
 */
public class HideProgressListener implements c.c.a.q.c_2 {
    public final ProgressBar progressBar;

    public HideProgressListener(ImagePagerAdapter adapter, ProgressBar progressBar) {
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
        return false;
    }
}
