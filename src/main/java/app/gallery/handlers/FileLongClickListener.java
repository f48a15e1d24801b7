/*
 * A long press on a document row turns on the adapter's selection mode and selects that row
 * through toggleSelection. If selection mode is already on, the press only returns true; returning
 * true consumes it, so no click follows.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideDocsActivity;

public class FileLongClickListener implements View.OnLongClickListener {

    public final HideDocsActivity.DocsAdapter adapter;
    public final int position;

    public FileLongClickListener(HideDocsActivity.DocsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!adapter.selectionMode) {
            adapter.selectionMode = true;
            HideDocsActivity.DocsAdapter.toggleSelection(adapter, position);
        }
        return true;
    }
}
