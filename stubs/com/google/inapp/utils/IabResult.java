// Stand-in for the in-app billing helper's IabResult (Google Play billing is not available here).
package com.google.inapp.utils;

public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
