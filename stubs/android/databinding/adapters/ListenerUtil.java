// Stand-in for android.databinding.adapters.ListenerUtil of the data-binding adapters 3.x (no registry
// serves it): remembers the listener a binding adapter put on a view, under a view tag key.
package android.databinding.adapters;

import android.view.View;

public class ListenerUtil {

    /** Stores {@code listener} on {@code view} under {@code listenerResourceId}; returns the one stored before. */
    @SuppressWarnings("unchecked")
    public static <T> T trackListener(View view, T listener, int listenerResourceId) {
        T oldValue = (T) view.getTag(listenerResourceId);
        view.setTag(listenerResourceId, listener);
        return oldValue;
    }
}
