// Stand-in for the Facebook Android SDK's login screen (com.facebook.FacebookActivity), which no
// registry serves here. It must be declared in the app's manifest.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

/**
 * The login screen. LoginManager starts it for result with the local account in the Intent; it
 * signs that account in at once: RESULT_OK with the same extras.
 */
public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
