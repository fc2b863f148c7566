/*
 * Shows the user's incoming friend requests and lets them accept or reject the pending ones.
 * onCreate binds the views, and initData then posts one request for the whole list. The response
 * replaces the shared dataList, switches between the list and the empty-state layout, and
 * refreshes SimpleUserListAdatper. A tap on a row's accept or reject label goes through
 * agreefriend's confirmation dialog to toOperation. On success, toOperation calls initData again
 * so the rows show the new state.
 */
package com.pellelix.hzb.rong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.DesContentResultBean;
import com.pellelix.hzb.bean.UserRongyunFrindssavelistsResultBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.message.contact.SelectableRoundedImageView;
import com.pellelix.hzb.rong.RongServer;
import com.pellelix.hzb.rong.SealAppContext;
import com.pellelix.hzb.rong.Utils.DialogWithYesOrNoUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新的朋友的申请
 */

public class NewFriendListActivity extends BaseActivity
{

    private PullToRefreshListView listView;

    private Context context;
    private LayoutInflater mInflater;
    private SimpleUserListAdatper adapter;
    LinearLayout nodatalayout;
    FrameLayout listview_layout;
    TextView addnewbutton;

    /**
     * Holds the rows shared by the network callbacks and the adapter. It stays null until
     * getDataList first creates it, so code reads it through getDataList.
     */
    List<UserRongyunFrindssavelistsResultBean.DataBean.ContentBean> dataList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong_newfriendlist);
        setTitleWithBack("消息");
        context = this;
        initView();

    }

    private void initView()
    {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // The second setMode call leaves the list in DISABLED mode, so no pull gesture starts a
        // refresh. The list reloads only when initData runs.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new SimpleUserListAdatper();
        listView.setAdapter(adapter);
        nodatalayout = (LinearLayout) findViewById(R.id.nodatalayout);
        listview_layout = (FrameLayout) findViewById(R.id.listview_layout);
        addnewbutton = (TextView) findViewById(R.id.addnewbutton);
        addnewbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(NewFriendListActivity.this, AddFridendsActivity.class));
            }
        });
        // initData runs last because its callbacks toggle nodatalayout and listview_layout, which
        // must already be bound here.
        initData();
    }

    private void initData()
    {
        BaseStringRequest FriendslistsRequest = new BaseStringRequest(Request.Method.POST, "http://hzbapi.example/Public/supp/", new BaseResponseListener()
        {
            @Override
            public void onResponse(String response)
            {
                super.onResponse(response);
                try
                {
                    dismissProgressDialog();
                    // An empty body shows the empty-state layout and returns early. The finally
                    // block below still calls notifyDataSetChanged.
                    if (TextUtils.isEmpty(response))
                    {
                        ToastUtil.showToast(context, getString(R.string.data_error));
                        nodatalayout.setVisibility(View.VISIBLE);
                        listview_layout.setVisibility(View.GONE);
                        return;
                    }
                    UserRongyunFrindssavelistsResultBean resultBean = new Gson().fromJson(response, UserRongyunFrindssavelistsResultBean.class);
                    // Data is replaced only when ret is 200 and content holds at least one entry.
                    // In every other case the message is toasted and the list container is hidden,
                    // but dataList keeps whatever it held before.
                    if (resultBean.getRet() == 200 && resultBean.getData().getContent() != null && resultBean.getData().getContent().size() > 0)
                    {
                        // Clearing before addAll replaces the rows instead of appending them, so
                        // the reload that follows toOperation does not duplicate entries.
                        getDataList().clear();
                        getDataList().addAll(resultBean.getData().getContent());
                        nodatalayout.setVisibility(View.GONE);
                        listview_layout.setVisibility(View.VISIBLE);
                    } else
                    {
                        ToastUtil.showToast(context, resultBean.getMsg());
                        nodatalayout.setVisibility(View.VISIBLE);
                        listview_layout.setVisibility(View.GONE);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    adapter.notifyDataSetChanged();
                }
            }
        }, new BaseErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                super.onErrorResponse(volleyError);
                // A network or HTTP error always falls back to the empty-state layout.
                nodatalayout.setVisibility(View.VISIBLE);
                listview_layout.setVisibility(View.GONE);
                dismissProgressDialog();
            }
        }, this)
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                BaseParamsMap
                        params = new BaseParamsMap();

                params.put("service", "UserRongyun.Frindssavelists");
                // Page 1 with a page size of 9999 asks for every request in one page, which fits
                // the disabled paging above.
                params.put("page_now", "1");
                params.put("page_size", "9999");
                // The token is computed from the map as filled so far, so it is put after the
                // other parameters.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }

        };
        showProgressDialog("");
        // Tagging with the activity lets Volley's RequestQueue.cancelAll(tag) drop this request by
        // that tag.
        FriendslistsRequest.setTag(this);
        showProgressDialog("");
        VolleyUtil.getQueue(this).add(FriendslistsRequest);


    }


    /**
     * Call sites pass type "1" for accept and "2" for reject. Any other value gets the reject
     * text. The server request is made only when the user confirms the dialog.
     */
    private void agreefriend(final String type, final String f_user_id, final String displayName, final String portraitUri)
    {
        String alerttext = getString(R.string.de_actionbar_system);
        // The initial de_actionbar_system text is always replaced here, because every type falls
        // into one of the two branches.
        if ("1".equals(type))
        {
            alerttext = getString(R.string.operator_agree_alerttext);
        } else
        {
            alerttext = getString(R.string.operator_reject_alerttext);
        }

        DialogWithYesOrNoUtils.getInstance().showDialog(context, alerttext, new DialogWithYesOrNoUtils.DialogCallBack()
        {
            @Override
            public void exectEvent()
            {
                toOperation(type, f_user_id, displayName, portraitUri);
            }

            // The edit and password callbacks of the shared dialog interface are not needed for a
            // yes/no confirmation, so they are empty.
            @Override
            public void exectEditEvent(String editText)
            {

            }

            @Override
            public void updatePassword(String oldPassword, String newPassword)
            {

            }
        });
    }

    /**
     * Posts the decision as service FriendsaddUP, with f_user_id and state set to type. On ret 200
     * the server's desc is toasted and the list is reloaded.
     */
    private void toOperation(final String type, final String f_user_id, final String displayName, final String portraitUri)
    {
        BaseStringRequest FriendslistsRequest = new BaseStringRequest(Request.Method.POST, "http://hzbapi.example/Public/supp/", new BaseResponseListener()
        {
            @Override
            public void onResponse(String response)
            {
                super.onResponse(response);

                // The progress dialog is dismissed before parsing, so the early return on an empty
                // body still closes it.
                dismissProgressDialog();
                try
                {
                    if (TextUtils.isEmpty(response))
                    {
                        ToastUtil.showToast(context, getString(R.string.data_error));
                        return;
                    }
                    DesContentResultBean desContentResultBean = new Gson().fromJson(response, DesContentResultBean.class);
                    if (desContentResultBean.getRet() == 200)
                    {
                        ToastUtil.showToast(desContentResultBean.getData().getContent().getDesc());
                        // Only an accept starts RongServer, with the int extra "tag" set to 10001.
                        // A reject just reloads.
                        if ("1".equals(type))
                        {
                            Intent intent = new Intent(NewFriendListActivity.this, RongServer.class);
                            intent.putExtra("tag", 10001);
                            startService(intent);

                        }
                        // initData shows its own progress dialog and replaces the rows, so the
                        // changed state appears without reopening the screen.
                        initData();
                    } else
                    {
                        ToastUtil.showToast(context, desContentResultBean.getMsg());
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }
        }, new BaseErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this)
        {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                BaseParamsMap
                        params = new BaseParamsMap();



                params.put("service", "UserRongyun.FriendsaddUP");
                params.put("f_user_id", f_user_id);
                params.put("state", type);
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }

        };

        showProgressDialog("");
        FriendslistsRequest.setTag(this);
        VolleyUtil.getQueue(this).add(FriendslistsRequest);
    }


    /**
     * Builds each row from the entry at the same position in getDataList. The row's layout and
     * listeners depend on the entry's state string.
     */
    private class SimpleUserListAdatper extends BaseAdapter
    {

        @Override
        public View getView(int postion, View convertView, ViewGroup viewGroup)
        {
            // A fresh row is inflated on every call and convertView is not reused. Each row's
            // listeners and visibility therefore start from the layout defaults, and the new view
            // has no tag yet.
            View view = LayoutInflater.from(context).inflate(R.layout.activity_rong_newfriendlist_item, null);
            UserRongyunFrindssavelistsResultBean.DataBean.ContentBean Bean = getDataList().get(postion);
            if (view.getTag() != null)
            {
                Bean = (UserRongyunFrindssavelistsResultBean.DataBean.ContentBean) view.getTag();
            }
            SelectableRoundedImageView frienduri = (SelectableRoundedImageView) view.findViewById(R.id.frienduri);
            TextView friendname = (TextView) view.findViewById(R.id.friendname);
            friendname.setText(Bean.getUser_name());
            if (!TextUtils.isEmpty(Bean.getHead_img()))
            {
                ImageLoader.getInstance().displayImage(Bean.getHead_img(), frienduri);
            }
            TextView friends_state = (TextView) view.findViewById(R.id.friends_state);
            TextView requestMessage = (TextView) view.findViewById(R.id.requestMessage);
            // requestMessage is hidden by default. Only the pending branch below makes it visible.
            requestMessage.setVisibility(View.GONE);
            // This copy is final so the click listeners can capture the entry for this row.
            final UserRongyunFrindssavelistsResultBean.DataBean.ContentBean finalBean = Bean;
            // State "1" is an accepted request. Tapping the label finishes this activity if
            // containsInQue reports a private conversation with this user. Otherwise RongIM opens
            // a private chat using the user's id and name.
            if ("1".equals(Bean.getState()))
            {
                friends_state.setText(getResources().getString(R.string.agreed_friend));
                friends_state.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (SealAppContext.getInstance().containsInQue(Conversation.ConversationType.PRIVATE, finalBean.getUser_id()))
                        {
                            finish();
                        } else
                        {
                            RongIM.getInstance().startPrivateChat(context, finalBean.getUser_id(), finalBean.getUser_name());
                        }
                    }
                });
            } else if ("2".equals(Bean.getState()))
            {
                friends_state.setText(getResources().getString(R.string.refuse_friend));
            } else
            {
                friends_state.setText(getResources().getString(R.string.request_friend));
                friends_state.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        agreefriend("1", finalBean.getUser_id(), finalBean.getUser_name(), finalBean.getHead_img());
                    }
                });
                // This overwrites the request_friend text set at 323, so pending rows show the
                // agree label on friends_state.
                friends_state.setText(getResources().getString(R.string.operator_agree));

                // friends_state2 is set up only in this pending branch.
                TextView friends_state2 = (TextView) view.findViewById(R.id.friends_state2);
                friends_state2.setText(getResources().getString(R.string.operator_reject));
                friends_state2.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        agreefriend("2", finalBean.getUser_id(), finalBean.getUser_name(), finalBean.getHead_img());
                    }
                });
                // Concatenating with "" turns a null body into the text "null" rather than
                // throwing an exception.
                requestMessage.setText("" + Bean.getBody());
                requestMessage.setVisibility(View.VISIBLE);

            }

            // The tag stores the entry on the row. getView reads the tag back at 286 and uses it
            // when the tag is set.
            view.setTag(Bean);
            return view;
        }

        @Override
        public int getCount()
        {

            return getDataList().size();
        }


        @Override
        public Object getItem(int i)
        {

            return getDataList().get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // The position doubles as the id, so ids are not stable across reloads that reorder
            // rows.
            return i;
        }
    }


    /**
     * Creates the list lazily and never returns null. Callers can clear and fill it without a null
     * check.
     */
    public List<UserRongyunFrindssavelistsResultBean.DataBean.ContentBean> getDataList()
    {
        if (dataList == null)
        {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    /**
     * Replaces the backing list. The adapter reads through getDataList, so it sees the new list on
     * its next notifyDataSetChanged, and a null argument makes the next getDataList call create a
     * fresh empty list.
     */
    public void setDataList(List<UserRongyunFrindssavelistsResultBean.DataBean.ContentBean> dataList)
    {
        this.dataList = dataList;
    }
}
