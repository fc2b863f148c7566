/*
 * Shows the goods of a WhiteFreeListBean entry for review, with a picture, comment box, radio
 * group and three rating bars per row. Each user change goes into an EvaluateScoreBean held in
 * scores under the row's position, and each bind copies that bean back into the recycled widgets.
 * getCacheData creates a bean with fixed defaults the first time a position is bound or changed.
 * getScores hands out the live map, which only holds positions that were shown or touched.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.EvaluateScoreBean;
import com.pellelix.hzb.bean.WhiteFreeListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateWhiteFreeListAdapter extends BaseAdapter
{

	private Context context;
	private List<WhiteFreeListBean.Content.Goods> goodsData;
    /**
     * Keyed by row position; replacing the goods list leaves existing entries in place.
     */
    private Map<Integer, EvaluateScoreBean> scores;

	public EvaluateWhiteFreeListAdapter(Context context) {
		super();
		this.context = context;
        scores = new HashMap<Integer, EvaluateScoreBean>();
    }

	/**
	 * Lazily swaps a null list for an empty one so getCount returns 0 rather than failing.
	 */
	public List<WhiteFreeListBean.Content.Goods> getGoodsData() {
		if(goodsData==null)
		{
			goodsData = new ArrayList<WhiteFreeListBean.Content.Goods>();
		}
		return goodsData;
	}

	/**
	 * Setting the list notifies at once, so the rows rebuild without a separate call.
	 */
	public void setGoodsData(List<WhiteFreeListBean.Content.Goods> goodsData) {
		this.goodsData = goodsData;
        notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getGoodsData().size();
	}

	@Override
	public Object getItem(int position) {
		return getGoodsData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Returns the same stored bean on every call for a position, creating it from fixed values
     * only on the first, so changes made through it persist in the map.
     */
    public EvaluateScoreBean getCacheData(int position) {
        if (!scores.containsKey(position)) {
            EvaluateScoreBean dummy = new EvaluateScoreBean("", R.id.rb_evaluate_good, 4, 3, 3);
            scores.put(position, dummy);
        }
        return scores.get(position);
    }

    public Map<Integer, EvaluateScoreBean> getScores() {
        return scores;
    }

    /**
     * Attached to the EditText only at inflation; setPosition retargets it whenever the recycled
     * view is bound to another row.
     */
    private class MyTextWatcher implements TextWatcher {
        private int position;
        private boolean active;

        public void setPosition(int pos) {
            position = pos;
        }
        public void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // While inactive, text changes are ignored; this keeps binding-time setText from
            // writing into another position's bean.
            if(active)getCacheData(position).setComment(s.toString());
        }
    }

    public class ViewHolder {
        public ImageView imageView;
        public RadioGroup radioGroup;
        public RatingBar matchBar;
        public RatingBar attitudeBar;
        public RatingBar speedBar;
        public EditText comment;
        public MyTextWatcher watcher;
    }

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final int position = postion;
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_evaluate_good, null, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_evaluate_good_img);
            holder.comment = (EditText) convertView.findViewById(R.id.et_evaluate_comment);
            holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.rg_evaluate_group);
            holder.matchBar = (RatingBar) convertView.findViewById(R.id.rb_evaluate_good_match);
            holder.attitudeBar = (RatingBar) convertView.findViewById(R.id.rb_evaluate_supplier_attitude);
            holder.watcher = new MyTextWatcher();
            holder.speedBar = (RatingBar) convertView.findViewById(R.id.rb_evaluate_supplier_send_speed);
            holder.comment.addTextChangedListener(holder.watcher);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebinding the listener each time makes it capture the current position; a listener kept
        // from inflation would keep writing to the first row that view showed.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                getCacheData(position).setScoreID(checkedId);
            }
        });
        RatingBar.OnRatingBarChangeListener onRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A zero rating is turned into 1 both on screen and in the cache; for example,
                // clearing a bar stores 1, not 0.
                if (rating == 0) {
                    ratingBar.setRating(1);
                    rating = 1;
                }
                // The shared listener picks the score field from the bar's id; an unknown id is
                // ignored.
                switch (ratingBar.getId()) {
                    case R.id.rb_evaluate_good_match:
                        getCacheData(position).setMatchScore(rating);
                        break;
                    case R.id.rb_evaluate_supplier_attitude:
                        getCacheData(position).setAttitudeScore(rating);
                        break;
                    case R.id.rb_evaluate_supplier_send_speed:
                        getCacheData(position).setSpeedScore(rating);
                        break;
                }
            }
        };

        holder.matchBar.setOnRatingBarChangeListener(onRatingBarChangeListener);
        holder.attitudeBar.setOnRatingBarChangeListener(onRatingBarChangeListener);
        holder.speedBar.setOnRatingBarChangeListener(onRatingBarChangeListener);

        // 下载图片
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .showImageForEmptyUri(R.drawable.square_default_loadding_image)
                .showImageOnFail(R.drawable.square_default_loadding_image)
                .showImageOnLoading(R.drawable.square_default_loadding_image)
                .build();

        WhiteFreeListBean.Content.Goods bean = getGoodsData().get(position);
        ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.imageView, options);

        // Disable, set text, retarget, enable: setText fires afterTextChanged, and while the
        // watcher still holds the old position an active watcher would copy this row's text there.
        holder.watcher.setActive(false);
        holder.comment.setText(getCacheData(position).getComment());
        holder.watcher.setPosition(position);
        holder.watcher.setActive(true);

        // Skips check when the group already shows the stored id; otherwise checking fires the
        // listener above, which writes the same id back.
        if (holder.radioGroup.getCheckedRadioButtonId() != getCacheData(position).getScoreID()) {
            holder.radioGroup.check(getCacheData(position).getScoreID());
        }
        // Ratings are restored after their listeners are attached, so any callback from them lands
        // on this position's bean.
        holder.matchBar.setRating(getCacheData(position).getMatchScore());
        holder.attitudeBar.setRating(getCacheData(position).getAttitudeScore());
        holder.speedBar.setRating(getCacheData(position).getSpeedScore());
		return convertView;
	}
}
