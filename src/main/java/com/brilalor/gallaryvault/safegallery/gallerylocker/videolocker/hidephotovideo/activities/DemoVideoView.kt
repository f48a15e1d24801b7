/*
 * Plays the video whose file path comes in the "path" intent extra, full screen with no title bar,
 * in the preview VideoView. Playback starts at once, and a MediaController is attached after the
 * player is prepared. If no path is given, nothing is loaded, but the close button still finishes
 * the screen. onDestroy cancels any pending handler post and hides the controller if one was
 * created.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities

import android.media.MediaPlayer
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R
import widgets.FontTextView

class DemoVideoView : AppCompatActivity() {
    /**
     * Created only when a path is present, so any code outside that branch must check
     * isInitialized first.
     */
    private lateinit var mc: MediaController
    private val handler = android.os.Handler()
    override fun onBackPressed() {
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView below, because Android refuses
        // the request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_demo_video_view)
        var path: String? = intent.getStringExtra("path")

        if (path != null) {
            mc = MediaController(this)
            findViewById<VideoView>(R.id.preview_vv).setVideoPath(path)
            findViewById<VideoView>(R.id.preview_vv).start()
            // The controller is attached only after the player is prepared. show(0) keeps it on
            // screen until it is hidden, and it is posted 500 ms later; leaving the screen drops it.
            findViewById<VideoView>(R.id.preview_vv).setOnPreparedListener(MediaPlayer.OnPreparedListener {
                findViewById<VideoView>(R.id.preview_vv).setMediaController(mc)
                mc.setAnchorView(findViewById<VideoView>(R.id.preview_vv))
                findViewById<VideoView>(R.id.preview_vv).requestFocus()
                handler.postDelayed({
                    mc.show(0)

                }, 500)
            })
        }
        findViewById<FontTextView>(R.id.rlbbtm).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        if (::mc.isInitialized) mc.hide()
        super.onDestroy()
    }
}
