/*
 * Shows billing addresses as RecyclerView rows with a radio button each, and tracks which one the
 * user has chosen. The first address to be bound becomes the default choice. After that, tapping a
 * radio marks the address whose entity id matches, clears every other one, then rebinds all rows
 * so the radios agree. getSelectedAddress returns the last address chosen this way. Taps on a
 * row's edit label go, with the row position, to the listener given through
 * setOnItemClickListener.
 */
package com.beldevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.model.BillingAddress;

import java.util.List;

public class BillingAddressAdapter extends RecyclerView.Adapter<BillingAddressAdapter.ItemHolder> {

    List<BillingAddress> mAddressList;
    Context context;
    private BillingAddressAdapter.OnItemClickListener onItemClickListener;
    /**
     * Null until the first bind. After that it holds the address most recently made selected, by
     * the default step or by a tap.
     */
    private BillingAddress selectedAddress;
    //Set once the first bound address has been selected by default
    private boolean isCheckedDefault;

    public BillingAddressAdapter(List<BillingAddress> address, Context context) {
        mAddressList = address;
        this.context = context;
    }

    public void setOnItemClickListener(BillingAddressAdapter.OnItemClickListener listener) {

        onItemClickListener = listener;

    }

    public BillingAddressAdapter.OnItemClickListener getOnItemClickListener() {

        return onItemClickListener;

    }

    @Override
    public BillingAddressAdapter.ItemHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bill_address, parent, false);

        return new BillingAddressAdapter.ItemHolder(view, this);

    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        BillingAddress address = mAddressList.get(position);
        holder.new_txt_address1.setText(address.getFirstname() + " " + address.getLastname());
        holder.new_txt_address2.setText(address.getStreet());
        holder.new_txt_address3.setText(address.getCity() + " " + address.getRegion());
        holder.new_txt_address4.setText(address.getPostcode() + " " + address.getCountry_id());
        holder.new_txt_address5.setText(address.getTelephone());
        // Runs once per adapter instance, on whichever address is bound first, normally position
        // 0. Items bound later keep the selected flag they arrived with.
        if (!isCheckedDefault) {
            System.out.println("==========if=======");
            address.setSelected(true);
            selectedAddress = address;
            isCheckedDefault = true;
        }
        // Set on every bind because holders are recycled; a reused radio would otherwise show the
        // state of the row it last displayed.
        holder.checkBox.setChecked(address.isSelected());
        //Keep track of the checked state in the item itself, because as you scroll checked items get lost
        holder.checkBox.setTag(address);
        // A new listener is attached on each bind and finds its address through the tag, so it
        // never acts on the item a recycled row showed before.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton cb = (RadioButton) v;
                BillingAddress itemAddress = (BillingAddress) cb.getTag();
                itemAddress.setSelected(cb.isChecked());
                //Toggle between addresses
                //Loop through the List and set isSelected = false except selected in all address
                for (BillingAddress address : mAddressList) {
                    // Matching uses entity ids, so the tapped address is selected even if the
                    // radio reported unchecked, and the tapped item's id must not be null. Two
                    // addresses sharing an id would both end up selected.
                    if (itemAddress.getEntity_id().equals(address.getEntity_id()))
                    {
                        address.setSelected(true);
                        selectedAddress = address;
                    }
                    else
                        address.setSelected(false);
                }
                // Keeps the default step from running again after the user has chosen.
                isCheckedDefault = true;
                //Refresh list
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {

        return mAddressList.size();

    }

    public BillingAddress getSelectedAddress() {
        return selectedAddress;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder holder, int position);

    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView new_txt_address1, new_txt_address2, new_txt_address3, new_txt_address4, new_txt_address5, mEditAddress;
        private BillingAddressAdapter billingAddressAdapter;
        private RadioButton checkBox;

        public ItemHolder(View itemView, BillingAddressAdapter adapter) {

            super(itemView);
            billingAddressAdapter = adapter;
            new_txt_address1 = (TextView) itemView.findViewById(R.id.bill_txt_address1);
            new_txt_address2 = (TextView) itemView.findViewById(R.id.bill_txt_address2);
            new_txt_address3 = (TextView) itemView.findViewById(R.id.bill_txt_address3);
            new_txt_address4 = (TextView) itemView.findViewById(R.id.bill_txt_address4);
            new_txt_address5 = (TextView) itemView.findViewById(R.id.bill_txt_address5);
            mEditAddress = (TextView) itemView.findViewById(R.id.bill_edit_address);
            checkBox = (RadioButton) itemView.findViewById(R.id.radio_btn);
            itemView.setOnClickListener(this);
            mEditAddress.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            BillingAddressAdapter.OnItemClickListener listener = billingAddressAdapter.getOnItemClickListener();

            // Only the edit label is forwarded; taps elsewhere on the row do nothing. No null
            // check is made here, so setOnItemClickListener must be called before an edit label
            // can be tapped.
            if (view.getId() == mEditAddress.getId()) {
                listener.onItemClick(this, getAdapterPosition());
            }
        }
    }
}
