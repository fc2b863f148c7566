/*
 * Shows the details of one collection order, named by the "id" intent extra, and lets the user
 * extend it, end it or share it. initViews binds the views and starts the first load.
 * getServerData posts a Userchips.Detail request, stores the parsed content in dataContent and
 * passes it to setData2View, which fills the views and restarts a once-per-second countdown.
 * Extend and end are confirmed through one shared dialog, post Userchips.Renewal or Userchips.End,
 * and on success reload the page and set result 200 for the caller. When the countdown reaches
 * zero while the server still reported time left, the page reloads itself.
 */
package com.pellelix.hzb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pellelix.hzb.activity.share.ShareActivity;
import com.pellelix.hzb.adapters.CollectionExpandListAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.GetCollectionBean;
import com.pellelix.hzb.bean.MyCollectionDetailBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;
import com.pellelix.hzb.view.MaxHListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * dataContent holds the last successfully parsed detail and is read by the click handlers, the end
 * dialog and the countdown; the handlers check it for null because they can fire before any load
 * succeeds.
 */
public class MyRedCollectionDetailActivity extends BaseActivity {
    private LinearLayout collectionInfo, pageContent;
    private ImageView collectionImg;
    private TextView collectionTitle, totalAward, collectionStatus, collectionCost, curPeriodAward, curRemainsTime, curPeriod,
            expandBtn, finishBtn, reLoadData, noRecordTips;
    private IAlertDialog dialog;
    /**
     * Single-thread executor that drives the countdown. It is replaced on every render and shut
     * down in onDestroy, so no tick runs after the screen is gone.
     */
    private ScheduledExecutorService timer;
    private MaxHListView expandRecordList;
    private CollectionExpandListAdapter adapter;
    private List<MyCollectionDetailBean.MyCollectionRenewalLog> logDatas;
    private DisplayImageOptions options;
    /**
     * Read once from the "id" extra. When it is null or empty, every request method shows
     * data_error and sends nothing.
     */
    private String orderID;
    private MyCollectionDetailBean.MyCollectionDetailContent dataContent;
    private RelativeLayout gudingzhanqiLayout;
    private TextView gudingZhanqiTimesTV;
    private LinearLayout share;

