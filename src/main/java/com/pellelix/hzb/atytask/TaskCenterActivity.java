package com.pellelix.hzb.atytask;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.SignInActivity;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.activity.share.Share2WeChatActivity;
import com.pellelix.hzb.adapters.TaskCenterAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.DesContentResultBean;
import com.pellelix.hzb.bean.TaskCenterBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.InterfaceUtil;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.NetWorkUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;
import com.pellelix.hzb.view.TaskProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务中心
 */
public class TaskCenterActivity extends BaseActivity implements TaskProgressBar.OnProgressTextClickListener {
    /**
     * Created in initData; it must exist before the first getListData success calls dealListData,
     * which the order of calls in onCreate ensures.
     */
    private TaskCenterAdapter adapter;
    LinearLayout contentlayout;
    private IAlertDialog dialog;
    private TextView growthTV;
    /**
     * Cached help page address; stays empty until getHelpUrl succeeds, so the help button keeps
     * requesting it until one request works.
     */
    private String helpUrl;
    /**
     * Latest progress data, set only after a successful list load and read by resetProgress, the
     * delayed popup task and showPopupWindow.
     */
    private TaskCenterBean.DataBean.ContentBean.JinDuTiaoBean jinDuTiao;
    private PullToRefreshListView refreshableListView;
    TaskProgressBar task_progressBar;
    LinearLayout topLayout;
    /**
     * Owned by the activity and handed to the adapter; its contents are replaced on every load
     * rather than appended.
     */
    private List<TaskCenterBean.DataBean.ContentBean.TasklistBean> infoList = new ArrayList<>();
    //是否需要在onResume 重新请求一下新的任务信息
    private boolean shareResume = false;

    /**
     * Order matters: initView finds the list view that initData attaches the adapter to, and
     * initData creates the adapter before getListData's response can arrive.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_task_center);
        initView();
        initData();
        getListData();
        getHelpUrl(false);
    }

    /**
     * 获取帮助信息的URL
     */
    private void getHelpUrl(final boolean toOpen) {
        // Requests the address under the key "renwuzhongxin"; with toOpen false, as from onCreate,
        // it only caches the result, and with toOpen true, as from the help button, it also opens
        // TaskDescActivity once the address arrives. Errors are ignored, so helpUrl stays empty
        // and the next click tries again.
        InterfaceUtil.getInstance().getUserAgreementUrl(new InterfaceUtil.InterFaceUtilListener<String>() {
            public void onStart() {
            }

            public void onSuccess(String result) {
                helpUrl = result;
                if (toOpen) {
                    Intent intent = new Intent(TaskCenterActivity.this, TaskDescActivity.class);
                    intent.putExtra("url", result);
                    startActivity(intent);
                }
            }

            public void onError(Exception exception) {
            }
        }, "renwuzhongxin", this);
    }

    /**
     * Each outcome dismisses the progress dialog shown in onStart, which also closes the dialog
     * left open by the request methods that call this after their response.
     */
    private void getListData() {
        BaseParamsMap map = new BaseParamsMap();
        map.put("service", "TaskConter.TaskConterIndex");
        NetWorkUtils.getInstance().getNetWorkData(new NetWorkUtils.NetWorkListener<TaskCenterBean>() {
            public void onStart() {
                showProgressDialog();
            }

            public void onSuccess(TaskCenterBean result) {
                dismissProgressDialog();
                dealListData(result.getData().getContent().getTasklist());
                // The field is stored before resetProgress runs because resetProgress reads it
                // rather than taking a parameter.
                jinDuTiao = result.getData().getContent().getJinDuTiao();
                resetProgress();
            }

            public void onFailed(String message) {
                ToastUtil.showToast(message);
                dismissProgressDialog();
            }

            public void onError(Exception exception) {
                dismissProgressDialog();
            }
        }, TaskCenterBean.class, map, this);
    }

    private void dealListData(List<TaskCenterBean.DataBean.ContentBean.TasklistBean> data) {
        // Clearing first keeps the list equal to the latest response, so repeated loads never
        // duplicate rows.
        infoList.clear();
        infoList.addAll(data);
        adapter.setInfoList(infoList);
    }

