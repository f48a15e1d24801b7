package app.gallery.handlers;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.MusicPickerrActivy;

public class MusicLongClickListener implements View.OnLongClickListener {
    public final MusicPickerrActivy.MusicAdapter holder;
    public final int position;

    public MusicLongClickListener(MusicPickerrActivy.MusicAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        String title = holder.items.get(position).name;
        holder.activity.dialog.show();
        holder.activity.dialog.setText(title);

        return true;
    }
}