    private enum CollectionStatus {
        STATUS_UNDERGOING(1), STATUS_ENDING(2), STATUS_FINISHING(3);
        CollectionStatus(int value) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_redcollection_detail);
        initViews();
    }

    private void initViews() {
        setTitleWithBack(R.string.my_red_collection_list);
        share = (LinearLayout)findViewById(R.id.task_share);
        share.setVisibility(View.VISIBLE);
        collectionInfo = (LinearLayout) findViewById(R.id.ll_my_redcollection_info);
        pageContent = (LinearLayout) findViewById(R.id.ll_page_content);
        collectionImg = (ImageView) findViewById(R.id.iv_my_redcollection_img);
        collectionTitle = (TextView) findViewById(R.id.tv_my_redcollection_title);
        totalAward = (TextView) findViewById(R.id.tv_my_redcollection_total_award);
        collectionStatus = (TextView) findViewById(R.id.tv_my_redcollection_status);
        collectionCost = (TextView) findViewById(R.id.tv_my_redcollection_cost);
        curPeriodAward = (TextView) findViewById(R.id.tv_my_redcollection_curper_award);
        noRecordTips = (TextView) findViewById(R.id.tv_no_record_log);
        curRemainsTime = (TextView) findViewById(R.id.tv_my_redcollection_curper_remains_time);
        curPeriod = (TextView) findViewById(R.id.tv_my_redcollection_curperiod);
        reLoadData = (TextView) findViewById(R.id.tv_reload_data);
        expandBtn = (TextView) findViewById(R.id.tv_my_redcollection_expand);
        finishBtn = (TextView) findViewById(R.id.tv_my_redcollection_finish);
        expandRecordList = (MaxHListView) findViewById(R.id.lv_my_redcollection_recordlist);
        gudingzhanqiLayout = (RelativeLayout) findViewById(R.id.rl_my_collection_detail_gudingzhanqi);
        gudingZhanqiTimesTV = (TextView) findViewById(R.id.tv_my_redcollection_zhanqi_times);
        // One dialog instance serves both the extend and end confirmations; each caller sets its
        // own title, message and positive listener before showing it.
        dialog = new IAlertDialog(this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
        orderID = getIntent().getStringExtra("id");
        adapter = new CollectionExpandListAdapter(this);
        expandRecordList.setAdapter(adapter);
        logDatas = new ArrayList<>();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.square_default_loaderror_image)
                .showImageOnFail(R.drawable.square_default_loaderror_image)
                .showImageOnLoading(R.drawable.square_default_loadding_image)
                .build();
        collectionInfo.setOnClickListener(viewClickListner);
        expandBtn.setOnClickListener(viewClickListner);
        finishBtn.setOnClickListener(viewClickListner);
        reLoadData.setOnClickListener(viewClickListner);
        // Only the first load happens here; later loads come from the reload text, the countdown
        // reaching zero, or a successful extend or end.
        getServerData(orderID);
    }

    private void startScheduledTimer(int remainsTime) {
        // Stopping first ensures that a reload replaces the running countdown instead of adding a
        // second executor that would also tick every second.
        stopScheduledTimer();
        timer = Executors.newSingleThreadScheduledExecutor();
        // The initial delay is 0, so the first tick runs at once and immediately shows one second
        // less than the value setData2View just displayed.
        timer.scheduleAtFixedRate(new MinusRemainsTime(remainsTime), 0, 1, TimeUnit.SECONDS);
    }

    private void stopScheduledTimer() {
        if (timer != null && !timer.isShutdown()) {
            // shutdown lets no further scheduled runs start. Clearing the field makes a second
            // call a no-op.
            timer.shutdown();
            timer = null;
        }
    }

    private View.OnClickListener viewClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.tv_reload_data:
                    getServerData(orderID);
                    break;
                case R.id.ll_my_redcollection_info:
                    // The order page needs the chips id; without it nothing is opened.
                    if (dataContent == null || dataContent.getChips_id() == null) {
                        ToastUtil.showToast(MyRedCollectionDetailActivity.this, getString(R.string.data_error));
                        return;
                    }
                    intent.putExtra("id", dataContent.getChips_id());
                    intent.setClass(MyRedCollectionDetailActivity.this, RedCollectionDetailActivity.class);
                    // Request code 100 is matched in onActivityResult, which closes this screen
                    // too when the opened page returns 200.
                    startActivityForResult(intent, 100);
                    break;
                case R.id.tv_my_redcollection_expand:
                    if (dataContent == null) {
                        ToastUtil.showToast(MyRedCollectionDetailActivity.this, getString(R.string.data_error));
                        return;
                    }
                    // Uses the server's renewal description when present, otherwise the built-in
                    // default text.
                    dialog.setMessage(dataContent.getRenewal_desc() == null ? getString(R.string.expand_collection_dialog_msg) :
                            dataContent.getRenewal_desc());
                    dialog.setTitle(getString(R.string.expand_collection_dialog_title));
                    // The listener is set again on each tap because the shared dialog may still
                    // hold the end-collection listener from showEndTipsDialog.
                    dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            expandCollection(orderID);
                        }
                    });
                    dialog.show();
                    break;
                case R.id.tv_my_redcollection_finish:
                    showEndTipsDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Counts down from the given number of seconds on the executor thread, so every view change is
     * posted through runOnUiThread.
     */
    private class MinusRemainsTime implements Runnable {
        int time;
        public MinusRemainsTime(int time) {
            this.time = time;
        }
        @Override
        public void run() {
            // Example: starting at 3, the first three ticks show 2, 1 and 0 seconds; the fourth
            // tick takes the else branch.
            if (time > 0) {
                time --;
                final StringBuffer rt = convertTime(time);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        curRemainsTime.setText(rt);
                    }
                });
            } else {
                // getRemain_time is the value from the last load. If it was positive, the period
                // has now ended and fresh data is fetched. If the server already sent 0, the timer
                // just stops, so no reload loop starts.
                if (dataContent.getRemain_time() > 0){
                    stopScheduledTimer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The Handler is created inside runOnUiThread, so it binds to the main
                            // looper and getServerData runs on the UI thread 500 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getServerData(orderID);
                                }
                            }, 500);
                        }
                    });
                } else {
                    stopScheduledTimer();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the executor thread would keep ticking and touching views after the
        // activity is destroyed.
        stopScheduledTimer();
    }

    private void getServerData(final String orderID) {
        // Guards both the first load and every later reload, including those from the countdown
        // and from extend or end.
        if (TextUtils.isEmpty(orderID)) {
            ToastUtil.showToast(MyRedCollectionDetailActivity.this, getString(R.string.data_error));
            return;
        }
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // Dismissed on every response path here. Extend and end leave their own
                        // progress dialog open and rely on this call to close it.
                        dismissProgressDialog();
                        try {
                            MyCollectionDetailBean bean = new Gson().fromJson(response, MyCollectionDetailBean.class);
                            // Only ret 200 replaces dataContent. On other codes the previous data
                            // stays on screen and the reload text appears.
                            if (bean.getRet() == 200) {
                                reLoadData.setVisibility(View.GONE);
                                pageContent.setVisibility(View.VISIBLE);
                                dataContent = bean.getData().getContent();
                                setData2View(dataContent);
                            } else {
                                reLoadData.setVisibility(View.VISIBLE);
                                ToastUtil.showToast(MyRedCollectionDetailActivity.this,
                                        bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            // Catches parse failures and null bean or data; only a toast is shown,
                            // and the reload text keeps its current visibility.
                            e.printStackTrace();
                            ToastUtil.showToast(MyRedCollectionDetailActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                        // Network or server errors show the reload text, whose click calls
                        // getServerData again.
                        reLoadData.setVisibility(View.VISIBLE);
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Userchips.Detail");
                map.put("order_id", orderID);
                // The token is computed after service and order_id are added, so it covers them
                // plus whatever super.getParams supplied. A parameter put after this line would
                // not be included in the token.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // Shown before queueing, so the dialog is up before any response callback can dismiss it.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Called after each successful load, so every view, the share target and the countdown are
     * reset from the newest data.
     */
    private void setData2View(final MyCollectionDetailBean.MyCollectionDetailContent data) {
        if (data == null) {
            ToastUtil.showToast(this, getString(R.string.data_error));
            return;
        }
        // The listener captures this call's data, so sharing always uses the most recently
        // rendered content.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyRedCollectionDetailActivity.this, ShareActivity.class);
                intent.putExtra("title", data.getMyredcollection_title());
                intent.putExtra("content", data.getMyredcollection_content());
                intent.putExtra("imageUrl",data.getMyredcollection_thumb());
                intent.putExtra("targetUrl",data.getMyredcollection_url());
                intent.putExtra("targetUrl_weiixn",data.getMyredcollection_weixin_url());
                startActivity(intent);
            }
        });
        ImageLoader.getInstance().displayImage(data.getImage(), collectionImg);
        collectionTitle.setText(data.getChips_name());
        // principaltype 1 labels the amount with the virtual-money unit; any other value uses
        // money_yin.
        if (data.getPrincipaltype() == 1){
            collectionCost.setText(getNotNullString(data.getRule_principal(), "N/A") + getString(R.string.my_virtual_money));
        }else{
            collectionCost.setText(getNotNullString(data.getRule_principal(), "N/A") + getString(R.string.money_yin));
        }
        // Activity "5" shows the fixed-extension row as used/fixed count plus the times suffix,
        // e.g. "2/5" followed by text_times. A null count becomes an empty string.
        if (TextUtils.equals(data.getActivity(),"5")){
            gudingzhanqiLayout.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            sb.append(data.getIncrease_num() == null ? "":data.getIncrease_num()).append("/");
            sb.append(data.getFixed_increase_num() == null ? "":data.getFixed_increase_num());
            sb.append(getString(R.string.text_times));
            gudingZhanqiTimesTV.setText(sb);
        }else {
            gudingzhanqiLayout.setVisibility(View.GONE);
        }
        // The income, or "N/A" when null or empty, is formatted into the total-award string, and
        // the virtual-money unit is appended.
        SpannableString ss = new SpannableString(getString(R.string.total_redcollection_award,
                getNotNullString(data.getTotal_income(), "N/A")) + getString(R.string.my_virtual_money));
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this, R.style.RedCollectionListAwardTextStyle);
        // The styled range starts at offset 4 and ends at the income text's length plus 5, so it
        // grows with the income. Example: income "12.5" (4 chars) styles offsets 4 to 9.
        ss.setSpan(textAppearanceSpan, 4, getNotNullString(data.getTotal_income(), "N/A").length() + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE );
        totalAward.setText(ss);
        // Status 1 shows only the end button, 2 shows a disabled gray end button labelled
        // finished, and 3 shows both buttons. Any other value leaves the status views as the
        // previous render set them.
        switch (data.getStatus()) {
            case 1:
                collectionStatus.setText(getString(R.string.red_collection_undergoing));
                finishBtn.setVisibility(View.VISIBLE);
                expandBtn.setVisibility(View.GONE);
                break;
            case 2:
                collectionStatus.setText(getString(R.string.state_finished));
                finishBtn.setText(getString(R.string.state_finished));
                expandBtn.setVisibility(View.GONE);
                finishBtn.setVisibility(View.VISIBLE);
                finishBtn.setBackgroundResource(R.drawable.btn_bg_gray);
                finishBtn.setEnabled(false);
                break;
            case 3:
                collectionStatus.setText(getString(R.string.collection_status_end));
                expandBtn.setVisibility(View.VISIBLE);
                finishBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // 当期叠加收益
        curPeriodAward.setText((getNotNullString(data.getCur_income(),"N/A")) + getString(R.string.my_virtual_money));
        // The full remaining time is shown first. The timer started on the next line overwrites it
        // almost at once with one second less.
        StringBuffer time = convertTime(data.getRemain_time());
        startScheduledTimer(data.getRemain_time());
        curRemainsTime.setText(time);
        curPeriod.setText(getNotNullString(data.getRule_cycle(),"N/A") + getString(R.string.text_day));
        // Only a null log hides the list. A non-null empty list is shown with no rows and the
        // no-record tip stays hidden.
        if (data.getRenewal_log() == null) {
            expandRecordList.setVisibility(View.GONE);
            noRecordTips.setVisibility(View.VISIBLE);
        } else{
            expandRecordList.setVisibility(View.VISIBLE);
            noRecordTips.setVisibility(View.GONE);
            adapter.setDatas(data.getRenewal_log());
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds by successive division and remainder.
     * Example: 90061 gives 1 day (remainder 3661), 1 hour (remainder 61), 1 minute and 1 second.
     */
    private StringBuffer convertTime(int remainsTime) {
        int remainsDay, remainsHour, remainsMinute, remainsSecond;
        StringBuffer time = new StringBuffer();
        remainsDay = remainsTime / (24 * 60 * 60);
        remainsTime = remainsTime % (24 * 60 * 60);
        remainsHour = remainsTime / (60 * 60);
        remainsTime = remainsTime % (60 * 60);
        remainsMinute = remainsTime / 60;
        remainsTime = remainsTime % 60;
        remainsSecond = remainsTime;
        // Numbers are appended without zero padding, each followed by its unit string, e.g. 0 days
        // 0 hours 5 minutes 7 seconds.
        time.append(remainsDay + getString(R.string.text_day)).append(remainsHour).append(getString(R.string.text_hour));
        time.append(remainsMinute).append(getString(R.string.text_minute)).append(remainsSecond).append(getString(R.string.seconds));

        return time;
    }

    /**
     * Asks the server to extend the order with service Userchips.Renewal; it runs only after the
     * user confirms the shared dialog.
     */
    private void expandCollection(final String orderID) {
        if (TextUtils.isEmpty(orderID)) {
            ToastUtil.showToast(MyRedCollectionDetailActivity.this, getString(R.string.data_error));
            return;
        }
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            GetCollectionBean bean = new Gson().fromJson(response, GetCollectionBean.class);
                            if (bean.getRet() == 200) {
                                // On success the progress dialog is left open. getServerData shows
                                // it again and its own response dismisses it, so it stays up
                                // through the refresh.
                                getServerData(orderID);
                                // Result 200 tells the opening screen that the order changed; it
                                // is also set when this activity finishes from onActivityResult.
                                setResult(200);
                                ToastUtil.showToast(MyRedCollectionDetailActivity.this,
                                        bean.getData().getContent().getMsg() == null ? "" : bean.getData().getContent().getMsg());
                            } else {
                                // Failure paths must dismiss here because no reload follows to do
                                // it.
                                dismissProgressDialog();
                                ToastUtil.showToast(MyRedCollectionDetailActivity.this,
                                        bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            ToastUtil.showToast(MyRedCollectionDetailActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Userchips.Renewal");
                map.put("order_id", orderID);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Needs dataContent only for the server's end message. The request itself uses orderID.
     */
    private void showEndTipsDialog() {
        if (dataContent == null) {
            ToastUtil.showToast(this, getString(R.string.data_error));
            return;
        }
        dialog.setTitle(getString(R.string.finish_collecion_dialog_title));
        // Replaces any extend listener left on the shared dialog, so a confirm here ends the
        // order.
        dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishCollection(orderID);
            }
        });
        // Falls back to the built-in end tips when the server sends no end message.
        dialog.setMessage(dataContent.getEnd_msg() == null ? getString(R.string.finish_collection_default_tips) : dataContent.getEnd_msg());
        dialog.show();
    }

    /**
     * Same flow as expandCollection but with service Userchips.End: on success it reloads and sets
     * result 200, and on failure it dismisses the progress dialog and shows a toast.
     */
    private void finishCollection(final String orderID) {
        if (TextUtils.isEmpty(orderID)) {
            ToastUtil.showToast(MyRedCollectionDetailActivity.this, getString(R.string.data_error));
            return;
        }
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            GetCollectionBean bean = new Gson().fromJson(response, GetCollectionBean.class);
                            if (bean.getRet() == 200) {
                                getServerData(orderID);
                                setResult(200);
                                ToastUtil.showToast(MyRedCollectionDetailActivity.this,
                                        bean.getData().getContent().getMsg() == null ? "" : bean.getData().getContent().getMsg());
                            } else {
                                dismissProgressDialog();
                                ToastUtil.showToast(MyRedCollectionDetailActivity.this,
                                        bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            ToastUtil.showToast(MyRedCollectionDetailActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Userchips.End");
                map.put("order_id", orderID);
                // The token is added after service and order_id, so the token computation covers
                // both.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Treats both null and "" as missing and returns the default, which the views use as "N/A".
     */
    private String getNotNullString(String data, String defaultValue) {
        return TextUtils.isEmpty(data) ? defaultValue : data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the order page opened with code 100 returning 200 triggers this. The 200 result is
        // passed on so this screen's caller also learns of the change, and this screen closes.
        if (requestCode == 100 && resultCode == 200) {
            setResult(200);
            finish();
        }
    }
}
