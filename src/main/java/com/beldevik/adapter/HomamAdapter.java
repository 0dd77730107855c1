/*
 * Lists HomamItem entries as item_homam rows showing a name, a price button, a rating, an HTML
 * description and an image. The price text depends on two inputs. An inquiry flag of "yes" shows a
 * quote string. Otherwise the currency symbol comes from the PriestSharedPreference type: "local"
 * gives the Indian currency string and any other value the dollar one. When there is no price, the
 * button area is hidden. Taps on the row and on the price button both reach the same
 * OnItemClickListener, which receives the whole backing list along with the position.
 */
package com.beldevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.model.HomamItem;
import com.beldevik.util.PriestSharedPreference;
import com.beldevik.util.URLImageParser;

import java.text.DecimalFormat;
import java.util.List;

public class HomamAdapter extends RecyclerView.Adapter<HomamAdapter.ItemHolder> {

    List<HomamItem> mHomamList;
    Context context;
    /**
     * Groups thousands and keeps no decimals, using the default half-even rounding. In an English
     * locale, 12500.75 formats as "12,501" and 999 as "999".
     */
    DecimalFormat df = new DecimalFormat("#,###");

    public HomamAdapter(List<HomamItem> postList, Context context) {
        mHomamList = postList;
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View homamItem = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_homam, viewGroup, false);
        return new ItemHolder(homamItem,this);
    }

    @Override
    public void onBindViewHolder(ItemHolder viewHolder, int i) {
        HomamItem homamItem = mHomamList.get(i);

        viewHolder.mHomamName.setText(homamItem.getName());
        // A recycled holder may still have the button hidden from a previous item
        viewHolder.mHomamBtnLayout.setVisibility(View.VISIBLE);
        // The null check runs first, so a missing inquiry flag falls through to the price display.
        // The match ignores case, so "YES" also shows the quote.
        if (homamItem.getInquiry()!=null && homamItem.getInquiry().equalsIgnoreCase("yes")){
            viewHolder.mHomamAmount.setText(context.getString(R.string.quote));
        }
        else {
            // getType must not return null, because equals is called on its result.
            if (PriestSharedPreference.getInstance().getType().equals("local")) {
                if (homamItem.getPrice()!=null) {
                    // The price is text parsed to a double: "12500" shows as the Indian currency
                    // string followed by "12,500". Non-numeric text throws.
                    viewHolder.mHomamAmount.setText(context.getString(R.string.indian_currency) + df.format(Double.parseDouble(homamItem.getPrice())));
                }else{
                    viewHolder.mHomamBtnLayout.setVisibility(View.GONE);
                }
            } else {
                if (homamItem.getPrice()!=null) {
                    viewHolder.mHomamAmount.setText(context.getString(R.string.dollar_currency) + df.format(Double.parseDouble(homamItem.getPrice())));
                }else{
                    viewHolder.mHomamBtnLayout.setVisibility(View.GONE);
                }
            }
        }
        // Ratings must be numeric text, since parseFloat throws on anything else, null included.
        viewHolder.mHomamItemRating.setRating(Float.parseFloat(homamItem.getRatings()));
        // Each span style="color: opening becomes font color=', every double quote becomes a
        // single quote, and each </span> becomes </font>. For example, <span
        // style="color:#f00">x</span> turns into <font color='#f00'>x</font> before it is parsed.
        String desString = homamItem.getDescription().replace("span style=\"color:","font color='").replace("\"","'").replace("</span>","</font>");
        // URLImageParser supplies drawables for img tags and is tied to this holder's description
        // view.
        Spanned htmlSpan = Html.fromHtml(desString, new URLImageParser(viewHolder.mHomamDescription, context), null);
        // Trailing newlines left by the HTML conversion, for example after a closing paragraph,
        // are removed so the description ends without blank lines.
        viewHolder.mHomamDescription.setText(noTrailingwhiteLines(htmlSpan));
        Picasso.with(context)
                .load(homamItem.getImage())
                .placeholder(R.drawable.ic_homam5)
                .error(R.drawable.ic_homam5)
                .into(viewHolder.mHomamImage);
    }

    @Override
    public int getItemCount() {
        return mHomamList.size();
    }

    /**
     * An inner class rather than a static one, so that onClick can pass the adapter's mHomamList
     * to the listener.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mHomamName,mHomamDescription;
        private ImageView mHomamImage;
        private Button mHomamAmount;
        private HomamAdapter homamAdapter;
        private RelativeLayout mHomamBtnLayout;
        private RatingBar mHomamItemRating;


        public ItemHolder(View v, HomamAdapter homamAdapter) {
            super(v);

            mHomamName = (TextView) v.findViewById(R.id.homam_name);
            mHomamDescription = (TextView) v.findViewById(R.id.homam_description);
            mHomamAmount = (Button) v.findViewById(R.id.homam_amount);
            mHomamImage = (ImageView) v.findViewById(R.id.homam_logo);
            mHomamItemRating = (RatingBar) v.findViewById(R.id.ratingbar_homam_item);
            mHomamBtnLayout = (RelativeLayout) v.findViewById(R.id.homam_btn_layout);
            this.homamAdapter = homamAdapter;

            v.setOnClickListener(this);
            mHomamAmount.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            HomamAdapter.OnItemClickListener listener = homamAdapter.getOnItemClickListener();
            if(listener != null)
            {
                // The listener gets the adapter's own list, so the position indexes straight into
                // it.
                listener.onItemClick(this,getAdapterPosition(),mHomamList);
            }            }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position, List<HomamItem> mHomamItemList);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public OnItemClickListener getOnItemClickListener()
    {
        return onItemClickListener;
    }
    /**
     * Strips '\n' characters from the end one at a time. "abc\n\n" gives "abc", text made only of
     * newlines gives an empty sequence, and other trailing whitespace such as spaces is kept.
     */
    private CharSequence noTrailingwhiteLines(CharSequence text) {

        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        return text;
    }
}
