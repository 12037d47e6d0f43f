package com.gartaro.leqixin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.gartaro.server.AppServer;
import com.gartaro.view.PopupWindowAppupdate1;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Base of the tests: one server stand-in per sandbox, started before any app class loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final AppServer server;

    static {
        try {
            server = new AppServer(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("leqixin.server", server.root());
        System.setProperty("leqixin.dataserver", server.root());
        System.setProperty("leqixin.cardserver", server.root());
    }

    /** Runs queued main-looper tasks until the condition holds (or fails after a few seconds). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in through the login screen and returns the screen that it opens. */
    static Activity login(String companyid, String account, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_login_companyid)).setText(companyid);
        ((EditText) login.findViewById(R.id.txt_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.txt_login_pwd)).setText(password);
        PopupWindow before = latestPopup();
        login.findViewById(R.id.btn_login_login).performClick();
        // the loading popup stays up until the server has answered
        PopupWindow loading = latestPopup();
        if (loading != null && loading != before) {
            waitFor(() -> !loading.isShowing());
        }
        return login;
    }

    /** Starts the activity that the given one asked to start. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        if (activity instanceof SecondMainActivity) {
            // the home screen offers the stand-in's newer version: let that popup come first, so
            // that it doesn't arrive in the middle of a test
            waitFor(() -> latestPopup() instanceof PopupWindowAppupdate1);
        }
        return activity;
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
