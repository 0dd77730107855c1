// Stand-in for Google Play services (com.google.android.gms.auth.api.signin.GoogleSignInAccount),
// which no registry serves here.
package com.google.android.gms.auth.api.signin;

/**
 * The signed-in account. The e-mail is null when the options did not request it.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
