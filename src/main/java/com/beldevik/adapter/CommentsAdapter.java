/*
 * Shows order comments in a RecyclerView, each with its text and date. A comment with no text is
 * shown as "NA".
 */
package com.beldevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.model.Comments;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    List<Comments> mCommentsList;
    Context context;

    public CommentsAdapter(List<Comments> comments, Context context) {
        mCommentsList = comments;
        this.context = context;
    }

    @Override
    public CommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the row root's layout_width and layout_height from the XML are
        // ignored and the layout manager supplies default layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comments, null);

        return new CommentsAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(CommentsAdapter.ViewHolder holder, int position) {

        Comments comments = mCommentsList.get(position);
        // Only null text gets the fallback; an empty string is shown as is, which is blank.
        if(comments.getComment() != null)
            holder.mOrderComment.setText(comments.getComment());
        else
            holder.mOrderComment.setText("NA");
        // The date is shown as the model returns it, with no formatting here.
        holder.mCommentDate.setText(comments.getDate());
    }

    @Override
    public int getItemCount() {

        return mCommentsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mOrderComment, mCommentDate;
        private CommentsAdapter orderCommentsAdapter;

        public ViewHolder(View itemView, CommentsAdapter adapter) {
            super(itemView);

            this.orderCommentsAdapter = adapter;
            mOrderComment = (TextView) itemView.findViewById(R.id.order_comment);
            mCommentDate = (TextView) itemView.findViewById(R.id.comment_date);
        }
    }
}
