// Stand-in for the Facebook Android SDK (com.facebook.login.LoginManager), which no registry serves
// here. Login signs in one local account taken from settings; there is no Facebook server.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Runs the login flow: logInWithReadPermissions starts FacebookActivity for result with
 * LOGIN_REQUEST_CODE and the local account in the Intent; the result comes back through the
 * activity's onActivityResult into CallbackManager, which hands a LoginResult to the registered
 * FacebookCallback (onCancel when the screen was left, onError when the result has no account).
 * The local account is read from the system properties local.account.name, local.account.email and
 * local.account.id when the login starts.
 */
public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 0xFB01;
    public static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";
    public static final String EXTRA_NAME = "com.facebook.login.NAME";
    public static final String EXTRA_EMAIL = "com.facebook.login.EMAIL";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";

    private static LoginManager instance;

    private AccessToken currentAccessToken;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized, call FacebookSdk.sdkInitialize first");
        }
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(EXTRA_USER_ID, System.getProperty("local.account.id", "local-1"));
        intent.putExtra(EXTRA_NAME, System.getProperty("local.account.name", "Local User"));
        intent.putExtra(EXTRA_EMAIL, System.getProperty("local.account.email", "local.user@example.com"));
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_USER_ID) != null) {
                    ArrayList<String> permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
                    currentAccessToken = new AccessToken(data.getStringExtra(EXTRA_USER_ID), data.getStringExtra(EXTRA_NAME),
                            data.getStringExtra(EXTRA_EMAIL),
                            new HashSet<>(permissions == null ? Arrays.<String>asList() : permissions));
                    callback.onSuccess(new LoginResult(currentAccessToken));
                } else {
                    callback.onError(new FacebookException("Login returned no account"));
                }
                return true;
            }
        });
    }

    /**
     * Forgets the signed-in token.
     */
    public void logOut() {
        currentAccessToken = null;
    }
}
