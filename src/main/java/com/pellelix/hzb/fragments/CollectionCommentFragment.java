/*
 * Shows the comment section of one item: a count line, a paged list of comments and a write
 * button. initViews reads the item id from the arguments and starts two independent requests, one
 * for page 1 of the list and one for the count. pageNum is shared by the click handler and the
 * list callbacks: it is raised before a load-more request and lowered when that request fails.
 * Writing a comment needs login, and a successful return from the comment screen reloads page 1
 * and the count.
 */
package com.pellelix.hzb.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.TaskCommentActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.adapters.TaskCommentAdapter;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.TaskCommentBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionCommentFragment extends BaseFragment {
    private TaskCommentAdapter adapter;
    private TextView commentNum;
    private TextView addComment;
    private View contentView;
    private LinearLayout pageContent;
    private TextView reLoadData;
    private LinearLayout commentListView;

    /**
     * Item id taken from the arguments and sent as goods_id by both requests.
     */
    private String collectionID;
    /**
     * Last page requested; starts at 1 and is never lowered below 1.
     */
    private int pageNum = 1;
    private List<TaskCommentBean.MyCommentDetailedBean> commentList = new ArrayList<TaskCommentBean.MyCommentDetailedBean>();

    private TextView getMore;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_collection_comments, container, false);
        initViews();
        return contentView;
    }

    private void initViews() {
        reLoadData = (TextView) contentView.findViewById(R.id.tv_reload_data);
        pageContent = (LinearLayout) contentView.findViewById(R.id.ll_page_content);
        commentNum = (TextView) contentView.findViewById(R.id.tv_collection_comment_number);
        addComment = (TextView) contentView.findViewById(R.id.tv_collection_comment_write);
        commentListView = (LinearLayout) contentView.findViewById(R.id.ll_collection_comment_list);
        getMore = (TextView) contentView.findViewById(R.id.btn_collection_getmore);

        reLoadData.setOnClickListener(viewCliclListener);
        getMore.setOnClickListener(viewCliclListener);
        addComment.setOnClickListener(viewCliclListener);
        // Read before the first request is queued, because getParams uses collectionID when the
        // request is sent.
        collectionID = getArguments().getString("id");
        // The list and count requests run in parallel and update different views, so their order
        // does not matter.
        getServerData(pageNum);
        getCommentNum();
    }

    /**
     * Renders one page by inflating a row per comment into the LinearLayout instead of using an
     * adapter. Page 1 clears the old rows so a reload replaces the list; for example, page 2 adds
     * its rows after page 1's 20.
     */
    private void setData2ListView(List<TaskCommentBean.MyCommentDetailedBean> datas, int page) {
        if (page == 1) {
            commentListView.removeAllViews();
        }
        // Avatars fall back to the default head image for an empty URL, while loading and on
        // failure. RGB_565 and in-sample scaling keep the bitmaps small, and images are cached in
        // memory and on disk.
        DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_head_default).showImageOnLoading(R.drawable.user_head_default).showImageOnFail(R.drawable.user_head_default).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build();
        for (int i = 0; i < datas.size(); i++) {
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.taskdetail_item, null);
            ImageView iv = (CircleImageView) convertView.findViewById(R.id.img_td_img);
            TextView taskdetail_name = (TextView) convertView.findViewById(R.id.tv_td_name);
            TextView taskdetail_time = (TextView) convertView.findViewById(R.id.tv_td_time);
            TextView taskdetail_content = (TextView) convertView.findViewById(R.id.tv_td_content);
            String name = datas.get(i).getUser_name();
            // The name goes through Utils.protectionOfPrivacy, which writes into the TextView,
            // instead of being set directly.
            Utils.protectionOfPrivacy(taskdetail_name, name);
            LogUtils.d(datas.get(i).getUser_name());
            taskdetail_time.setText(datas.get(i).getAdd_time());
            taskdetail_content.setText(datas.get(i).getTask_content());
            ImageLoader.getInstance().displayImage(datas.get(i).getHead_img(), iv, mDisplayImageOptions);
            commentListView.addView(convertView);
        }
    }

    /**
     * Fetches one page of comments. The callbacks capture page, so each reply is handled with the
     * page it asked for even if pageNum has changed since.
     */
    private void getServerData(final int page) {
        //获取评论列表数据
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://service.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            TaskCommentBean tcb = new Gson().fromJson(response, TaskCommentBean.class);
                            if (tcb.getRet() == 200) {
                                reLoadData.setVisibility(View.GONE);
                                pageContent.setVisibility(View.VISIBLE);
                                setData2ListView(tcb.getData().getContent(), page);
                                LogUtils.d("commentList size is " + (tcb.getData().getContent() == null ? 0 : tcb.getData().getContent().size()));
                                // Load more is shown only for a full page that matches page_size:
                                // 20 items shows it, while 7 items or a null list hides it. When
                                // the total is an exact multiple of 20, the button still shows
                                // after the last page.
                                if (tcb.getData().getContent() != null && tcb.getData().getContent().size() == Integer.parseInt("20")) {
                                    getMore.setVisibility(View.VISIBLE);
                                } else {
                                    getMore.setVisibility(View.GONE);
                                }

                            } else {
                                // A failed load-more keeps the rows already shown and only toasts
                                // the server message. A failed first page swaps the content for
                                // the label.
                                if (page != 1) {
                                    //吐丝提示
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), tcb.getMsg() == null ? "" : tcb.getMsg());
                                } else {
                                    //提示错误消息
                                    if (tcb.getRet() != 420) {
                                        // On page 1, any code other than 420 makes the label an
                                        // enabled retry button.
                                        reLoadData.setVisibility(View.VISIBLE);
                                        reLoadData.setEnabled(true);
                                        pageContent.setVisibility(View.GONE);
                                        reLoadData.setText(getString(R.string.click_to_reget_data));
                                    } else {
                                        // On page 1, ret 420 is shown as "no comments", with the
                                        // label disabled so that tapping it cannot refetch.
                                        reLoadData.setVisibility(View.VISIBLE);
                                        reLoadData.setEnabled(false);
                                        pageContent.setVisibility(View.GONE);
                                        reLoadData.setText(getString(R.string.no_comments));
                                    }
                                }
                                // Undoes the load-more increment so the next tap asks for the same
                                // page again. For example, a failed page 3 sets pageNum to 2, and
                                // a failed page 1 leaves it at 1.
                                pageNum = pageNum - 1 >= 1 ? pageNum - 1 : 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // Request errors only change the view for page 1; a failed load-more leaves the
                // shown rows in place.
                if (page == 1) {
                    reLoadData.setVisibility(View.VISIBLE);
                    reLoadData.setEnabled(true);
                    pageContent.setVisibility(View.GONE);
                    reLoadData.setText(getString(R.string.click_to_reget_data));
                }
                pageNum = pageNum - 1 >= 1 ? pageNum - 1 : 1;
            }
        }, getActivity()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "ChipsComment.Index");
                map.put("goods_id", collectionID);
                map.put("page_num", String.valueOf(page));
                // Must stay equal to the 20 that the response handler compares with, or load more
                // would show or hide at the wrong times.
                map.put("page_size", "20");
                // Put last because it is computed from the map as filled so far.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(getActivity()).add(request);

    }

    private View.OnClickListener viewCliclListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_reload_data:
                    // Retry always restarts from page 1.
                    reLoadData.setVisibility(View.GONE);
                    pageNum = 1;
                    getServerData(pageNum);
                    break;
                case R.id.btn_collection_getmore:
                    // Raised before the request so getServerData asks for the next page; the
                    // callbacks lower it again if that request fails.
                    pageNum = pageNum + 1;
                    reLoadData.setText(getString(R.string.wait_for_loadding_data));
                    getServerData(pageNum);
                    break;
                case R.id.tv_collection_comment_write:
                    //发表评论
                    Intent intent = new Intent();
                    // A logged-in user opens TaskCommentActivity with type 1 and the item id,
                    // under request code 100, which onActivityResult checks. Anyone else is sent
                    // to the login fragment inside UserActivity with no result expected.
                    if(SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false)){
                        intent.setClass(getActivity(),TaskCommentActivity.class);
                        intent.putExtra("type",1);
                        intent.putExtra("intent_goodid",collectionID);
                        startActivityForResult(intent, 100);
                    }else{
                        intent.putExtra("fragmentName", UserLoginFragment.class.getName());
                        intent.setClass(getActivity(), UserActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //加载评论内容和评论数量
        if (requestCode == 100 && resultCode == 200) {
            // Reloads only for request code 100 with result code 200, compared literally rather
            // than with Activity.RESULT_OK (-1). Page 1 is fetched again and the count is
            // refreshed.
            pageNum = 1;
            getServerData(pageNum);
            getCommentNum();
        }
    }

    /**
     * Writes the total into comments_count, showing 0 when content is null. Errors and non-200
     * replies are ignored, so the label keeps its previous text.
     */
    private void getCommentNum() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://service.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            ContentTextBean ctb = new Gson().fromJson(response, ContentTextBean.class);
                            if (ctb.getRet() == 200) {
                                commentNum.setText(getString(R.string.comments_count, ctb.getData().getContent() == null?"0":ctb.getData().getContent()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }, getActivity()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "ChipsComment.CountNum");
                map.put("goods_id", collectionID);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };

        VolleyUtil.getQueue(getActivity()).add(request);
    }
}
