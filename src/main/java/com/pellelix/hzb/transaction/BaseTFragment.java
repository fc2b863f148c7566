/*
 * Base fragment for the trading section that builds its view once, in onCreate, from the
 * subclass's setContentView. Each onCreateView then runs initViews and initData before returning
 * that same view. findViewById searches inside that view, so subclasses can look up children only
 * once setContentView has returned it. Title changes go to a BaseTitleView if one has been set.
 */
package com.pellelix.hzb.transaction;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellelix.hzb.base.BaseFragment;

/**
 * 交易板块的Fragment基类
 */
public abstract class BaseTFragment extends BaseFragment {

    private View contentView;
    private BaseTitleView titleView;

    /**
     * 必须重写的，用于获取UI布局，即"contentView"
     */
    public abstract View setContentView(LayoutInflater inflater);

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view exists from onCreate on, before onCreateView, so initViews and initData can
        // already use findViewById.
        contentView = setContentView(LayoutInflater.from(getActivity()));
    }

    public void setTitleView(BaseTitleView titleView) {
        this.titleView = titleView;
    }

    public void setActivityTitle(@NonNull String title) {
        // With no title view set, the title is dropped.
        if (titleView != null) {
            titleView.setActivityTitle(title);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initViews();
        initData();
        return contentView;
    }

    // 通过findViewById(id)绑定元素前，必须先在setContentView(LayoutInflater)中返回contendView
    public View findViewById(@IdRes int viewId) {
        if (contentView == null) {
            // The exception is caught straight away, so it only prints a stack trace with the hint
            // and does not stop the lookup below.
            try {
                throw new Exception("请在ContentView中将fragment的contentView作为返回值返回");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentView.findViewById(viewId);
    }
}
