/*
 * Collects a feedback message and hands it to an email app through a chooser. The email gets a
 * footer with hidden-file counts per media type, the device brand and model, a fixed app version
 * text, and the OS release and API level. A TextWatcher keeps the submit button enabled and fully
 * opaque only while the message has non-blank text. The chooser is started for result with request
 * code 112, and a result for that code closes the screen whatever the user did.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import app.folderpicker.StoragePermissionActivity
import app.gallery.popup.FileStorage
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R

class FeedbackActivity : StoragePermissionActivity() {

    private var fromSettings = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        val toolbar: Toolbar? = findViewById(R.id.tbFeedback)
        setupToolbar(toolbar)
        val customTitle = " Feedback"
        setCustomTitle(customTitle)
        fromSettings = getIntent().getBooleanExtra("FROM_SETTINGS", false)
        findViewById<Button>(R.id.btnSubmitFeedback).setOnClickListener {
            val edt = findViewById<EditText>(R.id.edtFeedback)
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf("feedback@app.example")
            )
            emailIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Feedback / Suggestion / Issue"
            )
            // Four counts from FileStorage, joined by commas in image, video, audio, docs order.
            // For example, 12 images, 3 videos, 0 audio files and 5 documents give "12,3,0,5",
            // which appears in brackets in the footer.
            var filessize = (""
                    + FileStorage.countFiles(FileStorage.MediaType.IMAGE) + ","
                    + FileStorage.countFiles(FileStorage.MediaType.VIDEO) + ","
                    + FileStorage.countFiles(FileStorage.MediaType.AUDIO) + ","
                    + FileStorage.countFiles(FileStorage.MediaType.DOCS))
            emailIntent.putExtra(
                Intent.EXTRA_TEXT, edt.text.toString()
                    .trim() + "\n\n\n\n==================\n" +
                        "We will only use this information for problem solving purpose,so that we can better solve the problem for you.\n" +
                        " [ " + filessize + " ]" +
                        "\n\nSent from:  \nDevice : " + Build.BRAND + " - " + Build.MODEL +
                        "\nApp Version : 13 [1.0.13]" +
                        "\nOS Version : " + Build.VERSION.RELEASE + " [Api -" + Build.VERSION.SDK_INT + "]"
            )
            // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email; the
            // recipient and subject come from the extras above.
            emailIntent.data = Uri.parse("mailto:")
            startActivityForResult(
                Intent.createChooser(emailIntent, "Send email..."),
                112
            )
        }
        val edt = findViewById<EditText>(R.id.edtFeedback)
        edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val edt = findViewById<EditText>(R.id.edtFeedback)
                // Because the text is trimmed, a message of only spaces or newlines still counts
                // as empty and keeps the button disabled at half opacity.
                if (edt.text.toString().trim().length > 0) {
                    findViewById<Button>(R.id.btnSubmitFeedback).alpha = 1f
                    findViewById<Button>(R.id.btnSubmitFeedback).isEnabled=true
                } else {
                    findViewById<Button>(R.id.btnSubmitFeedback).isEnabled=false
                    findViewById<Button>(R.id.btnSubmitFeedback).alpha = 0.5f
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }

        }
        // Returns true for every item, so the menu event counts as handled even when it is not the
        // home button.
        return true
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code passed with the chooser. resultCode is not checked, so a
        // cancelled chooser also finishes the screen.
        if (requestCode == 112) {
            finish()
        }
    }
    override fun onBackPressed() {
       finish()
    }
}
