/*
 * Collects a star rating, a title and a review text for one homam item and posts them to the
 * server through FeedbackService. The item arrives in the intent as a HomamItem JSON string. Its
 * entity id is sent with the review, and the raw string is passed back when the screen returns to
 * its detail screen. Submitting needs a logged-in user: without one the login screen opens, and an
 * OK result from it runs submitReview again. Cancel, back, the up arrow and a successful post all
 * return through backToDetail, which picks the detail screen from the "boolean" extra.
 */
package com.beldevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.service.FeedbackService;
import com.beldevik.model.ForgotPassword;
import com.beldevik.model.HomamItem;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;
import com.beldevik.util.PriestValidation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is used to give rating and review for particular homam item
 * and in this class Listener to get data and send api request to store in server.
 */
public class RatingAndReviewActivity extends AppCompatActivity {
    private EditText mName, mTitle, mReview;
    private Button mTxtSubmit, mCancelBtn;
    /**
     * Stays 0 when the intent has no "Type" extra.
     */
    int categoryId = 0;
    String homamObject = null;
    /**
     * When true, backToDetail goes to HomeDetailActivity; when false, to HomamDetailActivity.
     */
    boolean fromHomeDetail = false;
    private ImageView customerImage;
    Intent intent;
    HomamItem mHomamObjectDetail;
    /**
     * Holds the last rating as text. It stays null until the rating bar is changed, and
     * submitReview will not send while it is null.
     */
    String[] ratingValue = {null};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_rate_and_review);
        initializeView();
        toolbarSetup();
        // ratingListener runs before intentRequest, but both only touch views that initializeView
        // has already bound.
        ratingListener();
        intentRequest();
    }

    /**
     * Method is used to provide id to Views
     */
    private void initializeView() {
        mName = (EditText) findViewById(R.id.name);
        mTitle = (EditText) findViewById(R.id.review_title);
        mReview = (EditText) findViewById(R.id.review_description);
        mTxtSubmit = (Button) findViewById(R.id.txt_submit);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
    }

    /**
     * Method is used to provide setup for Toolbar
     */
    private void toolbarSetup() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.wt_rate_review_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Rating and review");
        }
        if (toolbar != null) {
            customerImage = (ImageView) toolbar.findViewById(R.id.toolbar_customer_logo);
            if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage()).
                        fit().centerCrop().placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer).into(customerImage);
            }
            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                        intent = new Intent(RatingAndReviewActivity.this, LoginActivity.class);
                        // On an OK login result, onActivityResult opens the account screen
                        // with code 7.
                        startActivityForResult(intent, 6);
                    } else {
                        intent = new Intent(RatingAndReviewActivity.this, AccountInformationActivity.class);
                        startActivityForResult(intent, 7);
                    }
                }
            });
        }
    }

    /**
     * Method is used to get Previous Activity Setresult value
     */
    private void intentRequest() {
        Bundle bundle = getIntent().getExtras();
        homamObject = bundle.getString("HomamObject");
        // Parsed once here so sendOrderFeedback can read the entity id, while homamObject keeps
        // the raw JSON for the return trip.
        mHomamObjectDetail = (new Gson()).fromJson(homamObject, HomamItem.class);
        // "Type" and "HomamObject" are kept so backToDetail can pass them back to the detail screen
        // this one returns to.
        categoryId = getIntent().getIntExtra("Type", 0);
        fromHomeDetail = bundle.getBoolean("boolean");
        if (PriestSharedPreference.getInstance().getLoggedInUser() != null) {
            // The name field starts with the stored logged-in user value, so a signed-in user need
            // not type it.
            mName.setText(PriestSharedPreference.getInstance().getLoggedInUser());
        }
    }

    /**
     * Method is used to set Listener to view
     */
    private void ratingListener() {
        RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        if (ratingBar != null) {
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    {
                        // String.valueOf on the float gives text such as 4.0 for four stars or 3.5
                        // for three and a half.
                        ratingValue[0] = String.valueOf(rating);
                    }
                }
            });
        }
        mTxtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReview();
            }
        });
        mReview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.review_description) {
                    // While a finger is down on the review box, the parent may not take the
                    // gesture, so the multi-line text can scroll itself. On ACTION_UP the parent
                    // gets interception back.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false lets the EditText handle the touch as usual.
                return false;
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToDetail();
            }
        });
    }

    /**
     * Method is used to check validation for submit data
     */
    private void submitReview() {
        // Request code 4 makes onActivityResult call submitReview again after a successful login,
        // so the typed review is not lost.
        if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
            intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 4);
        } else {
            // The send goes ahead only when the validator returns true for name, title and review
            // alike. The non-short-circuit & evaluates every check, even when an earlier one is
            // false.
            boolean name = PriestValidation.getInstance().isStringEmpty(mName);
            boolean title = PriestValidation.getInstance().isStringEmpty(mTitle);
            boolean comment = PriestValidation.getInstance().isStringEmpty(mReview);
            if (ratingValue[0] == null) {
                showToastMessage("Give your rating");
            } else if (name & title & comment) {
                // The progress dialog opened here is closed by whichever callback ends the
                // request.
                PriestProgress.getInstance().show(this, "Loading");
                sendOrderFeedback(ratingValue[0]);
            }
        }
    }

    /**
     * Method is used to Bind api for sending the feedback
     */
    private void sendOrderFeedback(String ratingValue) {
        try {
            FeedbackService feedbackService = PriestRestAdapter.basicService(FeedbackService.class, this);
            // Sends the item's entity id, the logged-in user id, the title, the review text and
            // the rating text, for example 4.0.
            feedbackService.saveGeneralOrderFeedback("test123", mHomamObjectDetail.getEntity_id(), PriestSharedPreference.getInstance().getLoggedInUserId(), mTitle.getText().toString(), mReview.getText().toString(), ratingValue).enqueue(new Callback<ForgotPassword>() {
                @Override
                public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                    PriestProgress.getInstance().hide(RatingAndReviewActivity.this);
                    // A non-successful HTTP status closes the progress dialog and stays on this
                    // screen without a message.
                    if (response.isSuccessful()) {
                        showToastMessage("Review Added");
                        backToDetail();
                    }
                }

                @Override
                public void onFailure(Call<ForgotPassword> call, Throwable t) {
                    System.out.println("=======failure======" + t.getMessage());
                    PriestProgress.getInstance().hide(RatingAndReviewActivity.this);
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method for Showing ToastMessage to user
     *
     * @params String
     */
    public void showToastMessage(String toastMessage) {
        Toast.makeText(getBaseContext(), toastMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Method is used to navigate Activity
     */
    private void backToDetail() {
        if (fromHomeDetail) {
            Intent intent = new Intent(RatingAndReviewActivity.this, HomeDetailActivity.class);
            // CLEAR_TOP with SINGLE_TOP removes the activities above an existing detail screen in
            // the task and delivers the intent to that screen instead of creating a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The same JSON string and Type received at start are passed back so the detail screen
            // can show the same item.
            intent.putExtra("HomamObject", homamObject);
            intent.putExtra("Type", categoryId);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, HomamDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("HomamObject", homamObject);
            intent.putExtra("Type", categoryId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Method is used to get active reult of started on another activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                // After the login screen returns OK, the account screen is opened with code 7,
                // whose result reloads the toolbar image.
                intent = new Intent(RatingAndReviewActivity.this, AccountInformationActivity.class);
                startActivityForResult(intent, 7);
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // After the account screen returns OK, the toolbar image is reloaded from the
                // stored user image, if there is one.
                if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                    Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage()).
                            placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer).into(customerImage);
                }
            }
        } else if (requestCode == 4) {
            // Only an OK login resumes the submit; a cancelled login leaves the form as it is.
            if (resultCode == RESULT_OK) {
                submitReview();
            }
        }
    }

    /**
     * Method is used to provide home option menu selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                backToDetail();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close this screen; it goes through backToDetail, like Cancel.
        backToDetail();
    }
}
