/*
 * Hosts a single fragment chosen by the caller. The class name comes from the "fragmentName" extra
 * and defaults to UserLoginFragment, while the optional "bundle" extra becomes its arguments. The
 * back key is intercepted when the login fragment is visible: instead of leaving normally, it
 * brings MainActivity to the front and closes this screen.
 */
package com.pellelix.hzb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.fragments.UserLoginFragment;

import java.util.Iterator;

/**
 * Fragment容器类
 */
@SuppressLint("NewApi")
public class UserActivity extends BaseActivity {

    /**
     * FragmentManager
     */
    private FragmentManager fragmentManager;

    /**
     * 要替换的Fragment ID
     */
    private int fragmentId = R.id.user_content_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        init();
    }

    /**
     * 替换Fragment，未指定时显示登录界面
     */
    private void init() {
        String fragmentName = getIntent().getStringExtra(
                "fragmentName");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Fragment newFragment;
        fragmentManager = this.getSupportFragmentManager();
        // Both branches apply the same default name; they differ only in whether arguments are
        // passed to the new fragment.
        if (bundle != null) {
            if (fragmentName == null) {
                fragmentName = UserLoginFragment.class.getName();
            }
            newFragment = Fragment.instantiate(this, fragmentName, bundle);
        } else {
            if (fragmentName == null) {
                fragmentName = UserLoginFragment.class.getName();
            }
            newFragment = Fragment.instantiate(this, fragmentName);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace rather than add, so the container holds just the one fragment. The transaction
        // is not added to the back stack.
        transaction.replace(fragmentId, newFragment);
        // 提交
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // getFragments can return null before any fragment is attached, so it is checked before
        // iterating.
        if (getSupportFragmentManager().getFragments() != null) {
            Iterator<Fragment> it = getSupportFragmentManager().getFragments()
                    .iterator();
            while (it.hasNext()) {
                Fragment f = it.next();
                // Compares by class name, so a subclass of the login fragment does not match.
                if (f != null && f.isVisible()
                        && f.getClass().getName()
                        .equals(UserLoginFragment.class.getName())) {
                    Intent intent = new Intent();
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the
                    // activities above it instead of creating a new instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(UserActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        }
        // Reached when no visible login fragment is found; default back handling then applies.
        super.onBackPressed();
    }
}
