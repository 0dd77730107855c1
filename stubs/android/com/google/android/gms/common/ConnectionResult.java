// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult), which no
// registry serves here.
package com.google.android.gms.common;

/**
 * Why a GoogleApiClient could not connect. The stand-in client always connects, so none is made.
 */
public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
