/*
 * Test helpers that read what a user sees on a dialog, tap a dialog's action found by its text,
 * and find a wheel item by its text prefix. texts and tapText both start from the dialog window's
 * decor view. tapText searches it depth-first with find and fails the test when no clickable view
 * matches.
 */
package com.selrobex.riderapp.auth;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrobex.riderapp.AppHost;

import java.util.ArrayList;
import java.util.List;

/** What a user reads on a dialog and a wheel, and tapping a dialog's action by its text. */
final class Ui {

    private Ui() {
    }

    static List<String> texts(Dialog dialog) {
        // A null dialog, meaning none is shown, gives an empty list, so callers can assert on its
        // contents without a null check.
        return dialog == null ? new ArrayList<>() : AppHost.visibleTexts(dialog.getWindow().getDecorView());
    }

    static void tapText(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the dialog");
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters of the shown CharSequence, so styled or spanned
        // text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // the tap lands on the first clickable view holding the text
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v;
                }
            }
        }
        // Children are searched in index order, so with several matches the first in depth-first
        // order wins. A matching TextView with no clickable ancestor does not stop the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The position of the wheel's first item whose text starts with the prefix. */
    @SuppressWarnings("unchecked")
    static int itemStartingWith(RecyclerView wheel, String prefix) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = wheel.getAdapter();
        // One holder, made with the view type of position 0, is rebound for each position, and its
        // item view is cast to TextView. Binding reads every item's text without scrolling the
        // wheel, so items off screen are checked too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(wheel, adapter.getItemViewType(0));
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(holder, i);
            if (((TextView) holder.itemView).getText().toString().startsWith(prefix)) {
                return i;
            }
        }
        throw new AssertionError("no wheel item starts with " + prefix);
    }
}
