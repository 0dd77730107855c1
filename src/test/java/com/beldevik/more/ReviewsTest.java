/*
 * Covers the customer's reviews: reaching FeedbackActivity from the FaqActivity drawer, the review
 * cards and their values, a card opening FeedbackDetailActivity, the empty layout for a customer
 * with no reviews, and a refused menu request that still leaves the reviews listed. Each screen is
 * awaited either with loaded or with an idle wait on the loading dialog.
 * assertPictureOpensAccountUnderCode7 is checked on the FAQ, list and detail screens.
 */
package com.beldevik.more;

import android.view.View;
import android.widget.RatingBar;

import com.beldevik.R;
import com.beldevik.activity.FaqActivity;
import com.beldevik.activity.FeedbackActivity;
import com.beldevik.activity.FeedbackDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: my reviews from the drawer, the grid of cards, a card's details, none at all. */
public class ReviewsTest extends MoreTestBase {

    @Test
    public void drawerOpensMyReviewsAndACardOpensItsDetails() throws Exception {
        logInPriya();
        FaqActivity faq = loaded(Robolectric.buildActivity(FaqActivity.class).setup().get());
        assertPictureOpensAccountUnderCode7(faq);
        // Row 3 of the second drawer list is the reviews entry; follow then yields the
        // FeedbackActivity that the tap started.
        click(list(faq, R.id.lst_menu_items2), 3);
        final FeedbackActivity reviews = loaded(follow(faq, FeedbackActivity.class));
        // Opening reviews from the drawer finishes the FAQ screen instead of keeping it on the
        // back stack.
        assertTrue(faq.isFinishing());

        // Priya's two reviews, newest first, and the screen's own drawer.
        assertEquals(2, list(reviews, R.id.feedback_recyclerview).getAdapter().getItemCount());
        assertEquals(6, list(reviews, R.id.lst_menu_items1).getAdapter().getItemCount());
        assertEquals("My Homam Reviews", reviews.getSupportActionBar().getTitle());
        assertPictureOpensAccountUnderCode7(reviews);
        // Given the newest-first order, row 1 is the older of the two reviews.
        View card = row(list(reviews, R.id.feedback_recyclerview), 1);
        assertEquals("Ganapathi Homam", text(card, R.id.product_title));
        assertEquals("The priests came on time and explained every step.", text(card, R.id.feedback));
        assertEquals("Approved", text(card, R.id.feedback_status));
        assertEquals("2024-01-10", text(card, R.id.feedback_created_at));
        // The card's 4.5 matches the average bar on the detail screen, not the 5 of the detail's
        // own bar.
        assertEquals(4.5f, ((RatingBar) card.findViewById(R.id.rating)).getRating(), 0f);

        card.performClick();
        FeedbackDetailActivity detail = follow(reviews, FeedbackDetailActivity.class);
        assertEquals("Ganapathi Homam", text(detail, R.id.txt_feedback_homam_name));
        assertEquals("Status - Approved", text(detail, R.id.txt_feedback_status));
        assertEquals("Submitted on 2024-01-10", text(detail, R.id.txt_feedback_date));
        // Two bars here: 5 for this review and 4.5 for the average, the value the card showed.
        assertEquals(5f, ((RatingBar) detail.findViewById(R.id.ratingbar_feedback)).getRating(), 0f);
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.average_ratingbar_feedback)).getRating(), 0f);
        assertPictureOpensAccountUnderCode7(detail);
    }

    @Test
    public void customerWithoutReviewsSeesTheEmptyLayout() throws Exception {
        logInRavi();
        FeedbackActivity reviews = loaded(Robolectric.buildActivity(FeedbackActivity.class).setup().get());
        // The customer logged in by logInRavi has no reviews, so the empty layout shows and the
        // list is hidden.
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.relative_layout_empty_feedback).getVisibility());
        assertEquals(View.GONE, reviews.findViewById(R.id.feedback_recyclerview).getVisibility());
    }

    @Test
    public void menuErrorStatusHidesTheLoadingDialogAndKeepsTheReviews() throws Exception {
        logInPriya();
        // The menu endpoint answers 500, so the test waits on the loading dialog alone; loaded's
        // wait would also need the drawer adapter.
        server.refuse("/categorylist", 500);
        FeedbackActivity reviews = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        idleUntil(() -> !loading());
        assertToast("Please Try Again ..");
        // Both reviews still load, so the review request does not depend on the menu request.
        assertEquals(2, list(reviews, R.id.feedback_recyclerview).getAdapter().getItemCount());
    }
}
