/*
 * Shows the goods of one order that can be returned, in a pull-to-refresh list fetched from the
 * shop API for the order_id passed in the launching intent. The activity owns the goods list and
 * hands it to the inner adapter after each successful response. Pulling down and pulling up both
 * request the whole list again. The adapter binds each row by nesting a one-item goods list and a
 * horizontal list of handler actions taken from that row's Content. Tapping a handler whose id is
 * 10 opens ApplicationForReturnActivity with the order id, the rec id and the goods converted to
 * OrderBookDetailsBean.Goods.
 */
package com.pellelix.hzb.atymall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.CouldReturnOfGoodsListAdapter;
import com.pellelix.hzb.adapters.CouldReturnOfGoodsListItemAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CouldReturnOfGoodsBean;
import com.pellelix.hzb.bean.OrderBookDetailsBean;
import com.pellelix.hzb.bean.CouldReturnOfGoodsBean.Content;
import com.pellelix.hzb.bean.CouldReturnOfGoodsBean.Hardlercontent;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouldReturnOfGoodsActivity extends BaseActivity {

    private PullToRefreshListView lvRoderBook;
    private CouldReturnOfGoodsAdapter couldReturnOfGoodsAdpter;
    /**
     * Holds the last list parsed from the server; each successful load replaces it rather than
     * appending to it.
     */
    private List<Content> couldReturnOfGoodsgoodsList = new ArrayList<>();
    /**
     * Set from the "order_id" intent extra in initView and sent with every request; it becomes
     * null if the extra is missing, since getStringExtra returns null.
     */
    private  String orderID="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roder_book_list);
        initView();

    }

    private void initView() {
        setTitleWithBack("申请退货列表");
        orderID= getIntent().getStringExtra("order_id");

        lvRoderBook = (PullToRefreshListView) findViewById(R.id.lv_roderbook);
        couldReturnOfGoodsAdpter = new CouldReturnOfGoodsAdapter(this);
        lvRoderBook.setAdapter(couldReturnOfGoodsAdpter);


        lvRoderBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // BOTH enables pull-down and pull-up, but neither direction pages: both end in
        // getReturnOfGoodsList, which reloads the full list for the same order.
        lvRoderBook.setMode(PullToRefreshBase.Mode.BOTH);
        lvRoderBook.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshPageData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getReturnOfGoodsList();
            }
        });

        // First load when the screen opens; getReturnOfGoodsList shows the progress dialog itself.
        getReturnOfGoodsList();
    }

    /**
     * Pull-down handler: with no network it only ends the refresh animation so the list does not
     * stay in the refreshing state; otherwise it reloads.
     */
    private void refreshPageData() {
        if (!UtilFunction.getInstance().isNetWorkAvailable()) {
            lvRoderBook.onRefreshComplete();
        } else {
            getReturnOfGoodsList();
        }
    }

    /**
     * Posts Order.goodsOrder for orderID, parses the reply as CouldReturnOfGoodsBean and gives its
     * content list to the adapter; the success and error listeners both close the progress dialog
     * and end any running pull-to-refresh.
     */
    private void getReturnOfGoodsList() {
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        stopLoaddingMore();

                        // 请求返回
                        try {
                            final CouldReturnOfGoodsBean couldReturnOfGoodsBean = new Gson().fromJson(response, CouldReturnOfGoodsBean.class);
                            // Only ret 200 updates the list; any other ret shows the server
                            // message (an empty text when it is null) and keeps the rows already
                            // shown.
                            if (couldReturnOfGoodsBean.getRet() == 200) {
                                // Empties the list object the adapter was given last time, then
                                // points the field at the new server list, which is handed to the
                                // adapter and redrawn.
                                couldReturnOfGoodsgoodsList.clear();
                                couldReturnOfGoodsgoodsList  = couldReturnOfGoodsBean.getData().getContent();
                                couldReturnOfGoodsAdpter.setMyOederoods(couldReturnOfGoodsgoodsList);
                                couldReturnOfGoodsAdpter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), couldReturnOfGoodsBean.getMsg() == null ? "" : couldReturnOfGoodsBean.getMsg());
                            }
                        } catch (Exception e) {
                            // Reached on malformed JSON, or when a missing data object makes
                            // getContent throw; the list stays unchanged and a generic data error
                            // toast is shown.
                            e.printStackTrace();
                            ToastUtil.showToast(CouldReturnOfGoodsActivity.this, getApplication().getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopLoaddingMore();
                dismissProgressDialog();
                super.onErrorResponse(volleyError);
            }
        }, CouldReturnOfGoodsActivity.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Order.goodsOrder");
                map.put("order_id", orderID);
                // The token is computed from the map as it stands at this point, so it must come
                // after service and order_id; a parameter put after it would not be covered.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // Shown just before queuing the request; both listeners dismiss it.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * Checks isRefreshing before calling onRefreshComplete, so loads not started by a pull, such
     * as the first one, leave the refresh state alone.
     */
    private void stopLoaddingMore() {
        if (lvRoderBook.isRefreshing()) {
            lvRoderBook.onRefreshComplete();
        }
    }

