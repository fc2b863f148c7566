/*
 * Shows a task list of five Bang rows built locally and displayed in R.id.lv_show through a
 * TaskAdapter, under the task_money title.
 */
package com.pellelix.hzb.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.TaskAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.bean.Bang;

import java.util.ArrayList;

public class MarginActivity extends BaseActivity {

    private ArrayList<Bang> bangs;

    private ListView listView;
    private TaskAdapter taskAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin);
        initViews();
        setTitleWithBackTask((String) getBaseContext().getResources().getText(R.string.task_money), "MarginActivity");
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_show);
        bangs = new ArrayList<Bang>();
        // The rows differ only in amount: i * 101 + 20000 gives 20000, 20101, 20202, 20303 and
        // 20404. All five share the same name and date.
        for (int i = 0; i < 5; i++) {
            Bang bang = new Bang();

            bang.setTaskname("看图片");
            bang.setTime("2015/07/21");
            bang.setEnmoney(i * 101 + 20000);

            bangs.add(bang);
        }
        taskAdapter = new TaskAdapter(this, bangs);
        listView.setAdapter(taskAdapter);
    }

}
