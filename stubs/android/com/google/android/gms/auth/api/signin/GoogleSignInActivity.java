// Stand-in for Google Play services' sign-in screen, which no registry serves here. It must be
// declared in the app's manifest.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

/**
 * The sign-in screen. Auth.GoogleSignInApi.getSignInIntent starts it with the local account in
 * the Intent; it signs that account in at once: RESULT_OK with the same extras.
 */
public class GoogleSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
