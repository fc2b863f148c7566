package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.RGBLuminanceSource;
import com.pellelix.hzb.library.zxing.activity.CaptureActivity;
import com.pellelix.hzb.message.ContactListActivity;
import com.pellelix.hzb.rong.activity.AddFridendsActivity;
import com.pellelix.hzb.rong.activity.MyQRCodeActivity;
import com.pellelix.hzb.rong.activity.NewFriendListActivity;
import com.pellelix.hzb.rong.activity.PersonalProfileActivity;
import com.pellelix.hzb.rong.activity.SearchFriendsActivity;
import com.pellelix.hzb.rong.db.UserInfosDao;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** IM: adding friends (search, phone contacts, scan a card, request, agree or refuse) and my QR card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImFriendsTest {
    private Backend backend;
    private ImTesting im;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        im = new ImTesting(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The phone's contacts: two numbers, one of them a user of the platform. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "李四", "138-0000-0003", "LISI", 11, 0L, "k11"});
            cursor.addRow(new Object[]{2, "王阿姨", "+86 13912345678", "WANGAYI", 12, 0L, "k12"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void search(SearchFriendsActivity search, String name) {
        ((EditText) search.findViewById(R.id.et_search)).setText(name);
        search.findViewById(R.id.iv_mall_complete).performClick();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void searchedUserIsAskedAndAgrees() {
        im.connect("13800000001", "123456");
        AddFridendsActivity add = Robolectric.buildActivity(AddFridendsActivity.class).setup().get();
        add.findViewById(R.id.toaddfridens).performClick();
        SearchFriendsActivity search = next(add, SearchFriendsActivity.class);
        search(search, "无此人");
        im.idleUntil(() -> "没有找到该用户".equals(ImTesting.toast()));
        search(search, "m1380");
        View root = search.getWindow().getDecorView();
        im.idleUntil(() -> Backend.shows(root, "m13800000002"));
        View row = ImTesting.find(root, TextView.class, "m13800000002");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        PersonalProfileActivity profile = next(search, PersonalProfileActivity.class);
        View add2 = profile.findViewById(R.id.btn_profile_add);
        im.idleUntil(add2::isShown);
        ((EditText) profile.findViewById(R.id.et_profile_body)).setText("我是张三，加个好友");
        add2.performClick();
        im.idleUntil(() -> "好友请求已发送".equals(ImTesting.toast()));
        assertEquals("RC:ContactNtf", im.lastQueued("2").s("object_name"));

        im.connect("13800000002", "654321");
        NewFriendListActivity requests = Robolectric.buildActivity(NewFriendListActivity.class).setup().get();
        View list = requests.getWindow().getDecorView();
        im.idleUntil(() -> Backend.shows(list, "我是张三，加个好友"));
        ImTesting.find(list, TextView.class, "同意").performClick();
        confirm();
        im.idleUntil(() -> UserInfosDao.getInstance(im.app).getFirendByUserId("1", "2") != null);
        assertEquals("1", backend.server.state().all("friends", f -> f.is("user_id", "1") && f.is("f_user_id", "2")).get(0).s("state"));
        assertTrue(im.call("1", "UserRongyun.Friendslist").toString().contains("m13800000002"));
        assertEquals("AcceptResponse", im.lastQueued("1").rec("content").s("operation"));
        im.idleUntil(() -> Backend.shows(list, "已添加"));

        im.connect("13800000001", "123456");
        im.idleUntil(() -> UserInfosDao.getInstance(im.app).getFirendByUserId("2", "1") != null
                && !RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "2").isEmpty());
        assertEquals(im.app.getString(R.string.xiaohuitiao_siliao), ((InformationNotificationMessage) RongIM.getInstance()
                .getMessages(Conversation.ConversationType.PRIVATE, "2").get(0).getContent()).getMessage());
    }

    @Test
    public void requestIsRefused() {
        im.connect("13800000001", "123456");
        NewFriendListActivity requests = Robolectric.buildActivity(NewFriendListActivity.class).setup().get();
        View list = requests.getWindow().getDecorView();
        im.idleUntil(() -> Backend.shows(list, "加个好友吧"));
        ImTesting.find(list, TextView.class, "拒绝").performClick();
        confirm();
        im.idleUntil(() -> Backend.shows(list, "已拒绝"));
        assertEquals("2", backend.server.state().find("friends", "user_id", "2").s("state"));
        assertEquals("RejectResponse", im.lastQueued("2").rec("content").s("operation"));
    }

    @Test
    public void phoneContactsAreMatchedOnThePlatform() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        im.connect("13800000001", "123456");
        AddFridendsActivity add = Robolectric.buildActivity(AddFridendsActivity.class).setup().get();
        add.findViewById(R.id.ll_getcontacts).performClick();
        ContactListActivity contacts = next(add, ContactListActivity.class);
        View root = contacts.getWindow().getDecorView();
        im.idleUntil(() -> Backend.shows(root, "李四（shop_owner）") && Backend.shows(root, "王阿姨"));
        assertTrue(Backend.shows(root, "已是好友") && Backend.shows(root, "未注册"));
        assertEquals(2, ((ListView) contacts.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void myQrCardIsScannedIntoTheProfile() throws Exception {
        im.connect("13800000001", "123456");
        MyQRCodeActivity card = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        ImageView qr = (ImageView) card.findViewById(R.id.iv_user_qr_pic);
        im.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(text.endsWith("ysqraf%1"));

        im.connect("13800000002", "654321");
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(im.app, CaptureActivity.class).putExtra("addFriend", true)).setup().get();
        EditText code = (EditText) scan.findViewById(R.id.et_capture_code);
        code.setText("http://www.shop.example/goods/1");
        scan.findViewById(R.id.btn_capture_confirm).performClick();
        assertEquals(scan.getString(R.string.capture_not_friend), ImTesting.toast());
        code.setText(text);
        scan.findViewById(R.id.btn_capture_confirm).performClick();
        PersonalProfileActivity profile = next(scan, PersonalProfileActivity.class);
        im.idleUntil(() -> Backend.shows(profile.getWindow().getDecorView(), "hzb_demo"));
        assertTrue(!profile.findViewById(R.id.btn_profile_chat).isShown() && profile.findViewById(R.id.btn_profile_add).isShown());
        profile.findViewById(R.id.btn_profile_add).performClick();
        im.idleUntil(() -> "好友请求已发送".equals(ImTesting.toast()));
        assertEquals("我是m13800000002", backend.server.state().find("friends", "user_id", "2").s("body"));
    }
}
