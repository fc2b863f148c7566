/*
 * Shows a two-column grid of goods of one type, with the type and title taken from the launching
 * Intent, and loads them page by page. getGoods posts the page, a 20-item limit and the type. A
 * successful reply either replaces goodsList (page 1) or appends to it, then hands that list to
 * HomeMoreAdapter and advances the page field. Pull-down reloads from page 1, and pull-up requests
 * whatever page the field points to. Tapping a cell opens the goods detail screen with the item's
 * id.
 */
package com.pellelix.hzb.atymall;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.HomeMoreGoodsBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshRecyclerView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeGoodsMoreActivity extends BaseActivity {



    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    HomeMoreAdapter adapter;



    /**
     * Sent as the "limit" parameter, that is, the number of items asked for per page.
     */
    private final int PAGE_LIMITED = 20;
    /**
     * Next page to request. It only advances after a successful reply, so a failed load retries
     * the same page.
     */
    private int page = 1;
    /**
     * After the first load this is the same object the adapter holds, so appending here changes
     * the adapter's data.
     */
    private List<HomeMoreGoodsBean.ContentBean> goodsList;
    /**
     * Goods category sent as the "type" parameter. It comes from the Intent and defaults to an
     * empty string.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_goods_more);

        initViews();
    }

    private void initViews(){
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.prrv_home_goods_more);
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        RecyclerView recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Rounds the dimension to the nearest pixel. For example, 15.3 px + 0.5 gives 15.
                // Each cell gets that gap at its left and right and twice that gap below.
                int spacing = (int)(getResources().getDimension(R.dimen.dpValue5) +0.5f);
                outRect.set(spacing,0,spacing,spacing*2);
            }
        });
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting to 1 makes the reply replace the list instead of appending to it.
                page = 1;
                getGoods(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page field already points past the last loaded page. After the first load
                // succeeds it is 2, so a pull-up asks for page 2 and moves it to 3.
                getGoods(page);
            }
        });


        type = parseString(getIntent().getStringExtra("type"), "");

        setTitleWithBack(parseString(getIntent().getStringExtra("title"),""));
        adapter = new HomeMoreAdapter();
        recyclerView.setAdapter(adapter);
        getGoods(page);
    }

    /**
     * The page parameter hides the field. The reply checks this argument to choose between replace
     * and append, while the field is what gets advanced.
     */
    private void getGoods(final int page){
        BaseStringRequest baseStringRequest = new BaseStringRequest(new BaseResponseListener(){
            @Override
            public void onResponse(String json) {
                super.onResponse(json);
                dismissProgressDialog();
                // Both listeners end the refresh animation and close the dialog, so neither stays
                // open whatever the outcome.
                pullToRefreshRecyclerView.onRefreshComplete();
                try{
                    HomeMoreGoodsBean goodsBean = new Gson().fromJson(json,HomeMoreGoodsBean.class);
                    if(goodsBean.getRet() == 200){
                        // Page 1 takes the reply's list object itself, and later pages add to that
                        // same object.
                        if(page == 1) {
                            goodsList = goodsBean.getData().getContent();
                        }else{
                            goodsList.addAll(goodsBean.getData().getContent());
                        }
                        adapter.setGoodList(goodsList);
                        // Qualified with the class name so that it advances the field rather than
                        // the final parameter.
                        HomeGoodsMoreActivity.this.page+=1;
                    }else{
                        ToastUtil.showToast(goodsBean.getMsg());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    ToastUtil.showToast(getString(R.string.data_error));
                }
            }
        },new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                pullToRefreshRecyclerView.onRefreshComplete();
            }
        },this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Index.HeatGoodsList");
                params.put("limit",String.valueOf(PAGE_LIMITED));
                params.put("page",String.valueOf(page));
                params.put("type",type);
                // The token covers every parameter put above it, so any new parameter has to be
                // added before this line.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        // The dialog is shown before queuing, and one of the two listeners dismisses it.
        showProgressDialog();
        VolleyUtil.getQueue(this).add(baseStringRequest);
    }


    /**
     * Binds each goods entry to a grid cell. Its list is swapped whole through setGoodList.
     */
    private class HomeMoreAdapter extends RecyclerView.Adapter<HomeMoreAdapter.HomeMoreHolder>{
        private List<HomeMoreGoodsBean.ContentBean> goodList;

        private DisplayImageOptions options;
        {
            // Caches images in memory and on disk, and uses placeholder drawables while loading,
            // on failure and for an empty URL.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.square_default_loaderror_image)
                    .showImageOnFail(R.drawable.square_default_loaderror_image)
                    .showImageOnLoading(R.drawable.square_default_loadding_image)
                    .build();
        }



        /**
         * Returns an empty list before any data arrives, so getItemCount is 0 and binding never
         * touches a null list.
         */
        public List<HomeMoreGoodsBean.ContentBean> getGoodList() {
            if(goodList == null){
                goodList = new ArrayList<HomeMoreGoodsBean.ContentBean>();
            }
            return goodList;
        }

        /**
         * Stores the given list reference and redraws every cell.
         */
        public void setGoodList(List<HomeMoreGoodsBean.ContentBean> goodList) {
            this.goodList = goodList;
            notifyDataSetChanged();
        }

        @Override
        public HomeMoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HomeMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_goods_gridview,null,false));
        }

        @Override
        public void onBindViewHolder(HomeMoreHolder holder, final int position) {
            ImageLoader.getInstance().displayImage(getGoodList().get(position).getGoods_thumb(), holder.iv_mall_home_pic, options);
            holder.tv_mall_home_name.setText(parseString(getGoodList().get(position).getGoods_name(),""));
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The side is (screen width minus three margins) / 2, which makes the picture square
            // and matches the two-column grid.
            int width = (dm.widthPixels - getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 2;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iv_mall_home_pic.getLayoutParams();
            params.width = width;
            params.height = width;
            params.gravity = Gravity.CENTER;
            holder.iv_mall_home_pic.setLayoutParams(params);
            // The label shows only when is_free is exactly "1". INVISIBLE keeps its space so the
            // cells stay the same height.
            if(TextUtils.equals(getGoodList().get(position).getIs_free(),"1")){
                holder.tv_mall_baina.setVisibility(View.VISIBLE);
            }else{
                holder.tv_mall_baina.setVisibility(View.INVISIBLE);
            }
            holder.tv_mall_home_price.setText(getString(R.string.text_rmb_sign)+getGoodList().get(position).getShop_price());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeGoodsMoreActivity.this, GoodDetailActivity.class);
                    // Passes the goods id under the "id" key, with an empty string if it is
                    // missing.
                    intent.putExtra("id",parseString(getGoodList().get(position).getGoods_id(),""));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return getGoodList().size();
        }

        public class HomeMoreHolder extends RecyclerView.ViewHolder{
            public ImageView iv_mall_home_pic;
            public TextView tv_mall_home_name,tv_mall_home_price,tv_mall_baina;
            /**
             * Refers to the same view that the ViewHolder constructor receives.
             */
            public View itemView;
            public HomeMoreHolder(View itemView) {
                super(itemView);
                this.iv_mall_home_pic = (ImageView) itemView.findViewById(R.id.iv_mall_home_pic);
                this.tv_mall_home_name = (TextView) itemView.findViewById(R.id.tv_mall_home_name);
                this.tv_mall_home_price = (TextView) itemView.findViewById(R.id.tv_mall_home_price);
                this.tv_mall_baina = (TextView) itemView.findViewById(R.id.tv_mall_baina);
                this.itemView = itemView;
            }
        }

    }
}
