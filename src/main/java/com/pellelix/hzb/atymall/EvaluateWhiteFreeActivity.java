/*
 * Displays the goods of one order, read from the launching intent, so the user can rate and
 * comment on each through the list adapter, then sends all ratings in a single POST. The publish
 * button calls commitEvaluate, which checks every row's cached entry and stops at the first
 * incomplete one. Only when every row passes is the request queued. Its getParams encodes each
 * score kind as "rec_id,value" pairs joined by "|" and adds one content_ key per good. Each
 * builder looks up the adapter's score map by list position, so that map must be keyed 0..n-1 in
 * the same order as the goods list.
 */
package com.pellelix.hzb.atymall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.EvaluateWhiteFreeListAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.EvaluateScoreBean;
import com.pellelix.hzb.bean.WhiteFreeListBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.List;
import java.util.Map;

public class EvaluateWhiteFreeActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private EvaluateWhiteFreeListAdapter adapter;
    private TextView publishButon;
    /**
     * Holds the order passed in as "dataWF"; it supplies both the goods list shown in the adapter
     * and the order id sent to the server.
     */
    private WhiteFreeListBean.Content wFBean;

    /**
     * Separates the entries for different goods in every score string, while COMMA splits each
     * entry's rec id from its value.
     */
    private final String VERTICEL_LINE = "|";
    private final String EQUAL_STRING = "=";
    private final String COMMA = ",";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_good);
        initViews();
    }

    private void initViews() {
        setTitleWithBack(R.string.order_judge);
        listView = (ListView) findViewById(R.id.rv_evaluate_list);
        adapter = new EvaluateWhiteFreeListAdapter(this);
        listView.setAdapter(adapter);
        publishButon = (TextView) findViewById(R.id.tv_evaluate_good_publish);
        // The launching intent must carry this extra, because the next line calls getGoods on it
        // without a null check.
        wFBean = (WhiteFreeListBean.Content) getIntent().getSerializableExtra("dataWF");
        adapter.setGoodsData(wFBean.getGoods());
        setListeners();
    }

    private void setListeners() {
        publishButon.setOnClickListener(this);
    }

    private void commitEvaluate() {
        // This is the same instance the field holds; it is read back from the list so validation
        // uses exactly what the list is showing.
        EvaluateWhiteFreeListAdapter adapter = (EvaluateWhiteFreeListAdapter) listView.getAdapter();
        // Checks run per row in a fixed order: comment text, rating button, then match, attitude
        // and speed scores. The first failure shows a toast and returns, so the request is never
        // built.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            LogUtils.i("adapter position -----" + i + "-----------" + adapter.getCacheData(i));
            if (TextUtils.isEmpty(adapter.getCacheData(i).getComment())) {
                ToastUtil.showToast(EvaluateWhiteFreeActivity.this, getString(R.string.task_commment_content));
                // Scrolls to the incomplete row and then requests focus on its comment field so
                // the user can fill it in.
                listView.setSelection(i);
                View edit = adapter.getView(i, null, null).findViewById(R.id.et_evaluate_comment);
                edit.setFocusable(true);
                edit.setFocusableInTouchMode(true);
                edit.requestFocus();
                return;
            } else if (adapter.getCacheData(i).getScoreID() == -1) {
                ToastUtil.showToast(EvaluateWhiteFreeActivity.this, getString(R.string.please_judge_good));
                return;
            } else if (adapter.getCacheData(i).getMatchScore() == 0f) {
                ToastUtil.showToast(EvaluateWhiteFreeActivity.this, getString(R.string.please_judge_good));
                return;
            } else if (adapter.getCacheData(i).getAttitudeScore() == 0f) {
                ToastUtil.showToast(EvaluateWhiteFreeActivity.this, getString(R.string.please_judge_good));
                return;
            } else if (adapter.getCacheData(i).getSpeedScore() == 0f) {
                ToastUtil.showToast(EvaluateWhiteFreeActivity.this, getString(R.string.please_judge_good));
                return;
            }
        }

        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://shop-api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            ContentTextBean contentTextBean = new Gson().fromJson(response, ContentTextBean.class);
                            // A ret of 200 marks success; the server's content text is then shown
                            // before closing.
                            if(contentTextBean.getRet() ==200){
                                ToastUtil.showToast(EvaluateWhiteFreeActivity.this,contentTextBean.getData().getContent());
                                // Returns result code 200 to the caller so it can react to the
                                // finished evaluation.
                                setResult(200);
                                finish();
                            }else{
                                ToastUtil.showToast(EvaluateWhiteFreeActivity.this,contentTextBean.getMsg());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.showToast(EvaluateWhiteFreeActivity.this,getString(R.string.data_error));
                        }

                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the base request's map and adds this call's service name, the order
                // id and the four encoded score strings.
                Map<String, String> params = super.getParams();
                params.put("service", "Member.comment");
                params.put("order_id", wFBean.getOrder_id());
                // For example, goods with rec ids 11 and 12 rated good and bad produce
                // "11,5|12,1".
                params.put("comment_rank", getGoodScore(wFBean.getGoods(), adapter.getScores()));
                params.put("comment_score_describe", getMatchScore(wFBean.getGoods(), adapter.getScores()));
                params.put("comment_score_service", getAttitudeScore(wFBean.getGoods(), adapter.getScores()));
                params.put("comment_score_speed", getSpeedScore(wFBean.getGoods(), adapter.getScores()));
                getCommentContent(wFBean.getGoods(),adapter.getScores(),params);
                LogUtils.i("Member.comment params is " + params.toString());
                // The token is computed from the map as filled up to this point, so it must be
                // added last; any key put in afterwards would not be part of that computation.
                String resultStr = UtilFunction.getInstance().calParamsMD5(params);
                params.put("token", resultStr);
                return params;
            }
        };

        // Queuing is asynchronous, so the result arrives later through the listeners above.
        VolleyUtil.getQueue(EvaluateWhiteFreeActivity.this).add(request);
    }

    /**
     * Puts one "content_<rec_id>" key per good into the caller's map and returns that same map.
     * Each comment is looked up by the good's list position.
     */
    private Map<String, String> getCommentContent(List<WhiteFreeListBean.Content.Goods> goods, Map<Integer,EvaluateScoreBean> scoreData, Map<String,String> map) {
        for (int i = 0; i < goods.size(); i++) {
            map.put("content_"+goods.get(i).getRec_id(),scoreData.get(i).getComment());
        }
        return map;
    }

    /**
     * Floats are appended as Java prints them. Goods 11 and 12 with match scores 4 and 5 give
     * "11,4.0|12,5.0", and an empty goods list gives an empty string.
     */
    private String getMatchScore(List<WhiteFreeListBean.Content.Goods> goods, Map<Integer, EvaluateScoreBean> scoreData) {
        StringBuffer matchScore = new StringBuffer();
        for (int i = 0; i < goods.size(); i++) {
            matchScore.append(goods.get(i).getRec_id()).append(COMMA).append(scoreData.get(i).getMatchScore());
            if (i != goods.size() - 1) {
                matchScore.append(VERTICEL_LINE);
            }
        }
        LogUtils.i("match score is " + matchScore.toString());
        return matchScore.toString();
    }

    /**
     * Uses the same "rec_id,value" format and "|" separator as getMatchScore, applied to the
     * attitude score.
     */
    private String getAttitudeScore(List<WhiteFreeListBean.Content.Goods> goods, Map<Integer, EvaluateScoreBean> scoreData) {
        StringBuffer attitudeScore = new StringBuffer();
        for (int i = 0; i < goods.size(); i++) {
            attitudeScore.append(goods.get(i).getRec_id()).append(COMMA).append(scoreData.get(i).getAttitudeScore());
            if (i != goods.size() - 1) {
                attitudeScore.append(VERTICEL_LINE);
            }
        }
        LogUtils.i("attitude score is " + attitudeScore.toString());
        return attitudeScore.toString();
    }

    /**
     * Uses the same format as getMatchScore, applied to the speed score.
     */
    private String getSpeedScore(List<WhiteFreeListBean.Content.Goods> goods, Map<Integer, EvaluateScoreBean> scoreData) {
        StringBuffer speedScore = new StringBuffer();
        for (int i = 0; i < goods.size(); i++) {
            speedScore.append(goods.get(i).getRec_id()).append(COMMA).append(scoreData.get(i).getSpeedScore());
            if (i != goods.size() - 1) {
                speedScore.append(VERTICEL_LINE);
            }
        }
        LogUtils.i("speed score is " + speedScore.toString());
        return speedScore.toString();
    }

    // Maps the checked rating button to a rank: good 5, normal 3, bad 1, otherwise 5
    private String getGoodScore(List<WhiteFreeListBean.Content.Goods> goods, Map<Integer, EvaluateScoreBean> scoreData) {
        StringBuffer goodScore = new StringBuffer();
        for (int i = 0; i < goods.size(); i++) {
            goodScore.append(goods.get(i).getRec_id()).append(COMMA);
            // Ranks are appended as ints, so entries read "11,5" with no decimal point. An unset
            // button, -1, is already rejected by validation, so the default only catches any other
            // id.
            switch (scoreData.get(i).getScoreID()) {
                case R.id.rb_evaluate_good:
                    goodScore.append(5);
                    break;
                case R.id.rb_evaluate_normal:
                    goodScore.append(3);
                    break;
                case R.id.rb_evaluate_bad:
                    goodScore.append(1);
                    break;
                default:
                    goodScore.append(5);
                    break;
            }
            if (i != goods.size() - 1) {
                goodScore.append(VERTICEL_LINE);
            }
        }
        LogUtils.i("good score is " + goodScore.toString());
        return goodScore.toString();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_evaluate_good_publish://发布评价
                commitEvaluate();
                break;
        }
    }
}
