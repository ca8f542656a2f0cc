package com.eldenia.slovaizslovaclassic.ui;

/** Runs once the ad gate lets an action go on. */
public interface Callback {
    /**
     * It has a single method, so callers can pass a lambda.
     */
    void onFinished();
}
