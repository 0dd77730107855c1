// Stand-in for Google Play services (com.google.android.gms.auth.api.signin.GoogleSignInResult),
// which no registry serves here.
package com.google.android.gms.auth.api.signin;

/**
 * The outcome of a sign-in: successful when it holds an account.
 */
public class GoogleSignInResult {

    private final GoogleSignInAccount signInAccount;

    public GoogleSignInResult(GoogleSignInAccount signInAccount) {
        this.signInAccount = signInAccount;
    }

    public boolean isSuccess() {
        return signInAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }
}
