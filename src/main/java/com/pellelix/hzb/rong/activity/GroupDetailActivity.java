/*
 * Runs the settings screen for one group chat. It loads the group's detail and members from the
 * backend. Once the detail has loaded, only the owner can tap the name and picture rows to change
 * them. Anyone can toggle do-not-disturb, pin the chat, clear its history, or leave the group; the
 * owner dissolves it instead. The group id arrives as the "TargetId" intent extra and is used by
 * every request, Rong IM call and event check, while initData fills bean_detail and memberList,
 * which the grid, the rename path and the add-member tile then read. Server calls are form POSTs
 * whose last parameter is an MD5 "token" over the earlier ones, a successful reply carries ret
 * 200, and a RongUpdateEvent tagged 10007 for this group clears the members and reloads the
 * detail.
 */
package com.pellelix.hzb.rong.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yancy.imageselector.ImageSelector;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.EditGroupDetailBean;
import com.pellelix.hzb.bean.GroupDetailBean;
import com.pellelix.hzb.bean.QuitDismisBean;
import com.pellelix.hzb.bean.UploadHead;
import com.pellelix.hzb.event.RongUpdateEvent;
import com.pellelix.hzb.message.contact.SelectableRoundedImageView;
import com.pellelix.hzb.rong.RongServer;
import com.pellelix.hzb.rong.Utils.DialogWithYesOrNoUtils;
import com.pellelix.hzb.rong.Utils.OperationRong;
import com.pellelix.hzb.rong.db.FriendsModel;
import com.pellelix.hzb.rong.db.GroupModel;
import com.pellelix.hzb.rong.db.UserInfosDao;
import com.pellelix.hzb.util.ImageDisplayType;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.CircleImageView;
import com.pellelix.hzb.view.DemoGridView;
import com.pellelix.hzb.view.IAlertDialog;
import com.pellelix.hzb.view.SwitchButton;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the clear-history, picture and name rows and the two switches;
 * the member-count row, the quit and dismiss buttons and the grid cells get their own listeners.
 */
public class GroupDetailActivity extends BaseActivity implements OnClickListener{

