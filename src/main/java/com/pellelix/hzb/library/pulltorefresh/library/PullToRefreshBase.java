package com.pellelix.hzb.library.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellelix.hzb.R;

/**
 * A vertical LinearLayout holding a header, the refreshable view and a footer. Pulling the
 * refreshable view down at its top (or up at its bottom) opens the header (footer); released past
 * the header's own height it starts a refresh and calls the listener, and onRefreshComplete()
 * closes it again. Subclasses create the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called once a refresh starts, from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called once a refresh starts: pull down at the start, pull up at the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;
    private static final int STATE_RESET = 0, STATE_PULL = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private int state = STATE_RESET;
    /** true while the pull or refresh in progress comes from the start (header). */
    private boolean fromStart = true;
    private boolean beingDragged;
    private boolean ownChildren = true;
    private float initX, initY;
    private final int touchSlop;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        // The inner view is built from the same attributes (columns, dividers...), but the id,
        // visibility, padding and background stay with this outer view.
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(View.VISIBLE);
        refreshableView.setBackgroundDrawable(null);
        refreshableView.setPadding(0, 0, 0, 0);
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        addHeaderLayout(headerLayout);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        ownChildren = false;
    }

    /** Creates the view that scrolls and refreshes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the header above the refreshable view; the list variant puts it inside the list. */
    protected void addHeaderLayout(View header) {
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** true when children declared inside this view in XML belong to the refreshable view. */
    protected boolean takesChildren() {
        return false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!ownChildren && takesChildren()) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** The header is open: being pulled or refreshing from the start. */
    public boolean isHeaderShown() {
        return state != STATE_RESET && fromStart;
    }

    /** The footer is open: being pulled or refreshing from the end. */
    public boolean isFooterShown() {
        return state != STATE_RESET && !fromStart;
    }

    /** Starts a refresh from the start (from the end if only that is allowed) and tells the listener. */
    public void setRefreshing() {
        if (isRefreshing()) {
            return;
        }
        fromStart = mode != Mode.PULL_FROM_END;
        startRefreshing();
    }

    /** Ends the refresh: closes header and footer. */
    public void onRefreshComplete() {
        beingDragged = false;
        reset();
    }

    /** Labels and icon of the header (start) and/or footer (end). */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            private LoadingLayout[] targets() {
                if (includeStart && includeEnd) return new LoadingLayout[]{headerLayout, footerLayout};
                if (includeStart) return new LoadingLayout[]{headerLayout};
                if (includeEnd) return new LoadingLayout[]{footerLayout};
                return new LoadingLayout[0];
            }

            public void setTextTypeface(Typeface tf) {
                for (LoadingLayout l : targets()) l.setTextTypeface(tf);
            }

            public void setPullLabel(CharSequence label) {
                for (LoadingLayout l : targets()) l.setPullLabel(label);
            }

            public void setRefreshingLabel(CharSequence label) {
                for (LoadingLayout l : targets()) l.setRefreshingLabel(label);
            }

            public void setReleaseLabel(CharSequence label) {
                for (LoadingLayout l : targets()) l.setReleaseLabel(label);
            }

            public void setLastUpdatedLabel(CharSequence label) {
                for (LoadingLayout l : targets()) l.setLastUpdatedLabel(label);
            }

            public void setLoadingDrawable(Drawable drawable) {
                for (LoadingLayout l : targets()) l.setLoadingDrawable(drawable);
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initX = ev.getX();
            initY = ev.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            float dy = ev.getY() - initY;
            float dx = ev.getX() - initX;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                if (dy > 0 && mode.showHeader() && isReadyForPullStart()) {
                    beginDrag(true, ev.getY());
                } else if (dy < 0 && mode.showFooter() && isReadyForPullEnd()) {
                    beginDrag(false, ev.getY());
                }
            }
        }
        return beingDragged;
    }

    private void beginDrag(boolean start, float y) {
        beingDragged = true;
        fromStart = start;
        initY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initX = ev.getX();
                initY = ev.getY();
                // Empty parts of this view start a drag only where a pull is possible.
                return (mode.showHeader() && isReadyForPullStart()) || (mode.showFooter() && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    float dy = ev.getY() - initY;
                    if (Math.abs(dy) > touchSlop) {
                        if (dy > 0 && mode.showHeader() && isReadyForPullStart()) {
                            beginDrag(true, ev.getY());
                        } else if (dy < 0 && mode.showFooter() && isReadyForPullEnd()) {
                            beginDrag(false, ev.getY());
                        }
                    }
                }
                if (beingDragged) {
                    pullBy(ev.getY() - initY);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefreshing();
                    } else {
                        reset();
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /** Opens the pulled end by the finger's travel (dy, pixels) slowed by the friction. */
    private void pullBy(float dy) {
        LoadingLayout layout = fromStart ? headerLayout : footerLayout;
        int distance = Math.round(Math.max(0f, fromStart ? dy : -dy) / FRICTION);
        layout.setOpenHeight(distance);
        if (distance >= layout.getContentHeight()) {
            state = STATE_RELEASE;
            layout.releaseToRefresh();
        } else {
            state = distance > 0 ? STATE_PULL : STATE_RESET;
            layout.pullToRefresh();
        }
    }

    private void startRefreshing() {
        state = STATE_REFRESHING;
        LoadingLayout layout = fromStart ? headerLayout : footerLayout;
        layout.refreshing();
        layout.setOpenHeight(layout.getContentHeight());
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void reset() {
        state = STATE_RESET;
        headerLayout.reset();
        footerLayout.reset();
    }

    /** The label row shown in the header and footer; its height follows the pull. */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private final ProgressBar progress;
        private final ImageView icon;
        private final TextView label;
        private final TextView subLabel;
        private CharSequence pullLabel, releaseLabel, refreshingLabel;

        LoadingLayout(Context context, boolean start) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = Math.round(12 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            icon = new ImageView(context);
            addView(progress);
            addView(icon);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            texts.setPadding(pad, 0, 0, 0);
            label = new TextView(context);
            label.setTextSize(14);
            label.setTextColor(0xff666666);
            subLabel = new TextView(context);
            subLabel.setTextSize(12);
            subLabel.setTextColor(0xff999999);
            subLabel.setVisibility(GONE);
            texts.addView(label);
            texts.addView(subLabel);
            addView(texts);
            pullLabel = context.getString(start ? R.string.ptr_pull_label : R.string.ptr_pull_up_label);
            releaseLabel = context.getString(start ? R.string.ptr_release_label : R.string.ptr_release_up_label);
            refreshingLabel = context.getString(start ? R.string.ptr_refreshing_label : R.string.ptr_loading_more_label);
            reset();
        }

        /** Natural height of the label row, i.e. the pull needed to refresh. */
        int getContentHeight() {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return getMeasuredHeight();
        }

        void setOpenHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp.height != height) {
                lp.height = height;
                setLayoutParams(lp);
            }
        }

        void pullToRefresh() {
            label.setText(pullLabel);
            progress.setVisibility(GONE);
            icon.setVisibility(icon.getDrawable() == null ? GONE : VISIBLE);
        }

        void releaseToRefresh() {
            label.setText(releaseLabel);
        }

        void refreshing() {
            label.setText(refreshingLabel);
            icon.setVisibility(GONE);
            progress.setVisibility(VISIBLE);
        }

        void reset() {
            pullToRefresh();
            setOpenHeight(0);
        }

        public void setTextTypeface(Typeface tf) {
            label.setTypeface(tf);
            subLabel.setTypeface(tf);
        }

        public void setPullLabel(CharSequence text) {
            pullLabel = text;
            label.setText(text);
        }

        public void setRefreshingLabel(CharSequence text) {
            refreshingLabel = text;
        }

        public void setReleaseLabel(CharSequence text) {
            releaseLabel = text;
        }

        public void setLastUpdatedLabel(CharSequence text) {
            subLabel.setText(text);
            subLabel.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }

        public void setLoadingDrawable(Drawable drawable) {
            icon.setImageDrawable(drawable);
            icon.setVisibility(drawable == null ? GONE : VISIBLE);
        }
    }
}
