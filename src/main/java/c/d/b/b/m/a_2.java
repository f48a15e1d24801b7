package c.d.b.b.m;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

// Classe che gestisce l'animazione di chiusura (dismiss) della Snackbar. Estende AnimatorListenerAdapter per reagire agli eventi di inizio e fine animazione.
public class a_2 extends AnimatorListenerAdapter {

    // Riferimento alla Snackbar da chiudere.
    public final BaseTransientBottomBar b;

    // Codice che indica la modalità di chiusura.
    public final int a;

    // Costruttore che riceve la barra e il modo in cui è stata chiusa la Snackbar.
    public a_2(BaseTransientBottomBar bar, int dismissEvent) {
        // The dismiss code is stored unchanged and is used only when the animation ends, so it
        // must be fixed when the listener is built.
        this.b = bar;
        this.a = dismissEvent;
    }

    // Chiamato al termine dell'animazione di chiusura. Passa il codice di chiusura alla barra.
    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so the bar gets the code even when the
        // animation is interrupted.
        this.b.e(a);
    }

    // Chiamato all'inizio dell'animazione di chiusura. Gestisce l'animazione di dissolvenza del contenuto.
    // Anima la scomparsa graduale delle viste del contenuto (messaggio e azione, se visibile).
    @Override
    public void onAnimationStart(Animator animation) {
        ((SnackbarContentLayout)this.b.d).b_4
                .setAlpha(1.0f);
        ((SnackbarContentLayout)this.b.d).b_4
                .animate()
                .alpha(0.0f)
                .setDuration(180)
                .setStartDelay(0)
                .start();

        // The action view fades only while it is visible, and a hidden one keeps its alpha. Both
        // fades start from alpha 1 and last 180 ms.
        if (((SnackbarContentLayout)this.b.d).c_4
                .getVisibility() == View.VISIBLE) {
            ((SnackbarContentLayout)this.b.d).c_4
                    .setAlpha(1.0f);
            ((SnackbarContentLayout)this.b.d).c_4
                    .animate()
                    .alpha(0.0f)
                    .setDuration(180)
                    .setStartDelay(0)
                    .start();
        }
    }
}
