/*
 * Starts selection mode on a long press of a note row and checks that row as the first selection.
 * When selection is already on, the press changes nothing.
 */
package app.note.model;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.notes.ListNotesActivity;

public class NoteLongClickListener implements View.OnLongClickListener {
    public final ListNotesActivity.NoteAdapter adapter;
    public final int position;
    public final ListNotesActivity.NoteAdapter.NoteViewHolder holder;

    public NoteLongClickListener(ListNotesActivity.NoteAdapter adapter, int position, ListNotesActivity.NoteAdapter.NoteViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!adapter.getActivity().isSelecting()) {
            adapter.getActivity().setSelecting(true);
            adapter.toggleSelection(position, holder, holder.getCheckIcon());
        }
        // Returning true consumes the press, so no plain click follows it and the row is not
        // toggled a second time.
        return true;
    }
}
