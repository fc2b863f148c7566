/*
 * Renders goods that may be returned as rows with a square thumbnail, goods name, price and
 * quantity. setApplicationForReturnList swaps the list without refreshing, so the caller must call
 * notifyDataSetChanged, which is overridden to log the resulting count. Each bind sizes the
 * thumbnail from the screen width and loads it asynchronously through Universal Image Loader with
 * memory and disk caching.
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
import com.pellelix.hzb.bean.ReturnOfGoodsBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplicationForReturnListAdapter extends BaseAdapter {
    private Context context;
    private List<ReturnOfGoodsBean.GoodsInfo> returnofgoodsList;

    public ApplicationForReturnListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces a null list with an empty one on demand, so the count falls to zero instead of
     * failing.
     */
    public List<ReturnOfGoodsBean.GoodsInfo> getApplicationForReturnList() {
        if (returnofgoodsList == null) {
            returnofgoodsList = new ArrayList<>();
        }
        return returnofgoodsList;
    }

    /**
     * Reference swap only; nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setApplicationForReturnList(List<ReturnOfGoodsBean.GoodsInfo> dataArray) {
        this.returnofgoodsList = dataArray;
    }

    @Override
    public int getCount() {
        return getApplicationForReturnList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the GoodsInfo entry. A position outside the list throws
        // IndexOutOfBoundsException.
        return getApplicationForReturnList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        LogUtils.i("adapter data size is " + getCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry is taken before any view work. Positions come from the list view and stay
        // below getCount.
        ReturnOfGoodsBean.GoodsInfo entity = getApplicationForReturnList().get(position);
        if (getApplicationForReturnList() == null) {
            Exception exception = new Exception("hot task gridview getview exception", new Throwable("adapter data at" + position + "is null"));
            try {
                throw exception;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // A new row is inflated only when there is nothing to recycle, and its lookups are
            // stored in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_appiction_for_return_item, null, false);
            viewHolder.img_afr_pic = (ImageView) convertView.findViewById(R.id.img_afr_pic);
            viewHolder.tv_afr_name = (TextView) convertView.findViewById(R.id.tv_afr_name);
            viewHolder.tv_afr_rebate = (TextView) convertView.findViewById(R.id.tv_afr_rebate);
            viewHolder.tv_afr_money = (TextView) convertView.findViewById(R.id.tv_afr_money);
            viewHolder.tv_afr_number = (TextView) convertView.findViewById(R.id.tv_afr_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Three columns less three margins. At 720 px wide with a 24 px margin: (720 - 72) / 3 =
        // 216.
        int itemWidth = (dm.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 3;
        // Width and height are equal here, giving a square thumbnail.
        viewHolder.img_afr_pic.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        // Unlike the details list, this bind has no try/catch, so a missing dimension resource
        // throws straight out of getView.
        DisplayImageOptions options = new DisplayImageOptions.Builder()

                .showImageOnFail(R.drawable.square_default_loaderror_image)
                .showImageOnLoading(R.drawable.square_default_loadding_image)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .build();
        // The loader handles the asynchronous fetch. The loading drawable is shown until the image
        // arrives, and the error drawable if the fetch fails.
        ImageLoader.getInstance().displayImage(entity.getGoods_thumb(), viewHolder.img_afr_pic, options);
        viewHolder.tv_afr_name.setText(entity.getGoods_name());
        viewHolder.tv_afr_money.setText(entity.getGoods_price());
        viewHolder.tv_afr_name.setText(entity.getGoods_name());
        // The quantity gets an "X" prefix, so 3 is shown as "X3".
        viewHolder.tv_afr_number.setText("X" + entity.getGoods_number());
        return convertView;
    }

    /**
     * View cache for one row, kept as the row's tag.
     */
    private class ViewHolder {

        public ImageView img_afr_pic;
        public TextView tv_afr_name;
        public TextView tv_afr_rebate;
        public TextView tv_afr_money;
        public TextView tv_afr_number;


    }
}
