package com.pellelix.hzb.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.SignInActivity;
import com.pellelix.hzb.activity.TaskDetailActivity;
import com.pellelix.hzb.activity.TaskFiltrationActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.activity.WhiteEarnExperienceZoneActivity;
import com.pellelix.hzb.adapters.HomeHotTaskAdapter;
import com.pellelix.hzb.adapters.ViewPagerAdapter;
import com.pellelix.hzb.atytask.TaskCenterActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MallAdsBean;
import com.pellelix.hzb.bean.TaskListBean;
import com.pellelix.hzb.library.viewpagerindicator.CirclePageIndicator;
import com.pellelix.hzb.listeners.ADClickListener;
import com.pellelix.hzb.listeners.ChangePagerListener;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页（任务大厅）：广告轮播、任务中心/体验区/签到入口、热门任务（可筛选），点击任务进入任务详情
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private static final int REQUEST_FILTER = 1;
    private static final int RESULT_FILTER = 200;
    /** 首页轮播广告位 */
    private static final String AD_ID_HOME_BANNER = "1";
    private static final int HOT_TASK_PAGE_SIZE = 20;

    private View contentView;
    private ChangePagerListener pagerListener;
    private ViewPager vp_home_banner;
    private CirclePageIndicator cpi_home_banner;
    private ViewPagerAdapter bannerAdapter;
    private GridView gv_home_hot_task;
    private HomeHotTaskAdapter hotTaskAdapter;
    private TextView tv_home_no_task;

    /** 任务类型筛选的"全部"（task_type_filter 最后一项，筛选页位置2即类型7） */
    private static final int TASK_TYPE_ALL = 3;

    /** 筛选条件：保证金（0全部 1需交 2无需），任务类型（TASK_TYPE_ALL 表示全部） */
    private int guaranteePosition = 0;
    private int taskTypePosition = TASK_TYPE_ALL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        getBannerAds();
        getHotTasks();
        return contentView;
    }

    private void initViews() {
        setActionBarPaddingForTransParentStatusBar(contentView.findViewById(R.id.rl_common_title));
        setTitle(contentView, "任务大厅");
        vp_home_banner = (ViewPager) contentView.findViewById(R.id.vp_home_banner);
        cpi_home_banner = (CirclePageIndicator) contentView.findViewById(R.id.cpi_home_banner);
        gv_home_hot_task = (GridView) contentView.findViewById(R.id.gv_home_hot_task);
        tv_home_no_task = (TextView) contentView.findViewById(R.id.tv_home_no_task);

        bannerAdapter = new ViewPagerAdapter();
        vp_home_banner.setAdapter(bannerAdapter);
        hotTaskAdapter = new HomeHotTaskAdapter(getActivity());
        gv_home_hot_task.setAdapter(hotTaskAdapter);
        gv_home_hot_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskListBean.TasksBean bean = hotTaskAdapter.getTaskList().get(position);
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                    intent.putExtra("good_id", bean.getGoods_id());
                    startActivity(intent);
                }
            }
        });

        contentView.findViewById(R.id.tv_home_task_center).setOnClickListener(this);
        contentView.findViewById(R.id.tv_home_experience_zone).setOnClickListener(this);
        contentView.findViewById(R.id.tv_home_sign_in).setOnClickListener(this);
        contentView.findViewById(R.id.tv_home_task_filter).setOnClickListener(this);
        tv_home_no_task.setOnClickListener(this);
    }

    public void setPagerListener(ChangePagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        pagerListener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && contentView != null) {
            getHotTasks();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_task_center:
                openWithLogin(TaskCenterActivity.class);
                break;
            case R.id.tv_home_experience_zone:
                startActivity(new Intent(getActivity(), WhiteEarnExperienceZoneActivity.class));
                break;
            case R.id.tv_home_sign_in:
                openWithLogin(SignInActivity.class);
                break;
            case R.id.tv_home_task_filter:
                Intent intent = new Intent(getActivity(), TaskFiltrationActivity.class);
                intent.putExtra("guaranteePosition", guaranteePosition);
                intent.putExtra("taskTypePosition", taskTypePosition);
                startActivityForResult(intent, REQUEST_FILTER);
                break;
            case R.id.tv_home_no_task:
                // 没有任务时去商城看看
                if (pagerListener != null) {
                    pagerListener.toChangePage(v, 2, R.id.fragment_container);
                }
                break;
        }
    }

    /**
     * 未登录时先去登录
     */
    private void openWithLogin(Class<?> target) {
        Intent intent = new Intent();
        if (SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false)) {
            intent.setClass(getActivity(), target);
        } else {
            intent.setClass(getActivity(), UserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_FILTER && data != null) {
            guaranteePosition = data.getIntExtra("guaranteePosition", 0);
            taskTypePosition = data.getIntExtra("taskTypePosition", TASK_TYPE_ALL);
            getHotTasks();
        }
    }

    /**
     * 首页轮播广告
     */
    private void getBannerAds() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    MallAdsBean result = new Gson().fromJson(response, MallAdsBean.class);
                    if (result.getRet() == 200) {
                        initBanner(result.getData().getContent());
                    } else if (result.getRet() != 420) {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), result.getMsg() == null ? "" : result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new BaseErrorListener(), this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Ads.getAds");
                params.put("ads_id", AD_ID_HOME_BANNER);
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    private void initBanner(List<MallAdsBean.Content> ads) {
        if (getActivity() == null || ads == null) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.rectangle_default_loadding_image)
                .showImageOnFail(R.drawable.rectangle_default_loaderror_image).build();
        List<View> views = new ArrayList<>();
        for (MallAdsBean.Content ad : ads) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new ADClickListener(ad.getAd_link()));
            ImageLoader.getInstance().displayImage(ad.getAd_code(), imageView, options);
            views.add(imageView);
        }
        bannerAdapter.setViewList(views);
        cpi_home_banner.setViewPager(vp_home_banner);
        cpi_home_banner.notifyDataSetChanged();
    }

    /**
     * 热门任务（Task.TaskList，is_best=1），带上筛选条件
     */
    private void getHotTasks() {
        BaseStringRequest request = new BaseStringRequest(new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    TaskListBean bean = new Gson().fromJson(response, TaskListBean.class);
                    if (bean.getRet() == 200) {
                        showHotTasks(bean.getData().getContent());
                    } else if (bean.getRet() == 420) {
                        showHotTasks(null);
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showErrorToast(UtilFunction.getInstance().getContext().getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener(), this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Task.TaskList");
                params.put("is_best", "1");
                params.put("page_num", "1");
                params.put("page_size", String.valueOf(HOT_TASK_PAGE_SIZE));
                if (guaranteePosition > 0) {
                    // 1 需交保证金，2 无需保证金
                    params.put("task_margin", guaranteePosition == 1 ? "1" : "0");
                }
                if (taskTypePosition != TASK_TYPE_ALL) {
                    params.put("task_type", String.valueOf(taskTypePosition));
                }
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    private void showHotTasks(List<TaskListBean.TasksBean> tasks) {
        if (getActivity() == null) {
            return;
        }
        List<TaskListBean.TasksBean> list = tasks == null ? new ArrayList<TaskListBean.TasksBean>() : tasks;
        hotTaskAdapter.setTaskList(list);
        hotTaskAdapter.notifyDataSetChanged();
        Utils.setGridViewHeightBasedOnChildren(gv_home_hot_task);
        tv_home_no_task.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
