/*
 * Layout inflater factory that routes every inflated tag through the activity's AppCompat
 * delegate.
 */
package app.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity's layout factory. It is installed before AppCompat's own, so it hands every view
 * to the AppCompat delegate, which makes the AppCompat widgets and tints them.
 */
public class AppCompatLayoutFactory implements LayoutInflater.Factory {
    private final AppCompatActivity activity;

    public AppCompatLayoutFactory(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // A null parent is passed to the delegate. If the delegate returns null for a tag,
        // LayoutInflater falls back to creating that view itself.
        return activity.getDelegate().createView(null, name, context, attrs);
    }
}
