/*
 * Binds task entries to cells of an image grid. Each cell shows the goods picture, a reward text
 * whose first characters are red, the goods name, a guarantee amount, an obtained count and a
 * comment count. setTaskList only swaps the list reference, so the caller must then call
 * notifyDataSetChanged, which is overridden here to also log the item count. getView reuses cells
 * through a ViewHolder tag, sizes the picture as a square from the screen width and loads it
 * asynchronously with Universal Image Loader. It also pads even and odd positions on opposite
 * sides.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.pellelix.hzb.bean.TaskListBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeHotTaskAdapter extends BaseAdapter {
	private Context context;

	public HomeHotTaskAdapter(Context context) {
		this.context = context;
	}

	private List<TaskListBean.TasksBean> taskList;

	public List<TaskListBean.TasksBean> getTaskList() {
		if (taskList == null) {
			taskList = new ArrayList<>();
		}
		return taskList;
	}

	public void setTaskList(List<TaskListBean.TasksBean> taskList) {
		// Does not notify the view; the grid keeps showing old data until notifyDataSetChanged is
		// called.
		this.taskList = taskList;
	}

	@Override
	public int getCount() {
		return getTaskList().size();
	}

	@Override
	public Object getItem(int position) {
		return getTaskList().get(position);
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
		// Goes through the lazily creating getter, so an unset list counts as empty rather than
		// null.
		final TaskListBean.TasksBean bean = getTaskList().get(position);

		// A null entry is only reported by printing a stack trace. The exception is caught right
		// here and never leaves getView.
		if (bean == null) {
			Throwable t = new Throwable("adapter data at" + position + "is null");
			Exception ex = new Exception("hot task gridview getview exception", t);
			try {
				throw ex;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the item layout's top-level layout params are not applied; the
			// picture's size is set in code below instead.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_hottask_gridview, null, false);

			holder.iv_task_pic = (ImageView) convertView.findViewById(R.id.iv_task_pic);
			holder.tv_home_task_value = (TextView) convertView.findViewById(R.id.tv_home_task_value);
			holder.tv_home_task_guarantee = (TextView) convertView.findViewById(R.id.tv_home_task_guarantee);
			holder.tv_home_task_used_times = (TextView) convertView.findViewById(R.id.tv_home_task_used_times);
			holder.tv_home_task_evaluate = (TextView) convertView.findViewById(R.id.tv_home_task_evaluate);
			holder.tv_home_task_name = (TextView) convertView.findViewById(R.id.tv_home_task_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 图片宽高计算 要和控件宽高保持同步
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Two cells and three margins share the screen width. At 1080 px with a 30 px margin, each
		// picture is (1080 - 90) / 2 = 495 px, which is used as both width and height.
		int width = (metrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 2;
		holder.iv_task_pic.setLayoutParams(new LinearLayout.LayoutParams(width, width));

		// 显示图片的配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.square_default_loadding_image)
				.showImageOnFail(R.drawable.square_default_loaderror_image)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.build();

		// These options show one placeholder while loading and another on failure. They clear the
		// view first, so a recycled cell does not briefly show the previous picture. They cache in
		// memory and on disk, and decode at RGB_565 with integer subsampling to cut bitmap memory.
		ImageLoader.getInstance().displayImage(bean.getGoods_img(), holder.iv_task_pic, options);

		Resources resources = context.getResources();
		/*home_task_value*/
		String red_campbell = bean.getRed_campbell() == null ? "0" : bean.getRed_campbell();
		// A null reward falls back to "0". The guarantee, obtained and comment counts below follow
		// the same null-to-"0" rule.
		String value = String.format(resources.getString(R.string.title_task_rewards), red_campbell);
		SpannableString spanString = new SpannableString(value);
		ForegroundColorSpan fs = new ForegroundColorSpan(Color.RED);
		// Colors the first red_campbell.length() characters of the formatted text, e.g. characters
		// 0 and 1 for "25". The red part is therefore the reward only when the format string puts
		// the reward at the start.
		spanString.setSpan(fs, 0, red_campbell.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		holder.tv_home_task_value.setText(spanString);
		/*home_task_name*/
		holder.tv_home_task_name.setText(TextUtils.isEmpty(bean.getGoods_name()) ? "" : bean.getGoods_name());
		/*home_task_guarantee*/
		holder.tv_home_task_guarantee.setText(String.format(resources.getString(R.string.title_guarantee_money), bean.getMargin_price() == null ? "0" : bean.getMargin_price()));
		/*home_task_used_times*/
		holder.tv_home_task_used_times.setText(resources.getString(R.string.text_obtained) + (bean.getSell_share_bonus_number() == null ? "0" : bean.getSell_share_bonus_number()));
		/*home_task_evaluate*/
		holder.tv_home_task_evaluate.setText(resources.getString(R.string.text_comment) + (bean.getTask_comment_count() == null ? "0" : bean.getTask_comment_count()));

		// 设置item的padding
		if (position % 2 == 0) {
			// Even positions are padded by one margin on the left and odd positions on the right.
			// Together with the gap between cells, this gives the three margins subtracted when
			// computing the picture width.
			convertView.setPadding((int) context.getResources().getDimension(R.dimen.view_normal_margin), 0, 0, 0);
		} else {
			convertView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.view_normal_margin), 0);
		}

		return convertView;
	}

	/**
	 * Holds each cell's child views, found once at inflation and reused through the view tag.
	 */
	private class ViewHolder {
		public ImageView iv_task_pic;
		public TextView tv_home_task_value;
		public TextView tv_home_task_guarantee;
		public TextView tv_home_task_used_times;
		public TextView tv_home_task_evaluate;
		public TextView tv_home_task_name;
		public TextView tv_home_task_times;
	}
}
