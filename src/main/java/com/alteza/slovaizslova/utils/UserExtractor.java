/*
 * Finds the user's email among the device's accounts of the Google type and caches the first match
 * in a static field, so later calls skip the account lookup. When no match exists it returns the
 * UNKNOWN_USER marker and caches nothing, so the lookup runs again on the next call.
 */
package com.alteza.slovaizslova.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class UserExtractor {

    private static String userEmail = null;

    public final static String UNKNOWN_USER = "unknown";

    public static String getUserEmail(Context context) {
        if (userEmail != null) {
            return userEmail;
        }

        final AccountManager accountManager = AccountManager.get(context);
        final Account[] accountsArray = accountManager.getAccountsByType("com.google");
        List<String> possibleEmails = new LinkedList<String>();

        for (Account account : accountsArray) {
            // TODO: Check possibleEmail against an email regex or treat
            // account.name as an email address only for certain account.type values.
            String possibleEmail = account.name;
            // Only names with the Gmail suffix are kept, so other names on the same account type
            // are skipped.
            if (possibleEmail.endsWith("@gmail.com")) {
                possibleEmails.add(possibleEmail);
            }
        }

        if (!possibleEmails.isEmpty()) {
            // The first collected address wins, in the order the account manager returned the
            // accounts.
            userEmail = possibleEmails.get(0);
            return userEmail;
        } else {
            return UNKNOWN_USER;
        }
    }
}
