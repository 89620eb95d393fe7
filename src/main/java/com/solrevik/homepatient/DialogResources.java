package com.solrevik.homepatient;

/**
 * Attribute arrays of the loading dialog's views.
 */
public class DialogResources {
    public static class Styleable {
        /** Index 3 is the spot count. */
        public static final int[] e_Dialog = R.styleable.e_Dialog;
    }
}
