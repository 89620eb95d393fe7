package com.solrevik.homepatient.config;

/**
 * App-wide flags. ready: the chat screen is in the foreground.
 */
public class AppState {
    public static boolean ready;
}
