/*
 * Shows a two-pane category browser: a left list of top-level categories and a right list of
 * subcategories, each subcategory carrying a grid of third-level items. onCreate builds the views,
 * then initData requests the top-level list; on success it takes the first category's id and calls
 * initRightList, which posts the same service with that cat_id to fill the right pane. Tapping a
 * left row changes cat_id, reloads the right pane and moves the highlight. The field
 * selectPoistion is shared by both adapters and the response handlers to find the current left
 * category. Taps on the header row, a subcategory title or a grid cell open MallSearchActivity
 * with a cat_id extra.
 */
package com.pellelix.hzb.atymall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ClassifyListResult;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.MaxHGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类
 */
public class ClassifyListActivity extends BaseActivity {

    /**
     * Shows the name of the last tapped left category; it is only set in the left row click
     * handler.
     */
    private TextView cat_type;
    private RecyclerView leftRecyclerView;
    private LeftAdapter leftAdapter;
    /**
     * Top-level categories filled by initData; both adapters and both response handlers read it
     * through getLeftList.
     */
    private List<ClassifyListResult.ContentBean> leftList = new ArrayList<>();
    private RecyclerView rightRecyclerView;
    private RightAdapter rightAdapter;
    /**
     * Rows of the right pane; a row with an empty cat_id is drawn as the "enter all" header, the
     * rest as subcategories with grids.
     */
    private List<ClassifyListResult.ContentBean> rigthList = new ArrayList<>();
    /**
     * Sent as the cat_id parameter by both requests; "0" is used for the first top-level request,
     * after which it holds the id whose children the right pane shows.
     */
    private String cat_id = "0";
    /**
     * Index into leftList of the highlighted category; starts at 0, which matches initData loading
     * the right pane for the first entry.
     */
    private int selectPoistion = 0;
    /**
     * Side length in pixels of every square grid image, computed once in initView.
     */
    private int cateImageWidth;
    /**
     * Shared by every grid cell so loaded images are cached both in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_list);
        // initView must run first because the response handlers started by initData call
        // leftAdapter and rightAdapter.
        initView();
        initData();
    }

    private void initView() {
        setTitleWithBack("分类");
        setActionBarPaddingForTransParentStatusBar(R.id.rl_common_title);
        // Takes 60% of the screen width minus a fixed margin and splits it into three columns; the
        // first part is integer math. On a 1080 px screen with dpValue20 resolving to 60 px:
        // 1080*6/10 = 648, 648 - 60 = 588, 588 / 3 = 196 px.
        cateImageWidth = (int) ((getResources().getDisplayMetrics().widthPixels * 6 / 10
                - getResources().getDimension(R.dimen.dpValue20)) / 3.0f);
        cat_type = (TextView) findViewById(R.id.cat_type);
        leftRecyclerView = (RecyclerView) findViewById(R.id.leftRecyclerView);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter = new LeftAdapter(this);
        leftRecyclerView.setAdapter(leftAdapter);
        rightRecyclerView = (RecyclerView) findViewById(R.id.rightRecyclerView);
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rightAdapter = new RightAdapter(this);
        rightRecyclerView.setAdapter(rightAdapter);
    }

    /**
     * Draws leftList; which row looks selected depends only on selectPoistion at bind time.
     */
    private class LeftAdapter extends RecyclerView.Adapter<LeftAdapter.LeftListHolder> {
        private Context context;

        public LeftAdapter(Context context) {
            this.context = context;
        }

        @Override
        public LeftListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LeftListHolder holder = new LeftListHolder(LayoutInflater.from(context).
                    inflate(R.layout.item_classifylist_left, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(LeftListHolder holder, final int position) {
            // Both branches set every style because holders are recycled; without the else branch,
            // a reused row could keep the red text, grey background and visible border.
            if (holder.getLayoutPosition() == selectPoistion) {
                holder.cat_name.setTextColor(getResources().getColor(R.color.red));
                holder.cat_name.setBackgroundColor(0xFFF6F6F6);
                holder.leftborder.setVisibility(View.VISIBLE);
            } else {
                holder.cat_name.setTextColor(getResources().getColor(R.color.text_black));
                holder.cat_name.setBackgroundColor(getResources().getColor(R.color.text_white));
                holder.leftborder.setVisibility(View.INVISIBLE);
            }
            final ClassifyListResult.ContentBean classifyBean = getLeftList().get(position);
            holder.cat_name.setText(classifyBean.getCat_name());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cat_id is set before initRightList so its getParams sends the new id. The
                    // old and new rows are both notified so one loses and one gains the highlight;
                    // rebinding happens on a later layout pass, after selectPoistion has been
                    // updated below. Tapping the selected row again re-requests the same list.
                    cat_id = classifyBean.getCat_id();
                    cat_type.setText(classifyBean.getCat_name());
                    initRightList();
                    leftAdapter.notifyItemChanged(position);
                    leftAdapter.notifyItemChanged(selectPoistion);
                    selectPoistion = position;
                }
            });
        }

