/*
 * Feeds a list of CouldReturnOfGoodsBean.Content items into an AdapterView, one row per item,
 * showing its thumbnail, name, goods_attr and market price. The setter stores the list without
 * refreshing, so callers follow it with notifyDataSetChanged, which this class also uses to log
 * the new count. getView inflates a row only when no recycled view is passed in and keeps the
 * child views in a ViewHolder tag. It sizes the picture as a square a third of the screen wide
 * before loading it through the shared ImageLoader.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.CouldReturnOfGoodsBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CouldReturnOfGoodsListItemAdapter extends BaseAdapter {

    private Context context;
    private List<CouldReturnOfGoodsBean.Content> crList;// 数据容器

    public CouldReturnOfGoodsListItemAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Replaces a null list with an empty one, so with nothing set the adapter reports zero rows.
     * Returns the live list, so items added to it show up after the next notify.
     */
    public List<CouldReturnOfGoodsBean.Content> getCouldReturnOfGoodsListItem() {
        if (crList == null) {
            crList = new ArrayList<>();
        }
        return crList;
    }

    public void setCouldReturnOfGoodsListItem(
            List<CouldReturnOfGoodsBean.Content> orderbookList) {
        // Keeps the caller's list by reference and does not notify; rows change only after
        // notifyDataSetChanged.
        this.crList = orderbookList;
    }

    @Override
    public int getCount() {
        return getCouldReturnOfGoodsListItem().size();
    }

    @Override
    public Object getItem(int postion) {
        return getCouldReturnOfGoodsListItem().get(postion);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        LogUtils.i("adapter data size is " + getCount());
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {

        // List.get throws IndexOutOfBoundsException for a position outside the current list.
        final CouldReturnOfGoodsBean.Content bean = this.getCouldReturnOfGoodsListItem().get(postion);
        if (getCouldReturnOfGoodsListItem() == null) {
            Exception e = new Exception("hot task gridview getview exception", new Throwable("adapter data at" + postion + "is null"));
            try {
                throw e;
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        ViewHolder holder;
        // Inflation and child lookups happen only for a fresh row; recycled rows reuse the holder
        // from the tag, so every row must use this same layout.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.activity_roderbooklist_item_children, null, false);


            holder.img_orderbook_pic = (ImageView) convertView.findViewById(R.id.img_orderbook_pic);

            holder.tv_orderbook_name = (TextView) convertView.findViewById(R.id.tv_orderbook_nameshow);

            holder.rl_orderbook_show = (LinearLayout) convertView.findViewById(R.id.rl_orderbook_show);

            holder.tv_orderbook_rebate = (TextView) convertView.findViewById(R.id.tv_orderbook_rebateshow);

            holder.tv_orderbook_oldprice = (TextView) convertView.findViewById(R.id.tv_orderbook__oldpriceshow);

            holder.tv_orderbook_number = (TextView) convertView.findViewById(R.id.tv_orderbook__numbershow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Fits three squares and three margins across the screen: with a 1080-pixel width and a
        // 30-pixel margin, (1080 - 90) / 3 = 330 pixels per side, with any remainder dropped by
        // integer division.
        int imageWidth = (dm.widthPixels - 3 * context.getResources().getDimensionPixelSize(R.dimen.view_normal_margin)) / 3;
        holder.img_orderbook_pic.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
        // Gives the text block the picture's height so both columns of the row line up.
        holder.rl_orderbook_show
                .setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, imageWidth));


        // Decodes downsampled by a power of two as RGB_565 to save memory, and caches in memory
        // and on disk. Resetting the view first keeps a recycled row from showing its old picture
        // while the new one loads.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.square_default_loaderror_image)
                .showImageOnLoading(R.drawable.square_default_loadding_image)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .build();
        ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.img_orderbook_pic, options);
        holder.tv_orderbook_name.setText(bean.getGoods_name());
        holder.tv_orderbook_rebate.setText(bean.getGoods_attr());
        holder.tv_orderbook_oldprice.setText(bean.getMarket_price());
        holder.tv_orderbook_name.setText(bean.getGoods_name());

        return convertView;
    }

    private class ViewHolder {
        public ImageView img_orderbook_pic;
        public TextView tv_orderbook_name, tv_orderbook_number,
                tv_orderbook_oldprice, tv_orderbook_rebate;
        public LinearLayout rl_orderbook_show;

    }

}
