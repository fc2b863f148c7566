/*
 * Shows one shop order's details. On creation it reads the order id from the launching intent and
 * posts an order-detail request through Volley. On a 200 result it fills the consignee, seller,
 * amount, order number, time, goods list and logistics list from the Gson-parsed bean. The
 * seller's chat id, name, avatar and phone are captured from that same response, so the chat
 * button and the dial dialog only have data once it has arrived. The inner goods adapter draws
 * each goods row and its row of action buttons, and taps on those buttons are routed by id to a
 * return screen (3) or an after-sales screen (10).
 */
package com.pellelix.hzb.atymall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pellelix.hzb.adapters.LogisticsAdapter;
import com.pellelix.hzb.adapters.OrderBookDetailsGVAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.OrderBookDetailsBean;
import com.pellelix.hzb.bean.OrderBookDetailsBean.Content;
import com.pellelix.hzb.bean.OrderBookDetailsBean.Goods;
import com.pellelix.hzb.bean.OrderBookDetailsBean.Logistics.Data;
import com.pellelix.hzb.bean.OrderBookDetailsBean.Receipt;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.CircleImageView;
import com.pellelix.hzb.view.HorizontalListView;
import com.pellelix.hzb.view.IAlertDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderBookDetailsActivity extends BaseActivity {
    private TextView tvConsignee, tvAdress, tvShopper, tvLeaveMessage, tvYunFei, tvTotalMoney, tvMallTelphone, tvOrderID, tvOrderTime, tvTelphone,liuyanTV;
    private ListView lvShow, lvLogistics;
    /**
     * Read from the "Order_id" intent extra and sent as the request's order_id parameter; gotoDo
     * case 3 overwrites it with the tapped goods' order id.
     */
    private String orderID;
    /**
     * dealWithData replaces this reference with the response's own list rather than filling it,
     * and the item click handler indexes it by position, so it must stay the same list the goods
     * adapter shows.
     */
    private List<Goods> beanGoodsLsit = new ArrayList<>();
    /**
     * After dealWithData it always holds at least one entry, because a placeholder row is added
     * when the response has no logistics data.
     */
    private List<Data> logisticsLsit = new ArrayList<>();
    private OrderBooKDetailsAdapter orderBooKDetailsAdapter;
    /**
     * Starts empty so the first successful response sets it; later responses leave a non-empty
     * value unchanged.
     */
    private String phonenum = "";
    private LinearLayout chatToStorekeeperLayout;
    private LinearLayout liuyanLayout;
    private CircleImageView ivShoppPic;
    /**
     * These three seller fields are filled only by a 200 response; until then chatToStorekeeper
     * returns without doing anything.
     */
    private String suppUserId;
    private String suppUserName;
    private String suppUserHeadimg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_book_details);
        initView();
    }

    private void initView() {
        orderID = getIntent().getStringExtra("Order_id");
        setTitleWithBack(getApplicationContext().getResources().getString(R.string.offline_whiteline_orderbook_detail));
        tvConsignee = (TextView) findViewById(R.id.tv_obd_consignee);
        tvTelphone = (TextView) findViewById(R.id.tv_obd_telphone);
        tvAdress = (TextView) findViewById(R.id.tv_obd_adress);
        tvShopper = (TextView) findViewById(R.id.tv_obd_shopper);
        ivShoppPic = (CircleImageView) findViewById(R.id.iv_shoppe_img);
        tvLeaveMessage = (TextView) findViewById(R.id.tv_obd_leavemessage);
        tvYunFei = (TextView) findViewById(R.id.tv_obd_yunfei);
        tvTotalMoney = (TextView) findViewById(R.id.tv_obd_totalmoney);
        tvMallTelphone = (TextView) findViewById(R.id.tv_obd_malltelphone);
        lvShow = (ListView) findViewById(R.id.lv_obd_show);
        //订单号
        tvOrderID = (TextView) findViewById(R.id.tv_obd_orderid);
        //成交时间
        tvOrderTime = (TextView) findViewById(R.id.tv_obd_ordertime);
        lvLogistics = (ListView) findViewById(R.id.lv_obd_logistics);
        // The request is queued before the chat and message views below are looked up. Volley
        // delivers responses on the main thread, and initView is already running there, so those
        // fields are assigned before onResponse can touch them.
        postHttpClint_getOrderBookDetails();
        chatToStorekeeperLayout = (LinearLayout) findViewById(R.id.chatToStorekeeperLayout);
        liuyanLayout = (LinearLayout) findViewById(R.id.ll_liuyan_layout);
        liuyanTV = (TextView) findViewById(R.id.tv_customer_msg);

        chatToStorekeeperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatToStorekeeper();
            }
        });
    }

    /**
     * 和店家客服聊天
     */
    private void chatToStorekeeper(){

        // Does nothing when the seller id is empty or "0", or when the name or avatar is empty.
        // The layout itself is shown based on the id alone, so a visible button can still do
        // nothing here.
        if (TextUtils.isEmpty(suppUserId)||"0".equals(suppUserId)||TextUtils.isEmpty(suppUserId)||TextUtils.isEmpty(suppUserName)|| TextUtils.isEmpty(suppUserHeadimg)){
            return;
        }
        // Puts the seller's name and avatar from the response into RongIM's user-info cache, then
        // opens a private chat keyed by suppUserId.
        UserInfo storekeeperUserInfo= new UserInfo(suppUserId, suppUserName, Uri.parse(suppUserHeadimg));
        RongIM.getInstance().refreshUserInfoCache(storekeeperUserInfo);
        RongIM.getInstance().startPrivateChat(OrderBookDetailsActivity.this, suppUserId, suppUserName);

    }

    /**
     * 获取订单详情
     */
    private void postHttpClint_getOrderBookDetails() {
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtils.e("order" + response);
                // The progress dialog is dismissed on both the success and error paths, matching
                // the single showProgressDialog call before queueing.
                dismissProgressDialog();
                super.onResponse(response);
                try {
                    OrderBookDetailsBean bean = new Gson().fromJson(response, OrderBookDetailsBean.class);

                    // Only ret 200 counts as success; any other code shows the server's msg, or an
                    // empty toast when msg is null.
                    if (bean.getRet() == 200) {
                        suppUserId = bean.getData().getContent().getSupp_user_id();
                        suppUserName = bean.getData().getContent().getSuppliers_name();
                        suppUserHeadimg = bean.getData().getContent().getSuppliers_headimg();
                        // The chat entry is made visible only for a real seller id; otherwise its
                        // visibility is left as the layout defines it.
                        if (!TextUtils.isEmpty(suppUserId)&&!"0".equals(suppUserId)){
                            chatToStorekeeperLayout.setVisibility(View.VISIBLE);
                        }
                        dealWithData(bean);
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }
                } catch (Exception e) {
                    // Any exception while parsing or binding, such as malformed JSON or a null
                    // data, content or receipt object reached inside dealWithData, ends here and
                    // shows the generic data-error toast.
                    e.printStackTrace();
                    LogUtils.e(e.toString());
                    ToastUtil.showToast(OrderBookDetailsActivity.this, getApplication().getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is computed over the map after service and order_id are added and is
                // put last, so it covers both of those but not itself. Reordering these puts would
                // change the signed content.
                Map<String, String> map = super.getParams();
                map.put("service", "Order.orderDetail");
                map.put("order_id", orderID);
                //获取token
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // Shown before queueing; either listener dismisses it.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * Binds the parsed order to the views. It assumes data, content and receipt are non-null; a
     * null makes the call throw back into onResponse's catch block.
     */
    private void dealWithData(OrderBookDetailsBean bean) {
        Content content = bean.getData().getContent();
        //收货信息
        Receipt receipt = content.getReceipt();
        tvConsignee.setText("收货人：" + receipt.getConsignee());
        tvTelphone.setText(receipt.getMobile());
        //imageloader加载图片
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.square_default_loadding_image).showImageOnLoading(R.drawable.square_default_loadding_image).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
        // The seller avatar uses the loading placeholder for failures too and stretches the image
        // exactly to the view.
        ImageLoader.getInstance().displayImage(bean.getData().getContent().getSuppliers_headimg(), ivShoppPic, options);
        //买家留言
        if (TextUtils.isEmpty(bean.getData().getContent().getRemark())) {
            liuyanLayout.setVisibility(View.GONE);
        }else {
            liuyanLayout.setVisibility(View.VISIBLE);
            liuyanTV.setText(bean.getData().getContent().getRemark());
        }
        tvAdress.setText("收货地址：" + receipt.getAddress_info());
        tvLeaveMessage.setText("");
        //店家信息
        tvShopper.setText(content.getSuppliers_name() + " ");
        //运费
        tvYunFei.setText(content.getShipping_fee());
        //总价
        NumberFormat nf = new DecimalFormat("##0.00");
        String value = nf.format(content.getOrder_amount());
        tvTotalMoney.setText("￥" + value);
        //订单号
        tvOrderID.setText("订单编号：" + content.getOrder_sn());
        //成交时间
        tvOrderTime.setText("成交时间：" + content.getOrder_time());
        //商家客服电话
        if (phonenum.isEmpty()) {
            phonenum = content.getSuppliers_tel();
        }
        //商品信息
        beanGoodsLsit.clear();
        beanGoodsLsit = bean.getData().getContent().getGoods();
        // A new adapter is built for each response. The height helper runs after setAdapter so it
        // can measure the new rows.
        orderBooKDetailsAdapter = new OrderBooKDetailsAdapter(this);
        orderBooKDetailsAdapter.setOrderBooKDetails(beanGoodsLsit);
        orderBooKDetailsAdapter.notifyDataSetChanged();
        lvShow.setAdapter(orderBooKDetailsAdapter);
        Utils.setListViewHeightBasedOnChildren(lvShow);
        lvShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goods flagged "1" as group-buy open the group-buy detail with a "goodsId" extra.
                // Others open the regular detail with an "id" extra, and CLEAR_TOP finishes
                // activities above an existing GoodDetailActivity instead of stacking another.
                if ("1".equals(beanGoodsLsit.get(position).getIs_promote_group())){
                    startActivity(new Intent(OrderBookDetailsActivity.this,GroupBuyGoodsDetailActivity.class).putExtra("goodsId",beanGoodsLsit.get(position).getGoods_id()));
                }else {
                    Intent intent = new Intent(OrderBookDetailsActivity.this, GoodDetailActivity.class);
                    intent.putExtra("id", beanGoodsLsit.get(position).getGoods_id());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });
        //联系商城电话
        tvMallTelphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IAlertDialog dialog = new IAlertDialog(OrderBookDetailsActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
                // The message and the tel: URI both read phonenum when tapped. Before a response
                // arrives it is empty, and the dialer opens with no number.
                dialog.setMessage(getString(R.string.dial_to_sellers, phonenum));
                //跳转到拨打电话界面
                dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri uri = Uri.parse("tel:" + phonenum);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        });
        logisticsLsit.clear();
        // Data is an inner class of Logistics, which is an inner class of the bean, so the
        // placeholder is built through that chain of enclosing instances.
        Data nodata = (new OrderBookDetailsBean()).new Logistics().new Data();
        nodata.setTime("");
        nodata.setContent("暂无物流信息");
        // Three fallbacks. If getLogistics() is null, the outer catch adds the placeholder to the
        // already-cleared list. If getData() is null, size() throws and the inner catch builds a
        // new list with the placeholder. If the list is empty, the placeholder is added to the
        // response's own list.
        try {
            logisticsLsit = bean.getData().getContent().getLogistics().getData();
            try {
                if (logisticsLsit.size() == 0) {
                    logisticsLsit.add(nodata);
                }
            } catch (NullPointerException e) {
                logisticsLsit = new ArrayList<>();
                logisticsLsit.add(nodata);
            }
        } catch (NullPointerException e) {
            logisticsLsit.add(nodata);
        }
        LogisticsAdapter logisticsAdapter = new LogisticsAdapter(this);
        logisticsAdapter.setOrderBooKDetails(logisticsLsit);
        lvLogistics.setAdapter(logisticsAdapter);
        // The height is set from the placeholder or real rows before the notify call.
        Utils.setListViewHeightBasedOnChildren(lvLogistics);
        logisticsAdapter.notifyDataSetChanged();
    }

    /**
     * Goods list adapter. It keeps the caller's list by reference, so the activity's item click
     * handler and this adapter read the same objects.
     */
    public class OrderBooKDetailsAdapter extends BaseAdapter {
        private List<Goods> orderBooKDetailsList = null;

        private Context context;

        public OrderBooKDetailsAdapter(Context context) {
            this.context = context;
        }

        public List<Goods> getOrderBooKDetails() {
            // Returns an empty list when none was set, so getCount reports 0 for a null list.
            if (orderBooKDetailsList == null) {
                orderBooKDetailsList = new ArrayList<>();
            }
            return orderBooKDetailsList;
        }

        public void setOrderBooKDetails(List<Goods> guessList) {
            this.orderBooKDetailsList = guessList;
        }

        @Override
        public int getCount() {
            return getOrderBooKDetails().size();
        }

        @Override
        public Object getItem(int position) {
            return getOrderBooKDetails().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; rows have no stable ids.
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            LogUtils.i("adapter data size is " + getCount());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Goods bean = orderBooKDetailsList.get(position);
            final ViewHolder holder;
            //复用convertView
            if (convertView == null) {
                // Inflating with a null parent discards the root's layout_* attributes, so the
                // image size is set explicitly below.
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_roderbooklist_item_second, null, false);
                holder = new ViewHolder();
                holder.img_obd_pic = (ImageView) convertView.findViewById(R.id.img_obd_pic);
                holder.tv_obd_name = (TextView) convertView.findViewById(R.id.tv_obd_name);
                holder.tv_obd_rebate = (TextView) convertView.findViewById(R.id.tv_obd_rebate);
                holder.tv_obd_oldprice = (TextView) convertView.findViewById(R.id.tv_obd_oldprice);
                holder.tv_obd_number = (TextView) convertView.findViewById(R.id.tv_obd_number);
                //用于设置内边距的布局
                holder.ll_obd_padding = (LinearLayout) convertView.findViewById(R.id.ll_obd_padding);
                holder.horizon_listview = (HorizontalListView) convertView.findViewById(R.id.obd_horizon_listview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //根据屏幕宽度计算出Imageview应该设置的宽高
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Sizes a square thumbnail as (screen width minus three margins) / 3 using integer
            // division. For example, 1080 px wide with a 16 px margin gives (1080 − 48) / 3 = 344
            // px.
            int width = (metrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 3;
            holder.img_obd_pic.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.square_default_loaderror_image).showImageOnLoading(R.drawable.square_default_loadding_image).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.img_obd_pic, options);
            holder.tv_obd_name.setText(bean.getGoods_name());
            holder.tv_obd_rebate.setText(bean.getGoods_attr());
            holder.tv_obd_oldprice.setText(bean.getGoods_price());
            holder.tv_obd_number.setText("X" + bean.getGoods_number());

            // The per-goods action buttons. getHandler() must be non-null here, although its list
            // may be null.
            final List<Goods.Hardlercontent> handlerbean = bean.getHandler().getHardlercontent();
            // A fresh button adapter is created on every getView call, including for recycled
            // rows, and is attached before its list is set and the row height is fixed.
            OrderBookDetailsGVAdapter shoppegridViewAdapter = new OrderBookDetailsGVAdapter(context);
            holder.horizon_listview.setAdapter(shoppegridViewAdapter);
            shoppegridViewAdapter.setHardlerlist(handlerbean);
            Utils.setHorizontalListViewHight(holder.horizon_listview);
            shoppegridViewAdapter.notifyDataSetChanged();
            //dimension是一个浮点型 代表本地的一个dp值 将这个dp 转换为像素的大小 通过dimension 指定dimension来设置padding
            int pad = (int) getApplicationContext().getResources().getDimension(R.dimen.view_normal_margin);
            LogUtils.e("padding" + pad);
            // With no buttons, the row gets equal top and bottom padding and hides the button
            // strip. With buttons, the bottom padding is dropped because the strip sits below.
            if (handlerbean == null) {
                holder.ll_obd_padding.setPadding(0, pad, 0, pad);
                holder.horizon_listview.setVisibility(View.GONE);
            } else {
                holder.ll_obd_padding.setPadding(0, pad, 0, 0);
                holder.horizon_listview.setVisibility(View.VISIBLE);
            }
            holder.horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionhl, long id) {
                    // The tapped button's id selects the action in gotoDo, together with this
                    // row's goods data.
                    int tag = handlerbean.get(positionhl).getId();
                    String order_id = bean.getOrder_id();
                    String suppliers_id = bean.getSuppliers_id();
                    gotoDo(tag, order_id, suppliers_id, positionhl, bean);
                }
            });
            return convertView;
        }

        /**
         * 判断哪了处理事件
         *
         * @param tag           处理事件的id
         * @param order_id      订单id
         * @param suppliers_id  供应商id 这个没用
         * @param position      点击的操作按钮位置
         * @param bean          传到详情用的商品详情数据
         */
        private void gotoDo(int tag, String order_id, String suppliers_id, int position, Goods bean) {
            Intent intent = new Intent();
            switch (tag) {
                case 1:
                    LogUtils.e("position--" + position + "--tag--" + tag + "--order_id--" + order_id + "--suppliers_id--" + order_id);
                    break;
                case 2:
                    LogUtils.e("position--" + position + "--tag--" + tag + "--order_id--" + order_id + "--suppliers_id--" + order_id);
                    break;
                case 3:
                    //退货退款
                    orderID = order_id;
                    intent.setClass(OrderBookDetailsActivity.this, CouldReturnOfGoodsActivity.class);
                    intent.putExtra("order_id", orderID);
                    intent.putExtra("rec_id", bean.getRec_id());
                    context.startActivity(intent);
                    LogUtils.e("position--" + position + "--tag--" + tag + "--order_id--" + order_id + "--suppliers_id--" + order_id);
                    break;
                case 4:
                    LogUtils.e("position--" + position + "--tag--" + tag + "--order_id--" + order_id + "--suppliers_id--" + order_id);
                    break;
                case 5:
                    LogUtils.e("position--" + position + "--tag--" + tag + "--order_id--" + order_id + "--suppliers_id--" + order_id);
                    break;
                case 6:
                    LogUtils.e("position--" + position + "--tag--" + tag + "--order_id--" + order_id + "--suppliers_id--" + order_id);
                    break;
                case 7:
                    LogUtils.e("position--" + position + "--tag--" + tag + "--order_id--" + order_id + "--suppliers_id--" + order_id);
                    break;
                case 9:
                    LogUtils.e("position--" + position + "--tag--" + tag + "--order_id--" + order_id + "--suppliers_id--" + order_id);
                    break;
                case 10:
                    //申请售后
                    LogUtils.e("position--" + position + "--tag--" + tag + "--order_id--" + order_id + "--suppliers_id--" + order_id);
                    intent.setClass(OrderBookDetailsActivity.this, ApplicationForReturnActivity.class);
                    // The goods bean is passed whole as "good_data", so Goods must be Serializable
                    // or Parcelable for this putExtra overload to compile.
                    intent.putExtra("good_data", bean);
                    OrderBookDetailsActivity.this.startActivity(intent);
                    break;

                default:
                    break;
            }
        }

        /**
         * Cached on each row view with setTag, so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {

            public ImageView img_obd_pic;

            private TextView tv_obd_rebate, tv_obd_oldprice, tv_obd_number;
            public TextView tv_obd_name;
            private LinearLayout ll_obd_padding;
            public HorizontalListView horizon_listview;
            public ListView lv_show;
        }
    }
}
