/*
 * Drives the inquiry list screen through the fake server and checks it against the server's
 * inquiry records for company 1001. The static helpers list and row are used by both tests here:
 * list logs in, taps the home tile, takes the started ConsultActivity and waits for its list
 * adapter, and row builds a single row from that adapter. The tests then claim an inquiry,
 * refresh, and open statistics, or let another worker claim it first, and they read the outcome
 * from the shared Constant fields the activity fills.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.gartaro.appsetting.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ConsultActivityTest extends AppTest {

    /** The inquiry list as zhangsan opens it from home, loaded. */
    static ConsultActivity list() throws Exception {
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        home.findViewById(R.id.layout_main_xpqd).performClick();
        ConsultActivity consult = next(home, ConsultActivity.class);
        // Until the adapter is set the list has not loaded, and row would fail on a null adapter.
        waitFor(() -> ((ListView) consult.findViewById(R.id.list_consult)).getAdapter() != null);
        return consult;
    }

    static View row(ConsultActivity consult, int position) {
        ListView list = (ListView) consult.findViewById(R.id.list_consult);
        // The row is built by the adapter with no recycled view, so it shows the adapter's data at
        // the moment of the call rather than what is laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listShowsServersInquiriesAClaimOpensTheChatAndMarksTheRowAndStatisticsOpenOnMyGuests() throws Exception {
        // newInquiry returns the new record's id, which the claim assertions below compare with
        // Constant.order and the server record.
        String id = newInquiry("www.example.com/list");
        ConsultActivity consult = list();
        // The loaded orders must match the server's inquiry records for the company one for one in
        // count.
        assertEquals(server.where("inquiries", "companyid", "1001").size(), Constant.orders.size());
        // Position 1 is read, not 0, because position 0 is the row clicked below to pull to
        // refresh; an unclaimed inquiry shows its text in the notdo view.
        assertEquals("来自www.example.com/list的咨询", text(row(consult, 1), R.id.txt_item_consult_notdo));

        ListView list = (ListView) consult.findViewById(R.id.list_consult);
        // The click claims the inquiry for the logged-in worker, so the server record then carries
        // worker id 1 and Constant.order holds that inquiry.
        list.performItemClick(null, 1, 0);
        waitFor(() -> shadowOf(consult).peekNextStartedActivity() != null);
        assertEquals(ConsultChatActivity.class.getName(), shadowOf(consult).getNextStartedActivity().getComponent().getClassName());
        assertEquals(id, Constant.order.getId());
        assertEquals("1", server.first("inquiries", "id", id).get("workerid").getAsString());

        row(consult, 0).performClick();   // pull to refresh
        waitFor(() -> "1".equals(Constant.orders.get(0).getWorkerid()));
        // Once claimed, the same text moves from the notdo view to the done view.
        assertEquals("来自www.example.com/list的咨询", text(row(consult, 1), R.id.txt_item_consult_done));

        consult.findViewById(R.id.txt_consult_tongji).performClick();
        ConsultCountActivity count = next(consult, ConsultCountActivity.class);
        // Statistics open on page index 2 of the pager, with isMyShowGuest left false.
        assertEquals(2, ((android.support.v4.view.ViewPager) count.findViewById(R.id.viewpager_consult_count)).getCurrentItem());
        assertTrue(!Constant.isMyShowGuest);
    }

    @Test
    public void inquiryTakenMeanwhileIsRefusedAndTheListReloads() throws Exception {
        String id = newInquiry("www.example.com/taken");
        ConsultActivity consult = list();
        // A direct server call claims the inquiry for user 2 before the list is tapped, so the
        // app's own claim finds it taken; errcode "0" shows that first claim was accepted.
        assertEquals("0", call("/index.php", "m", "Newask", "a", "single", "id", id, "userid", "2").get("errcode").getAsString());
        ((ListView) consult.findViewById(R.id.list_consult)).performItemClick(null, 1, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("此单已经被人抢了！", text(dialog.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.title_text));
        // A refused claim starts no chat screen.
        assertEquals(null, shadowOf(consult).getNextStartedActivity());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming the dialog reloads the list, whose first order then carries worker id 2.
        waitFor(() -> "2".equals(Constant.orders.get(0).getWorkerid()));
    }
}