    private TextView group_member_size,group_name;
    private DemoGridView gridview;
    private String TargetId;//会话目标的Id
    private RelativeLayout group_member_size_item;
    private SelectableRoundedImageView group_header;
    private LinearLayout discu_clean,ll_group_port,ll_group_name;
    /**
     * Members parsed from the latest detail reply. initeDate only appends to it, so it must be
     * cleared before a reload. With fewer than 20 members, the grid adapter holds this same list
     * object.
     */
    private List<FriendsModel> memberList = new ArrayList<>();
    /**
     * Last parsed detail reply. The rename path and the add-member tile read its content, so they
     * depend on a detail load having already succeeded.
     */
    private GroupDetailBean bean_detail;
    private Button group_quit,group_dismiss;
    private GridAdapter adapter;
    /**
     * Set to true here and not changed in this class, so the grid's last cell is always the
     * add-member tile.
     */
    private boolean isCreated = true;
    private List<FriendsModel> friendlist = new ArrayList<>();
    private SwitchButton sw_group_notfaction,sw_group_top;
    /**
     * A single confirmation dialog shared by quit and dismiss; initData sets its message and its
     * positive action depending on whether the user owns the group.
     */
    private IAlertDialog dialog_exit;
    /**
     * Picture chosen in onActivityResult and sent by upload3; it is null until a picture result
     * arrives.
     */
    private File file=null;
    /**
     * Read from shared preferences in initView and stored with each member model and local group
     * record. Being static, it holds the value last read by any instance of this activity.
     */
    private static String currRongUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // initView must run first: it reads TargetId and creates dialog_exit, and initData's
        // request and reply use both.
        initView();
        initData();
    }

    /**
     * Turns each server member entry into a FriendsModel and appends it to memberList. Each model
     * gets the user name twice, the head image, an empty string and currRongUserId. A fresh
     * GridAdapter is then built over memberList. Calling it twice without clearing memberList
     * would list every member twice. An empty list still yields a grid holding only the add tile.
     */
    private void initeDate(List<GroupDetailBean.DataBean.ContentBean.ChildIserBean> cld) {

        for (int i = 0; i < cld.size(); i++) {
            GroupDetailBean.DataBean.ContentBean.ChildIserBean bean =   cld.get(i);
            FriendsModel model = new FriendsModel(bean.getUser_id(),bean.getUser_name(),bean.getUser_name(),bean.getHead_img(),"",currRongUserId);
            memberList.add(model);
        }
        // A new adapter is built on every load, so the constructor's 20-member trimming is applied
        // to the fresh list.
        adapter = new GridAdapter(this,memberList);
        gridview.setAdapter(adapter);
    }

    /**
     * Binds views and listeners and reads the group id and current Rong user id. It also asks Rong
     * IM for this conversation's notification and pin state, so the two switches start out
     * matching it.
     */
    private void initView() {
        setTitleWithBack(getString(R.string.group_info));
        // Every later request and Rong IM call uses this id; without the extra it stays null.
        TargetId = getIntent().getStringExtra("TargetId");
        group_member_size = (TextView) findViewById(R.id.group_member_size);
        group_header = (SelectableRoundedImageView) findViewById(R.id.group_header);
        group_name = (TextView) findViewById(R.id.group_name);
        ll_group_port = (LinearLayout) findViewById(R.id.ll_group_port);
        group_quit = (Button) findViewById(R.id.gd_group_quit);
        group_dismiss = (Button) findViewById(R.id.gd_group_dismiss);
        gridview = (DemoGridView) findViewById(R.id.gridview);
        ll_group_name = (LinearLayout) findViewById(R.id.ll_group_name);
        currRongUserId=SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(),"KEY_RONG_USER_ID");
        ll_group_port.setOnClickListener(this);
        ll_group_name.setOnClickListener(this);
        sw_group_notfaction = (SwitchButton) findViewById(R.id.sw_group_notfaction);
        sw_group_notfaction.setOnClickListener(this);
        sw_group_top = (SwitchButton) findViewById(R.id.sw_group_top);
        sw_group_top.setOnClickListener(this);
        discu_clean = (LinearLayout) findViewById(R.id.discu_clean);
        discu_clean.setOnClickListener(this);

        group_member_size_item = (RelativeLayout) findViewById(R.id.group_member_size_item);
        // The member-count row opens the full member list, passing the same TargetId extra on.
        group_member_size_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(GroupDetailActivity.this, PackMemberActivity.class);
                intent.putExtra("TargetId", TargetId);
                startActivity(intent);
            }
        });


        // The do-not-disturb switch is checked only for DO_NOT_DISTURB and unchecked for any other
        // status; on error it keeps its layout default.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, TargetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    sw_group_notfaction.setChecked(true);
                } else {
                    sw_group_notfaction.setChecked(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        // The pin switch follows the stored conversation's isTop flag; a null conversation or an
        // error leaves the switch as it is.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, TargetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    if (conversation.isTop()) {
                        sw_group_top.setChecked(true);
                    } else {
                        sw_group_top.setChecked(false);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        // Created here, before initData runs, because the detail reply sets this dialog's message
        // and positive action.
        dialog_exit = new IAlertDialog(this);
    }

    /**
     * 将Bitmap图片保存成文件
     * @param mBitmap
     */
    public void saveMyBitmap(Bitmap mBitmap){
        // Writes the bitmap as a quality-100 JPEG to temp.jpg at the root of external storage,
        // replacing any earlier file there; exceptions from opening, flushing and closing are only
        // printed.
        File f = new File(Environment.getExternalStorageDirectory()+"/temp.jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on request code 100 results whose "select_result" extra lists image paths. Each path is
     * previewed in the group header and assigned to file, so with three paths only the third is
     * uploaded. Other request codes, cancelled results and null data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 100 && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            for (String path : pathList) {
                Log.i("ImagePathList",path);
                file = new File(path);
                ImageLoader.getInstance().displayImage("file://" + path, group_header, getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE));
            }
            // Empties the application-wide BaseApplication.path collection before the upload
            // starts.
            BaseApplication.path.clear();
            upload3();
        }
    }

    /**
     * Sends the chosen picture as the multipart field "upFile", named upFile.jpg, with service
     * UserRongyun.GroupBossUp, group_id and token as form parameters. On ret 200 it toasts the
     * server's message and starts RongServer with tag 10007 and the group id. Any other ret toasts
     * the reply's msg, or an empty string when msg is null. Network errors and parse failures are
     * printed after the progress dialog is dismissed.
     */
    public void upload3() {
        Map<String, String> map = new BaseParamsMap();
        map.put("service", "UserRongyun.GroupBossUp");
        map.put("group_id", TargetId);
        // The MD5 covers only service and group_id, because token is put afterwards and the file
        // is not in the map.
        String MD5 = UtilFunction.getInstance().calParamsMD5(map);
        map.put("token", MD5);
        showProgressDialog("");

        PostFormBuilder builder = new PostFormBuilder()
                .url("http://api.backend.example/Public/supp/")
                .params(map)
                .addFile("upFile", "upFile.jpg", file);
        // Tagged with this activity so the HTTP helper can match the call by tag.
        builder.tag(this).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                e.printStackTrace();
            }
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                try {
                    UploadHead bean = new Gson().fromJson(response, UploadHead.class);
                    if (bean.getRet() == 200) {
                        ToastUtil.showToast(getApplicationContext(), bean.getData().getContent().getMsg());
                        Intent toRongServer = new Intent(GroupDetailActivity.this, RongServer.class);
                        toRongServer.putExtra("tag", 10007);
                        toRongServer.putExtra("groupId", TargetId);
                        startService(toRongServer);
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Only logs the pause; nothing is saved here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("TAG", "onPause called.");
    }

    /**
     * Dispatches taps from the five views registered in initView; any other id falls through with
     * no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.discu_clean:
                // Clearing history asks for confirmation first. Only the confirm callback acts,
                // and it skips the Rong IM call when TargetId is null. The helper's edit and
                // password callbacks are left empty.
                DialogWithYesOrNoUtils.getInstance().showDialog(this, getString(R.string.clean_history),  new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void exectEvent() {
                        if(RongIM.getInstance() != null && TargetId != null) {
                            RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, TargetId, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {

                                    ToastUtil.showToast(GroupDetailActivity.this, getString(R.string.clear_success));
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    ToastUtil.showToast(GroupDetailActivity.this,getString(R.string.clear_failure));
                                }
                            });
                        }
                    }

                    @Override
                    public void exectEditEvent(String editText) {

                    }

                    @Override
                    public void updatePassword(String oldPassword, String newPassword) {
                    }
                });
                break;
            case R.id.ll_group_port:

                // Opens the image picker with the picker configuration held in BaseApplication.
                ImageSelector.open(this, BaseApplication.imageConfig);
                break;
            case R.id.ll_group_name:
                ChangeGroupNameDialog();
                break;
            case R.id.sw_group_notfaction:
                // The switch's checked state at click time picks the status to store: checked
                // sends DO_NOT_DISTURB and unchecked sends NOTIFY. The toast reflects the status
                // Rong IM returns, and errors show nothing.
                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, TargetId, sw_group_notfaction.isChecked() ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            ToastUtil.showToast("设置免打扰成功");
                        } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                            ToastUtil.showToast("取消免打扰成功");
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                break;
            case R.id.sw_group_top:
                // Pins or unpins the conversation according to the switch's checked state at click
                // time.
                OperationRong.setConversationTop(this, Conversation.ConversationType.GROUP, TargetId, sw_group_top.isChecked());
                break;
        }
    }

    /**
     * Fetches the group detail with service UserRongyun.GroupDesc, asking for page 1 with page
     * size 24. On ret 200 it rebuilds the member grid, sets the member count, loads the group
     * picture and name, and sets up the owner or member buttons. Another ret toasts the reply's
     * msg, and a null or empty body toasts the data-error string.
     */
    private void initData() {

        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.backend.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LogUtils.e("initData"+response);
                        if (response!=null &&!response.isEmpty()){
                            try {
                                bean_detail = new Gson().fromJson(response, GroupDetailBean.class);
                                if (bean_detail.getRet()==200){
                                    List<GroupDetailBean.DataBean.ContentBean.ChildIserBean> cld =  bean_detail.getData().getContent().getChildIser();
                                    initeDate(cld);
                                    // The count comes from all_user_num, not memberList's size.
                                    // For a group of 30, the label reads (30) while the request
                                    // asks for 24 members per page and the grid draws at most 19.
                                    group_member_size.setText(getResources().getString(R.string.all_group_member)+"("+bean_detail.getData().getContent().getAll_user_num()+")");

                                    //检测本帐号是不是群主
                                    String head_img = bean_detail.getData().getContent().getHead_img();
                                    LogUtils.e("head_img---"+head_img);
                                    // Caches the picture in memory and on disk and decodes it as
                                    // RGB_565 at an integer subsampling factor. Placeholder images
                                    // show while it loads and if it fails.
                                    DisplayImageOptions rectangleOption = new DisplayImageOptions.Builder()
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .showImageOnLoading(R.drawable.rectangle_default_loadding_image)
                                            .showImageOnFail(R.drawable.rectangle_default_loaderror_image)
                                            .build();
                                    ImageLoader.getInstance().displayImage(bean_detail.getData().getContent().getHead_img(), group_header,rectangleOption);
                                    // Ownership is decided by comparing the stored "User_id"
                                    // preference with boss_user_id as exact strings.
                                    String User_id = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "User_id");
                                    String bean_user_id = bean_detail.getData().getContent().getBoss_user_id();
                                    LogUtils.e("User_id----"+User_id+ "----bean_user_id---" +bean_user_id);
                                    // The name and picture rows stay tappable, only the dismiss
                                    // button shows, and confirming the shared dialog runs
                                    // group_dismiss.
                                    if (User_id.equals(bean_user_id)){//群主
                                        ll_group_name.setClickable(true);
                                        ll_group_port.setClickable(true);
                                        dialog_exit.setMessage(getString(R.string.confirm_dismiss_group));
                                        group_dismiss.setVisibility(View.VISIBLE);
                                        group_quit.setVisibility(View.GONE);
                                        group_dismiss.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                dialog_exit.show();
                                                dialog_exit.setPositiveOnClickListener(new android.content.DialogInterface.OnClickListener() {
                                                    
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        group_dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    }else {//不是群主
                                        // The name and picture rows stop responding, only the quit
                                        // button shows, and confirming the shared dialog runs
                                        // group_quit.
                                        ll_group_port.setClickable(false);
                                        ll_group_name.setClickable(false);
                                        group_dismiss.setVisibility(View.GONE);
                                        group_quit.setVisibility(View.VISIBLE);
                                        dialog_exit.setMessage(getString(R.string.confirm_exit_group));
                                        group_quit.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                dialog_exit.show();

                                                dialog_exit.setPositiveOnClickListener(new android.content.DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        group_quit();
                                                    }
                                                });
                                            }
                                        });
                                    }

                                    group_name.setText(bean_detail.getData().getContent().getGroup_name());
                                }else {

                                    ToastUtil.showToast(GroupDetailActivity.this, bean_detail.getMsg());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Reached both after a handled reply and after a caught parse error,
                            // so the progress dialog closes in either case.
                            dismissProgressDialog();
                        }else {

                            ToastUtil.showToast(GroupDetailActivity.this,getString(R.string.data_error));

                        }
                    }
                },new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        },this){
            // Volley calls this when building the POST body. The token is the MD5 of the four
            // entries put before it, so it must stay the last entry added.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> params= new BaseParamsMap();
                params.put("service","UserRongyun.GroupDesc");
                params.put("group_id",TargetId);
                params.put("page_now","1");
                params.put("page_size","24");
                params.put("token",UtilFunction.getInstance().calParamsMD5(params));
                return  params;
            }
        };
        // Shown before the request is queued; it is dismissed in the error listener and after a
        // non-empty reply.
        showProgressDialog("");
        // Tagging with the activity lets the Volley queue cancel every request from this screen
        // with cancelAll(this).
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }
    /**
     * Asks the server to dissolve the group with service UserRongyun.GroupDel. On ret 200 it
     * toasts the reply's desc, sets result code 200 with an intent naming ConversationActivity,
     * and finishes. Unlike group_quit, it leaves the local Rong IM messages and conversation
     * alone.
     */
    private void group_dismiss(){
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.backend.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LogUtils.e("group_dismiss"+response);
                        if (response!=null &&!response.isEmpty()) {
                            try {
                                QuitDismisBean bean = new Gson().fromJson(response, QuitDismisBean.class);
                                if (bean.getRet() == 200) {
                                    ToastUtil.showToast(bean.getData().getContent().getDesc());

                                    Intent intent = new Intent();
                                    intent.setClass(GroupDetailActivity.this, ConversationActivity.class);
                                    // 200 is a plain integer result code, distinct from RESULT_OK
                                    // (-1), so a caller started for result must check for 200.
                                    setResult(200, intent);
                                    finish();

                                } else {

                                    ToastUtil.showToast(GroupDetailActivity.this, bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dismissProgressDialog();
                        }else {

                            ToastUtil.showToast(GroupDetailActivity.this,getString(R.string.data_error));

                        }
                    }
                },new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();

            }
        },this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params= new BaseParamsMap();
                params.put("service","UserRongyun.GroupDel");
                params.put("group_id",TargetId);
                // The token covers service and group_id, the two entries put before it.
                params.put("token",UtilFunction.getInstance().calParamsMD5(params));
                return  params;
            }
        };
        showProgressDialog("");
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 修改群名称
     *
     * @param conent
     */
    private void group_changename(final String conent){

        // Sends the new name with UserRongyun.GroupBossUp, the same service upload3 uses for the
        // picture. On ret 200 it spreads the returned group record to four places: the name view,
        // the local database, Rong IM's group cache, and two RongUpdateEvents.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.backend.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LogUtils.e("group_dismiss" + response);
                        if (response != null && !response.isEmpty()) {
                            try {
                                EditGroupDetailBean bean = new Gson().fromJson(response, EditGroupDetailBean.class);
                                if (bean.getRet() == 200) {
                                    group_name.setText(bean.getData().getContent().getGroup_name());

                                    EditGroupDetailBean.DataBean.ContentBean group_bean = bean.getData().getContent();

                                    //更新localhost的信息
                                    GroupModel groupModel = new GroupModel(group_bean.getGroup_id(), group_bean.getGroup_name(), group_bean.getGroup_name(), group_bean.getHead_img(),
                                            bean_detail.getData().getContent().getContents(), bean_detail.getData().getContent().getBoss_user_id()
                                            , "1", bean_detail.getData().getContent().getAdd_time()
                                    );
                                    // Stores the record under the current Rong user id, so each
                                    // account keeps its own local copy of the group.
                                    UserInfosDao.getInstance(GroupDetailActivity.this).saveOrUpdateGroupInfo(groupModel, currRongUserId);
                                    //更新融云的内存缓存
                                    Group groupCache = new Group(group_bean.getGroup_id(), group_bean.getGroup_name(), Uri.parse(group_bean.getHead_img()));
                                    // Refreshes Rong IM's in-memory group info so its own screens
                                    // can use the new name and picture.
                                    RongIM.getInstance().refreshGroupInfoCache(groupCache);
                                    //对群名称做一个更新
                                    RongUpdateEvent ev = new RongUpdateEvent();
                                    // Tag 10007 with this group id is also caught by this
                                    // activity's own subscriber, which clears memberList and calls
                                    // initData, so a rename reloads this screen too.
                                    ev.setTag(10007);
                                    ev.setObject(TargetId);
                                    EventBus.getDefault().post(ev);
                                    //对群组列表做出修改
                                    RongUpdateEvent updateGroupList = new RongUpdateEvent();
                                    // Tag 10006 is posted with no object attached.
                                    updateGroupList.setTag(10006);
                                    EventBus.getDefault().post(updateGroupList);

                                } else {

                                    ToastUtil.showToast(GroupDetailActivity.this, bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dismissProgressDialog();
                        } else {

                            ToastUtil.showToast(GroupDetailActivity.this, getString(R.string.data_error));

                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();

            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserRongyun.GroupBossUp");
                params.put("group_id", TargetId);
                // The trimmed dialog text is sent as is, including an empty string when the field
                // was left blank.
                params.put("group_name", conent);
                // The token covers service, group_id and group_name, the three entries put before
                // it.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog("");
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Leaves the group with service UserRongyun.GroupBack. On ret 200 it toasts desc, posts a
     * sticky RongUpdateEvent tagged 10005 with the group id, and starts RongServer with tag 10006.
     * It then deletes this group's local messages and conversation in Rong IM without callbacks
     * and finishes.
     */
    private void group_quit(){
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.backend.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LogUtils.e("group_quit"+response);
                        if (response!=null &&!response.isEmpty()){
                            try {
                                QuitDismisBean bean = new Gson().fromJson(response,QuitDismisBean.class);
                                if (bean.getRet()==200){
                                    ToastUtil.showToast(bean.getData().getContent().getDesc());

                                    RongUpdateEvent ev = new RongUpdateEvent();
                                    ev.setTag(10005);
                                    ev.setObject(TargetId);
                                    // Sticky, so a subscriber registering later still receives it.
                                    // EventBus keeps one sticky event per class, so this replaces
                                    // any earlier sticky RongUpdateEvent whatever its tag.
                                    EventBus.getDefault().postSticky(ev);
                                    Intent toRongServer = new Intent(GroupDetailActivity.this, RongServer.class);
                                    toRongServer.putExtra("tag", 10006);
                                    startService(toRongServer);
                                    // This local cleanup runs only after the server confirms the
                                    // quit, so a failed quit leaves the chat in place.
                                    RongIM.getInstance().deleteMessages(Conversation.ConversationType.GROUP,TargetId,null);
                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP,TargetId,null);
                                    finish();
                                }else {
                                    ToastUtil.showToast(GroupDetailActivity.this, bean.getMsg());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            dismissProgressDialog();
                        }else {

                            ToastUtil.showToast(GroupDetailActivity.this,getString(R.string.data_error));
                        }
                    }
                },new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();

            }
        },this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params= new BaseParamsMap();
                params.put("service","UserRongyun.GroupBack");
                params.put("group_id",TargetId);
                params.put("token",UtilFunction.getInstance().calParamsMD5(params));
                return  params;
            }
        };
        showProgressDialog("");
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Builds a dialog from dialog_view and reuses its searchC field for the new name. Confirm
     * passes the trimmed text to group_changename; Cancel only closes the dialog.
     */
    private void ChangeGroupNameDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_view, null);

        dialog.setView(layout);
        final EditText et_search = (EditText) layout.findViewById(R.id.searchC);
        et_search.setHint(getString(R.string.new_group_name));
        dialog.setPositiveButton(getString(R.string.confirm),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = et_search.getText().toString().trim();
                group_changename(name);
            }
        });

        dialog.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    private void ChangeGroupName(String group_name) {
    }



    /**
     * A grid of member avatars followed by one add-member tile. With 20 or more members it keeps a
     * copy of the first 19, so 24 members give 19 avatars plus the tile. Below 20 it keeps the
     * caller's list object itself.
     */
    private class GridAdapter extends BaseAdapter {
        private List<FriendsModel> list;
        Context context;
        public GridAdapter(Context context, List<FriendsModel> list) {

            if(list.size()>=20){

                // subList(0,19) ends before index 19, giving 19 entries; the new ArrayList
                // detaches them from memberList.
                this.list = new ArrayList<>(list.subList(0,19));
            }else{
                this.list=list;
            }
            this.context=context;

        }
        @Override
        public int getCount() {
            // One extra cell holds the add tile at the end: for 5 members getCount returns 6, and
            // position 5 is the tile.
            return list.size()+1;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and the child views are looked up again on each call.
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.social_chatsetting_gridview_item,null);
            }
            final CircleImageView iv_avatar=(CircleImageView) convertView.findViewById(R.id.iv_avatar);

            TextView tv_username=(TextView) convertView.findViewById(R.id.tv_username);
            ImageView badge_delete=(ImageView) convertView.findViewById(R.id.badge_delete);

            // The add tile clears the name, hides the delete badge and shows the add-person icon.
            // Its click sends the adapter's list, the group id from bean_detail and selecttype 3
            // to SelectFriendsActivity.
            if(position==getCount()-1 && isCreated){
                tv_username.setText("");
                badge_delete.setVisibility(View.GONE);
                iv_avatar.setImageResource(R.drawable.jy_drltsz_btn_addperson);
                iv_avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        Intent intent=new Intent(GroupDetailActivity.this,SelectFriendsActivity.class);
                        intent.putExtra("friendlist", (Serializable) list);
                        intent.putExtra("group_id",bean_detail.getData().getContent().getGroup_id());
                        intent.putExtra("selecttype", 3);
                        startActivity(intent);
                    }
                });

            }
            else{
                // A member cell shows the model's name and portrait. Its click opens
                // PersonalProfileActivity with a Rong UserInfo built from the model's user id,
                // name and portrait URI.
                final FriendsModel bean = this.list.get(position);
                if(!TextUtils.isEmpty(bean.getName())){
                    tv_username.setText(bean.getName());
                }else{
                    tv_username.setText(bean.getName());
                }

                if(TextUtils.isEmpty(bean.getPortraitUri().toString())){
                }

                // Same caching, decoding and placeholder options as the group picture in initData.
                DisplayImageOptions rectangleOption = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageOnLoading(R.drawable.rectangle_default_loadding_image)
                        .showImageOnFail(R.drawable.rectangle_default_loaderror_image)
                        .build();
                ImageLoader.getInstance().displayImage( bean.getPortraitUri().toString(),iv_avatar, rectangleOption);
                iv_avatar.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        final UserInfo userInfo=new UserInfo(bean.getUserId(),bean.getName(),Uri.parse(bean.getPortraitUri()));
                        Intent toPersonalProfileActivity=new Intent(GroupDetailActivity.this,PersonalProfileActivity.class);
                        toPersonalProfileActivity.putExtra("userinfo",userInfo);
                        startActivity(toPersonalProfileActivity);

                    }
                });

            }
            return convertView;
        }

        /**
         * Swaps in the given list as is, without the constructor's 20-member trimming, then
         * redraws the grid.
         */
        public void updateListView(List<FriendsModel> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }
    @Override
    protected void onDestroy() {
        // Unregisters so EventBus stops holding and calling this finished activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Acts only on tag 10007, and only when its object is a non-empty string equal to TargetId;
     * other tags are ignored. With no threadMode set, EventBus runs it on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(RongUpdateEvent event) {
        switch (event.getTag()) {
            case 10007:
                if (event.getObject()!=null) {
                    String groupId= (String) event.getObject();
                    if(!TextUtils.isEmpty(groupId)&&groupId.equals(TargetId)){
                        // Cleared first because initeDate appends; below 20 members this also
                        // empties the list the current adapter holds until initData's reply
                        // installs a new one.
                        memberList.clear();
                        initData();
                    }
                }
                break;
        }
    }
}
