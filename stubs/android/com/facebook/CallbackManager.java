// Stand-in for the Facebook Android SDK (com.facebook.CallbackManager), which no registry serves
// here.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes activity results to the flow that started the activity, by request code. The app hands
 * every result it does not handle itself to onActivityResult; LoginManager registers the login
 * flow's handler here.
 */
public class CallbackManager {

    /**
     * Handles the result of one request code.
     */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    private CallbackManager() {
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * Returns true when a registered flow handled the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
