// Stand-in for Google Play services' sign-in API (Auth.GoogleSignInApi), which no registry serves
// here. Sign-in answers with one local account taken from settings; there is no Google server.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * getSignInIntent makes the Intent of the sign-in screen (GoogleSignInActivity) carrying the local
 * account, read from the system properties local.account.name, local.account.email and
 * local.account.id; the app starts it for result, and getSignInResultFromIntent reads the account
 * back out of the result Intent (no account, e.g. a cancelled screen's null Intent, is a failed
 * sign-in). The e-mail is left out unless the client's GoogleSignInOptions requested it.
 */
public class GoogleSignInApi {

    public static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.ID";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.DISPLAY_NAME";

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        Intent intent = new Intent(client.getContext(), GoogleSignInActivity.class);
        intent.putExtra(EXTRA_ID, System.getProperty("local.account.id", "local-1"));
        intent.putExtra(EXTRA_DISPLAY_NAME, System.getProperty("local.account.name", "Local User"));
        if (options != null && options.hasScope("email")) {
            intent.putExtra(EXTRA_EMAIL, System.getProperty("local.account.email", "local.user@example.com"));
        }
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME)));
    }
}
