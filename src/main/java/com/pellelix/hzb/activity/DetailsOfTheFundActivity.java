/*
 * Shows the account's fund movements as a paged list with three tabs (all, transfers in, transfers
 * out), mapped to type 0, 1 and 2. onCreate must run initView before initData, because initData
 * puts the found views into the indicator lists and attaches the adapter to the list view;
 * setListener then wires the tabs and pull gestures. Every load goes through getTurnInOrOutDetails
 * with the current type and page. A page-1 response replaces the shared list and later pages
 * append. Tab clicks and pull-down reset page to 1, pull-up bumps it, and a rejected response or a
 * network error steps it back.
 */
package com.pellelix.hzb.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.DetailsOfTheFundBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资金明细界面
 */
public class DetailsOfTheFundActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout quanBuRL;            // 全部布局
    private RelativeLayout zhuanRuRL;           // 转入布局
    private RelativeLayout zhuanChuRL;          // 转出布局

    private View quanBuV;                       // 全部下方是否选中
    private View zhuanRuV;                      // 转入下方是否选中
    private View zhuanChuV;                     // 转出下方是否选中

    private TextView quanBuTV;                  // 全部是否选中
    private TextView zhuanRuTV;                 // 转入是否选中
    private TextView zhuanChuTV;                // 转出是否选中

    /**
     * Indicator lines of the three tabs in all, in, out order; setLineVisibilityVISIBLE hides each
     * one before showing the chosen line.
     */
    private List<View> viewList;
    /**
     * Tab labels in the same order, used by setTextViewSelection.
     */
    private List<TextView> textViewList;

    private PullToRefreshListView pullToRefreshListView;    // 列表

    private MyAdapter adapter;
    /**
     * After the first successful load, this same list object is handed to the adapter, so clearing
     * it here also empties what the adapter shows.
     */
    private List<DetailsOfTheFundBean.DataBean.ContentBean> list;
    /**
     * 1-based page for the current type; tab clicks and pull-down reset it and pull-up advances
     * it.
     */
    private int page = 1;
    private int type = 0;                       // 资金类型: 0 全部, 1 转入, 2 转出

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_of_the_fund);

        initView();
        initData();
        setListener();
    }


    private void initView() {
        quanBuRL = (RelativeLayout) findViewById(R.id.quanbu_rl);
        zhuanRuRL = (RelativeLayout) findViewById(R.id.zhuanru_rl);
        zhuanChuRL = (RelativeLayout) findViewById(R.id.zhuanchu_rl);

        quanBuV = findViewById(R.id.quanbu_view);
        zhuanRuV = findViewById(R.id.zhuanru_view);
        zhuanChuV = findViewById(R.id.zhuanchu_view);

        quanBuTV = (TextView) findViewById(R.id.quanbu_tv);
        zhuanRuTV = (TextView) findViewById(R.id.zhuanru_tv);
        zhuanChuTV = (TextView) findViewById(R.id.zhuanchu_tv);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setTitleWithBack(getString(R.string.title_zijin));

        // Must exist before any response or tab click, since both clear or fill it.
        list = new ArrayList<>();

        // 获取View和TextView的集合
        viewList = new ArrayList<>();
        viewList.add(quanBuV);
        viewList.add(zhuanRuV);
        viewList.add(zhuanChuV);
        textViewList = new ArrayList<>();
        textViewList.add(quanBuTV);
        textViewList.add(zhuanRuTV);
        textViewList.add(zhuanChuTV);

        // 默认全部显示选中
        setLineVisibilityVISIBLE(quanBuV);
        setTextViewSelection(quanBuTV);

        adapter = new MyAdapter(DetailsOfTheFundActivity.this);
        pullToRefreshListView.setAdapter(adapter);

        // 请求全部数据，初始类型默认为 0 和页面默认为 1
        getTurnInOrOutDetails(type, page);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        quanBuRL.setOnClickListener(this);
        zhuanRuRL.setOnClickListener(this);
        zhuanChuRL.setOnClickListener(this);

        // 设置可上拉下拉
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // 设置监听
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新页面
                refreshPageData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多
                page += 1;
                // The page is bumped before the request; if the load is rejected or errors, the
                // callbacks step it back so the next pull-up asks for the same page again.
                getTurnInOrOutDetails(type, page);
            }
        });
    }

    /**
     * 设置View下方指示线的显示隐藏
     */
    private void setLineVisibilityVISIBLE(View view) {
        // 全部隐藏
        for (int i = 0; i < viewList.size(); i++) {
            // INVISIBLE rather than GONE keeps each line's space, so the tab row keeps its layout
            // while the highlight moves.
            viewList.get(i).setVisibility(View.INVISIBLE);
        }
        // 显示
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 设置TextView的选中状态
     */
    private void setTextViewSelection(TextView textView) {
        // 全部没选中
        for (int i = 0; i < textViewList.size(); i++) {
            TextView tv = textViewList.get(i);
            // Clearing every label first means only the passed label ends up selected.
            tv.setSelected(false);
        }
        // 选中
        textView.setSelected(true);
    }


    /**
     * 请求转入转出明细
     *
     * @param hzb_type 资金类型: 0 全部, 1 转入, 2 转出
     * @param page_now 当前页面
     */
    private void getTurnInOrOutDetails(final int hzb_type, final int page_now) {
        // Builds and queues one POST for the given type and page. hzb_type and page_now are final
        // parameters, so the request sends the values from call time even if the page field
        // changes before it runs.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Stops the pull indicator before parsing, so it ends even when parsing throws.
                stopLoaddingMore();
                dismissProgressDialog();
                // An empty body shows the data error toast but, unlike the non-200 and network
                // error paths, leaves page unchanged.
                if (response != null && !response.isEmpty()) {
                    try {
                        DetailsOfTheFundBean bean = new Gson().fromJson(response, DetailsOfTheFundBean.class);
                        if (bean.getRet() == 200) {
                            // Decides between replace and append from page_now as captured at call
                            // time, not from the page field.
                            if (page_now == 1) {
                                list.clear();
                            }
                            list.addAll(bean.getData().getContent());
                            // Passes the same list object each time; the setter also calls
                            // notifyDataSetChanged, so the view redraws without a separate call.
                            adapter.setContentBeanList(list);

                        } else {
                            ToastUtil.showToast(DetailsOfTheFundActivity.this, bean.getMsg());
                            // Steps back the page bumped for this request, never below 1: a
                            // rejected page 3 returns to 2.
                            page = page - 1 < 1 ? 1 : page - 1;
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged; there is no toast and no page rollback
                        // here.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(DetailsOfTheFundActivity.this, getString(R.string.data_error));
                }
            }

        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                stopLoaddingMore();
                dismissProgressDialog();
                ToastUtil.showToast(DetailsOfTheFundActivity.this, getString(R.string.data_error));
                // Same rollback as a rejected response, so a timeout on page 2 leaves page at 1.
                page = (page - 1) < 1 ? 1 : page - 1;
            }
        }, DetailsOfTheFundActivity.this) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from a fresh BaseParamsMap rather than from the base request parameters.
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserHzb.HzbMoneyDesc");
                params.put("hzb_type", "" + hzb_type);
                params.put("page_now", "" + page_now);
                // The signature is computed over the map as it stands, so it has to be the last
                // key put.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));  // 增加签名
                return params;
            }
        };
        // Shown before queueing; both callbacks dismiss it.
        showProgressDialog("");
        VolleyUtil.getQueue(DetailsOfTheFundActivity.this).add(request);
    }

    /**
     * 重新请求全部数据，刷新页面
     */
    private void refreshPageData() {
        // Page 1 makes the response clear the list before adding, so pull-down replaces the rows
        // rather than appending.
        page = 1;
        getTurnInOrOutDetails(type, page);
    }

    /**
     * 停止刷新和加载
     */
    private void stopLoaddingMore() {
        // Only completes a refresh that is running, so responses to a tab click or the first load
        // leave the widget alone.
        if (pullToRefreshListView.isRefreshing()) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Clears and redraws before the request so the old tab's rows vanish at once; clicking the
        // already active tab reloads it the same way.
        list.clear();
        adapter.notifyDataSetChanged();
        page = 1;

        // Each case moves the indicator and label selection, then sets the type sent as hzb_type.
        switch (v.getId()) {
            case R.id.quanbu_rl:
                // 全部
                setLineVisibilityVISIBLE(quanBuV);                      // View
                setTextViewSelection(quanBuTV);                         // TextView
                type = 0;
                break;

            case R.id.zhuanru_rl:
                // 转入
                setLineVisibilityVISIBLE(zhuanRuV);                     // View
                setTextViewSelection(zhuanRuTV);                        // TextView
                type = 1;
                break;

            // Tapping this tab sends hzb_type 2 with page_now 1, so the first response replaces
            // the cleared list.
            case R.id.zhuanchu_rl:
                // 转出
                setLineVisibilityVISIBLE(zhuanChuV);                    // View
                setTextViewSelection(zhuanChuTV);                       // TextView
                type = 2;
                break;
        }
        // 请求对应数据
        getTurnInOrOutDetails(type, page);
    }


    /**
     * 详情界面的适配器
     */
    class MyAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;

        /**
         * Null until set or first read; getContentBeanList supplies an empty list so getCount
         * returns 0 before the first load.
         */
        private List<DetailsOfTheFundBean.DataBean.ContentBean> contentBeanList;

        public MyAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        public List<DetailsOfTheFundBean.DataBean.ContentBean> getContentBeanList() {
            if (contentBeanList == null) {
                contentBeanList = new ArrayList<>();
            }
            return contentBeanList;
        }

        public void setContentBeanList(List<DetailsOfTheFundBean.DataBean.ContentBean> contentBeanList) {
            this.contentBeanList = contentBeanList;
            // Notifies here, so callers only need to pass the list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getContentBeanList().size();
        }

        @Override
        public Object getItem(int position) {
            return getContentBeanList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyAdapterItems items;
            if (null == null) {
                items = new MyAdapterItems();
                convertView = layoutInflater.inflate(R.layout.item_details_of_the_fund, null);
                items.imageIV = (ImageView) convertView.findViewById(R.id.item_details_of_the_fund_iv);
                items.dateTV = (TextView) convertView.findViewById(R.id.item_details_of_the_fund_date);
                items.descTV = (TextView) convertView.findViewById(R.id.item_details_of_the_fund_desc);
                items.moneyTV = (TextView) convertView.findViewById(R.id.item_details_of_the_fund_money);
                convertView.setTag(items);
            } else {
                items = (MyAdapterItems) convertView.getTag();
            }

            if (contentBeanList != null && contentBeanList.size() >= 0) {
                // Time, description and amount of the row's bean go through parseString with an
                // empty default.
                items.dateTV.setText(parseString(contentBeanList.get(position).getTime(), ""));
                items.descTV.setText(parseString(contentBeanList.get(position).getDesc(), ""));
                items.moneyTV.setText(parseString(contentBeanList.get(position).getUser_money(), ""));

                // 设置图片
                String imagePath = contentBeanList.get(position).getImg();
                // The loader is called only for a non-empty path; otherwise the image view keeps
                // whatever the inflated row layout gives it.
                if (imagePath != null && !"".equals(imagePath)) {
                    // Caches in memory and on disk, decodes in RGB_565 with integer subsampling to
                    // cut memory, and shows the default head image while loading, on failure or
                    // for an empty URI.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)                  //磁盘缓存
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .showImageForEmptyUri(R.drawable.user_head_default)
                            .showImageOnFail(R.drawable.user_head_default)
                            .showImageOnLoading(R.drawable.user_head_default).build();
                    ImageLoader.getInstance().displayImage(imagePath, items.imageIV, options);
                }

            } else {
                ToastUtil.showToast(context, getString(R.string.data_error));
            }
            return convertView;
        }

        /**
         * Row holder stored as the view tag, holding the four views found in the inflated row.
         */
        public class MyAdapterItems {
            private ImageView imageIV;  // 图片
            private TextView dateTV;    // 时间
            private TextView descTV;    // 描述
            private TextView moneyTV;   // 金额
        }
    }
}
