/*
 * Shows a help page of four numbered notes about keeping hidden files. The notes combine two texts
 * from string resources, the name of the folder that holds FileStorage.appMediaRoot, and the full
 * appMediaRoot path. They are built as HTML and set on one TextView, with a plain-text version of
 * the same notes used if that fails. Both the toolbar navigation and a separate image view go
 * back.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities

import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.folderpicker.StoragePermissionActivity
import app.gallery.popup.FileStorage
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R
import java.io.File

class HelpActivity : StoragePermissionActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        val toolbar: Toolbar? = findViewById(R.id.cd)
        setupToolbar(toolbar)
        val customTitle = "Help"
        setCustomTitle(customTitle)
        findViewById<Toolbar>(R.id.cd).setNavigationIcon(R.drawable.back_btn)
        val alertmessage2 = getString(R.string.alertMessage2)
        // Takes the name of the directory one level above appMediaRoot; for a root of
        // /storage/emulated/0/Vault/media this gives "Vault". This line runs before the try below,
        // so appMediaRoot must have a parent directory.
        val folder = File(FileStorage.appMediaRoot).parentFile.name
        // The b, br and blue font tags become bold text, line breaks and blue spans in the
        // resulting Spanned text.
        var spanned = Html.fromHtml(
            "<b>(1)</b> <br> To protect encrypted data,don't uninstall Safe Gallery,<br>" + alertmessage2 + "<br><br>" +
                    "<b>(2)</b><br> Don't delete any files under the folder named <font color=blue><b>" + folder + "</b></font> of your root directory,The storage path of the encrypted files is located in that folder.<br><br>" +
                    "<b>(3)</b><br> " + getString(R.string.alertMessage3) + "<br><br>" +
                    "<b>(4)</b><br> Your hidden files are stored at : <font color=blue><b>" + FileStorage.appMediaRoot + "</b></font>"
        )
        try {
            findViewById<TextView>(R.id.tvspana).text = spanned
        } catch (e: Throwable) {
            // Plain-text fallback when the HTML text can't be shown
            findViewById<TextView>(
                R.id.tvspana
            ).text = ("(1) " + "\n" + "To protect encrypted data,don't uninstall Safe Gallery,\n" +
                    getString(R.string.alertMessage2) + "\n\n" +
                    "(2)\nDon't delete any files under the folder named " + File(FileStorage.appMediaRoot).parentFile.name + " of your root directory,The storage path of the encrypted files is located in that folder." + "\n\n" +
                    "(3)\n" + getString(R.string.alertMessage3) + "\n\n" +
                    "(4)\nYour hidden files are stored at : " + FileStorage.appMediaRoot)
        }
        // Both controls call onBackPressed, so any back handling in the base activity also applies
        // here.
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.cd).setNavigationOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.cd1).setOnClickListener { onBackPressed() }
    }
}
