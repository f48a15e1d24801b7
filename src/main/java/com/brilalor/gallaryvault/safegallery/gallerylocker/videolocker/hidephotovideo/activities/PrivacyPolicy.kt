/*
 * Shows a web page in a WebView, taking the address and the toolbar title from the "URL" and
 * "TITLE" intent extras. JavaScript and automatic image loading are turned on, and
 * UrlOverrideClient keeps link clicks inside the same view.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import app.folderpicker.StoragePermissionActivity
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R

class PrivacyPolicy : StoragePermissionActivity() {
    var url: String? = ""
    var title: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        val intent = intent
        url = intent.getStringExtra("URL").toString()
        title = intent.getStringExtra("TITLE").toString()
        if (url != null || title != null) {
            val toolbar: Toolbar? = findViewById(R.id.webviewtool_bar)
            setupToolbar(toolbar)
            setCustomTitle(title)
            // Set before loadUrl, so links followed from the first page already go through the
            // override client.
            findViewById<WebView>(R.id.mWebView).webViewClient = UrlOverrideClient()
            findViewById<WebView>(R.id.mWebView).settings.loadsImagesAutomatically = true
            findViewById<WebView>(R.id.mWebView).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.mWebView).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            findViewById<WebView>(R.id.mWebView).loadUrl(url)
        }
        findViewById<Toolbar>(R.id.webviewtool_bar).setNavigationOnClickListener { onBackPressed() }
    }

    // Keeps every navigation inside the WebView
    class UrlOverrideClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The page is loaded into this same view, and returning true tells the WebView that
            // the host has handled the request.
            view?.loadUrl(url.toString())
            return true
        }
    }
}