    //接口回调
    private void initData() {
        adapter = new TaskCenterAdapter(this);
        // Callbacks receive a row position and look the row up through adapter.getItem, so they
        // read the data from the most recent load.
        TaskCenterAdapter.TaskActionListener taskActionListener = new TaskCenterAdapter.TaskActionListener() {

            @Override
            public void onClickItem(int position) {
            }

            @Override
            public void onClickItemView(int position, View view) {
                LogUtils.e("taskInstructionView url");//click the item view
                Intent intent = new Intent(TaskCenterActivity.this, TaskDescActivity.class);
                // The clicked row's task_desc is passed as the address for the description page.
                intent.putExtra("url", adapter.getItem(position).getTask_desc());
                startActivity(intent);
            }

            @Override
            public void getTask(int position, String task_id) {
                getNewTask(position, task_id);
            }

            @Override
            public void getTaskRewards(int position, String task_id, int type) {
                toGetTaskRewards(position, task_id, type);
            }

            /**
             * 按类型跳转
             *
             * @param position
             * @param taskId
             * @param taskType 任务的类型
             */
            @Override
            public void toDoTask(int position, String taskId, String taskType, String url) {
                // A non-empty url takes precedence over taskType. Otherwise "1" and "4" open the
                // share screen with request codes 100 and 700, "2" and "3" open MainActivity with
                // position 2 and 1, "5" opens sign-in, and any other type does nothing. The share
                // branches leave shareResume false because their refresh comes through
                // onActivityResult.
                Intent intent = new Intent();
                //有链接时直接打开网页
                if (!TextUtils.isEmpty(url)) {
                    // Set before leaving so that onResume reloads the list when the user comes
                    // back.
                    shareResume = true;
                    startActivity(new Intent(TaskCenterActivity.this, WebViewActivity.class).putExtra("url", url));
                } else {
                    switch (taskType) {
                        case "1":
                            toShare(adapter.getItem(position).getOrder_id(), adapter.getItem(position).getTask_do().getUrl_title(), adapter.getItem(position).getTask_do().getUrl_desc(), adapter.getItem(position).getTask_do().getUrl_img(), adapter.getItem(position).getTask_do().getUrl_href(), false);

                            break;

                        case "2":
                            shareResume = true;
                            intent.setClass(TaskCenterActivity.this, MainActivity.class);
                            intent.putExtra("position", 2);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity already runs in this
                            // task, the activities above it are closed and the existing instance
                            // receives the intent.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;
                        case "3":
                            shareResume = true;
                            intent.setClass(TaskCenterActivity.this, MainActivity.class);
                            intent.putExtra("position", 1);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;

                        case "4":
                            toShare(adapter.getItem(position).getOrder_id(), adapter.getItem(position).getTask_do().getUrl_title(), adapter.getItem(position).getTask_do().getUrl_desc(), adapter.getItem(position).getTask_do().getUrl_img(), adapter.getItem(position).getTask_do().getUrl_href(), true);

                            break;
                        case "5":
                            //签到的任务, 跳转到签到界面
                            shareResume = true;
                            intent.setClass(TaskCenterActivity.this, SignInActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            }
        };
        adapter.setActionListener(taskActionListener);
        refreshableListView.setAdapter(adapter);
    }

    /**
     * Each value is concatenated with "", so a null argument arrives as the text "null" rather
     * than as a missing extra. The request code chooses the branch taken later in
     * onActivityResult.
     */
    private void toShare(String order_id, String title, String content, String imgUrl, String url, boolean shareNeedResult) {
        Intent intent = new Intent(this, Share2WeChatActivity.class);
        intent.putExtra("title", title + "");
        intent.putExtra("id", order_id + "");
        intent.putExtra("content", content + "");
        intent.putExtra("imageUrl", imgUrl + "");
        intent.putExtra("targetUrl", url + "");
        //分享有返回值的时候的requestCode为700，无返回值的为100
        if (shareNeedResult) {
            startActivityForResult(intent, 700);
        } else {
            startActivityForResult(intent, 100);
        }
    }


    /**
     * onResume also runs right after onCreate, but the flag is false then, so onCreate's load is
     * not repeated. Resetting it after the check limits each outward trip to one reload.
     */
    protected void onResume() {
        super.onResume();
        LogUtils.i("shareResume is " + shareResume);
        if (shareResume) {
            getListData();
        }
        shareResume = false;
    }

    /**
     * @param requestCode 分享的请求码（700 或 100）
     * @param resultCode  分享成功时为 400
     * @param data        携带分享的id
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 400 is handled. For 700 the returned id is reported to the server,
        // which reloads the list on success, while 100 reloads the list directly; other codes are
        // ignored.
        if (resultCode == 400) {
            if (requestCode == 700) {
                if (data != null && data.getStringExtra("id") != null) {
                    onShareSuccess(data.getStringExtra("id"));
                }
            } else if (requestCode == 100) {
                getListData();
            }
        }
    }

    /**
     * Tells the server the shared order is done and then reloads, so the row's new state comes
     * from the server rather than from local changes.
     */
    private void onShareSuccess(String orderId) {
        BaseParamsMap map = new BaseParamsMap();
        map.put("service", "TaskConter.TaskWancheng");
        map.put("order_id", orderId);
        NetWorkUtils.getInstance().getNetWorkData(new NetWorkUtils.NetWorkListener<BaseBean>() {
            public void onStart() {

            }

            public void onSuccess(BaseBean result) {
                getListData();
            }

            public void onFailed(String message) {
                ToastUtil.showToast(message);
            }

            public void onError(Exception exception) {
                dismissProgressDialog();
            }
        }, BaseBean.class, map, this);
    }

    /**
     * Posts the task id with the shared base parameters; the position argument is not sent.
     */
    public void getNewTask(int position, String task_id) {
        BaseStringRequest stringRequest = new BaseStringRequest(new BaseResponseListener() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The reload starts before the reply is parsed, so the list refreshes whether or
                // not the server accepted the task.
                getListData();
                try {
                    JSONObject obj = new JSONObject(response);
                    // "ret" is read as an int and turned into text, so a value of 200 matches
                    // "200". A reply without "ret" goes to the catch block.
                    String ret = obj.getInt("ret") + "";
                    if ("200".equals(ret)) {
                        JSONObject dataObj = obj.getJSONObject("data");
                        JSONObject contentObj = dataObj.getJSONObject("content");
                        ToastUtil.showToast(contentObj.getString("desc"));
                    } else {
                        ToastUtil.showToast(obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgressDialog();
            }
        }, TaskCenterActivity.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> map = super.getParams();
                map.put("service", "TaskConter.GetTask");
                map.put("task_id", task_id);
                // The token is computed over the map after service and task_id are added, so both
                // are covered; any parameter added after this line would not be.
                String token = UtilFunction.getInstance().calParamsMD5(map);
                map.put("token", token);
                return map;
            }

        };
        // The dialog shown here is closed by the reload started in onResponse, or by the error
        // listener.
        showProgressDialog();
        VolleyUtil.getQueue(TaskCenterActivity.this).add(stringRequest);
    }

    /**
     * Works like getNewTask, but also sends the type as "types" and shows the server's desc text
     * in the alert dialog instead of a toast.
     */
    public void toGetTaskRewards(int position, String task_id, final int type) {
        BaseStringRequest stringRequest = new BaseStringRequest(new BaseResponseListener() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                getListData();
                try {
                    JSONObject obj = new JSONObject(response);
                    String ret = obj.getInt("ret") + "";
                    if ("200".equals(ret)) {
                        JSONObject dataObj = obj.getJSONObject("data");
                        JSONObject contentObj = dataObj.getJSONObject("content");
                        String msg = contentObj.getString("desc");
                        dialog.setMessage(msg);
                        dialog.show();
                    } else {
                        ToastUtil.showToast(obj.getString("msg"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgressDialog();
            }
        }, TaskCenterActivity.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> map = super.getParams();
                map.put("service", "TaskConter.GetMoney");
                map.put("task_id", task_id);
                map.put("types", String.valueOf(type));
                // As in getNewTask, the token is taken last so it covers service, task_id and
                // types.
                String token = UtilFunction.getInstance().calParamsMD5(map);
                map.put("token", token);
                return map;
            }
        };
        showProgressDialog();
        VolleyUtil.getQueue(TaskCenterActivity.this).add(stringRequest);

    }

    /**
     * Adds the help button, turns off pull-to-refresh so the list reloads only when the code asks,
     * and registers this activity for taps on progress bar nodes.
     */
    private void initView() {
        setTitleWithBack(getString(R.string.mission_center));
        dialog = new IAlertDialog(TaskCenterActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE_SINGLEBUTTON);

        LinearLayout task_sharelayout = (LinearLayout) findViewById(R.id.task_share);
        ImageView right_icon = (ImageView) findViewById(R.id.right_icon);
        task_sharelayout.setVisibility(View.VISIBLE);
        right_icon.setImageResource(R.drawable.icon_wenhao_white);
        task_sharelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The first click can arrive before the prefetch in onCreate finishes; the page
                // then opens from getHelpUrl's callback.
                if (TextUtils.isEmpty(helpUrl)) {
                    getHelpUrl(true);
                } else {
                    Intent intent = new Intent(TaskCenterActivity.this, TaskDescActivity.class);
                    intent.putExtra("url", helpUrl);
                    startActivity(intent);
                }
            }
        });

        refreshableListView = (PullToRefreshListView) findViewById(R.id.ptrlv_listview);
        refreshableListView.setMode(PullToRefreshBase.Mode.DISABLED);

        task_progressBar = (TaskProgressBar)findViewById(R.id.task_progressBar);
        task_progressBar.setDrawGrayCircle(true);
        task_progressBar.setOnProgressTextClickListener(this);

        growthTV = (TextView) findViewById(R.id.tv_current_grow_data);
        contentlayout = (LinearLayout) findViewById(R.id.contentlayout);
        topLayout = (LinearLayout) findViewById(R.id.ll_task_center_toplayout);
    }

    /**
     * Example: nodes with now_jindu 100, 300 and 500 and now_all_jindu "250" give max 500, three
     * circles, progress 250 and under-texts [100, 300, 500]. If only the second node has
     * now_jiangli_is "1", showIndex becomes 1 and that node's popup opens automatically.
     */
    private void resetProgress() {
        // The top area is shown only once progress data has arrived.
        topLayout.setVisibility(View.VISIBLE);
        LogUtils.v("--------:" + new Gson().toJson(jinDuTiao));
        List<TaskCenterBean.DataBean.ContentBean.JinDuTiaoBean.JindutiaoInnerBean> jindutiao = jinDuTiao.getJindutiao();
        // A null or empty node list leaves the bar as it was and skips the popup.
        if (jindutiao != null && jindutiao.size() != 0) {

            TaskCenterBean.DataBean.ContentBean.JinDuTiaoBean.JindutiaoInnerBean lastBean = this.jinDuTiao.getJindutiao().get(jindutiao.size() - 1);
            // The bar's maximum is the last node's value, so the final circle sits at the right
            // end of the bar.
            String max = lastBean.getNow_jindu();
            growthTV.setText(parseString(jinDuTiao.getNow_all_jindu(), "0"));
            task_progressBar.setMax(Integer.parseInt(max));
            task_progressBar.setCircleCount(this.jinDuTiao.getJindutiao().size());
            task_progressBar.setProgress((int) parseFloat(jinDuTiao.getNow_all_jindu(), 0));
            task_progressBar.setDrawGrayCircle(true);

            if (this.jinDuTiao.getJindutiao() != null) {
                // 第一个可领取奖励的节点
                int showIndex = -1;
                Integer[] jindus = new Integer[this.jinDuTiao.getJindutiao().size()];
                for (int i = 0; i < this.jinDuTiao.getJindutiao().size(); i++) {
                    jindus[i] = parseInt(this.jinDuTiao.getJindutiao().get(i).getNow_jindu(), 0);
                    // Only the first node with a claimable reward is kept; later claimable nodes
                    // open only when the user taps them.
                    if ("1".equals(this.jinDuTiao.getJindutiao().get(i).getNow_jiangli_is())) {
                        if (showIndex < 0) {
                            showIndex = i;
                        }
                    }
                }
                if (showIndex >= 0) {
                    final int finalPostion = showIndex;
                    // The position uses the bar's measured width and the popup needs the window,
                    // so this work runs 200 ms later on the UI thread rather than at once.
                    task_progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may be gone by now (left or rotated): no popup on its window.
                            if (isFinishing() || isChangingConfigurations()) {
                                return;
                            }
                            // Node value over max, scaled to the width, minus the circle radius:
                            // value 300, max 500, width 1000 and radius 10 give x = 590.
                            float x = (float) parseInt(jinDuTiao.getJindutiao().get(finalPostion).getNow_jindu(), 0) / (float) task_progressBar.getMax() * (float) task_progressBar.getMeasuredWidth() - task_progressBar.getCircleRadius();
                            // Half the height of the text band, the text size plus padding above
                            // and below.
                            float y = (task_progressBar.getTextSize() + task_progressBar.getTextPadding() * 2) / 2;
                            showPopupWindow(finalPostion, x, y);
                        }
                    }, 200);
                }
                // Under-texts are set whether or not a popup is scheduled.
                task_progressBar.setUnderTexts(jindus);
            }
            // Registered again after each reload, so node taps keep reaching onClick.
            task_progressBar.setOnProgressTextClickListener(TaskCenterActivity.this);
        }
    }

    /**
     * Builds the reward popup for one node and places it above the node at (x, y) in the bar's own
     * coordinates.
     */
    private void showPopupWindow(final int position, float x, float y) {
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_taskcenter, null);
        // The last argument makes the popup focusable; together with the background and
        // outside-touchable setting, a tap outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        // Measuring with zero specs, which is MeasureSpec.UNSPECIFIED, gives the content's natural
        // size before it is shown, so it can be centered.
        popupWindow.getContentView().measure(0, 0);
        popupWindow.setAnimationStyle(R.style.taskcenter_popupwindow_anim_style);
        int w = popupWindow.getContentView().getMeasuredWidth();
        int[] location = new int[2];
        task_progressBar.getLocationOnScreen(location);
        int showX, showY;
        // Centers the popup on x and sets its bottom edge at y. For example, a bar at screen x 40,
        // x = 590 and width 200 give showX = 530.
        showX = location[0] + (int) x - w / 2;
        showY = location[1] + (int) y - popupWindow.getContentView().getMeasuredHeight();
        popupWindow.showAtLocation(task_progressBar, Gravity.NO_GRAVITY, showX, showY);
        // The content is filled in after the popup is shown; the views belong to its content view,
        // so the text appears in the visible popup.
        final TaskCenterBean.DataBean.ContentBean.JinDuTiaoBean.JindutiaoInnerBean currPostionBean = jinDuTiao.getJindutiao().get(position);
        TextView show_jingli_money = (TextView) customView.findViewById(R.id.show_jingli_money);
        show_jingli_money.setText(currPostionBean.getNow_jiangli());
        TextView lingqu = (TextView) customView.findViewById(R.id.lingqu);
        // A claimable node gets an orange button that closes the popup and claims the reward. Any
        // other node shows a gray have_get label with no click handler.
        if ("1".equals(currPostionBean.getNow_jiangli_is())) {
            lingqu.setBackgroundResource(R.drawable.shape_bg_orange);
            lingqu.setText(R.string.can_get);
            lingqu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lingqu(currPostionBean.getNow_jindu());
                }
            });
        } else {
            lingqu.setBackgroundResource(R.drawable.shape_btn_bg_gray);
            lingqu.setText(R.string.have_get);
        }

        LinearLayout dialog_taskcenter_bg = (LinearLayout) customView.findViewById(R.id.dialog_taskcenter_bg);
        // 按节点位置设置popupwindow的背景图片，最后一个节点用靠右的背景
        if (position == jinDuTiao.getJindutiao().size() - 1) {
            dialog_taskcenter_bg.setBackgroundResource(R.drawable.icon_popborad_right);
        } else {
            dialog_taskcenter_bg.setBackgroundResource(R.drawable.icon_popborad);
        }
    }

    /**
     * Posts to a fixed endpoint and, unlike the other requests, starts from a new BaseParamsMap
     * instead of super.getParams(). The token covers service and now_jindu.
     */
    private void lingqu(final String now_jindu) {
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The reload starts before parsing, so the bar and list refresh even when the
                // claim is rejected.
                getListData();
                try {
                    // Any parse or null-access exception here is caught and only printed, so a
                    // malformed reply shows nothing.
                    DesContentResultBean resultBean = new Gson().fromJson(response, DesContentResultBean.class);
                    if (resultBean.getRet() == 200) {
                        dialog.setMessage(resultBean.getData().getContent().getDesc());
                        dialog.show();
                    } else {
                        ToastUtil.showToast(resultBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                ToastUtil.showToast(getString(R.string.data_error));
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsMap = new BaseParamsMap();
                paramsMap.put("service", "TaskConter.JindutiaoJiangli");
                paramsMap.put("now_jindu", now_jindu);
                String token = UtilFunction.getInstance().calParamsMD5(paramsMap);
                paramsMap.put("token", token);
                return paramsMap;
            }
        };
        showProgressDialog();
        // The activity is the tag, so Volley's cancelAll with this activity can find the request
        // in the queue.
        stringRequest.setTag(this);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    @Override
    public void onClick(int position, float x, float y) {
        showPopupWindow(position, x, y);
    }
}
