/*
 * Lets the user pick one value per spec group and a quantity for the item passed in the launching
 * intent, then returns the choice as an activity result with code 201. onCreate reads the item and
 * openType from the extras and calls initView, which builds one SpecRadioGroup row per spec,
 * restores an earlier selection and quantity from the intent, and wires the buttons. The chosen
 * value ids live in speIds, indexed like the spec list. Each selection calls clickEnd, which finds
 * the stock row matching speIds and stores its stock as an Integer tag on kucun. The plus button
 * and toResultGoodsDetailFragment both read that tag as the stock limit.
 */
package com.pellelix.hzb.atymall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.bean.GoodDetailBean;
import com.pellelix.hzb.util.ImageDisplayType;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.view.SpecRadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *商品类型选择 Activity
 */
public class GroupBuyGoodsDetailTypeChooseActivity extends BaseActivity {

    private LayoutInflater mInflater;
    /**
     * Item read from the "goodsDetailBean" extra; it supplies the name, prices and thumbnail, the
     * spec groups, and the per-combination stock rows that clickEnd scans.
     */
    private GoodDetailBean.GoodDetailContent goodDetailContent;
    /**
     * Quantity restored from the "buyNumber" extra; it is only read when the item has specs.
     */
    private String count;
    /**
     * The text shows the stock to the user, while the tag holds it as an Integer; the plus button,
     * the submit checks and the watcher cast that tag with (int) and treat null as 0.
     */
    TextView kucun;
    private EditText buyNumber;
    private ImageView groupbuysGoodsNumReduct, groupbuysGoodsNumAdd;
    //确定 1
    private LinearLayout confirmLayout1;
    //确定 2
    private LinearLayout confirmLayout2;
    //加入购物车
    private TextView addCarTV;
    //白拿
    private TextView baiNaTV;
    //确认按钮
    private TextView groupbuyChooseSubmit;
    //打开类型，2为白拿
    private int openType;
    /**
     * One selected value id per spec group, at the same index as the spec list. It stays empty for
     * an item without specs, so the label loop on submit runs zero times and an empty array is
     * returned.
     */
    String[] speIds = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupbuy_goodsdetail_typechoose);
        setTitleWithBack("");
        // Pan mode shifts the window so the focused quantity field stays visible instead of the
        // layout being resized when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mInflater = LayoutInflater.from(this);
        // Without extras initView is never called, so no view is bound and no listener is set.
        if (getIntent().getExtras() != null) {
            goodDetailContent = (GoodDetailBean.GoodDetailContent) getIntent().getExtras().getSerializable("goodsDetailBean");
            // A missing "openType" extra counts as 0, the mode that offers the cart and free-take
            // buttons.
            openType = getIntent().getExtras().getInt("openType", 0);
            initView();
        }
    }

    private void initView() {
        kucun = (TextView) findViewById(R.id.kucun);
        confirmLayout1 = (LinearLayout) findViewById(R.id.ll_chose_type_confirm1);
        confirmLayout2 = (LinearLayout) findViewById(R.id.ll_chose_type_confirm2);
        addCarTV = (TextView) findViewById(R.id.tv_choose_type_shoppingcar);
        baiNaTV = (TextView) findViewById(R.id.tv_choose_type_baina);

        // openType 0 shows confirm layout 2 and hides layout 1; the free-take button there appears
        // only when is_free equals "1". Any other openType shows layout 1 instead.
        if (openType == 0) {
            confirmLayout2.setVisibility(View.VISIBLE);
            if (goodDetailContent != null && goodDetailContent.getInfo() != null && goodDetailContent.getInfo().getIs_free() != null
                    && TextUtils.equals("1", goodDetailContent.getInfo().getIs_free())) {
                baiNaTV.setVisibility(View.VISIBLE);
            } else {
                baiNaTV.setVisibility(View.GONE);
            }
            confirmLayout1.setVisibility(View.GONE);
        } else {
            confirmLayout1.setVisibility(View.VISIBLE);
            confirmLayout2.setVisibility(View.GONE);
        }
        //最初设置原价格的时候，将库存设置为0不可点击
        kucun.setText("库存0");
        // Tag 0 makes the plus button refuse any increase and the submit reject the purchase until
        // clickEnd or the no-spec branch sets a real stock value.
        kucun.setTag(0);

        buyNumber = (EditText) findViewById(R.id.buyNumber);
        buyNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Selecting all lets typing replace the quantity. Returning true consumes the
                // touch, so focus and the keyboard are requested explicitly.
                buyNumber.requestFocus();
                buyNumber.selectAll();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, 0); //强制显示键盘
                return true;
            }
        });

        groupbuyChooseSubmit = (TextView) findViewById(R.id.groupbuyChooseSubmit);
        groupbuyChooseSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toResultGoodsDetailFragment();
            }
        });
        addCarTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openType is overwritten before submitting so the result tells the caller which
                // button was used: 1 for the cart, 2 for free-take.
                openType = 1;
                toResultGoodsDetailFragment();
            }
        });
        baiNaTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openType = 2;
                toResultGoodsDetailFragment();
            }
        });
        groupbuysGoodsNumReduct = (ImageView) findViewById(R.id.groupbuysGoodsNumReduct);
        groupbuysGoodsNumAdd = (ImageView) findViewById(R.id.groupbuysGoodsNumAdd);
        groupbuysGoodsNumReduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is first set to "1" so parseInt never sees an empty string;
                // pressing minus on an empty field therefore leaves "1".
                if (buyNumber.getText().toString().equals("")) {
                    buyNumber.setText("1");
                }

                int num = Integer.parseInt(buyNumber.getText().toString());
                //数量减到1的时候，不可再减
                int currNum = num > 1 ? num - 1 : 1;
                buyNumber.setText("" + currNum);
            }
        });
        groupbuysGoodsNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buyNumber.getText().toString().equals("")) {
                    buyNumber.setText("1");
                }
                int num = Integer.parseInt(buyNumber.getText().toString());
                int currNum = num + 1;
                //数量增加到库存数量的时候，不可再增加
                if (currNum <= (kucun.getTag() == null ? 0 : (int)kucun.getTag())) {
                    buyNumber.setText("" + currNum);
                }
            }
        });
        //产品图片设置
        ImageView goods_thumb = (ImageView) findViewById(R.id.goods_thumb);
        // The thumbnail is a square whose side is a quarter of the screen width after three normal
        // margins; with a 1080 px screen and 30 px margins that is (1080 - 90) / 4 = 247 px after
        // integer division.
        int width = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        goods_thumb.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(goodDetailContent.getInfo().getGoods_thumb(), goods_thumb, getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_RECTANGLE));
        //产品名称设置
        ((TextView) findViewById(R.id.goods_name)).setText("" + goodDetailContent.getInfo().getGoods_name());
        //产品价格设置,判断是否有拼团，多规格对比>拼团>原价
        if (goodDetailContent.getInfo().getIs_promote_group() != null && "1".equals(goodDetailContent.getInfo().getIs_promote_group())) {
            ((TextView) findViewById(R.id.promote_price)).setText("￥" + goodDetailContent.getInfo().getPromote_price());
        } else {
            ((TextView) findViewById(R.id.promote_price)).setText("￥" + goodDetailContent.getInfo().getShop_price());
        }
        //规格选择设置
        LinearLayout typelayout = (LinearLayout) findViewById(R.id.typelayout);
        List<GoodDetailBean.GoodDetailSpe> spe = goodDetailContent.getProperties().getSpe();
        if (spe != null && spe.size() > 0) {
            // One slot per spec group, so each row's listener can write its own index.
            speIds = new String[spe.size()];
        } else {
            //没有规格时使用商品本身的库存
            kucun.setText("库存 " + goodDetailContent.getInfo().getGoods_number());
            // Without specs the item's own goods_number is the stock; "0" is stored directly, and
            // any other value is parsed into the tag.
            if ("0".equals(goodDetailContent.getInfo().getGoods_number())) {
                kucun.setTag(0);
            } else {
                kucun.setTag(Integer.parseInt(goodDetailContent.getInfo().getGoods_number()));
            }
        }
        if (spe != null && spe.size() > 0) {
            typelayout.removeAllViews();
            // Ids chosen on an earlier visit; they are applied only when their count equals the
            // number of spec groups, so a list built for another spec layout is ignored.
            String[] tempSpes = getIntent().getStringArrayExtra("speIds");
            LogUtils.i("tempSpes is " + Arrays.toString(tempSpes));

            for (int i = 0; i < spe.size(); i++) {
                final GoodDetailBean.GoodDetailSpe currGoodDetailSpe = spe.get(i);
                final int finalI = i;
                View convertView = mInflater.inflate(R.layout.activity_groupbuy_goodsdetail_typechoose_item, null);
                convertView.setTag(currGoodDetailSpe);
                TextView type_name = (TextView) convertView.findViewById(R.id.type_name);
                type_name.setText("" + currGoodDetailSpe.getName());
                SpecRadioGroup type_SpecRadioGroup = (SpecRadioGroup) convertView.findViewById(R.id.type_SpecRadioGroup);
                // Each group starts on its first value id, so speIds is complete even if the user
                // never taps a value.
                speIds[i] = currGoodDetailSpe.getValues().get(0).getId();
                type_SpecRadioGroup.setOnSpecSelectListener(new SpecRadioGroup.OnSpecSelectListener() {
                    @Override
                    public void onSpecSelect(View v, int p, boolean isSelect) {
                        // Only selection events update the slot; a deselect keeps the previous id,
                        // and clickEnd then recomputes stock and price.
                        if (isSelect) {
                            speIds[finalI] = currGoodDetailSpe.getValues().get(p).getId();
                            clickEnd();
                        }
                    }
                });
                List<GoodDetailBean.GoodDetailAttrValues> goodDetailAttrValuesList = currGoodDetailSpe.getValues();
                List<String> valuesList = new ArrayList<>();
                List<String> labelIdList = new ArrayList<>();
                // Labels and ids are built as parallel lists: the labels are shown, and the ids
                // are searched by position to restore a selection.
                for (GoodDetailBean.GoodDetailAttrValues currValues : goodDetailAttrValuesList) {
                    valuesList.add(currValues.getLabel());
                    labelIdList.add(currValues.getId());
                }
                LogUtils.i("valueList is " + Arrays.toString(valuesList.toArray()));
                type_SpecRadioGroup.setData(valuesList);
                if (tempSpes != null && tempSpes.length == spe.size()) {
                    // indexOf returns -1 when the restored id is not in this group, and then the
                    // first-value default stays.
                    int position = labelIdList.indexOf(tempSpes[i]);
                    LogUtils.i("select position " + position);
                    if (position >= 0) {
                        type_SpecRadioGroup.setDefaultSelection(position);
                        speIds[i] = currGoodDetailSpe.getValues().get(position).getId();
                    }
                }
                typelayout.addView(convertView);
            }

            // After the rows are built, the restored quantity (or "1") is shown and clickEnd sets
            // stock and price for the resulting speIds.
            count = getIntent().getStringExtra("buyNumber");
            buyNumber.setText(count == null ? "1" : count);
            clickEnd();
        }

        // Free-take mode hides plus and minus and makes the field unfocusable; the submit also
        // rejects a quantity above 1 in this mode.
        if (openType == 2) {
            groupbuysGoodsNumReduct.setVisibility(View.GONE);
            groupbuysGoodsNumAdd.setVisibility(View.GONE);
            buyNumber.setFocusable(false);
            buyNumber.setFocusableInTouchMode(false);
        }
    }

    private void toResultGoodsDetailFragment() {
        // The checks run in order: empty or "0" quantity, then quantity above stock, then
        // non-positive stock. Example: stock 5 and quantity 7 stop at the second toast.
        if ("".equals(buyNumber.getText().toString()) || "0".equals(buyNumber.getText().toString())) {
            ToastUtil.showToast(UtilFunction.getInstance().getContext(), "请填写购买数量");
            return;
        }
        if (!"".equals(buyNumber.getText().toString())) {
            int currNum = Integer.parseInt(buyNumber.getText().toString());
            if (currNum > (kucun.getTag() == null ? 0 : (int)kucun.getTag())) {
                ToastUtil.showToast(UtilFunction.getInstance().getContext(), "购买数量不能大于库存数量");
                return;
            }
        }
        if (kucun.getTag() == null || (int)kucun.getTag() <= 0) {
            ToastUtil.showToast(UtilFunction.getInstance().getContext(), "库存为零，无法购买");
            return;
        }

        List<GoodDetailBean.GoodDetailSpe> spe = goodDetailContent.getProperties().getSpe();
        String speIdsText = "";
        // Looks up the label of each selected id in its own group and joins the labels with
        // spaces, keeping a trailing space; ids for "Red" and "XL" give "Red XL ".
        for (int i = 0; i < speIds.length; i++) {
            String ids = speIds[i];
            for (GoodDetailBean.GoodDetailAttrValues goodDetailAttrValues : spe.get(i).getValues()) {
                if (goodDetailAttrValues.getId().equals(ids)) {
                    speIdsText += goodDetailAttrValues.getLabel() + " ";
                    break;
                }
            }
        }
        if (openType == 2 && parseInt(buyNumber.getText().toString(), 1) > 1) {
            ToastUtil.showToast("白拿商品数量只能为1");
            return;
        }
        Intent toBackGoodsDetail = new Intent();
        toBackGoodsDetail.putExtra("openType", openType);
        toBackGoodsDetail.putExtra("speIds", speIds);
        toBackGoodsDetail.putExtra("speIdsText", speIdsText);
        toBackGoodsDetail.putExtra("buyNumber", buyNumber.getText().toString());
        // The caller receives the mode, the id array, the label text and the quantity as a string
        // under result code 201.
        setResult(201, toBackGoodsDetail);
        finish();
    }

    /**
     * Resets stock to 0 and price to shop_price, then scans the stock rows. A row matches when its
     * "|"-separated goods_attr has as many ids as speIds and contains all of them, in any order;
     * with speIds [12, 40], "40|12" matches. The loop does not break, so the last matching row
     * wins; with no match, stock stays 0 and the submit is refused.
     */
    private void clickEnd() {
        List<String> currSpecList = Arrays.asList(speIds);
        List<GoodDetailBean.GoodDetailNumber> numbersList = goodDetailContent.getProperties().getNumber();
        kucun.setText("库存0");
        kucun.setTag(0);
        ((TextView) findViewById(R.id.promote_price)).setText("￥" + goodDetailContent.getInfo().getShop_price());
        if (numbersList != null && numbersList.size() != 0) {
            for (GoodDetailBean.GoodDetailNumber goodDetailNumber : numbersList) {
                // The pipe is escaped because split takes a regular expression, in which a bare
                // "|" means alternation.
                String goods_attrArray[] = parseString(goodDetailNumber.getGoods_attr(), "").split("\\|");
                List<String> tempGoodsArra = Arrays.asList(goods_attrArray);
                if (tempGoodsArra != null && currSpecList != null
                        && tempGoodsArra.size() == currSpecList.size() && tempGoodsArra.containsAll(currSpecList)) {
                    ((TextView) findViewById(R.id.promote_price)).setText("￥" + goodDetailNumber.getGoods_result());
                    kucun.setText("库存" + goodDetailNumber.getGoods_number());
                    kucun.setTag(Integer.parseInt(goodDetailNumber.getGoods_number()));
                }
            }
        }
    }

    /**
     * Clamps a typed quantity to the stock tag. Example: with stock 4, typing 9 rewrites the field
     * to "4", while 3 is written back as "3". An empty field is left as it is.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!"".equals(buyNumber.getText().toString())) {
                int currNum = Integer.parseInt(s.toString());
                int kucunNum = kucun.getTag() == null ? 0 : (int)kucun.getTag();
                if (currNum <= kucunNum) {
                    buyNumber.setText("" + currNum);
                    return;
                } else {
                    buyNumber.setText("" + kucunNum);
                    return;
                }
            }
        }
    };
}
