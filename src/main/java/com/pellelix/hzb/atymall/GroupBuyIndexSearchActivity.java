/*
 * Shows group-buy goods that match a keyword typed into a search box. Each edit of the box sends a
 * POST search through the shared Volley queue. The JSON reply is parsed with Gson, and on a 200
 * result it replaces the contents of shoppeGoodsList, which GroupBuyAdapter reads for every row.
 * pageNum is shared by the request parameters, the two refresh callbacks and the failure handlers,
 * which step it back but not below 1. Tapping a row opens the goods detail screen for that item's
 * id.
 */
package com.pellelix.hzb.atymall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ShoppeGoodsBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ImageDisplayType;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the list's pull-to-refresh listener, so both refresh callbacks change the
 * same pageNum field that the search request sends.
 */
public class GroupBuyIndexSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
    private RelativeLayout common_title;
    private PullToRefreshListView listView;
    private GroupBuyAdapter groupbuyAdapter;
    private LayoutInflater mInflater;
    /**
     * Source for the card strip that initHeadView builds. It is kept apart from the search results
     * the adapter shows.
     */
    private List<ShoppeGoodsBean.Content> topList = new ArrayList<>();
    private List<ShoppeGoodsBean.Content> shoppeGoodsList = new ArrayList<>();
    /**
     * 1-based page number sent as the "page" parameter. Failed or rejected requests step it back
     * by one, with a floor of 1.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupbuysindex_search);
        // Both the adapter rows and the strip cards are inflated through this field. The adapter
        // constructor assigns it again from the same activity context.
        this.mInflater = LayoutInflater.from(this);
        setTitleWithBack("");
        initView();
    }

    private void initView() {
        EditText et_search = (EditText)findViewById(R.id.et_search);
        et_search.addTextChangedListener(watcher);

        // The adapter has to exist before setAdapter below. Its list is empty until the first
        // search reply arrives, so getCount starts at 0.
        groupbuyAdapter = new GroupBuyAdapter(this);

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(groupbuyAdapter);
        listView.setOnRefreshListener(this);

        groupbuyAdapter.notifyDataSetChanged();
    }

    // Searches again every time the keyword text changes
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) {
            initListData(s.toString());
        }
    };

    /**
     * Builds and queues one search for keywords. The reply replaces the shown list rather than
     * adding to it, so the screen holds only the results of the newest reply.
     */
    private void initListData(final String keywords ){
        LogUtils.i("获取团购商品开始 -------------");
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.mall.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String json) {
                super.onResponse(json);
                stopLoaddingMore();
                try {
                    ShoppeGoodsBean bean = new Gson().fromJson(json, ShoppeGoodsBean.class);
                    if(bean.getRet()==200){
                            // Clearing first stops an earlier keyword's results from staying above
                            // the new ones.
                            getShoppeGoodsList().clear();
                            getShoppeGoodsList().addAll(bean.getData().getContent());
                            groupbuyAdapter.notifyDataSetChanged();
                    }else{
                        // Undoes the page step on a rejected reply. For example, pageNum 3 becomes
                        // 2, and pageNum 1 stays 1 because 1 - 1 >= 1 is false.
                        pageNum = (pageNum - 1 >= 1 ? pageNum - 1 : 1);
                        // Falls back to an empty string when the server sends no message.
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" :bean.getMsg());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Stops the refresh spinner and steps pageNum back in the same way as a rejected
                // reply.
                stopLoaddingMore();
                super.onErrorResponse(volleyError);
                pageNum = (pageNum - 1 >= 1 ? pageNum - 1 : 1 );
            }
        }, null){
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service","Category.getCateGoods");
                map.put("page", "" + pageNum);
                map.put("pageSize","10");
                map.put("sort", "goods_id");
                map.put("order", "DESC");
                map.put("group", "1");
                map.put("keywords",keywords);
                // The token is computed over the map as filled so far, so it must stay after every
                // other put. A parameter added below this line would be sent but left out of the
                // token.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                LogUtils.i("params is " + map.toString());
                return map;
            }
        };

        if(this!=null && !isFinishing()) {
        }
        // Tagging the request with the activity lets cancelAll drop any earlier search still
        // queued. Fast typing therefore leaves only the newest keyword's request to be delivered.
        stringRequest.setTag(this);
        VolleyUtil.getQueue(this).cancelAll(this);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * Fills the view's mall_seckilling container with one card per topList entry, but only when
     * pageNum is 1. removeAllViews runs first so that a rebuild does not duplicate cards.
     */
    private void initHeadView(View view){
                if(pageNum == 1) {
                    LinearLayout mall_seckilling = (LinearLayout) view.findViewById(R.id.mall_seckilling);
                    mall_seckilling.removeAllViews();
                    for(int i = 0;i<getTopList().size();i++) {
                        final ShoppeGoodsBean.Content bean = (ShoppeGoodsBean.Content) getTopList().get(i);
                        View convertView = mInflater.inflate(R.layout.activity_groupbuysindex_seckilling_item, null);

                        TextView promote_price = (TextView) convertView.findViewById(R.id.promote_price);
                        promote_price.setText("￥" + bean.getPromote_price());

                        TextView shop_price = (TextView) convertView.findViewById(R.id.shop_price);
                        shop_price.setText("￥" + bean.getShop_price());
                        shop_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

                        TextView goods_number = (TextView) convertView.findViewById(R.id.goods_number);
                        goods_number.setText("限量" + bean.getGoods_number() + "件");

                        ImageView goods_thumb = (ImageView) convertView.findViewById(R.id.goods_thumb);
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        // Makes two square columns with three margins (left, middle, right). For
                        // example, a 1080 px screen with a 30 px margin gives (1080 - 90) / 2 =
                        // 495 px per side.
                        int itemWidth = (dm.widthPixels - getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 2;
                        goods_thumb.setLayoutParams(new LinearLayout.LayoutParams(
                                itemWidth, itemWidth
                        ));
                        ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), goods_thumb, getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE));

                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the tapped item's id under the goodsId key.
                                startActivity(new Intent(GroupBuyIndexSearchActivity.this , GroupBuyGoodsDetailActivity.class).putExtra("goodsId", bean.getGoods_id()));
                            }
                        });
                        mall_seckilling.addView(convertView);
                    }
                }
    }

    @Override
    public void onPullDownToRefresh(com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
    }

    @Override
    public void onPullUpToRefresh(com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        pageNum++;
    }

    /**
     * Renders shoppeGoodsList through the activity's getter. Changing that list and then calling
     * notifyDataSetChanged is enough to update the rows.
     */
    class  GroupBuyAdapter extends BaseAdapter{
        private Context context;
        public GroupBuyAdapter(Context context){
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and the recycled convertView is ignored, so no
            // view state carries over between positions.
            convertView = mInflater.inflate(R.layout.activity_groupbuysindex_item,null);

            // getShoppeGoodsList returns a raw List, hence the cast. The position is in range
            // because getCount reports the size of the same list.
            final ShoppeGoodsBean.Content bean = (ShoppeGoodsBean.Content) getShoppeGoodsList().get(position);

            ImageView goods_thumb = (ImageView)convertView.findViewById(R.id.goods_thumb);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int itemWidth = (dm.widthPixels- getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 2;
            goods_thumb.setLayoutParams(new LinearLayout.LayoutParams(
                    itemWidth, itemWidth
            ));
            ImageLoader.getInstance().displayImage(bean.getGoods_thumb(),goods_thumb,getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE));


            TextView goods_name = (TextView)convertView.findViewById(R.id.goods_name);
            goods_name.setText(bean.getGoods_name());

            TextView promote_price = (TextView)convertView.findViewById(R.id.promote_price);
            promote_price.setText("￥" + bean.getPromote_price());
            TextView shop_price = (TextView)convertView.findViewById(R.id.shop_price);
            shop_price.setText("￥" + bean.getShop_price());
            // OR-ing with the current paint flags adds the strike-through and keeps any flags
            // already set on that paint.
            shop_price.getPaint().setFlags(shop_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

            TextView zhekou_price = (TextView)convertView.findViewById(R.id.zhekou_price);
            zhekou_price.setText("折扣" + bean.getZhekou_price());
            TextView sheng_price = (TextView)convertView.findViewById(R.id.sheng_price);
            sheng_price.setText("节省" + bean.getSheng_price());


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GroupBuyIndexSearchActivity.this , GroupBuyGoodsDetailActivity.class).putExtra("goodsId", bean.getGoods_id()));
                }
            });
            return convertView;
        }
        @Override
        public int getCount() {
            return getShoppeGoodsList().size();
        }
        @Override
        public Object getItem(int i) {
            return getShoppeGoodsList().get(i);
        }
        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids move whenever a new reply reorders the
            // list.
            return i;
        }
    }

    /**
     * Recreates an empty list if setShoppeGoodsList was given null, so the adapter never reads a
     * null list.
     */
    public List getShoppeGoodsList() {
        if (shoppeGoodsList == null) {
            shoppeGoodsList = new ArrayList<ShoppeGoodsBean.Content>();
        }
        return shoppeGoodsList;
    }

    /**
     * Swaps the list that the adapter reads. The adapter is not notified here.
     */
    public void setShoppeGoodsList(List shoppeGoodsList) {
        this.shoppeGoodsList = shoppeGoodsList;
    }

    public List getTopList() {
        if (this.topList == null) {
            this.topList = new ArrayList();
        }
        return topList;
    }

    public void setTopList(List topList) {
        this.topList = topList;
    }

    /**
     * Ends the pull-to-refresh animation only if one is running, so replies to searches started by
     * typing leave the list widget alone.
     */
    private void stopLoaddingMore() {
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }
}
