/*
 * Search screen for a bank's branch. It takes bank name, province, city and district from intent
 * extras and queries "Bank.BankSearch" with them plus the typed keyword. An empty-keyword search
 * runs on open, and each text change cancels the queued requests tagged with this activity before
 * sending a new one. Tapping a result posts that ContentBean on the default EventBus and finishes.
 * The search button instead posts a new ContentBean holding only the typed text. initData must run
 * before initViews, because the adapter it creates is attached to the list there.
 */
package com.pellelix.hzb.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.BankSearchBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BankSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText mSearchET;
    private Button mSearchBtn;
    private ListView mSearchLV;

    private BankListAdapter adapter;

    private String bank_name;//银行名称
    private String p_name;//省名
    private String c_name;//市名
    private String d_name;//区县名
    private Button btn_search;
    /**
     * Holds the latest input text for the submit button. It stays "" until the user types.
     */
    private String str_input_name = "";//输入框输入的文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banksearch);
        initData();
        initViews();
        // Runs before any typing, so the list first shows whatever the server returns for an empty
        // keyword within the given region.
        searchBank("");
    }

    private void initViews() {
        setTitleWithBack("开户支行");
        mSearchET = (EditText) findViewById(R.id.et_search);
        mSearchBtn = (Button) findViewById(R.id.btn_search);
        mSearchLV = (ListView) findViewById(R.id.lv_bank_list);
        // The adapter was already built in initData; with no data yet, its getDatas supplies an
        // empty list.
        mSearchLV.setAdapter(adapter);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deleting back to empty, stores the text and fires a new
                // search.
                str_input_name = s == null ? "" : s.toString();
                searchBank(s == null ? null : s.toString());
            }
        });

    }

    private void searchBank(String keyWords) {
        // Cancels queued requests whose tag is this activity, so replies to older keywords are not
        // applied after newer ones.
        VolleyUtil.getQueue(this).cancelAll(this);
        BaseStringRequest searchBankReq = new BaseStringRequest(new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    BankSearchBean bean = new Gson().fromJson(response, BankSearchBean.class);
                    // A non-200 reply leaves the previous results in place. A parse failure clears
                    // the list and shows a toast instead.
                    if (bean.getRet() == 200)
                        adapter.setDatas(bean.getData().getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.setDatas(null);
                    ToastUtil.showToast(BankSearchActivity.this, "查询失败");
                }
            }
        }, new BaseErrorListener(), this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Bank.BankSearch");
                map.put("bank_name", bank_name);
                map.put("p_name", p_name);
                map.put("c_name", c_name);
                map.put("d_name", d_name);
                // A null keyword is sent as "". The key name "keyWorder" is what the request
                // sends.
                map.put("keyWorder", keyWords == null ? "" : keyWords);
                // The token is put last, over all the search fields above.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(searchBankReq);
    }

    private void initData() {
        // Each extra goes through parseString with "" as the fallback value.
        bank_name = parseString(getIntent().getStringExtra("bank_name"), "");
        p_name = parseString(getIntent().getStringExtra("p_name"), "");
        c_name = parseString(getIntent().getStringExtra("c_name"), "");
        d_name = parseString(getIntent().getStringExtra("d_name"), "");
        adapter = new BankListAdapter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search://提交按钮
                // Submits the raw typed text as a branch name only when it is non-empty; otherwise
                // the screen stays open with a prompt.
                if (!TextUtils.isEmpty(str_input_name)) {
                    BankSearchBean.ContentBean inputCard = new BankSearchBean.ContentBean();
                    inputCard.setBank_detail_name(str_input_name);
                    EventBus.getDefault().post(inputCard);
                    finish();
                } else {
                    ToastUtil.showToast(BankSearchActivity.this, getString(R.string.please_input_key));
                }
                break;
        }
    }

    /**
     * Shows search results as plain one-line rows, and a tap on a row returns that result.
     */
    private class BankListAdapter extends BaseAdapter {
        private Context context;

        public BankListAdapter(Context context) {
            this.context = context;
        }

        private List<BankSearchBean.ContentBean> datas;

        /**
         * Creates an empty list on demand, so after setDatas(null) the count is 0 instead of
         * throwing.
         */
        public List<BankSearchBean.ContentBean> getDatas() {
            if (datas == null)
                datas = new ArrayList<BankSearchBean.ContentBean>();
            return datas;
        }

        /**
         * Replaces the list reference and refreshes the rows at once.
         */
        public void setDatas(List<BankSearchBean.ContentBean> datas) {
            this.datas = datas;
            notifyDataSetChanged();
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Uses the platform's one-line item layout, and text1 is its only TextView.
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
                holder.bankName = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Shows bank_detail_name, with parseString supplying "" as the fallback.
            holder.bankName.setText(parseString(getDatas().get(position).getBank_detail_name(), ""));
            final BankSearchBean.ContentBean bean = getDatas().get(position);
            // The listener is re-set on every bind and captures this position's bean, so a
            // recycled row posts its current item and not an earlier one.
            holder.bankName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(bean);
                    finish();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView bankName;
        }
    }
}
