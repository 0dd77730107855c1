/*
 * Lets a new user create an account from an email, a password typed twice, and a first and last
 * name. Tapping create checks the network, runs every field check, then shows a progress dialog
 * and sends the form through an asynchronous Retrofit call. The input fields are the shared state:
 * the validators and apiRequest read their text only at click time. A reply that carries an access
 * token returns RESULT_OK to the caller and finishes the screen. Cancel and back both return
 * RESULT_CANCELED.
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
import com.beldevik.model.Customer;
import com.beldevik.util.NetworkUtil;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;
import com.beldevik.util.PriestValidation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This Class is Created To Keep User Registration details.
 */
public class RegistrationActivity extends AppCompatActivity {

    /**
     * These are assigned once in initializeView. Their text is read only when create is tapped, so
     * later edits are picked up on the next tap.
     */
    private EditText mEmail,mPassword,mConfirmPassword,mFirstName,mLastName;
    private Button mBtnCancel,mCreateAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        initializeView();
        cancelListener();
        createAccountListener();
    }

    /**
     * This method is used to initialize members
     */
    private void initializeView() {
        // All views are looked up here before the listeners are attached, so initializeView must
        // run before cancelListener and createAccountListener.
        mEmail = (EditText) findViewById(R.id.email_registration);
        mPassword = (EditText) findViewById(R.id.password_registration);
        mConfirmPassword = (EditText) findViewById(R.id.confirm_password);
        mFirstName = (EditText) findViewById(R.id.firstname);
        mLastName = (EditText) findViewById(R.id.lastname);
        mBtnCancel = (Button)findViewById(R.id.btn_cancel);
        mCreateAccount = (Button) findViewById(R.id.btn_create_account);
    }

    /**
     * Click Listener on the cancel button
     */
    private void cancelListener() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backIntent = new Intent();
                // An empty Intent with RESULT_CANCELED lets the caller's onActivityResult tell a
                // cancel apart from a completed registration. onBackPressed gives the same result.
                setResult(Activity.RESULT_CANCELED, backIntent);
                finish();
            }
        });
    }

    /**
     * Click Listener on create account button
     */
    private void createAccountListener() {
        mCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetworkUtil.getInstance(RegistrationActivity.this).isInternet()){
                    NetworkUtil.getInstance(RegistrationActivity.this).showNetworkSettingsAlert(RegistrationActivity.this);
                }else{
                    // Each check is a separate statement, so every validator runs on its field
                    // even when an earlier one fails. A chained && would stop at the first
                    // failure.
                    boolean isEmailValid = PriestValidation.getInstance().email(mEmail);
                    boolean isPasswordValid = PriestValidation.getInstance().isPassword(mPassword);
                    // A true result from isStringEmpty counts as passing here, the same as the
                    // email and password checks.
                    boolean isConfirm = PriestValidation.getInstance().isStringEmpty(mConfirmPassword);
                    boolean isFirstName = PriestValidation.getInstance().isStringEmpty(mFirstName);
                    boolean isLastName = PriestValidation.getInstance().isStringEmpty(mLastName);

                    // The password match check runs only when the five earlier results are all
                    // true. The dialog is shown and the request sent only when every check passes.
                    if (isEmailValid && isPasswordValid && isConfirm && isFirstName && isLastName
                            && PriestValidation.getInstance().checkPassWordAndConfirmPassword(mPassword,mConfirmPassword)) {
                        PriestProgress.getInstance().show(RegistrationActivity.this, "Loading");
                        apiRequest();
                    }
                }
            }
        });
    }

    /**
     * Call Api to Register Customer
     */
    private void apiRequest() {
        try {
            // The field values, the stored city id and the saved instance id are read at this
            // moment and sent as one form. Any exception while building or enqueuing the call is
            // only printed at the catch below.
            Call<Customer> registrationCall = PriestRestAdapter.basicService(UserService.class, this)
                    .registration("test123", mEmail.getText().toString(), mPassword.getText().toString(), mFirstName.getText().toString(), mLastName.getText().toString(), PriestSharedPreference.getInstance().getCityId(), PriestSharedPreference.getInstance().getSavedInstanceId(this));
            registrationCall.enqueue(new Callback<Customer>() {
                @Override
                public void onResponse(Call<Customer> call, Response<Customer> response) {
                    if (response.isSuccessful()) {
                        // An HTTP success without an access token still counts as a failed
                        // registration, and the server's error text is shown instead.
                        if (response.body().getAccess_token()==null){
                            showToastMessage(response.body().getError());
                        }else {
                            showToastMessage("Account created succesfully");
                            PriestProgress.getInstance().hide(RegistrationActivity.this);
                            Intent backIntent = new Intent();
                            setResult(Activity.RESULT_OK, backIntent);
                            finish();
                        }
                    }else{
                        // A non-2xx status lands here, and the dialog is hidden after the branch.
                        showToastMessage("Invalid Credentials");
                    }
                    // This runs after every received response, so the dialog is closed whether the
                    // body was accepted, carried an error, or the status failed.
                    PriestProgress.getInstance().hide(RegistrationActivity.this);
                }

                @Override
                public void onFailure(Call<Customer> call, Throwable t) {
                    // A network or conversion failure closes the dialog and shows two toasts, one
                    // after the other.
                    PriestProgress.getInstance().hide(RegistrationActivity.this);
                    showToastMessage("Invalid Credentials");
                    Toast.makeText(getBaseContext(),
                            "Please Try Again ..", Toast.LENGTH_LONG).show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show Toast Message
     * @param message to show
     */
    public void showToastMessage(String message){
        // Toasts use the base context, so a toast can still show after finish has been called on
        // the success path.
        Toast.makeText(getBaseContext(),
                message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, backIntent);
        finish();
    }
}
