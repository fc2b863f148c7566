/*
 * An Android screen for creating a new delivery address or editing an existing one, then sending
 * it to the server. When the starting intent carries existing address data, the form fields and
 * region ids are filled from it. Otherwise the title switches to the new-address text. The region
 * is picked in a bottom dialog with three linked wheels (province, city, county), fed from a local
 * SQLite region table and cached in regionMap. Confirming the dialog stores the chosen ids and
 * shows their joined names. The complete button checks the fields and posts the form, closing the
 * screen when the server returns 200.
 */
package com.pellelix.hzb.atymall;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AllpurposeBean;
import com.pellelix.hzb.bean.ReceiptAddressBean;
import com.pellelix.hzb.bean.RegionDbBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.widget.OnWheelChangedListener;
import com.pellelix.hzb.widget.WheelView;
import com.pellelix.hzb.widget.adapters.ListWheelAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddNewAddressActivity extends BaseActivity implements View.OnClickListener,OnWheelChangedListener {

    /**
     * Built on the first popRegionChooseDialog call and reused after that. The wheels and adapters
     * exist only once it has been built, so the wheel update methods and setAddressNameToView
     * depend on the dialog having been opened.
     */
    private Dialog regionDialog = null;
    private TextView iv_mall_complete;
    private EditText tv_mall_editaddress_name;
    private EditText tv_mall_editaddress_telephone;
    private TextView tv_mall_editaddress_area;
    private EditText tv_mall_editaddress_detailed;
    private EditText tv_mall_editaddress_code;

    private WheelView mProvinceView;
    private WheelView mCityView;
    private WheelView mCountyView; // 县地区布局

    private ListWheelAdapter<RegionDbBean> provinceAdapter;
    private ListWheelAdapter<RegionDbBean> cityAdapter;
    private ListWheelAdapter<RegionDbBean> countyAdapter;

    /**
     * Key for the province list in regionMap. Because it is a String, it cannot clash with the
     * Integer parent-id keys stored in the same map.
     */
    private final String PROVINCE_KEY = "province";
    /**
     * A value of -1 means no region has been chosen. getShoppeList opens the picker instead of
     * submitting while provinceID or cityID is below zero. A countyID that is not positive leaves
     * the district out of the request.
     */
    private int provinceID = -1;
    private int cityID = -1;
    private int countyID = -1;

    private DbUtils dbUtils;
    /**
     * Cache of region lists. PROVINCE_KEY maps to all provinces, and an Integer parent region id
     * maps to that region's children. findSubListByParentId passes an int, which is autoboxed to
     * Integer, so its lookups match the keys it stored earlier.
     */
    private Map<Object, List<RegionDbBean>> regionMap;
    /**
     * Sent as address_id. It stays "0" for a new address and is replaced by the existing id when
     * editing.
     */
    private String addressID = "0";
    private ImageView iv_common_back ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        setTitleWithBack(getResources().getString(R.string.mall_manage_ddaddress));
        iv_common_back = (ImageView)findViewById(R.id.img_comment_back);
        iv_mall_complete = (TextView) findViewById(R.id.iv_mall_complete);
        iv_common_back.setVisibility(View.VISIBLE);
        iv_mall_complete.setVisibility(View.VISIBLE);
        iv_mall_complete.setOnClickListener(this);
        tv_mall_editaddress_name = (EditText) findViewById(R.id.tv_mall_editaddress_name);
        tv_mall_editaddress_telephone = (EditText) findViewById(R.id.tv_mall_editaddress_telephone);
        tv_mall_editaddress_area = (TextView) findViewById(R.id.tv_mall_editaddress_area);
        tv_mall_editaddress_detailed = (EditText) findViewById(R.id.tv_mall_editaddress_detailed);
        tv_mall_editaddress_code = (EditText) findViewById(R.id.tv_mall_editaddress_code);
        tv_mall_editaddress_area.setOnClickListener(this);
        regionMap = new HashMap<>();
        // The region database file lives in the app's own cache directory under this subpath.
        // Every region lookup in this class reads from it.
        String path = StorageUtils.getOwnCacheDirectory(this, "/pellelix/mall/db/", true).getAbsolutePath();
        dbUtils = DbUtils.create(this, path, "pellelix.db");
        initData();
    }

    /**
     * 初始化数据
     */

    private void initData() {
        // A "data" extra means an existing address is being edited. Without it the form starts
        // empty.
        ReceiptAddressBean.Content content = (ReceiptAddressBean.Content) getIntent().getSerializableExtra("data");

        if (content != null) {
            LogUtils.i("tel is " + content.getTel());
            addressID = parseString(content.getAddress_id(), "0");
            tv_mall_editaddress_name.setText(content.getConsignee());
            tv_mall_editaddress_telephone.setText(content.getMobile());
            // The area text is rebuilt from the stored province, city and district ids by database
            // lookups, not taken from the content object.
            tv_mall_editaddress_area.setText(getAddressByID(content));
            tv_mall_editaddress_detailed.setText(content.getAddress());
            tv_mall_editaddress_code.setText(content.getZipcode());
            // These ids are kept so that saving an edit without reopening the picker resubmits the
            // same region.
            provinceID = parseInt(content.getProvince(), -1);
            cityID = parseInt(content.getCity(), -1);
            countyID = parseInt(content.getDistrict(), -1);
        } else {
            setTitleWithBack(getResources().getString(R.string.mall_manage_newaddress));
        }
    }

    /**
     * @param content 数据
     * @return 省市区名称拼接的地址
     */
    private String getAddressByID(ReceiptAddressBean.Content content) {
        String address = new String();
        try {
            // Three separate lookups by region_id, one for each level. The county may be absent,
            // and the code below allows for that.
            RegionDbBean province = dbUtils.findFirst(Selector.from(RegionDbBean.class).where("region_id", "=", content.getProvince()));
            RegionDbBean city = dbUtils.findFirst(Selector.from(RegionDbBean.class).where("region_id", "=", content.getCity()));
            RegionDbBean county = dbUtils.findFirst(Selector.from(RegionDbBean.class).where("region_id", "=", content.getDistrict()));
            // Equal province and city names drop the province part. For example, province "A" with
            // city "A" and county "K" gives "A"+city suffix+"K". Province "A" with city "B" gives
            // "A"+province suffix+"B"+city suffix+"K".
            if (city.getRegion_name().equals(province.getRegion_name())) {
                address = city.getRegion_name() + getString(R.string.city) + (county != null ? county.getRegion_name() : "");
            } else {
                address = province.getRegion_name() + getString(R.string.province) + city.getRegion_name() + getString(R.string.city) + (county != null ? county.getRegion_name() : "");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * Loads every region_type 1 row (provinces) ordered by region_id and caches it under
     * PROVINCE_KEY. It then builds the three adapters, with the city and county wheels showing the
     * children of the first province and its first city. It is called only from
     * popRegionChooseDialog, after the wheel views have been found.
     */
    private void setUpData() {
        List<RegionDbBean> provinceList = null;
        try {
            provinceList = dbUtils.findAll(Selector.from(RegionDbBean.class)
                    .where("region_type", "=", 1).orderBy("region_id"));
            if (provinceList != null && null != regionMap) {
                regionMap.put(PROVINCE_KEY, provinceList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        provinceAdapter
                = new ListWheelAdapter<RegionDbBean>(
                AddNewAddressActivity.this, provinceList);
        LogUtils.i("province list size is " + provinceList.size());
        // Index 0 is used because all wheels start at position 0, so the lists shown match the
        // initial selection.
        List<RegionDbBean> cityList = findSubListByParentId(provinceList.get(0).getRegion_id());
        List<RegionDbBean> countyList = findSubListByParentId(cityList.get(0).getRegion_id());

        // A wheel is made cyclic only when its list has at least 7 entries, the visible item count
        // set in the dialog. For example, 5 cities gives a non-cyclic city wheel and 12 gives a
        // cyclic one.
        if (cityList.size() < 7) {
            mCityView.setCyclic(false);
        } else {
            mCityView.setCyclic(true);
        }

        if (countyList.size() < 7) {
            mCountyView.setCyclic(false);
        } else {
            mCountyView.setCyclic(true);
        }

        cityAdapter
                = new ListWheelAdapter<RegionDbBean>(
                AddNewAddressActivity.this, cityList);
        countyAdapter = new ListWheelAdapter<RegionDbBean>(
                AddNewAddressActivity.this, countyList);
        // All three adapters get the same text size, taken from one dimension resource.
        cityAdapter.setTextSize(UtilFunction.getInstance().px2dip(this,getResources().getDimension(R.dimen.text_maxer_size)));
        provinceAdapter.setTextSize(UtilFunction.getInstance().px2dip(this,getResources().getDimension(R.dimen.text_maxer_size)));
        countyAdapter.setTextSize(UtilFunction.getInstance().px2dip(this,getResources().getDimension(R.dimen.text_maxer_size)));
        mProvinceView.setViewAdapter(provinceAdapter);
        mCityView.setViewAdapter(cityAdapter);
        mCountyView.setViewAdapter(countyAdapter);
    }

    /**
     * 弹出省市区选择对话框
     */
    private void popRegionChooseDialog(){
        // On the first call the dialog is built, laid out and filled. Later calls only show it
        // again, so the wheels keep their previous positions.
        if (null == regionDialog) {
            regionDialog = new Dialog(AddNewAddressActivity.this, R.style.myDialogTheme);
            View dialogView = LayoutInflater.from(AddNewAddressActivity.this).inflate(R.layout.dialog_choose_address, null);
            regionDialog.setCanceledOnTouchOutside(true);
            //获取Dialog所在的窗体
            Window dialogWindow = regionDialog.getWindow();
            regionDialog.show();
            //设置Dialog的宽高
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            dialogWindow.setAttributes(params);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

            regionDialog.show();
            // The wheel and button views are looked up from dialogView after it becomes the
            // content view.
            regionDialog.setContentView(dialogView);
            mProvinceView = (WheelView) dialogView.findViewById(R.id.mall_editaddress_id_province);
            mCityView = (WheelView) dialogView.findViewById(R.id.mall_editaddress_id_city);
            mCountyView = (WheelView) dialogView.findViewById(R.id.mall_editaddress_id_district);
            TextView cancelView = (TextView) dialogView.findViewById(R.id.tv_choose_address_cancel);
            TextView enSureView = (TextView) dialogView.findViewById(R.id.tv_choose_address_complete);

            mProvinceView.setVisibleItems(7);
            mCityView.setVisibleItems(7);
            mCountyView.setVisibleItems(7);

            cancelView.setOnClickListener(this);
            enSureView.setOnClickListener(this);
            // The province wheel is always cyclic. The city and county wheels decide by list size
            // in setUpData and the update methods.
            mProvinceView.setCyclic(true);
            mProvinceView.addChangingListener(this);
            mCityView.addChangingListener(this);
            mCountyView.addChangingListener(this);
            // Must come after the wheels are assigned, because setUpData sets their cyclic flags
            // and adapters.
            setUpData();
        } else {
            regionDialog.show();
        }
    }

    /**
     * 按照parentID寻找下一级分类
     *
     * @param parentId 父类id
     * @return 下一级地区列表
     */
    private List<RegionDbBean> findSubListByParentId(int parentId) {
        List<RegionDbBean> dataList = null;
        if (regionMap != null && regionMap.containsKey(parentId)) {
            dataList = regionMap.get(parentId);
        } else {
            try {
                dataList = dbUtils.findAll(Selector.from(RegionDbBean.class)
                        .where("parent_id", "=", parentId).orderBy("region_id"));
                if (dataList != null) {
                    regionMap.put(parentId, dataList);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return dataList;
    }


    /**
     * Updates the city wheel
     */
    private void updateCities() {
        // Both lower wheels are reset to 0 first, so updateCounty reads city index 0 of the newly
        // chosen province.
        mCityView.setCurrentItem(0);
        mCountyView.setCurrentItem(0);
        int pCurrent = mProvinceView.getCurrentItem();
        RegionDbBean province = regionMap.get(PROVINCE_KEY).get(pCurrent);
        List<RegionDbBean> cityList = findSubListByParentId(province.getRegion_id());
        if (cityList.size() < 7) {
            mCityView.setCyclic(false);
        } else {
            mCityView.setCyclic(true);
        }
        // updateCounty finds the city through findSubListByParentId for the current province, not
        // through cityAdapter. Because of that, it gets the new province's cities even though the
        // adapter is updated only on the next line.
        updateCounty();
        cityAdapter.setDataList(cityList);
        mCityView.setCurrentItem(0);
    }

    /**
     * Updates the county wheel
     */
    private void updateCounty() {
        mCountyView.setCurrentItem(0);
        int pCurrent = mProvinceView.getCurrentItem();
        int cCurrent = mCityView.getCurrentItem();
        RegionDbBean province = regionMap.get(PROVINCE_KEY).get(pCurrent);
        // The city comes from the cached child list of the selected province, indexed by the city
        // wheel position.
        RegionDbBean city = findSubListByParentId(province.getRegion_id()).get(cCurrent);
        List<RegionDbBean> coutyList = findSubListByParentId(city.getRegion_id());

        if (coutyList.size() < 7) {
            mCountyView.setCyclic(false);
        } else {
            mCountyView.setCyclic(true);
        }

        countyAdapter.setDataList(coutyList);
        mCountyView.setCurrentItem(0);
    }

    private void getShoppeList() {
        // Checks run in order, and only the first failure shows a toast, so at most one message
        // appears per tap. The phone must be exactly 11 characters: 10 or 12 fails, and so does an
        // empty field.
        if (TextUtils.isEmpty(tv_mall_editaddress_name.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.please_input_consignee));
        } else if (TextUtils.isEmpty(tv_mall_editaddress_telephone.getText().toString()) || !(tv_mall_editaddress_telephone.getText().toString().length() == 11)) {
            ToastUtil.showToast(this, getString(R.string.please_input_ctelphone));
        } else if (TextUtils.isEmpty(tv_mall_editaddress_detailed.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.please_input_etailed));
        } else if (TextUtils.isEmpty(tv_mall_editaddress_code.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.please_input_correct_code));
        } else if (provinceID < 0 || cityID < 0) {
            popRegionChooseDialog();
        }else{
            // The POST is queued asynchronously through the shared Volley queue. The form values
            // are read in getParams when the request is sent.
            BaseStringRequest jsonRequest = new BaseStringRequest(com.android.volley.Request.Method.POST, "https://shop-api.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            dismissProgressDialog();
                            try {
                                AllpurposeBean allpurposeBean = new Gson().fromJson(response, AllpurposeBean.class);
                                // A ret of 200 shows the returned content as a toast and closes
                                // the screen. Any other ret shows the server message, or an empty
                                // toast if the message is null. Parse failures are only printed.
                                if (allpurposeBean.getRet() == 200) {
                                    ToastUtil.showToast(getApplicationContext(), allpurposeBean.getData().getContent());
                                    finish();
                                } else {
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), allpurposeBean.getMsg() == null ? "" : allpurposeBean.getMsg());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new BaseErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                }
            }, null) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The request parameters are added to the map returned by the base request.
                    Map<String, String> map = super.getParams();
                    map.put("service", "Address.act_edit_address");
                    map.put("address_id", addressID);
                    map.put("country", "1");
                    map.put("province", String.valueOf(provinceID));
                    map.put("city", String.valueOf(cityID));
                    // A district is sent only for a positive id. The -1 set when no county exists
                    // leaves it out.
                    if (countyID > 0) {
                        map.put("district", String.valueOf(countyID));
                    }
                    map.put("address", tv_mall_editaddress_detailed.getText().toString());
                    map.put("consignee", tv_mall_editaddress_name.getText().toString());
                    map.put("mobile", tv_mall_editaddress_telephone.getText().toString());
                    // tel is filled with the same value as mobile.
                    map.put("tel", tv_mall_editaddress_telephone.getText().toString());
                    map.put("best_time", "");
                    map.put("sign_building", "");
                    map.put("zipcode", tv_mall_editaddress_code.getText().toString());
                    // The token is computed by calParamsMD5 over the map as filled so far, so it
                    // has to be the last entry. Any parameter added after this line would not be
                    // covered.
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };

            VolleyUtil.getQueue(this).add(jsonRequest);
        }
    }



    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel.getId() == R.id.mall_editaddress_id_province) {
            updateCities();
        } else if (wheel.getId() == R.id.mall_editaddress_id_city) {
            updateCounty();
        }
    }



    /**
     * 选中之后的处理方法
     */
    private void setAddressNameToView() {
        // Reads only from regionMap. The selected province's city list is already cached, because
        // setUpData or updateCities loaded it.
        RegionDbBean province = regionMap.get(PROVINCE_KEY).get(mProvinceView.getCurrentItem());
        RegionDbBean city = regionMap.get(province.getRegion_id()).get(mCityView.getCurrentItem());
        RegionDbBean county = null;
        // The county is null when the city has no cached child list, or when the county wheel
        // position is past the end of that list. In that case countyID becomes -1.
        if (regionMap.get(city.getRegion_id()) != null && regionMap.get(city.getRegion_id()).size() > mCountyView.getCurrentItem()) {
            county = regionMap.get(city.getRegion_id()).get(mCountyView.getCurrentItem());
        }
        String address = new String();
        if (province.getRegion_name().equals(city.getRegion_name())) {
            address = city.getRegion_name() + getString(R.string.city) + (county != null ? county.getRegion_name(): "");
        } else {
            address = province.getRegion_name() + getString(R.string.province) + city.getRegion_name() + getString(R.string.city) + (county != null ? county.getRegion_name() : "");
        }

        // The dialog closes on confirm. Cancel, in onClick, also only dismisses it, leaving the
        // earlier ids untouched.
        if (regionDialog.isShowing()) {
            regionDialog.dismiss();
        }

        // The ids change only here, so turning the wheels without confirming does not affect what
        // is submitted.
        provinceID = province.getRegion_id();
        cityID = city.getRegion_id();
        countyID = (county != null ? county.getRegion_id() : -1);

        tv_mall_editaddress_area.setText(address);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mall_editaddress_area:
                popRegionChooseDialog();
                break;

            case R.id.v_opt_transparent:
                finish();
                break;
            case R.id.iv_opt_close:
                finish();
                break;

            case R.id.tv_choose_address_cancel:
                if (regionDialog.isShowing()) {
                    regionDialog.dismiss();
                }
                break;

            case R.id.tv_choose_address_complete:
                setAddressNameToView();
                break;
            case R.id.iv_mall_complete:
                getShoppeList();
                break;

            default: break;

        }
    }
}
