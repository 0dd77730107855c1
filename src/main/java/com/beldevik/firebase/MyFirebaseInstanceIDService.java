package com.beldevik.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.beldevik.util.PriestSharedPreference;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseIIDService";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // This also runs when the token is first generated, so the stored device id is filled in
        // without a separate call.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Stores the token in the shared preferences as the device id.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // The token is only saved locally as the device id. Nothing here sends it to a server.
        PriestSharedPreference.getInstance().initializeDeviceId(this, token);
    }

}
