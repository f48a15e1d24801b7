/*
 * Shows each folder path in folders as a row with its name, entry count and a Glide thumbnail of
 * its first entry. gridMode picks the layout and the overflow icon. Each bind attaches three
 * listener objects that hold this adapter and the row position and report the path through
 * FolderActionListener: the menu button and a long press call onFolderMenu, and a plain click
 * calls onFolderOpen.
 */
package app.folders

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import com.bumptech.glide.Glide
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R
import java.io.File

/**
 * Like FolderListAdapter, but also loads a thumbnail for each folder. mediaType is compared
 * ignoring case.
 */
class FolderGridAdapter(
        var listener: FolderActionListener,
        var folders: ArrayList<String>,
        var context: Context,
        var mediaType: String,
        var gridMode: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the codes returned by getItemViewType, but onCreateViewHolder reads gridMode
     * itself, so both codes get a GridViewHolder.
     */
    private val GRID_MODE = 1;
    private val LIST_MODE = 2;

    override fun getItemCount(): Int {
        return folders.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (gridMode) {
            GRID_MODE
        } else {
            LIST_MODE
        }
    }

    /**
     * Failures in the count and thumbnail steps are caught separately, so either one failing
     * leaves the other row fields set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gViewHolder = holder as GridViewHolder
        try {
            // listFiles returns null for a missing or unreadable directory, so .size throws and
            // the catch shows 0 Items. A folder with 3 entries, subfolders included, shows 3
            // Items.
            gViewHolder.sizeView.setText(
                    "" +File(folders[position]).listFiles().size + " Items"
            )
        } catch (e: Throwable) {
            gViewHolder.sizeView.setText("0 Items")
        }

        gViewHolder.nameView.setText(File(folders[position]).name)
        if (gridMode) {
            gViewHolder.menuButton.setImageResource(R.drawable.ic_overflow_menu)
        } else {
            gViewHolder.menuButton.setImageResource(R.drawable.ic_overflow_menu_black)

        }
        // Listeners are created anew on each bind, so each one captures the position this holder
        // is bound to now.
        gViewHolder.menuButton.setOnClickListener(GridMenuClickListener(this, position))
        gViewHolder.itemView.setOnLongClickListener(GridLongClickListener(this, position))
        gViewHolder.itemView.setOnClickListener(GridItemClickListener(this, position))
        // This is the placeholder Glide shows while loading. It starts as ic_folders, and every
        // mediaType and gridMode branch below then sets yellow_folder.
        var defaultIcon: Drawable?
        try {
            defaultIcon = context.getDrawable(R.drawable.ic_folders)
            if (AdManager.stringsEqual(mediaType, "Photos", true)) {
                if (gridMode) {
                    defaultIcon = context.getDrawable(R.drawable.yellow_folder)
                } else {
                    defaultIcon = context.getDrawable(R.drawable.yellow_folder)
                }
            } else if (AdManager.stringsEqual(mediaType, "Videos", true)) {
                if (gridMode) {
                    defaultIcon = context.getDrawable(R.drawable.yellow_folder)
                } else {
                    defaultIcon = context.getDrawable(R.drawable.yellow_folder)
                }
            } else if (gridMode) {
                defaultIcon = context.getDrawable(R.drawable.yellow_folder)
            } else {
                defaultIcon = context.getDrawable(R.drawable.yellow_folder)
            }

            try {
                var path: String? = null
                try {
                    // Indexing [0] throws on an empty or unreadable folder, and the empty catch
                    // leaves path null. Which entry is first depends on the file system's listing
                    // order.
                    val file = File(folders[position]).listFiles()[0]
                    path = file.getAbsolutePath()
                } catch (t: Throwable) { }
                // The first file of the folder serves as its thumbnail
                if (path == null) {
                    Glide.with(context).load("")
                            .placeholder(defaultIcon)
                            .thumbnail(0.5f)
                            .into(gViewHolder.thumbView)
                } else {
                    // thumbnail(0.5f) also requests a half-size copy of the same image, which can
                    // appear before the full one finishes.
                    Glide.with(context).load(path)
                            .placeholder(defaultIcon)
                            .thumbnail(0.5f)
                            .into(gViewHolder.thumbView)
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        } catch (th1: Throwable) {
            th1.printStackTrace()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val layoutId = if (this.gridMode) R.layout.raw_folder_layout else R.layout.row_folder_layout_list
        return GridViewHolder(LayoutInflater.from(viewGroup.context).inflate(layoutId, null))
    }

    /**
     * Every layout that gridMode selects must contain all four ids, or findViewById yields null
     * and assigning it to these non-null properties throws.
     */
    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView: View = itemView
        var menuButton: ImageView = itemView.findViewById(R.id.ivOverflowMenu)
        var nameView: TextView = itemView.findViewById(R.id.tvFolderName)
        var thumbView: ImageView = itemView.findViewById(R.id.ivFolderThumb)
        var sizeView: TextView = itemView.findViewById(R.id.tvItemSize)

    }

    /**
     * The owning screen implements this. Both methods receive the folder's full path string, not a
     * File.
     */
    interface FolderActionListener {
        fun onFolderMenu(path: String)

        fun onFolderOpen(path: String)
    }
}
