/*
 * Entry screen with no layout of its own: on creation it starts the GPS location activity and then
 * finishes, so the back button from that screen cannot return to this one.
 */
package com.beldevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.beldevik.util.PriestSharedPreference;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PriestSharedPreference.getInstance().isApplicationExit(SplashActivity.this)) {
           startActivity(new Intent(this, GetGpsLocationActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, GetGpsLocationActivity.class));
            finish();
        }
    }
}
