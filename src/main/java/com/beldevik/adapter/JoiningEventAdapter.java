/*
 * Lists BundledProduct entries as item_joining_event rows, each with a price button and a
 * horizontal nested RecyclerView of the product's bundled items. Binding formats the price with
 * the currency chosen by the PriestSharedPreference type. For a product with bundled items, it
 * also gives the nested list a fresh BundledProductItemAdapter over a copy of those items. Tapping
 * the price button sends the holder, its position and a CustomClass flagged with setBook(true) to
 * the OnItemClickListener. Other taps on the row do nothing.
 */
package com.beldevik.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.beldevik.R;
import com.beldevik.model.BundledProduct;
import com.beldevik.model.CustomClass;
import com.beldevik.util.PriestSharedPreference;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class JoiningEventAdapter extends RecyclerView.Adapter<JoiningEventAdapter.ItemHolder> {

    List<BundledProduct> mHomamList;
    Context context;
    DecimalFormat df = new DecimalFormat("#,###");
    /**
     * Holds only the adapter created by the most recent bind; each row's RecyclerView keeps its
     * own adapter.
     */
    BundledProductItemAdapter bundledAdapter;

    public JoiningEventAdapter(List<BundledProduct> postList, Context context) {
        mHomamList = postList;
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View homamItem = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_joining_event, viewGroup, false);
        return new ItemHolder(homamItem,this);
    }

    @Override
    public void onBindViewHolder(ItemHolder viewHolder, int i) {
        BundledProduct homamItem = mHomamList.get(i);


        // The price is parsed as a double and grouped without decimals, so "25000" shows as the
        // currency string followed by "25,000".
        if (PriestSharedPreference.getInstance().getType().equals("local")) {
            viewHolder.mHomamAmount.setText(context.getString(R.string.indian_currency) + df.format(Double.parseDouble(homamItem.getPrice())));
        } else {
            viewHolder.mHomamAmount.setText(context.getString(R.string.dollar_currency) + df.format(Double.parseDouble(homamItem.getPrice())));
        }

        // With no bundled items the nested list is emptied, so a recycled holder does not show the
        // previous row's items.
        if(homamItem.getBundled_items().size()!=0) {
            // The nested list's content changes from product to product, so it is not treated as
            // fixed size.
            viewHolder.mBundledItemRecyclerView.setHasFixedSize(false);
            // Every bind of a row with bundled items sets a new horizontal LinearLayoutManager on
            // the nested list.
            viewHolder.mBundledItemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // A copy, so later changes to the product's own list do not reach the nested adapter.
            ArrayList customList = new ArrayList<>(homamItem.getBundled_items());
            bundledAdapter = new BundledProductItemAdapter(context, customList);
            viewHolder.mBundledItemRecyclerView.setAdapter(bundledAdapter);
        } else
            viewHolder.mBundledItemRecyclerView.setAdapter(null);
    }

    @Override
    public int getItemCount() {
        return mHomamList.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Button mHomamAmount;
        private JoiningEventAdapter joiningEventAdapter;
        private RecyclerView mBundledItemRecyclerView;

        public ItemHolder(View v, JoiningEventAdapter joiningEventAdapter) {
            super(v);

            this.joiningEventAdapter = joiningEventAdapter;
            mHomamAmount = (Button) v.findViewById(R.id.join_homam_amount);
            mBundledItemRecyclerView = (RecyclerView) v.findViewById(R.id.bundled_item_recyclerview);
            v.setOnClickListener(this);
            mHomamAmount.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            JoiningEventAdapter.OnItemClickListener listener = joiningEventAdapter.getOnItemClickListener();
            // A new CustomClass is created on each tap. Only the book flag is set here; the other
            // fields keep their defaults.
            CustomClass cc = new CustomClass();

            // Row taps also arrive here but do not match this id, so only the price button reaches
            // the listener.
            if (view.getId() == mHomamAmount.getId()) {
                cc.setBook(true);
                listener.onItemClick(this, getAdapterPosition(),cc);
            }          }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position,CustomClass cc);
    }

    /**
     * Read at tap time by ItemHolder.onClick through getOnItemClickListener.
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
