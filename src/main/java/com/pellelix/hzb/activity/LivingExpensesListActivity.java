/*
 * Shows a paged list of living-expense orders of two kinds, picked by one radio group, with a
 * second radio group filtering by order status. Both groups feed onCheckedChanged, which sets the
 * service name, the "start" filter or kind, resets page to 1 and calls getELifeList. getELifeList
 * posts a signed request. Its response either replaces eList (page 1) or appends to it (later
 * pages), and the inner adapter shows that same list. Each row holds a horizontal action list
 * whose taps open a confirm dialog; confirming sets service_hardle and calls postHttpClint, which
 * on success reloads page 1.
 */
package com.pellelix.hzb.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ELifeGridViewAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AllpurposeBean;
import com.pellelix.hzb.bean.ELifeBean;
import com.pellelix.hzb.bean.ELifeDelBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.HorizontalListView;
import com.pellelix.hzb.view.IAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 生活费订单列表页面
 */
public class LivingExpensesListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private ImageView imgBack;
    private RadioGroup rgGroup, rgMainradio;
    private RadioButton rbCall, rbHrdyogas;
    /**
     * Page number of the last list request, starting at 1. It moves up before a pull-up load and
     * steps back (never below 1) when that load fails.
     */
    private int page = 1;
    /**
     * Sent as the "start" parameter: 0, 1 or 2, set by the all, play and waiterback status
     * buttons.
     */
    private int tag_itemkind = 0;
    private RadioButton btnAll, btnPlay, btnWaiterBack;
    /**
     * Service names sent as "service" for the two order kinds. CALL_COST is the one loaded first.
     */
    private final String CALL_COST = "ElifeRecharge.Rechargelist";
    private final String HYDRO_GAS_COST = "Elife.Elifelist";
    /**
     * Read inside getParams rather than passed in, so each list request uses whichever tab was
     * last chosen.
     */
    private String service;
    /**
     * Action service for postHttpClint. Each dialog's positive handler sets it just before
     * posting, and the response handler also reads it to pick the response type.
     */
    private String service_hardle;
    private PullToRefreshListView lvPullrl;
    private EListListAdapter elAdpter;
    /**
     * Shared backing list: the adapter is given this same reference, so clear and addAll here
     * change what the list shows once the adapter is notified.
     */
    private List<ELifeBean.Content> eList = new ArrayList<>();
    private ImageView ivNoInfo;
    /**
     * 0 for the call tab, 1 for the hrdyogas tab. Forwarded to ELifeDetailsActivity with the
     * clicked order's recharge_id.
     */
    private  int kind=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_expenses);

        initView();
        initData();
    }

    /**
     * Looks up the views. It must run after setContentView and before initData, which attaches
     * listeners and the adapter to these views.
     */
    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_comment_back);
        imgBack.setVisibility(View.VISIBLE);
        this.setTitleWithBack("");

        //选项卡 电话费 水电气
        rgGroup = (RadioGroup) findViewById(R.id.rg_le_group);
        rbCall = (RadioButton) findViewById(R.id.rb_le_call);
        rbHrdyogas = (RadioButton) findViewById(R.id.rb_le_hrdyogas);

        //订单状态筛选
        rgMainradio = (RadioGroup) findViewById(R.id.rg_le_mainradio);
        btnAll = (RadioButton) findViewById(R.id.btn_le_all);
        btnPlay = (RadioButton) findViewById(R.id.btn_le_play);
        btnWaiterBack = (RadioButton) findViewById(R.id.btn_le_waiterback);


        lvPullrl = (PullToRefreshListView) findViewById(R.id.lv_le_pullrl);
        ivNoInfo = (ImageView) findViewById(R.id.iv_le_no);

    }

    /**
     * Wires listeners and the adapter, then loads page 1 of the call list directly, because no
     * checked-change event fires for the initial state.
     */
    private void initData() {
        rgGroup.setOnCheckedChangeListener(this);
        rgMainradio.setOnCheckedChangeListener(this);
        elAdpter = new EListListAdapter(this);

        // BOTH enables pull-down (reload) and pull-up (next page); the two callbacks of
        // OnRefreshListener2 handle them separately.
        lvPullrl.setMode(PullToRefreshBase.Mode.BOTH);
        lvPullrl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(LivingExpensesListActivity.this,ELifeDetailsActivity.class);
                // The position counts the pull-to-refresh header row, so position 1 maps to eList
                // index 0.
                intent.putExtra("recharge_id",eList.get(position-1).getRecharge_id());
                intent.putExtra("kind",kind);
                startActivity(intent);
            }
        });
        lvPullrl.setAdapter(elAdpter);
        lvPullrl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshPageData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. If the load fails, the handlers step it
                // back, e.g. a failing load of page 3 leaves page at 2, so the next pull-up asks
                // for page 3 again.
                page++;
                getELifeList(page);
            }
        });

        // Set before the first load so getParams sends the call-cost service.
        service = CALL_COST;
        getELifeList(page);
    }

    /**
     * Reloads from page 1. When the network is unavailable it only ends the refresh animation, so
     * the pull indicator does not stay spinning, and no request is made.
     */
    private void refreshPageData() {
        page = 1;
        if (!UtilFunction.getInstance().isNetWorkAvailable()) {
            lvPullrl.onRefreshComplete();
            return;
        }
        getELifeList(page);
    }

    /**
     * 请求后台数据
     */
    private void getELifeList(final int page_now) {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/", new BaseResponseListener() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e("response" + response);
                // Ends the pull indicator and the progress dialog before parsing, so a parse
                // failure still leaves the UI idle.
                stopLoaddingMore();
                dismissProgressDialog();
                try {
                    // A malformed body or missing data makes parsing or getContent fail, which
                    // lands in the catch below.
                    ELifeBean bean = new Gson().fromJson(response, ELifeBean.class);
                    if (bean.getRet() == 200) {
                        ivNoInfo.setVisibility(View.GONE);
                        lvPullrl.setVisibility(View.VISIBLE);
                        // Later pages append to eList; the first page clears it first, so a tab or
                        // filter change never mixes old rows with new ones.
                        if (page_now > 1) {
                            //第N页
                            eList.addAll(bean.getData().getContent());
                            elAdpter.setMyOederoods(eList);
                            elAdpter.notifyDataSetChanged();
                        } else {
                            //第一页
                            eList.clear();
                            eList.addAll(bean.getData().getContent());
                            elAdpter.setMyOederoods(eList);
                            elAdpter.notifyDataSetChanged();

                        }
                    } else if (bean.getRet() == 420 && page_now == 1) {
                        lvPullrl.setVisibility(View.GONE);
                        ivNoInfo.setVisibility(View.VISIBLE);

                    } else {
                        // Undoes the earlier increment but stays at least 1, e.g. 4 becomes 3 and
                        // 1 stays 1. The server message, or an empty string, is toasted.
                        page = page - 1 >= 1 ? page - 1 : 1;
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    page = page - 1 >= 1 ? page - 1 : 1;
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopLoaddingMore();
                dismissProgressDialog();
                super.onErrorResponse(volleyError);
                // Same step-back as the parse-failure path, so a transport error also lets the
                // next pull-up retry the same page.
                page = page - 1 >= 1 ? page - 1 : 1;
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Builds service, page_now, page_size 10 and start first; the token is then
                // computed over the map already holding them, so it must be the last entry added.
                Map<String, String> map = super.getParams();
                map.put("service", service);
                map.put("page_now", "" + page_now);
                map.put("page_size", "10");
                map.put("start", tag_itemkind + "");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                LogUtils.i("params is " + map.toString());
                return map;
            }
        };
        if (this != null && !isFinishing()) {

        }
        // A progress dialog is shown for every list request, and both listeners dismiss it.
        this.showProgressDialog(null);
        // Tagged with the activity, which lets the Volley queue cancel requests by that tag.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Completes the refresh only while one is in progress, so it is harmless after a plain
     * tab-change load.
     */
    private void stopLoaddingMore() {
        if (lvPullrl.isRefreshing()) {
            lvPullrl.onRefreshComplete();
        }
    }

    /**
     * 选项卡逻辑
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_le_all:
                tag_itemkind = 0;
                page = 1;
                getELifeList(page);
                break;

            case R.id.btn_le_play:
                tag_itemkind = 1;
                page = 1;
                getELifeList(page);
                break;
            case R.id.btn_le_waiterback:
                tag_itemkind = 2;
                page = 1;
                getELifeList(page);
                break;

            case R.id.rb_le_call:
                service = CALL_COST;
                page = 1;
                kind=0;
                getELifeList(page);
                break;
            case R.id.rb_le_hrdyogas:
                kind=1;
                service = HYDRO_GAS_COST;
                page = 1;
                getELifeList(page);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!isChangingConfigurations()) {
            startActivity(intent);
        }
    }






    /**
     * An inner class, so rows can reach the activity's dialogs, page, service_hardle and
     * getELifeList when an action completes.
     */
    public class EListListAdapter extends BaseAdapter {
        private List<ELifeBean.Content> guessList = null;
        private Context context;

        public EListListAdapter(Context con) {
            this.context = con;
        }

        /**
         * Creates an empty list on first use when none has been set, so getCount is 0 before the
         * first load.
         */
        public List<ELifeBean.Content> getorderbookCarList() {
            if (guessList == null) {
                guessList = new ArrayList<ELifeBean.Content>();
            }
            return guessList;
        }

        /**
         * 设置表单内的数据
         */
        public void setMyOederoods(List<ELifeBean.Content> list) {
            this.guessList = list;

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

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            LogUtils.i("adapter data size is " + getCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            List<ELifeBean.Chick> list = new ArrayList<>();
            final ELifeBean.Content bean = guessList.get(position);
            if (bean == null) {
                Exception e = new Exception("hot task gridview getview exception", new Throwable("adapter data at" + position + "is null"));
                try {
                    throw e;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            if (convertView == null) {
                // Inflated without a parent and not attached, as the list attaches it itself.
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_livingexpense_item, null, false);
                holder = new ViewHolder();
                holder.tvMark = (TextView) convertView.findViewById(R.id.tv_livingcost_mark);
                holder.tv_livingcost_money = (TextView) convertView.findViewById(R.id.tv_livingcost_money);
                holder.tv_livingcost_ensuremoney = (TextView) convertView.findViewById(R.id.tv_livingcost_ensuremoney);
                holder.tv_livingcost_title = (TextView) convertView.findViewById(R.id.tv_livingcost_title);
                holder.el_horizon_listview = (HorizontalListView) convertView.findViewById(R.id.el_horizon_listview);
                holder.img_livingcost_heading = (ImageView) convertView.findViewById(R.id.img_livingcost_heading);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();


            // Shows the default head image while loading and on failure. Resetting before loading
            // keeps a recycled row from briefly showing the previous order's image.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.user_head_default).showImageOnLoading(R.drawable.user_head_default).
                    resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(
                            Bitmap.Config.RGB_565).cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(bean.getImages(), holder.img_livingcost_heading, options);


            final List<ELifeBean.Chick> handlerbean = bean.getChick();
            holder.tv_livingcost_money.setText(bean.getFee());
            holder.tv_livingcost_ensuremoney.setText(bean.getFree_cash_deposit());
            holder.tv_livingcost_title.setText(bean.getTypename());
            holder.tvMark.setText(bean.getOrder_youshangjiao());
            // A new ELifeGridViewAdapter is made for every bind with this order's Chick list. The
            // horizontal list height is set after that data is in place.
            ELifeGridViewAdapter shoppegridViewAdapter = new ELifeGridViewAdapter(context);

            holder.el_horizon_listview.setAdapter(shoppegridViewAdapter);
            shoppegridViewAdapter.setHardlerlist(handlerbean);
            Utils.setHorizontalListViewHight(holder.el_horizon_listview);
            shoppegridViewAdapter.notifyDataSetChanged();
            // Looks up the tapped Chick by positionhl and passes its check_id and order_id
            // together with this row's order.
            holder.el_horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionhl, long id) {
                    gotoDo(bean.getChick().get(positionhl).getCheck_id(), bean.getChick().get(positionhl).getOrder_id(), bean);

                }
            });
            return convertView;
        }

        /**
         * The tag picks the action. Tags 1, 3, 5 and 7 show a confirm dialog whose positive button
         * sets the matching delete or cancel service; tags 2 and 6 go through toPayOrder; any
         * other value does nothing.
         */
        private void gotoDo(int tag, String orderId, final ELifeBean.Content bean) {
            Intent intent = new Intent();
            IAlertDialog dialog = new IAlertDialog(LivingExpensesListActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
            switch (tag) {


                case 1://话费删除
                    dialog.setMessage("确定删除订单?");
                    dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            service_hardle = "ElifeRecharge.Delrecharge";
                            postHttpClint(bean);
                        }
                    });
                    dialog.show();
                    break;
                case 2://话费续充
                    toPayOrder(bean);
                    break;
                case 3://话费取消白拿
                    dialog.setMessage("确定取消白拿?");
                    dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            service_hardle = "ElifeRecharge.CancelRecharge";
                            postHttpClint(bean);
                        }
                    });
                    dialog.show();
                    break;
                case 5://水电气删除
                    dialog.setMessage("确定删除订单?");
                    dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            service_hardle = "Elife.DelElife";
                            postHttpClint(bean);
                        }
                    });
                    dialog.show();
                    break;
                case 6://水电气续充
                    toPayOrder(bean);
                    break;
                case 7://水电气取消白拿
                    dialog.setMessage("确定取消白拿订单?");
                    dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            service_hardle = "Elife.CancelRecharge";
                            postHttpClint(bean);
                        }
                    });
                    dialog.show();
                    break;
                default:
                    break;
            }
        }

