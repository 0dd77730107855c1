/*
 * Checks the typed e-mail when the send button is clicked and, if it is valid, shows a progress
 * dialog and sends the address through the user service without blocking the screen. The Retrofit
 * callback hides the dialog in every outcome. On success it shows the server's text, returns
 * RESULT_OK and closes the screen. Otherwise it shows a not-found or retry message and stays open
 * so the address can be corrected.
 */
package com.beldevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beldevik.R;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.service.UserService;
import com.beldevik.model.ForgotPassword;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestValidation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to send a password reset for the entered e-mail (/forgotpassword), shows the
 * reply's message and goes back to the login screen that started it (request code 2).
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    private EditText mEmail;
    private Button mSendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mEmail = (EditText) findViewById(R.id.email_forgot_password);
        mSendBtn = (Button) findViewById(R.id.btn_send);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent and no dialog appears unless the validator accepts the field;
                // the dialog shown here is hidden only by the callbacks below.
                if (PriestValidation.getInstance().email(mEmail)) {
                    PriestProgress.getInstance().show(ForgotPasswordActivity.this, "Loading");
                    apiRequest();
                }
            }
        });
    }

    private void apiRequest() {
        // The request is queued rather than run in place, so the click returns at once; the typed
        // text is sent as it stands.
        PriestRestAdapter.basicService(UserService.class, this).sendEmail("YOUR_API_KEY", mEmail.getText().toString()).enqueue(new Callback<ForgotPassword>() {
            @Override
            public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                PriestProgress.getInstance().hide(ForgotPasswordActivity.this);
                // A 2xx reply counts only when it carries success text; a 2xx reply without it
                // gets the same not-found message as an error status.
                if (response.isSuccessful() && response.body().getSuccess() != null) {
                    showToastMessage(response.body().getSuccess());
                    // The result is set before finish() so that the calling screen receives
                    // RESULT_OK.
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                } else {
                    showToastMessage("No account found for this email.");
                }
            }

            @Override
            public void onFailure(Call<ForgotPassword> call, Throwable t) {
                PriestProgress.getInstance().hide(ForgotPasswordActivity.this);
                showToastMessage("Please Try Again ..");
            }
        });
    }

    public void showToastMessage(String message) {
        // Long duration, so on the success path the server's text stays readable after finish()
        // has closed the screen.
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }
}
