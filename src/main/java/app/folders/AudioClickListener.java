package app.folders;

import android.view.View;

import app.gallery.popup.AudioPlayerDialog;

public class AudioClickListener implements View.OnClickListener {
    public final AudioAdapter adapter;
    public final int position;

    public AudioClickListener(AudioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!AudioAdapter.selectionMode) {
            // A tap outside selection mode builds a fresh dialog and replaces the activity's
            // reference to it, unless the previous dialog is still showing or playing.
            AudioPlayerDialog dialog = adapter.activity.player;
            if (dialog == null || !dialog.isShowing()) {
                // Show the dialog only if it is not already playing
                boolean playing = false;
                // If querying the player throws, the error is logged and the dialog is treated as
                // not playing.
                try {
                    playing = dialog.player.isPlaying();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (!playing) {
                    adapter.activity.player = new AudioPlayerDialog(adapter.activity, adapter.items, position);
                    adapter.activity.player.show();
                }
            }
        } else {
            AudioAdapter.toggleSelection(adapter, position);
        }
    }
}
