// Stand-in for Google Play services auth (not available to this build): GoogleAuthUtil. A token is
// issued only for a "com.google" account that the device's AccountManager holds; it reads
// "gtoken-" + URLEncoder.encode(accountName, "UTF-8"), which the replacement server's userinfo
// endpoint decodes back to the account name.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            if (account.name.equals(accountName)) {
                return "gtoken-" + URLEncoder.encode(accountName, "UTF-8");
            }
        }
        throw new GoogleAuthException("BadUsername");
    }
}
