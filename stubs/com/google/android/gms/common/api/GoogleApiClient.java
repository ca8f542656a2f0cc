// Stand-in for Google Play services' GoogleApiClient: connecting signs in at once as the device's first Google account.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class GoogleApiClient {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }

    private final Context context;
    private String accountName;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public void connect() {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        // Connects at once, even with no Google account (empty name), while the real connect() is
        // asynchronous and reports through callbacks.
        accountName = accounts.length > 0 ? accounts[0].name : "";
    }

    public void disconnect() {
        accountName = null;
    }

    public boolean isConnected() {
        return accountName != null;
    }

    public String getAccountName() {
        return accountName;
    }
}
