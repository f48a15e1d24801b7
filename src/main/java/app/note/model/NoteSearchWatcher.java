package app.note.model;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.notes.ListNotesActivity;

/**
 * Marks the open note as changed when the user types while editing; setText from showNote and
 * showNewNoteEditor runs outside editing and is not counted.
 */
public class NoteSearchWatcher implements TextWatcher {
    public final ListNotesActivity activity;

    public NoteSearchWatcher(ListNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.isEditing()) {
            activity.setHasUnsavedChanges(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
