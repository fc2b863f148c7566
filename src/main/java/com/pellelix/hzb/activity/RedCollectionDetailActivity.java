/*
 * Shows the detail screen for one chips item, whose id arrives in the intent extra "id". On
 * creation it posts a Chips.Detail request, parses the reply with Gson and, on ret 200, fills the
 * header, price block, counts, progress bar and sold-out state, then shows the instruction web
 * page in the fragment container. Two RadioGroups carry the same three tabs: one scrolls with the
 * content and one is pinned. Each group's checks are mirrored into the other, and only the in-page
 * group's check swaps the fragment. Q&A text is fetched lazily with Chips.GetQa and cached in
 * mQAStr. The get button opens GetCollectionActivity for result 100, and a returned 200 closes
 * this screen with 200.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.share.ShareActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CollectionDetailBean;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.fragments.CollectionCommentFragment;
import com.pellelix.hzb.fragments.TaskUserRulesFragment;
import com.pellelix.hzb.fragments.WebViewFragment;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.DashedLine;
import com.pellelix.hzb.view.MyScrollView;

import java.util.Map;

public class RedCollectionDetailActivity extends BaseActivity {
    /**
     * Built in setData2View on every successful detail load and reused when the instruction tab is
     * checked again.
     */
    private WebViewFragment instructionFragment;
    /**
     * Created on the first check of the comments tab with the chips id as its "id" argument, then
     * reused.
     */
    private CollectionCommentFragment commentFragment;
    /**
     * Read from the intent extra "id" and sent as chips_id; it is null if the extra is absent.
     */
    private String collectionID;

    /**
     * The reload button is shown after a network error or a non-200 reply, and tapping it repeats
     * the detail request.
     */
    private TextView reGetDataBtn,collectionShare;
    /**
     * The pinned tab bar is functionOutLayout. The gudingZhanqiLayout block is visible only for
     * activity "5" or a prev_income other than "0".
     */
    private LinearLayout pageContentLayout,functionOutLayout,gudingZhanqiLayout;
    // 页面主content展示区域
    private MyScrollView scrollView;
    // 固定在头部的RadioGroup
    private RadioGroup radioGroupIn;
    // 滑出时固定在屏幕顶部的RadioGroup
    private RadioGroup radioGroupOut;
    // 顶部滚动内容区域
    private ImageView collectionImg;
    private TextView collectionTitle;
    private ProgressBar collectionProgress;
    private TextView collectionRemainsCount,collectionPeriod, collectionSoldCount,collectionSoldPeople,gudingzhanqiCountTV;
    private LinearLayout hongchouzhanqi;
    // 底部领取按钮
    private TextView getCollectionBtn;
    // 功能标签
    private RadioButton instructionIn,instructionOut,commentIn,commentOut,mQAIn,mQAOut;
    /**
     * Null until a detail reply with ret 200 arrives, so the get button, tab handlers and Q&A
     * params all check it before use.
     */
    private CollectionDetailBean.CollectionDetailContent contentData;
	/**
	 * Created with an empty bundle on the first Q&A tab check. Its "DATA" argument is set once the
	 * text is known.
	 */
	private TaskUserRulesFragment rulesFragment;
	/**
	 * Cached Q&A text; null means it has not been fetched successfully yet, so the tab triggers
	 * getQAText.
	 */
	private String mQAStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById there depends on it
        // and initViews ends by starting the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redcollection_detail);
        initViews();
    }

    // init all views
    private void initViews(){
        // setTitleWithBack comes from BaseActivity and sets the screen title from the string
        // resource.
        setTitleWithBack(getString(R.string.red_collection_detail));

        collectionShare = (TextView) findViewById(R.id.tv_redcollection_share);
        // 重新获取按钮
        reGetDataBtn = (TextView) findViewById(R.id.tv_reload_data);
        // 页面内容
        pageContentLayout = (LinearLayout) findViewById(R.id.ll_page_content);
        // 页面主content展示区域
        scrollView = (MyScrollView) findViewById(R.id.sv_red_collection_detail);
        collectionImg = (ImageView) findViewById(R.id.iv_redcollection_img);
        collectionTitle = (TextView) findViewById(R.id.tv_redcollection_title);
        collectionProgress = (ProgressBar) findViewById(R.id.pb_red_collection_detail_count);
        collectionRemainsCount = (TextView) findViewById(R.id.tv_redcollection_detail_remains);
        collectionPeriod = (TextView) findViewById(R.id.tv_redcollection_detail_period);
        collectionSoldCount = (TextView) findViewById(R.id.tv_redcollection_detail_sold_count);
        collectionSoldPeople = (TextView) findViewById(R.id.tv_redcollection_detail_sold_people_count);
        // 固定在头部的RadioGroup
        radioGroupIn = (RadioGroup) findViewById(R.id.rg_red_collection_detail_in);
        // 滑出时固定在屏幕顶部的RadioGroup
        radioGroupOut = (RadioGroup) findViewById(R.id.rg_red_collection_detail_out);
        functionOutLayout = (LinearLayout) findViewById(R.id.ll_red_collection_out);
        getCollectionBtn = (TextView) findViewById(R.id.tv_redcollection_detail_get_btn);
        instructionIn = (RadioButton) findViewById(R.id.rb_redcollection_instruction);
        instructionOut = (RadioButton) findViewById(R.id.rb_redcollection_instruction_out);
        commentIn = (RadioButton) findViewById(R.id.rb_redcollection_comments);
        commentOut = (RadioButton) findViewById(R.id.rb_redcollection_comments_out);
        mQAIn = (RadioButton) findViewById(R.id.rb_redcollection_qa);
        mQAOut = (RadioButton) findViewById(R.id.rb_redcollection_qa_out);
        gudingZhanqiLayout = (LinearLayout) findViewById(R.id.ll_redcollection_detail_gudingzhanqi);
        gudingzhanqiCountTV = (TextView) findViewById(R.id.tv_redcollection_detail_period_count);
        hongchouzhanqi = (LinearLayout)findViewById(R.id.hongchouzhanqi);

        // Both groups share one listener, so a check in either group reaches the same switch,
        // which mirrors it into the other group.
        radioGroupOut.setOnCheckedChangeListener(radioGroupCheckListener);
        radioGroupIn.setOnCheckedChangeListener(radioGroupCheckListener);
        reGetDataBtn.setOnClickListener(viewClickListener);
        scrollView.setOnScrollListener(scrollListener);
        getCollectionBtn.setOnClickListener(viewClickListener);

        // The id must be read before getServerData, whose params use it as chips_id.
        collectionID = getIntent().getStringExtra("id");
        getServerData();
    }

    // get request
    private void getServerData(){
        // Posts the detail request. The progress dialog is shown before the request is queued and
        // dismissed in both the response and the error listener.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    Gson gson = new Gson();
                    CollectionDetailBean bean = gson.fromJson(response,
                            CollectionDetailBean.class);
                    // Any exception here, whether from a JSON parse failure, a null data object or
                    // setData2View, is caught below and shown as the data_error toast.
                    if(bean.getRet() == 200) { // success
                        if(!pageContentLayout.isShown())
                            pageContentLayout.setVisibility(View.VISIBLE);
                        // contentData is stored before setData2View runs, because setData2View
                        // reads contentData as well as its parameter.
                        contentData = bean.getData().getContent();
                        setData2View(contentData);
                    }else{
                        // For a non-200 reply the server message appears both on the reload button
                        // and in a toast; a null message becomes an empty string.
                        reGetDataBtn.setVisibility(View.VISIBLE);
                        reGetDataBtn.setText(bean.getMsg() == null ?"":bean.getMsg());
                        ToastUtil.showToast(RedCollectionDetailActivity.this, bean.getMsg() == null ? "" : bean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showToast(RedCollectionDetailActivity.this,getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                // A network failure hides the content and offers reload, so a half-filled page is
                // never shown after an error.
                reGetDataBtn.setVisibility(View.VISIBLE);
                pageContentLayout.setVisibility(View.GONE);
            }
        },this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The base params are extended with the service name and chips id. The token is
                // computed from the map as it stands, so it must be put last.
                Map<String,String> map = super.getParams();
                map.put("service", "Chips.Detail");
                map.put("chips_id", collectionID);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    // set data to views
    private void setData2View(final CollectionDetailBean.CollectionDetailContent data){

        // The listener captures this load's data, so sharing always uses the most recently shown
        // item's title, content, thumb and both target URLs.
        collectionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(RedCollectionDetailActivity.this,ShareActivity.class);
                intent.putExtra("title",data.getRedcollection_title());
                intent.putExtra("content",data.getRedcollection_content());
                intent.putExtra("imageUrl",data.getRedcollection_thumb());
                intent.putExtra("targetUrl",data.getRedcollection_url());
                intent.putExtra("targetUrl_weiixn",data.getRedcollection_weixin_url());

                startActivity(intent);
            }


        });

        collectionTitle.setText(getNotNullString(data.getChips_name()));
        LinearLayout oldhongchou = (LinearLayout) findViewById(R.id.oldhongchou);
        LinearLayout newhongchou = (LinearLayout) findViewById(R.id.newhongchou);
        // Activity "6" uses the new price block with daily counts. The unit label changes to
        // money_yin unless principaltype is 1, and the layout's default text stays otherwise.
        if(TextUtils.equals(data.getActivity(), "6")){
            newhongchou.setVisibility(View.VISIBLE);
            oldhongchou.setVisibility(View.GONE);

            TextView newhjb = (TextView) findViewById(R.id.newhjb);
            newhjb.setText(""+data.getDay_hjb_num());

            TextView newhyd = (TextView) findViewById(R.id.newhyd);
            newhyd.setText(""+data.getDay_sign_act_num());
            TextView newprice = (TextView) findViewById(R.id.newprice);
            newprice.setText(""+getNotNullString(data.getChips_money()));
            TextView new_unit = (TextView) findViewById(R.id.new_unit);
            if(data.getPrincipaltype() != 1){
                new_unit.setText(getString(R.string.money_yin));
            }


        }else{
            // A null prev_income also enters this branch, because "0".equals(null) is false. The
            // branch restyles the period block in white and puts prev_income into
            // gudingzhanqiCountTV.
            if(!"0".equals(data.getPrev_income())){
                    hongchouzhanqi.setBackgroundResource(R.drawable.icon_aoyunhongchou_bg);
                    DashedLine xvxian = (DashedLine) findViewById(R.id.xvxian);
                    xvxian.setVisibility(View.GONE);
                    TextView tv_redcollection_detail_period_text = (TextView) findViewById(R.id.tv_redcollection_detail_period_text);
                    tv_redcollection_detail_period_text.setTextColor(getResources().getColor(R.color.white));
                    TextView tv_redcollection_detail_period = (TextView) findViewById(R.id.tv_redcollection_detail_period);
                    tv_redcollection_detail_period.setTextColor(getResources().getColor(R.color.white));
                    TextView tv_redcollection_detail_period_count_text = (TextView) findViewById(R.id.tv_redcollection_detail_period_count_text);
                    tv_redcollection_detail_period_count_text.setText(getResources().getText(R.string.tv_redcollection_detail_period_count_text));
                    tv_redcollection_detail_period_count_text.setTextColor(getResources().getColor(R.color.white));
                    gudingzhanqiCountTV.setText(data.getPrev_income());
                    gudingzhanqiCountTV.setTextColor(getResources().getColor(R.color.text_real_red));
                    TextView tv_redcollection_detail_period_hongjinbao = (TextView) findViewById(R.id.tv_redcollection_detail_period_hongjinbao);
                    tv_redcollection_detail_period_hongjinbao.setText("红金宝");
            }else{
                // With prev_income "0", the old price block shows chips income and money, and the
                // unit follows the same principaltype rule as the new block.
                newhongchou.setVisibility(View.GONE);
                oldhongchou.setVisibility(View.VISIBLE);
                TextView oldhjb = (TextView) findViewById(R.id.oldhjb);
                oldhjb.setText(getNotNullString(data.getChips_income()));
                TextView old_price = (TextView) findViewById(R.id.old_price);
                old_price.setText(getNotNullString(data.getChips_money()));
                TextView old_unit = (TextView) findViewById(R.id.old_unit);
                if(data.getPrincipaltype() != 1){
                    old_unit.setText(getString(R.string.money_yin));
                }
            }
        }


        // The remaining count is formatted into the remains string resource; null becomes an empty
        // argument.
        collectionRemainsCount.setText(getString(R.string.remains_red_collection_count, getNotNullString(data.getReaming_num())));

        // parseInt with canBeZero false defaults to 1, so an unparseable or null count does not by
        // itself disable the button. For example, "0" gives 0 and disables it, null gives 1 and
        // leaves it enabled unless status is "2".
        if ((parseInt(contentData.getReaming_num(), false) <= 0) || TextUtils.equals("2", contentData.getStatus())) {
            getCollectionBtn.setEnabled(false);
            getCollectionBtn.setBackgroundResource(R.color.bg_search);
            getCollectionBtn.setText("已售罄");
        }

        // The cycle length gets the day suffix; a null cycle shows the suffix alone.
        collectionPeriod.setText(getNotNullString(data.getRule_cycle()) + getString(R.string.text_day));
        collectionSoldCount.setText(getNotNullString(data.getBuy_copy_num()));
        collectionSoldPeople.setText(getNotNullString(data.getBuy_user_num()));
        // For activity "5" the fixed increase count plus the times suffix replaces any earlier
        // text in gudingzhanqiCountTV; a null count shows nothing.
        if(TextUtils.equals(data.getActivity(), "5")){
            gudingZhanqiLayout.setVisibility(View.VISIBLE);
            gudingzhanqiCountTV.setText(data.getFixed_increase_num() == null ? "" : data.getFixed_increase_num() + getString(R.string.text_times));
        }else{
            // For other activities the block is hidden, then shown again when prev_income is not
            // "0", matching the restyling done above.
            gudingZhanqiLayout.setVisibility(View.GONE);
            if(!"0".equals(data.getPrev_income())){
                gudingZhanqiLayout.setVisibility(View.VISIBLE);
            }
        }
        // A null contentData or a null rule URL yields an empty "url" argument.
        Bundle bundle = new Bundle();
        bundle.putString("url", contentData == null ? "" : (contentData.getRule_introduction_url() == null
                ? "" : contentData.getRule_introduction_url()));

        // A new fragment instance is created on each successful load, so a reload replaces the
        // earlier instruction page.
        instructionFragment = (WebViewFragment) Fragment.instantiate(this,
                WebViewFragment.class.getName(),
                bundle);



        new Bundle();
       // Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
       // pixel instead of four. Separate drawables cover loading, empty URI and failure.
       DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.rectangle_default_loaderror_image)
                .showImageOnFail(R.drawable.rectangle_default_loaderror_image)
                .showImageOnLoading(R.drawable.rectangle_default_loadding_image)
                .build();

        ImageLoader.getInstance().displayImage(data.getImage(), collectionImg,options);

        // The total defaults to 1 when unparseable, and sold copies default to 0. For example,
        // total "200" and sold "50" give 50*100/200 = 25. Integer division truncates, so 1 of 3
        // gives 33, and a total of "0" gives 0 instead of dividing by zero.
        int total = parseInt(getNotNullString(data.getTotalnum()), false);
        int progress = total == 0 ? 0 : parseInt(getNotNullString(data.getBuy_copy_num()), true) * 100
                / total;
        LogUtils.i("total "+data.getTotalnum() + "  sold "+data.getBuy_copy_num()+" progress "+ progress );
        collectionProgress.setProgress(progress);

        // 展示详情页
        if(instructionFragment == null){
            Bundle bundle1 = new Bundle();
            bundle1.putString("url", contentData == null ? "" : (contentData.getRule_introduction_url() == null
                    ? "" : contentData.getRule_introduction_url()));

            instructionFragment = (WebViewFragment) Fragment.instantiate(this,
                    WebViewFragment.class.getName(),
                    bundle1);
        }
        // The instruction page is shown first after each load, whatever tab is checked.
        showContentFragment(instructionFragment, R.id.fl_red_collection_detail_container);
    }

    // 滚动监听事件
    private MyScrollView.OnScrollListener scrollListener = new MyScrollView.OnScrollListener() {

        @Override
        public void onScroll(int scrollY) {
            // The threshold is the in-page group's top (bottom minus height) less the pinned bar's
            // top padding. With a top of 600 and a padding of 20, the pinned bar appears at
            // scrollY 580. Below that value the first test fails, and the second, looser test
            // hides it.
            if(scrollY >= (radioGroupIn.getBottom() - radioGroupIn.getHeight()-  functionOutLayout.getPaddingTop())){
                functionOutLayout.setVisibility(View.VISIBLE);
            }else if(scrollY < radioGroupIn.getBottom() ){
                functionOutLayout.setVisibility(View.GONE);
                radioGroupIn.setVisibility(View.VISIBLE);
            }
        }
    };

    // radioGroup clicked change listener
    private RadioGroup.OnCheckedChangeListener radioGroupCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // The same visibility test runs on every tab change, so the pinned bar matches the
            // current scroll position even when no scroll event has fired.
            int scrollY = scrollView.getScrollY();
            if(scrollY >= (radioGroupIn.getBottom() - radioGroupIn.getHeight()- functionOutLayout.getPaddingTop())){
                functionOutLayout.setVisibility(View.VISIBLE);
            }else if(scrollY < radioGroupIn.getBottom() ){
                functionOutLayout.setVisibility(View.GONE);
                radioGroupIn.setVisibility(View.VISIBLE);
            }
            // Each case uses this fresh bundle only for the fragment it may create.
            Bundle bundle = new Bundle();
            switch (checkedId) {
                case R.id.rb_redcollection_instruction:// 说明
                    // Checking the twin button in the other group fires this listener again. The
                    // isChecked guard makes that second call skip the mirroring, so the two groups
                    // do not loop.
                    if (!instructionOut.isChecked()) {
                        instructionOut.setChecked(true);
                    }
                    if (instructionFragment == null) {
                        bundle.putString("url", contentData == null ? "" : (contentData.getRule_introduction_url() == null
                                ? "" : contentData.getRule_introduction_url()));

                        instructionFragment = (WebViewFragment) Fragment.instantiate(RedCollectionDetailActivity.this,
                                WebViewFragment.class.getName(),
                                bundle);
                    }
                    showContentFragment(instructionFragment, R.id.fl_red_collection_detail_container);

                    break;
                // A check on a pinned button only mirrors it to the in-page twin, whose case then
                // does the fragment work. For example, tapping the pinned comments button checks
                // commentIn, and case rb_redcollection_comments loads the comments.
                case R.id.rb_redcollection_instruction_out:// 说明
                    if (!instructionIn.isChecked()) {
                        instructionIn.setChecked(true);
                    }
                    break;
                case R.id.rb_redcollection_comments:// 评论
                    if (!commentOut.isChecked()) {
                        commentOut.setChecked(true);
                    }
                    // The comments fragment gets the chips id from the loaded data, or an empty id
                    // if nothing has loaded yet.
                    if (commentFragment == null) {
                        bundle.putString("id", contentData == null ? "":(contentData.getChips_id() == null ?
                                "" : contentData.getChips_id()));

                        commentFragment = (CollectionCommentFragment) Fragment.instantiate(
                                RedCollectionDetailActivity.this,
                                CollectionCommentFragment.class.getName(), bundle);
                    }
                    showContentFragment(commentFragment, R.id.fl_red_collection_detail_container);

                    break;
                case R.id.rb_redcollection_comments_out:// 评论
                    if (!commentIn.isChecked()) {
                        commentIn.setChecked(true);
                    }
                    break;
			case R.id.rb_redcollection_qa://问答
				if(!mQAOut.isChecked()){
					mQAOut.setChecked(true);
				}
				// The fragment is created here before getQAText can run, and getQAText's response
				// handler relies on that order.
				if (rulesFragment == null) {
					rulesFragment = (TaskUserRulesFragment) Fragment.instantiate(RedCollectionDetailActivity.this,
							TaskUserRulesFragment.class.getName(), bundle);
				}
				// Arguments are set only while the fragment is not added, because
				// Fragment.setArguments is rejected once the fragment is active.
				if (mQAStr != null) {
					bundle.putString("DATA",mQAStr);
					if(!rulesFragment.isAdded()){
						rulesFragment.setArguments(bundle);
					}
					showContentFragment(rulesFragment, R.id.fl_red_collection_detail_container);
				}else{
					// Without cached text, the fragment is shown only after getQAText succeeds.
					getQAText();
				}
				break;
			case R.id.rb_redcollection_qa_out://问答
				if(!mQAIn.isChecked()){
					mQAIn.setChecked(true);
				}
				break;
            }
        }
    };
    //单击事件
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_reload_data:// 重新获取
                    // The detail request starts before the button is hidden; its listeners show
                    // the button again on any failure.
                    getServerData();
                    reGetDataBtn.setVisibility(View.GONE);
                    break;

                case R.id.tv_redcollection_detail_get_btn:// 领取
                    // Before a successful load, contentData is null and the tap only shows
                    // data_error.
                    if (contentData != null) {

                        try {

                            // Unlike the parseInt helper, this call is strict: a null or
                            // non-numeric count shows data_error, and a count under 1 shows
                            // remains_null. A break inside the try leaves the switch.
                            if (Integer.parseInt(contentData.getReaming_num()) < 1) {
                                ToastUtil.showToast(RedCollectionDetailActivity.this, getString(R.string.collection_remains_null));
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(RedCollectionDetailActivity.this,getString(R.string.data_error));
                            break;
                        }

                        // checkIsLogin comes from BaseActivity, and only a true result opens
                        // GetCollectionActivity. Request code 100 is matched in onActivityResult.
                        if (checkIsLogin()) {
                            Intent intent = new Intent(RedCollectionDetailActivity.this, GetCollectionActivity.class);
                            intent.putExtra("data", contentData);
                            startActivityForResult(intent, 100);// 领取成功
                        }
                    } else {
                        ToastUtil.showToast(RedCollectionDetailActivity.this,getString(R.string.data_error));
                    }
                    break;
            }
        }
    };

    /**
     * Returns "" for null and the string itself otherwise, so setText and concatenation never show
     * the text "null".
     */
    private String getNotNullString(String string) {
        String rtn = "";
        if (string == null) {
            rtn = "";
        } else {
            rtn = string;
        }
        return rtn;
    }

    // change string to int, if there is null or others which cannot changed to int, return default value
    private int parseInt(String str, Boolean canBeZero) {
        // The fallback is 0 when canBeZero is true and 1 otherwise. For example, ("abc", false)
        // gives 1, ("abc", true) gives 0, and "7" gives 7 either way.
        int value = canBeZero ? 0 : 1;

        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.i("parseInt str "+ str+" value "+value);
        return value;
    }

	/**
	 * Fetches the Q&A text with service Chips.GetQa and adds type=1 only for activity "6". The
	 * request reuses the detail request's dialog handling and token rule.
	 */
	private void getQAText() {
		BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
				"http://api.example/Public/supp/", new BaseResponseListener() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				dismissProgressDialog();
				try {
					Gson gson = new Gson();
					ContentTextBean bean = gson.fromJson(response, ContentTextBean.class);
					if (bean.getRet() == 200) { // success
						// Caching the text means later checks of the Q&A tab show it without
						// another request.
						mQAStr = bean.getData().getContent();
						if (mQAStr != null) {
							Bundle bundle = new Bundle();
							bundle.putString("DATA", mQAStr);
							// Arguments are set without an isAdded check because this path runs
							// only when no text was cached, which happens before the fragment is
							// first shown.
							rulesFragment.setArguments(bundle);
							showContentFragment(rulesFragment,
									R.id.fl_red_collection_detail_container);
						} else {
							ToastUtil.showToast(RedCollectionDetailActivity.this, getString(R.string.data_error));
						}
					} else {
						// A non-200 reply only shows the server message, and mQAStr stays null.
						ToastUtil.showToast(RedCollectionDetailActivity.this,bean.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(RedCollectionDetailActivity.this, getString(R.string.data_error));
				}
			}
		}, new BaseErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				super.onErrorResponse(volleyError);
				// On a network error only the dialog is dismissed; switching away and back to the
				// Q&A tab retries the request.
				dismissProgressDialog();
			}
		},this){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map = super.getParams();
				map.put("service", "Chips.GetQa");
				if (contentData != null &&
						TextUtils.equals("6", contentData.getActivity())) {
					map.put("type", String.valueOf(1));
				}
				// The token is computed after the optional type entry so that the token covers it.
				map.put("token",UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 200 from the get screen with request code 100 is passed up as this screen's
        // result, and the screen then closes.
        if (requestCode == 100 && resultCode == 200) {
            setResult(200);
            finish();
        }
    }

	/**
	 * The page name passed to onPageStart must match the one given to onPageEnd in onPause so that
	 * the page view is paired.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RedchipDetailPage");
        MobclickAgent.onResume(this);
	}

	/**
	 * The page is ended before the session is paused, the reverse of the order used in onResume.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RedchipDetailPage");
        MobclickAgent.onPause(this);
	}
}
