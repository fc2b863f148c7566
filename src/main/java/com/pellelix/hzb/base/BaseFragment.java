/*
 * Shared base for the app's fragments: it manages a loading dialog and an alert dialog, fills in a
 * common title bar, swaps child fragments inside a container, and turns link strings into Activity
 * launches. Each dialog is built on first use from the host Activity and is shown or dismissed
 * only while that Activity exists and is not finishing. On detach the loading dialog is closed and
 * Volley requests tagged with this fragment are cancelled. parseUrl2App first tries the key=value
 * link form through parseNewUrl2Activity, and only if that launches nothing does it try the
 * dash-separated form. The parse helpers return a caller default instead of throwing.
 */
package com.pellelix.hzb.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.MySpreadActivity;
import com.pellelix.hzb.activity.RedCollectionDetailActivity;
import com.pellelix.hzb.activity.SignInActivity;
import com.pellelix.hzb.activity.TaskDetailActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.util.ImageDisplayType;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;
import com.pellelix.hzb.view.LoadingDialog;

import java.lang.reflect.Field;
import java.util.List;

public class BaseFragment extends Fragment {

    /**
     * Created on the first showProgressDialog call that has an Activity, then reused; null until
     * then.
     */
    private LoadingDialog progressDialog;

    /**
     * Built once by showAlertDialog with the single-button white-title style and reused
     * afterwards; only its message changes between calls.
     */
    private IAlertDialog alertDialog;

    /**
     * Closes a loading dialog that is still showing and cancels queued Volley requests whose tag
     * is this fragment, so no dialog or response callback outlives the attachment;
     * BaseStringRequest sets that tag from its tag argument.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss(true);
            }
        }
        VolleyUtil.getQueue(getActivity()).cancelAll(this);
    }

    /**
     * Called with each value passed to setUserVisibleHint.
     */
    public interface OnVisibleListener {
        void onVisible(boolean isVisibleToUser);
    }

