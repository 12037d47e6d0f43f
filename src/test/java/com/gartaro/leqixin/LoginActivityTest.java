/*
 * Logs in with seeded accounts through the shared login helper and checks where each attempt
 * leads: a good account starts the home screen, loads the address list and shows the worker's name
 * and department, while an empty field, a wrong password or an expired account start nothing and
 * show a toast or the expiry popup.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.gartaro.appsetting.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    @Test
    public void seededAccountReachesHomeWithNameAndDepartment() throws Exception {
        Activity login = login("1001", "zhangsan", "123456");
        // peek leaves the intent in place for next() to start the home screen below.
        Intent intent = shadowOf(login).peekNextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), intent.getComponent().getClassName());
        // The "user" preferences, opened in mode 0 (private), must hold no password entry.
        assertNull(app().getSharedPreferences("user", 0).getString("password", null)); // not kept on the device
        // the address list came with the login: table and memory
        assertEquals(10, Constant.allConstacts.size());
        SecondMainActivity home = next(login, SecondMainActivity.class);
        assertEquals("张三", text(home.getWindow().getDecorView(), R.id.user_tv));
        // Only the leading department text is checked.
        assertTrue(text(home.getWindow().getDecorView(), R.id.user_adress).startsWith("销售部"));
    }

    @Test
    public void emptyFieldWrongPasswordAndExpiredAccountStayOnLogin() throws Exception {
        // The empty account name alone triggers the input toast.
        Activity login = login("1001", "", "123456");
        assertEquals("请正确输入您的公司代码、账户名、密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        login = login("1001", "zhangsan", "bad");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        login = login("1001", "wangwu", "123456");
        PopupWindow popup = latestPopup();
        // The expiry popup is matched by its full class name as a string.
        assertEquals("com.gartaro.view.PopupWindowExpire", popup.getClass().getName());
        assertTrue(popup.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
