/*
 * Creates a chat group from a list of friend IDs passed in the launching Intent, plus an optional
 * avatar picked through ImageSelector. onCreate wires the views and reads the "friends" extra.
 * Tapping the avatar opens the picker, and onActivityResult stores the chosen file and previews
 * it. Tapping OK validates the group name and calls upload3, which posts a signed multipart form.
 * A response with ret 200 closes the screen; otherwise the OK button is re-enabled.
 */
package com.pellelix.hzb.rong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yancy.imageselector.ImageSelector;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.bean.UploadHead;
import com.pellelix.hzb.util.ImageDisplayType;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener{
    private Intent it;
    private ImageView creat_headimg;
    private String str_groupname;
    private EditText create_groupname;
    private Button create_ok;
    /**
     * Avatar chosen in onActivityResult; while it is null, upload3 sends the form without an
     * "upFile" part.
     */
    private File file;
    private ArrayList<String> friends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        setTitleWithBack(getString(R.string.create_group));
        initView();
        initDate();
    }

    private void initDate() {
        it = getIntent();
        // This replaces the empty list built at field initialisation, so friends is null when the
        // extra is absent.
        friends = it.getStringArrayListExtra("friends");
        if (friends == null){
            LogUtils.e("friends is null");
        }
    }

    private void initView() {
        create_ok = ((Button) findViewById(R.id.create_ok));
        create_ok.setOnClickListener(this);
        create_groupname= ((EditText) findViewById(R.id.create_groupname));
        creat_headimg= (ImageView) findViewById(R.id.creat_headimg);
        creat_headimg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.creat_headimg:
                ImageSelector.open(this, BaseApplication.imageConfig);//开启图片选择器
                break;
            case R.id.create_ok:
                str_groupname = create_groupname.getText().toString().trim();
                // The name is trimmed first and must be 2 to 11 characters long: "a" is rejected,
                // "ab" passes, and a 12-character name is rejected.
                if (str_groupname == null || str_groupname.length() <= 1 || str_groupname.length() > 11) {
                    ToastUtil.showErrorToast(getString(R.string.edit_group_name));
                } else {
                    upload3();
                }
                break;
        }
    }
    /**
     * 通过约定好的requestCode,接收传过来的集合
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 100, RESULT_OK and non-null data are handled; a cancelled
        // picker leaves file and the preview unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            //返回已选择的图片数据
            List<String> pathList = data.getStringArrayListExtra("select_result");
            for (String path : pathList) {
                Log.i("ImagePathList", path);
                // Each pass overwrites file and the preview, so when several paths come back only
                // the last one is uploaded.
                file = new File(path);
                ImageLoader.getInstance().displayImage("file://" + path,
                        creat_headimg, getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE));
            }
            BaseApplication.path.clear();
        }
    }

    /**
     * Disables OK while the request is in flight; the callbacks restore it on error, on a non-200
     * ret and on a parse exception.
     */
    public void upload3() {
        showProgressDialog("");
        create_ok.setBackgroundResource(R.color.gray);
        create_ok.setClickable(false);
        Map<String, String> map = new BaseParamsMap();
        map.put("service", "UserRongyun.GroupCreate");//群组创建
        String f_user_idStr = "";
        // The IDs are joined with a trailing comma, e.g. ["7","9"] becomes "7,9,".
        for (String currid : friends) {
            f_user_idStr = f_user_idStr + currid + ",";
        }
        map.put("f_user_id", f_user_idStr);
        map.put("group_name", str_groupname);
        // The MD5 is computed after service, f_user_id and group_name are in the map and before
        // token is added, so the signature covers exactly those entries plus whatever
        // BaseParamsMap starts with.
        String MD5 = UtilFunction.getInstance().calParamsMD5(map);
        map.put("token",MD5);
        //执行上传动作
        PostFormBuilder builder =
                new PostFormBuilder().url("http://api.example/Public/supp/").params(map);
        // The avatar is attached as a file part only after signing, so it is not part of the MD5
        // input.
        if (file != null) {
            builder.addFile("upFile", "upFile.jpg", file);
        }
        builder.tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                create_ok.setBackgroundResource(R.color.red);
                create_ok.setClickable(true);
            }

            @Override
            public void onResponse(String response) {
                LogUtils.e(response);
                dismissProgressDialog();
                try {
                    Gson gson = new Gson();
                    UploadHead uh = gson.fromJson(response, UploadHead.class);
                    // ret 200 means the group was created; any other value shows the server's msg,
                    // or an empty toast when msg is null.
                    if (uh.getRet()==200) {
                        //弹框是否更改成功
                        ToastUtil.showToast(CreateGroupActivity.this,getString(R.string.group_create_success));
                        finish();
                    } else {
                        create_ok.setBackgroundResource(R.color.red);
                        create_ok.setClickable(true);
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), uh.getMsg() == null ? "" : uh.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    create_ok.setBackgroundResource(R.color.red);
                    create_ok.setClickable(true);
                }
            }
        });
    }


    /**
     * 暂停生命周期
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("TAG", "onPause called.");
    }
}
