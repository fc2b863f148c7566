/*
 * Shows a pull-to-refresh list of group-buy goods whose first row can be a header of
 * limited-quantity items. Each load starts in initHeadData, which fetches the header goods into
 * topList and then, whether that succeeds or fails, calls initListData to fetch one page of ten
 * regular goods into shoppeGoodsList. When topList is non-empty, page one of shoppeGoodsList gets
 * a null placeholder at index 0, and the adapter draws that position with the header layout built
 * by initHeadView. pageNum is shared state: pull-down resets it to 1, pull-up increments it, and a
 * failed list load steps it back by one, never below 1.
 */
package com.pellelix.hzb.atymall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.AnnouncementListActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.MessageListActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ShoppeGoodsBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ImageDisplayType;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered as its own refresh listener in initView, so the list's pull-down and pull-up gestures
 * come back here as onPullDownToRefresh and onPullUpToRefresh.
 */
public class GroupBuyIndexActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;
    /**
     * Header goods from the request that sets group_limited; they are drawn together inside the
     * single row at position 0, not as separate list rows.
     */
    private List<ShoppeGoodsBean.Content> topList = new ArrayList<ShoppeGoodsBean.Content>();
    /**
     * Backing list for the adapter; it may hold a null at index 0 that stands for the header row,
     * so code reading it must check position 0 against topList first.
     */
    private List<ShoppeGoodsBean.Content> shoppeGoodsList = new ArrayList<ShoppeGoodsBean.Content>();
    private RelativeLayout common_title;
    private TextView temp;
    private PopupWindow popWindow;
    private GroupBuyAdapter groupbuyAdapter;
    private LayoutInflater mInflater;
    /**
     * Page requested by initListData, starting at 1; the refresh callbacks change it before a
     * load, and a failed load rolls it back.
     */
    private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupbuysindex);
		setTitleWithBack(R.string.groupbuys_title);
		mInflater = LayoutInflater.from(this);
		LinearLayout ll_common_login_button = (LinearLayout)findViewById(R.id.ll_common_login_button);
		ll_common_login_button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				startActivity(new Intent(GroupBuyIndexActivity.this,AnnouncementListActivity.class));
			}
		});
		initView();
	}
	
	private void initView() {
        temp = (TextView) findViewById(R.id.temp);
        TextView et_search = (TextView) findViewById(R.id.et_search);
        et_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupBuyIndexActivity.this, MallSearchActivity.class).putExtra("isGroup",true));
            }
        });
        groupbuyAdapter = new GroupBuyAdapter(this);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down to reload from page one and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(groupbuyAdapter);
        listView.setOnRefreshListener(this);
        groupbuyAdapter.notifyDataSetChanged();
		// Starts the first load; the page list is not requested here but follows from
		// initHeadData's callbacks.
		initHeadData();
    }

    private void initHeadData() {
        // This dialog is dismissed only in initListData's callbacks, which works because this
        // request always chains into that one.
        showProgressDialog(null);
        LogUtils.i("获取秒杀数据开始 -------------");
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            ShoppeGoodsBean resultData = new Gson().fromJson(response, ShoppeGoodsBean.class);
                            if (resultData.getRet() == 200) {
                                getTopList().clear();
                                getTopList().addAll(resultData.getData().getContent());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs in finally so the list still loads when the header response is
                            // not 200 or fails to parse; the header result never blocks the page.
                            initListData();
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure on the header still goes on to the list request and leaves
                // topList as it was.
                initListData();
                super.onErrorResponse(error);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is put last so calcParamsMD5 sees every other parameter; a parameter
                // put after that line would not be part of the token's input.
                Map<String, String> params = super.getParams();
                params.put("service", "Category.getCateGoods");
                params.put("sort", "goods_id");
                params.put("order", "DESC");
                params.put("group", "1");
                // group_limited marks this as the header request; no page or pageSize is sent, and
                // every returned item goes into topList.
                params.put("group_limited", "1");
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                LogUtils.i("params is " + params.toString());
                return params;
            }
        };
        if (this != null && !isFinishing()) {
        }
        request.setTag(this);
        VolleyUtil.getQueue(GroupBuyIndexActivity.this).add(request);
    }

    private void initListData() {
        LogUtils.i("获取团购商品开始 -------------:" + pageNum);
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // The dialog and the refresh indicator are stopped before parsing, so they
                        // end even if parsing throws.
                        dismissProgressDialog();
                        stopLoaddingMore();
                        try {
                            ShoppeGoodsBean resultData = new Gson().fromJson(response, ShoppeGoodsBean.class);
                            if (resultData.getRet() == 200) {
                                // Page one replaces the list; later pages only append.
                                if (pageNum == 1) {
                                    getShoppeGoodsList().clear();
                                    if(getTopList().size()!=0){
                                        // Placeholder for the header row: getView draws the header
                                        // at position 0, and getItem(0) returns this null.
                                        getShoppeGoodsList().add(0,null);
                                    }
                                }
                                // If the response has no data object, the exception drops to the
                                // catch below, which steps pageNum back.
                                getShoppeGoodsList().addAll(resultData.getData().getContent());
                                groupbuyAdapter.notifyDataSetChanged();
                            } else {
                                // On page one a non-200 result still clears the old rows so a
                                // refresh never shows stale goods; only the header placeholder is
                                // kept.
                                if (pageNum == 1) {
                                    getShoppeGoodsList().clear();
                                    if(getTopList().size()!=0){
                                        getShoppeGoodsList().add(0,null);
                                    }
                                    groupbuyAdapter.notifyDataSetChanged();
                                }
                                // Undoes the increment from onPullUpToRefresh so the next pull-up
                                // asks for the same page again; for example a failed page 4 leaves
                                // pageNum at 3, while page 1 stays at 1.
                                pageNum = (pageNum-1 >= 1) ? pageNum-1 : 1;
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), resultData.getMsg() == null ? "" : resultData.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a parse error the rows are left as they were but redrawn, and the
                            // page is rolled back as in the non-200 branch.
                            groupbuyAdapter.notifyDataSetChanged();
                            pageNum = (pageNum-1 >= 1) ? pageNum-1 : 1;
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure changes no rows; it only ends the refresh UI and rolls the
                // page back the same way.
                super.onErrorResponse(error);
                stopLoaddingMore();
                dismissProgressDialog();
				pageNum = (pageNum-1 >= 1) ? pageNum-1 : 1;
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Category.getCateGoods");
                // pageNum is read when Volley asks for the body, not when the request object is
                // built.
                params.put("page", pageNum + "");
                params.put("pageSize", "10");
                params.put("sort", "goods_id");
                params.put("order", "DESC");
                params.put("group", "1");
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                LogUtils.i("params is " + params.toString());
                return params;
            }
        };
        if (this != null && !isFinishing()) {
        }
        request.setTag(this);
        VolleyUtil.getQueue(GroupBuyIndexActivity.this).add(request);
    }

    class GroupBuyAdapter extends BaseAdapter {
        private Context context;

        public GroupBuyAdapter(Context context) {
            this.context = context;
            // Also sets the activity's inflater, so getView and initHeadView share the one created
            // from this context.
            GroupBuyIndexActivity.this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // The count includes the null header placeholder when it is present.
            return getShoppeGoodsList().size();
        }

        public Object getItem(int position) {
            return getShoppeGoodsList().get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Must match the placeholder rule in initListData: index 0 is the header only while
            // topList is non-empty; otherwise index 0 is a real item.
            if (position == 0 && getTopList().size() != 0) {
                // A new view is inflated on every call and convertView is not used, so header and
                // item layouts are never handed back through recycling.
                view = GroupBuyIndexActivity.this.mInflater.inflate(R.layout.activity_groupbuysindex_top, null);
                initHeadView(view);
            } else {
                view = GroupBuyIndexActivity.this.mInflater.inflate(R.layout.activity_groupbuysindex_item, null);
                final ShoppeGoodsBean.Content bean = (ShoppeGoodsBean.Content) getShoppeGoodsList().get(position);
                ImageView goods_thumb = (ImageView) view.findViewById(R.id.goods_thumb);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The thumbnail side is one third of the screen after three margins; for example a
                // width of 1080 px with a 30 px margin gives (1080 - 90) / 3 = 330 px square.
                int mScreenW = (dm.widthPixels - getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 3;
                goods_thumb.setLayoutParams(new LinearLayout.LayoutParams(mScreenW, mScreenW));
                ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), goods_thumb, getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE));
                TextView goods_name = (TextView) view.findViewById(R.id.goods_name);
                goods_name.setText(bean.getGoods_name());
                TextView promote_price = (TextView) view.findViewById(R.id.promote_price);
                promote_price.setText("￥" + bean.getPromote_price());
                TextView shop_price = (TextView) view.findViewById(R.id.shop_price);
                shop_price.setText("￥" + bean.getMarket_price());
                // OR-ing the flag keeps the paint's existing flags and adds the strike-through to
                // the market price.
                shop_price.getPaint().setFlags(shop_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                TextView zhekou_price = (TextView) view.findViewById(R.id.zhekou_price);
                zhekou_price.setText("折扣" + bean.getZhekou_price());
                TextView sheng_price = (TextView) view.findViewById(R.id.sheng_price);
                sheng_price.setText("节省" + bean.getSheng_price());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(GroupBuyIndexActivity.this, GroupBuyGoodsDetailActivity.class).putExtra("goodsId",bean.getGoods_id()));
                    }
                });
            }
            return view;
        }
    }

    /**
     * Fills the mall_seckilling container in the header view with one inflated item for each entry
     * in topList, each opening the detail screen for its goods id.
     */
    private void initHeadView(View view) {
        if (getTopList().size() != 0) {
            LinearLayout mall_seckilling = (LinearLayout) view.findViewById(R.id.mall_seckilling);
            // Clears whatever the inflated layout already holds, so the container ends up with
            // exactly one child per topList entry.
            mall_seckilling.removeAllViews();
            for (int i = 0; i < getTopList().size(); i++) {
                final ShoppeGoodsBean.Content bean = (ShoppeGoodsBean.Content) getTopList().get(i);
                View item = mInflater.inflate(R.layout.activity_groupbuysindex_seckilling_item, null);
                TextView promote_price = (TextView) item.findViewById(R.id.promote_price);
                promote_price.setText("￥" + bean.getPromote_price());
                TextView shop_price = (TextView) item.findViewById(R.id.shop_price);
                shop_price.setText("￥" + bean.getMarket_price());
                shop_price.getPaint().setFlags(shop_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                TextView goods_number = (TextView) item.findViewById(R.id.goods_number);
                goods_number.setText("限量" + bean.getGoods_number() + "件");
                ImageView goods_thumb = (ImageView) item.findViewById(R.id.goods_thumb);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Header thumbnails use the same three margins but are divided by 2; for example
                // (1080 - 90) / 2 = 495 px square.
                int mScreenW = (dm.widthPixels - getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 2;
                goods_thumb.setLayoutParams(new LinearLayout.LayoutParams(mScreenW, mScreenW));
                ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), goods_thumb, getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						startActivity(new Intent(GroupBuyIndexActivity.this,GroupBuyGoodsDetailActivity.class).putExtra("goodsId",bean.getGoods_id()));
                    }
                });
                mall_seckilling.addView(item);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset before loading so initListData treats the response as page one and rebuilds the
        // list.
        pageNum = 1;
		initHeadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before loading and rolled back if the load fails; the header is fetched
        // again too, but the placeholder is inserted only when pageNum is 1.
        pageNum++;
		initHeadData();
    }


    public List getShoppeGoodsList() {
        // Recreates the list if a setter stored null, so callers never get null back.
        if (shoppeGoodsList == null) {
            shoppeGoodsList = new ArrayList<ShoppeGoodsBean.Content>();
        }
        return shoppeGoodsList;
    }

    /**
     * Replaces the adapter's backing list without notifying the adapter.
     */
    public void setShoppeGoodsList(List shoppeGoodsList) {
        this.shoppeGoodsList = shoppeGoodsList;
    }

    public List getTopList() {
        if (topList == null) {
            topList = new ArrayList<ShoppeGoodsBean.Content>();
        }
        return topList;
    }

    /**
     * Replaces the header list without notifying the adapter; getView and initListData decide
     * whether a header row exists from this list's size.
     */
    public void setTopList(List topList) {
        this.topList = topList;
    }

    private void stopLoaddingMore() {
        // Guarded so onRefreshComplete is called only while a pull gesture is active; the first
        // load from initView has none.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    private void showMenuPopUpWindow() {
        View popWindowView = LayoutInflater.from(this).inflate(R.layout.activity_groupbuysindex_pop, null, false);
        // 创建PopupWindow实例,宽度和高度自适应内容
        popWindow = new PopupWindow(popWindowView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        // 如果不设置下面的属性,是捕捉不到点击事件的,不过,还是显示在窗口上,只是一直未消失,除非按返回键,因为外部的事件点击不到.
        popWindow.setOutsideTouchable(true);
        // 设置背景,我们这里设置的透明背景
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // 可以点击
        popWindow.setFocusable(true);
        // Anchored just below the temp view that initView looks up.
        popWindow.showAsDropDown(temp);

        LinearLayout index = (LinearLayout) popWindowView.findViewById(R.id.index);
        index.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWindow.dismiss();
                Intent toindex = new Intent();
                toindex.setClass(GroupBuyIndexActivity.this, MainActivity.class);
                // CLEAR_TOP brings back an existing MainActivity in the task and clears the
                // activities above it instead of stacking a new one, and the position extra is
                // passed for it to read.
                toindex.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                toindex.putExtra("position", 2);
                startActivity(toindex);
            }
        });

        LinearLayout message = (LinearLayout) popWindowView.findViewById(R.id.message);
        message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWindow.dismiss();
                Intent tomessage = new Intent(GroupBuyIndexActivity.this, MessageListActivity.class);
                startActivity(tomessage);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
		// The page name must be the same string as in onPageEnd so that the start and end of the
		// page visit pair up.
		MobclickAgent.onPageStart("GroupBuyPage");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GroupBuyPage");
        MobclickAgent.onPause(this);
    }
}
