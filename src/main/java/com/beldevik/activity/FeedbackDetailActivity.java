/*
 * Shows one review passed in as JSON by FeedbackActivity: the product name, status, date, the
 * user's rating, the average rating and the product image. onCreate finds the views first, then
 * sets up the toolbar, and then fills the views from the intent extra. Both the Up button and Back
 * return to FeedbackActivity with CLEAR_TOP and SINGLE_TOP, so an existing copy is reused rather
 * than a new one stacked.
 */
package com.beldevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.model.Feedback;
import com.beldevik.util.PriestSharedPreference;

public class FeedbackDetailActivity extends AppCompatActivity {
    Intent intent;
    private ImageView customerImage;
    private TextView mFeedbackHomamName;
    private TextView mFeedbackHomamStatus;
    private TextView mFeedbackHomamDate;
    private RatingBar mMyRating;
    private RatingBar mCustomerRating;
    private ImageView mHomamImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        initializeView();
        toolbarSetup();
        intentRequest();
    }

    private void initializeView() {
        mFeedbackHomamName = (TextView) findViewById(R.id.txt_feedback_homam_name);
        mFeedbackHomamStatus = (TextView) findViewById(R.id.txt_feedback_status);
        mFeedbackHomamDate = (TextView) findViewById(R.id.txt_feedback_date);
        mMyRating = (RatingBar) findViewById(R.id.ratingbar_feedback);
        mCustomerRating = (RatingBar) findViewById(R.id.average_ratingbar_feedback);
        mHomamImage = (ImageView) findViewById(R.id.feedback_detail_image);
    }

    private void toolbarSetup() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.feedback_detail_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Review Details");
        }
        if (mToolbar != null) {
            customerImage = (ImageView) mToolbar.findViewById(R.id.toolbar_customer_logo);
            if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                        .fit().centerCrop().placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer).into(customerImage);
            }
            // Signed-out users go to login (request code 1) and signed-in users to account details
            // (request code 7).
            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                        intent = new Intent(FeedbackDetailActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 1);
                    } else {
                        intent = new Intent(FeedbackDetailActivity.this, AccountInformationActivity.class);
                        startActivityForResult(intent, 7);
                    }
                }
            });
        }
    }

    private void intentRequest() {
        // Requires a "FeedbackObject" extra holding a Feedback JSON string, the form
        // FeedbackActivity sends.
        String intentMessage = getIntent().getExtras().getString("FeedbackObject");
        Gson gson = new Gson();
        Feedback feedback = gson.fromJson(intentMessage, Feedback.class);
        mFeedbackHomamName.setText(feedback.getProduct_name());
        mFeedbackHomamStatus.setText("Status - " + feedback.getStatus());
        mFeedbackHomamDate.setText("Submitted on " + feedback.getDate());
        // Ratings arrive as strings and must parse as floats; "4.5" sets four and a half stars,
        // limited by the bar's star count.
        mMyRating.setRating(Float.parseFloat(feedback.getMy_ratings()));
        mCustomerRating.setRating(Float.parseFloat(feedback.getRatings()));
        // The placeholder shows while the image loads, and it is kept if the load fails.
        Picasso.with(this).load(feedback.getImage()).placeholder(R.drawable.ic_homam5).error(R.drawable.ic_homam5).into(mHomamImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login from the avatar click opens account details under request code 7.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(this, AccountInformationActivity.class);
                startActivityForResult(intent, 7);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up is handled by hand so it can apply the same flags as Back.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, FeedbackActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // SINGLE_TOP together with CLEAR_TOP delivers the intent to the existing FeedbackActivity
        // instead of recreating it, so its loaded list and drawer are kept.
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
