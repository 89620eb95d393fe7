/*
 * Thin fluent wrapper over AlertDialog.Builder that also owns one EditText. Each setter forwards
 * its call and returns the wrapper. setInputVisible decides whether that EditText becomes the
 * dialog's content, and getInputText reads it, typically from a button listener. Call the setters
 * before create.
 */
package com.solrevik.homepatient.seehealth.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

/**
 * A question dialog with an optional input box.
 */
public class InputDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;
        /**
         * Made once per Builder, so getInputText reads the same box that the dialog shows.
         */
        private final EditText input;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
            input = new EditText(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setInputVisible(boolean visible) {
            // Passing null removes a view set earlier, which leaves only the title, message and
            // buttons.
            builder.setView(visible ? input : null);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * The Editable is live, so it returns whatever the box holds at call time.
         */
        public Editable getInputText() {
            return input.getText();
        }

        public Dialog create() {
            return builder.create();
        }
    }
}
