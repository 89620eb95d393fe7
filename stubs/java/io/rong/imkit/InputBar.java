// Stands for the RongCloud SDK (io.rong.imkit.InputBar): the input bar styles.
package io.rong.imkit;

public class InputBar {

    public enum Style {
        /** Input and plugin toggle. */
        STYLE_CONTAINER_EXTENSION,
        /** Input only: no plugin toggle. */
        STYLE_CONTAINER
    }
}
