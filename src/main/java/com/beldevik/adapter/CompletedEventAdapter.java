/*
 * Lists a user's orders with name, date, formatted total, status and image, and shows a cancel
 * control only for statuses that allow cancelling. Taps on the row and taps on the cancel control
 * go to one listener. A CustomClass passed with the position tells them apart: its edit flag is
 * set only for the cancel control.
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
import com.beldevik.model.CompletedEvent;
import com.beldevik.model.CustomClass;

import java.text.DecimalFormat;
import java.util.List;

public class CompletedEventAdapter extends RecyclerView.Adapter<CompletedEventAdapter.ItemHolder> {

    List<CompletedEvent> mCompletedEventList;
    Context context;
    private CompletedEventAdapter.OnItemClickListener onItemClickListener;
    /**
     * Example: 1234.5 formats as "1,234.50"; values below one keep the leading zero, so 0.5 shows
     * "0.50".
     */
    DecimalFormat df = new DecimalFormat("#,##0.00");

    public CompletedEventAdapter(List<CompletedEvent> event, Context context) {
        mCompletedEventList = event;
        this.context = context;
    }

    public void setOnItemClickListener(CompletedEventAdapter.OnItemClickListener listener) {

        onItemClickListener = listener;

    }

    public CompletedEventAdapter.OnItemClickListener getOnItemClickListener() {

        return onItemClickListener;

    }

    @Override
    public CompletedEventAdapter.ItemHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_completed_event, parent, false);

        return new CompletedEventAdapter.ItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(CompletedEventAdapter.ItemHolder holder, int position) {

        CompletedEvent event = mCompletedEventList.get(position);
        holder.mEventName.setText(event.getProduct_name());
        holder.mEventDate.setText(event.getDate());

        // A "Get Quote" order has no price to show, so the amount is blanked with a space and the
        // total is not parsed. Any other order needs a non-null city and a numeric total string,
        // or the equals or parse call throws.
        if (event.getStatus() != null && event.getStatus().equalsIgnoreCase("Get Quote"))
            holder.mEventAmount.setText(" ");
        else if (event.getCity().equals("local")) {
            // The city value "local" picks the indian_currency string and any other value picks
            // dollar_currency. Example: a total of "2500" shows the currency text followed by
            // "2,500.00".
            holder.mEventAmount.setText(context.getString(R.string.indian_currency) + df.format(Double.parseDouble(event.getOrder_total())));
        } else {
            holder.mEventAmount.setText(context.getString(R.string.dollar_currency) + df.format(Double.parseDouble(event.getOrder_total())));
        }


        holder.mEventStatus.setText(event.getStatus());
        // The same drawable covers loading and failure, so an order without a usable image still
        // shows a picture.
        Picasso.with(context).load(event.getImage()).placeholder(R.drawable.ic_homam5)
                .error(R.drawable.ic_homam5).into(holder.orderImage);
        // Only these three statuses allow cancelling; a null status does not.
        if ("Special Order Processed".equals(event.getStatus()) ||
                "Special Order Placed".equals(event.getStatus()) ||
                "Pending Payment".equals(event.getStatus()))
            showCancelImage(holder);
        else
            hideCancelImage(holder);
    }

    /**
     * GONE rather than INVISIBLE, so the row gives up the space the cancel control took. Both
     * states are set on each bind because holders are recycled.
     */
    private void hideCancelImage(CompletedEventAdapter.ItemHolder holder) {

        holder.mCancelOrder.setVisibility(View.GONE);
    }

    private void showCancelImage(CompletedEventAdapter.ItemHolder holder) {

        holder.mCancelOrder.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {

        return mCompletedEventList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(CompletedEventAdapter.ItemHolder holder, int position, CustomClass cc);

    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mEventName, mEventDate, mEventAmount, mEventStatus;
        private RelativeLayout mCancelOrder;
        private ImageView orderImage;
        private CompletedEventAdapter completedEventAdapter;

        public ItemHolder(View itemView, CompletedEventAdapter adapter) {
            super(itemView);
            this.completedEventAdapter = adapter;

            mEventName = (TextView) itemView.findViewById(R.id.my_order_name);
            mEventDate = (TextView) itemView.findViewById(R.id.my_order_date);
            mEventAmount = (TextView) itemView.findViewById(R.id.my_order_amount);
            mCancelOrder = (RelativeLayout) itemView.findViewById(R.id.cancel_my_order);
            orderImage = (ImageView) itemView.findViewById(R.id.my_order_image);
            mEventStatus = (TextView) itemView.findViewById(R.id.order_status);
            itemView.setOnClickListener(this);
            mCancelOrder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            CompletedEventAdapter.OnItemClickListener listener = completedEventAdapter.getOnItemClickListener();
            // A fresh object per tap, so the edit flag never carries over from an earlier click.
            CustomClass cc = new CustomClass();

            // Only the cancel control sets edit; a row tap passes CustomClass with its default
            // value.
            if (view.getId() == mCancelOrder.getId()) {

                cc.setEdit(true);
            }
            // No null check here, so setOnItemClickListener must be called before rows can be
            // tapped.
            listener.onItemClick(this, getAdapterPosition(), cc);
        }
    }
}
