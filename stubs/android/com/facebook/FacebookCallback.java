// Stand-in for the Facebook Android SDK (com.facebook.FacebookCallback), which no registry serves
// here.
package com.facebook;

/**
 * Receives the outcome of a Facebook flow such as login.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
