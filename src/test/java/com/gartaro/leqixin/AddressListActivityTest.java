/*
 * Robolectric tests of the contacts screen, opened from the home screen, with the contacts module
 * bought for company 1001. They cover the letter-ordered list, side-bar jumps, filtering, the
 * search screen, contact detail with SMS and dial intents, refetching after a change at the
 * server, and a handler message while a filter is active. Each test logs in through home, opens
 * the list with open, and runs the main looper by hand with idle or settle, because work the app
 * posts does not run otherwise.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartaro.appsetting.Constant;
import com.gartaro.entity.ContactInfo;
import com.gartaro.view.SideBar;

import org.junit.Before;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

public class AddressListActivityTest extends AppTest {

    @Before
    public void contactsBought() {
        // JUnit runs the superclass's @Before first, so this purchase follows AppTest resetting
        // every company to nothing bought.
        buyModules("1001");
    }

    @Test
    public void listIsInLetterOrderBarJumpsAndFilterFindsDepartmentOrNothing() throws Exception {
        AddressListActivity al = open(home("1001", "anna", "123456"));
        ListView list = al.findViewById(R.id.list_al_contacts);
        StringBuilder letters = new StringBuilder();
        // Starts at 1 because position 0 is the header row.
        for (int i = 1; i < list.getCount(); i++) {
            letters.append(((ContactInfo) list.getItemAtPosition(i)).getFirstWord());
        }
        // Ten contacts with two under Z; with the header, the full list has 11 rows.
        assertEquals("ACGLPSWYZZ", letters.toString());
        assertEquals("A", text(list.getChildAt(1), R.id.txt_icl_catalog));

        SideBar bar = al.findViewById(R.id.view_al_sidebar);
        TextView overlay = (TextView) field(al, "mDialogText");
        // Slot 18 of the bar's 27 slots; touch turns it into the y at that slot's centre.
        touch(bar, MotionEvent.ACTION_DOWN, 18);   // "S"
        assertEquals("S", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("孙悦", ((ContactInfo) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());
        touch(bar, MotionEvent.ACTION_UP, 18);
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // The filter matches department text too: one contact plus the header.
        search(al, "财务部");
        assertEquals(2, list.getCount());
        assertEquals("孙悦", ((ContactInfo) list.getItemAtPosition(1)).getName());
        search(al, "无此人");
        assertEquals(1, list.getCount());   // the header row only
        search(al, "");
        assertEquals(11, list.getCount());
    }

    @Test
    public void searchScreenFindsDepartmentAndOpensDetail() throws Exception {
        AddressListActivity al = open(home("1001", "anna", "123456"));
        al.findViewById(R.id.layout_al_search).performClick();
        AddressListSearchActivity search = next(al, AddressListSearchActivity.class);
        ((EditText) search.findViewById(R.id.txt_als_key)).setText("人事部");
        ListView list = search.findViewById(R.id.list_als);
        assertEquals(1, list.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ContactDetailActivity detail = next(search, ContactDetailActivity.class);
        assertEquals("彭洁", text(detail.getWindow().getDecorView(), R.id.txt_acd_name));
    }

    @Test
    public void detailShowsFieldsAndStartsSmsAndDial() throws Exception {
        AddressListActivity al = open(home("1001", "anna", "123456"));
        ListView list = al.findViewById(R.id.list_al_contacts);
        list.performItemClick(list.getChildAt(1), 1, 1);   // 安娜
        ContactDetailActivity detail = next(al, ContactDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        assertEquals("安娜 销售部 销售代表 13800000005 020-81230005 anna@example.com 1995-03-30 2019-02-18",
                String.join(" ", text(root, R.id.txt_acd_name), text(root, R.id.txt_acd_depart),
                        text(root, R.id.txt_acd_job), text(root, R.id.txt_acd_tel), text(root, R.id.txt_acd_phone),
                        text(root, R.id.txt_acd_email), text(root, R.id.txt_acd_birthday), text(root, R.id.txt_acd_time)));
        root.findViewById(R.id.layout_acd_msg).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000005", sms.getDataString());
        root.findViewById(R.id.layout_acd_call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000005", dial.getDataString());
    }

    @Test
    public void contactChangedAtServerIsRefetchedOnReopeningOnlyThen() throws Exception {
        SecondMainActivity home = home("1001", "chenjing", "123456");
        ContactInfo before = contact("郭强");
        open(home);
        // Waits one second in real time while idling the looper, then checks that the very same
        // object is still in Constant.allConstacts, so the list was not refetched.
        settle(1000);   // nothing changed since the login fetched them: kept
        assertSame(before, contact("郭强"));

        // Edits contact 22's officer field at the test server; the next opening of the list must
        // pick this up.
        change("22", "officer", "客服主管");
        AddressListActivity al = open(home);
        waitFor(() -> contact("郭强").getPosition().equals("客服主管"));
        ListView list = al.findViewById(R.id.list_al_contacts);
        // Row 3 is the G section, after the header, A and C.
        assertEquals("客服主管", text(list.getChildAt(3), R.id.txt_icl_position));   // 郭强 (G)
    }

    @Test
    public void refreshDuringSearchKeepsRowsAndTapsInStep() throws Exception {
        AddressListActivity al = open(home("1001", "anna", "123456"));
        ListView list = al.findViewById(R.id.list_al_contacts);
        search(al, "客服部");
        // Sends message 55 straight to the activity's handler while the filter is active; the
        // asserts check that the filtered rows and the tap target still match afterwards.
        al.handler.sendEmptyMessage(55);
        settle(100);
        assertEquals(2, list.getCount());
        // The tap must choose the same contact that is drawn at that row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("郭强", Constant.chooseConstact.getName());
        assertEquals("郭强", ((ContactInfo) list.getItemAtPosition(1)).getName());
    }

    private static AddressListActivity open(SecondMainActivity home) throws Exception {
        home.findViewById(R.id.layout_main_my_address_list).performClick();
        AddressListActivity al = next(home, AddressListActivity.class);
        // Lets the work the list posts at startup run before the test reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return al;
    }

    private static void search(AddressListActivity al, String key) {
        ((EditText) al.findViewById(R.id.txt_al_search)).setText(key);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View bar, int action, int letter) {
        // Centre of the given slot in a bar split into 27 equal slots; for example, a 540 px bar
        // and slot 18 give y = 540 * 18.5 / 27 = 370.
        float y = bar.getHeight() * (letter + 0.5f) / 27;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, bar.getWidth() / 2f, y, 0));
        // Advances the paused looper by 100 ms so posts delayed by up to that long also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void settle(long ms) throws InterruptedException {
        // Unlike waitFor, always spends the full time, so it can show that something did not
        // happen.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ContactInfo contact(String name) {
        for (ContactInfo c : Constant.allConstacts) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        // Fails the test instead of returning null when no contact has that name.
        throw new AssertionError("no contact " + name);
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Changes a contact at the server stand-in. */
    private static void change(String userid, String field, String value) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.root() + "/stub/contact?userid=" + userid
                + "&" + field + "=" + URLEncoder.encode(value, "UTF-8")).openConnection();
        // Checks that the reply carries errcode "0" before the test relies on the change.
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"errcode\":\"0\""));
        c.disconnect();
    }
}
