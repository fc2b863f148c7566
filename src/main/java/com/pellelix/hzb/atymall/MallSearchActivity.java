/*
 * Searches mall goods and shows them in a pull-to-refresh grid, ten items per page. onCreate reads
 * an optional category id and group flag from the intent, wires the search box, sort tabs and
 * grid, then loads the first page. Every load goes through getSearchGoodsList, which reads the
 * shared fields page, keywords, sort, order, cat_id and isGroup when it builds its POST
 * parameters. Its response handler replaces the list for page 1, appends for later pages, and
 * steps page back by one when a load fails. Search actions and sort-tab clicks change those
 * fields, reset page to 1 and reload.
 */
package com.pellelix.hzb.atymall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ShoppeGoodsAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.ShoppeGoodsBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.HeaderGridView;

import java.util.Map;

public class MallSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One-based page number sent to the server. It is incremented before a load-more, reset to 1
     * for a new search or sort, and stepped back (never below 1) after a failed load, so the next
     * pull asks for the same page again.
     */
    private int page = 1;
    /**
     * The adapter's getGuessList() is the list the grid shows; the load handlers and the clear
     * paths change it directly, so notifyDataSetChanged must follow those changes.
     */
    private ShoppeGoodsAdapter gridViewAdapter;
    private PullToRefreshHeaderGridView gv_home_hot_task;
    private HeaderGridView headerGridView;
    /**
     * Each sort tab has a layout and a text view; both are registered with this activity's onClick
     * and handled by the same case.
     */
    private LinearLayout ln_shoppe_comprehensive, ln_shoppe_sales_volume, ln_shoppe_price, ln_shoppe_time;
    private TextView tvn_shoppe_comprehensive, tvn_shoppe_sales_volume, tvn_shoppe_price, tvn_shoppe_time;
    private LinearLayout ll_common_search;//搜索
    private final String FORM_UP_TO_DOWN = "DESC";// 降序
    private final String FORM_DOWN_TO_UP = "ASC";// 升序
    private String keywords = "";// 关键字搜索
    /**
     * The defaults goods_id / DESC are the values the comprehensive tab restores.
     */
    private String sort = "goods_id";// 排序的字段
    private String order = "DESC";// 排序的方式
    /**
     * Set from the extras, or null when there are none; getParams sends null as an empty string.
     * Keyword searches set it to "", so they are not limited to the starting category.
     */
    private String cat_id;// 商品类型ID
    private EditText mEtSearch = null;
    private Button mBtnClearSearchText = null;
    private LinearLayout mLayoutClearSearchText = null;
    private TextView iv_mall_complete = null;
    private ImageView scrollTopView;
    /**
     * Only set from the intent extras; when true, getParams adds group=1 to every request.
     */
    boolean isGroup = false;//拼团商品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before the first load because getSearchGoodsList sends cat_id and
        // isGroup. The grid is set up before that load because the response handler uses
        // gv_home_hot_task and gridViewAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_search);
        setTitleWithBack("");
        if (getIntent().getExtras() != null) {
            cat_id = getIntent().getExtras().getString("cat_id");
            // A missing string becomes "", the same value a keyword search stores.
            cat_id = cat_id == null ? "" : cat_id;
            isGroup = getIntent().getExtras().getBoolean("isGroup",false);
        }
        initSearch();
        initPullToRefreshHeaderGridView();
        getSearchGoodsList();
    }

    private void initPullToRefreshHeaderGridView() {

        // Builds the grid, its adapter, item navigation, pull-to-refresh paging and the
        // back-to-top button.
        scrollTopView = (ImageView) findViewById(R.id.iv_list_scroll_topview);
        gv_home_hot_task = (PullToRefreshHeaderGridView) findViewById(R.id.lv_mall_show_shoppe);
        headerGridView = gv_home_hot_task.getRefreshableView();
        headerGridView.setVerticalSpacing((int) this.getResources().getDimension(R.dimen.dpValue10));
        gridViewAdapter = new ShoppeGoodsAdapter(MallSearchActivity.this);
        gv_home_hot_task.setAdapter(gridViewAdapter);
        gv_home_hot_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items whose is_promote_group is "1" open the group-buy detail screen with the
                // extra "goodsId". Other items open the normal detail screen with the extra "id".
                // The position is used directly as an index into getGuessList.
                if ("1".equals(gridViewAdapter.getGuessList().get(position).getIs_promote_group())) {
                    startActivity(new Intent(MallSearchActivity.this, GroupBuyGoodsDetailActivity.class).
                            putExtra("goodsId", gridViewAdapter.getGuessList().get(position).getGoods_id()));
                }else {
                    startActivity(new Intent(MallSearchActivity.this, GoodDetailActivity.class).
                            putExtra("id", gridViewAdapter.getGuessList().get(position).getGoods_id()));
                }

            }
        });
        // BOTH allows a pull from the top (refresh) and from the bottom (next page). A 420
        // response narrows this to PULL_FROM_START, and the next response sets BOTH again.
        gv_home_hot_task.setMode(PullToRefreshBase.Mode.BOTH);
        gv_home_hot_task.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                // A shown footer means the user pulled up from the bottom, so the next page is
                // requested. Any other pull reloads from page 1.
                if (gv_home_hot_task.isFooterShown()) {
                    page++;
                    getSearchGoodsList();
                } else {
                    refreshPageData();
                }
            }
        });
        headerGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The button appears once the first visible position is 4 or more. Both scroll
                // callbacks make the same check, so it updates during a fling as well as when
                // scrolling stops.
                if (headerGridView.getFirstVisiblePosition() > 3) {
                    scrollTopView.setVisibility(View.VISIBLE);
                } else {
                    scrollTopView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (headerGridView.getFirstVisiblePosition() > 3) {
                    scrollTopView.setVisibility(View.VISIBLE);
                } else {
                    scrollTopView.setVisibility(View.GONE);
                }
            }
        });
        scrollTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a smooth scroll to the top. After 100 ms, stackFromBottom is switched on
                // and back off. That leaves the setting as it was, but each change makes the grid
                // request a new layout.
                headerGridView.smoothScrollToPosition(0, 0);
                headerGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        headerGridView.setStackFromBottom(true);
                        headerGridView.setStackFromBottom(false);
                    }
                }, 100);
            }
        });
    }


    /**
     * 刷新页面
     */
    private void refreshPageData() {
        // When the network is unavailable, only the refresh indicator is closed, so the pull does
        // not stay spinning; no request is made. page is still reset to 1.
        page = 1;
        if (!UtilFunction.getInstance().isNetWorkAvailable()) {
            gv_home_hot_task.onRefreshComplete();
        } else {
            getSearchGoodsList();
        }
    }

    private void initSearch() {

        // Sets up the search button, the four sort tabs, and the search box with its clear button
        // and Enter key.
        iv_mall_complete = (TextView) findViewById(R.id.iv_mall_complete);
        iv_mall_complete.setText(getResources().getString(R.string.search));
        iv_mall_complete.setVisibility(View.VISIBLE);
        iv_mall_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the trimmed text as keywords, starts again at page 1 and drops the
                // category filter. The list is not cleared here; a successful page-1 response
                // replaces it.
                keywords = mEtSearch.getText().toString().trim();
                page = 1;
                cat_id = "";//设置商品类型ID，商品类型为空
                getSearchGoodsList();
            }
        });

        /**
         * 综合，销量，价格，时间
         */
        ln_shoppe_comprehensive = (LinearLayout) findViewById(R.id.ln_shoppe_comprehensive);
        ln_shoppe_sales_volume = (LinearLayout) findViewById(R.id.ln_shoppe_sales_volume);
        ln_shoppe_price = (LinearLayout) findViewById(R.id.ln_shoppe_price);
        ln_shoppe_time = (LinearLayout) findViewById(R.id.ln_shoppe_time);

        tvn_shoppe_comprehensive = (TextView) findViewById(R.id.tvn_shoppe_comprehensive);
        tvn_shoppe_sales_volume = (TextView) findViewById(R.id.tvn_shoppe_sales_volume);
        tvn_shoppe_price = (TextView) findViewById(R.id.tvn_shoppe_price);
        tvn_shoppe_time = (TextView) findViewById(R.id.tvn_shoppe_time);
        ln_shoppe_comprehensive.setOnClickListener(this);
        ln_shoppe_sales_volume.setOnClickListener(this);
        ln_shoppe_price.setOnClickListener(this);
        ln_shoppe_time.setOnClickListener(this);

        tvn_shoppe_comprehensive.setOnClickListener(this);
        tvn_shoppe_sales_volume.setOnClickListener(this);
        tvn_shoppe_price.setOnClickListener(this);
        tvn_shoppe_time.setOnClickListener(this);

        // Shows the shared search bar and removes the magnifier icon from the input field.
        ll_common_search = (LinearLayout) findViewById(R.id.ll_common_search);
        ll_common_search.setVisibility(View.VISIBLE);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);  //去除放大镜
        mBtnClearSearchText = (Button) findViewById(R.id.btn_clear_search_text);
        mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);

        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-text control is visible only while the box holds at least one
                // character.
                int textLength = mEtSearch.getText().length();
                if (textLength > 0) {
                    mLayoutClearSearchText.setVisibility(View.VISIBLE);
                } else {
                    mLayoutClearSearchText.setVisibility(View.GONE);
                }
            }
        });
        mBtnClearSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to "" also fires afterTextChanged, which hides the clear
                // control. The list is emptied at once, so old results disappear before the
                // unfiltered reload returns. cat_id is left as it is.
                mEtSearch.setText("");
                page = 1;
                keywords = "";
                gridViewAdapter.getGuessList().clear();
                getSearchGoodsList();
                mLayoutClearSearchText.setVisibility(View.GONE);
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                // Reacts only to ACTION_UP of Enter, so one key press gives one search rather than
                // two. Returning false lets the EditText still handle the key. The request is
                // asynchronous and its response runs later on the main thread, so clearing the
                // list after enqueueing still happens before new results are added.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    keywords = mEtSearch.getText().toString().trim();
                    page = 1;
                    cat_id = "";//设置商品类型ID，商品类型为空
                    getSearchGoodsList();
                    gridViewAdapter.getGuessList().clear();
                }
                return false;
            }
        });
    }

    /**
     * 获取商品搜索列表
     */
    private void getSearchGoodsList() {

        // Sends one page request built from the current fields and shows a progress dialog until
        // the response or error arrives. Callers set page, keywords, sort, order and cat_id before
        // calling, because getParams reads them rather than taking arguments.
        LogUtils.i("page is -------------" + page);
        BaseStringRequest myRequest = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {

            @Override
            public void onResponse(String t) {
                super.onResponse(t);
                // Ends any pull indicator and the dialog first. BOTH is then restored so that a
                // 420 narrowing from an earlier response does not last.
                stopLoaddingMore();
                dismissProgressDialog();
                gv_home_hot_task.setMode(PullToRefreshBase.Mode.BOTH);
                try {
                    ShoppeGoodsBean shoppeGoodsBean = new Gson().fromJson(t, ShoppeGoodsBean.class);

                    // With ret 200, page 1 replaces the list and later pages append. For example,
                    // page 3 adds up to 10 items after the 20 already shown.
                    if (shoppeGoodsBean.getRet() == 200) {
                        if (page == 1) {
                            gridViewAdapter.getGuessList().clear();
                            gridViewAdapter.getGuessList().addAll(shoppeGoodsBean.getData().getContent());
                        } else {
                            gridViewAdapter.getGuessList().addAll(shoppeGoodsBean.getData().getContent());
                        }
                    } else if (shoppeGoodsBean.getRet() == 420) {
                        // A 420 disables pull-up loading. For a keyword search on page 1, the list
                        // is cleared and a "no related goods" toast is shown. In every other case,
                        // such as an empty keyword or a later page, the list is kept and the
                        // server message is shown.
                        gv_home_hot_task.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (!"".equals(keywords) && page == 1) {
                            gridViewAdapter.getGuessList().clear();
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), "没有相关商品");
                        } else {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), shoppeGoodsBean.getMsg() == null ? "" : shoppeGoodsBean.getMsg());
                        }
                        // Steps back past the page that returned nothing. For example, an empty
                        // page 4 leaves page at 3, so the next load asks for 4 again; page 1 stays
                        // 1.
                        page = page - 1 >= 1 ? page - 1 : 1;
                    } else {
                        // Any other ret code also steps the page back and shows the server
                        // message, or an empty toast when the message is null.
                        page = page - 1 >= 1 ? page - 1 : 1;
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), shoppeGoodsBean.getMsg() == null ? "" : shoppeGoodsBean.getMsg());
                    }

                } catch (Exception e) {
                    // Catches parse errors and a null body or data. The page is stepped back and a
                    // generic data error is shown. The finally block always refreshes the grid, so
                    // a clear made before the failure is also shown.
                    e.printStackTrace();
                    page = page - 1 >= 1 ? page - 1 : 1;
                    ToastUtil.showToast(MallSearchActivity.this, getString(R.string.data_error));
                } finally {
                    gridViewAdapter.notifyDataSetChanged();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, the indicator and dialog are closed and the page is stepped
                // back. The adapter is not notified because the list has not changed.
                stopLoaddingMore();
                dismissProgressDialog();
                super.onErrorResponse(error);
                page = page - 1 >= 1 ? page - 1 : 1;
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the base request's parameter map and sends a fixed pageSize of 10.
                // group is added only for group-buy searches.
                Map<String, String> params = super.getParams();
                params.put("service", "Category.getCateGoods");
                params.put("keywords", keywords == null ? "" : keywords);
                params.put("page", page + "");
                params.put("pageSize", "10");
                params.put("sort", sort);
                params.put("order", order);
                if (isGroup){
                    params.put("group", "1");
                }
                params.put("cat_id", cat_id == null ? "" : cat_id);
                // The token is computed from the map as filled so far, so any parameter put after
                // this line would not be part of its input. Keep it last.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                LogUtils.i("params is " + params.toString());
                return params;
            }
        };

        if (this != null && !isFinishing()) {
        }
        showProgressDialog(null);
        // Tagging the request with the activity lets Volley cancel all of this screen's requests
        // together by that tag.
        myRequest.setTag(this);
        VolleyUtil.getQueue(MallSearchActivity.this).add(myRequest);
    }

    /**
     * Posts the Collection.collect service with the given id. It shows the returned content on ret
     * 200, or the server message otherwise, and closes the progress dialog on both success and
     * error.
     */
    private void setDefaultBankCard(final String cardCode) {
        String url = "http://api.shop.example/Public/supp/";
        BaseStringRequest postRequest = new BaseStringRequest(Request.Method.POST, url, new BaseResponseListener() {

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                dismissProgressDialog();
                try {
                    ContentTextBean messageBean = new Gson().fromJson(s, ContentTextBean.class);
                    if (messageBean.getRet() == 200) {
                        ToastUtil.showToast(MallSearchActivity.this, messageBean.getData().getContent());
                    } else {
                        ToastUtil.showToast(MallSearchActivity.this, messageBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(MallSearchActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Collection.collect");
                params.put("id", cardCode);
                // As in the search request, the token is computed after every other parameter has
                // been put.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(MallSearchActivity.this).add(postRequest);
    }

    private void stopLoaddingMore() {
        // Calls onRefreshComplete only while a pull is in progress. Loads started by a search or a
        // tab click are not pulls, so there is nothing to close for them.
        if (gv_home_hot_task.isRefreshing()) {
            gv_home_hot_task.onRefreshComplete();
        }
    }

    /**
     * Direction flags for the three toggling tabs. true means the next click uses that tab's first
     * direction: sales DESC, price ASC, time DESC. Each click flips the flag, and clicking another
     * tab resets the other two to true. For example: price gives ASC, price again gives DESC, then
     * sales followed by price gives ASC again.
     */
    private boolean s_salesvolume = true, s_price = true, s_time = true; //销量，价格，升序降序变参

    @Override
    public void onClick(View v) {
        // drawableNo marks inactive tabs. drawableUp and drawableDown mark the direction of the
        // active tab, assigned as set in each branch below.
        Drawable drawableUp = MallSearchActivity.this.getResources().getDrawable(R.drawable.icon_sort_down);
        Drawable drawableDown = MallSearchActivity.this.getResources().getDrawable(R.drawable.icon_sort_up);
        Drawable drawableNo = MallSearchActivity.this.getResources().getDrawable(R.drawable.icon_sort_down);

        switch (v.getId()) {
            case R.id.ll_shoppe_shoppingcar:
                //跳转购物车
                Intent mIntent = new Intent(this, ShoppingCarActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ln_shoppe_comprehensive:
            case R.id.tvn_shoppe_comprehensive:
                //综合
                page = 1;
                sort = "goods_id";
                order = "DESC";
                s_salesvolume = true;
                s_price = true;
                s_time = true;
                getSearchGoodsList();
                tvn_shoppe_comprehensive.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.red));
                tvn_shoppe_sales_volume.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.black));
                tvn_shoppe_price.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.black));
                tvn_shoppe_time.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.black));
                tvn_shoppe_sales_volume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                tvn_shoppe_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                tvn_shoppe_time.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                break;
            case R.id.ln_shoppe_sales_volume:
            case R.id.tvn_shoppe_sales_volume:
                //销量
                s_price = true;
                s_time = true;
                tvn_shoppe_comprehensive.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.black));
                tvn_shoppe_sales_volume.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.red));
                tvn_shoppe_price.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.black));
                tvn_shoppe_time.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.black));
                // The sales tab sorts by order_sum: DESC on the first click, then alternating.
                // Each click reloads from page 1.
                if (s_salesvolume == true) {
                    page = 1;
                    sort = "order_sum";
                    order = "DESC";
                    getSearchGoodsList();

                    tvn_shoppe_sales_volume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                    tvn_shoppe_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvn_shoppe_time.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    s_salesvolume = false;
                } else {
                    page = 1;
                    sort = "order_sum";
                    order = "ASC";
                    getSearchGoodsList();

                    tvn_shoppe_sales_volume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                    tvn_shoppe_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvn_shoppe_time.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    s_salesvolume = true;
                }
                break;
            case R.id.ln_shoppe_price:
            case R.id.tvn_shoppe_price:
                //价格
                s_salesvolume = true;
                s_time = true;
                tvn_shoppe_comprehensive.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.black));
                tvn_shoppe_sales_volume.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.black));
                tvn_shoppe_price.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.red));
                tvn_shoppe_time.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.black));
                // The price tab sorts by shop_price and starts ascending, unlike sales and time,
                // which start descending.
                if (s_price == true) {
                    page = 1;
                    sort = "shop_price";
                    order = "ASC";
                    getSearchGoodsList();

                    tvn_shoppe_sales_volume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvn_shoppe_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                    tvn_shoppe_time.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    s_price = false;
                } else {
                    page = 1;
                    sort = "shop_price";
                    order = "DESC";
                    getSearchGoodsList();

                    tvn_shoppe_sales_volume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvn_shoppe_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                    tvn_shoppe_time.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    s_price = true;
                }
                break;
            case R.id.ln_shoppe_time:
            case R.id.tvn_shoppe_time:
                //时间
                s_salesvolume = true;
                s_price = true;
                tvn_shoppe_comprehensive.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.black));
                tvn_shoppe_sales_volume.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.black));
                tvn_shoppe_price.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.black));
                tvn_shoppe_time.setTextColor(MallSearchActivity.this.getResources().getColor(R.color.red));
                // The time tab sorts by last_update: DESC first, then ASC on the next click. The
                // flag is restored to true after the ascending click so the cycle repeats.
                if (s_time == true) {
                    page = 1;
                    sort = "last_update";
                    order = "DESC";
                    getSearchGoodsList();

                    tvn_shoppe_sales_volume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvn_shoppe_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvn_shoppe_time.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                    s_time = false;
                } else {
                    page = 1;
                    sort = "last_update";
                    order = "ASC";
                    getSearchGoodsList();

                    tvn_shoppe_sales_volume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvn_shoppe_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvn_shoppe_time.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                    s_time = true;
                }
                break;
        }
    }
}
