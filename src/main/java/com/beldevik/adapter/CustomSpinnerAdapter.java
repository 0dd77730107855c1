/*
 * Spinner adapter over a list of strings that builds a new TextView on every call instead of
 * reusing the passed view. The closed spinner shows 15sp text with no left padding, and the
 * dropdown shows 18sp rows, centred vertically.
 */
package com.beldevik.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.beldevik.R;

import java.util.List;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private List<String> items;
    private Context activity;

    public CustomSpinnerAdapter(List<String> items, Context activity) {
        this.items = items;
        this.activity = activity;
    }

    public int getCount() {
        return items.size();
    }
    public Object getItem(int i) {
        return items.get(i);
    }
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when the list changes.
        return i;
    }
    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        TextView txt = new TextView(activity);
        // setPadding takes pixels, not dp, so the padding looks smaller on denser screens.
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(18);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setText(items.get(i));
        txt.setTextColor(ContextCompat.getColor(activity, R.color.secondary_text));
        return txt;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(activity);
        txt.setPadding(0, 16, 16, 16);
        txt.setTextSize(15);

        txt.setText(items.get(i));
        txt.setTextColor(ContextCompat.getColor(activity, R.color.secondary_text));

        return txt;
    }
}
