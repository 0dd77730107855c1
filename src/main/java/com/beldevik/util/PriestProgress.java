package com.beldevik.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared progress dialog for the whole app. show replaces any dialog still open; hide does
 * nothing when no dialog is showing.
 */
public class PriestProgress {

    private static PriestProgress instance;

    private ProgressDialog progressDialog;

    private PriestProgress() {
    }

    public static synchronized PriestProgress getInstance() {
        if (instance == null) {
            instance = new PriestProgress();
        }
        return instance;
    }

    public void show(Context context, String message) {
        dismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hide(Context context) {
        dismiss();
    }

    private void dismiss() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The window went away with its activity.
                }
            }
            progressDialog = null;
        }
    }
}
