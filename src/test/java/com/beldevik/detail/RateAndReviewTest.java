/*
 * Writes a review from a detail screen and follows it through. RatingAndReviewActivity asks for
 * login when nobody is logged in, refuses a missing rating or empty fields, saves once allowed,
 * and then reopens the detail it came from. The saved review is read back through the feedback
 * service.
 */
package com.beldevik.detail;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;

import com.beldevik.R;
import com.beldevik.activity.HomamDetailActivity;
import com.beldevik.activity.HomeDetailActivity;
import com.beldevik.activity.LoginActivity;
import com.beldevik.activity.RatingAndReviewActivity;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.service.FeedbackService;
import com.beldevik.model.Feedback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rate and review a product from its detail screen. */
public class RateAndReviewTest extends DetailTestBase {

    @Test
    public void reviewAfterLoginIsSavedAndLeadsBackToTheDetail() throws Exception {
        // The product JSON is kept so the test can check it is handed back unchanged.
        String homam = item("3", "101");
        HomeDetailActivity detail = open(HomeDetailActivity.class, homam, 0);
        click(detail, R.id.rate_write_review);
        Intent write = started(detail, RatingAndReviewActivity.class);
        // The detail screen sets the boolean extra true on the write intent.
        assertTrue(write.getBooleanExtra("boolean", false));

        RatingAndReviewActivity review = Robolectric.buildActivity(RatingAndReviewActivity.class, write).setup().get();
        fill(review, "Priya", "Lovely homam", "Everything was explained.");
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        // Submitting while logged out starts LoginActivity for a result with the asserted request
        // code, instead of saving.
        click(review, R.id.txt_submit);
        ShadowActivity.IntentForResult login = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(4, login.requestCode);
        started(review, LoginActivity.class);

        logInPriya();
        // RESULT_OK after login makes the review screen submit the filled form itself.
        shadowOf(review).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertToast("Review Added");
        // The review screen returns to HomeDetailActivity with the original HomamObject and the
        // clear top and single top flags, so an existing detail is brought forward rather than
        // stacked; the review screen finishes.
        Intent back = started(review, HomeDetailActivity.class);
        assertEquals(homam, back.getStringExtra("HomamObject"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(review.isFinishing());

        // Customer 1's first feedback entry is the new review, with rating 4 stored as "4.0".
        Feedback saved = PriestRestAdapter.basicService(FeedbackService.class, app)
                .getFeedbackList(KEY, "1").execute().body().getEntitylist().get(0);
        assertEquals("Ganapathi Homam", saved.getProduct_name());
        assertEquals("Everything was explained.", saved.getReview());
        assertEquals("4.0", saved.getMy_ratings());
    }

    @Test
    public void ratingAndFieldsAreRequiredThenTheCategoryDetailIsReopened() throws Exception {
        logInPriya();
        HomamDetailActivity detail = open(HomamDetailActivity.class, item("3", "102"), 3);
        click(detail, R.id.rate_write_review);
        RatingAndReviewActivity review = follow(detail, RatingAndReviewActivity.class);
        // When logged in, the name field starts with the customer's name.
        assertEquals("Priya Raman", text(review, R.id.name));

        click(review, R.id.txt_submit);
        // The rating is checked first: with every field blank, only the rating toast shows.
        assertToast("Give your rating");
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(5);
        fill(review, "Priya Raman", "", "");
        click(review, R.id.txt_submit);
        assertEquals("This field is required", error(review, R.id.review_title).toString());
        // Both empty fields get their errors at once, and nothing is started.
        assertEquals("This field is required", error(review, R.id.review_description).toString());
        assertNull(shadowOf(review).getNextStartedActivity());
        assertPictureOpensAccountUnderCode7(review);

        fill(review, "Priya Raman", "Recommended", "Well arranged.");
        click(review, R.id.txt_submit);
        // The review screen returns to HomamDetailActivity with Type 3 kept, so the category
        // detail reopens.
        Intent back = started(review, HomamDetailActivity.class);
        assertEquals(3, back.getIntExtra("Type", 0));
    }

    private static void fill(Activity review, String name, String title, String text) {
        // Types into the three fields in order; an empty string leaves that field blank.
        type(review, R.id.name, name);
        type(review, R.id.review_title, title);
        type(review, R.id.review_description, text);
    }
}
