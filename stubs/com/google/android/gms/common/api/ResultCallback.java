// Stand-in for Google Play services' ResultCallback (Play Games is not available here).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
