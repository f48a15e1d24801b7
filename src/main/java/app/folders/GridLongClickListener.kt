/*
 * Long-press handler for FolderGridAdapter rows. It calls onFolderMenu with the path and returns
 * true to consume the press.
 */
package app.folders

import android.view.View

class GridLongClickListener(private val adapter: FolderGridAdapter, private val position: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        adapter.listener.onFolderMenu(adapter.folders[position])
        return true
    }

}
