// Stand-in for Play Services' Task: the work is already done when the task is handed out.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        // Calls the listener before returning; Play services posts it to the main thread.
        listener.onSuccess(result);
        return this;
    }
}
