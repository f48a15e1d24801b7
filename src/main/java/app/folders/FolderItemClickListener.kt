/*
 * Click handler for a FolderListAdapter row. It passes the folder path at position to
 * onFolderOpen.
 */
package app.folders

import android.view.View

class FolderItemClickListener(private val adapter: FolderListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.listener.onFolderOpen(adapter.folders[position])
    }

}
