/*
 * Shows the user's profile (avatar, name, gender, birthday) from the launching intent's extras and
 * lets the user change each item. The avatar is chosen with an image selector and sent as a
 * multipart upload. Gender and name are edited in child screens whose results come back through
 * onActivityResult. The birthday is picked in a bottom dialog with three wheels and posted with
 * Volley. The fields sex, name, birthday, head_img and file are shared by onClick,
 * onActivityResult, the upload callbacks and the dialog, which reads and writes birthday directly.
 */
package com.pellelix.hzb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pellelix.hzb.atymall.ReceiptListActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.UploadHead;
import com.pellelix.hzb.rong.activity.MyQRCodeActivity;
import com.pellelix.hzb.util.ImageDisplayType;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.widget.OnWheelChangedListener;
import com.pellelix.hzb.widget.WheelView;
import com.pellelix.hzb.widget.adapters.NumericWheelAdapter;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * 个人基本信息界面
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Avatar view; it shows the intent's head_img at first, then each picked local file, and
     * head_img again if the upload fails.
     */
    private ImageView imgSetPhoto;
    private LinearLayout ll_set_person_photo;
    private LinearLayout ll_real_name_authentication;
    private LinearLayout ll_set_person_sex;
    private LinearLayout ll_set_person_birthday;
    private LinearLayout ll_personal_qr;
    private LinearLayout ll_set_person_editadress;

    /**
     * Request code for EditSexActivity; its result also carries an optional new avatar URL.
     */
    public static final int MODIFY_GENDER = 60;        //性别requestCode
    /**
     * Request code for ChangeUserNameActivity; its result is accepted only with result code 200,
     * not RESULT_OK.
     */
    private static final int MODIFY_NAME = 80;         //姓名requestCode

    private TextView tvName;
    private TextView tvSex;
    private TextView tvBirthday;
    private String birthday;
    /**
     * Display text for the gender code, worked out in initData.
     */
    private String kind_sex;
    /**
     * Gender code as "1", "2" or "0"; it is passed to EditSexActivity and updated from that
     * screen's result.
     */
    private String sex;
    private String name;
    private String head_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        //标题
        setTitleWithBack(R.string.edit_personal_information);
        // initView must run before initData, because initData writes into the views it looks up;
        // any exception from either is only logged.
        try {
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        ll_set_person_photo = (LinearLayout) findViewById(R.id.ll_set_person_photo);
        ll_real_name_authentication = (LinearLayout) findViewById(R.id.ll_real_name_authentication);
        ll_set_person_sex = (LinearLayout) findViewById(R.id.ll_set_person_sex);
        ll_set_person_birthday = (LinearLayout) findViewById(R.id.ll_set_person_birthday);
        ll_set_person_editadress = (LinearLayout) findViewById(R.id.ll_set_person_editadress);
        ll_personal_qr = (LinearLayout) findViewById(R.id.ll_personal_qr);
        imgSetPhoto = (ImageView) findViewById(R.id.img_set_person_photo);
        tvName = (TextView) findViewById(R.id.tv_user_name);
        tvSex = (TextView) findViewById(R.id.tv_user_sex);
        tvBirthday = (TextView) findViewById(R.id.tv_user_birthday);

        ll_set_person_photo.setOnClickListener(this);
        ll_real_name_authentication.setOnClickListener(this);
        ll_set_person_sex.setOnClickListener(this);
        ll_set_person_birthday.setOnClickListener(this);
        ll_personal_qr.setOnClickListener(this);
        ll_set_person_editadress.setOnClickListener(this);
    }

    private void initData() {
        try {
            Intent intent = getIntent();
            name = intent.getStringExtra("name");
            head_img = intent.getStringExtra("head_img");
            sex = intent.getStringExtra("sex");
            // Stored with "/" separators, because SelectBirthday splits this value on "/" to place
            // its wheels.
            birthday = intent.getStringExtra("birthday").replace("-", "/");

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)//内存缓存
                    .cacheOnDisk(true)//硬盘缓存
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.user_head_default)
                    .showImageOnFail(R.drawable.user_head_default)
                    .showImageOnLoading(R.drawable.user_head_default)
                    .build();

            ImageLoader.getInstance().displayImage(head_img, imgSetPhoto, options);
            tvName.setText(name);
            //用户性别
            switch (sex) {
                case "1"://男
                    kind_sex = "男";
                    break;
                case "2"://女
                    kind_sex = "女";
                    break;
                case "0"://保密
                    kind_sex = "保密";
                    break;
                default:
                    kind_sex = "";
                    break;

            }

            // Trailing spaces pad the value text in the row.
            tvSex.setText(kind_sex + "   ");
            tvBirthday.setText(birthday + "   ");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片选择返回
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                // Each path is previewed in turn, so file ends up as the last selected path, and
                // that is the one upload3 sends.
                for (String path : pathList) {
                    Log.i("ImagePathList", path);
                    file = new File(path);
                    ImageLoader.getInstance().displayImage("file://" + path, imgSetPhoto,
                            getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE));
                }

                // The upload starts only after file has been set from the selection.
                upload3();
                // The application-wide path list is cleared after the upload has been started.
                BaseApplication.path.clear();
            }
        }
        try {
            //修改性别返回
            if (requestCode == MODIFY_GENDER && resultCode == RESULT_OK) {

                String ss_result = data.getExtras().getString("ss_result");
                if (ss_result != null) {
                    tvSex.setText(ss_result + "    ");

                    // Reverses the mapping in initData so the next EditSexActivity launch gets the
                    // code for the new label; unknown text leaves sex as it was.
                    switch (ss_result) {
                        case "男":
                            sex = "1";
                            break;
                        case "女":
                            sex = "2";
                            break;
                        case "保密":
                            sex = "0";
                            break;

                    }
                }

                // The gender screen may also return an avatar URL, which is shown with the same
                // options initData uses.
                String headimg = data.getExtras().getString("headimg");
                if (headimg != null) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)//内存缓存
                            .cacheOnDisk(true)//硬盘缓存
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .showImageForEmptyUri(R.drawable.user_head_default)
                            .showImageOnFail(R.drawable.user_head_default)
                            .showImageOnLoading(R.drawable.user_head_default)
                            .build();
                    ImageLoader.getInstance().displayImage(headimg, imgSetPhoto, options);
                }

            }
            //修改姓名返回
            if (requestCode == MODIFY_NAME && resultCode == 200) {
                name = data.getStringExtra("name");
                tvName.setText(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Written by onActivityResult and read by upload3; it is null until an image has been picked.
     */
    private File file; // 获取到的图片的存在的文件地址

    /**
     * The token is the MD5 of the parameter map as it stands before the token is added, so service
     * must be put first and token last. Both parameters go in the form alongside the file part
     * "upFile".
     */
    public void upload3() {
        Map<String, String> map = new BaseParamsMap();
        map.put("service", "UserCenter.UploadHeadimg");
        String MD5 = UtilFunction.getInstance().calParamsMD5(map);
        map.put("token", MD5);
        showProgressDialog();

        PostFormBuilder builder = new PostFormBuilder()
                .url("http://api.example/Public/supp/")
                .params(map)
                .addFile("upFile", "upFile.jpg", file);
        // Tagging the request with this activity links it to this screen in the OkHttp utility's
        // request tags.
        builder.tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                e.printStackTrace();
                // On a transport error the preview falls back to the avatar URL from the intent,
                // replacing the local file shown earlier.
                ImageLoader.getInstance().displayImage(head_img, imgSetPhoto,
                        getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE));
                ToastUtil.showToast(getApplicationContext(), "头像上传失败");
            }

            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                try {
                    UploadHead bean = new Gson().fromJson(response, UploadHead.class);
                    // A ret of 200 means success: the server message is shown and the returned
                    // path is saved under "userImage" in shared preferences. Any other ret shows
                    // the server's msg, or an empty toast when it is null.
                    if (bean.getRet() == 200) {
                        ToastUtil.showToast(getApplicationContext(), bean.getData().getContent().getMsg());
                        LogUtils.e(bean.getData().getContent().getPath());
                        SharedPreferenceUtil.
                                setSharedStringData
                                        (PersonalInformationActivity.this,
                                                "userImage", bean.getData().getContent().getPath());
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private final OkHttpClient okHttpClient = new OkHttpClient();

    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v) {

        // Cases that call setClass reuse this empty intent; the name case builds its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_set_person_photo:  // 设置头像
                ImageSelector.open(this, BaseApplication.imageConfig);
                break;

            case R.id.ll_real_name_authentication: // 实名认证  姓名
                String userName = SharedPreferenceUtil.getSharedStringData(this, "User_name");
                // Requires the whole stored user name to be m, C or a pipe, then 1, then a digit
                // from 3 to 9, then nine characters that are digits, pipes or asterisks. For
                // example, "m138****5678" matches, and only a matching name opens the rename
                // screen.
                Pattern pattern = Pattern.compile("[m|C]1(3|4|5|6|7|8|9)[0-9|\\*]{9}$");
                if (!"".equals(userName) && !TextUtils.isEmpty(userName) && pattern.matcher(userName).matches()) {
                    intent = new Intent(PersonalInformationActivity.this, ChangeUserNameActivity.class);
                    startActivityForResult(intent, MODIFY_NAME);
                }
                break;
            case R.id.ll_set_person_sex:   //  设置性别
                intent.setClass(PersonalInformationActivity.this, EditSexActivity.class);
                intent.putExtra("sex", sex);
                startActivityForResult(intent, MODIFY_GENDER);
                break;

            case R.id.ll_set_person_birthday: // 设置生日
                // A new dialog is built on each tap, so its wheels always start from the current
                // value of birthday.
                SelectBirthday selectBirthday = new SelectBirthday(PersonalInformationActivity.this);
                selectBirthday.show();
                break;

            case R.id.ll_personal_qr://二维码名片
                intent.setClass(PersonalInformationActivity.this, MyQRCodeActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_set_person_editadress: // 常用收货地址列表
                intent.setClass(PersonalInformationActivity.this, ReceiptListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Bottom dialog with year, month and day wheels. It is seeded from the outer birthday field,
     * keeps the day wheel's range in step with the chosen month, and on submit writes birthday
     * back and posts it.
     */
    public class SelectBirthday extends Dialog implements View.OnClickListener {
        private WheelView year;
        private WheelView month;
        private WheelView day;
        private Button btn_submit;
        private Button btn_cancel;
        private Activity mContext;

        public SelectBirthday(Activity context) {
            super(context, R.style.MyDialog);
            setContentView(R.layout.activity_select_birthday);
            mContext = context;
            // Field initializers run before this constructor body, so the defaults mCurYear 80,
            // mCurMonth 5 and mCurDay 14 apply when birthday has no "/"; START_YEAR's 1915 is
            // replaced below.
            age = birthday.replace("-", "/");
            year = (WheelView) findViewById(R.id.year);
            month = (WheelView) findViewById(R.id.month);
            day = (WheelView) findViewById(R.id.day);
            year.setVisibleItems(7);
            month.setVisibleItems(7);
            day.setVisibleItems(7);
            year.setCyclic(true);
            month.setCyclic(true);
            day.setCyclic(true);
            btn_submit = (Button) findViewById(R.id.submit);
            btn_cancel = (Button) findViewById(R.id.cancel);
            btn_submit.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);

            Calendar c = Calendar.getInstance();
            // Index 0 of the year wheel stands for START_YEAR, which is the current year minus
            // 100, and the year adapter starts at that same value.
            START_YEAR = c.get(Calendar.YEAR) - 100;
            OnWheelChangedListener listener = new OnWheelChangedListener() {
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateDays(year, month, day);
                }
            };
            int curYear = c.get(Calendar.YEAR);
            if (age != null && age.contains("/")) {
                String s_string[] = age.split("/");
                // Turns the birthday into wheel indexes. If the current year is Y and the birth
                // year is Y-30, the index is 100-30=70, and START_YEAR+70 gives back Y-30. Month
                // and day become zero-based, so "Y/03/05" gives indexes 2 and 4.
                mCurYear = 100 - (curYear - Integer.parseInt(s_string[0]));
                mCurMonth = Integer.parseInt(s_string[1]) - 1;
                mCurDay = Integer.parseInt(s_string[2]) - 1;
            }

            // The date array gives the suffix text for the year, month and day wheels, at
            // positions 0, 1 and 2.
            dateType = mContext.getResources().getStringArray(R.array.date);
            monthAdapter = new DateNumericAdapter(context, 1, 12, 5);
            monthAdapter.setTextType(dateType[1]);
            month.setViewAdapter(monthAdapter);
            month.setCurrentItem(mCurMonth);
            month.addChangingListener(listener);
            // year
            yearAdapter = new DateNumericAdapter(context, curYear - 100,
                    curYear + 100, curYear);
            yearAdapter.setTextType(dateType[0]);
            year.setViewAdapter(yearAdapter);
            year.setCurrentItem(mCurYear);
            year.addChangingListener(listener);
            // day
            updateDays(year, month, day);
            day.setCurrentItem(mCurDay);
            updateDays(year, month, day);
            day.addChangingListener(listener);
        }

        private View mMenuView;

        @Override
        public void show() {
            super.show();
            // full screen width, anchored at the bottom left
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The size is set after super.show(), once the window exists: full screen width,
            // content height, and zero decor padding so the wheels run edge to edge.
            params.width = PersonalInformationActivity.this.getResources().getDisplayMetrics().widthPixels;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setAttributes(params);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        /**
         * Updates day field
         */
        private void updateDays(WheelView year, WheelView month, WheelView day) {
            // Starts from today's date and replaces only the year and month, then asks the
            // calendar how many days that month has.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, START_YEAR
                    + year.getCurrentItem());
            calendar.set(Calendar.MONTH, month.getCurrentItem());

            int maxnum = calendar.getActualMaximum(Calendar.DATE);

            // The day adapter is rebuilt on every wheel change so its range is 1 to the month's
            // length.
            dayAdapter = new DateNumericAdapter(mContext, 1,
                    maxnum, calendar.get(Calendar.DATE) - 1);
            dayAdapter.setTextType(dateType[2]);
            day.setViewAdapter(dayAdapter);
            // Keeps the selected day within the new month. For example, index 30 (day 31) in a
            // 29-day February becomes min(29, 31)=29, which is index 28.
            int curDay = Math.min(maxnum, day.getCurrentItem() + 1);
            day.setCurrentItem(curDay - 1, true);
            int r = calendar.get(Calendar.YEAR);
            // age holds the current selection without zero padding, for example "Y/2/29".
            age = r + "/" + (month.getCurrentItem() + 1) + "/" + (day.getCurrentItem() + 1);
        }

        /**
         * Numeric wheel adapter with 24-size sans-serif text. It stores the value it was given and
         * the last index whose text was requested.
         */
        private class DateNumericAdapter extends NumericWheelAdapter {
            int currentItem;
            int currentValue;

            public DateNumericAdapter(Context context, int minValue,
                                      int maxValue, int current) {
                super(context, minValue, maxValue);
                this.currentValue = current;
                setTextSize(24);
            }

            protected void configureTextView(TextView view) {
                super.configureTextView(view);
                view.setTypeface(Typeface.SANS_SERIF);
            }

            public CharSequence getItemText(int index) {
                currentItem = index;
                return super.getItemText(index);
            }
        }

        /**
         * Default wheel indexes, used only when birthday cannot be split on "/".
         */
        private int mCurYear = 80;
        private int mCurMonth = 5;
        private int mCurDay = 14;
        private int START_YEAR = 1915;
        private DateNumericAdapter yearAdapter;
        private DateNumericAdapter monthAdapter;
        private DateNumericAdapter dayAdapter;
        private String age;
        private String[] dateType;

        @Override
        public void onClick(View v) {
            // Only submit saves and sends; both buttons reach the dismiss call below.
            switch (v.getId()) {
                case R.id.submit:
                    int n_year = year.getCurrentItem() + START_YEAR;
                    int n_month = month.getCurrentItem() + 1;
                    // Replaces the day adapter with one sized by getDay and shown in "%02d" format
                    // with a 日 label, before the day index is read.
                    initDay(n_year, n_month);
                    // Zero-pads month and day. For example, year index 70, month index 2 and day
                    // index 4 give "(START_YEAR+70)/03/05". The outer birthday changes before the
                    // request is sent, whether or not the server accepts it.
                    birthday = new StringBuilder()
                            .append((year.getCurrentItem() + START_YEAR)).append("/")
                            .append((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month
                                    .getCurrentItem() + 1))
                            .append("/")
                            .append(((day.getCurrentItem() + 1) < 10) ? "0"
                                    + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1)).toString();

                    getHttp_Chick();
                    break;
            }
            dismiss();
        }

        private void getHttp_Chick() {
            // Volley POST to the same endpoint upload3 uses, with the service set to edit user
            // info.
            BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            try {
                                UploadHead bean = new Gson().fromJson(response, UploadHead.class);
                                // The birthday row is updated only when ret is 200. Otherwise the
                                // server's msg is shown, and a response that cannot be parsed
                                // shows "数据异常!".
                                if (bean.getRet() == 200) {
                                    ToastUtil.showToast(mContext, bean.getData().getContent().getMsg());
                                    tvBirthday.setText(birthday + "   ");
                                } else {
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(mContext, "数据异常!");
                            }
                        }
                    },
                    new BaseErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                        }
                    }, null) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The token is computed over the map after service and birthday are added, so
                    // it covers both, in the same way as upload3.
                    Map<String, String> map = super.getParams();
                    map.put("service", "UserCenter.EditUserinfo");
                    map.put("birthday", birthday);
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };
            VolleyUtil.getQueue(mContext).add(stringRequest);
        }

        /**
         * Returns the number of days in a 1-based month. Any year divisible by 4 gives February 29
         * days, for example getDay(Y, 2) with Y%4==0 returns 29, and a month number outside 1 to
         * 12 gives 30.
         */
        private int getDay(int year, int month) {
            boolean flag;
            switch (year % 4) {
                case 0:
                    flag = true;
                    break;
                default:
                    flag = false;
                    break;
            }
            int i;
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    i = 31;
                    break;
                case 2:
                    if (flag)
                        i = 29;
                    else
                        i = 28;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                default:
                    i = 30;
                    break;
            }
            return i;

        }

        /**
         * arg1 is the full year and arg2 the 1-based month, as passed to getDay.
         */
        private void initDay(int arg1, int arg2) {
            NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(mContext, 1, getDay(arg1, arg2),
                    "%02d");
            numericWheelAdapter.setLabel("日");
            day.setViewAdapter(numericWheelAdapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The lifecycle overrides below only log under the tag "TAG".
        Log.e("TAG", "onPause called.");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("TAG", "onStop called.");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "onDestory called.");

    }
}
