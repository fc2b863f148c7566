package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pellelix.hzb.activity.AnnouncementListActivity;
import com.pellelix.hzb.activity.BankCardListActivity;
import com.pellelix.hzb.activity.ChangeUserNameActivity;
import com.pellelix.hzb.activity.EditSexActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.MyTaskActivity;
import com.pellelix.hzb.activity.PersonalInformationActivity;
import com.pellelix.hzb.activity.SecurityManagementActivity;
import com.pellelix.hzb.activity.SettingActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.atymall.OrderBookListActivity;
import com.pellelix.hzb.atymall.ReturnOfGoodsListActivity;
import com.pellelix.hzb.suppackage.activities.SupplierMoneyActivity;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.yancy.imageselector.ImageSelectorActivity;

import hzbserver.Rec;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The account's user centre hub and personal information. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreProfileTest {
    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private MainActivity userTab(String shownName) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 3)).setup().get();
        Backend.idleUntil(() -> Backend.shows(main.getWindow().getDecorView(), shownName));
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void hubEntriesOpenTheirScreensOrTheLogin() {
        int[] gated = {R.id.tv_user_center_my_task, R.id.tv_user_center_my_account, R.id.thdlayout,
            R.id.tv_user_center_my_securitymanagement, R.id.ll_supplier_money_layout};
        Class<?>[] targets = {MyTaskActivity.class, BankCardListActivity.class, ReturnOfGoodsListActivity.class,
            SecurityManagementActivity.class, SupplierMoneyActivity.class};
        MainActivity out = userTab(app.getString(R.string.user_center_login));
        for (int id : gated) {
            assertEquals(UserActivity.class.getName(), tap(out, id).getComponent().getClassName());
        }
        assertEquals(SettingActivity.class.getName(), tap(out, R.id.tv_user_center_settings).getComponent().getClassName());
        assertEquals(AnnouncementListActivity.class.getName(), tap(out, R.id.ll_common_message_button).getComponent().getClassName());
        assertEquals(1, tap(out, R.id.ll_virtual_remains).getIntExtra("mode", -1));
        Backend.idleUntil(() -> out.findViewById(R.id.messagelayout).getVisibility() == View.VISIBLE);

        backend.login(app, "13800000001", "123456");
        backend.server.state().settings.rec("com").put("7", "0");
        MainActivity in = userTab("hzb_demo");
        for (int i = 0; i < gated.length; i++) {
            assertEquals(targets[i].getName(), tap(in, gated[i]).getComponent().getClassName());
        }
        Intent orders = tap(in, R.id.dshlayout);
        assertEquals(OrderBookListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(4, orders.getIntExtra("Atag", 0));
        Intent info = tap(in, R.id.civ_user_head_pic);
        assertEquals("1", info.getStringExtra("sex"));
        assertEquals("1990-05-20", info.getStringExtra("birthday"));
        Backend.idleUntil(() -> in.findViewById(R.id.messagelayout).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void personalInformationEditsShowAndAreKept() throws Exception {
        backend.login(app, "13800000002", "654321");
        Rec user = backend.server.state().find("users", "user_id", "2");
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class,
                tap(userTab("m13800000002"), R.id.civ_user_head_pic)).setup().get();

        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.copy(Paths.get("src/main/res/drawable/bg_hongbao.png"), new File(pictures, "me.png").toPath());
        Intent pick = tap(info, R.id.ll_set_person_photo);
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
        GridView grid = (GridView) findFirst(picker.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(null, 1, 1);
        shadowOf(info).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Backend.idleUntil(() -> !user.s("head_img").isEmpty());
        Backend.idleUntil(() -> user.s("head_img").equals(SharedPreferenceUtil.getSharedStringData(app, "userImage")));

        Intent name = tap(info, R.id.ll_real_name_authentication);
        ChangeUserNameActivity changeName = Robolectric.buildActivity(ChangeUserNameActivity.class, name).setup().get();
        AccountLoginTest.type(changeName, R.id.et_username_edit, "hzb_demo");
        changeName.findViewById(R.id.tv_change_user_name).performClick();
        Backend.idleUntil(() -> AccountLoginTest.toast().equals("该用户名已被使用"));
        AccountLoginTest.type(changeName, R.id.et_username_edit, "小李");
        changeName.findViewById(R.id.tv_change_user_name).performClick();
        Backend.idleUntil(changeName::isFinishing);
        shadowOf(info).receiveResult(name, 200, shadowOf(changeName).getResultIntent());
        assertTrue(Backend.shows(info.findViewById(R.id.tv_user_name), "小李"));
        assertEquals("小李", user.s("user_name"));

        Intent sex = tap(info, R.id.ll_set_person_sex);
        EditSexActivity editSex = Robolectric.buildActivity(EditSexActivity.class, sex).setup().get();
        editSex.findViewById(R.id.rb_woman).performClick();
        editSex.findViewById(R.id.btn_save).performClick();
        Backend.idleUntil(editSex::isFinishing);
        shadowOf(info).receiveResult(sex, Activity.RESULT_OK, shadowOf(editSex).getResultIntent());
        assertTrue(Backend.shows(info.findViewById(R.id.tv_user_sex), "女"));
        assertEquals(2, user.i("sex"));

        info.findViewById(R.id.ll_set_person_birthday).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.submit)).performClick();
        Backend.idleUntil(() -> !user.s("birthday").isEmpty());
        String shown = user.s("birthday").replace("-", "/");
        Backend.idleUntil(() -> Backend.shows(info.findViewById(R.id.tv_user_birthday), shown));
    }

    private static View findFirst(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findFirst(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
