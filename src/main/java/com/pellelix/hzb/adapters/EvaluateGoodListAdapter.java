/*
 * Lists ordered goods for review, each row with a thumbnail, a comment field, a radio group and
 * three rating bars. Every user change is written into an EvaluateScoreBean stored in the scores
 * map under the row's position. getView reads that bean back to restore the widgets, so entries
 * survive view recycling and scrolling. A bean is created with fixed defaults the first time its
 * position is bound or touched, so a position never shown has no entry in the map that getScores
 * returns.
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
import com.pellelix.hzb.bean.MyOrderBookListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论商品
 */
public class EvaluateGoodListAdapter extends BaseAdapter {

    private Context context;
    private List<MyOrderBookListBean.Goods> goodsData;
    /**
     * Keyed by list position, not by goods; entries stay when setGoodsData replaces the list.
     */
    private Map<Integer, EvaluateScoreBean> scores;

    public EvaluateGoodListAdapter(Context context) {
        super();
        this.context = context;
        scores = new HashMap<Integer, EvaluateScoreBean>();
    }

    /**
     * A null list becomes an empty one, so the adapter shows zero rows until data is set.
     */
    public List<MyOrderBookListBean.Goods> getGoodsData() {
        if (goodsData == null) {
            goodsData = new ArrayList<MyOrderBookListBean.Goods>();
        }
        return goodsData;
    }

    /**
     * Unlike a plain field write, this also refreshes the view right away.
     */
    public void setGoodsData(List<MyOrderBookListBean.Goods> goodsData) {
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
     * For a new position, stores a bean built from fixed constructor values, then returns the
     * stored bean. Later calls return that same object, so setters on it change the cached state
     * directly.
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
     * One watcher is attached per inflated EditText and retargeted on every bind, since the
     * EditText moves between positions as rows are recycled.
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
            // Writes only while active, so text set during binding is not saved under the position
            // the view held before.
            if (active) getCacheData(position).setComment(s.toString());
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

        // Listeners are replaced on every bind so that callbacks write to the position this view
        // now shows, not the one it was inflated for.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                getCacheData(position).setScoreID(checkedId);
            }
        });
        RatingBar.OnRatingBarChangeListener onRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 0 is raised to 1 on the bar and in the stored score, so no stored
                // rating from this path is below 1.
                if (rating == 0) {
                    ratingBar.setRating(1);
                    rating = 1;
                }
                // One listener serves all three bars and tells them apart by view id; a bar with
                // any other id changes nothing.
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

        MyOrderBookListBean.Goods bean = getGoodsData().get(position);
        ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.imageView, options);

        // The order matters: the watcher is switched off before setText, which fires
        // afterTextChanged, then pointed at the new position and switched back on. Doing
        // setPosition or setActive(true) first would store this row's comment under the wrong
        // position.
        holder.watcher.setActive(false);
        holder.comment.setText(getCacheData(position).getComment());
        holder.watcher.setPosition(position);
        holder.watcher.setActive(true);

        // Calls check only when the stored id differs from the checked one; the listener set above
        // then stores the same id again.
        if (holder.radioGroup.getCheckedRadioButtonId() != getCacheData(position).getScoreID()) {
            holder.radioGroup.check(getCacheData(position).getScoreID());
        }
        // Bars are restored after their listeners are attached, so any callback from these calls
        // writes to this position's bean.
        holder.matchBar.setRating(getCacheData(position).getMatchScore());
        holder.attitudeBar.setRating(getCacheData(position).getAttitudeScore());
        holder.speedBar.setRating(getCacheData(position).getSpeedScore());
        return convertView;
    }
}
