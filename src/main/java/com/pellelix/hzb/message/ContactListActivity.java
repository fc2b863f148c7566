package com.pellelix.hzb.message;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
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
import com.pellelix.hzb.bean.UserRongyun_RelationTelListResultBean;
import com.pellelix.hzb.message.contact.CharacterParser;
import com.pellelix.hzb.message.contact.ContactListAdapter;
import com.pellelix.hzb.message.contact.PinyinComparator_Contact;
import com.pellelix.hzb.message.contact.SideBar;
import com.pellelix.hzb.rong.db.ContactBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description 通信录好友列表
 */
public class ContactListActivity extends BaseActivity {

    private ListView mListView;
    private TextView mNoFriends;
    private SideBar mSidBar;
    public TextView dialog;
    private ContactListAdapter adapter;//好友列表的adapter
    /**
     * Created in initData. Its callbacks come back on the thread that built it, here the main
     * thread, so onQueryComplete may touch views.
     */
    private AsyncQueryHandler asyncQueryHandler; // 异步查询数据库类对象
    //汉字转拼音
    private CharacterParser characterParser;
    private PinyinComparator_Contact pinyinComparator_Contact;

    private List<ContactBean> dataList = new ArrayList<>();
    private List<ContactBean> sourceDataList = new ArrayList<>();
    private List<ContactBean> tempList = new ArrayList<>();

