/*
 * Binds a list of collection items into rows showing an image, a title built from the item's chips
 * name, an award line, and either a remaining-time countdown or a status text. Callers pass the
 * list in through setDatas, which triggers a redraw. getView then reads each item through getDatas
 * and writes two flags and the chips name back onto the bean, so the supplied list is changed as
 * rows are drawn. The mode given at construction picks between the countdown text (1) and a
 * finished label (2). Row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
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
import com.pellelix.hzb.bean.MyCollectionListBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.view.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

public class MyRedCollectionAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference from setDatas, not copied; while null, getDatas swaps in an empty list.
	 */
	private List<MyCollectionListBean.MyCollectionContent> datas;
	/** 根据mode来判断显示什么样的列表 1：我的收藏列表， 2：已结束列表 */
	private int mode;

	/**
	 * Shared by every image request: cached in memory and on disk, decoded as RGB_565 with
	 * in-sample scaling, with placeholder drawables for loading, empty URI and failure.
	 */
	private DisplayImageOptions options;

	public MyRedCollectionAdapter(Context context, int mode) {
		this.context = context;
		this.mode = mode;

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.square_default_loaderror_image)
				.showImageOnFail(R.drawable.square_default_loaderror_image)
				.showImageOnLoading(R.drawable.square_default_loadding_image).build();
	}

	/**
	 * Lazily replaces a null list with an empty one, so getCount and getItem work before any data
	 * arrives.
	 */
	public List<MyCollectionListBean.MyCollectionContent> getDatas() {
		if (datas == null)
			datas = new ArrayList<MyCollectionListBean.MyCollectionContent>();
		return datas;
	}

	public void setDatas(List<MyCollectionListBean.MyCollectionContent> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getDatas().size();
	}

	@Override
	public Object getItem(int position) {
		return getDatas().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// First use of a row inflates the layout without a parent and caches its child views
			// in a holder stored as the tag; recycled rows read that holder back.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_redcollection_list, null, false);
			holder.collectionimage = (ImageView) convertView.findViewById(R.id.iv_item_my_redcollection_img);
			holder.collectiontitle = (TextView) convertView.findViewById(R.id.tv_item_my_redcollection_title);
			holder.collectionaward = (TextView) convertView.findViewById(R.id.tv_item_my_redcollection_total_award);
			holder.collectiontime = (TextView) convertView.findViewById(R.id.tv_item_my_redcollection_remain_time);
			holder.tv_reward = (TextView) convertView.findViewById(R.id.tv_reward);
			holder.ll_reward = (LinearLayout) convertView.findViewById(R.id.ll_reward);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyCollectionListBean.MyCollectionContent content = getDatas().get(position);
		if (content != null) {
			// The award text is the total_income string, or "N/A" when it is null, followed by the
			// currency label. It is only shown when the activity is not "6".
			SpannableString sps = new SpannableString(context.getString(R.string.total_redcollection_award,
					getNotNullString(content.getTotal_income(), "N/A"))
                            + context.getString(R.string.my_virtual_money));

			TextAppearanceSpan textSpan = new TextAppearanceSpan(context, R.style.RedCollectionListAwardTextStyle);
			// Styles everything from index 4 to the end, so the first four characters keep the
			// default look. The span is exclusive at its start and inclusive at its end.
			sps.setSpan(textSpan, 4, sps.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// Default award label; only activity "6" rows keep it, since every other row
			// overwrites it with sps below.
			holder.collectionaward.setText(context.getString(R.string.money_total_income));

			// When an item flagged for a timer refresh already has its image loaded, the load is
			// skipped and the flag cleared, so a timer-driven redraw does not restart the image
			// request. Any other bind loads the image and marks it loaded.
			if (content.isTimerRefresh() && content.isImageInited()) {
				getDatas().get(position).setTimerRefresh(false);
			} else {
				ImageLoader.getInstance().displayImage(content.getImage(), holder.collectionimage, options);
				getDatas().get(position).setImageInited(true);
			}
			if (mode == 1) {
                StringBuffer sb = new StringBuffer();
                try {
                    int remainsTime = content.getRemain_time();

                    // remain_time is taken as seconds; zero shows the ended status instead of a
                    // countdown.
                    if (remainsTime == 0) {
                        holder.collectiontime.setText(context.getString(R.string.collection_status_end));
                    } else {
                        // 30-day months are split out only when there are more than three;
                        // otherwise the whole remainder is counted in days. Example: 100000 s
                        // gives 0 months, then 1 day (13600 left), 3 hours (2800 left), 46 minutes
                        // and 40 seconds.
                        int remainsMoth = remainsTime / (30 * 24 * 3600);
                        if (remainsMoth > 3) {
                            sb.append(remainsMoth).append(context.getString(R.string.month));
                            // From 4 months (10368000 s) upward, the month count leads the text
                            // and those seconds are removed before days are counted.
                            remainsTime = remainsTime % (30 * 24 * 3600);
                        }

                        int remainsDay = remainsTime / (24 * 3600);
                        remainsTime = remainsTime % (24 * 3600);

                        int remainsHour = remainsTime / 3600;
                        remainsTime = remainsTime % 3600;

                        int remainsMinute = remainsTime / 60;
                        remainsTime = remainsTime % 60;

                        sb.append(remainsDay + context.getString(R.string.text_day))
                                .append(remainsHour + context.getString(R.string.text_hour))
                                .append(remainsMinute + context.getString(R.string.text_minute))
                                .append(remainsTime + context.getString(R.string.seconds));

                        holder.collectiontime.setText(context.getString(R.string.redcollection_remains_time, sb));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, context.getString(R.string.data_error));
                }
			} else if (mode == 2) {
				holder.collectiontime.setText(context.getString(R.string.state_finished));
			}

			// Replaces a null chips name on the bean itself, so the length arithmetic below has a
			// string to measure.
			if (content.getChips_name() == null) {
				content.setChips_name("");
			}
			SpannableStringBuilder builder = new SpannableStringBuilder(content.getChips_name());

            // 如果参与结果为定期
            if (TextUtils.equals(content.getActivity(), "5")) {
                // Appends two spaces and a placeholder character for the icon. With chips name
                // "abc" the text becomes "abc  A", and the span covers index 5 to 6, the "A".
                builder.append(" ").append(" ").append("A");
                VerticalImageSpan textSpanned = new VerticalImageSpan(context, R.drawable.icon_my_collection_typedingqi);
                builder.setSpan(textSpanned, content.getChips_name().length() + 2, content.getChips_name().length()
                        + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // 定期活动，剩余时间不大于0时显示“活动结束”
                if (mode == 1 && content.getRemain_time() <= 0) {
                    holder.collectiontime.setText(context.getString(R.string.collection_status_end));
                }
            }

            // 结果为6，显示奖励
            if (TextUtils.equals(content.getActivity(), "6")) {
                holder.ll_reward.setVisibility(View.VISIBLE);
                holder.tv_reward.setVisibility(View.VISIBLE);
                holder.tv_reward.setText(UtilFunction.getInstance().formatMoneyAccount(content.getDay_hjb_num()) + " + " + UtilFunction.getInstance
                        ().formatMoneyAccount(content.getDay_sign_act_num()));
                holder.collectiontime.setVisibility(View.INVISIBLE);
            } else {
                holder.ll_reward.setVisibility(View.GONE);
                holder.tv_reward.setVisibility(View.GONE);

                // 设置样式
                holder.collectionaward.setText(sps);
                holder.collectiontime.setVisibility(View.VISIBLE);
            }

			holder.collectiontitle.setText(builder);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so that rebinding a recycled row needs no findViewById calls.
	 */
	private class ViewHolder {
		public ImageView collectionimage;
		public TextView collectiontitle;
		public TextView collectionaward;
		public TextView collectiontime;
        private TextView tv_reward;
        private LinearLayout ll_reward;
	}

	/**
	 * @param string
	 *            string为空指定为指定的文本
	 * @param nullString
	 *            指定的文本
	 */
	private String getNotNullString(String string, String nullString) {
		// Returns the fallback only for null; an empty string is returned as it is.
		return (string != null) ? string : nullString;
	}
}
