package com.solrevik.homepatient.config;

/**
 * App-wide flags. chatInForeground: the chat screen is in the foreground.
 */
public class AppState {
    public static boolean chatInForeground;
}
