/*
 * Wraps an AlertDialog.Builder: title, message and cancelable go to it at once, while button texts
 * and listeners are kept and applied when show runs. The positive text starts as the platform OK
 * string, and a negative button appears only once negativeText is set. Listeners receive this
 * wrapper, so they can call dismiss.
 */
package ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog of one of three types: 1 error, 2 success, 3 warning. The type picks its icon.
 * Without texts of its own it has one OK button.
 */
public class AlertDialogBuilder {

    public interface ButtonListener {
        void onClick(AlertDialogBuilder dialog);
    }

    public final AlertDialog.Builder builder;
    public AlertDialog dialog;
    public String positiveText, negativeText;
    public ButtonListener positiveListener, negativeListener;

    public AlertDialogBuilder(Context context, int type) {
        builder = new AlertDialog.Builder(context)
                .setIcon(type == 2 ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
        positiveText = context.getString(android.R.string.ok);
    }

    public AlertDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setPositiveText(String text) {
        positiveText = text;
        return this;
    }

    public AlertDialogBuilder setNegativeText(String text) {
        negativeText = text;
        return this;
    }

    public AlertDialogBuilder setPositiveListener(ButtonListener listener) {
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeListener(ButtonListener listener) {
        negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public void show() {
        builder.setPositiveButton(positiveText, (d, which) -> {
            if (positiveListener != null) {
                positiveListener.onClick(this);
            }
        });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (d, which) -> {
                if (negativeListener != null) {
                    negativeListener.onClick(this);
                }
            });
        }
        // builder.show creates and shows the dialog, which is kept here for dismiss.
        dialog = builder.show();
    }

    public void dismiss() {
        // Before show, dialog is null and this throws NullPointerException.
        dialog.dismiss();
    }
}
