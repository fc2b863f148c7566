package com.pellelix.hzb.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.view.HorizontalListView;

/**
 * 列表高度适配（嵌套在ScrollView中时展开全部条目）和隐私信息打码
 */
public class Utils {
    /** 滚动成交记录显示的行数 */
    private static final int SCROLL_RECORD_ROWS = 5;

    private Utils() {
    }

    /**
     * 手机号显示为 138****1234，其余（如姓名）只保留首尾字符
     */
    public static void protectionOfPrivacy(TextView textView, String text) {
        if (text == null) {
            textView.setText("");
            return;
        }
        String value = text.trim();
        String masked;
        if (value.length() >= 7) {
            masked = value.substring(0, 3) + "****" + value.substring(value.length() - 4);
        } else if (value.length() == 2) {
            masked = value.charAt(0) + "*";
        } else if (value.length() > 2) {
            StringBuilder sb = new StringBuilder().append(value.charAt(0));
            for (int i = 1; i < value.length() - 1; i++) {
                sb.append('*');
            }
            masked = sb.append(value.charAt(value.length() - 1)).toString();
        } else {
            masked = value;
        }
        textView.setText(masked);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        setListHeight(listView, Integer.MAX_VALUE);
    }

    /**
     * 成交记录滚动列表：高度固定为前几行
     */
    public static void setLVHeighChildren(ListView listView) {
        setListHeight(listView, SCROLL_RECORD_ROWS);
    }

    private static void setListHeight(ListView listView, int maxRows) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int rows = Math.min(adapter.getCount(), maxRows);
        int total = 0;
        for (int i = 0; i < rows; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        total += listView.getDividerHeight() * Math.max(rows - 1, 0);
        applyHeight(listView, total + listView.getPaddingTop() + listView.getPaddingBottom());
    }

    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int columns = Math.max(gridView.getNumColumns(), 1);
        int total = 0;
        int rows = 0;
        for (int i = 0; i < adapter.getCount(); i += columns) {
            int rowHeight = 0;
            for (int j = i; j < i + columns && j < adapter.getCount(); j++) {
                View item = adapter.getView(j, null, gridView);
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            total += rowHeight;
            rows++;
        }
        total += gridView.getVerticalSpacing() * Math.max(rows - 1, 0);
        applyHeight(gridView, total + gridView.getPaddingTop() + gridView.getPaddingBottom());
    }

    /**
     * 横向列表的高度取最高的条目
     */
    public static void setHorizontalListViewHight(HorizontalListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int max = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            max = Math.max(max, item.getMeasuredHeight());
        }
        applyHeight(listView, max + listView.getPaddingTop() + listView.getPaddingBottom());
    }

    private static void applyHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
