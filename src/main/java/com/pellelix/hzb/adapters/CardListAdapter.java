/*
 * Shows the user's bank cards, each with a logo, bank name, a card-ending line with the card type
 * appended, and two buttons to set the card as default or delete it. Button clicks are passed to
 * the registered OnItemSwipeViewClickListner as the row position plus the id of the clicked
 * button. setCardData swaps the list without refreshing, so the caller must call
 * notifyDataSetChanged.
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
import com.pellelix.hzb.bean.BankIndexBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter {
    private Context context;
    private List<BankIndexBean.BankIndexContent> cardData;
    /**
     * Optional receiver for the two button clicks. While it is null, clicks are ignored.
     */
    private OnItemSwipeViewClickListner onItemSwipeViewClickListner;

    public CardListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces a null list with an empty one, so getCount and getItem never see null.
     */
    public List<BankIndexBean.BankIndexContent> getCardData() {
        if (cardData == null) {
            cardData = new ArrayList<>();
        }
        return cardData;
    }

    /**
     * Reference swap only; nothing is redrawn until notifyDataSetChanged.
     */
    public void setCardData(List<BankIndexBean.BankIndexContent> cardData) {
        this.cardData = cardData;
    }

    public void setOnItemSwipeViewClickListner(OnItemSwipeViewClickListner onItemSwipeViewClickListner) {
        this.onItemSwipeViewClickListner = onItemSwipeViewClickListner;
    }

    @Override
    public int getCount() {
        return getCardData().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the card entry. A position outside the list throws IndexOutOfBoundsException.
        return getCardData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtils.i(" getView position is " + position);
        ViewHolder viewHolder = null;
        // A row is inflated only when there is nothing to recycle. Its six child views are cached
        // in the tag for later binds.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bankcard_list, null, false);
            viewHolder.iv_bankitem_banklogo = (ImageView) convertView.findViewById(R.id.iv_bankitem_banklogo);
            viewHolder.tv_bankitem_bank_name = (TextView) convertView.findViewById(R.id.tv_bankitem_bank_name);
            viewHolder.tv_bankitem_cardnum = (TextView) convertView.findViewById(R.id.tv_bankitem_cardnum);
            viewHolder.iv_bankitem_more = (ImageView) convertView.findViewById(R.id.iv_bankitem_more);
            viewHolder.setDefualt = (TextView) convertView.findViewById(R.id.tv_bank_set_default);
            viewHolder.bankDel = (TextView) convertView.findViewById(R.id.tv_bank_del);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        BankIndexBean.BankIndexContent bankIndexItem = getCardData().get(position);
        // A null entry skips binding and listener setup for this row.
        if (bankIndexItem!=null){
            ImageLoader.getInstance().displayImage(bankIndexItem.getLogo(), viewHolder.iv_bankitem_banklogo);
            viewHolder.tv_bankitem_bank_name.setText(bankIndexItem.getBank_name());
            // The string resource is filled in with the card's end value, then the card type is
            // appended straight after it with no separator.
            String endNum = String.format(context.getString(R.string.bank_card_end_num, bankIndexItem.getEnd()));
            endNum += bankIndexItem.getCard_type();
            viewHolder.tv_bankitem_cardnum.setText(endNum);
            // Hidden on every bind, so a recycled row never shows this icon.
            viewHolder.iv_bankitem_more.setVisibility(View.GONE);

            // A new listener is made on each bind and captures the final position. A recycled row
            // therefore reports its current position, not the one it was first made for.
            View.OnClickListener backClickListener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the clicked view's id. Ids other than the two buttons fall
                    // through and do nothing.
                    switch (v.getId()){
                        case R.id.tv_bank_set_default:
                            if (onItemSwipeViewClickListner != null) {
                                onItemSwipeViewClickListner.onClick(position, R.id.tv_bank_set_default);
                            }
                            break;
                        case R.id.tv_bank_del:
                            if (onItemSwipeViewClickListner != null) {
                                onItemSwipeViewClickListner.onClick(position, R.id.tv_bank_del);
                            }
                            break;
                    }

                }
            };

            // Both buttons share one listener, and the switch on view id tells them apart.
            viewHolder.setDefualt.setOnClickListener(backClickListener);
            viewHolder.bankDel.setOnClickListener(backClickListener);
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView iv_bankitem_banklogo;
        public TextView tv_bankitem_bank_name;
        public TextView tv_bankitem_cardnum;
        public ImageView iv_bankitem_more;
        public TextView setDefualt;
        public TextView bankDel;

    }

    /**
     * Callback for the row buttons. viewId is R.id.tv_bank_set_default or R.id.tv_bank_del, and
     * position indexes getCardData.
     */
    public interface OnItemSwipeViewClickListner {
        void onClick(int position, int viewId);
    }
}
