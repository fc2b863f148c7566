/*
 * Shows a two-wheel picker filled from the local region database. The left wheel lists rows with
 * region_type 1, ordered by region_id. The right wheel lists the rows whose parent_id equals the
 * region_id of the selected left row. onCreate binds the views and opens the database before
 * setUpData runs its queries, and every list fetched is kept in regionList. updateCities refreshes
 * the right wheel from that map, and onResultSelect reads it back on confirm to return the chosen
 * names and city id with result code 200.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.bean.RegionDbBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.widget.OnWheelChangedListener;
import com.pellelix.hzb.widget.WheelView;
import com.pellelix.hzb.widget.adapters.ListWheelAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市选择
 */
public class ChooseCityActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {

	/**
	 * Key of the top-level list inside regionList. Child lists are stored under Integer parent
	 * ids, so this String key cannot collide with them.
	 */
	private final String PROVINCE_KEY = "province";

	/** 省名 */
	private final String INTENT_KEY_PROVINCE_NAME = "provinceName";
	/** 城市名 */
	private final String INTENT_KEY_CITY_NAME = "cityName";
	/** 城市id */
	private final String INTENT_KEY_CITY_ID = "cityId";

	/** 省份 */
	private WheelView mViewProvince;
	/** 城市 */
	private WheelView mViewCity;
	/** 确定 */
	private TextView mBtnConfirm;
	/**关闭 */
	private ImageView closeButton;
	/** 透明区 */
	private View transparentTop;

	/** 省数据 */
	private ListWheelAdapter<RegionDbBean> provinceAdapter;
	/** 城市数据 */
	private ListWheelAdapter<RegionDbBean> cityAdapter;

	/** 数据库操作 */
	private DbUtils dbUtils;

	/**地区信息集合*/
	private Map<Object, List<RegionDbBean>> regionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opt);
		initViews();
		// setUpData needs dbUtils, which initViews creates, so these two calls must stay in this
		// order.
		setUpData();
	}

	/** 初始化布局 以及相关 数据 */
	private void initViews() {
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
		closeButton = (ImageView) findViewById(R.id.iv_opt_close);
		transparentTop = findViewById(R.id.v_opt_transparent);

		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);

		mBtnConfirm.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		transparentTop.setOnClickListener(this);

		mViewProvince.setCyclic(true);
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		

		// ChooseCountyActivity opens the same "pellelix.db" in the same cache directory, so both
		// screens read one region table.
		String path = StorageUtils.getOwnCacheDirectory(this, "/pellelix/mall/db/",
				true).getAbsolutePath();
		dbUtils = DbUtils.create(this, path, "pellelix.db");
		regionList = new HashMap<>();
	}

	/** 设置地域数据 */
	private void setUpData() {
		List<RegionDbBean> provinceList = null;
		try {
			// 查询省分
			provinceList = dbUtils.findAll(Selector.from(
					RegionDbBean.class).where("region_type", "=",1
					).orderBy("region_id"));
			
			// Stored so that updateCities and onResultSelect can map a left-wheel index back to a
			// province row.
			if (provinceList != null && regionList != null) {
				regionList.put(PROVINCE_KEY, provinceList);
			}
		} catch (DbException e) {
			e.printStackTrace();
			// A failed query closes the screen at once instead of building empty wheels.
			finish();
			return;
		}

		provinceAdapter = new ListWheelAdapter<RegionDbBean>(
				this, provinceList);
		LogUtils.i("province list size is "+provinceList.size());
		// 初始化第一个城市 的适配器
		int initProvinceId = provinceList.get(0).getRegion_id();

		List<RegionDbBean> cityList = findSubListByParentId(initProvinceId);
		// Cyclic scrolling is turned on only when the list fills the seven visible rows. For
		// example, 5 cities give a non-cyclic wheel, while 7 or more give a cyclic one.
		if(cityList.size()<7){
			mViewCity.setCyclic(false);
		}else{
			mViewCity.setCyclic(true);
		}
		cityAdapter = new ListWheelAdapter<RegionDbBean>(this, cityList);
		// The dimension resource is read in pixels and converted with px2dip before being passed
		// to both adapters.
		cityAdapter.setTextSize(UtilFunction.getInstance().px2dip(this, getResources().getDimension(R.dimen.text_maxer_size)));
		provinceAdapter.setTextSize(UtilFunction.getInstance().px2dip(this, getResources().getDimension(R.dimen.text_maxer_size)));
		mViewProvince.setViewAdapter(provinceAdapter);
		mViewCity.setViewAdapter(cityAdapter);
	}

	/**
	 * 通过父id查找 所有地区 信息
	 */
	private List<RegionDbBean> findSubListByParentId(int parentId) {

		List<RegionDbBean> dataList = null;
		// Checks regionList first. The int parentId is boxed to an Integer, which matches the keys
		// stored below, so a province's cities hit the database only the first time that province
		// is selected.
		if (regionList != null && regionList.containsKey(parentId)) {
			dataList = regionList.get(parentId);
		} else {
			try {
				dataList = dbUtils.findAll(Selector.from(
						RegionDbBean.class)
						.where("parent_id", "=", parentId).orderBy("region_id"));
				if(dataList!=null){
					// Only non-null results are cached, so a null result is queried again on the
					// next call.
					regionList.put(parentId, dataList);
				}
				
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		}
	}

	/** 根据当前的省，更新市WheelView的信息 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		RegionDbBean province = regionList.get(PROVINCE_KEY).get(pCurrent);
		List<RegionDbBean> cities = findSubListByParentId(province
				.getRegion_id());
		if(cities.size()<7){
			mViewCity.setCyclic(false);
		}else{
			mViewCity.setCyclic(true);
		}
		// The existing adapter is reused with the new list, and the wheel jumps back to its first
		// row, so an index from the previous province is not carried over.
		cityAdapter.setDataList(cities);
		mViewCity.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 透明区 关闭操作
		case R.id.v_opt_transparent:
			finish();
			break;
		// 关闭按钮
		case R.id.iv_opt_close:
			finish();
			break;
		// 确定操作
		case R.id.btn_confirm:
			//　设置用于显示的值
			onResultSelect();
			break;
		default:
			break;
		}
	}

	/** 选中 回填操作 */
	private void onResultSelect() {
		RegionDbBean province = regionList.get(PROVINCE_KEY).get(mViewProvince.getCurrentItem());
		// Reads the city list from the cache, not the adapter. setUpData or updateCities has
		// already stored it under the current province's region_id.
		RegionDbBean city = regionList.get(province.getRegion_id()).get(mViewCity.getCurrentItem());
	
		Intent data = new Intent();
		data.putExtra(INTENT_KEY_PROVINCE_NAME, province.getRegion_name());
		data.putExtra(INTENT_KEY_CITY_NAME, city.getRegion_name());
		data.putExtra(INTENT_KEY_CITY_ID,city.getRegion_id());
		// The result code is the literal 200 rather than RESULT_OK, so the caller must compare
		// against 200.
		setResult(200, data);	
		finish();
	}
}
