// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceIdService), which no
// registry serves here. Whoever plays the host (a test, or anything that starts the service) starts
// it to report a new token; the app declares its subclass in the manifest under the action
// com.google.firebase.INSTANCE_ID_EVENT.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Each start calls onTokenRefresh, then the service stops.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.init(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Called when the token is made or changed; the app overrides it to read the new token.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
