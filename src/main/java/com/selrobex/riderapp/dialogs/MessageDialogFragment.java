/*
 * Shows the app's dialogs: a layout-driven message fragment configured through the TEMPLATE,
 * TITLE, MESSAGE and DISMISSIBLE argument keys, plus builder-made confirmation and alert dialogs
 * and a progress dialog factory. showMessage writes these keys into a Bundle and shows the
 * fragment, and onCreateView later reads the same keys back, so the names written and read must
 * match. showMessage, showConfirmation and showAlert first pass through canShow, which drops the
 * request without notice when a BookingActivity is not resumed. createProgressDialog returns a
 * dialog that is not yet shown, and the caller must show and dismiss it.
 */
package com.selrobex.riderapp.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.util.ResourceUtils;
import com.selrobex.riderapp.util.ResultCallback;
import com.selrobex.riderapp.util.ViewUtils;

public class MessageDialogFragment extends DialogFragment {

    /**
     * Created lazily by getDismissListener and then reused, so the root view and the OK button
     * share one listener instance.
     */
    private View.OnClickListener dismissListener;

    private void dismissDialog(View view) {
        dismiss();
    }

    private View.OnClickListener getDismissListener() {
        if (dismissListener == null) {
            // The method reference ignores the clicked view, so any view it is attached to closes
            // the whole dialog.
            dismissListener = this::dismissDialog;
        }
        return dismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();
        // When the dialog has no window, returning null leaves the fragment with no content view
        // at all.
        if (window == null) return null;
        // The transparent window background leaves the inflated layout as the only visible
        // background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // TEMPLATE selects the layout to inflate, and the dark success layout is used when the key
        // is absent.
        final View view = inflater.inflate(getArguments().getInt("TEMPLATE", R.layout.dialog_fragment_dark_success), container, false);

        final String title = getArguments().getString("TITLE");
        final String message = getArguments().getString("MESSAGE");
        ViewUtils.setTextOrHide(view, R.id.dialog_title, title);
        ViewUtils.setTextOrHide(view, R.id.dialog_message, message);

        // DISMISSIBLE defaults to true when absent. When it is true, a tap anywhere on the root
        // view closes the dialog. setCancelable follows the same flag, so when it is false the
        // back key and outside touches no longer close the dialog.
        final boolean dismissible = getArguments().getBoolean("DISMISSIBLE", true);
        if (dismissible) {
            view.setOnClickListener(getDismissListener());
        }
        setCancelable(dismissible);

        // dialog_ok is optional in a template. When it is present it always dismisses, even for a
        // non-dismissible dialog, and it is then the user's remaining way to close it.
        final View okButton = view.findViewById(R.id.dialog_ok);
        if (okButton != null) {
            okButton.setOnClickListener(getDismissListener());
        }

        return view;
    }

    /**
     * Shows a non-dismissible generic dialog message
     */
    public static void showMessage(Activity activity, String title, String message) {
        // Nothing is shown when canShow rejects the activity, and the caller is not told.
        if (!canShow(activity)) return;

        final MessageDialogFragment dialog = new MessageDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("TEMPLATE", R.layout.dialog_fragment_white_bb);
        args.putBoolean("DISMISSIBLE", false);
        args.putString("TITLE", title);
        args.putString("MESSAGE", message);
        dialog.setArguments(args);
        // Shown under the fixed tag "dialog"; each call adds a new fragment, so repeated calls can
        // stack several dialogs.
        dialog.show(activity.getFragmentManager(), "dialog");
    }

    /**
     * Both buttons report to cb: confirm calls onSuccess(null) and cancel calls onFailure(null).
     * No cancel listener is set, so closing the dialog with back or an outside touch calls
     * neither.
     */
    public static void showConfirmation(Activity activity, String title, String message, String confirmText, String cancelText, ResultCallback<Void> cb) {
        if (!canShow(activity)) return;

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, (dialogInterface, i) -> onPositiveClicked(cb, dialogInterface, i))
                .setNegativeButton(cancelText, (dialogInterface, i) -> onNegativeClicked(cb, dialogInterface, i))
                .show();
    }

    private static void onPositiveClicked(ResultCallback<Void> cb, DialogInterface dialogInterface, int i) {
        cb.onSuccess(null);
    }

    private static void onNegativeClicked(ResultCallback<Void> cb, DialogInterface dialogInterface, int i) {
        cb.onFailure(null);
    }

    /**
     * The OK button has a null listener, so the builder's default click handling simply closes the
     * dialog.
     */
    public static void showAlert(Activity activity, String title, String message) {
        if (!canShow(activity)) return;

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Only a BookingActivity is checked, and it must report isResumed(). Any other activity, and
     * also null (where instanceof is false), passes.
     */
    private static boolean canShow(Activity activity) {
        if (activity instanceof BookingActivity) {
            final BookingActivity bookingActivity = (BookingActivity) activity;
            if (!bookingActivity.isResumed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds an indeterminate, non-cancelable progress dialog without showing it. An id of 0 skips
     * that part, because 0 is never a valid resource id; for example, createProgressDialog(ctx, 0,
     * msgId) gives a dialog with a message and no title.
     */
    public static ProgressDialog createProgressDialog(Context context, int titleId, int msgId) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        if (titleId != 0) {
            progressDialog.setTitle(titleId);
        }
        if (msgId != 0) {
            // The message text is resolved through ResourceUtils, not the passed context, while
            // the title id goes to setTitle directly.
            progressDialog.setMessage(ResourceUtils.getString(msgId));
        }
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

}
