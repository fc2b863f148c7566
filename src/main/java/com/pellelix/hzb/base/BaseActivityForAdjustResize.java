/*
 * Base activity that tints the status bar to match a shared header layout, fills that header's
 * title and back button, and switches fragments in a container. Both setContentView overrides run
 * the tint after the layout is attached, so the header is found by id. The tint color comes from
 * the header view's background, the bg_actionbar color, or a color passed by the title helpers.
 * Further helpers parse numbers with defaults, build image-loader options and send the user to
 * UserActivity when no login flag is stored. On destroy it cancels Volley requests tagged with the
 * activity and removes it from BaseApplication's activity list.
 */
package com.pellelix.hzb.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.util.ImageDisplayType;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.List;

public class BaseActivityForAdjustResize extends BaseActivity {


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The tint must run after super.setContentView, because findViewById returns null until
        // the layout is attached.
        super.setContentView(layoutResID,false);
        setActionBarPaddingForTransParentStatusBar(R.id.rl_common_title);
    }

    /**
     * Tints the status bar with the given color first, then sets the title and wires the back
     * button through the one-argument overload.
     */
    public void setTitleWithBack(CharSequence title,int color) {
        setActionBarPaddingForTransParentStatusBar(R.id.rl_common_title,color);
        setTitleWithBack(title);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view,false);
        setActionBarPaddingForTransParentStatusBar(R.id.rl_common_title);
    }

    /**
     * From API 19 on, makes the status bar translucent and paints it through SystemBarTintManager.
     * Below that it does nothing.
     */
    protected void setActionBarPaddingForTransParentStatusBar(int topViewId){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View actionbar = findViewById(topViewId);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManage = new SystemBarTintManager(this);
            // Without a header, the bar takes bg_actionbar. With a header, its background is cast
            // to ColorDrawable, so any other background type throws ClassCastException here.
            tintManage.setStatusBarTintColor(actionbar == null ?
                    getResources().getColor(R.color.bg_actionbar) :
                    ((ColorDrawable)actionbar.getBackground()).getColor());
            tintManage.setStatusBarTintEnabled(true);
        }
    }

    /**
     * Same translucent tint as above, but with a caller-supplied color instead of the header's
     * background.
     */
    protected void setActionBarPaddingForTransParentStatusBar(int topViewId,int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(topViewId);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManage = new SystemBarTintManager(this);
            tintManage.setStatusBarTintColor(color);
            tintManage.setStatusBarTintEnabled(true);
        }
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * Unlike setTitleWithBack, this has no null checks and no click listener. The layout must
     * contain both tv_comment_title and img_comment_back or a NullPointerException is thrown.
     */
    public void setTitle(CharSequence title) {
        TextView titleTv = (TextView) findViewById(R.id.tv_comment_title);
        titleTv.setText(title);
        ImageView backIv = (ImageView) findViewById(R.id.img_comment_back);
        backIv.setVisibility(View.VISIBLE);
    }

    public void setTitle(int title) {
        setTitle(getString(title));
    }

    public void setTitleWithBack(CharSequence title) {
        // Each header view is looked up and null-checked, so layouts without the common header can
        // still call this.
        if (findViewById(R.id.tv_comment_title) != null) {
            TextView titleTv = (TextView) findViewById(R.id.tv_comment_title);
            titleTv.setText(title);
        }
        if (findViewById(R.id.img_comment_back) != null) {
            ImageView backIv = (ImageView) findViewById(R.id.img_comment_back);
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The back icon simply forwards to onBackPressed, so it behaves like the
                    // system back key.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Light header style: the header turns white and the title turns black. The status bar is
     * grey_split_line when isWhiteTitle is true, otherwise bg_actionbar.
     */
    public void setTitleWithBack(CharSequence title,boolean isWhiteTitle) {
        if (findViewById(R.id.rl_common_title) != null) {
            findViewById(R.id.rl_common_title).setBackgroundResource(R.color.white);
            if(isWhiteTitle){
                setActionBarPaddingForTransParentStatusBar(R.id.rl_common_title,getResources().getColor(R.color.grey_split_line));
            }else{
                setActionBarPaddingForTransParentStatusBar(R.id.rl_common_title,getResources().getColor(R.color.bg_actionbar));
            }

        }
        if (findViewById(R.id.tv_comment_title) != null) {
            TextView titleTv = (TextView) findViewById(R.id.tv_comment_title);
            titleTv.setTextColor(getResources().getColor(R.color.text_black));
            titleTv.setText(title);
        }
        if (findViewById(R.id.img_comment_back) != null) {
            ImageView backIv = (ImageView) findViewById(R.id.img_comment_back);
            backIv.setImageResource(R.drawable.icon_back_gray);
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void setTitleWithBack(CharSequence title,int drawableID
            ,View.OnClickListener listener) {
        if (findViewById(R.id.tv_comment_title) != null) {
            TextView titleTv = (TextView) findViewById(R.id.tv_comment_title);
            titleTv.setText(title);
        }
        if (findViewById(R.id.img_comment_back) != null) {
            ImageView backIv = (ImageView) findViewById(R.id.img_comment_back);
            backIv.setVisibility(View.VISIBLE);
            // Passing 0 or a negative id keeps the icon the layout already has and only swaps the
            // listener.
            if(drawableID>0) {
                backIv.setImageResource(drawableID);
            }
            backIv.setOnClickListener(listener);
        }
    }

    public void setTitleWithBack(int title) {
        setTitleWithBack(getString(title));
    }


    /**
     * Shows the target fragment and hides every other visible one in a single transaction. A null
     * target does nothing.
     */
    protected void showContentFragment(BaseFragment to, int container) {
        if (to != null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (to.isAdded()) {
                transaction.show(to);
            } else {
                // The first time, the fragment is added under its simple class name as tag. Later
                // calls only show it again, so its state is kept.
                transaction.add(container, to, to.getClass().getSimpleName());
            }

            List<Fragment> fragments = getSupportFragmentManager()
                    .getFragments();
            // With no fragment list there is nothing to hide, and only the add or show is
            // committed.
            if (fragments == null) {
                transaction.commit();
            } else {
                for (Fragment fragment : fragments) {
                    if (fragment != to && !fragment.isHidden()) {
                        transaction.hide(fragment);
                    }
                }
                transaction.commit();
            }
        }
    }

    /**
     * Passes the launching intent's extras as the fragment's arguments, or null when the activity
     * has no intent.
     */
    protected void setContentFragment(Class<? extends BaseFragment> fragmentClass, int container) {
        Bundle arguments = null;
        if (getIntent() != null) {
            arguments = getIntent().getExtras();
        }
        setContentFragment(fragmentClass, container, arguments);
    }

    protected void setContentFragment(
            Class<? extends BaseFragment> fragmentClass, int container,
            Bundle arguments) {
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(),
                arguments);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Replace without the back stack, so back leaves the activity instead of restoring the
        // previous fragment.
        transaction.replace(container, fragment);
        transaction.commit();
    }

    protected void pushFragment(Class<? extends BaseFragment> fragmentClass,
                                int container, Bundle arguments) {
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(),
                arguments);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(container, fragment);
        // Unlike setContentFragment, the replace is recorded, so back or popFragment brings the
        // previous fragment back.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    protected void popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // With an empty back stack this is a no-op. popBackStack itself runs asynchronously.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    protected void onDestroy() {
        // Cancels queued requests tagged with this activity before teardown, so their callbacks do
        // not reach a destroyed activity.
        VolleyUtil.getQueue(this).cancelAll(this);
        if (BaseApplication.getActivities() != null
                && BaseApplication.getActivities().contains(this))
            BaseApplication.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Returns def on any parse failure. For example, "12" gives 12, while "abc" or null give def,
     * because Integer.parseInt throws NumberFormatException for both.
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

    public float parseFloat(String s, float def) {
        float target = def;
        try {
            // Float.parseFloat throws NullPointerException on null and NumberFormatException on
            // bad text. Both are caught, so "1.5" gives 1.5f and null gives def.
            target = Float.parseFloat(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    public String parseString(String s, String def) {
        // Both null and "" fall back to def.
        return (!TextUtils.isEmpty(s)) ? s : def;
    }

    /**
     * Returns null for any mode other than RECTANGLE or SQUARE, including null.
     */
    public DisplayImageOptions getDisplayOptions(ImageDisplayType mode) {
        DisplayImageOptions options = null;
        if (mode == ImageDisplayType.IMAGE_DISPLAY_TYPE_RECTANGLE) {
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and IN_SAMPLE_INT decodes
            // at an integer subsample. The two modes differ only in their placeholder drawables.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.rectangle_default_loaderror_image)
                    .showImageOnFail(R.drawable.rectangle_default_loaderror_image)
                    .showImageOnLoading(R.drawable.rectangle_default_loadding_image).build();
        } else if (mode == ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.square_default_loaderror_image)
                    .showImageOnFail(R.drawable.square_default_loaderror_image)
                    .showImageOnLoading(R.drawable.square_default_loadding_image).build();
        }
        return options;
    }

    public boolean checkIsLogin()
    {
        // A missing "isLogin" preference counts as logged out, because the default is false.
        if(!SharedPreferenceUtil.getSharedBooleanData(this,"isLogin",false))
        {
            Intent intent = new Intent();
            intent.setClass(this, UserActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a UserActivity already in the task and closes the
            // activities above it instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The outcome arrives in onActivityResult with request code 100, and the caller gets
            // false at once.
            startActivityForResult(intent,100);
            return false;
        }
        else
        {
            return true;
        }
    }
}
