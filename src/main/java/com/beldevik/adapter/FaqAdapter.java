/*
 * Lists FAQ question titles on alternating light-grey and white rows and reports the tapped row's
 * Faq object to an optional listener. The holder reads the item from the adapter's list when the
 * tap happens, so the item passed matches the current adapter position.
 */
package com.beldevik.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.model.Faq;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ItemHolder> {

    /**
     * Each adapter keeps its own list; holders reach it through their adapter.
     */
    List<Faq> faqList;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener  {
        void onItemClick(FaqAdapter.ItemHolder holder, Faq faq);
    }

    public FaqAdapter(List<Faq> faq) {

        faqList = faq;
    }

    public void setOnItemClickListener(FaqAdapter.OnItemClickListener itemClickListener) {

        onItemClickListener = itemClickListener;
    }

    public FaqAdapter.OnItemClickListener getOnItemClickListener() {

        return onItemClickListener;
    }

    @Override
    public FaqAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_faq, parent, false);

        return new FaqAdapter.ItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(FaqAdapter.ItemHolder holder, int position) {

        Faq faq = faqList.get(position);

        holder.mFaqQuestion.setText(faq.getName());
        // Colour follows position parity: 0 is #F4F4F4, 1 is #FFFFFF, 2 is grey again. Both
        // branches set it so recycled rows lose their old shade; after an insert or removal, rows
        // must be rebound for the stripes to stay in order.
        if ((position % 2) == 0)
            holder.itemBackground.setBackgroundColor(Color.parseColor("#F4F4F4"));
        else
            holder.itemBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public int getItemCount() {

        return faqList.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mFaqQuestion;
        private RelativeLayout itemBackground;
        private FaqAdapter faqAdapter;

        public ItemHolder(View itemView, FaqAdapter adapter) {
            super(itemView);
            this.faqAdapter = adapter;
            mFaqQuestion = (TextView) itemView.findViewById(R.id.faq_question);
            itemBackground = (RelativeLayout) itemView.findViewById(R.id.faq_item_background);
            // The whole row is the tap target; there is no separate button.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            FaqAdapter.OnItemClickListener listener = faqAdapter.getOnItemClickListener();

            // A tap during layout changes can give NO_POSITION, which has no row to report.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // faqList is package-private, which lets this static holder read it through its
                // adapter reference.
                listener.onItemClick(this, faqAdapter.faqList.get(getAdapterPosition()));
            }
        }
    }
}
