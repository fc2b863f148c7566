/*
 * A timer task that slowly auto-scrolls a trading record list. The constructor binds the list to
 * an adapter over the given items, and each timer run moves the list down by one pixel.
 */
package com.pellelix.hzb.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.pellelix.hzb.bean.TradingHallBean;
import com.pellelix.hzb.transaction.adapters.TradingRecordAdapter;

import java.util.List;
import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {
    private ListView listView;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.smoothScrollBy(1, 0);
        }
    };

    public TimeTaskScroll(Context context, ListView listView, List<TradingHallBean.Data.Content.Okdata> priceswingsList) {
        this.listView = listView;
        listView.setAdapter(new TradingRecordAdapter(context, priceswingsList));
    }

    @Override
    public void run() {
        // The timer calls run off the UI thread, so the Handler runs the scroll on the looper that
        // was current when this task was built.
        Message msg = handler.obtainMessage();
        handler.sendMessage(msg);
    }

}
