/*
 * Shows the user's tasks in a pull-to-refresh list, filtered by three tabs (under way, completed,
 * failed). The under-way tab also has a drop-down popup with three sub-filters. Every filter
 * change or refresh sets the fields type, today_success and page, then calls getDataByWeb, which
 * posts them to the task service in a signed parameter map. The response callback replaces the
 * shared mtb list on page 0, or appends to it on later pages, and hands the list to the adapter.
 * Tapping a row opens TaskScheduleActivity, and a result of 200 from it reloads from page 0.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.MyTaskListAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MyTaskBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener{

    //views
    private PullToRefreshListView mPullRefreshListView;
    private ListView actualListView;
    private LinearLayout ll_my_task_underway;
    private TextView tv_my_task_completed;
    private TextView tv_my_task_failed;
    private TextView tv_my_task_underway;
    private View v_mennu_underline;
    private PopupWindow popupWindow;
    //data
    private MyTaskListAdapter adapter;
    /**
     * These values are sent as the "type" parameter. The same numbers 0, 1 and 2 are also used for
     * today_success, where the all-tasks popup item and every tab switch set 2.
     */
    private final int MY_TASK_UNDER_WAY = 0;
    private final int MY_TASK_COMPLETED = 1;
    private final int MY_TASK_FAILED = 2;
    /**
     * Starts at 2, the value the all-tasks popup item sets, so the first load asks for all
     * under-way tasks.
     */
    private int today_success = MY_TASK_FAILED;
    private int type = MY_TASK_UNDER_WAY;
    /**
     * Zero-based page index sent as page_num. Pull-up increments it, and a failed request steps it
     * back down, never below 0.
     */
    private int page = 0;
    /**
     * This list is shared with the adapter through setDataArray. The response handler may replace
     * it with the server's list, so code must re-read the field rather than keep an old reference.
     */
    private List<MyTaskBean.MyTaskDetailedBean> mtb = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        initViews();//初始化数据
    }
    private void initViews(){
        setTitleWithBack(R.string.user_center_my_task);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_my_task);
        ll_my_task_underway = (LinearLayout) findViewById(R.id.ll_my_task_underway);
        tv_my_task_completed = (TextView) findViewById(R.id.tv_my_task_completed);
        tv_my_task_failed = (TextView) findViewById(R.id.tv_my_task_failed);
        v_mennu_underline = findViewById(R.id.v_mennu_underline);
        tv_my_task_underway = (TextView)findViewById(R.id.tv_my_task_underway);
        ll_my_task_underway.setOnClickListener(this);
        tv_my_task_completed.setOnClickListener(this);
        tv_my_task_failed.setOnClickListener(this);
        adapter = new MyTaskListAdapter(MyTaskActivity.this);
        mPullRefreshListView.setAdapter(adapter);
        mtb = new ArrayList<MyTaskBean.MyTaskDetailedBean>();
        initPopupWindow();//初始化弹出菜单

        // Mode.BOTH below enables both directions: pull-down restarts from page 0 and pull-up asks
        // for the next page. getDataByWeb only queues the request, so the notifyDataSetChanged
        // calls here run before new data arrives. The response handler later passes the result to
        // the adapter through setDataArray.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0 ;
                getDataByWeb(page);
                if(mtb.size()>0){
                    MyTaskActivity.this.adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after pages 0 and 1 have loaded, page becomes 2. If that request fails,
                // the error listener sets it back to 1.
                page++;
                getDataByWeb(page);
                if(mtb.size()>0){
                    MyTaskActivity.this.adapter.notifyDataSetChanged();
                }
            }

        });
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        //Set ListView
        actualListView = mPullRefreshListView.getRefreshableView();
        // The first load uses page 0, the under-way type and today_success 2.
        getDataByWeb(page);
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is position - 1, so list position 1 maps to the adapter's
                // first item. The chosen bean is passed as the "TaskSchedule" extra.
                MyTaskBean.MyTaskDetailedBean xmtb = adapter.getDataArray().get(position-1);
                LogUtils.e(mtb.size()+"position"+position);
                Intent intent = new Intent(MyTaskActivity.this,TaskScheduleActivity.class);
                intent.putExtra("TaskSchedule",xmtb);
                // Request code 100 is matched in onActivityResult to trigger a reload.
                startActivityForResult(intent,100);
            }
        });
    }

    /**
     * Builds the under-way drop-down: three text options separated by thin dividers, followed by a
     * half-transparent black filler that dismisses the popup when tapped. Each option resets mtb
     * and page, sets its today_success value and reloads. It then marks itself red and the others
     * normal, and copies its label onto the under-way tab.
     */
    private void initPopupWindow(){
        LinearLayout layout  = new LinearLayout(this);
        //设置布局大小，背景颜色
        final Resources res = getResources();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final TextView textView1 = new TextView(this);
        textView1.setText(R.string.all_mytask);
        textView1.setLayoutParams(params);
        textView1.setGravity(Gravity.CENTER);
        textView1.setBackgroundColor(Color.WHITE);
        textView1.setPadding(0, (int)res.getDimension(R.dimen.view_normal_margin), 0
                , (int)res.getDimension(R.dimen.view_normal_margin));
        textView1.setTextColor(getResources().getColor(R.color.text_red));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.normal_text_size));
        layout.addView(textView1);
        View line1 = new View(this);
        line1.setBackgroundColor(res.getColor(R.color.text_shallowest));
        line1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                ,(int)res.getDimension(R.dimen.divider_height)));
        layout.addView(line1);
        // Setting the orientation after adding children still applies, because it is only read at
        // layout time.
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView textView2 = new TextView(this);
        textView2.setText(R.string.todayhavecompled_mytask);
        textView2.setLayoutParams(params);
        textView2.setGravity(Gravity.CENTER);
        textView2.setBackgroundColor(Color.WHITE);
        textView2.setPadding(0, (int)res.getDimension(R.dimen.view_normal_margin), 0
                , (int)res.getDimension(R.dimen.view_normal_margin));
        textView2.setTextColor(getResources().getColor(R.color.text_normal));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.normal_text_size));
        layout.addView(textView2);
        View line2 = new View(this);
        line2.setBackgroundColor(res.getColor(R.color.text_shallowest));
        line2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                ,(int)res.getDimension(R.dimen.divider_height)));
        layout.addView(line2);
        final TextView textView3 = new TextView(this);
        textView3.setText(R.string.todayiscompling_mytask);
        textView3.setLayoutParams(params);
        textView3.setGravity(Gravity.CENTER);
        textView3.setBackgroundColor(Color.WHITE);
        textView3.setPadding(0, (int)res.getDimension(R.dimen.view_normal_margin), 0
                , (int)res.getDimension(R.dimen.view_normal_margin));
        textView3.setTextColor(getResources().getColor(R.color.text_normal));
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.normal_text_size));
        layout.addView(textView3);
        LinearLayout transparentLayout  = new LinearLayout(this);
        transparentLayout.setBackgroundColor(res.getColor(R.color.black));
        transparentLayout.setAlpha(0.5f);
        // Height 0 with weight 1 makes this filler take all the height left below the options in
        // the full-screen popup.
        transparentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        layout.addView(transparentLayout);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 mtb = new ArrayList<MyTaskBean.MyTaskDetailedBean>();
                 // The all-tasks option sends today_success 2.
                 today_success = 2;
                 page = 0;
                 getDataByWeb(page);
                textView1.setTextColor(res.getColor(R.color.text_red));
                textView2.setTextColor(res.getColor(R.color.text_normal));
                textView3.setTextColor(res.getColor(R.color.text_normal));
                tv_my_task_underway.setText(R.string.all_mytask);
                popupWindow.dismiss();
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 mtb = new ArrayList<MyTaskBean.MyTaskDetailedBean>();
                 // The second option sends today_success 1.
                 today_success = 1;
                 page = 0;
                 getDataByWeb(page);
                textView1.setTextColor(res.getColor(R.color.text_normal));
                textView2.setTextColor(res.getColor(R.color.text_red));
                textView3.setTextColor(res.getColor(R.color.text_normal));
                tv_my_task_underway.setText(R.string.todayhavecompled_mytask);
                popupWindow.dismiss();
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 mtb = new ArrayList<MyTaskBean.MyTaskDetailedBean>();
                 // The third option sends today_success 0.
                 today_success = 0;
                 page = 0;
                 getDataByWeb(page);
                textView1.setTextColor(res.getColor(R.color.text_normal));
                textView2.setTextColor(res.getColor(R.color.text_normal));
                textView3.setTextColor(res.getColor(R.color.text_red));
                tv_my_task_underway.setText(R.string.todayiscompling_mytask);
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(layout,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // However the popup closes (an option, the filler, an outside touch or the back key), the
        // tab arrow is reset to point down. onClick sets it to point up when opening.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_my_task_underway.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        res.getDrawable(R.drawable.icon_red_arrow_bottom),
                        null);
            }
        });
        // A background drawable plus outside-touchable and focusable lets the platform dismiss the
        // popup on outside touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }
   /**
    * Posts a request for one page of tasks under the current filters and shows a progress dialog
    * until either listener runs. The page argument shadows the field, so the request and its
    * callbacks use the value passed in. type and today_success are read from the fields only when
    * Volley builds the request body.
    */
   private void getDataByWeb(final int page) {
       final RequestQueue requestQueue = VolleyUtil.getQueue(this);
       BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
               new BaseResponseListener() {
                   @Override
                   public void onResponse(String s) {
                       super.onResponse(s);
                       dismissProgressDialog();
                       mPullRefreshListView.onRefreshComplete();

                       // Local parsed response. The shadowed field is reached as
                       // MyTaskActivity.this.mtb.
                       MyTaskBean mtb;
                       try {
                           Gson gson = new Gson();
                           mtb = gson.fromJson(s, MyTaskBean.class);
                           if (mtb.getRet() == 200) {
                               // Page 0 replaces the list with the server's content, or with an
                               // empty list if the content is null, and scrolls to the top. Later
                               // pages append to the current list.
                               if(page == 0) {
                                   MyTaskActivity.this.mtb.clear();
                                   MyTaskActivity.this.mtb = mtb.getData().getContent();
                                   if(MyTaskActivity.this.mtb == null) {
                                       MyTaskActivity.this.mtb = new ArrayList<MyTaskBean.MyTaskDetailedBean>();
                                   }
                                   MyTaskActivity.this.adapter.setDataArray(MyTaskActivity.this.mtb);
                                   if(MyTaskActivity.this.mtb != null && MyTaskActivity.this.mtb.size() > 0) {
                                       MyTaskActivity.this.mPullRefreshListView.setSelection(0);
                                   }
                               } else {
                                   if(MyTaskActivity.this.mtb == null) {
                                       MyTaskActivity.this.mtb = new ArrayList<MyTaskBean.MyTaskDetailedBean>();
                                   }
                                   // Appending keeps earlier pages: 10 items from page 0 plus 10
                                   // from page 1 gives 20 rows.
                                   MyTaskActivity.this.mtb.addAll(mtb.getData().getContent());
                                   MyTaskActivity.this.adapter.setDataArray(MyTaskActivity.this.mtb);
                               }
                               LogUtils.i("tb list is " + MyTaskActivity.this.mtb.size());
                           } else if(mtb.getRet() == 420 && page == 0) {
                               //暂无数据
                               MyTaskActivity.this.mtb.clear();
                               // Reached for ret 420 on page 0: the emptied list is pushed to the
                               // adapter and a no-result toast is shown. A 420 on a later page
                               // reaches the generic branch below and shows the server's message
                               // instead.
                               MyTaskActivity.this.adapter.setDataArray(MyTaskActivity.this.mtb);
                               ToastUtil.showToast(MyTaskActivity.this, getString(R.string.no_result_found));
                           } else {
                               // Any other ret code shows the server's msg, or an empty toast text
                               // when msg is null.
                               ToastUtil.showToast(UtilFunction.getInstance().getContext()
                                       , mtb.getMsg() == null ? "" : mtb.getMsg());
                           }
                       } catch (Exception e) {
                           // A parse or handling exception is only printed, and the list stays as
                           // it was.
                           e.printStackTrace();
                       }
                   }
               }
               , new BaseErrorListener() {
           @Override
           public void onErrorResponse(VolleyError volleyError) {
               super.onErrorResponse(volleyError);
               dismissProgressDialog();
               // Undoes a pull-up increment so the same page is asked for next time: page 3
               // becomes 2, while 0 stays 0. This writes the field, not the shadowing parameter.
               MyTaskActivity.this.page = MyTaskActivity.this.page - 1 < 0 ? 0 : MyTaskActivity.this.page - 1;
               mPullRefreshListView.onRefreshComplete();
           }
       }, this) {
           @Override
           protected Map<String, String> getParams() throws AuthFailureError {

               // Starts from the base class's map and adds the service name, the filters, the page
               // and a fixed page size of 10.
               Map<String, String> map = super.getParams();
               map.put("service", "Usertask.Index");
               map.put("type", String.valueOf(type));
               map.put("today_success", String.valueOf(today_success));
               map.put("page_num", String.valueOf(page));
               map.put("page_size", "10");

               LogUtils.e("today_success--" + String.valueOf(today_success));
               LogUtils.e("type--" + String.valueOf(type));
               LogUtils.e("page_num--" + String.valueOf(page));
               //加入签名字段
               map.put("token", UtilFunction.getInstance().calParamsMD5(map));

               // The token was computed from the map holding every other entry. An entry added
               // after calParamsMD5 would not be part of its input.
               return map;
           }
       };
       // Both the success and the error listener dismiss this dialog.
       showProgressDialog(null);
       requestQueue.add(stringRequest);
   }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("MyTaskActivity  requestCode " + requestCode + " resultCode " + resultCode);
        // 100 is the request code from the row click. A result of 200 from TaskScheduleActivity
        // reloads from page 0 with the current filters.
        if(requestCode == 100 && resultCode == 200){
            page = 0;
            getDataByWeb(page);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_my_task_underway:
                // Tapping the under-way tab while it is already active opens the sub-filter popup.
                // From another tab, it switches back to under way with today_success 2 and the
                // all-tasks label.
                if(type == MY_TASK_UNDER_WAY){
                    //执行弹出菜单
                    popupWindow.showAsDropDown(v_mennu_underline);
                    //设置下拉状态
                    tv_my_task_underway.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            getResources().getDrawable(R.drawable.icon_red_arrow_top),
                            null);
                }else{
                    tv_my_task_underway.setTextColor(getResources().getColor(R.color.text_red));
                    tv_my_task_completed.setTextColor(getResources().getColor(R.color.text_normal));
                    tv_my_task_failed.setTextColor(getResources().getColor(R.color.text_normal));
                    tv_my_task_underway.setText(R.string.all_mytask);
                    mtb = new ArrayList<MyTaskBean.MyTaskDetailedBean>();
                    today_success = 2;
                    page = 0 ;
                    type = MY_TASK_UNDER_WAY;
                    getDataByWeb(page);
                }
              break;
            case R.id.tv_my_task_completed:
                // The completed and failed tabs always reset today_success to 2 and start again at
                // page 0.
                mtb = new ArrayList<MyTaskBean.MyTaskDetailedBean>();
                page = 0 ;
                tv_my_task_underway.setTextColor(getResources().getColor(R.color.text_normal));
                tv_my_task_completed.setTextColor(getResources().getColor(R.color.text_red));
                tv_my_task_failed.setTextColor(getResources().getColor(R.color.text_normal));
                type = MY_TASK_COMPLETED;
                today_success = 2;
                getDataByWeb(page);
             break;
            case R.id.tv_my_task_failed:
                mtb = new ArrayList<MyTaskBean.MyTaskDetailedBean>();
                page = 0 ;
                tv_my_task_underway.setTextColor(getResources().getColor(R.color.text_normal));
                tv_my_task_completed.setTextColor(getResources().getColor(R.color.text_normal));
                tv_my_task_failed.setTextColor(getResources().getColor(R.color.text_red));
                type = MY_TASK_FAILED;
                today_success = 2;
                getDataByWeb(page);
            break;
        }

    }
}
