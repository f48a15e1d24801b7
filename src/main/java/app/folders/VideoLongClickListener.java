/*
 * A long press outside selection mode turns on VideoAdapter's shared selection mode and selects
 * the pressed row. Returning true consumes the press, so no click follows.
 */
package app.folders;

import android.view.View;

public class VideoLongClickListener implements View.OnLongClickListener {
    public final VideoAdapter adapter;
    public final int position;

    public VideoLongClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!VideoAdapter.selectionMode) {
            VideoAdapter.selectionMode = true;
            VideoAdapter.toggleSelection(adapter, position);
        }
        return true;
    }
}
