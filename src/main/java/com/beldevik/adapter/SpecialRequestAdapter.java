/*
 * Shows a list of UpcomingEvent special orders as rows with name, date, price, status and an
 * image, and reports taps to one listener set on the adapter. The price is the order total parsed
 * as a number, formatted to two decimals and prefixed by one of two currency strings depending on
 * whether the city is "local". A cancel area is shown only for some statuses. Each ItemHolder
 * holds the adapter so its click handler can fetch the current listener and pass it the holder,
 * its position and a CustomClass whose edit flag marks a cancel tap.
 */
package com.beldevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.model.CustomClass;
import com.beldevik.model.UpcomingEvent;

import java.text.DecimalFormat;
import java.util.List;

public class SpecialRequestAdapter extends RecyclerView.Adapter<SpecialRequestAdapter.ItemHolder> {
    List<UpcomingEvent> mUpcomingEventList;
    Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Always two decimal places and at least one integer digit, so 1234.5 becomes 1234.50 and .5
     * becomes 0.50; the decimal separator follows the default locale.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position, CustomClass cc);
    }
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public SpecialRequestAdapter(List<UpcomingEvent> mUpcomingEventList, Context context) {
        this.mUpcomingEventList = mUpcomingEventList;
        this.context = context;
    }

    @Override
    public SpecialRequestAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_request, parent, false);
        ItemHolder item = new ItemHolder(view, this);
        return item;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // The order at this position supplies every field set below; getItemCount keeps the
        // position within the list.
        UpcomingEvent mOrder = mUpcomingEventList.get(position);

        holder.mOrderName.setText(mOrder.getName());
        holder.mOrderDate.setText(mOrder.getDate());
        // Exact, case-sensitive match on "local"; any other city, in any case, gets the dollar
        // prefix, and getCity must not be null here.
        if(mOrder.getCity().equals("local")) {
            // The total arrives as a string and must parse as a number, so "250" shows as the
            // currency string followed by 250.00.
            holder.mPrice.setText(context.getString(R.string.indian_currency) +
                     df.format(Double.parseDouble(mOrder.getOrder_total())));
        }else{
            holder.mPrice.setText(context.getString(R.string.dollar_currency) +
                     df.format(Double.parseDouble(mOrder.getOrder_total())));
        }
        // Cancel is visible only for these three exact status strings (not for a null status); the
        // match is case-sensitive, and each rebind sets visibility both ways so recycled rows do
        // not keep a stale state.
        if("Special Order Processed".equals(mOrder.getStatus()) ||
                "Special Order Placed".equals(mOrder.getStatus())
                || "Pending Payment".equals(mOrder.getStatus())){
                    showCancelImage(holder);
        }else {
            hideCancelImage(holder);
        }
        holder.mStatus.setText(mOrder.getStatus());

        // Picasso loads the image off the main thread, showing ic_homam5 while loading and on
        // failure; loading into a reused ImageView cancels its earlier request, so a recycled row
        // never gets the old image.
        Picasso.with(context).load(mOrder.getImage()).placeholder(R.drawable.ic_homam5).error(R.drawable.ic_homam5).into(holder.splRqtImage);
    }
    private void hideCancelImage(ItemHolder holder) {
        holder.mCancelSplOrder.setVisibility(View.GONE);
    }
    private void showCancelImage(ItemHolder holder) {
        holder.mCancelSplOrder.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mUpcomingEventList.size();
    }

    /**
     * Holds the row's views and forwards clicks on the row and on the cancel area to the adapter's
     * listener.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mOrderName, mOrderDate, mPrice, mStatus;
        private RelativeLayout mCancelSplOrder;
        private SpecialRequestAdapter specialRequestAdapter;
        private ImageView splRqtImage;

        public ItemHolder(View itemView, SpecialRequestAdapter specialRequestAdapter) {

            super(itemView);
            this.specialRequestAdapter = specialRequestAdapter;
            this.mOrderName = (TextView) itemView.findViewById(R.id.sp_rqt_order_homam_name);
            this.mOrderDate = (TextView) itemView.findViewById(R.id.sp_rqt_order_date);
            this.mPrice = (TextView) itemView.findViewById(R.id.price);
            this.mCancelSplOrder = (RelativeLayout) itemView.findViewById(R.id.cancel_my_spl_order);
            this.mStatus = (TextView) itemView.findViewById(R.id.sp_rqt_order_status);
            this.splRqtImage = (ImageView) itemView.findViewById(R.id.spl_rqt_image);

            // Both the whole row and the cancel area are routed to the same onClick below.
            itemView.setOnClickListener(this);
            mCancelSplOrder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Fetched at click time, so whichever listener was set last receives the event.
            final SpecialRequestAdapter.OnItemClickListener listener = specialRequestAdapter.getOnItemClickListener();
            CustomClass cc = new CustomClass();

            // The cancel button is reported through the edit flag
            if (v.getId() == mCancelSplOrder.getId()) {
                cc.setEdit(true);
            }
            // A tap on the row body arrives with no flag set; getAdapterPosition is the row's
            // position at the moment of the click.
            listener.onItemClick(this, getAdapterPosition(), cc);
        }
    }
}
