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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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

    /** The stand-in sells nothing: at each test's start no company has bought a paid module. */
    @Before
    public void noModulesBought() {
        for (com.google.gson.JsonElement company : server.db.getAsJsonArray("companies")) {
            setModules(company.getAsJsonObject(), "false");
        }
    }

    /** Billing done by the test alone: the company buys every paid module (its login reply's cherge flags). */
    static void buyModules(String companyid) {
        setModules(server.first("companies", "companyid", companyid), "true");
    }

    private static void setModules(JsonObject company, String bought) {
        JsonObject cherge = company.getAsJsonObject("cherge");
        for (String flag : new ArrayList<>(cherge.keySet())) {
            if (!flag.equals("id") && !flag.equals("name")) {
                cherge.addProperty(flag, bought);
            }
        }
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

    /** Logs in and opens the home screen, once its inquiry figures and update offer have come. */
    static SecondMainActivity home(String companyid, String account, String password) throws Exception {
        SecondMainActivity home = next(login(companyid, account, password), SecondMainActivity.class);
        waitFor(() -> !text(home.getWindow().getDecorView(), R.id.txt_zxps).equals("0"));
        return home;
    }

    /** Calls the stand-in directly (a visitor, or another worker): path and query fields. */
    static JsonObject call(String path, String... nameValues) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(nameValues[i]).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        try (InputStream in = new URL(server.root() + path + q).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A visitor's new inquiry at company 1001; its id. */
    static String newInquiry(String from) throws Exception {
        return call("/visitor", "companyid", "1001", "from", from, "ip", "198.51.100.7").get("data").getAsString();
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
