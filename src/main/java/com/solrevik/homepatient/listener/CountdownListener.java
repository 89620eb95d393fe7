package com.solrevik.homepatient.listener;

/**
 * Told each second of LoginActivity's SMS countdown how many seconds are left.
 */
public interface CountdownListener {
    void onCountdown(int secondsLeft);
}
