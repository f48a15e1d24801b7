/*
 * Turns touch gestures on the video player into actions on the VideoController that the
 * SwipeController field must hold. A single tap toggles the controls, or, while the player is
 * locked, only shows them for five seconds. A mostly horizontal drag of more than 60 pixels seeks
 * by 800 ms, forward when the finger moves right. A mostly vertical drag of more than 60 pixels
 * becomes a fraction of the screen height, which is passed to handleSwipe with 1 for the left half
 * and 2 for the right half. Screen size is read fresh from the WindowManager on each use.
 */
package app.gallery.player;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;

public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    public Context context;
    public SwipeController controller;

    public GestureHandler(Context context, SwipeController controller) {
        this.context = context;
        this.controller = controller;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        VideoController controller = (VideoController) this.controller;

        // Handle the tap event
        if (controller.locked)
        {
            controller.controlsView.setVisibility(View.VISIBLE);
            // A locked player never toggles its controls. The HideControlsTask hides them again
            // after 5000 ms, and each tap posts a new task.
            new Handler().postDelayed(new HideControlsTask(controller), 5000);
        } else
        {
            controller.toggleControls();
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Both distances are measured from the gesture's first touch, not the last scroll event,
        // so they keep growing through the drag, e.g. starting at x=500 and now at x=600 gives
        // -100. Every onScroll call past the threshold seeks again, so a long drag steps
        // repeatedly.
        final float distance = (e1.getRawX() - e2.getRawX()) ;
        final float distanceY2 = (e1.getRawY() - e2.getRawY());

        if (Math.abs(distance) > Math.abs(distanceY2)) {

            if (Math.abs(distance) > 60) {


            // A negative distance means the finger moved right, which gives 1 and a forward step.
            // A leftward move gives 0 and a backward step.
            int times = distance < 0 ? 1 : 0;


                VideoController mViewPlayerRef = (VideoController) this.controller;
            if (!mViewPlayerRef.locked) {
                if (mViewPlayerRef.isReady) {
                    if (times != 0) {
                        if (mViewPlayerRef.listener != null) {
                            mViewPlayerRef.seeking = true;
                            // The current position plus 800 ms, e.g. 10000 becomes 10800. The
                            // controller turns this into a progress value against the duration.
                            final int skipMs = (int) (((VideoPlayerActivity) mViewPlayerRef.listener).getPlayerPosition() + 800L);
                            ((VideoPlayerActivity) mViewPlayerRef.listener).seekTo(skipMs);
                            mViewPlayerRef.pauseForSeek();
                            mViewPlayerRef.updateProgress(mViewPlayerRef.calculateSeekPosition(skipMs, ((VideoPlayerActivity) mViewPlayerRef.listener).getPlayerDuration()));
                            if (mViewPlayerRef.wasPlaying && !mViewPlayerRef.seeking) {
                                mViewPlayerRef.resumeAfterSeek();
                            }
                        }
                    } else {
                        if (mViewPlayerRef.listener != null) {
                            mViewPlayerRef.seeking = true;
                            // The current position minus 800 ms, e.g. 10000 becomes 9200.
                            final int skipMs = (int) (((VideoPlayerActivity) mViewPlayerRef.listener).getPlayerPosition() - 800L);
                            ((VideoPlayerActivity) mViewPlayerRef.listener).seekTo(skipMs);
                            mViewPlayerRef.pauseForSeek();
                            mViewPlayerRef.updateProgress(mViewPlayerRef.calculateSeekPosition(skipMs, ((VideoPlayerActivity) mViewPlayerRef.listener).getPlayerDuration()));
                            if (mViewPlayerRef.wasPlaying && !mViewPlayerRef.seeking) {
                                mViewPlayerRef.resumeAfterSeek();
                            }
                        }
                    }
                }
            }

            return true;
            }
        } else
        {
            if (Math.abs(distanceY2) > 60) {
                    // 2.5/5 is half the screen width. A touch starting exactly on the middle
                    // matches neither branch and falls through to the final return.
                    if(e1.getX() < getScreenWidth(context) * 2.5/5)
                    {
                        // An upward drag gives a positive fraction, e.g. 300 px on a screen 1920
                        // px high gives 0.15625.
                        float distance2 = distanceY2 / getScreenHeight(context);
                        ((VideoController) this.controller).handleSwipe(distance2, 1);
                        return true;
                    } else if(e1.getX() > getScreenWidth(context) * 2.5/5)
                    {
                        float distance2 = distanceY2 / getScreenHeight(context);
                        ((VideoController) this.controller).handleSwipe(distance2, 2);
                    }
            }
        }
        return true;
    }

        /**
         * Height in pixels of the default display, as reported by its DisplayMetrics.
         */
        public static int getScreenHeight(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }

        public static int getScreenWidth(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }

}
