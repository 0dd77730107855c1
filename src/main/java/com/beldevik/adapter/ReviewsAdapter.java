/*
 * Shows a list of Reviews as rows with the reviewer's name, rating, title and description. The
 * constructor's list supplies both the row count and the data bound into each row, and each
 * ViewHolder finds its four text views once when it is created.
 */
package com.beldevik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.model.Reviews;

import java.util.List;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ViewHolder> {
    List<Reviews> mReviewsList;

    public ReviewsAdapter(List<Reviews> mReviewsList) {
        this.mReviewsList = mReviewsList;
    }

    @Override
    public ReviewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root layout params of item_reviews
        // are kept when the row is added.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reviews, parent, false);
        ViewHolder vh = new ViewHolder(view, this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ReviewsAdapter.ViewHolder holder, int position) {
        // The review at this position fills all four text views; each bind overwrites them, so a
        // recycled row keeps nothing from its earlier review.
        Reviews mReviews = mReviewsList.get(position);
        holder.mName.setText(mReviews.getName());
        holder.mRating.setText(mReviews.getRating());
        holder.mReviewTitle.setText(mReviews.getReview_title());
        holder.mReviewDescription.setText(mReviews.getReview_desc());
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list given to the constructor.
        return mReviewsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName, mRating, mReviewTitle, mReviewDescription;

        private ReviewsAdapter reviewsAdapter;

        /**
         * Each holder caches the four text views from its inflated row so later binds need no
         * lookups.
         */
        public ViewHolder(View view, ReviewsAdapter reviewsAdapter) {
            super(view);
            this.reviewsAdapter = reviewsAdapter;
            mName = (TextView) view.findViewById(R.id.txt_review_by_user);
            mRating = (TextView) view.findViewById(R.id.txt_review_rating);
            mReviewTitle = (TextView) view.findViewById(R.id.txt_review_title);
            mReviewDescription = (TextView) view.findViewById(R.id.txt_review_content);

        }
    }
}