    /**
     * Maps a contact id to its bean and is rebuilt on each non-empty query. It holds the same
     * objects that go into the list sent to the server.
     */
    private Map<Integer, ContactBean> contactIdMap = null;
    /**
     * Maps a normalised number (digits and commas only) to a contact id, so server results can be
     * matched back to contacts. It is never cleared, and a number shared by two contacts keeps the
     * later id.
     */
    private Map<String, Integer> phone_IdMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactlist_view);
        setTitleWithBack(getResources().getString(R.string.contactfriends));
        initView();

        // On first create dataList is still empty, so the no-friends text shows until updateUI
        // runs with a list.
        if (dataList!=null&&dataList.size()>0){
            sourceDataList = filledData(dataList);
        }else {
            mNoFriends.setVisibility(View.VISIBLE);
        }
        // Copies fields by index. This holds only because filledData returns one bean per input,
        // in the same order.
        for (int i = 0; i < dataList.size(); i++) {
            sourceDataList.get(i).setContactId(dataList.get(i).getContactId());
            sourceDataList.get(i).setDesplayName(dataList.get(i).getDesplayName());
            sourceDataList.get(i).setPortraitUri(dataList.get(i).getPortraitUri());
            sourceDataList.get(i).setIs_friend(dataList.get(i).getIs_friend());
            sourceDataList.get(i).setUser_id(dataList.get(i).getUser_id());
            sourceDataList.get(i).setHead_img(dataList.get(i).getHead_img());
            sourceDataList.get(i).setPhoneNumList(dataList.get(i).getPhoneNumList());
            sourceDataList.get(i).setSortKey(dataList.get(i).getSortKey());
            sourceDataList.get(i).setPhotoId(dataList.get(i).getPhotoId());
            sourceDataList.get(i).setLookUpKey(dataList.get(i).getLookUpKey());
        }
        Collections.sort(sourceDataList, pinyinComparator_Contact);
        //开始扫描通信录表
        initData();
    }

    //获取通讯录
    private void initData() {
        asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        //查询哪几列的数据
        String projection[] = {ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,ContactsContract.CommonDataKinds.Phone.CONTACT_ID,ContactsContract.CommonDataKinds.Phone.PHOTO_ID,ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};
        //排序条件
        String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc";
        //查询开始
        asyncQueryHandler.startQuery(0, null, uri, projection, null, null, sortOrder);
    }

    //初始化数据
    private void initView() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator_Contact = PinyinComparator_Contact.getInstance();
        mListView = (ListView) findViewById(R.id.listview);
        mNoFriends = (TextView) findViewById(R.id.show_no_friend);
        mSidBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.slide_dialog);
        mSidBar.setTextView(dialog);
        //设置右侧触摸监听
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }

            }
        });
    }

    /**
     * Rebuilds both lists and a fresh adapter from the query result. A null list is treated as
     * empty. Any non-null list, even an empty one, hides the no-friends text.
     */
    private void updateUI(List<ContactBean> list) {
        if (list==null){
            list = new ArrayList<>();
        }else {
            mNoFriends.setVisibility(View.GONE);
        }
        if (dataList!=null){
            dataList.clear();
        }
        if (sourceDataList!=null){
            sourceDataList.clear();
        }
        for (ContactBean friends : list) {
            dataList.add(friends);
        }
        if (dataList!=null){
            sourceDataList = filledData(dataList);
        }else {
            mNoFriends.setVisibility(View.VISIBLE);
        }
        // Same index copy as in onCreate, here also carrying the user name set from the server
        // reply.
        for (int i = 0; i < dataList.size(); i++) {
            sourceDataList.get(i).setContactId(dataList.get(i).getContactId());
            sourceDataList.get(i).setDesplayName(dataList.get(i).getDesplayName());
            sourceDataList.get(i).setPortraitUri(dataList.get(i).getPortraitUri());
            sourceDataList.get(i).setIs_friend(dataList.get(i).getIs_friend());
            sourceDataList.get(i).setUser_name(dataList.get(i).getUser_name());
            sourceDataList.get(i).setUser_id(dataList.get(i).getUser_id());
            sourceDataList.get(i).setHead_img(dataList.get(i).getHead_img());
            sourceDataList.get(i).setPhoneNumList(dataList.get(i).getPhoneNumList());
            sourceDataList.get(i).setSortKey(dataList.get(i).getSortKey());
            sourceDataList.get(i).setPhotoId(dataList.get(i).getPhotoId());
            sourceDataList.get(i).setLookUpKey(dataList.get(i).getLookUpKey());
        }
        //设置Adapter
        adapter = new ContactListAdapter(ContactListActivity.this, sourceDataList);
        mListView.setAdapter(adapter);
        Collections.sort(sourceDataList, pinyinComparator_Contact);
        adapter.updateListView(sourceDataList);
        LogUtils.v("---------完成通讯录列表完成");
        // Closes the dialog shown in getServerContactList.
        dismissProgressDialog();
    }

    //为ListView填充数据
    private List<ContactBean> filledData(List<ContactBean> list) {
        List<ContactBean> mFriendList = new ArrayList<>();
        //解析数据
        for (int i = 0; i < list.size(); i++) {
            ContactBean contactBean = new ContactBean();
            contactBean.setDesplayName(list.get(i).getDesplayName());
            //汉字转化为拼音
            String pinyin = characterParser.getSelling(list.get(i).getDesplayName());
            // Takes the first pinyin letter, upper-cased: pinyin starting "zhang" gives "Z".
            // Anything outside A-Z, such as "1", becomes "#" below.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            //正则匹配,如果是字母将拼音赋给字母属性，如果不是字母，则统一为“#”
            if (sortString.matches("[A-Z]")) {
                contactBean.setLetters(sortString.toUpperCase());
            } else {
                contactBean.setLetters("#");
            }
            mFriendList.add(contactBean);
        }
        return mFriendList;
    }


    /**
     * 异步查询类,该类用来查询contacts，异步查询数据库类
     */
    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            List<ContactBean> currlist = new ArrayList<>();
            // A null or empty cursor still leads to a server call, with an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                // Rebuilt for each query so ids from an earlier query do not merge into this one.
                contactIdMap = new HashMap<>();
                //光标默认是指向 -1
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    //光标必须移动到具体的一个位置，才能获取里面的列值，游标不动，获取不到列值。
                    cursor.moveToPosition(i);
                    //得到手机号码
                    String name = cursor.getString(1);//通讯人名字 DISPLAY_NAME
                    String number = cursor.getString(2).trim();//号码 NUMBER
                    // Strips every '-' and every "+86", then keeps only digits and commas: "+86
                    // 138-1234-5678" becomes "13812345678".
                    String tel = getTEL(number.replaceAll("\\-", "").replaceAll("\\+86", "").trim());
                    String sortKey = cursor.getString(3);//SORT_KEY_PRIMARY
                    int contactId = cursor.getInt(4);//CONTACT_ID
                    Long photoId = cursor.getLong(5);//PHOTO_ID
                    String lookUpKey = cursor.getString(6);//LOOKUP_KEY

                    // The query returns one row per phone number, so a contact with several
                    // numbers repeats its CONTACT_ID. Later numbers go onto the existing bean as
                    // read, and the request body normalises them.
                    if (contactIdMap.containsKey(contactId)) {
                        // 同一联系人的其他号码
                        ContactBean existing = contactIdMap
                                .get(contactId);
                        if (existing!=null) {
                            existing.getPhoneNumList().add(number);
                        }
                    } else {
                        // 创建联系人对象
                        ContactBean contact = new ContactBean();
                        contact.setContactId(contactId);
                        contact.setDesplayName(name);
                        // The first number is stored already normalised.
                        contact.getPhoneNumList().add(tel);
                        contact.setSortKey(sortKey);
                        contact.setPhotoId(photoId);
                        contact.setLookUpKey(lookUpKey);
                        currlist.add(contact);
                        contactIdMap.put(contactId, contact);
                    }
                    LogUtils.e("contact"+tel);
                    // Every number, first or later, maps to its contact, so a server match on any
                    // of them finds the bean.
                    phone_IdMap.put(tel, contactId);
                }
            }
            //向服务器询问是否有些联系人
            getServerContactList(currlist);
            super.onQueryComplete(token, cookie, cursor);
        }
    }

    /**
     * 只保留号码中的数字和逗号
     * @param mobileNumber
     * @return
     */
    private String getTEL(String mobileNumber){

        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("[^0-9,]");
        Matcher matcher = pattern.matcher(mobileNumber);
        sb.append(matcher.replaceAll("").trim());
        LogUtils.e("string buffer is "+sb);
        return sb.toString();


    }
    /**
     * 从服务器获取激活的电话用户
     */
    private void getServerContactList(final List<ContactBean> list) {

        if (list == null) {
            updateUI(list);
            return;
        }
        // Joins every number as "a,b,", trailing comma included.
        final StringBuffer sb = new StringBuffer();
        for (ContactBean contactBean : list) {
            for (String tel : contactBean.getPhoneNumList()) {
                LogUtils.e("tel" + tel);
                sb.append(tel + ",");
            }
        }
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/", new BaseResponseListener() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // An empty reply leaves the list unrendered and only closes the dialog.
                if (TextUtils.isEmpty(response)) {
                    ToastUtil.showToast(ContactListActivity.this, getString(R.string.data_error));
                    dismissProgressDialog();
                } else {

                    try {
                        Gson gson = new Gson();
                        UserRongyun_RelationTelListResultBean resultBean = gson.fromJson(response, UserRongyun_RelationTelListResultBean.class);

                        // Any ret other than 200 shows the server message. The finally block still
                        // renders the contacts, without server data.
                        if (resultBean.getRet() == 200) {
                            //数据获取成功
                            if (resultBean.getData().getContent() != null && resultBean.getData().getContent().size() > 0) {
                                for (UserRongyun_RelationTelListResultBean.DataBean.ContentBean user : resultBean.getData().getContent()) {
                                    LogUtils.e("user.getMobile_phone()" + user.getMobile_phone());
                                    // The match is an exact string compare, so the server's
                                    // numbers must use the same digits-only form as the keys.
                                    if (phone_IdMap.containsKey(user.getMobile_phone())) {
                                        int conId = phone_IdMap.get(user.getMobile_phone());
                                        // contactIdMap holds the very bean that was added to list,
                                        // so indexOf locates it.
                                        int position  = list.indexOf(contactIdMap.get(conId));
                                        ContactBean contactBean = list.get(position);
                                        contactBean.setIs_friend(user.getIs_friend());
                                        LogUtils.e(user.getIs_friend());
                                        contactBean.setHead_img(user.getHead_img());
                                        contactBean.setUser_id(user.getUser_id());
                                        contactBean.setUser_name(user.getUser_name());
                                        LogUtils.e(user.getUser_name());
                                    }
                                }

                            }
                        } else {
                            ToastUtil.showToast(ContactListActivity.this, resultBean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        updateUI(list);
                    }
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the list is not rendered, so the no-friends text set in
                // onCreate stays.
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserRongyun.RelationTel");
                // tel 为逗号分隔的纯数字号码
               if (sb.toString() != null) {
                  // For example, "13812345678,+8613900000000," becomes "13812345678,13900000000,".
                  String tel = sb.toString().replace("-", "").replace("+86", "").trim();
                   params.put("tel", getTEL(tel));
               }
                // Computed from the map after service and tel are already in it.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog(null);
        // Tagging with the activity lets Volley's cancelAll(this) drop the request.
        baseStringRequest.setTag(this);
        VolleyUtil.getQueue(this).add(baseStringRequest);
    }


}
