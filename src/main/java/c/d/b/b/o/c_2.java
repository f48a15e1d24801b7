package c.d.b.b.o;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

// Classe che gestisce lo stato finale della vista circolare dopo che l'animazione è terminata.
public class c_2 extends AnimatorListenerAdapter {

    // Riferimento alla vista che ha l'effetto di rivelazione circolare.
    public final c.d.b.b.g.c_2 a;

    // Costruttore che riceve il widget rivelatore.
    public c_2(FabTransformationBehavior fabTransformationBehavior, c.d.b.b.g.c_2 revealWidget) {
        this.a = revealWidget;
    }

    // Chiamato al termine dell'animazione di rivelazione.
    // Resetta lo stato di rivelazione della vista.
    @Override
    public void onAnimationEnd(Animator animator) {
        // This runs after the animation ends or is cancelled. The changed reveal info is handed
        // back through setRevealInfo.
        c.d.b.b.g.c_2.e_2 revealInfo = this.a.getRevealInfo();
        revealInfo.c = Float.MAX_VALUE; // Ripristina lo stato della vista per renderla nuovamente interamente visibile
        this.a.setRevealInfo(revealInfo);
    }
}
