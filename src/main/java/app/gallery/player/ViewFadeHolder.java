/*
 * Links a view's property animator to a player callback, so that the end of an animation can hide
 * the controls layout. FadeState starts ViewCompat.animate on the held view and registers a
 * FadeCallback that points back at the state. The callback reads the state's listener only when an
 * animation ends. While that listener is null, the end does nothing. Any listener that is set must
 * be a VideoController.FadeListener, whose controller's controlsLayout is then set to GONE.
 */
package app.gallery.player;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class ViewFadeHolder {
    public View view;

    public ViewFadeHolder(View view) {
        this.view = view;
    }

    public static class FadeState {
        public final ViewPropertyAnimatorCompat animator;
        public PlayerCallback listener;

        public FadeState(ViewFadeHolder holder) {
            animator = ViewCompat.animate(holder.view);

            FadeCallback callback = new FadeCallback(this);

            // setListener registers the callback only while the animator's view is still set.
            animator.setListener(callback);
        }
    }

    public static class FadeCallback implements ViewPropertyAnimatorListener {
        public FadeState state;

        public FadeCallback(FadeState state) {
            this.state = state;
        }

        @Override
        public void onAnimationEnd(View view) {
            if (view != null) {
                PlayerCallback listener = state.listener;
                if (listener != null) {
                    ((VideoController.FadeListener) listener).outer.controller.controlsLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onAnimationStart(View view) {
            if (view != null) {
                state.getClass();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            if (view != null) {
                state.getClass();
            }
        }
    }
}