//续充
        private void toPayOrder(final ELifeBean.Content bean) {
            IAlertDialog dialog = new IAlertDialog(LivingExpensesListActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
            dialog.setMessage("您确定需要续费吗？");
            dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    service_hardle = "ElifeRecharge.RechargeXufei";
                    postHttpClint(bean);
                }
            });
            dialog.show();
        }

        //http
        private void postHttpClint(final ELifeBean.Content bean) {

            final String url = "https://api.example/Public/supp/";
            BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, url, new BaseResponseListener() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    LogUtils.e(response);
                    dismissProgressDialog();
                    try {
                        // The response type depends on service_hardle: Line.OverOrder is parsed as
                        // AllpurposeBean, every other service as ELifeDelBean, whose content
                        // carries a desc text.
                        if (service_hardle.equals("Line.OverOrder")) {
                            AllpurposeBean ell = new Gson().fromJson(response, AllpurposeBean.class);
                            if (ell.getRet() == 200) {
                                ToastUtil.showToast(context, ell.getData().getContent());
                                page = 1;
                                getELifeList(page);
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), ell.getMsg() == null ? "" : ell.getMsg());
                            }
                        } else {
                            ELifeDelBean el = new Gson().fromJson(response, ELifeDelBean.class);
                            if (el.getRet() == 200) {
                                ToastUtil.showToast(context, el.getData().getContent().getDesc());
                                page = 1;
                                getELifeList(page);
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), el.getMsg() == null ? "" : el.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, context.getString(R.string.data_error));
                    }

                }
            }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // Only the dialog is dismissed here; the list and page stay as they were.
                    dismissProgressDialog();
                }
            }, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = super.getParams();
                    map.put("service", service_hardle);
                    // The same recharge_id value is sent under three keys, so one parameter map
                    // serves every action service. The token is again computed last, over all of
                    // them.
                    map.put("recharge_id", bean.getRecharge_id());
                    map.put("elife_id", bean.getRecharge_id());
                    map.put("order_id", bean.getRecharge_id());
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };

            // The progress dialog shown here is dismissed by both listeners above.
            showProgressDialog(null);
            VolleyUtil.getQueue(context).add(stringRequest);
        }

        /**
         * Holds the row's child views, so recycled rows skip findViewById on each bind.
         */
        private class ViewHolder {
            public TextView tvMark,tv_livingcost_money, tv_livingcost_ensuremoney, tv_livingcost_title;
            public HorizontalListView el_horizon_listview;
            public ImageView img_livingcost_heading;
        }
    }
}
