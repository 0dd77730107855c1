// Stand-in for the Facebook Android SDK (com.facebook.GraphRequest), which no registry serves here.
// There is no Graph server: the "me" request answers from the local account held by the token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The Graph "me" request. Its answer holds the fields named by the "fields" parameter (id and
 * name when none is set) out of id, name, email, first_name and last_name; email only when the
 * "email" read permission was granted. first_name is the name up to its first space, last_name
 * the rest.
 */
public class GraphRequest {

    /**
     * Receives the JSON answer of a request.
     */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread, as the real request does once the network call is back.
     */
    public void executeAsync() {
        final JSONObject object = buildMe();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(object, new GraphResponse());
                }
            }
        });
    }

    private JSONObject buildMe() {
        String fieldList = parameters.getString("fields");
        List<String> fields = Arrays.asList((fieldList == null ? "id,name" : fieldList).split("\\s*,\\s*"));
        String name = accessToken.getName();
        int space = name.indexOf(' ');
        String firstName = space < 0 ? name : name.substring(0, space);
        String lastName = space < 0 ? "" : name.substring(space + 1);
        JSONObject object = new JSONObject();
        try {
            if (fields.contains("id")) {
                object.put("id", accessToken.getUserId());
            }
            if (fields.contains("name")) {
                object.put("name", name);
            }
            if (fields.contains("email") && accessToken.getPermissions().contains("email")) {
                object.put("email", accessToken.getEmail());
            }
            if (fields.contains("first_name")) {
                object.put("first_name", firstName);
            }
            if (fields.contains("last_name")) {
                object.put("last_name", lastName);
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return object;
    }
}
