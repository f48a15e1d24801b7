package app.gallery.handlers;

import android.view.View;

import com.bumptech.glide.Glide;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.MusicPickerrActivy;

import java.io.File;

public class MusicSelectClickListener implements View.OnClickListener {
    public final MusicPickerrActivy.AudioAdapter holder;
    public final int position;

    public MusicSelectClickListener(MusicPickerrActivy.AudioAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Flips the item's flag and keeps selectedCount within 0..items.size(), even if it had
        // drifted out of step.
        if (holder.items.get(position).selected) {
            holder.activity.selectedCount--;
            if (holder.activity.selectedCount < 0) {
                holder.activity.selectedCount = 0;
            }
            holder.items.get(position).selected = false;
        } else {
            holder.activity.selectedCount++;
            if (holder.activity.selectedCount > holder.items.size()) {
                holder.activity.selectedCount = holder.items.size();
            }
            holder.items.get(position).selected = true;
        }

        holder.activity.invalidateOptionsMenu();
        holder.notifyDataSetChanged();
        // With a selection the title reads "selected/total", e.g. "3/12". With none it shows the
        // current folder's last path segment.
        if (holder.activity.selectedCount > 0)
            holder.activity.setCustomTitle(holder.activity.selectedCount + "/" + holder.items.size());
        else
            holder.activity.setCustomTitle(new File(holder.activity.currentFolderPath).getName());

        //---- update select all indicator
        if (holder.activity.selectedCount == holder.items.size()) {
            // Only a count exactly equal to the list size counts as all selected.
            holder.activity.selectAllText.setText("Unselect All");
            Glide.with(holder.activity).load(R.drawable.ic_unselect).into(holder.activity.selectAllIcon);
        } else {
            holder.activity.selectAllText.setText("Select All");
            Glide.with(holder.activity).load(R.drawable.ic_select_all).into(holder.activity.selectAllIcon);
        }
    }
}
