/*
 * Lets a signed-in user change their password: the screen reads customer JSON from the launching
 * intent, validates three password fields, and sends a change request through Retrofit, returning
 * to MyAccountActivity when the server reports success. onCreate binds views, then sets up the
 * toolbar, then parses the intent extra, then attaches button listeners, so the click handlers can
 * rely on fields already set. The toolbar avatar opens login or account information depending on
 * whether a user is stored in shared preferences, and onActivityResult chains a successful login
 * into account information and reloads the avatar afterwards. Cancel, up and back all return to
 * MyAccountActivity with the same flags.
 */
package com.beldevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.service.UserService;
import com.beldevik.model.Customer;
import com.beldevik.model.GetCustomerDetails;
import com.beldevik.util.NetworkUtil;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;
import com.beldevik.util.PriestValidation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {
    /**
     * Raw JSON taken from the intent extra; it is parsed into getCustomerDetailsObj, whose email
     * goes out with the change request.
     */
    String customerObject = null;
    private EditText mCurrentPassword;
    private EditText mNewPassword;
    private EditText mNewConfirmPassword;
    private Button mSaveBtn;
    private Button mCancelBtn;
    GetCustomerDetails getCustomerDetailsObj;
    private ImageView customerImage;

    /**
     * Shared by the avatar click handler and onActivityResult, each of which overwrites it before
     * starting an activity.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Order matters: the views must be bound before saveBtnListener attaches listeners, and
        // intentRequest must run before a save click reads the customer email.
        initializeView();
        toolbarSetup();
        intentRequest();
        saveBtnListener();

    }

    private void initializeView() {
        // Only shows a settings alert when offline; setup continues either way.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }
        mCurrentPassword = (EditText) findViewById(R.id.current_password);
        mNewPassword = (EditText) findViewById(R.id.new_password);
        mNewConfirmPassword = (EditText) findViewById(R.id.confirm_new_password);

        mSaveBtn = (Button) findViewById(R.id.btn_save);
        mCancelBtn = (Button) findViewById(R.id.btn_cancel);
    }

    private void toolbarSetup() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.change_password_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Change Password");
        }

        if (toolbar != null) {

            // customerImage is assigned only inside this block, and onActivityResult later loads
            // the refreshed avatar into it.
            customerImage = (ImageView) toolbar.findViewById(R.id.toolbar_customer_logo);
            // Without a stored image URL the layout's own drawable stays; with one, the customer
            // icon shows while loading and on a load error.
            if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                Picasso.with(this)
                        .load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_app_customer)
                        .error(R.drawable.ic_app_customer)
                        .into(customerImage);
            }

            // request code 6: login, 7: account information
            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                        intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 6);
                    } else {
                        intent = new Intent(ChangePasswordActivity.this, AccountInformationActivity.class);
                        startActivityForResult(intent, 7);
                    }
                }
            });
        }
    }

    private void intentRequest() {
        // Expects a "CustomerObject" string extra holding GetCustomerDetails as JSON.
        customerObject = getIntent().getExtras().getString("CustomerObject");
        getCustomerDetailsObj = new Gson().fromJson(customerObject, GetCustomerDetails.class);
    }

    private void saveBtnListener() {
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordRequest();
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangePasswordActivity.this, MyAccountActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MyAccountActivity forward and drops
                // the activities above it instead of stacking a new copy; finish then removes this
                // screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    private void changePasswordRequest() {
        // The current and new passwords go through isPassword, the confirm field only through
        // isStringEmpty; nothing is sent unless all three return true.
        boolean current = PriestValidation.getInstance().isPassword(mCurrentPassword);
        boolean password = PriestValidation.getInstance().isPassword(mNewPassword);
        boolean confirm_pass = PriestValidation.getInstance().isStringEmpty(mNewConfirmPassword);
        if (current && password && confirm_pass) {
            // Only after the field checks pass are the new and confirm values compared; when they
            // do not match, no request is made.
            if (PriestValidation.getInstance().checkPassWordAndConfirmPassword(mNewPassword, mNewConfirmPassword)) {

                // Shown before the asynchronous call; onResponse and onFailure each hide it.
                PriestProgress.getInstance().show(ChangePasswordActivity.this, "Loading");

                try {
                    // Arguments in order: a fixed first string, the logged-in user id, the email
                    // from the intent, then the current, new and confirm passwords as typed.
                    PriestRestAdapter.basicService(UserService.class, ChangePasswordActivity.this)
                            .changePassword("test123",
                                    PriestSharedPreference.getInstance().getLoggedInUserId(),
                                    getCustomerDetailsObj.getEmail(), mCurrentPassword.getText().toString(),
                                    mNewPassword.getText().toString(), mNewConfirmPassword.getText().toString()
                            ).enqueue(new Callback<Customer>() {
                        @Override
                        public void onResponse(Call<Customer> call, Response<Customer> response) {
                            // A non-2xx status falls through to hiding the progress, leaving the
                            // screen open with no message.
                            if (response.isSuccessful()) {
                                // A non-null success message means the change went through;
                                // otherwise the body's invalid-old-password message is shown and
                                // the user stays to retry.
                                if (response.body().getSuccess() != null) {
                                    showToastMessage(response.body().getSuccess());
                                    Intent intent = new Intent(ChangePasswordActivity.this, MyAccountActivity.class);
                                    // Lands on MyAccountActivity as the cancel, up and back paths do.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    finish();
                                } else
                                    showToastMessage(response.body().getInvalid_old_password());
                            }
                            PriestProgress.getInstance().hide(ChangePasswordActivity.this);
                        }

                        @Override
                        public void onFailure(Call<Customer> call, Throwable t) {
                            // Reached when the request could not complete, such as a network
                            // error; the user gets a generic retry toast.
                            t.printStackTrace();
                            PriestProgress.getInstance().hide(ChangePasswordActivity.this);
                            System.out.println("=======failure=====" + t.getMessage());

                            Toast.makeText(ChangePasswordActivity.this.getBaseContext(), "Please Try Again ..",
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                } catch (Exception e) {
                    // Only exceptions thrown while building or enqueuing the call reach here;
                    // server replies arrive through the callbacks.
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Shows server-supplied text, so the toast content depends entirely on the response body.
     */
    public void showToastMessage(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login chains straight into account information under request 7, so the user
        // ends up where a logged-in tap would have led.
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(ChangePasswordActivity.this, AccountInformationActivity.class);
                startActivityForResult(intent, 7);

            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // After account information returns OK the avatar is reloaded from the stored URL,
                // which may have changed there; unlike toolbarSetup this load does not apply fit
                // or centerCrop.
                if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null)
                    Picasso.with(this)
                            .load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                            .placeholder(R.drawable.ic_app_customer)
                            .error(R.drawable.ic_app_customer)
                            .into(customerImage);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up arrow takes the same route as back rather than the default parent
            // navigation.
            case android.R.id.home:
                Intent intent = new Intent(this, MyAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                return true;

            default:
                // Other menu items fall through to the framework's handling.
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop to the previous screen; it always brings MyAccountActivity
        // forward and finishes this one.
        Intent intent = new Intent(this, MyAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


}
