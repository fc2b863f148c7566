/*
 * Collects a comment and four ratings for each goods item in an order and posts them together as
 * one Member.comment request. The order arrives as a serializable "data" extra, and its goods list
 * feeds EvaluateGoodListAdapter, whose cached row data uses the same index as the goods list. On
 * publish, commitEvaluate checks each row and stops at the first incomplete one. Otherwise
 * getParams turns the scores into rec_id,value strings joined by "|" and adds a content_<rec_id>
 * field per item, with the signing token added last. A successful reply sets result code 200 and
 * closes the screen.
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
import com.pellelix.hzb.adapters.EvaluateGoodListAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.EvaluateScoreBean;
import com.pellelix.hzb.bean.MyOrderBookListBean;
import com.pellelix.hzb.bean.MyOrderBookListBean.Goods;
import com.pellelix.hzb.bean.WhiteFreeListBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.List;
import java.util.Map;

/**
 * 评论
 */
public class EvaluateGoodActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Separators for the score strings: COMMA goes between a rec_id and its value, VERTICEL_LINE
     * between items.
     */
    private final String VERTICEL_LINE = "|";
    private final String EQUAL_STRING = "=";
    private final String COMMA = ",";
    private ListView listView;//评价商品列表。
    private TextView publishButon;
    /**
     * Set from the "data" extra in initViews; its goods list drives both the rows shown and the
     * parameters sent, so the two stay in the same order.
     */
    private MyOrderBookListBean.Content orderData;
    private WhiteFreeListBean.Content wFBean;
    private EvaluateGoodListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_good);
        initViews();
    }

    private void initViews() {
        setTitleWithBack(R.string.order_judge);
        listView = (ListView) findViewById(R.id.rv_evaluate_list);//评论列表。
        adapter = new EvaluateGoodListAdapter(this);
        listView.setAdapter(adapter);
        publishButon = (TextView) findViewById(R.id.tv_evaluate_good_publish);//发表。
        orderData = (MyOrderBookListBean.Content) getIntent().getSerializableExtra("data");
        wFBean = (WhiteFreeListBean.Content) getIntent().getSerializableExtra("dataWF");
        // Passing the goods list here ties adapter row i to goods index i, which the score
        // builders rely on when they read scoreData.get(i).
        adapter.setGoodsData(orderData.getGoods());
        setListeners();
    }

    private void setListeners() {
        publishButon.setOnClickListener(this);
    }

    /**
     * 提交评论内容
     */
    private void commitEvaluate() {
        // Rows are checked in order, and each check returns at the first failure, so one problem
        // is reported per tap and no request is sent.
        EvaluateGoodListAdapter adapter = (EvaluateGoodListAdapter) listView.getAdapter();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            LogUtils.i("adapter position -----" + i + "-----------" + adapter.getCacheData(i));
            // An empty comment scrolls the list to that row and requests focus on a comment field
            // before stopping.
            if (TextUtils.isEmpty(adapter.getCacheData(i).getComment())) {
                ToastUtil.showToast(this, getString(R.string.task_commment_content));
                listView.setSelection(i);
                View edit = adapter.getView(i, null, null).findViewById(R.id.et_evaluate_comment);
                edit.setFocusable(true);
                edit.setFocusableInTouchMode(true);
                edit.requestFocus();
                return;
            }

            // A scoreID of -1 counts as no overall rating chosen; the three detail scores must
            // also each be nonzero.
            if (adapter.getCacheData(i).getScoreID() == -1) {
                ToastUtil.showToast(EvaluateGoodActivity.this, getString(R.string.please_judge_good));
                return;
            }
            if (adapter.getCacheData(i).getMatchScore() == 0) {
                ToastUtil.showToast(EvaluateGoodActivity.this, getString(R.string.please_judge_good));
                return;
            }
            if (adapter.getCacheData(i).getAttitudeScore() == 0) {
                ToastUtil.showToast(EvaluateGoodActivity.this, getString(R.string.please_judge_good));
                return;
            }
            if (adapter.getCacheData(i).getSpeedScore() == 0) {
                ToastUtil.showToast(EvaluateGoodActivity.this, getString(R.string.please_judge_good));
                return;
            }
        }


        // The request is only built once every row has passed the checks above.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    ContentTextBean textBean = new Gson().fromJson(response, ContentTextBean.class);
                    // On ret 200 the server's content text is shown, result code 200 is set for
                    // the caller and the screen closes; any other ret shows the server message and
                    // keeps the input.
                    if (textBean.getRet() == 200) {
                        ToastUtil.showToast(EvaluateGoodActivity.this, textBean.getData().getContent());
                        setResult(200);
                        finish();
                    } else {
                        ToastUtil.showToast(EvaluateGoodActivity.this, textBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(EvaluateGoodActivity.this, getString(R.string.data_error));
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
                // The score strings and comment fields are built from the adapter's score map when
                // Volley asks for the parameters, and the token is added last so it covers every
                // other parameter.
                Map<String, String> paramMap = super.getParams();
                paramMap.put("service", "Member.comment");
                paramMap.put("order_id", orderData.getOrder_id());
                paramMap.put("comment_rank", getGoodScore(orderData.getGoods(), adapter.getScores()));
                paramMap.put("comment_score_describe", getMatchScore(orderData.getGoods(), adapter.getScores()));
                paramMap.put("comment_score_service", getAttitudeScore(orderData.getGoods(), adapter.getScores()));
                paramMap.put("comment_score_speed", getSpeedScore(orderData.getGoods(), adapter.getScores()));
                // Writes the content fields straight into paramMap; the returned map is that same
                // object.
                getCommentContent(orderData.getGoods(), adapter.getScores(), paramMap);
                LogUtils.i("Member.comment params is " + paramMap.toString());
                paramMap.put("token", UtilFunction.getInstance().calParamsMD5(paramMap));
                return paramMap;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Adds one key per item, content_ followed by its rec_id (for example content_11), holding row
     * i's comment; scoreData needs an entry for every goods index.
     */
    private Map<String, String> getCommentContent(List<Goods> goods, Map<Integer, EvaluateScoreBean> scoreData, Map<String, String> map) {
        for (int i = 0; i < goods.size(); i++) {
            map.put("content_" + goods.get(i).getRec_id(), scoreData.get(i).getComment());
        }
        return map;
    }

    /**
     * 描述相符评分，格式为 rec_id,分数|rec_id,分数
     */
    private String getMatchScore(List<Goods> goods, Map<Integer, EvaluateScoreBean> scoreData) {
        // Builds rec_id,score pairs joined by "|" with no trailing separator; for example, rec_ids
        // 11 and 12 scored 4 and 5 give 11,4|12,5.
        StringBuffer matchScore = new StringBuffer();
        for (int i = 0; i < goods.size(); i++) {
            matchScore.append(goods.get(i).getRec_id()).append(COMMA)
                    .append(scoreData.get(i).getMatchScore());
            if (i != goods.size() - 1) {
                matchScore.append(VERTICEL_LINE);
            }
        }
        LogUtils.i("match score is " + matchScore.toString());
        return matchScore.toString();
    }

    /**
     * Same format as getMatchScore, using each row's attitude score.
     */
    private String getAttitudeScore(List<Goods> goods, Map<Integer, EvaluateScoreBean> scoreData) {
        StringBuffer attitudeScore = new StringBuffer();
        for (int i = 0; i < goods.size(); i++) {
            attitudeScore.append(goods.get(i).getRec_id()).append(COMMA)
                    .append(scoreData.get(i).getAttitudeScore());
            if (i != goods.size() - 1) {
                attitudeScore.append(VERTICEL_LINE);
            }
        }
        LogUtils.i("attitude score is " + attitudeScore.toString());
        return attitudeScore.toString();
    }

    /**
     * Same format again, using each row's speed score.
     */
    private String getSpeedScore(List<Goods> goods, Map<Integer, EvaluateScoreBean> scoreData) {
        StringBuffer speedScore = new StringBuffer();
        for (int i = 0; i < goods.size(); i++) {
            speedScore.append(goods.get(i).getRec_id()).append(COMMA)
                    .append(scoreData.get(i).getSpeedScore());
            if (i != goods.size() - 1) {
                speedScore.append(VERTICEL_LINE);
            }
        }
        LogUtils.i("speed score is " + speedScore.toString());
        return speedScore.toString();
    }

    /**
     * 评价等级，共三类：好评为5，中评为3，差评为1，未选时按5计
     */
    private String getGoodScore(List<Goods> goods, Map<Integer, EvaluateScoreBean> scoreData) {
        // Maps the chosen radio button id to a rank; for rec_ids 11 and 12 with good and bad
        // selected the result is 11,5|12,1.
        StringBuffer goodScore = new StringBuffer();
        for (int i = 0; i < goods.size(); i++) {
            goodScore.append(goods.get(i).getRec_id()).append(COMMA);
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
                // Any other id, including -1, counts as 5, which matches the "treat as 5 when
                // unselected" rule in the comment above.
                default:
                    goodScore.append(5);
                    break;
            }
            // The separator goes only between items, so a single item gives just rec_id,rank.
            if (i != goods.size() - 1) {
                goodScore.append(VERTICEL_LINE);
            }
        }
        LogUtils.i("good score is " + goodScore.toString());
        return goodScore.toString();
    }

    @Override
    public void onClick(View v) {
        // Only the publish button is registered with this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_evaluate_good_publish:
                commitEvaluate();
                break;
            default:
                break;
        }
    }
}
