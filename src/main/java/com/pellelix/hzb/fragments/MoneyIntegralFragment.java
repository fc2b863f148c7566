/*
 * Shows one figure in a panel built in code: a white title above a larger value text. setContent
 * takes the smaller of recommend_integral and activity_top, formats it with formatMoneyAccount,
 * caches the string in value and writes it to the view if the view exists. onResume and
 * onHiddenChanged write the cached string again, so content may arrive before or after the view is
 * built.
 */
package com.pellelix.hzb.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.bean.MoneyIndexBean;
import com.pellelix.hzb.util.UtilFunction;

public class MoneyIntegralFragment extends BaseFragment
{
    private TextView textValue;
    private String value;
    /**
     * Kept only so onHiddenChanged can tell whether content has been set.
     */
    private MoneyIndexBean.MoneyIndexContent content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return addView();
    }

    public void setContent(MoneyIndexBean.MoneyIndexContent content)
    {
        this.content = content;
        try{
            // Both fields are parsed as doubles and the smaller is kept; for example 120.5 and 100
            // give 100, and equal values keep the first. A parse failure shows "N/A" and keeps the
            // previously cached value.
            double digit1 = Double.parseDouble(content.getRecommend_integral());
            double digit2 = Double.parseDouble(content.getActivity_top());
            double value = digit1 <= digit2?digit1:digit2;
            String valueStr = UtilFunction.getInstance().formatMoneyAccount(value);
            this.value = valueStr;

            if(textValue != null){
                textValue.setText(this.value);
            }
        }catch (Exception e){
            e.printStackTrace();
            if(textValue != null){
                textValue.setText("N/A");
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Only rewrites the label when the fragment becomes visible again and content has already
        // been set.
        if(!hidden && textValue != null && content != null){
            try{
                textValue.setText(value);

            }catch (Exception e){
                e.printStackTrace();
                textValue.setText("N/A");
            }

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // With nothing cached, "N/A" is shown.
        if(!TextUtils.isEmpty(value) && textValue != null){
            textValue.setText(value);
        }else
        {
            textValue.setText("N/A");
        }
    }


    protected LinearLayout addView()
    {

        LinearLayout.LayoutParams layoutParams = null;
        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);

        int view_max_margin = (int) getResources().getDimension(R.dimen.view_max_margin);


        // Only left padding is applied, and children are centred vertically.
        container.setPadding(view_max_margin,0,0,0);
        container.setGravity(Gravity.CENTER_VERTICAL);

        // 金额
        TextView title = new TextView(getActivity());
        title.setTextColor(getResources().getColor(R.color.text_white));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_text_size));
        title.setText(getString(R.string.can_score_to_money));
        container.addView(title);


        textValue = new TextView(getActivity());
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin separates the value from the title above it.
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.view_max_margin);
        textValue.setTextColor(getResources().getColor(R.color.text_white));
        textValue.setLayoutParams(layoutParams);
        textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.special_text_size));

        container.addView(textValue);


        return container;
    }
}
