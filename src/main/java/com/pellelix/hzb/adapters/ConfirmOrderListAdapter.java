/*
 * Builds the order confirmation list, with one row per supplier. Each row nests a goods list
 * driven by the inner ConfirmOrderGoodListAdapter. It also has a note field whose edits are
 * written back into that supplier's bean through MyTextWatcher. Its shipping label reports clicks
 * with the row position through the optional ItemViewClickListener. The supplier rows are inflated
 * anew on every getView call, while the nested goods rows use a ViewHolder.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.FlowCheckOutBean;
import com.pellelix.hzb.listeners.ItemViewClickListener;
import com.pellelix.hzb.view.MaxHListView;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderListAdapter extends BaseAdapter {


    private Context context;
    private List<FlowCheckOutBean.GoodsSupplier> goodSupplierList;

    /**
     * Optional; while null, clicks on the shipping label do nothing.
     */
    private ItemViewClickListener itemViewClickListener;

    public List<FlowCheckOutBean.GoodsSupplier> getGoodSupplierList() {
        // Lazily replaces a null list with an empty one and stores it, so later calls return the
        // same list.
        return goodSupplierList = goodSupplierList == null ? new ArrayList<FlowCheckOutBean.GoodsSupplier>() : goodSupplierList;
    }

    public void setItemViewClickListener(ItemViewClickListener itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    public void setGoodSupplierList(List<FlowCheckOutBean.GoodsSupplier> goodSupplierList) {
        this.goodSupplierList = goodSupplierList;
        notifyDataSetChanged();
    }

    public ConfirmOrderListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return getGoodSupplierList().size();
    }

    @Override
    public Object getItem(int position) {
        return getGoodSupplierList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated every time. Because each call adds a
        // fresh TextWatcher, reusing a row would stack several watchers on one EditText.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_comfirm_order_list, null, false);
        TextView shopNameView = (TextView) convertView.findViewById(R.id.tv_confirm_shop_name);
        final MaxHListView goodListView = (MaxHListView) convertView.findViewById(R.id.mhlv_confirm_order_good_list);
        ImageView shopImage = (ImageView) convertView.findViewById(R.id.iv_item_confirm_shop_image);

        EditText noticeET = (EditText) convertView.findViewById(R.id.et_confirmorder_leavemsg);
        MyTextWatcher textWatcher = new MyTextWatcher();
        noticeET.addTextChangedListener(textWatcher);

        final TextView shipCompanyNameView = (TextView) convertView.findViewById(R.id.tv_transfer_company_name);
        shipCompanyNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemViewClickListener != null) {
                    itemViewClickListener.onClick(shipCompanyNameView, position);

                }
            }
        });


        // The first goods entry supplies the shop image and name; with a null or empty goods list
        // these views keep their layout defaults.
        if (getGoodSupplierList().get(position).getGoods() != null && getGoodSupplierList().get(position).getGoods().size() >= 1 && getGoodSupplierList().get(position).getGoods().get(0) != null) {
            // No DisplayImageOptions are passed here, so the loader's default configuration
            // applies, unlike the nested goods images.
            ImageLoader.getInstance().displayImage(getGoodSupplierList().get(position).getGoods().get(0).getSuppliers_headimg(), shopImage);

            shopNameView.setText(getGoodSupplierList().get(position).getGoods().get(0).getSuppliers_name());
        }


        if (getGoodSupplierList().get(position).getChoosedShipping() != null && getGoodSupplierList().get(position).getChoosedShipping().getShipping_name() != null) {

            // Name and fee are concatenated with no separator; for example "Express" and "12.00"
            // give "Express12.00".
            shipCompanyNameView.setText(getGoodSupplierList().get(position).getChoosedShipping().getShipping_name()+getGoodSupplierList().get(position).getChoosedShipping().getShipping_fee());
        }


        // 只有一种配送方式时不可再选择
        if (getGoodSupplierList().get(position).getShipping_list() != null && getGoodSupplierList().get(position).getShipping_list().size() == 1) {
            // With exactly one shipping option, the arrow drawable is removed and the click
            // listener set above is cleared, so the label cannot be tapped.
            shipCompanyNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            shipCompanyNameView.setOnClickListener(null);
        }


        // The watcher is turned off while the saved note is filled in, so this programmatic
        // setText does not write back into the bean. Its position is then set and it is turned
        // back on, so user edits go to this row's supplier.
        textWatcher.setActive(false);
        noticeET.setText(getGoodSupplierList().get(position).getNotice());
        textWatcher.setPosition(position);
        textWatcher.setActive(true);


        ConfirmOrderGoodListAdapter confirmOrderGoodListAdapter;

        if (goodListView.getAdapter() == null) {
            confirmOrderGoodListAdapter = new ConfirmOrderGoodListAdapter(context);
            goodListView.setAdapter(confirmOrderGoodListAdapter);
        } else {

            confirmOrderGoodListAdapter = (ConfirmOrderGoodListAdapter) goodListView.getAdapter();

        }

        // The supplier's goods list is handed over as is; a null list is shown as empty through
        // getGoodList.
        confirmOrderGoodListAdapter.setGoodList(getGoodSupplierList().get(position).getGoods());
        return convertView;
    }

    /**
     * One watcher per row. It copies the note text into the supplier at its stored position only
     * while active is true.
     */
    private class MyTextWatcher implements TextWatcher {
        private int position;
        private boolean active;


        public void setPosition(int position) {
            this.position = position;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (active) {
                // The index is looked up in the current supplier list at edit time, not in a copy
                // taken when the row was bound.
                getGoodSupplierList().get(position).setNotice(editable.toString());
            }
        }
    }

    /**
     * Holder used only by the nested goods adapter.
     */
    public class ViewHolder {
        public ImageView goodImageView;
        public TextView goodNameView;
        public TextView goodSpeView;
        public TextView goodCountView;
        public TextView goodPriceView;
    }

    /**
     * Non-static inner adapter for one supplier's goods rows. Unlike the outer adapter, it
     * recycles rows through ViewHolder tags.
     */
    public class ConfirmOrderGoodListAdapter extends BaseAdapter {

        private Context context;
        private List<FlowCheckOutBean.Goods> goodList;
        private DisplayImageOptions options;


        public List<FlowCheckOutBean.Goods> getGoodList() {
            return goodList = goodList == null ? new ArrayList<FlowCheckOutBean.Goods>() : goodList;
        }

        public void setGoodList(List<FlowCheckOutBean.Goods> goodList) {
            this.goodList = goodList;
            notifyDataSetChanged();
        }

        public ConfirmOrderGoodListAdapter(Context context) {
            this.context = context;
            // Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes
            // per pixel instead of 4 for ARGB_8888. A placeholder is shown while loading, for an
            // empty URI and on failure.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.square_default_loaderror_image)
                    .showImageOnFail(R.drawable.square_default_loaderror_image)
                    .showImageOnLoading(R.drawable.square_default_loadding_image)
                    .build();
        }

        @Override
        public int getCount() {
            return getGoodList().size();
        }

        @Override
        public Object getItem(int position) {
            return getGoodList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_confirm_order_good_list, null, false);
                viewHolder.goodImageView = (ImageView) convertView.findViewById(R.id.iv_item_orderlist_good_img);
                viewHolder.goodNameView = (TextView) convertView.findViewById(R.id.tv_item_orderlist_goodname);
                viewHolder.goodSpeView = (TextView) convertView.findViewById(R.id.tv_confirm_good_specification);
                viewHolder.goodCountView = (TextView) convertView.findViewById(R.id.tv_confirm_good_count);
                viewHolder.goodPriceView = (TextView) convertView.findViewById(R.id.tv_confirm_good_price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(getGoodList().get(position).getGoods_thumb(), viewHolder.goodImageView, options);

            viewHolder.goodNameView.setText(getGoodList().get(position).getGoods_name());
            // Price gets a "￥" prefix and quantity an "X" prefix; for example a quantity of 2
            // shows as "X2".
            viewHolder.goodPriceView.setText("￥" + getGoodList().get(position).getGoods_price());
            viewHolder.goodCountView.setText("X" + getGoodList().get(position).getGoods_number());

            viewHolder.goodSpeView.setText(getGoodList().get(position).getGoods_attr());

            return convertView;
        }
    }


}
