/*
 * A long press outside selection mode turns on ImageAdapter's shared selection mode and selects
 * the pressed row. Returning true consumes the press, so no click follows.
 */
package app.folders;

import android.view.View;

public class ImageLongClickListener implements View.OnLongClickListener {
    public final ImageAdapter adapter;
    public final int position;

    public ImageLongClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!ImageAdapter.selectionMode) {
            ImageAdapter.selectionMode = true;
            ImageAdapter.toggleSelection(adapter, position);
        }
        return true;
    }
}
