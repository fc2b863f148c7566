/*
 * Shows the task center list and turns taps into calls on a TaskActionListener set by the caller.
 * Every bind inflates a new row and fills it from one task bean: two images, a title, a styled
 * reward amount, a message, an optional instructions area, an optional counter, an optional
 * progress bar and two action buttons. act_status picks the main button's background and what a
 * tap does: 0 takes the task, 1 opens it to be done, 2 claims the reward, and 3 does nothing.
 * setInfoList replaces the list and redraws, and getInfoList turns a null list into an empty one.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.TaskCenterBean;
import com.pellelix.hzb.util.DataUtil;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务中心列表页面适配器
 */
public class TaskCenterAdapter extends BaseAdapter {

    private List<TaskCenterBean.DataBean.ContentBean.TasklistBean> infoList;
    private Context context;
    private DisplayImageOptions options;
    private LayoutInflater mInflater;
    /**
     * Stays null until setActionListener is called; the main button and the instructions area
     * check for null before using it.
     */
    private TaskActionListener actionListener;

    public TaskCenterAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // One options object serves both images in every row, cached in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();// 缓存到内存和SD卡

    }

    public void setActionListener(TaskActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public List<TaskCenterBean.DataBean.ContentBean.TasklistBean> getInfoList() {
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        return infoList;
    }

    public void setInfoList(List<TaskCenterBean.DataBean.ContentBean.TasklistBean> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getInfoList().size();
    }

    @Override
    public TaskCenterBean.DataBean.ContentBean.TasklistBean getItem(int i) {
        return getInfoList().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each bind inflates the row and looks up all its child
        // views again.
        View view = mInflater.inflate(R.layout.item_task_center,null);
        ImageView iv_task_image_label = (ImageView) view.findViewById(R.id.iv_task_image_label);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_image);
        TextView tv_taskname = (TextView) view.findViewById(R.id.tv_taskname);
        TextView tv_taskreward = (TextView) view.findViewById(R.id.tv_taskreward);
        TextView tv_taskmsg = (TextView) view.findViewById(R.id.tv_task_msg);
        TextView tv_task_action = (TextView) view.findViewById(R.id.tv_task_action);
        LinearLayout ll_task_action_layout = (LinearLayout) view.findViewById(R.id.tv_task_instruction);

        LinearLayout rl_task_progress_layout = (LinearLayout) view.findViewById(R.id.rl_task_progress_layout);
        TextView tv_progressname = (TextView) view.findViewById(R.id.tv_progressname);
        TextView tv_progressvalue = (TextView) view.findViewById(R.id.tv_progressvalue);
        ProgressBar pb_task_progress = (ProgressBar) view.findViewById(R.id.pb_task_center_item);
        TextView tv_task_progresscount = (TextView) view.findViewById(R.id.tv_task_progresscount);
        TextView tv_task_action_bottom = (TextView) view.findViewById(R.id.tv_task_action_bottom);
        // 显示图片
        ImageLoader.getInstance().displayImage(getItem(position).getList_img_e(), imageView, options);
        ImageLoader.getInstance().displayImage(getItem(position).getList_img_up(), iv_task_image_label, options);

        tv_taskname.setText(TextUtils.isEmpty(getItem(position).getTask_title()) ? "" : getItem(position).getTask_title());

        // The reward text is a resource label followed by money_all, and the style span covers
        // only the added amount. For example, a 3-character label and amount "1.5" give a span
        // from 3 to 6.
        String income = context.getString(R.string.my_income);
        SpannableStringBuilder sb = new SpannableStringBuilder(income);
        sb.append(getItem(position).getMoney_all());
        TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.Spannable_Task_Rewards);
        // EXCLUSIVE_INCLUSIVE means text later added at the end of the builder takes the same
        // style.
        sb.setSpan(span, income.length(), income.length() + String.valueOf(getItem(position).getMoney_all()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_taskreward.setText(sb);
        tv_taskmsg.setText(TextUtils.isEmpty(getItem(position).getTask_msg()) ? "" : getItem(position).getTask_msg());
        // The instructions area is hidden when task_desc is null; otherwise a tap on it passes the
        // position to onClickItemView.
        if (getItem(position).getTask_desc() == null) {
            ll_task_action_layout.setVisibility(View.GONE);
        } else {
            ll_task_action_layout.setVisibility(View.VISIBLE);
            ll_task_action_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("taskInstructionView onclick");
                    if (actionListener != null) {
                        actionListener.onClickItemView(position, v);
                    }
                }
            });
        }
        // The counter is shown only when tongji_allnum is not empty, and its text goes through
        // DataUtil.parseString with an empty default.
        if (TextUtils.isEmpty(getItem(position).getTongji_allnum())) {
            tv_task_progresscount.setVisibility(View.GONE);
        } else {
            tv_task_progresscount.setVisibility(View.VISIBLE);
            tv_task_progresscount.setText(DataUtil.getInstance().parseString(getItem(position).getTongji_allnum(), ""));
        }
        // When a progress object is present, values "3" and "10" show "3/10" and set the bar to
        // max 10 and progress 3; a value that does not parse becomes 0.
        if (getItem(position).getTask_jindutiao() == null) {
            rl_task_progress_layout.setVisibility(View.GONE);
        } else {
            rl_task_progress_layout.setVisibility(View.VISIBLE);
            tv_progressname.setText(getItem(position).getTask_jindutiao().getJindutiao_title() + "");
            tv_progressvalue.setText(getItem(position).getTask_jindutiao().getJindutiao_now() + "/" + getItem(position).getTask_jindutiao().getJindutiao_all());
            pb_task_progress.setMax(DataUtil.getInstance().parseInt(getItem(position).getTask_jindutiao().getJindutiao_all(), 0));
            pb_task_progress.setProgress(DataUtil.getInstance().parseInt(getItem(position).getTask_jindutiao().getJindutiao_now(), 0));
        }
