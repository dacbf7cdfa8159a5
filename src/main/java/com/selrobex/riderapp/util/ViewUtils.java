/*
 * Deprecated helpers that find a view by id under a root and set its text, visibility, enabled
 * state or focus, returning the view found. Four of the five return null and change nothing when
 * the id is not found.
 */
package com.selrobex.riderapp.util;

import android.view.View;
import android.widget.TextView;

@Deprecated
public class ViewUtils {

    public static TextView setTextOrHide(View root, int textView, CharSequence text) {
        TextView textViewView = (TextView) root.findViewById(textView);
        if (textViewView == null) {
            return null;
        }

        // A null text hides the view with GONE; an empty string still shows it.
        if (text != null) {
            textViewView.setText(text);
            textViewView.setVisibility(View.VISIBLE);
        } else {
            textViewView.setVisibility(View.GONE);
        }

        return textViewView;
    }

    public static TextView setText(View root, int textViewId, CharSequence text) {
        TextView textView = (TextView) root.findViewById(textViewId);
        if (textView != null) {
            textView.setText(text);
        }
        return textView;
    }

    public static View setVisible(View root, int viewId, boolean visible) {
        View view = root.findViewById(viewId);
        if (view != null) {
            // Hidden views use GONE, so they also take up no layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    public static View setEnabled(View root, int viewId, boolean enabled) {
        View view = root.findViewById(viewId);
        if (view != null) {
            view.setEnabled(enabled);
        }
        return view;
    }

    public static View requestFocusById(View root, int viewId) {
        // A missing id leaves view null, and requestFocus then throws NullPointerException.
        View view = root.findViewById(viewId);
        view.requestFocus();
        return view;
    }
}
