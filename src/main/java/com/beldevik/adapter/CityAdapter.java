/*
 * Lists city names and highlights the city whose name matches the one saved in
 * PriestSharedPreference with a dark background and white text. Row taps go to an optional
 * listener together with the position and the city list, so the receiver can look up the chosen
 * city itself.
 */
package com.beldevik.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.model.City;
import com.beldevik.util.PriestSharedPreference;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ItemHolder> {

    List<City> mCityList;
    private CityAdapter.OnItemClickListener onItemClickListener;

    public CityAdapter(List<City> city) {

        mCityList = city;
    }

    public void setOnItemClickListener(CityAdapter.OnItemClickListener listener) {

        onItemClickListener = listener;

    }

    public CityAdapter.OnItemClickListener getOnItemClickListener() {

        return onItemClickListener;

    }

    @Override
    public CityAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_city, parent, false);

        // The holder gets the same list reference as the adapter, so the list later handed to the
        // listener reflects any changes made to it.
        return new CityAdapter.ItemHolder(view, this, mCityList);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        City city = mCityList.get(position);
        holder.mCityName.setText(city.getName());
        // The stored name is compared ignoring case; other rows get plain colours back, since a
        // recycled row may have shown the highlight.
        if((PriestSharedPreference.getInstance().getCityName() != null) && (PriestSharedPreference.getInstance().getCityName().equalsIgnoreCase(city.getName()))) {
            // A null saved name leaves every row plain; the comparison ignores case, so "pune"
            // matches "Pune".
            holder.myBackground.setBackgroundColor(Color.parseColor("#0F352E"));
            holder.mCityName.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.myBackground.setBackgroundColor(Color.TRANSPARENT);
            holder.mCityName.setTextColor(holder.mCityNameColors);
        }
    }

    @Override
    public int getItemCount() {

        return mCityList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(CityAdapter.ItemHolder holder, int position, List<City> cityList);

    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mCityName;
        private ColorStateList mCityNameColors;
        private RelativeLayout myBackground;
        private CityAdapter cityAdapter;
        private List<City> mCityList;

        public ItemHolder(View itemView, CityAdapter adapter, List<City> cityList) {
            super(itemView);
            this.cityAdapter = adapter;
            this.mCityList = cityList;

            mCityName = (TextView) itemView.findViewById(R.id.city_name);
            // Captured before any bind changes the text colour, so it keeps the layout's own
            // colours for restoring non-highlighted rows.
            mCityNameColors = mCityName.getTextColors();
            myBackground = (RelativeLayout) itemView.findViewById(R.id.city_relativelayout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            CityAdapter.OnItemClickListener listener = cityAdapter.getOnItemClickListener();

            // Without a listener, taps do nothing. getAdapterPosition returns
            // RecyclerView.NO_POSITION while the adapter is updating, and the receiver gets that
            // value as is.
            if (listener != null) {
                listener.onItemClick(this, getAdapterPosition(), mCityList);
            }
        }
    }
}
