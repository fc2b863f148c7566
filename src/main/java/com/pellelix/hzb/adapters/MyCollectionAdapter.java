/*
 * Adapter that renders a list of collected goods as product rows, each with a thumbnail, name,
 * rebate line, current and market price, and a flag shown only for free items. The list is held in
 * one field that starts null. getGuessList creates it empty on first use, and getCount, getItem
 * and getView all read through that getter. The two setters only replace the list, so the caller
 * must call notifyDataSetChanged afterwards for the view to refresh. getView reuses recycled rows
 * through the ViewHolder stored in each row's tag, and rebinds every field on each call.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.MyCollectionBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {


    private Context context;
    /**
     * Null until a setter or getGuessList runs; getGuessList replaces a null with an empty list,
     * so a fresh adapter reports zero rows.
     */
    private List<MyCollectionBean.Content> guessList;

    public MyCollectionAdapter(Context context) {
        this.context = context;
    }

    public List<MyCollectionBean.Content> getGuessList() {
        if (guessList == null) {
            guessList = new ArrayList<>();
        }
        return guessList;
    }

    /**
     * Stores the caller's list as given and does not notify the view; notifyDataSetChanged must be
     * called after this.
     */
    public void setGuessList(List<MyCollectionBean.Content> guessList) {
        this.guessList = guessList;
    }

    /**
     * Does the same assignment as setGuessList, and likewise leaves refreshing the view to the
     * caller.
     */
    public void setShoppeGoods(List<MyCollectionBean.Content> list) {
        guessList = list;
    }

    @Override
    public int getCount() {
        return getGuessList().size();
    }

    @Override
    public Object getItem(int position) {
        return getGuessList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Besides the normal refresh, logs the row count taken from getCount, so a null list is logged
     * as 0.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        LogUtils.i("adapter data size is " + getCount());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // position must be within getCount, otherwise List.get throws IndexOutOfBoundsException.
        final MyCollectionBean.Content bean = getGuessList().get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_shoppe_item_gw, null, false);

            holder.img_shoppe_pic = (ImageView) convertView.findViewById(R.id.img_shoppe_pic);
            holder.tv_shoppe_name = (TextView) convertView.findViewById(R.id.tv_shoppe_name);
            holder.rl_shoppe_show = (RelativeLayout) convertView.findViewById(R.id.rl_shoppe_show);
            holder.tv_shoppe_rebate = (TextView) convertView.findViewById(R.id.tv_shoppe_rebate);
            holder.tv_shoppe_nowprice = (TextView) convertView.findViewById(R.id.tv_shoppe_nowprice);
            holder.tv_shoppe_oldprice = (TextView) convertView.findViewById(R.id.tv_shoppe_oldprice);
            holder.tv_baina = (TextView) convertView.findViewById(R.id.tv_baina);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Fits three square cells across the screen after taking away three margins; for example,
        // a 1080 px screen with a 30 px margin gives (1080 - 90) / 3 = 330 px.
        int width = (metrics.widthPixels -
                context.getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 3;
        // The image gets that width as both sides, so it is square, and the container gets the
        // same height so the row height follows the image.
        holder.img_shoppe_pic.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        holder.rl_shoppe_show.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, width));
        // resetViewBeforeLoading clears the image left in a recycled row, so the previous
        // product's picture does not show while the new one loads. RGB_565 uses half the memory
        // per pixel of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.square_default_loaderror_image)
                .showImageOnLoading(R.drawable.square_default_loadding_image)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .build();
        ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.img_shoppe_pic, options);
        holder.tv_shoppe_name.setText(bean.getGoods_name());
        // Reads the login flag from preferences on every bind and defaults to false, so a missing
        // flag shows the login prompt in place of the rebate amount.
        if (!SharedPreferenceUtil.getSharedBooleanData(context, "isLogin", false)) {
            holder.tv_shoppe_rebate.setText("登录后查看返利");
        } else {
            holder.tv_shoppe_rebate.setText("返利:  " + bean.getGoods_rebate() + " 红金宝");
        }
        // Shows the promote price only when is_promote_group is exactly "1"; any other value,
        // including null, shows the shop price.
        if ("1".equals(bean.getIs_promote_group())) {
            holder.tv_shoppe_nowprice.setText(bean.getPromote_price());
        } else {
            holder.tv_shoppe_nowprice.setText(bean.getShop_price());
        }
        holder.tv_shoppe_oldprice.setText(bean.getMarket_price());
        // INVISIBLE rather than GONE keeps the flag's space in the layout, so rows with and
        // without it line up.
        if (bean.getIs_free() != null) {
            if ("1".equals(bean.getIs_free())) {
                holder.tv_baina.setVisibility(View.VISIBLE);
            } else {
                holder.tv_baina.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.tv_baina.setVisibility(View.INVISIBLE);
        }

        // Sets only horizontal padding, equal to the same margin that was used in the width
        // calculation.
        convertView.setPadding((int)context.getResources().getDimension(R.dimen.view_normal_margin),0,
                (int)context.getResources().getDimension(R.dimen.view_normal_margin),0);
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    private class ViewHolder {
        public ImageView img_shoppe_pic;
        public TextView tv_shoppe_name;
        public TextView tv_shoppe_rebate, tv_shoppe_nowprice, tv_shoppe_oldprice, tv_baina;
        public RelativeLayout rl_shoppe_show;
    }
}
