/*
 * Shows a paged list of account records for either the wallet or the points account, chosen by the
 * "Mode" intent extra, with a radio bar that switches between all records and one category picked
 * from a popup grid. Every load goes through getDataFromServer, which posts a signed Volley
 * request; its listener either rebuilds the adapter for page 1 or appends later pages to the
 * shared contentList. The page field holds the next page to request: callers pass page++, so the
 * counter moves ahead before the reply and failure paths step it back. Scrolling to the bottom
 * calls onLoadMore, while picking a category or returning to "all" resets page and log_type first.
 */
package com.pellelix.hzb.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.MyMoneyDetailListAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MoneyDetailBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyMoneyDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private RadioGroup rg_my_money_detail_navigation;
    private RadioButton rb_my_money_detail_all;
    private RadioButton rb_my_money_detail_sorts;
    private PopupWindow popupWindow;
    private Resources res;
    /**
     * Holds MONEY_DETAIL_TYPE_ALL or MONEY_DETAIL_TYPE_SORTS; onClick compares against it so that
     * tapping "all" while already on "all" sends no request.
     */
    private int currentType;//记录当前那个显示了  全部交易记录   分类显示
    private final int MONEY_DETAIL_TYPE_ALL = 0;
    private final int MONEY_DETAIL_TYPE_SORTS = 1;
    private int mode;//记录钱包模式  0，钱包    1 积分
    private PinnedSectionListView pslv_money_detail;
    private MyMoneyDetailListAdapter adapter;
    /**
     * The order of both label arrays must match the switch cases in initPopWindow, because a grid
     * position is used both as a label index and as the key that picks log_type.
     */
    private String[] sorts1;//钱包
    private String[] sorts2;//积分
    private View footer;
    private String moneyType;
    /**
     * Starts at 1 and is read with a post-increment, so after the first request it is 2 and the
     * next scroll load asks for page 2.
     */
    private int page = 1;
    /**
     * Set in onScroll to first visible position plus visible count, which equals getCount only
     * when the last row, including the footer, is on screen.
     */
    private int lastItem;//ListView显示过的最大position
    private boolean canScroll;
    /**
     * Null means no category filter; getParams then leaves log_type out of the request entirely.
     */
    private String log_type = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money_detail);
        initViews();
    }

    private void initViews() {
        res = getResources();
        sorts1 = new String[]{res.getString(R.string.text_charge), res.getString(R.string.shopping), res.getString(R.string.text_check), res.getString(R.string.text_task), res.getString(R.string.text_offline), getString(R.string.text_huizhuanbao), res.getString(R.string.others)};
        sorts2 = new String[]{res.getString(R.string.shopping), res.getString(R.string.text_task), getString(R.string.text_check), res.getString(R.string.recommend), getString(R.string.text_red_collection), getString(R.string.text_huizhuanbao), res.getString(R.string.others)};
        pslv_money_detail = (PinnedSectionListView) findViewById(R.id.pslv_money_detail);
        rb_my_money_detail_sorts = (RadioButton) findViewById(R.id.rb_my_money_detail_sorts);
        rb_my_money_detail_all = (RadioButton) findViewById(R.id.rb_my_money_detail_all);
        rg_my_money_detail_navigation = (RadioGroup) findViewById(R.id.rg_my_money_detail_navigation);
        // A missing extra gives 0, the wallet mode; values other than 0 and 1 fall through both
        // branches.
        mode = getIntent().getIntExtra("Mode", 0);
        if (mode == 0) {//钱包模式
            setTitleWithBack(R.string.my_money_detail);  //标题栏
            moneyType = "money";
            // The request is asynchronous, so the adapter created just below exists before Volley
            // delivers the reply on the main thread.
            getDataFromServer(moneyType, log_type, page++, null);
            adapter = new MyMoneyDetailListAdapter(this, 0);
            initPopWindow(0);
        } else if (mode == 1) {//积分模式
            setTitleWithBack(R.string.my_virtual_money_detail);
            moneyType = "points";
            adapter = new MyMoneyDetailListAdapter(this, 1);
            getDataFromServer(moneyType, log_type, page++, null);
            initPopWindow(1);
        }
        pslv_money_detail.setAdapter(adapter);

        // Because a root is passed, inflate attaches the layout to the new LinearLayout and
        // returns that wrapper, so footer is the wrapper; findViewById on it still reaches the
        // progress bar and text used by onLoadMore.
        footer = LayoutInflater.from(this).inflate(R.layout.pull_to_refresh_header_vertical, new LinearLayout(this));
        footer.setVisibility(View.GONE);
        currentType = MONEY_DETAIL_TYPE_ALL;
        canScroll = true;
        pslv_money_detail.setOnScrollListener(this);
        pslv_money_detail.addFooterView(footer);
        // The adapter is set again after addFooterView so the list wraps it together with the
        // footer.
        pslv_money_detail.setAdapter(adapter);

        rb_my_money_detail_all.setOnClickListener(this);
        rb_my_money_detail_sorts.setOnClickListener(this);
    }

    private List<MoneyDetailBean.MoneyDetailContent> contentList = new ArrayList<MoneyDetailBean.MoneyDetailContent>();


    /**
     * @param moneyType 用户账户类型
     *                  money 钱包
     *                  points 积分
     * @param logType   账户记录类型
     * @param pageNum   页数
     * @param pageSize  每页数量
     */
    private void getDataFromServer(final String moneyType, final String logType, final int pageNum, final String pageSize) {
        LogUtils.i("page is " + pageNum);
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                dismissProgressDialog();
                // Runs for every reply, success or not, so the footer is hidden even when parsing
                // fails below.
                onLoadMoreComplete();
                try {
                    MoneyDetailBean moneyDetailBean = new Gson().fromJson(s, MoneyDetailBean.class);
                    //返回码==200 表示request成功
                    if (moneyDetailBean.getRet() == 200) {
                        LogUtils.i("pageNum is " + pageNum);
                        // The first page builds a fresh adapter rather than reusing the old one,
                        // so switching category or back to "all" drops every row that was shown
                        // before.
                        if (pageNum == 1) {
                            if (contentList != null) {
                                contentList.clear();
                            }
                            adapter = null;
                            adapter = new MyMoneyDetailListAdapter(MyMoneyDetailActivity.this, mode);
                            pslv_money_detail.setAdapter(adapter);
                            // contentList now points at the list inside the parsed bean, and the
                            // adapter is handed that same list; later pages add into it in place.
                            contentList = moneyDetailBean.getData().getContent();
                            adapter.setDataList(contentList);
                        } else {
                            // A later page whose content is null is treated as empty, so nothing
                            // is added and the existing rows stay.
                            contentList.addAll(moneyDetailBean.getData().getContent() == null ? new ArrayList<MoneyDetailBean.MoneyDetailContent>() : moneyDetailBean.getData().getContent());
                            adapter.setDataList(contentList);
                        }

                    }
                    //返回码==420 表示request成功，但是返回数据为空
                    else if (moneyDetailBean.getRet() == 420 && pageNum == 1) {
                        if (contentList != null) {
                            contentList.clear();
                        }
                        contentList = moneyDetailBean.getData().getContent();
                        adapter.setDataList(contentList);
                        ToastUtil.showToast(MyMoneyDetailActivity.this, getString(R.string.no_result_found));
                    } else {
                        // Undoes the post-increment made by the caller, with a floor of 1.
                        // Example: requesting page 2 left page at 3; this sets it back to 2, so
                        // the next scroll asks for page 2 again.
                        page = page - 1 >= 1 ? page - 1 : 1;
                        ToastUtil.showToast(MyMoneyDetailActivity.this, moneyDetailBean.getMsg() == null ? "" : moneyDetailBean.getMsg());
                    }
                } catch (Exception e) {
                    // JSON that does not parse, or a reply without a data object, ends up here
                    // with a toast.
                    e.printStackTrace();
                    ToastUtil.showToast(MyMoneyDetailActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // Network or server errors roll page back the same way as a rejected reply and
                // also clear the dialog and footer.
                page = page - 1 >= 1 ? page - 1 : 1;
                dismissProgressDialog();
                onLoadMoreComplete();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the map that BaseStringRequest supplies and adds this request's own
                // fields to it.
                Map<String, String> map = super.getParams();
                map.put("service", "Money.Detail");
                map.put("money_type", moneyType);
                if (!TextUtils.isEmpty(logType)) {
                    map.put("log_type", logType);
                }
                map.put("page_num", pageNum + "");
                // Every caller in this class passes null, so each page holds 20 records.
                map.put("page_size", TextUtils.isEmpty(pageSize) ? "20" : pageSize);
                LogUtils.d("params is " + map.toString());
                // The token is computed from the map after all other fields are in it, so it must
                // stay the last put; a field added after this line would be sent without being
                // covered by the token.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // Shown for scroll loads as well as full reloads; both listeners dismiss it.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LogUtils.i("ListView 's getCount" + view.getCount());
        // Three conditions must hold: the last row including the footer is visible, scrolling has
        // stopped, and the list is not still at its top. Example: 20 rows plus the footer give a
        // count of 21; first visible 12 with 9 visible makes lastItem 21, so a load starts. The
        // last condition keeps a list that fits on one screen from loading more.
        if (lastItem == view.getCount() && scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() != 0) {//滚动到最底部
            onLoadMore();
        }
    }

    /**
     * 加载进度信息展示出来
     */
    private void onLoadMore() {
        // The footer is turned from gone to visible with a loading text until onLoadMoreComplete
        // hides it again.
        footer.setVisibility(View.VISIBLE);
        footer.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
        ((TextView) (footer.findViewById(R.id.pull_to_refresh_text))).setText(getString(R.string.loading));
        canScroll = false;
        getDataFromServer(moneyType, log_type, page++, null);
    }

    /**
     * 隐藏加载进度信息
     */
    private void onLoadMoreComplete() {
        footer.setVisibility(View.GONE);
        canScroll = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Called on every scroll frame; it only records the value that onScrollStateChanged checks
        // once scrolling stops.
        lastItem = firstVisibleItem + visibleItemCount; //ListView显示过的最大position
    }

    private void initPopWindow(final int mode) {
        // Builds the popup content as a vertical column: a three-column category grid on top and a
        // half-transparent black area below that takes the rest of the height.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setAlpha(1.0f);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        GridView gridView = new GridView(this);
        gridView.setBackgroundColor(res.getColor(R.color.white));
        // Each column gets a third of the screen width, and STRETCH_COLUMN_WIDTH spreads any
        // leftover pixels across the columns.
        final int width = getResources().getDisplayMetrics().widthPixels / 3;
        gridView.setNumColumns(3);
        gridView.setColumnWidth(width);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setLayoutParams(layoutParams);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mode == 0) {
                    // Positions at or past the array length are the blank cells that
                    // SortGridAdapter adds for padding; tapping one changes nothing, but the popup
                    // is still dismissed below.
                    if (position < sorts1.length) {
                        // Resetting to 1 before page++ sends page 1, so the reply builds a new
                        // adapter filtered by the chosen log_type.
                        page = 1;
                        switch (position) {
                            case 0://充值
                                log_type = "0";
                                break;
                            case 1:
                                log_type = "5";
                                break;
                            case 2://提现
                                log_type = "1";
                                break;
                            case 3://任务
                                log_type = "3";
                                break;
                            case 4://线下消费
                                log_type = "34";
                                break;
                            case 5://回赚宝
                                log_type = "24";
                                break;
                            case 6://其他
                                log_type = "99";
                                break;
                        }
                        getDataFromServer(moneyType, log_type, page++, null);
                        // The sorts button then shows the chosen category label in place of the
                        // generic "sorts" text.
                        rb_my_money_detail_sorts.setText(sorts1[position]);
                    }
                } else if (mode == 1) {
                    if (position < sorts2.length) {
                        page = 1;
                        switch (position) {
                            case 0://购物
                                log_type = "5";
                                break;
                            case 1://任务
                                log_type = "3";
                                break;
                            case 2://签到
                                log_type = "1";
                                break;
                            case 3://推荐
                                log_type = "4";
                                break;
                            case 4://扫红包
                                log_type = "10";
                                break;
                            case 5://回赚宝
                                log_type = "24";
                                break;
                            case 6://其他
                                log_type = "99";
                                break;
                        }
                        getDataFromServer(moneyType, log_type, page++, null);
                        rb_my_money_detail_sorts.setText(sorts2[position]);
                    }
                }
                popupWindow.dismiss();
            }
        });
        // This local adapter hides the activity's list adapter field inside this method; only the
        // grid uses it.
        SortGridAdapter adapter = new SortGridAdapter(MyMoneyDetailActivity.this);
        if (mode == 0) {
            adapter.setDatas(sorts1);
        } else if (mode == 1) {
            adapter.setDatas(sorts2);
        }
        gridView.setAdapter(adapter);
        linearLayout.addView(gridView);
        LinearLayout transparent = new LinearLayout(this);
        transparent.setBackgroundColor(res.getColor(R.color.black));
        transparent.setAlpha(0.5f);
        // Height 0 with weight 1 lets this area fill whatever space the grid leaves, so tapping
        // anywhere below the grid closes the popup.
        transparent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        transparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        linearLayout.addView(transparent);
        popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // With a non-null background and outside touch enabled, touches outside the window and the
        // back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_my_money_detail_all:
                // Switching back to "all" clears the category label and log_type, then reloads
                // from page 1 without a filter.
                if (currentType != MONEY_DETAIL_TYPE_ALL) {
                    rb_my_money_detail_sorts.setChecked(false);
                    rb_my_money_detail_sorts.setText(getString(R.string.sorts));
                    currentType = MONEY_DETAIL_TYPE_ALL;
                    page = 1;
                    log_type = null;
                    getDataFromServer(moneyType, null, page++, null);
                }
                break;
            case R.id.rb_my_money_detail_sorts:
                // The popup opens below the radio bar; currentType changes to the sorts state even
                // if the popup is closed without a choice, so a later tap on "all" reloads the
                // full list.
                popupWindow.showAsDropDown(rg_my_money_detail_navigation);
                rb_my_money_detail_all.setChecked(false);
                currentType = MONEY_DETAIL_TYPE_SORTS;
                break;
        }
    }


    /**
     * Feeds the category labels into the popup grid, padding them so that every row of the
     * three-column grid is full.
     */
    public class SortGridAdapter extends BaseAdapter {
        private String[] datas;
        private Context context;


        public SortGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Builds a new padded copy on each call and never changes the stored array. Example: 7
         * labels give 3 - 7 % 3 + 7 = 9 entries, with the last two set to ""; a null array becomes
         * empty and the count is 0.
         */
        public String[] getDatas() {
            if (datas == null) {
                datas = new String[]{};
            }
            String[] newData;
            if (datas.length % 3 != 0) {
                newData = new String[3 - datas.length % 3 + datas.length];
            } else {
                newData = new String[datas.length];
            }
            for (int i = 0; i < newData.length; i++) {
                if (i < datas.length) {
                    newData[i] = datas[i];
                } else {
                    newData[i] = "";
                }
            }
            return newData;
        }

        public void setDatas(String[] datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            LogUtils.i("getDatas.length" + getDatas().length);
            // The count includes the padding cells, so the grid draws blank cells that onItemClick
            // ignores.
            return getDatas().length;
        }

        @Override
        public Object getItem(int position) {
            return getDatas()[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are inflated once and reused through the ViewHolder stored as the tag, so the
            // dividers are looked up only once per cell.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_money_detail_sort_grid, null, false);
                holder.v_money_sort_grid_bottom_divider = convertView.findViewById(R.id.v_money_sort_grid_bottom_divider);
                holder.v_money_sort_grid_left_divider = convertView.findViewById(R.id.v_money_sort_grid_left_divider);
                holder.v_money_sort_grid_right_divider = convertView.findViewById(R.id.v_money_sort_grid_right_divider);
                holder.v_money_sort_grid_top_divider = convertView.findViewById(R.id.v_money_sort_grid_top_divider);
                holder.tv_money_sort_grid = (TextView) convertView.findViewById(R.id.tv_money_sort_grid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_money_sort_grid.setText(getDatas()[position]);
            // The right divider is hidden for the third column, position % 3 == 2, and for blank
            // padding cells, so no line is drawn at the grid's right edge or beside empty cells.
            if (position % 3 == 2 || (getDatas()[position] == null) || getDatas()[position].equals("")) {
                holder.v_money_sort_grid_right_divider.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            View v_money_sort_grid_bottom_divider;
            View v_money_sort_grid_left_divider;
            View v_money_sort_grid_right_divider;
            View v_money_sort_grid_top_divider;
            TextView tv_money_sort_grid;
        }
    }
}
