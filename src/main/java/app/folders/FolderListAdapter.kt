/*
 * Binds folder rows like FolderGridAdapter, with a name, an entry count, and a layout and overflow
 * icon chosen by gridLayout, but loads no thumbnail. Clicks go through the Folder*Listener
 * classes, which read listener and folders back from this adapter.
 */
package app.folders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.folders.FolderGridAdapter.FolderActionListener
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R
import java.io.File

class FolderListAdapter(
        var listener: FolderActionListener,
        var folders: ArrayList<String>,
        context: Context,
        mediaType: String,
        var gridLayout: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return folders.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gViewHolder = holder as FolderViewHolder
        try {
            // A null listFiles result, from a missing or unreadable directory, throws here, and
            // the catch shows 0 Items.
            gViewHolder.sizeView.setText(
                    "" + File(folders[position]).listFiles().size + " Items"
            )
        } catch (e: Throwable) {
            gViewHolder.sizeView.setText("0 Items")
        }

        if (gridLayout) {
            gViewHolder.menuButton.setImageResource(R.drawable.ic_overflow_menu)
        } else {
            gViewHolder.menuButton.setImageResource(R.drawable.ic_overflow_menu_black)
        }
        gViewHolder.nameView.setText(File(folders[position]).name)
        // Each listener keeps this adapter and position and reads folders[position] when clicked,
        // so the path comes from the list as it is at click time.
        gViewHolder.menuButton.setOnClickListener(FolderMenuClickListener(this, position))
        gViewHolder.itemView.setOnLongClickListener(FolderLongClickListener(this, position))
        gViewHolder.itemView.setOnClickListener(FolderItemClickListener(this, position))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Both layouts must contain ivOverflowMenu, tvFolderName and tvItemSize for
        // FolderViewHolder's lookups.
        val layoutId = if (this.gridLayout) R.layout.raw_folder_layout else R.layout.row_folder_layout_list
        return FolderViewHolder(LayoutInflater.from(viewGroup.context).inflate(layoutId, null))
    }

    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var menuButton: ImageView = itemView.findViewById(R.id.ivOverflowMenu)
        var nameView: TextView = itemView.findViewById(R.id.tvFolderName)
        var sizeView: TextView = itemView.findViewById(R.id.tvItemSize)

    }
}