        @Override
        public int getItemCount() {
            return getLeftList().size();
        }

        public class LeftListHolder extends RecyclerView.ViewHolder {
            private LinearLayout layout;
            private TextView cat_name;
            private View leftborder;

            public LeftListHolder(View itemView) {
                super(itemView);
                layout = (LinearLayout) itemView.findViewById(R.id.layout);
                cat_name = (TextView) itemView.findViewById(R.id.cat_name);
                leftborder = itemView.findViewById(R.id.leftborder);
            }
        }
    }

    /**
     * Uses view type 0 for the header row and 1 for subcategory rows.
     */
    private class RightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        public RightAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 0) {
                holder = new RightListHeaderHolder(LayoutInflater.from(context).
                        inflate(R.layout.item_classify_right_list_header, parent, false));
            } else {
                holder = new RightListHolder(LayoutInflater.from(context).
                        inflate(R.layout.item_classifylist_right_list, parent, false));
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // A null or empty cat_id marks the header row; every other row is a subcategory.
            return TextUtils.isEmpty(getRigthList().get(position).getCat_id()) ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ClassifyListResult.ContentBean classifyBean = getRigthList().get(position);
            if (getItemViewType(position) == 0) {
                RightListHeaderHolder temHolder = (RightListHeaderHolder) holder;
                // The header names the selected left category, and its tap opens search for that
                // whole category; both read selectPoistion at the time they run.
                temHolder.enterAllView.setText(getString(R.string.enter_all_cate, parseString(getLeftList().get(selectPoistion).getCat_name(), "")));
                temHolder.enterAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ClassifyListActivity.this, MallSearchActivity.class).
                                putExtra("cat_id", parseString(getLeftList().get(selectPoistion).getCat_id(), "")));
                    }
                });
            } else {
                RightListHolder tempHolder = (RightListHolder) holder;
                tempHolder.cat_name.setText(parseString(classifyBean.getCat_name(), ""));
                // A recycled holder keeps its ThirdListAdapter, which is reused and given the new
                // child list; setChildList already notifies the grid.
                ThirdListAdapter adapter;
                if (tempHolder.gridView.getAdapter() == null) {
                    adapter = new ThirdListAdapter(context);
                } else {
                    adapter = (ThirdListAdapter) tempHolder.gridView.getAdapter();
                }
                adapter.setChildList(classifyBean.getChild());
                tempHolder.gridView.setAdapter(adapter);
                // p indexes the same child list that was handed to the grid adapter, so the cell
                // and the id passed to search match.
                tempHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                        startActivity(new Intent(ClassifyListActivity.this, MallSearchActivity.class).
                                putExtra("cat_id", classifyBean.getChild().get(p).getCat_id()));
                    }
                });
                tempHolder.cat_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A subcategory title opens search only when its click flag is not "1";
                        // the flag is read from the row at the current position at tap time, while
                        // the id comes from the bean captured at bind time.
                        if (!TextUtils.equals("1", getRigthList().get(position).getClick()))
                            startActivity(new Intent(ClassifyListActivity.this, MallSearchActivity.class).
                                    putExtra("cat_id", classifyBean.getCat_id()));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return getRigthList().size();
        }

        public class RightListHolder extends RecyclerView.ViewHolder {
            private MaxHGridView gridView;
            private TextView cat_name;

            public RightListHolder(View itemView) {
                super(itemView);
                gridView = (MaxHGridView) itemView.findViewById(R.id.mhlv_class_grid_list);
                cat_name = (TextView) itemView.findViewById(R.id.tv_category_name);
            }
        }

        public class RightListHeaderHolder extends RecyclerView.ViewHolder {
            private TextView enterAllView;

            public RightListHeaderHolder(View itemView) {
                super(itemView);
                enterAllView = (TextView) itemView.findViewById(R.id.tv_category_enter_all);
            }
        }
    }

    /**
     * Feeds one subcategory's children into its grid; childList stays null until setChildList is
     * called.
     */
    private class ThirdListAdapter extends BaseAdapter {

        private Context context;
        private List<ClassifyListResult.ChildBean> childList;

        public ThirdListAdapter(Context context) {
            this.context = context;
        }

        public List<ClassifyListResult.ChildBean> getChildList() {
            // Guards against a null list, so a grid with no children reports 0 items.
            if (childList == null)
                childList = new ArrayList<>();
            return childList;
        }

        public void setChildList(List<ClassifyListResult.ChildBean> childList) {
            this.childList = childList;
            // Notifies the grid on every set, including when a recycled holder receives a new
            // subcategory.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getChildList().size();
        }

        @Override
        public Object getItem(int position) {
            return getChildList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThirdHolder holder = null;
            // Holder pattern: views are looked up once per inflated cell and kept in the tag for
            // reuse.
            if (convertView == null) {
                holder = new ThirdHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_classifylist_right, null, false);
                holder.cateImage = (ImageView) convertView.findViewById(R.id.image);
                holder.cateName = (TextView) convertView.findViewById(R.id.cat_name);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ThirdHolder) convertView.getTag();
            }
            // The size is set on every bind, so each image stays a cateImageWidth square whatever
            // layout params the inflated cell had.
            holder.cateImage.setLayoutParams(new LinearLayout.LayoutParams(cateImageWidth, cateImageWidth));
            holder.cateName.setText(parseString(getChildList().get(position).getCat_name(), ""));
            // The image is loaded by URL through the shared cache options.
            ImageLoader.getInstance().displayImage(getChildList().get(position).getImage(), holder.cateImage, options);

            return convertView;
        }

        private class ThirdHolder {
            public ImageView cateImage;
            public TextView cateName;
            public LinearLayout layout;
        }
    }

    /**
     * Posts Category.Newcatlist with the current cat_id and branches on ret: 200 rebuilds the
     * right pane, 420 clears it and jumps to search, any other code shows the server message. Any
     * exception while parsing or reading the payload clears the pane and shows a failure toast.
     */
    private void initRightList() {
        BaseStringRequest req = new BaseStringRequest(Request.Method.POST,
                "http://shopapi.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            ClassifyListResult bean = new Gson().fromJson(response, ClassifyListResult.class);
                            if (bean.getRet() == 200) {
                                getRigthList().clear();
                                // The header placeholder is added only when the selected left
                                // category's click flag is not "1"; with flag "1", the pane starts
                                // directly with subcategories.
                                if (!TextUtils.equals("1", getLeftList().get(selectPoistion).getClick()))
                                    getRigthList().add(new ClassifyListResult.ContentBean());
                                getRigthList().addAll(bean.getData().getContent());
                                rightAdapter.notifyDataSetChanged();
                            } else if (bean.getRet() == 420) {
                                getRigthList().clear();
                                rightAdapter.notifyDataSetChanged();
                                startActivity(new Intent(ClassifyListActivity.this, MallSearchActivity.class).
                                        putExtra("cat_id", getLeftList().get(selectPoistion).getCat_id()));
                            } else
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(),
                                        bean.getMsg() == null ? "" : bean.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                            getRigthList().clear();
                            rightAdapter.notifyDataSetChanged();
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), "加载失败");
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures go only to the base listener, so both lists keep their previous
                // contents.
                super.onErrorResponse(volleyError);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Base parameters come first, then service and cat_id; the token is computed over
                // the map as it stands, so it must be put last for it to cover those entries.
                Map<String, String> parmMap = super.getParams();
                parmMap.put("service", "Category.Newcatlist");
                parmMap.put("cat_id", cat_id);
                parmMap.put("token", UtilFunction.getInstance().calParamsMD5(parmMap));
                return parmMap;
            }
        };
        VolleyUtil.getQueue(ClassifyListActivity.this).add(req);
    }

    /**
     * Loads the top-level categories with the same service; on the first call cat_id is still "0".
     */
    private void initData() {
        BaseStringRequest req = new BaseStringRequest(Request.Method.POST,
                "http://shopapi.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            ClassifyListResult bean = new Gson().fromJson(response, ClassifyListResult.class);
                            if (bean.getRet() == 200) {
                                getLeftList().clear();
                                getLeftList().addAll(bean.getData().getContent());
                                leftAdapter.notifyDataSetChanged();
                                // The first category becomes cat_id, matching selectPoistion 0. An
                                // empty content list throws here after the left list was already
                                // cleared, so the right pane is never requested.
                                cat_id = bean.getData().getContent().get(0).getCat_id();
                                initRightList();
                            } else
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(),
                                        bean.getMsg() == null ? "" : bean.getMsg());
                        } catch (Exception e) {
                            // Unlike initRightList, a failure here only prints the stack trace and
                            // shows no toast.
                            e.printStackTrace();
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmMap = super.getParams();
                parmMap.put("service", "Category.Newcatlist");
                parmMap.put("cat_id", cat_id);
                parmMap.put("token", UtilFunction.getInstance().calParamsMD5(parmMap));
                return parmMap;
            }
        };
        VolleyUtil.getQueue(ClassifyListActivity.this).add(req);
    }

    public List<ClassifyListResult.ContentBean> getLeftList() {
        // The field is set where it is declared, so this normally returns the same list every
        // time; the null branch only replaces a list that was later set to null.
        if (leftList == null)
            leftList = new ArrayList<>();
        return leftList;
    }

    public List<ClassifyListResult.ContentBean> getRigthList() {
        // Same lazy guard as getLeftList, so the adapters and handlers always share one right-pane
        // list.
        if (rigthList == null)
            rigthList = new ArrayList<>();
        return rigthList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and resume calls pair with the page end and pause calls in onPause, so
        // time on this page is counted only while it is in the foreground.
        MobclickAgent.onPageStart("GoodsCategoryPage"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodsCategoryPage");
        MobclickAgent.onPause(this); // 统计时长
    }

}
