/*
 * Shows the user's received payments in a pull-to-refresh list. Each outer row is a month group
 * that holds a nested list of individual receipts. onCreate runs initView, initData and
 * setListener in that order, and pages are fetched by POST with service Line.GetReceives plus an
 * MD5 token over the params. The page counter is shared state: pull-up raises it before a request,
 * pull-down and onRestart reset it to 1 and clear the list, and any failure lowers it again with a
 * floor of 1. Tapping a receipt opens ReceiptDetailsActivity with that receipt's fields passed as
 * string extras.
 */
package com.pellelix.hzb.suppackage.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MyReceivablesBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  收款页面
 */

public class MyReceivablesActivity extends BaseActivity {

    private ImageView back;
    private RelativeLayout title;
    private PullToRefreshListView pullToRefreshListView;
    private static final String TITLE = "我的收款";
    /**
     * Holds month groups from every loaded page. The same instance is handed to the outer adapter,
     * so clearing it also empties the adapter's data.
     */
    private List<MyReceivablesBean.DataBean.ContentBean> list;
    /**
     * The last page requested, starting at 1.
     */
    private int page = 1;
    private ParentListAdapter parentListAdapter;

    /**
     * Shared by every child row when loading head images, with caching in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_receivables);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.activity_my_receivables_listview);
        back = (ImageView)findViewById(R.id.activity_my_receivables_back);
        title = (RelativeLayout)findViewById(R.id.activity_my_receivables_rl);
    }

    private void initData() {
        list = new ArrayList<>();
        // The request goes out before the adapter exists. Volley delivers responses on the main
        // thread after onCreate returns, so parentListAdapter is set by the time onResponse uses
        // it.
        getReceivesList(page);
        setActionBarPaddingForTransParentStatusBar(R.id.activity_my_receivables_rl);
        parentListAdapter = new ParentListAdapter(this);
        pullToRefreshListView.setAdapter(parentListAdapter);
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // BOTH turns on pull-down, which reloads from the start, and pull-up, which loads the next
        // page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The rows are cleared and the adapter notified first, so old data disappears at
                // once. refreshPageData then resets page to 1.
                list.clear();
                parentListAdapter.notifyDataSetChanged();
                refreshPageData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is raised before the request, and the failure paths lower it again.
                page ++;
                getReceivesList(page);
            }
        });
    }

    /**
     * pageNum is final so getParams can read it later, when Volley builds the request body.
     */
    private void getReceivesList(final int pageNum) {
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener(){
            @Override
            public void onResponse(String susses) {
                super.onResponse(susses);
                // Both listeners end the pull indicator and close the dialog, whatever the
                // outcome.
                stopLoaddingMore();
                dismissProgressDialog();
                try{
                    MyReceivablesBean bean = new Gson().fromJson(susses,MyReceivablesBean.class);
                    // Any ret other than 200 is a failure. If parsing throws, page is rolled
                    // back the same way.
                    if (bean.getRet() == 200) {
                        // New groups are appended to the shared list, and the adapter gets the
                        // whole accumulated list.
                        list.addAll(bean.getData().getContent());
                        parentListAdapter.setContentBean(list);
                    } else {
                       // Rolls back the counter. For example, a failed page 3 leaves page at 2,
                       // and a failed page 1 stays at 1.
                       page = page - 1 >= 1 ? page -1 : 1;
                        ToastUtil.showToast(MyReceivablesActivity.this, bean.getMsg() == null ? "" : bean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    page = page - 1 >= 1 ? page -1 : 1;
                    ToastUtil.showToast(MyReceivablesActivity.this, "加载失败");
                }
            }
        },new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                stopLoaddingMore();
                dismissProgressDialog();
                // A network or HTTP error rolls back the page the same way, but shows no toast.
                page = page - 1 >= 1 ? page -1 : 1;
            }
        },this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new BaseParamsMap();
                map.put("service","Line.GetReceives");
                map.put("page",pageNum+"");
                // The token is computed over the map as it stands here, so it covers service and
                // page. Any param added after this line would not be part of the hash.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // A progress dialog is shown for every request, including pulls.
        showProgressDialog();
        VolleyUtil.getQueue(MyReceivablesActivity.this).add(baseStringRequest);
    }

