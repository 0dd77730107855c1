/*
 * Shows a list of OrderFeedback entries, one row each, with the entry's content and its time as
 * text. The list passed to the constructor is used directly for both the row count and each bind.
 */
package com.beldevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.model.OrderFeedback;

import java.util.List;

public class OrderFeedbackAdapter extends RecyclerView.Adapter<OrderFeedbackAdapter.ViewHolder> {
    List<OrderFeedback> mFeedbackList;
    Context context;

    public OrderFeedbackAdapter(List<OrderFeedback> mFeedbackList, Context context) {
        this.mFeedbackList = mFeedbackList;
        this.context = context;
    }

    @Override
    public OrderFeedbackAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout params from
        // item_order_feedback's root, so its width and height apply inside the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_feedback, parent, false);
        ViewHolder vh = new ViewHolder(view, this);
        return vh;
    }

    @Override
    public void onBindViewHolder(OrderFeedbackAdapter.ViewHolder holder, int position) {
        // The entry at this position fills the row; the position is always below getItemCount,
        // which is the list size.
        OrderFeedback mfeedback = mFeedbackList.get(position);
        holder.mUserFeedback.setText(mfeedback.getContent());
        holder.mFeedbackDate.setText(mfeedback.getTime());
    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed in at construction.
        return mFeedbackList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mUserFeedback,mFeedbackDate,mAdminFeedback;

        private OrderFeedbackAdapter orderFeedbackAdapter;

        /**
         * Text views are looked up once per holder here, so binding only sets text and never
         * searches the layout again.
         */
        public ViewHolder(View view, OrderFeedbackAdapter orderFeedbackAdapter) {
            super(view);
            this.orderFeedbackAdapter = orderFeedbackAdapter;
            mUserFeedback = (TextView) view.findViewById(R.id.user_feedback);
            mFeedbackDate = (TextView) view.findViewById(R.id.feedback_created_at);
        }
    }
}
