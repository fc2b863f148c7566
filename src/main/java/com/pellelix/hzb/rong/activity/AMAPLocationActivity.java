package com.pellelix.hzb.rong.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.rong.SealAppContext;
import com.pellelix.hzb.util.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

import java.util.Locale;

/**
 * 位置：带 extra location 时查看收到的位置（可交给地图应用打开）；
 * 否则为会话中发送位置，取手机最近一次定位，填写地点名称后交回融云的定位回调
 */
public class AMAPLocationActivity extends BaseActivity {
    private LocationMessage received;
    private Location current;
    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap_location);
        setTitleWithBack("位置");
        TextView tv_location_latlng = (TextView) findViewById(R.id.tv_location_latlng);
        final EditText et_location_poi = (EditText) findViewById(R.id.et_location_poi);
        Button btn_location_action = (Button) findViewById(R.id.btn_location_action);
        received = getIntent().getParcelableExtra("location");
        if (received != null) {
            et_location_poi.setText(received.getPoi());
            et_location_poi.setEnabled(false);
            tv_location_latlng.setText(latLng(received.getLat(), received.getLng()));
            btn_location_action.setText("在地图中打开");
            btn_location_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMap();
                }
            });
        } else {
            current = lastKnownLocation();
            tv_location_latlng.setText(current == null ? "无法获取当前位置" : latLng(current.getLatitude(), current.getLongitude()));
            btn_location_action.setText("发送");
            btn_location_action.setEnabled(current != null);
            btn_location_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String poi = et_location_poi.getText().toString().trim();
                    RongIM.LocationProvider.LocationCallback callback = SealAppContext.getInstance().getLastLocationCallback();
                    if (callback != null) {
                        callback.onSuccess(LocationMessage.obtain(current.getLatitude(), current.getLongitude(),
                                TextUtils.isEmpty(poi) ? latLng(current.getLatitude(), current.getLongitude()) : poi));
                        delivered = true;
                    }
                    finish();
                }
            });
        }
    }

    private static String latLng(double lat, double lng) {
        return String.format(Locale.US, "%.6f, %.6f", lat, lng);
    }

    /**
     * GPS 与网络定位中较新的一次，没有定位权限或从未定位时为 null
     */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }

    private void openMap() {
        String q = received.getLat() + "," + received.getLng();
        Uri uri = Uri.parse("geo:" + q + "?q=" + q + "(" + Uri.encode(received.getPoi() == null ? "" : received.getPoi()) + ")");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this, "没有可以打开地图的应用");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //发送位置时没有发出就关闭，告诉融云已取消
        RongIM.LocationProvider.LocationCallback callback = SealAppContext.getInstance().getLastLocationCallback();
        if (received == null && !delivered && callback != null) {
            callback.onFailure("取消");
        }
    }
}
