/*
 * Covers the settings screen and the screens reached from it. This includes the alert switches
 * saved in the State table and reloaded, clearing chat history after a confirmation, the update
 * check, logout, a password change checked against the test server, quick replies shared with the
 * chat panel, and the contact page. Constant is static and outlives a test, so tests that change
 * it restore it in finally blocks.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import com.gartaro.appsetting.Constant;
import com.gartaro.dao.SystemDao;
import com.gartaro.util.Helper;
import com.gartaro.view.PopupWindowsAlert1;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTest {

    /**
     * Set by settings() so that a test can check the home screen after leaving settings, for
     * example that logout finishes it too.
     */
    private SecondMainActivity home;

    private SettingActivity settings(String account) throws Exception {
        home = home("1001", account, "123456");
        home.findViewById(R.id.layout_main_sz).performClick();
        return next(home, SettingActivity.class);
    }

    private static SQLiteDatabase db() {
        return app().openOrCreateDatabase(Helper.DATABASENAME, Context.MODE_PRIVATE, null);
    }

    private static String state(String column) {
        // stringForQuery returns the first column of the first row, so State is read as a
        // single-row table.
        return DatabaseUtils.stringForQuery(db(), "select " + column + " from State", null);
    }

    private static void confirm() {
        latestPopup().getContentView().findViewById(R.id.txt_alert_confirm).performClick();
    }

    @Test
    public void switchedOffAlertStaysOffAfterRestartAndStopsGrabPopup() throws Exception {
        SettingActivity settings = settings("zhangsan");
        for (int id : new int[] {R.id.sb_seting_windows, R.id.sb_seting_voice, R.id.sb_seting_vibrate}) {
            settings.findViewById(id).performClick();
        }
        assertEquals("000", state("isalert") + state("isvoice") + state("isVibrator"));
        // a restart loads the flags from the State table again
        Constant.isAlert = true;
        SystemDao.initTSInfo(db());
        assertFalse(Constant.isAlert || Constant.isVoice || Constant.isVibrator);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((android.widget.CompoundButton) again.findViewById(R.id.sb_seting_windows)).isChecked());
        try {
            // With num_guest at 1 there is something to alert about, so only the window switch
            // decides whether the grab popup shows; finally resets it to 0 for later tests.
            Constant.num_guest = 1;
            home.getalert();
            assertFalse(home.popupWindowQD.isShowing());
            // The switch is turned back on from a second settings screen, and the home screen must
            // follow it on its next getalert.
            again.findViewById(R.id.sb_seting_windows).performClick();
            home.getalert();
            assertTrue(home.popupWindowQD.isShowing());
        } finally {
            Constant.num_guest = 0;
        }
    }

    @Test
    public void clearingAsksThenEmptiesChatHistory() throws Exception {
        SettingActivity settings = settings("zhangsan");
        SystemDao.saveChatRecord(db(), "t10", "1", "您好", 0);
        settings.findViewById(R.id.layout_setting_clearrecord).performClick();
        // The row stays until the confirmation popup is answered.
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "Chat"));
        confirm();
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "Chat"));
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkUpdateOffersNewerVersionOnly() throws Exception {
        SettingActivity settings = settings("zhangsan");
        try {
            // Version 1.0 must give the up-to-date toast and 1.1 the update offer; the version is
            // reset in finally because Constant.appUpdateInfo is shared by all tests.
            Constant.appUpdateInfo.setVersion("1.0");
            settings.findViewById(R.id.layout_setting_updata).performClick();
            assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
            Constant.appUpdateInfo.setVersion("1.1");
            settings.findViewById(R.id.layout_setting_updata).performClick();
            assertTrue(latestPopup() instanceof PopupWindowsAlert1 && latestPopup().isShowing());
        } finally {
            Constant.appUpdateInfo.setVersion("");
        }
    }

    @Test
    public void logOutMarksStateAndReturnsToLogin() throws Exception {
        SettingActivity settings = settings("zhangsan");
        settings.findViewById(R.id.txt_setting_exit).performClick();
        confirm();
        assertEquals("0", state("isLogin"));
        // Logout finishes the settings screen asynchronously, starts the login screen and also
        // finishes the home screen below it.
        waitFor(() -> settings.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void changedPasswordIsTheOneTheServerAccepts() throws Exception {
        SettingActivity settings = settings("zhaoliu");
        settings.findViewById(R.id.layout_setting_changepwd).performClick();
        ResetPasswordActivity reset = next(settings, ResetPasswordActivity.class);
        EditText pwd = (EditText) reset.findViewById(R.id.txt_resetpwd_newpwd);
        EditText sure = (EditText) reset.findViewById(R.id.txt_resetpwd_surepwd);
        JsonObject user = server.first("users", "username", "zhaoliu");
        try {
            pwd.setText("zl654321");
            sure.setText("zl654321");
            reset.findViewById(R.id.btn_resetpwd_ok).performClick();
            waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
            // After the change the saved password is dropped, so the next login must use typed
            // input.
            assertNull(app().getSharedPreferences("user", 0).getString("password", null));
            // The old password must now be refused, and only the new one leads to the home screen.
            login("1001", "zhaoliu", "123456");
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
            Activity login = login("1001", "zhaoliu", "zl654321");
            assertEquals(SecondMainActivity.class.getName(),
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The server record is shared with later tests, so the original password is written
            // back even if an assertion fails, while holding the server object's monitor.
            synchronized (server) {
                user.addProperty("password", "123456");
            }
        }
    }

    @Test
    public void passwordChecksAndServerRefusal() throws Exception {
        SettingActivity settings = settings("zhaoliu");
        settings.findViewById(R.id.layout_setting_changepwd).performClick();
        ResetPasswordActivity reset = next(settings, ResetPasswordActivity.class);
        EditText pwd = (EditText) reset.findViewById(R.id.txt_resetpwd_newpwd);
        EditText sure = (EditText) reset.findViewById(R.id.txt_resetpwd_surepwd);
        String[][] cases = {{"12345", "12345", "请正确填写密码，密码最少6位"}, {"1234567", "1234568", "两次密码不一致！"},
                {"123456", "123456", "新密码不能与原密码相同"}};
        // With both fields empty the length check fails first and gives the same message as the
        // first case.
        reset.findViewById(R.id.btn_resetpwd_ok).performClick(); // nothing typed: no password is sent
        assertEquals(cases[0][2], ShadowToast.getTextOfLatestToast());
        for (String[] c : cases) {
            pwd.setText(c[0]);
            sure.setText(c[1]);
            // Clearing the toasts before each click makes waitFor see this case's message and not
            // the previous one, since case 0's message equals the one just shown.
            ShadowToast.reset();
            reset.findViewById(R.id.btn_resetpwd_ok).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void quickReplyAddedAndDeletedShowsInChatPanel() throws Exception {
        login("1001", "zhangsan", "123456");
        // The chat screen is built directly, for an order id set in Constant beforehand.
        Constant.order.setId("t10");
        ConsultChatActivity chat = Robolectric.buildActivity(ConsultChatActivity.class).setup().get();
        ListView panel = (ListView) chat.findViewById(R.id.wheelview_consult_chat_reply);
        int before = panel.getAdapter().getCount();
        chat.findViewById(R.id.txt_consult_chat_editreply).performClick();
        EditReplyActivity edit = next(chat, EditReplyActivity.class);
        EditText input = (EditText) edit.findViewById(R.id.txt_editreply_edittext);
        // Input made only of spaces counts as empty and is refused.
        input.setText("  ");
        edit.findViewById(R.id.btn_editreply_add).performClick();
        assertEquals("请输入回复内容！", ShadowToast.getTextOfLatestToast());
        input.setText("稍后给您回电");
        edit.findViewById(R.id.btn_editreply_add).performClick();
        waitFor(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, panel.getAdapter().getCount());
        // The new reply is appended at index before in the chat panel, which updates while the
        // edit screen is still on top.
        assertEquals("稍后给您回电", panel.getAdapter().getItem(before));
        ListView list = (ListView) edit.findViewById(R.id.list_editreply);
        // Deletes that same reply through its row's delete button, after which the panel and the
        // QuicklyReply table must both return to the starting count.
        list.getAdapter().getView(before, null, list).findViewById(R.id.txt_ier_delete).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, panel.getAdapter().getCount());
        assertEquals(before, DatabaseUtils.queryNumEntries(db(), "QuicklyReply"));
    }

    @Test
    public void contactUsOpensFromSettingsAndGoesBack() throws Exception {
        SettingActivity settings = settings("zhangsan");
        settings.findViewById(R.id.layout_setting_link).performClick();
        LinkUsActivity link = next(settings, LinkUsActivity.class);
        assertEquals("联系我们", text(link.getWindow().getDecorView(), R.id.txt_linkus_tittle));
        link.findViewById(R.id.img_linkus_back).performClick();
        assertTrue(link.isFinishing());
    }
}
