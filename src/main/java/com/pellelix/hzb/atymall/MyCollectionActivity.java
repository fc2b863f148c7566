/*
 * Shows a paged list of collected goods from the server in a swipe-menu list. Swiping a row
 * reveals a single delete item, and tapping a row opens a goods detail screen.
 * getMyCollectuionList posts the current page number and merges the reply into the shared contents
 * list, which is handed to the adapter. Scrolling to the last row at rest raises page and calls it
 * again. deletCardFromServer removes one entry by its rec_id on the server, then either drops the
 * row locally or reloads page 1. Every request shares the page field, and a failure steps it back
 * so the next scroll asks for the same page.
 */
package com.pellelix.hzb.atymall;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.MyCollectionAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.MyCollectionBean;
import com.pellelix.hzb.swipemenulistview.SwipeMenu;
import com.pellelix.hzb.swipemenulistview.SwipeMenuCreator;
import com.pellelix.hzb.swipemenulistview.SwipeMenuItem;
import com.pellelix.hzb.swipemenulistview.SwipeMenuListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity {
    private SwipeMenuListView mListView;
    private List<ApplicationInfo> mAppList;
    private MyCollectionAdapter mAdapter;
    /**
     * Holds every page loaded so far. This same list object is passed to the adapter, so row
     * positions in the list view index into it.
     */
    private List<MyCollectionBean.Content> contents = new ArrayList<MyCollectionBean.Content>();
    /**
     * The page being requested. It starts at 1, the scroll listener raises it, a delete that
     * leaves at most one row resets it to 1, and a failed load lowers it by one but never below 1.
     */
    private int page = 1;
    /**
     * Placeholder shown in place of the list when page 1 comes back with ret 420.
     */
    private LinearLayout llNoPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection_list);
        setTitleWithBack(R.string.mall_my_collection_listview);
        mAppList = getPackageManager().getInstalledApplications(0);
        mListView = (SwipeMenuListView)findViewById(R.id.sml_mycollection_list);
        llNoPicture = (LinearLayout) findViewById(R.id.ll_mc_noimg);
        mAdapter = new MyCollectionAdapter(this);
        mListView.setAdapter(mAdapter);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Adds a single item to each row's menu, which is why the click listener only handles
            // index 0.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item width
                 deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle(getResources().getString(R.string.mall_my_collection_canlce));
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // position indexes contents, which lines up with the adapter's rows
                        // because the adapter was given this same list.
                        deletCardFromServer(contents.get(position).getRec_id(),position);
                        // Redraws the rows right away; the entry is only removed from contents
                        // later, in the delete response.
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // Scroll state 0 is AbsListView's idle state, so the next page is only requested
                // once scrolling has stopped.
                case 0:
                    // With 20 rows loaded the count is 20, so this fires when position 19 is
                    // visible.
                    if(view.getLastVisiblePosition() == view.getCount() -1){
                        // page is raised before the request so that getParams sends the new value;
                        // a failed load lowers it again.
                        page += 1;
                        LogUtils.e("page"+page);
                        getMyCollectuionList();
                    }
                    break;
                default:
                    break;
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    });


        // set SwipeListener
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // other setting
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose is_promote_group is "1" open the group-buy detail screen with a
                // goodsId extra. All other rows open the regular detail screen with an id extra.
                // Both carry the row's goods_id.
                if("1".equals(mAdapter.getGuessList().get(position).getIs_promote_group())){
                    startActivity(new Intent(MyCollectionActivity.this,GroupBuyGoodsDetailActivity.class).putExtra("goodsId",mAdapter.getGuessList().get(position).getGoods_id()));
                }else{
                    startActivity(new Intent(MyCollectionActivity.this,GoodDetailActivity.class).putExtra("id",mAdapter.getGuessList().get(position).getGoods_id()));
                }
            }
        });
        // Loads page 1 when the screen opens.
        getMyCollectuionList();
    }

    /**
     * Posts the Collection.lists service for the current page. The reply either replaces contents
     * (page 1) or appends to it (later pages).
     */
    private void getMyCollectuionList()  {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.mall.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    MyCollectionBean content = new Gson().fromJson(response, MyCollectionBean.class);
                    if (content.getRet() == 200) {
                        // Pages after the first append to what is already shown. Page 1 clears
                        // first, so a reload after a delete does not duplicate rows.
                        if (page > 1) {
                            llNoPicture.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            contents.addAll(content.getData().getContent());
                            mAdapter.setGuessList(contents);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            contents.clear();
                            llNoPicture.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            contents.addAll(content.getData().getContent());
                            mAdapter.setGuessList(contents);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (page == 1 && content.getRet() == 420) {
                        llNoPicture.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        // page is 1 here, so the expression leaves it at 1.
                        page = page - 1 >= 1 ? page - 1 : 1;
                    } else {
                        ToastUtil.showToast(MyCollectionActivity.this, content.getMsg() == null ? "" : content.getMsg());
                        // Steps page back by one, but not below 1, so scrolling to the end again
                        // retries the same page. For example, a failed page 3 sets page to 2, and
                        // the next scroll asks for page 3 again.
                        page = page - 1 >= 1 ? page - 1 : 1;
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the data lands here and rolls page
                    // back, the same as a rejected reply.
                    e.printStackTrace();
                    ToastUtil.showToast(MyCollectionActivity.this, getString(R.string.data_error));
                    page = page - 1 >= 1 ? page - 1 : 1;
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors roll page back in the same way.
                page = page - 1 >= 1 ? page - 1 : 1;
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is computed from the map as it stands at this point, so it covers
                // service and page but nothing put into the map after it.
                Map<String, String> paraMap = super.getParams();
                paraMap.put("service", "Collection.lists");
                paraMap.put("page",page+"");
                paraMap.put("token", UtilFunction.getInstance().calParamsMD5(paraMap));
                return paraMap;
            }
        };
        // The dialog shown here is dismissed in both the success and the error listener.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }
    /**
     * Sends Collection.deleteCollection for one entry. position is captured so that the success
     * handler can remove that index from contents.
     */
    private void deletCardFromServer(String collection_id, final int position) {
        // An empty id stops here with a data-error toast, before any request is made or any dialog
        // is shown.
        if (TextUtils.isEmpty(collection_id)) {
            ToastUtil.showToast(MyCollectionActivity.this, getString(R.string.data_error));
            return;
        }
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.mall.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                LogUtils.e("response"+response);
                try {
                    ContentTextBean content = new Gson().fromJson(response, ContentTextBean.class);
                    if (content.getRet() == 200) {
                        ToastUtil.showToast(MyCollectionActivity.this, content.getData().getContent());
                        LogUtils.e("contents的长度----"+contents.size());
                        // Removes the row at the position captured when the delete item was
                        // tapped.
                        contents.remove(position);
                        // If more than one row remains, the list is just redrawn. With one or none
                        // left, page is reset to 1 and the list is fetched again, which refills
                        // contents or shows the placeholder. For example, 2 rows minus 1 leaves 1,
                        // so the list is reloaded.
                        if(contents.size()>1){
                            mAdapter.setShoppeGoods(contents);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            page = 1;
                            getMyCollectuionList();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 100);
                    } else {
                        // On any other ret the row stays in the list and only the server message
                        // is shown.
                        ToastUtil.showToast(MyCollectionActivity.this, content.getMsg());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(MyCollectionActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paraMap = super.getParams();
                paraMap.put("service", "Collection.deleteCollection");
                paraMap.put("collection_id", collection_id);
                paraMap.put("token", UtilFunction.getInstance().calParamsMD5(paraMap));
                return paraMap;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }
    /**
     * Scales dp by the screen's display metrics; at density 2.0, 90 dp gives 180 px. The int cast
     * drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
