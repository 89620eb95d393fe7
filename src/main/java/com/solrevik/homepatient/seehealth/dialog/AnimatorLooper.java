/*
 * Replays a group of animators together in a loop. Each run builds a new AnimatorSet with this
 * object as its listener, and the end of that set starts the next run. Once stop is called, the
 * current run finishes but no further run is started.
 */
package com.solrevik.homepatient.seehealth.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * Simple control on _repeating_ a set of animations.
 */
class AnimatorLooper extends AnimatorListenerAdapter {

    private Animator[] animators;
    private boolean stopped = false;

    public AnimatorLooper(Animator[] animators) {
        this.animators = animators;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!stopped) playAnimators();
    }

    public void start() {
        playAnimators();
    }

    public void stop() {
        stopped = true;
    }

    private void playAnimators() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(this);
        animatorSet.start();
    }
}
