/*
 * Shows a paged list of a group's members and, when the signed-in user is the group's boss, lets
 * them remove a member. Pull-down and pull-up gestures set the page and call initData_activity,
 * which posts a form request; the response fills the shared cld list that the inner adapter
 * renders. A member's remove control sends a second request, and on success the member list is
 * loaded again. The page field and the cld list are shared by the gesture handlers, the request
 * parameters, the response handler and the adapter.
 */
package com.pellelix.hzb.rong.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.pellelix.hzb.bean.GroupDetailBean;
import com.pellelix.hzb.bean.QuitDismisBean;
import com.pellelix.hzb.event.RongUpdateEvent;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Expects a "TargetId" string extra naming the group; it is sent as group_id in both the
 * member-list and the removal requests.
 */
public class PackMemberActivity extends BaseActivity {

    private PullToRefreshListView mPullRefreshListView;
    /**
     * One-based page of the member list. The pull gestures change it and the error handler steps
     * it back; getParams reads it when Volley asks for the request body.
     */
    private int page = 1;
    private String TargetId;
    private PackMemberAdpter pmAdpter;
    /**
     * The same list object is handed to the adapter through setDataArray, so clearing or appending
     * here changes what the adapter shows once it is notified.
     */
    private List<GroupDetailBean.DataBean.ContentBean.ChildIserBean> cld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_friends);
        initView();
    }

    /**
     * Reads the group id, wires the pull gestures and item clicks, and starts the first load; the
     * adapter is created later, in the first successful response.
     */
    private void initView() {
        Intent intent = getIntent();
        TargetId = intent.getStringExtra("TargetId");
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_pack_number);
        cld = new ArrayList<>();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts at page 1, so the response clears cld and refills it
                // instead of appending.
                page = 1;
                initData_activity();
                // The request runs asynchronously, so cld still holds the old rows here; the
                // response handler notifies again after cld is updated.
                if (cld.size() > 0) {
                    pmAdpter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up asks for the next page; if that request fails, the error handler
                // steps page back by one.
                page++;
                initData_activity();
                if (cld.size() > 1) {
                    pmAdpter.notifyDataSetChanged();
                }
            }
        });
        // BOTH turns on the pull-down and pull-up gestures together.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        initData_activity();
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Click positions run one ahead of the cld index, so position - 1 selects the
                // tapped member. The avatar Uri is left null when the member has no head image,
                // and the UserInfo goes to the profile screen as the "userinfo" extra.
                UserInfo userInfo = new UserInfo(cld.get(position - 1).getUser_id(), cld.get(position - 1).getUser_name(), cld.get(position - 1).getHead_img() != null ? Uri.parse(cld.get(position - 1).getHead_img()) : null);
                Intent intent = new Intent(PackMemberActivity.this, PersonalProfileActivity.class);
                intent.putExtra("userinfo", userInfo);
                startActivity(intent);
            }
        });
    }


    /**
     * 初始化接口
     */

    private void initData_activity() {
        // Loads the member page set by page. A non-empty body is parsed as GroupDetailBean; a ret
        // of 200 updates the title, the adapter and cld, and any other ret shows the server
        // message.
        BaseStringRequest mContractActivitysRequest = new BaseStringRequest(Request.Method.POST,
                "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        LogUtils.e("initData" + s);
                        dismissProgressDialog();
                        // Ends the pull indicator whichever gesture started the request.
                        mPullRefreshListView.onRefreshComplete();
                        if (null != s && !s.isEmpty()) {
                            try {
                                Gson gson = new Gson();
                                GroupDetailBean gdb = gson.fromJson(s, GroupDetailBean.class);
                                if (gdb.getRet() == 200) {
                                    String User_id = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "User_id");
                                    // True only when the stored "User_id" matches the group's boss
                                    // id; this flag decides whether the remove control is shown in
                                    // every row.
                                    Boolean aBoolean = User_id.equals(gdb.getData().getContent().getBoss_user_id());
                                    // A new adapter is set on the list only the first time or when
                                    // the boss flag differs from the current adapter's seen value,
                                    // so ordinary page loads keep the existing adapter.
                                    if (pmAdpter == null || !aBoolean.equals(pmAdpter.seen)) {
                                        if (aBoolean) {
                                            pmAdpter = new PackMemberAdpter(PackMemberActivity.this, true);
                                        } else {
                                            pmAdpter = new PackMemberAdpter(PackMemberActivity.this, false);
                                        }
                                        mPullRefreshListView.setAdapter(pmAdpter);
                                    }
                                    // The title shows the total member count from the server, for
                                    // example "(12)" after the group-member label for twelve
                                    // members.
                                    setTitleWithBack(getResources().getString(R.string.all_group_member) + "(" + gdb.getData().getContent().getAll_user_num() + ")");
                                    // Later pages are appended and page 1 replaces the list. With
                                    // a page size of 50, loading page 2 after page 1 leaves up to
                                    // 100 rows in cld.
                                    if (page > 1) {
                                        cld.addAll(gdb.getData().getContent().getChildIser());
                                        pmAdpter.setDataArray(cld);
                                    } else {
                                        cld.clear();
                                        cld.addAll(gdb.getData().getContent().getChildIser());
                                        pmAdpter.setDataArray(cld);
                                    }
                                    pmAdpter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showToast(PackMemberActivity.this, gdb.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs for every non-empty response, including a ret other than
                                // 200 or a parse exception, and posts an update event tagged 10007
                                // that carries the group id.
                                RongUpdateEvent mEvent = new RongUpdateEvent();
                                mEvent.setTag(10007);
                                mEvent.setObject(TargetId);
                                EventBus.getDefault().post(mEvent);
                            }
                            dismissProgressDialog();
                        } else {
                            ToastUtil.showToast(PackMemberActivity.this, PackMemberActivity.this.getString(R.string.data_error));
                        }

                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                        // Rolls page back so the next pull-up asks for the same page again; for
                        // example, a failed page 3 returns page to 2. A failure at page 1 leaves
                        // page at 0, and the next pull-up then asks for page 1.
                        page = ((page - 1) < 0)? 0 : (page - 1);
                        mPullRefreshListView.onRefreshComplete();
                    }
                },
                this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                BaseParamsMap mParamsWithSaveType = new BaseParamsMap();
                mParamsWithSaveType.put("service", "UserRongyun.GroupDesc");
                mParamsWithSaveType.put("group_id", TargetId);
                mParamsWithSaveType.put("page_now", "" + page);
                mParamsWithSaveType.put("page_size", "50");
                // The token is added last, so the map passed to calParamsMD5 holds service,
                // group_id, page_now and page_size but no token yet.
                mParamsWithSaveType.put("token", UtilFunction.getInstance().calParamsMD5(mParamsWithSaveType));
                return mParamsWithSaveType;
            }
        };
        // The progress dialog is dismissed in both listeners, so it closes whether the request
        // succeeds or fails.
        showProgressDialog("");
        mContractActivitysRequest.setTag(this);
        VolleyUtil.getQueue(this).add(mContractActivitysRequest);
    }

    /**
     * Renders one row per member with an avatar, a name and a remove control. The remove control
     * is only shown when seen is true.
     */
    public class PackMemberAdpter extends BaseAdapter {
        private Context mContext;
        private List<GroupDetailBean.DataBean.ContentBean.ChildIserBean> dataArray;
        /**
         * Fixed at construction to the boss flag; the activity compares it with each response's
         * flag to decide whether it must build a new adapter.
         */
        private Boolean seen;

        public PackMemberAdpter(Context content, Boolean seen) {
            this.mContext = content;
            this.seen = seen;
        }

        /**
         * Creates an empty list on first use, so getCount returns 0 and the list shows no rows
         * before any data is set.
         */
        public List<GroupDetailBean.DataBean.ContentBean.ChildIserBean> getDataArray() {
            if (null == dataArray) {
                dataArray = new ArrayList<>();
            }
            return dataArray;
        }

        public void setDataArray(List<GroupDetailBean.DataBean.ContentBean.ChildIserBean> data) {
            dataArray = data;
        }

        @Override
        public int getCount() {
            return getDataArray().size();
        }

        @Override
        public Object getItem(int position) {
            return getDataArray().get(position);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when there is no recycled view; a recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pack_member, null);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.ItemImage_pm);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.ItemText_pm);
                viewHolder.td = (TextView) convertView.findViewById(R.id.ItemText_delect);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            DisplayImageOptions mDisplayRectangleOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.rectangle_default_loadding_image)
                    .showImageOnFail(R.drawable.rectangle_default_loaderror_image)
                    .build();
            // Loads the member's head image into the row, caching it in memory and on disk.
            // Placeholder images are shown while it loads and if loading fails.
            ImageLoader.getInstance().displayImage(getDataArray().get(position).getHead_img(), viewHolder.iv, mDisplayRectangleOptions);
            viewHolder.tv.setText(getDataArray().get(position).getUser_name());
            // The click listener is set again on every bind, because a recycled row must send the
            // user id of its current position and not of the row it last showed.
            if (seen) {
                viewHolder.td.setVisibility(View.VISIBLE);
                viewHolder.td.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData(getDataArray().get(position).getUser_id());
                    }
                });
            } else {
                // INVISIBLE hides the control but keeps its space, so rows line up the same way
                // for members and for the boss.
                viewHolder.td.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Sends the removal of member t_id from the group. A ret of 200 shows the server's
         * description and reloads the member list through initData_activity.
         */
        private void initData(final String t_id) {
            BaseStringRequest mContractActivitysRequest = new BaseStringRequest(Request.Method.POST,
                    "http://api.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String s) {
                            super.onResponse(s);
                            LogUtils.e("initData" + s);
                            dismissProgressDialog();
                            mPullRefreshListView.onRefreshComplete();
                            if (null != s && !s.isEmpty()) {
                                try {
                                    Gson gson = new Gson();
                                    QuitDismisBean gdb = gson.fromJson(s, QuitDismisBean.class);
                                    if (gdb.getRet() == 200) {
                                        ToastUtil.showToast(gdb.getData().getContent().getDesc());
                                        // The reload uses the current page value: at page 1 cld is
                                        // cleared and refilled, while at a higher page the
                                        // returned rows are appended to cld.
                                        initData_activity();
                                    } else {
                                        ToastUtil.showToast(PackMemberActivity.this, gdb.getMsg());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dismissProgressDialog();
                            } else {
                                ToastUtil.showToast(PackMemberActivity.this, PackMemberActivity.this.getString(R.string.data_error));
                            }

                        }
                    },
                    new BaseErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            super.onErrorResponse(volleyError);
                            dismissProgressDialog();
                            mPullRefreshListView.onRefreshComplete();
                        }
                    },
                    this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    BaseParamsMap mParamsWithSaveType = new BaseParamsMap();
                    mParamsWithSaveType.put("service", "UserRongyun.GroupBack");
                    mParamsWithSaveType.put("group_id", TargetId);
                    mParamsWithSaveType.put("f_user_id", t_id);
                    // The token is again added after the other fields (service, group_id and
                    // f_user_id), so the map passed to calParamsMD5 does not yet contain it.
                    mParamsWithSaveType.put("token", UtilFunction.getInstance().calParamsMD5(mParamsWithSaveType));
                    return mParamsWithSaveType;
                }
            };
            showProgressDialog("");
            mContractActivitysRequest.setTag(this);
            VolleyUtil.getQueue(null).add(mContractActivitysRequest);
        }

        /**
         * Holds the three views of a row, so a recycled row skips the findViewById lookups.
         */
        private class ViewHolder {
            ImageView iv;
            TextView tv;
            TextView td;
        }
    }
}
