/*
 * Shows the receivable QR screen. After the base activity sets the layout and a back-enabled
 * title, one fragment transaction places a new MyReceivableFragment into the ll_qr_code container.
 */
package com.pellelix.hzb.suppackage.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.suppackage.fragment.MyReceivableFragment;

public class QRCodeActivity extends BaseActivity {

    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        setTitleWithBack(R.string.qr_shoukuan);

        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // replace rather than add removes any fragment already in the container, so it holds only
        // this one.
        transaction.replace(R.id.ll_qr_code,new MyReceivableFragment());
        transaction.commit();
    }
}