    /**
     * Sets the ListView's height to the sum of its items' natural heights plus dividers, so a
     * nested list shows all its rows without scrolling. For example, 3 items of 100px with a 2px
     * divider give 300 + 2*2 = 304.
     */
    private void setListViewHeight(ListView lView) {
        //获取lView对应的adapter
        ListAdapter listAdapter = lView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = lView.getCount(); i < len; i++) {
            //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, lView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its own
            // preferred height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = lView.getLayoutParams();
        params.height = totalHeight + (lView.getDividerHeight() * (listAdapter.getCount() - 1));
        lView.setLayoutParams(params);
    }

    /**
     * One row per month group. Its data is the activity's shared list once the first response
     * arrives.
     */
    class ParentListAdapter extends BaseAdapter {

        private List<MyReceivablesBean.DataBean.ContentBean> contentBean;
        private Context context;
        private LayoutInflater inflater;

        public ParentListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public List<MyReceivablesBean.DataBean.ContentBean> getContentBean() {
            // Creates an empty list on first access, so getCount returns 0 before any data is set.
            if (contentBean == null) {
                contentBean = new ArrayList<>();
            }
            return contentBean;
        }

        public void setContentBean(List<MyReceivablesBean.DataBean.ContentBean> contentBean) {
            this.contentBean = contentBean;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getContentBean().size();
        }

        @Override
        public Object getItem(int position) {
            return getContentBean().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AdpterItem item = null;
            // 每次都重新加载布局,不复用convertView
            if (true) {
                item = new AdpterItem();
                convertView = inflater.inflate(R.layout.item_my_receivables, null);
                item.topDateTV = (TextView)convertView.findViewById(R.id.item_receivables_date);
                item.itemListView = (ListView) convertView.findViewById(R.id.item_receivables_listview);
                convertView.setTag(item);
            } else {
                item = (AdpterItem) convertView.getTag();
            }


            item.topDateTV.setText(parseString(contentBean.get(position).getMonth(), ""));
            // The month header is hidden when this group's month equals the previous group's. For
            // example, months A, A, B show headers only at positions 0 and 2, even when the groups
            // came from different pages.
            if (position > 0 && contentBean.get(position).getMonth().equals(contentBean.get(position - 1).getMonth())) {
                item.topDateTV.setVisibility(View.GONE);
            }

            // Only groups with at least one receipt get a child adapter. The height is set after
            // the data, so measuring uses the new rows.
            if (contentBean.get(position) != null && contentBean.get(position).getDatas().size() > 0) {
                // The row is always new, so this is always null and a fresh ChildAdapter is
                // created.
                ChildAdapter childAdapter = (ChildAdapter)item.itemListView.getAdapter();
                if (childAdapter == null) {
                    childAdapter = new ChildAdapter(context);
                    item.itemListView.setAdapter(childAdapter);
                }
                childAdapter.setLdataBean(contentBean.get(position).getDatas());
                setListViewHeight(item.itemListView);
            }


            // pos keeps the outer group index, because the click callback's own position parameter
            // is the receipt index inside that group.
            final int pos = position;
            item.itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(MyReceivablesActivity.this, ReceiptDetailsActivity.class);
                    // Every extra passes through isEmpty, so a null or empty field arrives in the
                    // detail screen as "-1".
                    intent.putExtra("image", isEmpty(contentBean.get(pos).getDatas().get(position).getHead_img()));
                    intent.putExtra("money", isEmpty(contentBean.get(pos).getDatas().get(position).getAmt()));
                    intent.putExtra("name", isEmpty(contentBean.get(pos).getDatas().get(position).getUser_name()));
                    intent.putExtra("baina", isEmpty(contentBean.get(pos).getDatas().get(position).getReceive_type()));
                    intent.putExtra("date", isEmpty(contentBean.get(pos).getDatas().get(position).getAdd_date()));
                    String remark = contentBean.get(pos).getDatas().get(position).getRemark();
                    // The remark is trimmed first, so a whitespace-only remark such as "  "
                    // becomes "" and is sent as "-1".
                    intent.putExtra("biezhu", isEmpty(remark == null ? null : remark.trim()));
                    intent.putExtra("id",isEmpty(contentBean.get(pos).getDatas().get(position).getId()));
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Returns "-1" for null or "", and the string unchanged otherwise.
         */
        private String isEmpty(String str) {
            if (str == null || "".equals(str)) {
                return "-1";
            }
            return str;
        }
        public class AdpterItem {
            private TextView topDateTV;
            private ListView itemListView;
        }
    }

