/*
 * Lists the items of a bundled product, each with a name and an image loaded by Picasso. A joining
 * image is shown under every row except the last, so the rows read as one linked group.
 */
package com.beldevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.model.BundledItem;

import java.util.List;

public class BundledProductItemAdapter extends RecyclerView.Adapter<BundledProductItemAdapter.ItemHolder> {

    List<BundledItem> mBundledList;
    Context context;

    public BundledProductItemAdapter(Context context, List<BundledItem> bundledItems) {

        mBundledList = bundledItems;
        this.context = context;
    }

    @Override
    public BundledProductItemAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bundled_product, parent, false);

        return new BundledProductItemAdapter.ItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        BundledItem bundled = mBundledList.get(position);
        // The same drawable is used while loading and on failure, so a row still shows a picture
        // when the image URL is missing or cannot be loaded.
        Picasso.with(context).load(bundled.getImage()).placeholder(R.drawable.ic_homam5)
                .error(R.drawable.ic_homam5).into(holder.mLogo);
        holder.mName.setText(bundled.getName());
        if(mBundledList != null) {

            // A single-item bundle has nothing to join, so the image stays hidden. Example: with
            // three items, positions 0 and 1 show the joining image and position 2 hides it,
            // because 3 == 2 + 1.
            if(mBundledList.size() > 1) {

                // Only the last item hides the joining image; earlier items show it again, since
                // a recycled holder may come from the last row.
                if (mBundledList.size() == (position + 1))
                    holder.mTogetherImage.setVisibility(View.GONE);
                else
                    holder.mTogetherImage.setVisibility(View.VISIBLE);

            } else
                holder.mTogetherImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        return mBundledList.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder  {

        private TextView mName;
        private ImageView mLogo, mTogetherImage;
        private BundledProductItemAdapter bundledProductItemAdapter;

        /**
         * Views are looked up once here, when the holder is created, rather than on every bind.
         */
        public ItemHolder(View itemView, BundledProductItemAdapter adapter) {
            super(itemView);
            this.bundledProductItemAdapter = adapter;

            mLogo  = (ImageView) itemView.findViewById(R.id.bundled_product_logo);
            mName = (TextView) itemView.findViewById(R.id.bundled_product_name);
            mTogetherImage = (ImageView) itemView.findViewById(R.id.together_image);
        }

    }
}
