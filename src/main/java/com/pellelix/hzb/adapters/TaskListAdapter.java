/*
 * Binds a list of task beans to rows inflated from item_task, one row per bean. setDataArray
 * replaces the list and redraws. getDataArray swaps a null list for an empty one, so getCount,
 * getItem and getView never see null. getView turns the numeric task type into a label and fills
 * the money, margin, claimed-count and comment-count text. It then starts an asynchronous image
 * load through the shared ImageLoader singleton.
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
import com.pellelix.hzb.bean.TaskListBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter{

    /**
     * Starts empty but becomes null if setDataArray is given null; the getter repairs that when
     * next read.
     */
    private  List<TaskListBean.TasksBean> dataArray=new ArrayList<TaskListBean.TasksBean>();

    public List<TaskListBean.TasksBean> getDataArray() {
        if(dataArray==null)
            dataArray=new ArrayList<TaskListBean.TasksBean>();
        return dataArray;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show up
     * only after another notifyDataSetChanged; null displays zero rows.
     */
    public void setDataArray(List<TaskListBean.TasksBean> dataArray) {
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }
    private Context context;
    public TaskListAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        // Runs each time the list widget asks for the count, so this log line can repeat often.
        LogUtils.i("taskList count is "+getDataArray().size());
        return getDataArray().size();
    }

    @Override
    public Object getItem(int position) {
        // position must lie in 0..size-1, otherwise the list's get throws
        // IndexOutOfBoundsException.
        return getDataArray().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index itself, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is cached, so every child view below is looked up again with findViewById on
        // each bind, including for recycled rows.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task,null);
        }
        // Overwritten on every bind, so a recycled row's tag always holds the position it was last
        // bound to.
        convertView.setTag(position);
        TaskListBean.TasksBean bean = (TaskListBean.TasksBean) getItem(position);
        String imageUrl = bean.getGoods_img();
        ImageView iv = (ImageView)convertView.findViewById(R.id.img_task_pic);
        TextView task_money = (TextView)convertView.findViewById(R.id.tv_task_money);
        TextView task_enmoney = (TextView)convertView.findViewById(R.id.tv_task_enmoney);
        TextView task_number = (TextView)convertView.findViewById(R.id.tv_task_number);
        TextView task_comment = (TextView)convertView.findViewById(R.id.tv_task_comment);
        TextView tv_item_task_type= (TextView)convertView.findViewById(R.id.tv_item_task_type);
        int tasktype=bean.getTask_type();
        // Types 0 and 4 get the same label; any value outside 0..7, for example -1 or 8, gets the
        // default label.
        switch (tasktype){
            case 0:
                tv_item_task_type.setText("分享");
                break;
            case 1:
                tv_item_task_type.setText("邀请");
                break;
            case 2:
                tv_item_task_type.setText("看商品");
                break;
            case 3:
                tv_item_task_type.setText("看图片");
                break;
            case 4:
                tv_item_task_type.setText("分享");
                break;
            case 5:
                tv_item_task_type.setText("微信");
                break;
            case 6:
                tv_item_task_type.setText("红包");
                break;
            case 7:
                tv_item_task_type.setText("签到");
                break;
            default:
                tv_item_task_type.setText("其他");
                break;
        }
        // A null value becomes an empty string rather than the text "null".
        task_money.setText(bean.getRed_campbell()==null?"":bean.getRed_campbell());
        // String concatenation turns a null margin into the literal text "null".
        task_enmoney.setText("保证金 "+bean.getMargin_price());
        task_number.setText("已领取 "+bean.getSell_share_bonus_number());
        task_comment.setText("评论("+bean.getTask_comment_count()+")");
        // Built again for every row; the loading drawable shows until the image arrives, the
        // failure drawable replaces it on error, and RGB_565 with IN_SAMPLE_INT lowers the memory
        // per decoded bitmap.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.rectangle_default_loaderror_image)
                .showImageOnLoading(R.drawable.rectangle_default_loadding_image)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .build();
        // Returns at once; the bitmap is placed into the ImageView later, taken from the memory or
        // disk cache when already present.
        ImageLoader.getInstance().displayImage(imageUrl,iv,options);
        return convertView;
    }
}