    /**
     * One row per receipt inside a month group, shown as a nested list in the parent row.
     */
    class ChildAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<MyReceivablesBean.DataBean.ContentBean.DatasBean> ldataBean;
        public ChildAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public List<MyReceivablesBean.DataBean.ContentBean.DatasBean> getLdataBean() {
            if (ldataBean == null) {
                ldataBean = new ArrayList<>();
            }
            return ldataBean;
        }

        public void setLdataBean(List<MyReceivablesBean.DataBean.ContentBean.DatasBean> ldataBean) {
            this.ldataBean = ldataBean;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getLdataBean().size();
        }

        @Override
        public Object getItem(int position) {
            return getLdataBean().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildAdapterItem item = null;
            // 每次都重新加载布局,不复用convertView
            if (true) {
                item = new ChildAdapterItem();
                convertView = inflater.inflate(R.layout.item_my_receivables_child, null);
                item.nameTV = (TextView)convertView.findViewById(R.id.item_receivables_child_name);
                item.dateTV = (TextView)convertView.findViewById(R.id.item_receivables_child_date);
                item.bainaTV = (TextView)convertView.findViewById(R.id.item_receivables_child_baina);
                item.moneyTV = (TextView)convertView.findViewById(R.id.item_receivables_child_money);
                item.beizhuTV = (TextView)convertView.findViewById(R.id.item_receivables_child_beizhu);
                item.imageIV = (ImageView)convertView.findViewById(R.id.item_receivables_child_image);
                item.ll = (LinearLayout)convertView.findViewById(R.id.ll);
                convertView.setTag(item);
            } else {
                item = (ChildAdapterItem) convertView.getTag();
            }

            item.nameTV.setText(parseString(ldataBean.get(position).getUser_name(), ""));
            item.dateTV.setText(parseString(ldataBean.get(position).getAdd_date(), ""));
            item.moneyTV.setText(parseString(ldataBean.get(position).getAmt(),""));
            // The label is set and shown only when receive_type is "1"; other values leave the
            // layout's default state.
            if ("1".equals(ldataBean.get(position).getReceive_type())) {
                item.bainaTV.setText("白拿");
                item.bainaTV.setVisibility(View.VISIBLE);
            }

            // The image is loaded only for a non-empty URL; otherwise the layout's own image
            // stays.
            if (ldataBean.get(position).getHead_img() != null && !"".equals(ldataBean.get(position).getHead_img())) {
                // 异步加载,图片
                ImageLoader.getInstance().displayImage(ldataBean.get(position)
                        .getHead_img(), item.imageIV, options);
            }

            // 显示备注或者已备注
            item.beizhuTV.setText("备注");
            // The default grey style is applied first, then overridden below when a remark exists.
            item.beizhuTV.setTextColor(getResources().getColor(R.color.text_deeper));
            // setBackground needs API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                item.beizhuTV.setBackground(getResources().getDrawable(R.drawable.bg_text_white));
            } else {
                item.beizhuTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_text_white));
            }
            if (ldataBean.get(position).getRemark() != null && !"".equals(ldataBean.get(position).getRemark()) ) {
                item.beizhuTV.setText("已备注");
                item.beizhuTV.setTextColor(getResources().getColor(R.color.text_blue));
                if (Build.VERSION.SDK_INT >= 16) {
                    item.beizhuTV.setBackground(getResources().getDrawable(R.drawable.bg_text_blue));
                } else {
                    item.beizhuTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_text_blue));
                }
            }

            // The ll view is hidden only on the last receipt of the group.
            if (position == getLdataBean().size() - 1) {
                item.ll.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ChildAdapterItem {
            private TextView nameTV;
            private TextView dateTV;
            private TextView moneyTV;
            private TextView bainaTV;
            private TextView beizhuTV;
            private ImageView imageIV;
            private LinearLayout ll;
        }
    }

    private void stopLoaddingMore() {
        // onRefreshComplete is called only when a pull is active, because the initial load and
        // onRestart requests don't start the pull indicator.
        if (pullToRefreshListView.isRefreshing()) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    private void refreshPageData() {
        page = 1;
        getReceivesList(page);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from the stopped state reloads the list from page 1.
        page = 1;
        list.clear();
        getReceivesList(page);
    }
}
