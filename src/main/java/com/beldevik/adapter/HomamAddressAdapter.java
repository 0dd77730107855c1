/*
 * Lists saved HomamAddress entries as item_homam_address rows, each with five address lines and a
 * radio button, and tracks one selected address that getSelectedAddress returns. The first row
 * bound after creation is marked selected by default. isCheckedDefault makes that default happen
 * only once. Tapping a radio button marks every address with the tapped entity id as selected,
 * clears all the others and rebinds every row. Taps on the edit link go to a separately set
 * OnItemClickListener.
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
import com.beldevik.model.HomamAddress;

import java.util.List;

public class HomamAddressAdapter extends RecyclerView.Adapter<HomamAddressAdapter.ItemHolder> {

    List<HomamAddress> mAddressList;
    Context context;
    /**
     * Returned by getSelectedAddress. It is null until the first row has been bound.
     */
    private HomamAddress selectedAddress;
    /**
     * Becomes true on the first bind or on any radio tap. After that, binding only reflects the
     * selection and never changes it.
     */
    private boolean isCheckedDefault;

    public HomamAddressAdapter(List<HomamAddress> postList, Context context) {
        mAddressList = postList;
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View address = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_homam_address, viewGroup, false);
        ItemHolder addressHolder = new ItemHolder(address, this);
        return addressHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder viewHolder, int i) {

        final HomamAddress address = mAddressList.get(i);

        // The parts are joined with a single space. A null part appears as the text "null", as
        // Java string concatenation gives.
        viewHolder.new_txt_address1.setText(address.getFirstname() + " " + address.getLastname());
        viewHolder.new_txt_address2.setText(address.getStreet());
        viewHolder.new_txt_address3.setText(address.getCity() + " " + address.getRegion());
        viewHolder.new_txt_address4.setText(address.getPostcode() + " " + address.getCountry_id());
        viewHolder.new_txt_address5.setText(address.getTelephone());

        // The first bound address is selected by default
        if(!isCheckedDefault){
            address.setSelected(true);
            selectedAddress = address;
            isCheckedDefault = true;
        }
        // The checked state comes from the model rather than the view, so a recycled radio button
        // shows its new item's state.
        viewHolder.checkBox.setChecked(address.isSelected());
        // The address rides on the tag, so the click code can find which item's button was pressed
        // even after the holder has been recycled.
        viewHolder.checkBox.setTag(address);
        // A new listener is attached on every bind, replacing the one left from the holder's
        // previous item.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioButton cb = (RadioButton) view;
                HomamAddress itemAddress = (HomamAddress) cb.getTag();
                // Records the button's own checked state, which the loop below then overrides for
                // the whole list.
                itemAddress.setSelected(cb.isChecked());

                // Matching is by entity id, not by object identity. Every entry that shares the
                // tapped id is marked selected, and selectedAddress ends up as the last of those
                // entries in list order.
                for (HomamAddress contact : mAddressList){
                    if (itemAddress.getEntity_id().equals(contact.getEntity_id())){
                        contact.setSelected(true);
                        selectedAddress = contact;
                    }else{
                        contact.setSelected(false);
                    }

                }
                isCheckedDefault = true;
                // Rebinds all rows so that the other radio buttons redraw as unchecked.
                notifyDataSetChanged();
            }


        });

    }



    @Override
    public int getItemCount() {
        return mAddressList.size();
    }

    /**
     * Receives taps on both the row and the edit link. A row tap matches no id in onClick, so only
     * edit-link taps reach the listener.
     */
    public static class  ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        private TextView new_txt_address1,new_txt_address2,new_txt_address3,new_txt_address4,new_txt_address5,mEditAddress,mDeleteAddress;
        private HomamAddressAdapter homamAddressAdapter;
        private RadioButton checkBox;


        public ItemHolder(View v,HomamAddressAdapter adapter) {
            super(v);
            homamAddressAdapter = adapter;
            new_txt_address1 = (TextView) v.findViewById(R.id.bill_txt_address1);
            new_txt_address2 = (TextView) v.findViewById(R.id.bill_txt_address2);
            new_txt_address3 = (TextView) v.findViewById(R.id.bill_txt_address3);
            new_txt_address4 = (TextView) v.findViewById(R.id.bill_txt_address4);
            new_txt_address5 = (TextView) v.findViewById(R.id.bill_txt_address5);
            mEditAddress = (TextView) v.findViewById(R.id.bill_edit_address);
            checkBox = (RadioButton) v.findViewById(R.id.radio_btn);

            v.setOnClickListener(this);
            mEditAddress.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            HomamAddressAdapter.OnItemClickListener listener = homamAddressAdapter.getOnItemClickListener();


                if(view.getId() == mEditAddress.getId())
                {
                    listener.onItemClick(this,getAdapterPosition());
                }

        }
    }
    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public OnItemClickListener getOnItemClickListener()
    {
        return onItemClickListener;
    }
    public HomamAddress getSelectedAddress(){
        return selectedAddress;
    }
}
