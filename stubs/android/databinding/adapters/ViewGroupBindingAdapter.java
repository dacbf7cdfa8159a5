// Stand-in for android.databinding.adapters.ViewGroupBindingAdapter of the data-binding adapters 3.x (no
// registry serves it): whether a ViewGroup animates its layout changes.
package android.databinding.adapters;

import android.animation.LayoutTransition;
import android.view.ViewGroup;

public class ViewGroupBindingAdapter {

    public static void setAnimateLayoutChanges(ViewGroup view, boolean animate) {
        view.setLayoutTransition(animate ? new LayoutTransition() : null);
    }
}
