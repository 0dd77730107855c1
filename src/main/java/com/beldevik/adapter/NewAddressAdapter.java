/*
 * Shows a list of billing addresses as rows and reports taps on a row, its edit control or its
 * delete control to one listener set on the adapter. onBindViewHolder fills each row from the list
 * entry at its position, and each ItemHolder keeps a reference back to the adapter so it can fetch
 * the listener when a click happens. The click passes the holder, its current position and a
 * CustomClass whose edit or delete flag marks which control was hit. A listener should be set
 * before rows can be tapped.
 */
package com.beldevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.model.BillingAddress;
import com.beldevik.model.CustomClass;

import java.util.List;

public class NewAddressAdapter extends RecyclerView.Adapter<NewAddressAdapter.ItemHolder> {
    /**
     * Held by reference from the constructor, so the caller's list is the data source and row
     * count for every bind.
     */
    List<BillingAddress> mAddressList;
    Context context;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position, CustomClass cc);
    }
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public NewAddressAdapter(List<BillingAddress> mAddressList, Context context) {
        this.mAddressList = mAddressList;
        this.context = context;
    }

    @Override
    public NewAddressAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_address, parent, false);
        // The holder gets the adapter so its clicks can look up the current listener.
        ItemHolder item = new ItemHolder(view, this);
        return item;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        BillingAddress mBillingAddress = mAddressList.get(position);

        // First and last name are joined with one space, as are city and region and postcode and
        // country below.
        holder.new_txt_address1.setText(mBillingAddress.getFirstname() + " " + mBillingAddress.getLastname());
        holder.new_txt_address3.setText(mBillingAddress.getCity() + " " + mBillingAddress.getRegion());
        holder.new_txt_address4.setText(mBillingAddress.getPostcode() + " " + mBillingAddress.getCountry_id());
        // A telephone of ten or more characters is shown as its first five and the rest; a shorter
        // one is shown as it is.
        String telephone = mBillingAddress.getTelephone();
        // For example 9876543210 becomes 98765 43210; substring(5) keeps everything after the
        // fifth character, so no digits are lost.
        holder.new_txt_address5.setText(telephone.length() < 10 ? telephone : telephone.substring(0, 5) + " " + telephone.substring(5));

    }

    @Override
    public int getItemCount() {
        // Bind reads mAddressList.get(position), so positions run from zero to this size minus
        // one.
        return mAddressList.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView new_txt_address1, new_txt_address2, new_txt_address3, new_txt_address4,new_txt_address5;
        private NewAddressAdapter newAddressAdapter;
        private TextView mDeleteAddress;
        private TextView mEditAddress;

        public ItemHolder(View view, NewAddressAdapter newAddressAdapter) {
            super(view);
            this.newAddressAdapter = newAddressAdapter;
            this.new_txt_address1 = (TextView) view.findViewById(R.id.new_txt_address1);
            this.new_txt_address3 = (TextView) view.findViewById(R.id.new_txt_address3);
            this.new_txt_address4 = (TextView) view.findViewById(R.id.new_txt_address4);
            this.new_txt_address5 = (TextView) view.findViewById(R.id.new_txt_address5);

            this.mDeleteAddress = (TextView) view.findViewById(R.id.new_delete_address);
            this.mEditAddress = (TextView) view.findViewById(R.id.new_edit_address);

            view.setOnClickListener(this);
            // Row, edit and delete all share this onClick, which tells them apart by view id.
            mEditAddress.setOnClickListener(this);
            mDeleteAddress.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read on each click, so a listener set after the holder was built is still used.
            final NewAddressAdapter.OnItemClickListener listener = newAddressAdapter.getOnItemClickListener();
            // A fresh CustomClass per click, so flags from an earlier click never carry over; a
            // tap on the row body sets neither flag here.
            CustomClass cc = new CustomClass();

            if (v.getId() == mEditAddress.getId()) {
                cc.setEdit(true);
            } else if (v.getId() == mDeleteAddress.getId()) {
                cc.setDelete(true);
            }
            // getAdapterPosition gives the row's position at click time, which can differ from the
            // position it was bound at once items have moved.
            listener.onItemClick(this, getAdapterPosition(), cc);
        }
    }
}
