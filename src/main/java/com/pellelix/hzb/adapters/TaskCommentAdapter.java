/*
 * Lists task comments. Each row shows the commenter's avatar in a circular image, the name passed
 * through Utils.protectionOfPrivacy, the add time and the comment text. The list comes from the
 * second constructor or from setDataArray, which also redraws. getDataArray turns a null list into
 * an empty one, so counting and binding always have a list to read. Both constructors build the
 * same image options, with a default head image for loading, failure and empty URLs.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.TaskCommentBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TaskCommentAdapter extends BaseAdapter {

    /**
     * Starts empty and is replaced as a whole by the second constructor or by setDataArray.
     */
    private List<TaskCommentBean.MyCommentDetailedBean> dataArray = new ArrayList<TaskCommentBean.MyCommentDetailedBean>();
    private LayoutInflater inflater;
    private DisplayImageOptions mDisplayImageOptions;

    public TaskCommentAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user_head_default).showImageOnLoading(R.drawable.user_head_default).showImageOnFail(R.drawable.user_head_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build();
    }

    /**
     * Same as the first constructor, but it also takes the initial list and logs the class of the
     * inflater's context.
     */
    public TaskCommentAdapter(Context context, List<TaskCommentBean.MyCommentDetailedBean> dataArray) {
        inflater = LayoutInflater.from(context);
        LogUtils.e(inflater.getContext().getClass().toString());
        this.dataArray = dataArray;
        // resetViewBeforeLoading clears a recycled row's image before the new avatar loads, so the
        // previous row's avatar does not show in the meantime.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user_head_default)
                .showImageOnLoading(R.drawable.user_head_default)
                .showImageOnFail(R.drawable.user_head_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true).build();
    }

    public List<TaskCommentBean.MyCommentDetailedBean> getDataArray() {
        if (dataArray == null) {
            dataArray = new ArrayList<TaskCommentBean.MyCommentDetailedBean>();
        }
        return dataArray;

    }

    public void setDataArray(List<TaskCommentBean.MyCommentDetailedBean> dataArray) {
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getDataArray().size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of an index exception; for example, with 2
        // items getItem(2) returns null.
        return position >= getCount() ? null : getDataArray().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, but its child views are still looked up on every
        // bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.taskdetail_item, null);
        }
        // The tag holds this row's position and is overwritten on every bind.
        convertView.setTag(Integer.valueOf(position));
        // The avatar view in the layout is cast to CircleImageView.
        ImageView iv = (CircleImageView) convertView.findViewById(R.id.img_td_img);
        TextView taskdetail_name = (TextView) convertView.findViewById(R.id.tv_td_name);
        TextView taskdetail_time = (TextView) convertView.findViewById(R.id.tv_td_time);
        TextView taskdetail_content = (TextView) convertView.findViewById(R.id.tv_td_content);

        String name = getDataArray().get(position).getUser_name();
        // The name text is set by Utils.protectionOfPrivacy rather than by this method.
        Utils.protectionOfPrivacy(taskdetail_name, name);
        LogUtils.d(getDataArray().get(position).getUser_name());

        taskdetail_time.setText(getDataArray().get(position).getAdd_time());
        taskdetail_content.setText(getDataArray().get(position).getTask_content());
        ImageLoader.getInstance().displayImage(getDataArray().get(position).getHead_img(), iv, mDisplayImageOptions);
        return convertView;
    }
}
