/*
 * Signs a user in on a single screen, by email and password, by Facebook or by Google, and each
 * path ends in a call through PriestRestAdapter's UserService that returns a Customer. onCreate
 * sets up the Facebook SDK and its callback manager and builds the Google API client before
 * inflating the layout, then binds views and listeners. Facebook results reach the callback
 * manager through onActivityResult, which leads to a Graph request and then facebookApirequest.
 * Google results arrive under RC_SIGN_IN and go through getSignInResult to googleApirequest. A
 * response carrying an access token stores the user through PriestSharedPreference with a tag of
 * "app_login", "fb_login" or "google_login"; social logins then open HomeActivity, while the email
 * login returns RESULT_OK and finishes.
 */
package com.beldevik.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.beldevik.R;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.service.UserService;
import com.beldevik.model.Customer;
import com.beldevik.model.SocialLogin;
import com.beldevik.util.NetworkUtil;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;
import com.beldevik.util.PriestValidation;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    /**
     * Created in facebookSDKInitialize before getFbLoginDetails registers the login button's
     * callback with it. onActivityResult forwards every request code other than RC_SIGN_IN, 1 and
     * 2 here, which is how Facebook login results reach the FacebookCallback.
     */
    CallbackManager callbackManager;
    private Button mBtnRegister;
    private EditText mEmail, mPassword;
    private TextView mForgotPassword;
    SignInButton mSignInBtn;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop only if it is connected,
     * so it stays connected only while the activity is started.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Adds the email request to the default sign-in options. initializeView reads its scope array
     * for mSignInBtn, so buildNewGoogleApiClient must run before initializeView.
     */
    GoogleSignInOptions gso;
    /**
     * Used only by the Google flow; the email login shows its progress through PriestProgress
     * instead.
     */
    ProgressDialog mProgressDialog;
    private Button mLoginBtn;
    /**
     * Request codes 1 (registration) and 2 (forgot password) are used below, so these three must
     * stay distinct. Any code the Facebook SDK uses must differ from all three, or its result
     * would never reach callbackManager.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Image views that act as custom buttons: onClick maps mGoogleBtn to gSignIn and mFbBtn to a
     * click on mLoginButton.
     */
    private ImageView mGoogleBtn, mFbBtn;
    LoginButton mLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The SDK and callbackManager must exist before getFbLoginDetails
        // registers its callback, gso must be built before initializeView reads its scopes, and
        // setContentView must come before any findViewById.
        facebookSDKInitialize();
        buildNewGoogleApiClient();
        setContentView(R.layout.activity_login);
        initializeView();
        getFbLoginDetails();
        signupListener();
        setBtnClickListeners();
        loginBtnListener();
        forgotPasswordListener();
    }

    protected void facebookSDKInitialize() {
        // Runs before setContentView, so the LoginButton in the layout is inflated after the SDK
        // has been initialized.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    private void buildNewGoogleApiClient() {
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this  /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void initializeView() {
        // This check only shows the settings alert, and view setup continues either way; the login
        // button checks connectivity again at click time.
        if (!NetworkUtil.getInstance(LoginActivity.this).isInternet()) {
            NetworkUtil.getInstance(LoginActivity.this).showNetworkSettingsAlert(LoginActivity.this);
        }
        mEmail = (EditText) findViewById(R.id.email_login);
        mPassword = (EditText) findViewById(R.id.password_login);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mLoginBtn = (Button) findViewById(R.id.btn_login);
        mForgotPassword = (TextView) findViewById(R.id.forgot_password);
        mSignInBtn = (SignInButton) findViewById(R.id.sign_in_button);
        mGoogleBtn = (ImageView) findViewById(R.id.google);
        mSignInBtn.setSize(SignInButton.SIZE_STANDARD);
        mSignInBtn.setScopes(gso.getScopeArray());
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Signing in....");
        // Makes the field focusable on touch and returns false, so the event still reaches the
        // EditText's own handling (cursor, keyboard). Returning true would consume the touch.
        mEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        mPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

    }

    private void getFbLoginDetails() {
        mFbBtn = (ImageView) findViewById(R.id.fb);
        mLoginButton = (LoginButton) findViewById(R.id.fb_login_button);
        // Only the email permission is requested. If the user declines it, the Graph object comes
        // back without an email, which the callback below tolerates.
        mLoginButton.setReadPermissions("email");
        mLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The access token from a successful login feeds a Graph "me" request. The server
                // login starts only from that request's callback, after the profile has arrived.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                // A failed Graph request answers with no object.
                                if (object == null) {
                                    showToastMessage("Please Try Again ..");
                                    return;
                                }
                                try {
                                    SocialLogin socialLoginDetails = new SocialLogin();
                                    socialLoginDetails.setApikey("YOUR_API_KEY");
                                    // The email and names are read with optString, because a
                                    // profile may lack them (the email permission can be
                                    // declined); the login request is sent without them.
                                    if (object.optString("email", null) != null) {
                                        socialLoginDetails.setEmail(object.getString("email"));
                                    }
                                    socialLoginDetails.setFirst_name(object.optString("first_name"));
                                    socialLoginDetails.setLast_name(object.optString("last_name"));
                                    // getString throws JSONException when "id" is missing; the
                                    // catch below only logs it, so no server request is sent and
                                    // no message is shown.
                                    socialLoginDetails.setSociallogin_id(object.getString("id"));
                                    facebookApirequest(socialLoginDetails);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                // The fields parameter decides what the Graph request returns; if email,
                // first_name or last_name were dropped here, the lookups in the callback above
                // would find nothing.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,first_name,last_name");
                request.setParameters(parameters);
                request.executeAsync();
            }


            @Override
            public void onCancel() {
                // A cancelled Facebook login only logs, and the screen stays as it was.
                System.out.println("onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                System.out.println("======onError========");
                // A Facebook error shows a non-cancelable dialog whose only button closes it,
                // leaving the user on this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setMessage(getString(R.string.error))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    private void signupListener() {
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                // onActivityResult ignores request code 1.
                startActivityForResult(intent, 1);
            }

        });

    }

    private void facebookApirequest(SocialLogin socialLoginDetails) {
        try {
            // Enqueues the call asynchronously. A 2xx response with a null access token counts as
            // a rejected login. With a token, the name, customer id, email, the "fb_login" tag and
            // the profile image (or null) are stored, then HomeActivity starts. Unlike the email
            // login, this activity is not finished here. A non-2xx response shows the same
            // rejection toast, and a transport failure shows "Please Try Again ..".
            PriestRestAdapter.basicService(UserService.class, this).facebookLogin(socialLoginDetails).enqueue(new Callback<Customer>() {
                @Override
                public void onResponse(Call<Customer> call, Response<Customer> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getAccess_token() == null) {
                            showToastMessage("Invalid email or password.");
                        } else {
                            // The profile image is passed when the server returns one; otherwise
                            // null is passed in its place.
                            if (response.body().getUserData().getProfile_image()!=null){
                                PriestSharedPreference.getInstance().isLoggedIn(LoginActivity.this, response.body().getUserData().getName(),
                                        response.body().getUserData().getCustomer_id(), response.body().getUserData().getEmail(), "fb_login", response.body().getUserData().getProfile_image());

                            }else {
                                PriestSharedPreference.getInstance().isLoggedIn(LoginActivity.this, response.body().getUserData().getName(),
                                        response.body().getUserData().getCustomer_id(), response.body().getUserData().getEmail(), "fb_login", null);
                            }
                            showToastMessage("User logged in succesfully");
                            Intent i = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(i);
                        }

                    } else {
                        showToastMessage("Invalid email or password.");
                    }
                }

                @Override
                public void onFailure(Call<Customer> call, Throwable t) {
                    System.out.println("========failure==" + t.getMessage());
                    t.printStackTrace();
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause, so Facebook app events see the activity as active
        // only between resume and pause.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Compares the clicked view against the two image buttons. Each check is independent, and a
     * view matches at most one of them.
     */
    public void onClick(View view) {
        if (view == mFbBtn) {
            mLoginButton.performClick();
        }
        if (view == mGoogleBtn) {
            gSignIn();
        }
    }

    private void setBtnClickListeners() {
        // Starts the same gSignIn flow as mGoogleBtn does through onClick.
        mSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gSignIn();

            }


        });
    }

    /**
     * The progress dialog is shown right after launching the sign-in intent. It is dismissed in
     * onActivityResult when the result is not RESULT_OK, and otherwise when the server login
     * answers or fails.
     */
    private void gSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result returns to onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
        mProgressDialog.show();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here and disconnecting in onStop bounds the client's connection to the
        // started state.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Together with the two callbacks below, connection events cause no action on this screen.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed Google flow dismisses the dialog here; a successful one leaves it
            // up until the server login answers. The result is still parsed below, and
            // getSignInResult handles the unsuccessful case.
            if (resultCode != RESULT_OK) {
                mProgressDialog.dismiss();
            }
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            getSignInResult(result);
        } else if(requestCode == 1||requestCode == 2){
            // Results from registration and forgot-password screens need no handling here
        }else {
            // Any other request code is handed to the Facebook callbackManager, and the returned
            // intent is logged.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            Log.e("data", String.valueOf(data));
        }
    }

    /**
     * On success, the Google account is turned into a SocialLogin and sent to the server. On
     * failure or cancel, this screen stays and a toast is shown.
     */
    private void getSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                System.out.println("==========if========");
                SocialLogin socialLoginDetails = new SocialLogin();
                socialLoginDetails.setApikey("YOUR_API_KEY");
                // The email is available from the account because gso calls requestEmail.
                socialLoginDetails.setEmail(acct.getEmail());
                socialLoginDetails.setSociallogin_id(acct.getId());
                socialLoginDetails.setFirst_name(acct.getDisplayName());
                socialLoginDetails.setLast_name(acct.getDisplayName());
                googleApirequest(socialLoginDetails);
            } else {
                showToastMessage("Please try again later");
            }

        } else {
            System.out.println("===========else===");
            showToastMessage("Please try again later");
        }

    }

    private void googleApirequest(SocialLogin socialLoginDetails) {
        try {
            // Handles responses the same way as facebookApirequest, but stores the "google_login"
            // tag. It also dismisses mProgressDialog in both onResponse and onFailure, so the
            // dialog opened by gSignIn closes on every answer from the server.
            PriestRestAdapter.basicService(UserService.class, this).googleLogin(socialLoginDetails).enqueue(new Callback<Customer>() {
                @Override
                public void onResponse(Call<Customer> call, Response<Customer> response) {
                    // Dismissing before any branch ensures every response path closes the dialog.
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body().getAccess_token() == null) {
                            System.out.println("=======if===if====");
                            showToastMessage("Invalid email or password.");
                        } else {
                            if (response.body().getUserData().getProfile_image()!=null){
                                PriestSharedPreference.getInstance().isLoggedIn(LoginActivity.this, response.body().getUserData().getName(),
                                        response.body().getUserData().getCustomer_id(), response.body().getUserData().getEmail(), "google_login", response.body().getUserData().getProfile_image());
                            }else {
                                PriestSharedPreference.getInstance().isLoggedIn(LoginActivity.this, response.body().getUserData().getName(),
                                        response.body().getUserData().getCustomer_id(), response.body().getUserData().getEmail(), "google_login", null);
                            }
                            showToastMessage("User logged in succesfully");
                            Intent i = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(i);
                        }

                    } else {
                        System.out.println("=====else=====else======");
                        showToastMessage("Invalid email or password.");
                    }
                }

                @Override
                public void onFailure(Call<Customer> call, Throwable t) {
                    System.out.println("========failure==" + t.getMessage());
                    mProgressDialog.dismiss();
                    t.printStackTrace();
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loginBtnListener() {
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs only when online. Both results are stored in variables before
                // the combined check, so both fields are validated even if the email fails. The
                // request starts only when both checks return true.
                if (!NetworkUtil.getInstance(LoginActivity.this).isInternet()) {
                    NetworkUtil.getInstance(LoginActivity.this).showNetworkSettingsAlert(LoginActivity.this);
                } else {
                    boolean isEmailValid = PriestValidation.getInstance().email(mEmail);
                    boolean isPasswordValid = PriestValidation.getInstance().isStringEmpty(mPassword);
                    if (isEmailValid && isPasswordValid) {
                        // Shown before the request; each branch of apiRequest's callbacks hides it
                        // again.
                        PriestProgress.getInstance().show(LoginActivity.this, "Loading");
                        apiRequest();
                    }
                }
            }
        });
    }

    private void apiRequest() {
        try {
            // Sends the API key, the typed email and password, and the instance id saved in
            // PriestSharedPreference.
            PriestRestAdapter.basicService(UserService.class, this).login("YOUR_API_KEY", mEmail.getText().toString(), mPassword.getText().toString(), PriestSharedPreference.getInstance().getSavedInstanceId(this)).enqueue(new Callback<Customer>() {
                @Override
                public void onResponse(Call<Customer> call, Response<Customer> response) {
                    if (response.isSuccessful()) {
                        // Even a 2xx response counts as rejected credentials when it carries no
                        // access token.
                        if (response.body().getAccess_token() == null) {
                            showToastMessage("Invalid email or password.");
                            PriestProgress.getInstance().hide(LoginActivity.this);
                        } else {
                            if (response.body().getUserData().getProfile_image() != null) {
                                PriestSharedPreference.getInstance().isLoggedIn(LoginActivity.this, response.body().getUserData().getName(),
                                        response.body().getUserData().getCustomer_id(), response.body().getUserData().getEmail(), "app_login", response.body().getUserData().getProfile_image());
                            } else {
                                PriestSharedPreference.getInstance().isLoggedIn(LoginActivity.this, response.body().getUserData().getName(),
                                        response.body().getUserData().getCustomer_id(), response.body().getUserData().getEmail(), "app_login", null);
                            }
                            showToastMessage("User logged in succesfully");
                            PriestProgress.getInstance().hide(LoginActivity.this);
                            // The email login ends with RESULT_OK and an empty intent, then
                            // finishes, handing control back to the activity that started this
                            // screen rather than opening HomeActivity.
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    } else {
                        PriestProgress.getInstance().hide(LoginActivity.this);
                        showToastMessage("Invalid email or password.");
                    }
                }

                @Override
                public void onFailure(Call<Customer> call, Throwable t) {
                    System.out.println("========failure==" + t.getMessage());
                    PriestProgress.getInstance().hide(LoginActivity.this);
                    t.printStackTrace();
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a long toast using the base context. It is also used from the Retrofit callbacks
     * above.
     */
    public void showToastMessage(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
    }

    private void forgotPasswordListener() {
        mForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                // onActivityResult ignores request code 2.
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always ends this screen with RESULT_CANCELED, so a caller waiting for a result can
        // tell a back press from a completed email login, which returns RESULT_OK.
        Intent cancel = new Intent();
        setResult(RESULT_CANCELED, cancel);
        finish();
    }
}
