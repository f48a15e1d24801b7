/*
 * Sizes a video surface for a scale mode such as "Fit Screen", "Stretch" or "100%", given the
 * available area, the screen orientation and the video's dimensions. setVideoLayout computes a
 * Size and stores it. It then writes the Size into the view's layout params with width and height
 * swapped, fixes the surface buffer to the video's own dimensions and makes the view visible.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.gallery.player.Size;

public class VaultVideoPlayerSurfaceView extends SurfaceView {
    /**
     * This holds the last computed size. Its width goes to the layout height and its height goes
     * to the layout width.
     */
    public Size videoSize;
    public ViewGroup.LayoutParams layoutParams;
    public int maxHeight;
    public int maxWidth;
    public int minHeight;
    public int minWidth;
    public int zoomPercentage;

    public VaultVideoPlayerSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        maxHeight = -1;
        maxWidth = -1;
        minHeight = -1;
        minWidth = -1;
        zoomPercentage = -1;
    }

    /**
     * Returns video width over height on a portrait screen and height over width on a landscape
     * screen. For example, a 1920x1080 video gives about 1.78 in portrait and 0.5625 in landscape.
     */
    public final float getAspectRatio(int i, int i2) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int i3 = displayMetrics.widthPixels;
        int i4 = displayMetrics.heightPixels;
        return i3 < i4 ? ((float) i) / ((float) i2) : ((float) i2) / ((float) i);
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public int getMinHeight() {
        return this.minHeight;
    }

    public int getMinWidth() {
        return this.minWidth;
    }

    public int getZoomPercentage() {
        return this.zoomPercentage;
    }

    public void setVideoLayout(float areaWidth, float areaHeight, int videoWidth, int videoHeight, String mScaleType) {

        Size size = new Size();
        String fitScreen = "Fit Screen";
        String zoomMode = null;
        // "100%" is laid out like "Fit Screen" and then scaled down below
        if(mScaleType == "100%") {
            zoomMode = mScaleType;
            mScaleType = fitScreen;
        }
        // If either video dimension is zero or negative, none of the sizing runs and the Size is
        // applied exactly as constructed.
        if(videoWidth > 0 && videoHeight > 0) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            // This evaluates to 0 for any density, so subtracting margin below leaves the values
            // unchanged.
            int margin = (int) (getContext().getResources().getDisplayMetrics().density * 0.0f);

            float ratio = this.getAspectRatio(videoWidth, videoHeight);
            // "Stretch" puts the screen height into size.width and the screen width into
            // size.height. After the final swap, the layout is exactly screen width by screen
            // height.
            if(mScaleType == "Stretch") {
                size.width = screenHeight;
                size.height = screenWidth;
            }
            else if(screenWidth < screenHeight) {
                if(videoWidth > videoHeight) {
                    if(mScaleType != "Fit Screen") {
                        size.width = screenHeight;
                        size.height = ((int) (((float) screenHeight) * ratio));
                    }
                    else {
                        // For a landscape video on a portrait screen, Fit Screen computes
                        // fitHeight = areaWidth / ratio. For example, a 1080x1800 area with ratio
                        // 1.78 gives about 607, which fits, so the layout is 1080 wide and 607
                        // tall.
                        float fitHeight = areaWidth / ratio;
                        // If that height is taller than the area, the area height is used as the
                        // layout height and the layout width becomes areaHeight times the ratio.
                        if(fitHeight > areaHeight) {
                            size.width = ((int) areaHeight);
                            size.height = ((int) (areaHeight * ratio));
                        }
                        else {
                            size.width = ((int) fitHeight);
                            size.height = ((int) areaWidth);
                        }
                    }
                }
                else if(videoWidth <= videoHeight) {
                    if (mScaleType != "Fit Screen") {
                        size.width = screenHeight;
                        size.height = ((int) (((float) screenHeight) * ratio));
                    } else {
                        // For a portrait video on a portrait screen, Fit Screen computes fitWidth
                        // = areaHeight * ratio. For example, a 1080x1920 video (ratio 0.5625) in a
                        // 1080x1800 area gives 1012.5, so the layout is 1012 wide and 1800 tall.
                        float fitWidth = areaHeight * ratio;
                        if (fitWidth > areaWidth) {
                            // When that is too wide, the area width sets the layout width and the
                            // layout height becomes areaWidth / ratio.
                            size.width = ((int) (areaWidth / ratio));
                            size.height = ((int) areaWidth);
                        } else {
                            size.width = ((int) areaHeight);
                            size.height = ((int) fitWidth);
                        }
                    }
                }
                }

            else if(screenWidth > screenHeight) {
                if(videoWidth > videoHeight) {
                    // Here ratio is height over width, so scaled is the video's height at full
                    // screen width. For example, a 2340x1080 screen and a 1920x1080 video give
                    // 1316, so difference is -236.
                    float scaledSize = (float) screenWidth * ratio;
                    int scaled = (int) scaledSize;
                    int difference = screenHeight - scaled;
                    if (mScaleType != "Fit Screen") {
                        // The sign factor turns a negative difference into +1.5 times its size, so
                        // the example gives size.width 354 + 1316 = 1670 and size.height 1670 /
                        // 0.5625 ≈ 2968.
                        size.width = ((int) ((difference < 0 ? -1 : 1) * 1.5 * difference + scaled));
                        size.height = ((int) (size.width / ratio));

                    } else if (scaledSize <= videoHeight) {
                        // Fit Screen, when the scaled height is no more than the video's own
                        // height, uses the screen height for the layout height.
                        size.width = screenHeight - margin;
                        size.height = ((int) (size.width / ratio));
                    } else {
                        // In the example, 1316 exceeds 1080, so the else branch runs and gives
                        // size.height 2340 - 236 = 2104 and size.width -354 + 1316 = 962.
                        if (scaled < screenHeight) {
                            size.width = scaled;
                            size.height = screenWidth;
                        } else {
                            size.height = (screenWidth + difference);
                            size.width = ((int) (difference * 1.5 + scaled));
                        }
                    }
                }
                else if(videoWidth >= videoHeight) {
                    // This runs only for square video, because wider video took the branch above,
                    // and both sides become the screen height.
                    size.width = (screenHeight - margin);
                    size.height = size.width;
                }
                else if(mScaleType != "Fit Screen") {
                    // For a portrait video on a landscape screen in modes other than Fit Screen,
                    // the layout width is the screen width and the layout height is the screen
                    // width times ratio.
                    size.width = ((int) (((float) screenWidth) * ratio));
                    size.height = screenWidth;
                }
                else {
                    // For example, a 1080x1920 video on a 1080-high landscape screen gets a layout
                    // height of 1080 and a layout width of 1080 / 1.78 ≈ 607.
                    size.width = (screenHeight - margin);
                    size.height = ((int) (size.width / ratio));
                }
                }
            // The "100%" pass then shrinks the Fit Screen size. On a landscape screen it halves
            // one side and recomputes the other from the ratio.
            if(zoomMode == "100%") {
                if(videoWidth > videoHeight) {
                    if(screenWidth > screenHeight) {
                        size.height /= 2;
                        size.width = ((int) (size.height * ratio));
                    }
                    else {
                        // On a portrait screen the new length comes from the area instead, so
                        // areaWidth 1080 gives 1080 / 1.5 = 720.
                        size.height = ((int) (areaWidth / 1.5));
                        size.width = ((int) (size.height / ratio));
                    }
                }
                else if(screenWidth > screenHeight) {
                    size.width /= 2;
                    size.height = ((int) (size.width / ratio));
                }
                else {
                    size.width = ((int) (areaHeight / 1.5));
                    size.height = ((int) (size.width * ratio));
                }
            }

        }
        this.videoSize = size;
        // This needs layout params to be set already, for example by XML inflation. With none, the
        // writes below would throw.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        this.layoutParams = params;
        params.height = this.videoSize.width;
        params.width = this.videoSize.height;
        this.setLayoutParams(params);

        // The surface buffer keeps the video's native size and is scaled to fit the view, so only
        // the layout size decides the size shown on screen.
        this.getHolder().setFixedSize(videoWidth, videoHeight);
        this.setVisibility(View.VISIBLE);
    }
}
