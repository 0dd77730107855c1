/*
 * Read-only RecyclerView adapter that shows each ceremony entry's name and relationship in an
 * item_ceremony row. It has no click handling; the holder only caches the two text views.
 */
package com.beldevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.model.CeremonyDetails;

import java.util.List;

public class CeremoniesAdapter extends RecyclerView.Adapter<CeremoniesAdapter.ItemHolder> {

    List<CeremonyDetails> userList;
    Context context;

    public CeremoniesAdapter(Context context, List<CeremonyDetails> user) {

        userList = user;
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent,
                                                                         int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ceremony, parent, false);

        return new ItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        // Both fields are set on every bind, so a recycled row never keeps the previous entry's
        // text. A null value shows as empty text.
        CeremonyDetails person = userList.get(position);
        holder.name.setText(person.getName());
        holder.relationship.setText(person.getRelationship());
    }

    @Override
    public int getItemCount() {

        // The list is held by reference, so changes the caller makes appear only after it notifies
        // the adapter.
        return userList.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder  {

        private TextView name, relationship;
        private CeremoniesAdapter ceremoniesAdapter;

        /**
         * Views are found once per holder, not on each bind.
         */
        public ItemHolder(View itemView, CeremoniesAdapter adapter) {
            super(itemView);
            this.ceremoniesAdapter = adapter;

            name = (TextView) itemView.findViewById(R.id.name);
            relationship = (TextView) itemView.findViewById(R.id.relationship);
        }

    }
}
