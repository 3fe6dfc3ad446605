package ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog of one of three types: 1 error, 2 success, 3 warning. The type picks its icon.
 */
public class AlertDialogBuilder {

    public final AlertDialog.Builder builder;
    public AlertDialog dialog;

    public AlertDialogBuilder(Context context, int type) {
        builder = new AlertDialog.Builder(context)
                .setIcon(type == 2 ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, null);
    }

    public AlertDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public void show() {
        dialog = builder.show();
    }
}
