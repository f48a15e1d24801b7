package app.gallery.player;

import android.view.View;

import b.h.j.m;

public class ViewFadeHolder {
    public View view;

    public ViewFadeHolder(View view) {
        this.view = view;
    }

    public static class FadeState {
        public final b.h.j.l animator;
        public PlayerCallback listener;

        public FadeState(ViewFadeHolder holder) {
            animator = b.h.j.j.a(holder.view);

            FadeCallback callback = new FadeCallback(this);

            // animator.a holds a reference that may already be cleared. The callback is registered
            // only while it is still set.
            Object reference = animator.a.get();
            if (reference != null) {
                animator.e((View) reference, callback);
            }
        }
    }

    public static class FadeCallback implements m {
        public FadeState state;

        public FadeCallback(FadeState state) {
            this.state = state;
        }

        @Override
        public void a(View view) {
            if (view != null) {
                PlayerCallback listener = state.listener;
                // listener stays null until assigned after construction. Without it, nothing is
                // hidden. With it, the cast requires a VideoController.FadeListener and then hides
                // controlsLayout with GONE.
                if (listener != null) {
                    ((VideoController.FadeListener) listener).outer.controller.controlsLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void b(View view) {
            if (view != null) {
                state.getClass();
            }
        }

        @Override
        public void c(View view) {
            if (view != null) {
                state.getClass();
            }
        }
    }
}
