/*
 * A long press outside selection mode turns on AudioAdapter's shared selection mode and selects
 * the pressed item. Returning true consumes the press, so no click follows.
 */
package app.folders;

import android.view.View;

public class AudioLongClickListener implements View.OnLongClickListener {
    public final AudioAdapter adapter;
    public final int position;

    public AudioLongClickListener(AudioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!AudioAdapter.selectionMode) {
            AudioAdapter.selectionMode = true;
            AudioAdapter.toggleSelection(adapter, position);
        }
        return true;
    }
}
