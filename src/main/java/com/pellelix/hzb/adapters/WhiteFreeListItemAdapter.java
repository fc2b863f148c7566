/*
 * Fills grid cells with goods entries and reuses each cell's child views through a ViewHolder kept
 * in the view's tag. Each picture is sized from the screen width so that three pictures and their
 * margins fit across one row. The thumbnail loads asynchronously and the goods fields are copied
 * into text views. setOrderBookList replaces the list without redrawing, so callers follow it with
 * notifyDataSetChanged, which this class overrides to also log the new count.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.content.res.Resources;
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
import com.pellelix.hzb.bean.WhiteFreeListBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WhiteFreeListItemAdapter extends BaseAdapter {

    /**
     * Null until set or first read; the getter substitutes an empty list so that count and lookups
     * work.
     */
    private List<WhiteFreeListBean.Content.Goods> orderbookList;
    private Context                               context;

    public WhiteFreeListItemAdapter(Context context) {
        this.context = context;
    }

    public List<WhiteFreeListBean.Content.Goods> getOrderBook() {
        if (orderbookList == null)
            orderbookList = new ArrayList<WhiteFreeListBean.Content.Goods>();
        return orderbookList;
    }

    /**
     * Stores the reference without copying or refreshing; cells update only after
     * notifyDataSetChanged, and null yields zero items.
     */
    public void setOrderBookList(List<WhiteFreeListBean.Content.Goods> orderbookList) {
        this.orderbookList = orderbookList;
    }

    @Override
    public int getCount() {
        return getOrderBook().size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderBook().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The index doubles as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        LogUtils.i("adapter data size is " + getCount());

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before anything else, so an out-of-range position throws here before any view work.
        final WhiteFreeListBean.Content.Goods bean = getOrderBook().get(position);
        if (getOrderBook() == null) {
            Exception e = new Exception("hot task gridview getview exception", new Throwable(
                "adapter data at" + position + "is null"));
            try {
                throw e;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            ViewHolder holder;
            // A fresh cell has its eight child views looked up once and stored in the holder,
            // which goes into the tag; recycled cells take the holder back from the tag, so
            // nothing else may overwrite that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_whitefree_item_children, null, false);

                holder.img_whitefree_pic = (ImageView) convertView.findViewById(R.id.img_whitefree_pic);

                holder.tv_whitefree_name = (TextView) convertView.findViewById(R.id.tv_whitefree_nameshow);
                holder.tv_whitefree_rebate = (TextView) convertView.findViewById(R.id.tv_whitefree_rebateshow);
                holder.tv_whitefree_oldprice = (TextView) convertView.findViewById(R.id.tv_whitefree_oldpriceshow);
                holder.tv_whitefree_number = (TextView) convertView.findViewById(R.id.tv_whitefree_numbershow);
                holder.tv_whitefree_status = (TextView) convertView.findViewById(R.id.tv_whitefree_status);
                holder.tv_whitefree_ostatus = (TextView) convertView.findViewById(R.id.tv_whitefree_ostatus);
                holder.tv_whitefree_ensuremoney = (TextView) convertView.findViewById(R.id.tv_whitefree_ensuremoney);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Background and padding are applied when a tag string exists and cleared otherwise.
            // The text is set either way, even to null.
            if (bean.getIs_tags() != null) {
                // Only an exact match with this literal gets the first background; every other
                // non-null tag string gets the second one.
                if (bean.getIs_tags().equals("每日返")) {
                    holder.tv_whitefree_ostatus.setBackgroundResource(R.drawable.shape_bg_nored_line_no);
                } else {
                    holder.tv_whitefree_ostatus.setBackgroundResource(R.drawable.shape_bg_noyellow_line_no);
                }
                // These are raw pixels rather than dp, so the visible padding differs between
                // screen densities.
                holder.tv_whitefree_ostatus.setPadding(4, 2, 2, 4);
            } else {
                // Resource id 0 removes the background; both it and the padding are reset because
                // a recycled cell may still carry the previous item's styling.
                holder.tv_whitefree_ostatus.setBackgroundResource(0);
                holder.tv_whitefree_ostatus.setPadding(0, 0, 0, 0);
            }
            holder.tv_whitefree_ostatus.setText(bean.getIs_tags());
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Screen width minus three margins, split three ways; with widthPixels 1080 and a 12
            // px margin this is (1080 - 36) / 3 = 348 px.
            final int width = (dm.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.view_normal_margin)
                    * 3) / 3;
            // Height is width times 9/8 in integer arithmetic, so 348 gives 391; these params take
            // effect only when the image sits in a LinearLayout parent.
            holder.img_whitefree_pic.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 8));
            // resetViewBeforeLoading clears the bitmap left from a recycled cell before the
            // loading drawable appears, so the old item's picture never flashes.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.square_default_loaderror_image)
                .showImageOnLoading(R.drawable.square_default_loadding_image).resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.img_whitefree_pic, options);
            holder.tv_whitefree_name.setText(bean.getGoods_name());
            holder.tv_whitefree_rebate.setText(bean.getGoods_attr());
            holder.tv_whitefree_oldprice.setText(bean.getGoods_price());
            holder.tv_whitefree_name.setText(bean.getGoods_name());
            holder.tv_whitefree_number.setText(bean.getGoods_number());
            holder.tv_whitefree_ensuremoney.setText(bean.getBzj());
            holder.tv_whitefree_status.setText(bean.getLock_deadline());

        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds one cell's eight child views so that findViewById runs only once for each inflated
     * cell.
     */
    private class ViewHolder {
        public ImageView img_whitefree_pic;
        public TextView  tv_whitefree_name;
        public TextView  tv_whitefree_status;
        public TextView  tv_whitefree_ostatus;
        public TextView  tv_whitefree_oldprice;
        public TextView  tv_whitefree_number;
        public TextView  tv_whitefree_rebate;

        public TextView  tv_whitefree_ensuremoney;
    }

}
