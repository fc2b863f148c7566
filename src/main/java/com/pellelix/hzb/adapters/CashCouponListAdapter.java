/*
 * Binds coupon entries into list rows and separately builds a centred hint dialog, both using the
 * Context given to the constructor. The adapter methods getCount and getItem go through
 * getDataArray, which swaps a null list for an empty one, while getView reads the dataArray field
 * directly. hintDialog is independent of the rows: it inflates its own layout, shows the
 * ContentSomething text, and returns a cancelable dialog whose two buttons only dismiss it.
 */
package com.pellelix.hzb.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.CushCouponBean;

import java.util.ArrayList;
import java.util.List;

public class CashCouponListAdapter extends BaseAdapter {
    private Context context;
    private List<CushCouponBean.CushBean> dataArray = new ArrayList<CushCouponBean.CushBean>();
    /**
     * Single holder shared across calls and reassigned at the start of every getView, so its views
     * are only meaningful during that call.
     */
    private ViewHolder holder = null;
    private LinearLayout layout;
    private Dialog dialog;
    private TextView tv_content;
    /**
     * Text placed into the dialog's tv_content when hintDialog runs; TextView.setText(null) shows
     * empty text.
     */
    private String ContentSomething;
    private class ViewHolder {
        public TextView tv_cash_value;
        public TextView tv_cash_id;
        public TextView tv_cash_date;
        public TextView tv_cash_vld;
        public LinearLayout ll_cash_toan;
    }

    public CashCouponListAdapter(Context context) {
        this.context = context;
    }

    public List<CushCouponBean.CushBean> getDataArray() {
        // Lazily replaces a null list with an empty one so getCount returns 0 instead of throwing.
        if (dataArray == null) dataArray = new ArrayList<CushCouponBean.CushBean>();
        return dataArray;
    }

    public void setDataArray(List<CushCouponBean.CushBean> array) {
        // Keeps the caller's list reference as is; null is allowed because the next getCount call
        // turns it into an empty list.
        this.dataArray = array;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.getDataArray().size();
    }

    @Override
    public Object getItem(int position) {
        return this.getDataArray().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and caches child views only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            this.holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.activity_cashcoupon_list_item, null, false);

            this.holder.tv_cash_value = (TextView)convertView.findViewById(R.id.tv_cash_value);
            this.holder.tv_cash_id = (TextView)convertView.findViewById(R.id.tv_cash_id);
            this.holder.tv_cash_date = (TextView)convertView.findViewById(R.id.tv_cash_date);
            this.holder.tv_cash_vld = (TextView)convertView.findViewById(R.id.tv_cash_vld);
            this.holder.ll_cash_toan = (LinearLayout)convertView.findViewById(R.id.ll_cash_toan);

            convertView.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) convertView.getTag();
        }

        // Each label text gets a fixed prefix; for example a valid cycle of 30 shows as "有效期:30天".
        this.holder.tv_cash_value.setText(this.dataArray.get(position).getValue());
        this.holder.tv_cash_id.setText("券号:"+this.dataArray.get(position).getOrder_no());
        this.holder.tv_cash_date.setText("有效期:"+this.dataArray.get(position).getValid_cycle()+"天");
        this.holder.tv_cash_vld.setText("截止日期:"+this.dataArray.get(position).getEnd_time());

        return convertView;
    }
    /**
     * The dialog uses the layout's dialog_view as its content and the loading_dialog style. The
     * caller must call show() on the returned dialog.
     */
    public Dialog hintDialog(final Context activity) {
        View v = LayoutInflater.from(activity).inflate(R.layout.task_hint_dialog, null);
        this.layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        this.tv_content=(TextView)v.findViewById(R.id.tv_content);

        final Dialog loadingDialog = new Dialog(activity, R.style.loading_dialog);
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        tv_content.setText(this.ContentSomething);

        TextView tv_ok = (TextView)v.findViewById(R.id.tv_ok);
        tv_ok.setText(R.string.red_offset);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.dismiss();
            }
        });
        TextView tv_cancel = (TextView)v.findViewById(R.id.tv_cancel);
        tv_cancel.setText(R.string.red_partake);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.dismiss();
            }
        });

        // 定义dialog显示宽高
        Window window2 = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window2.getAttributes();
        window2.setGravity(Gravity.CENTER);// 居中显示
        // Screen size comes from the adapter's constructor context, not from the activity
        // parameter.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The content is sized to 73% of screen width and 20% of height; on a 1080x1920 display
        // that is (int)788.4 = 788 by 384 pixels.
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = window2.getAttributes();  //获取对话框当前的参数值
        // 将布局添加到页面中
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams((int) (d.getWidth() * 0.73), (int) (d.getHeight() * 0.2)));
        return loadingDialog;
    }

}
