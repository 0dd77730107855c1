/*
 * Shows a read-only list of HomamPujaBene entries, one item_homam_puja_user row each, with the
 * name, nakshatra, zodiac sign, date of birth and relationship as plain text. The rows set no
 * click handlers. The list is read by reference on every count and bind.
 */
package com.beldevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.model.HomamPujaBene;

import java.util.List;

public class HomamPujaUserListAdapter extends RecyclerView.Adapter<HomamPujaUserListAdapter.ItemHolder> {

    List<HomamPujaBene> userList;
    Context context;

    /**
     * Takes the context first and the list second, unlike FeedbackAdapter and HomamAdapter, which
     * take the list first.
     */
    public HomamPujaUserListAdapter( Context context,List<HomamPujaBene> postList) {
        userList = postList;
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_homam_puja_user, viewGroup, false);
        return new ItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ItemHolder viewHolder, int i) {

        // Each field is shown as returned. TextView treats a null value as empty text.
        HomamPujaBene benef = userList.get(i);
        viewHolder.name.setText(benef.getName());
        viewHolder.nakshatra.setText(benef.getNakshathra());
        viewHolder.zodiac.setText(benef.getZodiac());
        viewHolder.dob.setText(benef.getDOB());
        viewHolder.relationship.setText(benef.getRelationship());
    }



    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * A static holder whose five text views are looked up once per inflated row and then reused on
     * every bind.
     */
    public static class  ItemHolder extends RecyclerView.ViewHolder{


        private TextView name,nakshatra,zodiac,dob,relationship;
        private HomamPujaUserListAdapter userListAdapter;

        public ItemHolder(View v ,HomamPujaUserListAdapter adapter) {
            super(v);
            userListAdapter = adapter;
            name = (TextView) v.findViewById(R.id.name);
            nakshatra =(TextView) v.findViewById(R.id.nakshatra);
            zodiac =(TextView) v.findViewById(R.id.zodiacsign);
            dob =(TextView) v.findViewById(R.id.dob);
            relationship =(TextView) v.findViewById(R.id.relationship);

        }


    }

  }
