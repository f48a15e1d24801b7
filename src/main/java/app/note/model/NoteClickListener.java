/*
 * Handles a tap on one note row, holding that row's adapter, position and view holder from when it
 * was created. In selection mode the tap toggles the row's check icon; otherwise the activity
 * opens the note found at that position in the adapter's note list.
 */
package app.note.model;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.notes.ListNotesActivity;

public class NoteClickListener implements View.OnClickListener {
    public final ListNotesActivity.NoteAdapter adapter;
    public final int position;
    public final ListNotesActivity.NoteAdapter.NoteViewHolder holder;

    public NoteClickListener(ListNotesActivity.NoteAdapter adapter, int position, ListNotesActivity.NoteAdapter.NoteViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getActivity().isSelecting()) {
            adapter.toggleSelection(position, holder, holder.getCheckIcon());
        } else {
            adapter.getActivity().showNote(adapter.getNotes().get(position));
        }
    }
}