//        tv_task_action     动作按钮
        tv_task_action.setText(getItem(position).getAnniu_name() == null ? "ERROR" : getItem(position).getAnniu_name());
//        动作按钮    0：领取    1：去做    2：领取赏金
        int actStatus = -1;
        // A missing or non-numeric act_status leaves actStatus at -1, which gets the default
        // yellow background and the default branch on tap.
        try {
            actStatus = Integer.parseInt(getItem(position).getAct_status());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int finalActStatus = actStatus;
        // Status 2 has no branch here, so it gets the same yellow background as unknown values.
        if (actStatus == 3) { // 3: 已领取
            tv_task_action.setBackgroundResource(R.drawable.shape_btn_bg_gray);
        } else if (actStatus == 1) {
            tv_task_action.setBackgroundResource(R.drawable.shape_btn_bg_green);
        } else if (actStatus == 0) {
            tv_task_action.setBackgroundResource(R.drawable.shape_bg_orange);
        } else {
            tv_task_action.setBackgroundResource(R.drawable.shape_bg_yellow);
        }
        // The status is captured at bind time, so a tap acts on the status the row was drawn with.
        tv_task_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    switch (finalActStatus) {
                        case 0:
                            actionListener.getTask(position, getItem(position).getId());
                            break;
                        case 1:
                            // A "do" tap is sent only when task_do and its click id are both
                            // present; otherwise the tap does nothing.
                            if (getItem(position).getTask_do() != null && getItem(position).getTask_do().getUrl_do_click_id() != null) {
                                actionListener.toDoTask(position, getItem(position).getId(), getItem(position).getTask_do().getUrl_do_click_id(), getItem(position).getTask_do().getGo_go_go());
                            }
                            break;
                        case 2:
                            // Label 0 marks a claim from the main button; the bottom button sends
                            // label 1 for the same order id.
                            actionListener.getTaskRewards(position, getItem(position).getOrder_id(), 0);
                            break;
                        case 3:
                            v.setSelected(false);
                            break;
                        default:
                            ((TextView) v).setText("ERROR!!");
                            // An unknown status turns the button text into "ERROR!!" when tapped.
                            v.setSelected(false);
                            break;
                    }
                }

            }
        });
        // The small bottom button is shown only when anniu_id_xiao is not empty, and it keeps the
        // layout's default text unless anniu_name_xiao is set.
        if (TextUtils.isEmpty(getItem(position).getAnniu_id_xiao())) {
            tv_task_action_bottom.setVisibility(View.GONE);
        } else {
            tv_task_action_bottom.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(getItem(position).getAnniu_name_xiao())) {
                tv_task_action_bottom.setText(getItem(position).getAnniu_name_xiao());
            }
        }

        tv_task_action_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.getTaskRewards(position, getItem(position).getOrder_id(), 1);
            }
        });
        return view;
    }

    /**
     * Callbacks for row actions. position is the row index, and the string arguments come straight
     * from the task bean.
     */
    public interface TaskActionListener {
        void getTask(int position, String tag_id);

        void toDoTask(int position, String id, String url_id, String url);

        void getTaskRewards(int position, String orderid, int label);

        void onClickItemView(int position, View view);

        void onClickItem(int position);
    }
}
