package c.d.b.b.o;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.transformation.FabTransformationBehavior;

// Classe che mostra e poi rimuove l'overlay sulla vista a rivelazione circolare durante l'animazione di trasformazione del FloatingActionButton (FAB).
public class b_2 extends AnimatorListenerAdapter {

    // Riferimento alla vista con l'effetto di rivelazione circolare.
    public final c.d.b.b.g.c_2 a;

    // Il Drawable mostrato come overlay durante la trasformazione.
    public final Drawable b;

    public b_2(FabTransformationBehavior fabTransformationBehavior, c.d.b.b.g.c_2 revealWidget, Drawable overlayDrawable) {
        this.a = revealWidget;
        this.b = overlayDrawable;
    }

    // Chiamato all'inizio dell'animazione di trasformazione
    // Imposta il Drawable come overlay della vista, così resta visibile mentre l'animazione è in corso.
    @Override
    public void onAnimationStart(Animator animator) {
        // The overlay is set at start, not in the constructor, so it shows only while the
        // animation runs.
        this.a.setCircularRevealOverlayDrawable(this.b);
    }

    // Chiamato al termine dell'animazione di trasformazione: rimuove l'overlay.
    @Override
    public void onAnimationEnd(Animator animator) {
        // This also runs after a cancel, so the overlay is cleared even when the animation is
        // interrupted.
        this.a.setCircularRevealOverlayDrawable((Drawable)null);
    }
}
