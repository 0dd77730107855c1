/*
 * Shows a list of Feedback records in a RecyclerView, one inflated item_feedback row per record.
 * onCreateViewHolder builds a ViewHolder that looks up its child views once and registers itself
 * as the row's click handler. onBindViewHolder then copies the review text, date, product name,
 * status, a numeric rating and a Picasso-loaded image into that holder. A row tap goes from the
 * ViewHolder back to the adapter to fetch the current OnItemClickListener, so the listener can be
 * set or replaced after rows already exist.
 */
package com.beldevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.model.Feedback;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so later edits by the caller are seen on the next count or
     * bind.
     */
    List<Feedback> mFeedbackList;
    Context context;

    public FeedbackAdapter(List<Feedback> postList, Context context) {
        mFeedbackList = postList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout is inflated against the RecyclerView without attaching, so the item root's
        // layout params are kept.
        View itemView = LayoutInflater.from(
                viewGroup.getContext()).inflate(
                R.layout.item_feedback, viewGroup, false);

        FeedbackAdapter.ViewHolder viewHolder = new FeedbackAdapter.ViewHolder(itemView,this);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Feedback post =  mFeedbackList.get(i);

        viewHolder.mDescription.setText(post.getReview());
        viewHolder.mFeedbackDate.setText(post.getDate());
        viewHolder.mTitle.setText(post.getProduct_name());

        // The rating arrives as text: "4.5" becomes 4.5f. Float.parseFloat throws on null or
        // non-numeric text, so every Feedback must carry a parseable rating.
        viewHolder.mRating.setRating(Float.parseFloat(post.getRatings()));
        viewHolder.mStatus.setText(post.getStatus());
        // Picasso shows ic_homam5 both while loading and when the load fails. Loading into the
        // same ImageView replaces any earlier request, so a recycled row does not end up with the
        // previous item's image.
        Picasso.with(context)
                .load(post.getImage())
                .placeholder(R.drawable.ic_homam5)
                .error(R.drawable.ic_homam5)
                .into(viewHolder.mFeedbackProductImage);
    }

    @Override
    public int getItemCount() {
        return mFeedbackList.size();
    }

    /**
     * Static, so it holds no hidden link to the adapter. The adapter is passed in explicitly and
     * is used only to fetch the click listener at tap time.
     */
    public static class  ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView mDescription,mFeedbackDate,mTitle,mMyRating,mStatus;
        private RatingBar mRating;
        private ImageView mFeedbackProductImage;
        private FeedbackAdapter feedbackAdapter;

        public ViewHolder(View itemView,FeedbackAdapter adapter) {
            super(itemView);
            feedbackAdapter = adapter;
            mDescription = (TextView) itemView.findViewById(R.id.feedback);
            mFeedbackDate = (TextView) itemView.findViewById(R.id.feedback_created_at);
            mTitle = (TextView) itemView.findViewById(R.id.product_title);
            mRating = (RatingBar) itemView.findViewById(R.id.rating);
            mFeedbackProductImage = (ImageView) itemView.findViewById(R.id.feedback_image);
            mStatus = (TextView) itemView.findViewById(R.id.feedback_status);
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time rather than cached in the constructor, so a
            // listener set after the holders were created still receives taps.
            FeedbackAdapter.OnItemClickListener listener = feedbackAdapter.getOnItemClickListener();
            if(listener != null)
            {
                // getAdapterPosition gives the row's current position, or RecyclerView.NO_POSITION
                // (-1) while the item is removed or a layout is pending. That value is passed
                // through as is.
                listener.onItemClick(this,getAdapterPosition());
            }

        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder item, int position);
    }

    /**
     * Null until setOnItemClickListener is called; until then, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener()
    {
        return onItemClickListener;
    }
}
