/*
 * The builder stores texts and listeners; create inflates dialog_tip, fills its title and message,
 * and wires the two buttons to their listeners with the matching DialogInterface button constant.
 * A click does not dismiss the dialog here, so a listener that wants it closed must dismiss the
 * dialog it receives.
 */
package com.solrevik.homepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.solrevik.homepatient.R;

/**
 * A small alert dialog: title, message, a negative and a positive button whose listeners get
 * the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public static class CustomDialogBuilder {
        private final Context context;
        private String title, message, negativeText, positiveText;
        private DialogInterface.OnClickListener negativeListener, positiveListener;

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }

        public CustomDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CustomDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CustomDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current builder values; a title or message never
         * set is passed as null, which a TextView shows as empty text.
         */
        public Dialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            View view = View.inflate(context, R.layout.dialog_tip, null);
            ((TextView) view.findViewById(R.id.title)).setText(title);
            ((TextView) view.findViewById(R.id.tips)).setText(message);
            bind(dialog, (TextView) view.findViewById(R.id.cancel), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bind(dialog, (TextView) view.findViewById(R.id.conform), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(view);
            return dialog;
        }

        private void bind(final Dialog dialog, TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
            // A null button text keeps the label from the layout.
            if (text != null)
                button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with no listener does nothing when clicked, not even closing the
                    // dialog.
                    if (listener != null)
                        listener.onClick(dialog, which);
                }
            });
        }
    }
}
