/*
 * Renders the side menu: each SideMenuItem becomes an item_navigationview row with its title, a
 * drawable background image and a divider. The divider shows on every row except the last, so the
 * menu ends without a trailing line. Row taps pass the holder, its current position and the full
 * menu list to the OnItemClickListener, if one is set. Each holder gets the same list reference
 * when it is created.
 */
package com.beldevik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.model.SideMenuItem;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ItemHolder> {

    List<SideMenuItem> navigationList;

    public NavigationAdapter(List<SideMenuItem> postList) {
        navigationList = postList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View navigationItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_navigationview, viewGroup, false);
        return new ItemHolder(navigationItem, this,navigationList);
    }

    @Override
    public void onBindViewHolder(ItemHolder viewHolder, int i) {
        SideMenuItem sideMenuItem = navigationList.get(i);
        viewHolder.mTitle.setText(sideMenuItem.getTitle());
        // getImage is a drawable resource id. It is applied as the view's background, not as its
        // image source.
        viewHolder.mImage.setBackgroundResource(sideMenuItem.getImage());
        // Hide the divider below the last item only
        if(navigationList.size() == (i+1)){
            viewHolder.mView.setVisibility(View.GONE);
        } else {
            viewHolder.mView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public int getItemCount() {
        return navigationList.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTitle;
        private ImageView mImage;
        private NavigationAdapter navigationAdapter;
        private View mView;
        /**
         * The adapter's list, passed in at creation, so onClick can hand it to the listener
         * without going through the adapter.
         */
        private List<SideMenuItem> navigationList;

        public ItemHolder(View v, NavigationAdapter adapter, List<SideMenuItem> navigationList) {
            super(v);
            navigationAdapter = adapter;
            this.navigationList = navigationList;
            mTitle = (TextView) v.findViewById(R.id.custom_menu_item);
            mImage = (ImageView) v.findViewById(R.id.custom_menu_image);
            mView = v.findViewById(R.id.custom_view);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            NavigationAdapter.OnItemClickListener listener = navigationAdapter.getOnItemClickListener();
            if (listener != null) {
                // The position may be NO_POSITION (-1) while a layout is pending or the item has
                // been removed. It is passed to the listener as is.
                listener.onItemClick(this, getAdapterPosition(),navigationList);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position,List<SideMenuItem> list);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }


}
