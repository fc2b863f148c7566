/*
 * Builds tag views for a flow layout from strings. Each call inflates a fresh TextView, sets the
 * string, gives it wrap-content FrameLayout params and then forces the width and height passed to
 * the constructor. The data list goes to TagAdapter's constructor and is also kept in a field
 * here.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.view.TagAdapter;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class TagForPhoneRateAdapter<T> extends TagAdapter<String>
{
    private Context context;
    private LayoutInflater mInflater;
    int w,h;

    public TagForPhoneRateAdapter(List datas, Context context,int w,int h) {
        super(datas);
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
        this.w=w;
        this.h=h;
    }
    private List datas;

    @Override
    public View getView(FlowLayout parent, int position, String s)
    {
        TextView tv = (TextView) mInflater.inflate(R.layout.item_telephone_rate_type,
                null);
        tv.setText(s);
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        // setWidth and setHeight take pixels, so w and h must already be pixel values; they
        // override the wrap-content size set just above.
        tv.setWidth(w);
        tv.setHeight(h);
        return tv;
    }

}
