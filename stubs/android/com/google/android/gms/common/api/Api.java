// Stand-in for Google Play services (com.google.android.gms.common.api.Api), which no registry
// serves here.
package com.google.android.gms.common.api;

/**
 * Names an API that a GoogleApiClient is built with, together with its options type.
 */
public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
