package c.d.b.b.m;

import android.animation.ValueAnimator;
import android.os.Handler;

import com.google.android.material.snackbar.BaseTransientBottomBar;

// Classe che implementa la logica di traslazione della Snackbar. Ascolta le variazioni di valore di un ValueAnimator (usato nelle animazioni di scivolamento) e sposta la vista di conseguenza.
public class b_2 implements ValueAnimator.AnimatorUpdateListener {
    // Riferimento alla Snackbar che deve essere spostata.
    public final BaseTransientBottomBar b;

    // Ultimo spostamento verticale applicato
    public int a;

    public b_2(BaseTransientBottomBar bar) {
        this.b = bar;
        this.a = 0;
    }

    // Metodo chiamato ad ogni frame dell'animazione.
    // Recupera la traslazione verticale corrente (Y) dall'animatore e applica tale valore alla vista della Snackbar.
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values; any other type makes this cast throw
        // ClassCastException.
        int currentTranslation = (int) animator.getAnimatedValue();
        Handler handler = BaseTransientBottomBar.h_2;
        b.c_4.setTranslationY((float) currentTranslation);
        // Keeps the last offset applied, which is 0 until the first frame.
        this.a = currentTranslation;
    }
}
