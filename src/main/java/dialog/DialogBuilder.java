/*
 * Builds and shows an AlertDialog with a coloured header that can hold an icon, plus a positive
 * button and an optional negative one with coloured text. Title, message and cancelable go
 * straight into the wrapped AlertDialog.Builder. Colours, texts, icon, style and callbacks are
 * kept in fields and read only when show runs, so they must be set before it.
 */
package dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * Popups with a coloured header holding an icon, a title, a message and two coloured buttons.
 */
public final class DialogBuilder {

    public static class PopupBuilder {
        public final Context context;
        public final AlertDialog.Builder builder;
        public int headerColor, positiveColor, negativeColor;
        public String positiveText, negativeText;
        public Drawable icon;
        public IconVisibility iconVisibility = IconVisibility.Gone;
        public DialogStyle style = DialogStyle.POP;
        public DialogCallback positiveCallback, negativeCallback;

        public PopupBuilder(Context context) {
            this.context = context;
            builder = new AlertDialog.Builder(context);
        }

        public PopupBuilder setHeaderColor(int color) {
            headerColor = color;
            return this;
        }

        public PopupBuilder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public PopupBuilder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public PopupBuilder setPositiveText(String text) {
            positiveText = text;
            return this;
        }

        public PopupBuilder setPositiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public PopupBuilder setNegativeText(String text) {
            negativeText = text;
            return this;
        }

        public PopupBuilder setNegativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public PopupBuilder setStyle(DialogStyle style) {
            this.style = style;
            return this;
        }

        public PopupBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public PopupBuilder setIcon(Drawable icon, IconVisibility visibility) {
            this.icon = icon;
            iconVisibility = visibility;
            return this;
        }

        public PopupBuilder setPositiveCallback(DialogCallback callback) {
            positiveCallback = callback;
            return this;
        }

        public PopupBuilder setNegativeCallback(DialogCallback callback) {
            negativeCallback = callback;
            return this;
        }

        public AlertDialog show() {
            LinearLayout header = new LinearLayout(context);
            header.setGravity(Gravity.CENTER);
            header.setBackgroundColor(headerColor);
            // Converts 16 dp to pixels: at density 2.0 the header gets 32 px of padding on every
            // side.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            header.setPadding(padding, padding, padding, padding);
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            // The icon stays hidden unless setIcon was given Visible, since the default is Gone.
            iconView.setVisibility(iconVisibility == IconVisibility.Visible ? View.VISIBLE : View.GONE);
            header.addView(iconView);
            builder.setView(header);
            // The positive button is always added, the negative one only when negativeText is not
            // null. Either click runs its callback, if one is set, and the dialog then closes as
            // AlertDialog buttons do.
            builder.setPositiveButton(positiveText, (dialog, which) -> run(positiveCallback));
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, (dialog, which) -> run(negativeCallback));
            }
            AlertDialog dialog = builder.create();
            // The animation is set before show so that it applies to the window's entrance.
            if (style == DialogStyle.POP) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            dialog.show();
            // Button colours are set after show, because getButton returns null until the dialog
            // is shown. A colour never set stays 0, which as an ARGB value is fully transparent;
            // the same holds for headerColor.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(positiveColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(negativeColor);
            return dialog;
        }

        private static void run(DialogCallback callback) {
            if (callback != null) {
                callback.onAction();
            }
        }
    }

    /**
     * Cannot be instantiated; the class only holds PopupBuilder.
     */
    private DialogBuilder() {
    }
}
