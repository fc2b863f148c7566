/*
 * Shows the user's blacklist fetched from the server and lets the user remove someone from it.
 * initView builds the pull-to-refresh list and its adapter, and onResume calls initData, so the
 * list loads each time the screen comes to the front. On success initData fills blbLIst, which the
 * adapter then holds as its own data list. Each row's remove button calls delBlackListFriends for
 * the server side and removes the user from the IM client's blacklist at the same moment. A
 * successful server reply resets page to 1 and reloads the whole list, and tapping a row opens
 * that person's profile.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pellelix.hzb.bean.BlackListBean;
import com.pellelix.hzb.bean.QuitDismisBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlackListActivity extends BaseActivity {

    private LinearLayout nodatalayout;
    private FrameLayout listview_layout;
    private PullToRefreshListView mPullRefreshListView;
    private BlackListAdpter blAdpter;
    /**
     * Backing list shared with the adapter through setDataArray, so changes made here show up
     * after notifyDataSetChanged.
     */
    private List<BlackListBean.Content> blbLIst;
    /**
     * In initData's response, decides between replacing the rows (1 or less) and appending to them
     * (above 1). initData does not send it and always asks for page 1.
     */
    private int           page     = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initView();
    }

    private void initView(){
        setTitleWithBack(getResources().getString(R.string.all_black_list));
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_black_list);
        nodatalayout = (LinearLayout) findViewById(R.id.nodatalayout);
        listview_layout =(FrameLayout) findViewById(R.id.listview_layout);
        //初始化数据
        blbLIst = new ArrayList<>();
        blAdpter = new BlackListAdpter(this);
        mPullRefreshListView.setAdapter(blAdpter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets page to 1 so the response replaces the list. initData only
                // queues the request, so this notify redraws the current data, not the new reply.
                page = 1;
                initData();
                if (blbLIst.size() > 0) {
                    blAdpter.notifyDataSetChanged();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // page is left as it is here, and initData always requests page 1 with up to 9999
                // rows, so a pull-up fetches the same list again.
                initData();
                if (blbLIst.size() > 1) {
                    blAdpter.notifyDataSetChanged();
                }


            }

        });

        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 maps the list position to a blbLIst index, treating position 1 as
                // the first entry, which matches a list with one header row above the data. A
                // missing head_img gives a UserInfo with a null portrait Uri instead of parsing
                // null.
                UserInfo userInfo = new UserInfo(blbLIst.get(position - 1).getUser_id(), blbLIst.get(position - 1).getUser_name(), blbLIst.get(position - 1).getHead_img() != null ? Uri.parse(blbLIst.get(position - 1).getHead_img()) : null);
                Intent intent = new Intent(BlackListActivity.this, PersonalProfileActivity.class);
                intent.putExtra("userinfo", userInfo);
                startActivity(intent);
            }
        });

    }

    /**
     * Fetches the whole blacklist in one request and updates the screen from the reply. It returns
     * at once, and the listeners below run when Volley delivers the result.
     */
    private void initData(){
        BaseStringRequest mCanclePayReq = new BaseStringRequest(
                Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        LogUtils.e("initData"+s);
                        dismissProgressDialog();
                        mPullRefreshListView.onRefreshComplete();
                        if (s != null && !s.isEmpty()) {
                            try {
                                Gson gson = new Gson();
                                BlackListBean blBeanData = gson.fromJson(s, BlackListBean.class);

                                // ret 200 means success: the empty-state view is hidden and the
                                // list is shown.
                                if (blBeanData.getRet() == 200) {
                                    nodatalayout.setVisibility(View.GONE);
                                    listview_layout.setVisibility(View.VISIBLE);
                                    mPullRefreshListView.setVisibility(View.VISIBLE);

                                    // With page 1 or below, the old rows are cleared first, so a
                                    // reload replaces rather than duplicates them. The same
                                    // blbLIst object is handed to the adapter in both branches.
                                    if (page > 1) {
                                            blbLIst.addAll(blBeanData.getData().getContent());
                                            blAdpter.setDataArray(blbLIst);
                                    } else {
                                        blbLIst.clear();
                                        blbLIst.addAll(blBeanData.getData().getContent());
                                        blAdpter.setDataArray(blbLIst);
                                    }
                                    blAdpter.notifyDataSetChanged();

                                } else {
                                    // Only a 420 on the first page (page 1 or below) switches to
                                    // the empty-state view. Any other non-200 code keeps the
                                    // current list, and every non-200 reply shows the server's msg
                                    // as a toast.
                                    if (page <= 1 && blBeanData.getRet() == 420) {
                                        nodatalayout.setVisibility(View.VISIBLE);
                                        listview_layout.setVisibility(View.GONE);
                                        mPullRefreshListView.setVisibility(View.GONE);

                                    }
                                    ToastUtil.showToast(BlackListActivity.this, blBeanData.getMsg());
                                }

                            } catch (Exception mE) {
                                // A reply Gson cannot parse, or one missing the fields read above,
                                // ends here with the generic data error toast.
                                mE.printStackTrace();
                                ToastUtil.showToast(BlackListActivity.this,
                                        getString(R.string.data_error));
                            }

                            dismissProgressDialog();
                        } else {
                            ToastUtil.showToast(BlackListActivity.this,
                                    getString(R.string.data_error));
                        }

                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                        // Steps page back by one but not below 0: 1 becomes 0 and 0 stays 0, which
                        // still counts as the first page in the response branches.
                        page = page - 1 < 0 ? 0 : page - 1;
                        mPullRefreshListView.onRefreshComplete();

                    }
                }, BlackListActivity.this) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                BaseParamsMap mParams = new BaseParamsMap();
                // The service value picks the server operation. page_now is fixed at 1 and
                // page_size at 9999, so up to 9999 entries arrive in one reply.
                mParams.put("service", "UserRongyun.Frindsblacklist");
                mParams.put("page_now", "1");
                mParams.put("page_size", "9999");
                // The map passed to calParamsMD5 holds the three entries above; the token itself
                // is put only after that call.
                mParams.put("token", UtilFunction.getInstance().calParamsMD5(mParams));

                return mParams;
            }
        };

        showProgressDialog("");
        mCanclePayReq.setTag(this);
        VolleyUtil.getQueue(this).add(mCanclePayReq);

    }
    /**
     * Asks the server to remove user_id from the blacklist. On a 200 reply it shows the server's
     * description as a toast, resets page to 1 and calls initData so the list is rebuilt from the
     * server; the row is not removed locally before that reload.
     */
    private void delBlackListFriends(final String user_id){


        BaseStringRequest mCanclePayReq = new BaseStringRequest(
                Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        LogUtils.e("initData"+s);
                        dismissProgressDialog();
                        mPullRefreshListView.onRefreshComplete();
                        if (s != null && !s.isEmpty()) {
                            try {
                                Gson gson = new Gson();
                                QuitDismisBean blBeanData = gson.fromJson(s, QuitDismisBean.class);

                                if (blBeanData.getRet() == 200) {
                                    ToastUtil.showToast(blBeanData.getData().getContent().getDesc());
                                    page=1;
                                    initData();
                                } else {

                                    ToastUtil.showToast(BlackListActivity.this, blBeanData.getMsg());
                                }

                            } catch (Exception mE) {
                                // A parse failure here is only printed; no toast is shown for it.
                                mE.printStackTrace();
                            }

                            dismissProgressDialog();
                        } else {
                            ToastUtil.showToast(BlackListActivity.this,
                                    getString(R.string.data_error));
                        }

                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                        page = page - 1 < 0 ? 0 : page - 1;
                        mPullRefreshListView.onRefreshComplete();

                    }
                }, BlackListActivity.this) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> mParams = new BaseParamsMap();
                mParams.put("service", "UserRongyun.FrindsblacklistDel");
                // Unlike initData, this request sends the current page value and no page_size,
                // next to the id of the user to remove.
                mParams.put("page_now", page+"");
                mParams.put("f_user_id", user_id);

                mParams.put("token", UtilFunction.getInstance().calParamsMD5(mParams));

                return mParams;
            }
        };

        showProgressDialog("");
        mCanclePayReq.setTag(this);
        VolleyUtil.getQueue(this).add(mCanclePayReq);

    }
    /**
     * Loading here rather than in onCreate means the list is fetched on first start and again
     * whenever the screen is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Adapter over the blacklist entries. Its list is whatever setDataArray last received, which
     * is blbLIst after any successful load.
     */
    public class BlackListAdpter extends BaseAdapter{
        private List<BlackListBean.Content> dataArray;

        /**
         * Creates an empty list on first use, so before any data is set getCount returns 0 instead
         * of failing.
         */
        public List<BlackListBean.Content> getDataArray() {
            if (dataArray==null) {
                dataArray = new ArrayList<>();
            }
            return dataArray;
        }

        public void setDataArray(List<BlackListBean.Content> dataArray) {
            this.dataArray = dataArray;
        }
        private  Context mContext;

        public BlackListAdpter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return getDataArray().size();
        }

        @Override
        public Object getItem(int position) {
            return getDataArray().get(position);
        }

        /**
         * Row ids are just the positions, so they shift when the list changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            LogUtils.i("adapter data size is " + getCount());
        }

        /**
         * Inflates a row only when no recycled view is given, and keeps its child views in a
         * ViewHolder stored as the tag so recycled rows skip findViewById. Any exception while
         * filling the row is printed and the row is returned as it is.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView==null){
                holder=new ViewHolder();
                convertView=LayoutInflater.from(mContext).inflate(R.layout.item_black_list,null);
                holder.iv=(ImageView)convertView.findViewById(R.id.iv_bankitem_banklogo);
                holder.tv=(TextView) convertView.findViewById(R.id.tv_bankitem_bank_name);
                holder.td= (TextView) convertView.findViewById(R.id.tv_money_detail_recordstate);

                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }

            try {
                // Image options are built anew for each row: images are cached in memory and on
                // disk, decoded as RGB_565 and subsampled by an integer factor, with placeholders
                // while loading and on failure.
                com.nostra13.universalimageloader.core.DisplayImageOptions rectangleOption = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageOnLoading(R.drawable.rectangle_default_loadding_image)
                        .showImageOnFail(R.drawable.rectangle_default_loaderror_image).build();
                ImageLoader.getInstance().displayImage(getDataArray().get(position).getHead_img(), holder.iv, rectangleOption);
                holder.tv.setText(getDataArray().get(position).getUser_name());
                holder.td.setVisibility(View.VISIBLE);
                // The listener captures this row's position, so a tap removes the entry at that
                // index in the current list. Server removal and the IM client's own blacklist
                // removal start together, the latter with no callback.
                holder.td.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delBlackListFriends(getDataArray().get(position).getUser_id());
                        RongIM.getInstance().removeFromBlacklist(getDataArray().get(position).getUser_id(), null);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private  class  ViewHolder{
            ImageView iv;
            TextView tv;
            TextView td;
        }
    }
}
