/*
 * Overflow button handler for a FolderListAdapter row. It sends that folder's path to
 * onFolderMenu.
 */
package app.folders

import android.view.View

class FolderMenuClickListener(private val adapter: FolderListAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.listener.onFolderMenu(adapter.folders[position])
    }

}
