/*
 * Binds a list of goods comments to list rows, showing each comment's total score, a masked user
 * name, its time and its text. The list is created empty on first read through getCommentList, so
 * counting and binding work before any data is set. setCommentList replaces the list and refreshes
 * the view in the same call. Rows are recycled through a ViewHolder kept as the view's tag, so the
 * child lookups run only when a row is first inflated.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.GoodCommentsBean;

import java.util.ArrayList;
import java.util.List;

public class GoodCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until set or first read; getCommentList swaps a null list for an empty one, so getCount
     * returns 0 instead of failing.
     */
    private List<GoodCommentsBean.GoodCommentContent> commentList;

    public GoodCommentAdapter(Context context) {
        this.context = context;
    }

    public List<GoodCommentsBean.GoodCommentContent> getCommentList() {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        return commentList;
    }

    public void setCommentList(List<GoodCommentsBean.GoodCommentContent> commentList) {
        this.commentList = commentList;
        // Because the refresh happens here, callers need not notify the adapter themselves after
        // replacing the list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getCommentList().size();
    }

    @Override
    public Object getItem(int position) {
        return getCommentList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the item layout's own layout
            // params without adding the row to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_good_comment_item, parent, false);
            holder = new ViewHolder();
            holder.commentContent = (TextView) convertView.findViewById(R.id.tv_good_comment_item_content);
            holder.commentScore = (TextView) convertView.findViewById(R.id.tv_good_comment_item_score);
            holder.commentTime = (TextView) convertView.findViewById(R.id.tv_good_comment_item_time);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_good_comment_item_username);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodCommentsBean.GoodCommentContent goodCommentContent = getCommentList().get(position);

        /**components content parse**/
        /*score*/
        holder.commentScore.setText(String.valueOf(goodCommentContent.getScore_total()));
        /*userName*/
        StringBuffer sb = new StringBuffer();
        // Names of two or more characters keep only their first and last characters, e.g. "alice"
        // becomes "a***e" and "ab" becomes "a***b". A null, empty or one-character name shows
        // "unknown".
        if (!TextUtils.isEmpty(goodCommentContent.getUsername()) && goodCommentContent.getUsername().length() > 1) {
            sb.append(goodCommentContent.getUsername().substring(0, 1)).append("***")
                    .append(goodCommentContent.getUsername().substring(goodCommentContent.getUsername().length() - 1));
        } else {
            sb.append("unknown");
        }
        holder.userName.setText(sb);
        /*time*/
        holder.commentTime.setText(parseString(goodCommentContent.getAdd_time(), "unknown"));
        /*content*/
        holder.commentContent.setText(parseString(goodCommentContent.getContent(), ""));

        return convertView;
    }

    /**
     * Returns the first argument unless it is null or empty, in which case it returns the fallback
     * s. The time falls back to "unknown" and the content to an empty string.
     */
    private String parseString(String score, String s) {
        if (!TextUtils.isEmpty(score)) {
            return score;
        } else return s;
    }

    private static class ViewHolder {
        private TextView userName;
        private TextView commentScore;
        private TextView commentTime;
        private TextView commentContent;
    }
}
