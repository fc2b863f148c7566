/*
 * Presents two single-choice groups, guarantee and task type, filled from string-array resources
 * and preselected from the caller's intent extras. Picks update two position fields through
 * onSpecSelect. Commit returns both in an intent with result code 200, while tapping the
 * transparent top area or the close icon finishes without setting a result. The task type value 7
 * appears as the third option, so it is translated in both directions.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.view.SpecRadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 任务筛选
 */
public class TaskFiltrationActivity extends BaseActivity implements
        SpecRadioGroup.OnSpecSelectListener, View.OnClickListener {

    private SpecRadioGroup srg_guarantee_spec;
    private SpecRadioGroup srg_task_type;
    private View v_transparent_top;
    private ImageView iv_task_filtration_close;
    private Button btn_task_filtration_commit;
    /**
     * Replaced in initViews by fixed-size lists backed by the resource arrays.
     */
    List<String> guaranteeData = new ArrayList<String>();
    List<String> taskTypeData = new ArrayList<String>();
    /**
     * Hold the values handed back on commit. For task type this is the value, which differs from
     * the list index when the index is 2.
     */
    private int guaranteePosition = 0;
    private int taskTypePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_filtration);
        initViews();
    }

    private void initViews() {
        srg_guarantee_spec = (SpecRadioGroup) findViewById(R.id.srg_guarantee_spec);
        srg_task_type = (SpecRadioGroup) findViewById(R.id.srg_task_type);
        v_transparent_top = findViewById(R.id.v_transparent_top);
        iv_task_filtration_close = (ImageView) findViewById(R.id.iv_task_filtration_close);
        btn_task_filtration_commit = (Button) findViewById(R.id.btn_task_filtration_commit);
        // 设置监听
        v_transparent_top.setOnClickListener(this);
        iv_task_filtration_close.setOnClickListener(this);
        btn_task_filtration_commit.setOnClickListener(this);
        guaranteeData = Arrays.asList(getResources().getStringArray(
                R.array.guarantee_filter));
        taskTypeData = Arrays.asList(getResources().getStringArray(
                R.array.task_type_filter));
        srg_task_type.setData(taskTypeData);
        srg_guarantee_spec.setData(guaranteeData);
        // Both default to 0, the first option, when the caller passes no extra.
        guaranteePosition = getIntent().getIntExtra("guaranteePosition", 0);
        taskTypePosition = getIntent().getIntExtra("taskTypePosition", 0);
        // 任务类型7显示在列表第3项
        int taskTypeIndex = taskTypePosition;
        // Value 7 selects index 2. For example, an incoming taskTypePosition of 7 highlights the
        // third option, while any other value is used directly as the index.
        if (taskTypePosition==7) {
            taskTypeIndex =2;
        }
        srg_task_type.setDefaultSelection(taskTypeIndex);
        srg_guarantee_spec.setDefaultSelection(guaranteePosition);
        srg_task_type.setOnSpecSelectListener(this);
        srg_guarantee_spec.setOnSpecSelectListener(this);
    }

    @Override
    public void onSpecSelect(View parent, int position, boolean checked) {
        // The two groups share this listener and are told apart by their view ids.
        switch (parent.getId()) {
            case R.id.srg_guarantee_spec:
                guaranteePosition = position;
                LogUtils.i("guaranteePosition is " + guaranteePosition);
                break;
            case R.id.srg_task_type:
                taskTypePosition = position;
                // The reverse mapping: picking index 2 stores 7, while picking index 1 stores 1.
                if (position==2) {
                    taskTypePosition =7;
                }
                LogUtils.i("taskTypePosition is " + taskTypePosition);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_transparent_top:
                finish();
                break;
            case R.id.iv_task_filtration_close:
                finish();
                break;
            // If the user never changes a group, the values from the intent are returned as they
            // came in; for example, an incoming 7 is still returned as 7.
            case R.id.btn_task_filtration_commit:
                MobclickAgent.onEvent(this, "filter");
                Intent intent = new Intent();
                LogUtils.i("TaskFiltration guaranteePosition "
                        + String.valueOf(guaranteePosition) + " taskTypePosition "
                        + String.valueOf(taskTypePosition));
                intent.putExtra("guaranteePosition", guaranteePosition);
                intent.putExtra("taskTypePosition", taskTypePosition);
                setResult(200,intent);
                finish();
                break;
        }
    }
}
