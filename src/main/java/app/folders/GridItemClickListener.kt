/*
 * Click handler for a FolderGridAdapter row. It passes the folder path at position to
 * onFolderOpen.
 */
package app.folders

import android.view.View

class GridItemClickListener(private val adapter: FolderGridAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.listener.onFolderOpen(adapter.folders[position])
    }

}
