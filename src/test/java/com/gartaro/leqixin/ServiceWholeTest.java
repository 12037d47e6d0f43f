/*
 * Runs the polling service against the test server and checks what a poll does. A new inquiry
 * raises the badge, vibration, update broadcast and grab popup, and grabbing the inquiry assigns
 * it and opens its chat. Visitor messages are counted per guest, and logging out stops the
 * service.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.PopupWindow;

import com.gartaro.appsetting.Constant;
import com.gartaro.dao.SystemDao;
import com.gartaro.service.ServiceWhole;
import com.gartaro.util.Helper;
import com.gartaro.view.PopupWindowQD;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class ServiceWholeTest extends AppTest {

    /** Starts the service as the home screen does. */
    static ServiceWhole startService() {
        return Robolectric.buildService(ServiceWhole.class).create().startCommand(0, 1).get();
    }

    static void poll() {
        // Advances the main looper by one INTERVAL so that a poll the service posted with that
        // delay runs; the tests call this once per poll they expect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ServiceWhole.INTERVAL));
    }

    @Test
    public void newInquiryRaisesBadgeAndGrabPopupAndTheGrabOpensTheChat() throws Exception {
        server.db.getAsJsonObject("polls").remove("4");   // as on a fresh stand-in: this user never polled
        SecondMainActivity home = home("1001", "chenjing", "123456");
        // made after the login but before the service's first poll: still new to the user
        String id = newInquiry("www.example.com/alert");
        startService();
        poll();
        waitFor(() -> id.equals(Constant.id));
        assertEquals("www.example.com/alert", Constant.from);
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_xpqd_tishi).getVisibility());
        // The vibrator shadow records the last duration, here 300 ms, and the MAIN_UPDATE
        // broadcast is limited to the app's own package.
        assertEquals(300, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Intent update = shadowOf((android.app.Application) app()).getBroadcastIntents().stream()
                .filter(i -> "MAIN_UPDATE".equals(i.getAction())).findFirst().get();
        assertEquals(app().getPackageName(), update.getPackage());

        PopupWindow grab = latestPopup();
        assertTrue(grab instanceof PopupWindowQD && grab.isShowing());
        grab.getContentView().findViewById(R.id.txt_qd_grab).performClick();
        // The grab reaches the chat only after work on the main looper, so each check first idles
        // the looper for 100 ms.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        ConsultChatActivity chat = next(home, ConsultChatActivity.class);
        assertEquals(id + "客户", text(chat.getWindow().getDecorView(), R.id.txt_consultchat_tittle));
        // The grab assigns the inquiry to worker 4, the logged-in account.
        assertEquals("4", server.first("inquiries", "id", id).get("workerid").getAsString());
    }

    @Test
    public void visitorLineToAGuestNotOpenCountsForThatGuestAndBadgesMyInquiries() throws Exception {
        SecondMainActivity home = home("1001", "chenjing", "123456");
        String id = newInquiry("www.example.com/line");
        // This request assigns the inquiry to worker 4 before polling starts, so its visitor
        // messages count as that account's.
        call("/index.php", "m", "Newask", "a", "single", "id", id, "userid", "4");
        startService();
        call("/visitor", "id", id, "msg", "在吗？");
        call("/visitor", "id", id, "msg", "请回复");
        waitFor(() -> {
            poll();
            // Calling equals on the Integer 2 keeps the check false, rather than throwing a
            // NullPointerException, while the map has no entry for the inquiry yet.
            return Integer.valueOf(2).equals(Constant.myGuestMsgNum.get(id));
        });
        assertTrue(Constant.isHaveNewMsg);
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_wdxp_tishi).getVisibility());
    }

    @Test
    public void stopsPollingAfterLogout() throws Exception {
        login("1001", "chenjing", "123456");
        ServiceWhole service = startService();
        SQLiteDatabase db = app().openOrCreateDatabase(Helper.DATABASENAME, Context.MODE_PRIVATE, null);
        // Marks the account logged out in the local database only; the next poll must notice this
        // and stop the service.
        SystemDao.loginOut(db);
        poll();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
