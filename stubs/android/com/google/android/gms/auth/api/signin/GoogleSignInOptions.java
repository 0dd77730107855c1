// Stand-in for Google Play services (com.google.android.gms.auth.api.signin.GoogleSignInOptions),
// which no registry serves here.
package com.google.android.gms.auth.api.signin;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What a sign-in asks for: the scopes. DEFAULT_SIGN_IN asks for the id and the profile
 * ("profile"); requestEmail adds "email", without which the account comes back with no e-mail.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestProfile().build();

    private final Set<String> scopes;

    private GoogleSignInOptions(Set<String> scopes) {
        this.scopes = scopes;
    }

    public String[] getScopeArray() {
        return scopes.toArray(new String[0]);
    }

    boolean hasScope(String scope) {
        return scopes.contains(scope);
    }

    public static final class Builder {

        private final Set<String> scopes = new LinkedHashSet<>();

        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
        }

        private Builder requestProfile() {
            scopes.add("profile");
            return this;
        }

        public Builder requestEmail() {
            scopes.add("email");
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new LinkedHashSet<>(scopes));
        }
    }
}
