/*
 * Shows a server-supplied list of banks and returns the tapped one to the caller. The screen loads
 * the list once on creation. The intent extra "type_type" decides which service is asked: "C" asks
 * for the card list, and anything else asks for the supported banks. The fetched list is shared
 * with the adapter, so a row's position indexes straight into `contents` when a tap is handled. A
 * tap returns that entry under "cardType" with result 200 and finishes the screen.
 */
package com.pellelix.hzb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.SupportBankBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseApplyBankActivity extends BaseActivity {

    private EditText et_search_bank_text;
    private ListView lv_card_list;
    private LinearLayout ll_search_layout;
    private SupportBankListAdapter adapter;
    private List<SupportBankBean.SupportBankContent> contents;
    private final String INTENT_DATA_CARD_TYPE = "cardType";
    /**
     * Read from the intent in `initViews`, where it becomes null if the extra is absent.
     * `getParams` then falls through to the supported-bank service.
     */
    private String type_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        initViews();
    }

    private void initViews() {
        setTitleWithBack(R.string.choose_bank_type);
        type_type=getIntent().getStringExtra("type_type");
        et_search_bank_text = (EditText) findViewById(R.id.et_search_bank_text);
        lv_card_list = (ListView) findViewById(R.id.lv_card_list);

        adapter = new SupportBankListAdapter(this);
        lv_card_list.setAdapter(adapter);
        lv_card_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before the list loads, `contents` is null and taps do nothing. In practice the
                // list is empty then, since the adapter reports 0 rows.
                if (contents != null) {
                    Intent data = new Intent();
                    // The entry is cast to `Serializable` to travel in the Intent. The caller
                    // reads it back under the same "cardType" key.
                    data.putExtra(INTENT_DATA_CARD_TYPE, (Serializable) contents.get(position));
                    setResult(200, data);
                    finish();
                }
            }
        });

        getAvailableBank();
    }

    private void getAvailableBank() {
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);

                        try {
                            SupportBankBean bean = new Gson().fromJson(response, SupportBankBean.class);
                            // A non-200 reply leaves the list as it was and shows no message. Only
                            // a parse failure shows the data-error toast.
                            if (bean.getRet() == 200) {
                                contents = bean.getData().getContent();
                                // The adapter keeps the same list object as `contents`, so the row
                                // position and the list index match on click.
                                adapter.setDatas(contents);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ChooseApplyBankActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                // `equals` is called on the literal, so a null `type_type` simply selects the
                // supported-bank service.
                if ("C".equals(type_type)) {
                    map.put("service", "Bank.cardList");
                }else{
                    map.put("service", "Bank.SupportBank");
                }
                // The token is computed from the map as filled so far, so it is put last.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };

        VolleyUtil.getQueue(this).add(baseStringRequest);
    }


    private class SupportBankListAdapter extends BaseAdapter {

        private Context context;
        private List<SupportBankBean.SupportBankContent> datas;

        public SupportBankListAdapter(Context context) {
            this.context = context;
        }

        /**
         * A missing list is replaced lazily by an empty one, so `getCount` gives 0 rather than
         * failing before data arrives.
         */
        public List<SupportBankBean.SupportBankContent> getDatas() {
            if (null == datas)
                datas = new ArrayList<SupportBankBean.SupportBankContent>();
            return datas;
        }

        public void setDatas(List<SupportBankBean.SupportBankContent> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return getDatas().size();
        }

        @Override
        public Object getItem(int position) {
            return getDatas().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, which match indexes into the shared list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils.i("position is " + position + "  and count is " + getCount());
            ViewHolder holder;
            // A new row is inflated only when none is recycled. A recycled row's holder gives the
            // text view without another lookup.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
                holder.bankName = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.bankName.setText(getDatas().get(position).getName());

            return convertView;
        }


        private class ViewHolder {
            public TextView bankName;
        }
    }
}