    /**
     * Only one listener is held: setting another replaces it, and null stops the forwarding.
     */
    private OnVisibleListener onVisibleListener;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The superclass is updated first, so the listener sees the new hint already applied.
        if (onVisibleListener != null) {
            onVisibleListener.onVisible(isVisibleToUser);
        }
    }

    public void setOnVisibleListener(OnVisibleListener onVisibleListener) {
        this.onVisibleListener = onVisibleListener;
    }

    /**
     * A null or empty message does nothing; otherwise the dialog is reused or built, its text is
     * updated, and it is shown if it is not already up and the host Activity is alive.
     */
    private void showAlertDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (alertDialog == null) {
                // Without a live Activity the dialog cannot be built, so the call is dropped and
                // not retried.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                } else {
                    alertDialog = new IAlertDialog(getActivity(), IAlertDialog.LayoutStyle.THEME_WHITE_TITLE_SINGLEBUTTON);
                }
            }
            alertDialog.setMessage(msg);
            if (alertDialog != null && !alertDialog.isShowing()) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * The title view is looked up by id in the given layout; a layout without it, or an empty
     * title, leaves the view unchanged.
     */
    public void setTitle(View contentView, String title) {
        TextView titleTv = (TextView) contentView.findViewById(R.id.tv_comment_title);
        if (titleTv != null && !TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    public void setTitleWithBack(View contentView, String title, View.OnClickListener backListener) {
        TextView titleTv = (TextView) contentView.findViewById(R.id.tv_comment_title);
        if (titleTv != null && !TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        // The back icon is made visible and given the listener only if the layout contains it.
        ImageView backIv = (ImageView) contentView.findViewById(R.id.img_comment_back);
        if (backIv != null) {
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(backListener);
        }
    }

    /**
     * Repeated calls reuse the one dialog and never stack a second one; without an attached
     * Activity nothing is created or shown.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            if (getActivity() == null) {
                return;
            }
            progressDialog = new LoadingDialog(getActivity());
        }
        if (!progressDialog.isShowing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.show();
            }
        }
    }

    public void dismissProgressDialog() {
        // The dialog must exist, have a window and be showing; while the Activity is finishing the
        // dismiss is skipped and onDetach is left to close it.
        if (progressDialog != null && progressDialog.getWindow() != null && progressDialog.isShowing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Returns dimen1 scaled by screen width / dimen2, truncated by the int cast. For example, a
     * 1080-pixel-wide screen with dimen1 200 and dimen2 750 gives 1080 / 750 * 200 = 288 pixels.
     */
    public int getViewPXSize(float dimen1, float dimen2) {
        float width = this.getResources().getDisplayMetrics().widthPixels;
        return (int) (width / dimen2 * dimen1);
    }

    /**
     * Shows one child fragment and hides every other visible child in a single transaction. A
     * fragment that is not yet added goes into the container with its simple class name as tag;
     * one that is already added is only shown, so it keeps its state.
     */
    protected void showContentFragment(BaseFragment to, int container) {
        if (to != null) {
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            if (to.isAdded()) {
                t.show(to);
            } else {
                t.add(container, to, to.getClass().getSimpleName());
            }

            // Hiding is part of the same transaction, so the swap appears at once on commit; a
            // null list means there are no children, and only the show or add is committed.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments == null) {
                t.commit();
            } else {
                for (Fragment fragment : fragments) {
                    if (fragment != to) {
                        if (!fragment.isHidden()) {
                            t.hide(fragment);
                        }
                    }
                }

                t.commit();
            }
        }
    }

    /**
     * Passes this fragment's own arguments, or null, on to the new child.
     */
    protected void setContentFragment(Class<? extends BaseFragment> fragmentClass, int container) {
        Bundle arguments = null;
        if (getArguments() != null) {
            arguments = getArguments();
        }
        setContentFragment(fragmentClass, container, arguments);
    }

    /**
     * Creates a fresh instance on each call and replaces whatever the container held, so the
     * previous child is removed rather than hidden as in showContentFragment.
     */
    protected void setContentFragment(Class<? extends BaseFragment> fragmentClass, int container, Bundle arguments) {
        Fragment fragment = Fragment.instantiate(getActivity(),
                fragmentClass.getName(), arguments);
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(container, fragment);
        t.commit();
    }


    /**
     * 透明statusbar时，给actionbar加上状态栏高度的顶部padding，防止遮挡
     * <p>需要 APILEVEL >= 19</p>
     */
    protected void setActionBarPaddingForTransParentStatusBar(View actionbar) {
        // Before API 19 the view is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (actionbar == null) {
            return;
        }
        // Fallback padding from app resources, used when the platform's status bar height cannot
        // be read.
        int height = getResources().getDimensionPixelOffset(R.dimen.actionbar_padding);
        try {
            // Reads the status_bar_height resource id from the platform's internal dimen class by
            // reflection; an id above zero replaces the fallback with that resource's pixel size.
            // Any of the four caught reflection failures keeps the fallback.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            if (x > 0) {
                height = getResources().getDimensionPixelSize(x);
                LogUtils.i("get status bar height from android.internal.R.dimen-----------" + getResources().getDimensionPixelSize(x));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        Log.i("WJD", "height is  -----" + height);
        // Only top padding is set; left, right and bottom padding are reset to zero.
        actionbar.setPadding(0, height, 0, 0);
        Log.i("WJD", "actionbar height is  -----" + actionbar.getPaddingTop());
    }

    /**
     * Returns def for null, empty or non-numeric input; for example parseInt("12a", 0) gives 0,
     * and parseInt(" 7", 0) also gives 0 because Integer.parseInt does not trim spaces.
     */
    public int parseInt(String s, int def) {

        int target = def;

        try {
            target = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return target;
    }

    /**
     * Same contract as parseInt, but Double.parseDouble trims whitespace, so " 2.5" gives 2.5;
     * null is caught and falls back to def.
     */
    public double parseDouble(String s, double def) {

        double target = def;

        try {
            target = Double.parseDouble(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return target;
    }

    public float parseFloat(String s, float def) {

        float target = def;

        try {
            target = Float.parseFloat(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return target;
    }

    /**
     * Only null or empty falls back to def; a string made of spaces is returned as is.
     */
    public String parseString(String s, String def) {
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        return s;
    }

    /**
     * 解析url，跳转到对应的页面
     *
     * @param url
     */
    public boolean parseUrl2App(String url) {
        // Returns true once a screen was opened or a toast shown. If the key=value form launches
        // nothing, only the text after the last '&' is examined, and it must contain "appcheck".
        boolean isJump = false;
        if (parseNewUrl2Activity(url)) {
            isJump = true;
            return isJump;
        }

        // A url with no '&' returns false.
        if (url.contains("&") && url.split("\\&").length > 0) {
            String[] s = url.split("\\&");
            String targeString = s[s.length - 1];

            if (getActivity() != null && targeString.contains("appcheck")) {
                // The id is whatever follows the last '-', so a segment ending in "-17" yields
                // "17"; with no '-' the id stays null.
                String[] targetArgs = targeString.split("-");
                Intent intent = new Intent();
                // CLEAR_TOP reuses an existing instance of the target, such as MainActivity, and
                // closes the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                String id = null;
                if (targetArgs.length > 1) {
                    id = targetArgs[targetArgs.length - 1];
                }

                // Branches are tested in order by substring, so the first name that matches wins.
                if (targeString.contains("Task.TaskList")) {//任务列表
                    // No screen opens, yet the link counts as handled.
                    ToastUtil.showToast(getActivity(), getString(R.string.no_activity_remains));
                    isJump = true;
                } else if (targeString.contains("Chips.Index")) {//首页
                    intent.setClass(getActivity(), MainActivity.class);
                    // The position extra read by MainActivity is 1 here and 2 for the mall branch.
                    intent.putExtra("position", 1);
                    startActivity(intent);
                    isJump = true;
                } else if (targeString.contains("Mall.Index")) {//商城
                    intent.setClass(getActivity(), MainActivity.class);
                    intent.putExtra("position", 2);
                    startActivity(intent);
                    isJump = true;
                } else if (targeString.contains("Task.TaskDetail") && !TextUtils.isEmpty(id)) {//日常任务详情&&supp&&appcheck&&Task.TaskDetail-38
                    // Reached only when an id is present; without one the later branches are still
                    // tried.
                    intent.setClass(getActivity(), TaskDetailActivity.class);
                    intent.putExtra("good_id", id);
                    startActivity(intent);
                    isJump = true;
                } else if (targeString.contains("Chips.Detail") && !TextUtils.isEmpty(id)) {// 红币活动详情&&supp&&appcheck&&Chips.Detail-17
                    intent.setClass(getActivity(), RedCollectionDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    isJump = true;
                } else if (targeString.contains("SignNew.StartSign")) {// 签到&&supp&&appcheck&&SignNew.StartSign
                     {
                        intent.setClass(getActivity(), SignInActivity.class);
                        startActivity(intent);
                        isJump = true;
                    }
                } else if (targeString.contains("User.Register")
                        && !SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false)) {
                    // Reached only when the user is not logged in; a logged-in user falls through
                    // to the remaining checks.
                    intent.setClass(getActivity(), UserActivity.class);
                    startActivity(intent);
                    isJump = true;
                } else if (targeString.contains("Team.Spread")) {//我要推广&&supp&&appcheck&&Team.Spread

                    // Logged-out users are sent to UserActivity instead of the spread page.
                    if (SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false)) {
                        intent.setClass(getActivity(), MySpreadActivity.class);
                        startActivity(intent);
                        isJump = true;
                    } else {
                        intent.setClass(getActivity(), UserActivity.class);
                        startActivity(intent);
                        isJump = true;
                    }
                } else if (targeString.contains("Goods.getGoodInfo")) {
                    // Unlike the detail branches above, no id is required here, so the extra may
                    // be null.
                    intent.setClass(getActivity(), GoodDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    isJump = true;
                }

            }
        }
        return isJump;
    }

    /**
     * 解析content，需要注意 content的格式，以及android原生类的命名规则
     *
     * @param url
     */
    public boolean parseNewUrl2Activity(String url) {
        // Recognises '&'-separated key=value parts. ysandact names the Activity class relative to
        // the app package, ysandid gives the extra value, and ysandidname gives its key, which
        // defaults to "id". For example "x&ysandact=activity.SignInActivity&ysandid=5" launches
        // the package's activity.SignInActivity with extra id=5.
        boolean isAct = false;
        String activityName = null;
        String idName = null;
        String id = null;
        if (!TextUtils.isEmpty(url) && url.contains("&")) {
            String[] args = url.trim().split("\\&");
            for (String arg : args) {
                // Only the text between the first and second '=' is kept, as b[1]; a key given
                // twice keeps its last value.
                if (!TextUtils.isEmpty(arg) && url.contains("=")) {
                    String[] b = null;
                    if (arg.contains("ysandact")) {
                        b = arg.split("\\=");
                        if (b.length > 1) {
                            activityName = b[1];
                        } else {
                            activityName = null;
                        }
                    } else if (arg.contains("ysandidname")) {
                        b = arg.split("\\=");
                        if (b.length > 1) {
                            idName = b[1];
                        } else {
                            idName = null;
                        }
                    } else if (arg.contains("ysandid")) {
                        b = arg.split("\\=");
                        if (b.length > 1) {
                            id = b[1];
                        } else {
                            id = null;
                        }
                    }
                }

            }

            if (!TextUtils.isEmpty(activityName)) {

                try {
                    // The class is resolved by name, so the value must match a real class under
                    // the app package; otherwise ClassNotFoundException makes the method return
                    // false.
                    Class activity = Class.forName(UtilFunction.getInstance().getContext().getPackageName() + "." + activityName);
                    Intent intent = new Intent(getActivity(), activity);
                    if (TextUtils.isEmpty(id)) {
                        isAct = true;
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // The host Activity is finished before the new one starts, so the
                            // current screen is not left behind it.
                            getActivity().finish();
                        }
                        startActivity(intent);
                    } else {
                        if (TextUtils.isEmpty(idName)) {
                            intent.putExtra("id", id);
                        } else {
                            intent.putExtra(idName, id);
                        }

                        isAct = true;
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                        startActivity(intent);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    isAct = false;
                }

            } else {
                isAct = false;
            }
        } else {
            isAct = false;
        }

        return isAct;
    }

    /**
     * 获取options
     *
     * @param mode 加载图片的 mode
     */
    public DisplayImageOptions getDisplayOptions(ImageDisplayType mode) {
        // Returns null for any mode other than rectangle or square, and builds a new options
        // object on each call. Both variants cache in memory and on disk, downsample by an integer
        // factor and decode as RGB_565, which takes half the memory per pixel of ARGB_8888; they
        // differ only in their placeholder drawables.
        DisplayImageOptions options = null;
        if (mode == ImageDisplayType.IMAGE_DISPLAY_TYPE_RECTANGLE) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.rectangle_default_loaderror_image)
                    .showImageOnFail(R.drawable.rectangle_default_loaderror_image)
                    .showImageOnLoading(R.drawable.rectangle_default_loadding_image)
                    .build();
        } else if (mode == ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.square_default_loaderror_image)
                    .showImageOnFail(R.drawable.square_default_loaderror_image)
                    .showImageOnLoading(R.drawable.square_default_loadding_image)
                    .build();
        }
        return options;
    }
}
