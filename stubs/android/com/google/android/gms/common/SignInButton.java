// Stand-in for Google Play services (com.google.android.gms.common.SignInButton), which no registry
// serves here. A plain Button usable in layouts; the app sets its click listener.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Google sign-in button. Its size and the scopes it shows are kept; it looks like a plain
 * button whatever they are.
 */
public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;

    private int size = SIZE_STANDARD;
    private String[] scopes = new String[0];

    public SignInButton(Context context) {
        super(context);
        init();
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getText().length() == 0) {
            setText("Sign in with Google");
        }
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setScopes(String[] scopes) {
        this.scopes = scopes.clone();
    }
}
