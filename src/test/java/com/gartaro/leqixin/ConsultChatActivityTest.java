/*
 * Tests the chat screen of one inquiry: sending lines, keeping them in the local Chat table and on
 * the server, dropping a line the server refuses, and showing a visitor's line whose phone number
 * can be dialled. chat() sets up the state each test needs, in order: it creates the inquiry,
 * optionally claims it for user 1, logs in, opens the database, puts the inquiry into
 * Constant.order, and only then builds the activity. The id and db fields it sets are what
 * stored() queries with.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartaro.appsetting.Constant;
import com.gartaro.dao.SystemDao;
import com.gartaro.entity.Order;
import com.gartaro.util.Helper;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ConsultChatActivityTest extends AppTest {

    private String id;
    private SQLiteDatabase db;

    /** zhangsan's chat with a new visitor whose inquiry he claimed (claimed: false leaves it open). */
    private ConsultChatActivity chat(boolean claimed) throws Exception {
        id = newInquiry("www.example.com/chat");
        // Without this claim the inquiry stays open, which the refused-line test relies on.
        if (claimed) {
            call("/index.php", "m", "Newask", "a", "single", "id", id, "userid", "1");
        }
        shadowOf(login("1001", "zhangsan", "123456")).getNextStartedActivity();   // home: not opened here
        // Opens the database named by Helper.DATABASENAME, where stored() looks for the rows the
        // activity writes.
        db = app().openOrCreateDatabase(Helper.DATABASENAME, Context.MODE_PRIVATE, null);
        // Constant.order is filled before the activity is built, so it is already in place during
        // setup.
        Constant.order = new Order();
        Constant.order.setId(id);
        return Robolectric.buildActivity(ConsultChatActivity.class).setup().get();
    }

    private void send(ConsultChatActivity chat, String line) {
        ((EditText) chat.findViewById(R.id.txt_consult_chat_edittext)).setText(line);
        chat.findViewById(R.id.btn_consult_chat_send).performClick();
    }

    private boolean stored(String msg, String fromme) {
        // Exactly one matching row counts; none or a duplicate both give false. fromme is "1" for
        // lines sent from this screen and "0" for the visitor's line, as the tests below use it;
        // try-with-resources closes the cursor.
        try (Cursor c = db.rawQuery("select * from Chat where iid = ? and msg = ? and fromme = ?", new String[] {id, msg, fromme})) {
            return c.getCount() == 1;
        }
    }

    private int listed(ConsultChatActivity chat) {
        return ((ListView) chat.findViewById(R.id.list_chat)).getAdapter().getCount();
    }

    @Test
    public void lineSentIsStoredByTheServerAndInTheChatTable() throws Exception {
        ConsultChatActivity chat = chat(true);
        send(chat, "您好，我是张三");
        // The line is listed at once, before any reply from the server.
        assertEquals(1, listed(chat));
        waitFor(() -> stored("您好，我是张三", "1"));
        boolean onServer = false;
        // Every server chat record of the inquiry is scanned; any one with the sent text sets the
        // flag.
        for (JsonElement e : server.where("chats", "inquiryid", id)) {
            onServer |= e.getAsJsonObject().get("msg").getAsString().equals("您好，我是张三");
        }
        assertTrue(onServer);
        // The input field is emptied after sending.
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.txt_consult_chat_edittext));
    }

    @Test
    public void sentLineIsSavedEvenWhenNewLinesReloadTheListBeforeTheReply() throws Exception {
        ConsultChatActivity chat = chat(true);
        // An earlier line is saved through SystemDao before sending; the check below expects it
        // not to be found under fromme "1".
        SystemDao.saveChatRecord(db, id, "1", "之前的消息", 0);
        send(chat, "新的回复");
        // Message 48 reaches the activity's handler right after the send, reloading the list while
        // the sent line still awaits its reply.
        chat.handler.sendEmptyMessage(48);
        waitFor(() -> stored("新的回复", "1"));
        assertTrue(!stored("之前的消息", "1"));
        assertEquals(2, listed(chat));   // the reload kept the line awaiting its reply
    }

    @Test
    public void refusedLineIsRemovedWithAToast() throws Exception {
        ConsultChatActivity chat = chat(false);
        send(chat, "不是我的访客");
        // chat(false) left the inquiry unclaimed, so the server refuses the line and the screen
        // shows this toast.
        waitFor(() -> "网络错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // The refused line is taken off the list and never written to the Chat table.
        assertEquals(0, listed(chat));
        assertTrue(!stored("不是我的访客", "1"));
    }

    @Test
    public void visitorLineAppearsInTheOpenChatAndItsNumberDials() throws Exception {
        ConsultChatActivity chat = chat(true);
        // The visitor's line only reaches the screen after the service is started and polled, so
        // these three calls stay in this order.
        ServiceWholeTest.startService();
        call("/visitor", "id", id, "msg", "我的电话13912345678");
        ServiceWholeTest.poll();
        waitFor(() -> listed(chat) == 1);
        assertTrue(stored("我的电话13912345678", "0"));

        ListView list = (ListView) chat.findViewById(R.id.list_chat);
        TextView line = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_left);
        ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class)[0].onClick(line);
        latestPopup().getContentView().findViewById(R.id.txt_tel_call).performClick();
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number's digits become the tel: data of a dial intent, not a direct call.
        assertEquals("tel:13912345678", dial.getDataString());
    }
}
