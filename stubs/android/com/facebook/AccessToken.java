// Stand-in for the Facebook Android SDK (com.facebook.AccessToken), which no registry serves here.
// It carries the local account that the stand-in login signed in, which the stand-in Graph "me"
// request answers with.
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The token of a login: the account it belongs to and the read permissions granted. (The real
 * token's secret string has no use here.)
 */
public final class AccessToken {

    private final String userId;
    private final String name;
    private final String email;
    private final Set<String> permissions;

    public AccessToken(String userId, String name, String email, Set<String> permissions) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    String getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }

    String getEmail() {
        return email;
    }

    Set<String> getPermissions() {
        return permissions;
    }
}
