/*
 * Shows a fixed list of bills that the launching screen passes in the intent under "list_bill",
 * and lets the user pick one. When a bill is tapped, it is posted on the default EventBus and the
 * screen closes, so the caller receives the choice as an event rather than as an activity result.
 * init hands the list to the adapter once, and pull gestures are turned off.
 */
package com.pellelix.hzb.atypayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ChoseBillAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.bean.ElifecheckuserBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  逾期账单
 */
public class ChoseBillActivity extends BaseActivity {

    private PullToRefreshListView ptr_listview;
    private ChoseBillAdapter adapter;
    private List<ElifecheckuserBean.DataBean.ContentBean> list_bill = new ArrayList<>();
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choseprovoince);
        setTitleWithBack(getString(R.string.please_select_overdue_bill));
        intent=getIntent();
        // Replaces the empty list created at the field with the list carried in the intent, so
        // later clicks index into this list.
        list_bill= (List<ElifecheckuserBean.DataBean.ContentBean>) intent.getSerializableExtra("list_bill");
        init();

    }

    private void init() {

        ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        adapter = new ChoseBillAdapter(this);
        ptr_listview.setAdapter(adapter);
        adapter.setList_bill(list_bill);
        // Pulling does nothing, since the data comes only from the intent and there is no request
        // to repeat.
        ptr_listview.setMode(PullToRefreshBase.Mode.DISABLED);

        ptr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 列表条目点击
                // The list view reports positions one ahead of the bill list's index, so tapping
                // the first bill gives position 1 and posts list_bill.get(0).
                EventBus.getDefault().post(list_bill.get(position - 1));
                finish();
            }
        });
    }

}
