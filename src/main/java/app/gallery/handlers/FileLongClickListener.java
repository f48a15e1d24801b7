package app.gallery.handlers;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideDocsActivity;

public class FileLongClickListener implements View.OnLongClickListener {

    public final HideDocsActivity.DocsAdapter holder;
    public final int position;

    public FileLongClickListener(HideDocsActivity.DocsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press only enters selection mode and selects this item. Once in that mode it does
        // nothing but still consumes the event.
        if (!holder.selectionMode) {
            holder.selectionMode = true;
            HideDocsActivity.DocsAdapter.toggleSelection(holder, position);
        }
        return true;
    }
}
