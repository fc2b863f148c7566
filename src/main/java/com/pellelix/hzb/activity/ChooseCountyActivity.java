/*
 * Shows a single-wheel picker of the regions whose parent_id equals the cityId extra passed in by
 * the caller. It reuses the city picker's two-wheel layout with the second wheel hidden. onCreate
 * binds the views first, then initData opens the same database file and loads the list into
 * countyList, which backs the wheel's adapter. On confirm, the row at the wheel's current index is
 * returned as a name and an id with result code 200.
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
import com.pellelix.hzb.widget.OnWheelChangedListener;
import com.pellelix.hzb.widget.WheelView;
import com.pellelix.hzb.widget.adapters.ListWheelAdapter;

import java.util.List;

public class ChooseCountyActivity extends BaseActivity {
	
	/** 区名 */
	private final String INTENT_KEY_COUNTY_NAME = "countyName";
	/** 区id */
	private final String INTENT_KEY_COUNTY_ID = "countyId";
	/** 城市id */
	private final String INTENT_KEY_CITY_ID = "cityId";

	/** 区 */
	private WheelView mViewCounty;
	/** 城市 */
	private WheelView mViewCity;
	/** 确定 */
	private TextView mBtnConfirm;
	/**关闭 */
	private ImageView closeButton;
	/** 透明区 */
	private View transparentTop;
	
	/** 县数据 */
	private ListWheelAdapter<RegionDbBean> countyAdapter;

	/** 县数据 */
	private List<RegionDbBean> countyList;
	
	/**数据库操作*/
	private DbUtils dbUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opt);
		initViews();
		initData();
	}

	/** 初始化布局 以及相关 数据 */
	private void initViews() {
		// The left wheel of the shared layout, whose id is id_province, serves as the county wheel
		// here.
		mViewCounty = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
		closeButton = (ImageView) findViewById(R.id.iv_opt_close);
		transparentTop = findViewById(R.id.v_opt_transparent);

		mViewCounty.addChangingListener(changedListener);

		mBtnConfirm.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		transparentTop.setOnClickListener(clickListener);
		
		mViewCity.setVisibility(View.GONE);
	}
	
	/** 初始化县数据*/
	private void initData(){
		String path = StorageUtils.getOwnCacheDirectory(this, "/pellelix/mall/db/",
				true).getAbsolutePath();
		dbUtils = DbUtils.create(this, path, "pellelix.db");
		// -1 is the default when the caller supplied no cityId. In that case no list is loaded, no
		// adapter is set, and countyList stays null.
		int cityId = getIntent().getIntExtra(INTENT_KEY_CITY_ID, -1);
		if(cityId!=-1){
			// 数据来源于上级界面
			countyList = findRegionListByParentId(cityId);
			countyAdapter = new ListWheelAdapter<RegionDbBean>(this, countyList);
			mViewCounty.setViewAdapter(countyAdapter);
			mViewCounty.setVisibleItems(7);
			// The city picker turns cyclic at seven items, but this wheel turns cyclic only above
			// seven, so exactly seven counties scroll without wrapping.
			if(countyList!=null&&countyList.size()>7){
				mViewCounty.setCyclic(true);
			}else{
				mViewCounty.setCyclic(false);
			}
			
		}
	}
	
	/** 通过父id查找所有地区信息*/
	private List<RegionDbBean> findRegionListByParentId(int parentId){
		List<RegionDbBean> dataList = null;
		try {
			// No ordering is applied, so rows come back in whatever order the database returns
			// them.
			dataList = dbUtils.findAll(Selector.from(RegionDbBean.class)
					.where("parent_id", "=", parentId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/** 点击事件监听器 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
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
				// 　设置用于显示的值
				onResultSelect();
				break;
			default:
				break;
			}
		}
	};

	/** 自定义滑动 监听器 */
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		
		// Wheel movement needs no action here, because the selection is read only when confirm is
		// pressed.
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			
		}
	};

	/** 设置选中后的回填数据 */
	private void onResultSelect() {
		int index = mViewCounty.getCurrentItem();
		// Guards against a null list and an index past its end, so confirm does nothing when no
		// counties were loaded.
		if(countyList!=null&&countyList.size()>index){
			RegionDbBean county = countyList.get(index);
			Intent data = new Intent();
			data.putExtra(INTENT_KEY_COUNTY_NAME, county.getRegion_name());
			data.putExtra(INTENT_KEY_COUNTY_ID,county.getRegion_id());
			setResult(200, data);	
			finish();
		}	
	}
}