/*-------------点击订单列表适配器--------------*/

    public class CouldReturnOfGoodsAdapter extends BaseAdapter {
        /**
         * Stays null until setMyOederoods or getorderbookCarList is called; getView reads this
         * field directly, while the count and item methods go through getorderbookCarList.
         */
        private List<Content> couldRFG = null;
        private Context context;

        public CouldReturnOfGoodsAdapter(Context context) {
            this.context = context;

        }

        /**
         * Substitutes an empty list on first use, so getCount returns 0 before the first
         * successful load.
         */
        public List<Content> getorderbookCarList() {
            if (couldRFG == null) {
                couldRFG = new ArrayList<Content>();
            }
            return couldRFG;
        }

        /**
         * Stores the caller's list by reference; the activity clears that same list object on the
         * next successful response.
         */
        public void setMyOederoods(List<Content> guessList) {
            this.couldRFG = guessList;
        }

        @Override
        public int getCount() {
            return getorderbookCarList().size();
        }

        @Override
        public Object getItem(int position) {
            return getorderbookCarList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Logs the new item count each time the list is redrawn.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            LogUtils.i("adapter data size is " + getCount());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            List<Hardlercontent> handlerlist = new ArrayList<>();
            List<Content> goodsbean = new ArrayList<>();
            final Content bean = couldRFG.get(position);
            // A null entry is reported by building and catching an exception only to print its
            // stack trace with the position.
            if (bean == null) {
                Exception e = new Exception("hot task gridview getview exception", new Throwable("adapter data at" + position + "is null"));
                try {
                    throw e;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            ViewHolder holder = null;
            // Holder pattern: the child views are looked up once per inflated row and reused
            // through the tag when the row is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_roderbooklist_item, null,
                        false);
                holder = new ViewHolder();
                holder.tv_orderbook_shopper = (TextView) convertView.findViewById(R.id.tv_orderbook_shopper);
                holder.tv_orderbook_shopper_mark = (TextView) convertView.findViewById(R.id.tv_orderbook_shopper_mark);
                holder.lv_show = (ListView) convertView.findViewById(R.id.lv_show);

                holder.horizon_listview = (HorizontalListView) convertView.findViewById(R.id.horizon_listview);
                holder.tv_orderbook_sum = (TextView) convertView.findViewById(R.id.tv_orderbook_sum);
                holder.ll_orderbook_addview = (LinearLayout) convertView.findViewById(R.id.ll_orderbook_addview);
                holder.ll_top_part = (LinearLayout) convertView.findViewById(R.id.ll_top_part);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reset on every bind, recycled rows included, so header or shopper text from another
            // order does not stay visible.
            holder.ll_top_part.setVisibility(View.GONE);
            holder.tv_orderbook_shopper.setText("");
            final List<Hardlercontent> handlerbean = bean.getHandler().getHardlercontent();
            final CouldReturnOfGoodsListItemAdapter adapter = new CouldReturnOfGoodsListItemAdapter(context);
            holder.lv_show.setAdapter(adapter);
            // The goods adapter receives a one-element list holding only this row's Content.
            goodsbean.add(bean);
            adapter.setCouldReturnOfGoodsListItem(goodsbean);
            // The height is set from the children because the ListView is nested in a row and
            // would not size itself to show all its items.
            Utils.setListViewHeightBasedOnChildren(holder.lv_show);

            CouldReturnOfGoodsListAdapter crAdapter = new CouldReturnOfGoodsListAdapter(context);
            holder.horizon_listview.setAdapter(crAdapter);

            // Handler entries come from bean.getHandler().getHardlercontent(); their ids decide
            // what a tap does.
            crAdapter.setHardlerlist(handlerbean);
            Utils.setHorizontalListViewHight(holder.horizon_listview);
            crAdapter.notifyDataSetChanged();

            holder.horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionhl, long id) {
                    // positionhl indexes this row's handler list, not the outer list; for example,
                    // tapping an action whose id is 10 starts the return flow for this row's
                    // order_id and rec_id.
                    int tag = handlerbean.get(positionhl).getId();

                    gotoDo(tag, bean.getOrder_id(), bean.getRec_id(), positionhl, bean);
                }
            });
            return convertView;
        }

        /**
         * 申请退货
         */
        private void gotoDo(int tag, String order_id, String rec_id, int p, Content bean) {
            // Only handler id 10 has an action; any other id falls to default and does nothing.
            switch (tag) {
                case 10:
                    /*申请退货，进入退货页面*/
                    Intent intent = new Intent(CouldReturnOfGoodsActivity.this, ApplicationForReturnActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("rec_id", rec_id);
                    // Round-trips the Content through Gson JSON, so fields whose JSON names match
                    // are copied into the OrderBookDetailsBean.Goods passed as good_data.
                    intent.putExtra("good_data", new Gson().fromJson(new Gson().toJson(bean), OrderBookDetailsBean.Goods.class));
                    // Started from the adapter's context, which is this activity.
                    context.startActivity(intent);
                    LogUtils.e("position--" + p + "--tag--" + tag + "--order_id--" + order_id + "-rec_id--" + rec_id);
                    break;
                default:
                    break;
            }
        }

        /**
         * Caches one row's child views; the holder is stored as the row view's tag.
         */
        private class ViewHolder {
            public TextView tv_orderbook_shopper;
            public TextView tv_orderbook_shopper_mark;
            public ListView lv_show;
            public HorizontalListView horizon_listview;
            public TextView tv_orderbook_sum;
            public LinearLayout ll_orderbook_addview;
            public LinearLayout ll_top_part;
        }

    }


}
