/*
 * Checks the inquiry statistics screen against the server's inquiry records, its chart range
 * buttons, and the bitmap size of the chart builders when given more points than they are asked to
 * draw. count() buys the modules for company 1001, opens the screen from the home tile and waits
 * for the my-guest list adapter. The statistics test counts the server records itself, so the
 * expected figures follow whatever the fake server holds.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.gartaro.appsetting.Constant;
import com.gartaro.view.ImageTool;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

public class ConsultCountActivityTest extends AppTest {

    /** "我的询盘" from zhangsan's home, loaded. */
    static ConsultCountActivity count() throws Exception {
        buyModules("1001");
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        home.findViewById(R.id.layout_main_wdxp).performClick();
        ConsultCountActivity count = next(home, ConsultCountActivity.class);
        // The my-guest adapter being set is taken as the sign that the screen has loaded.
        waitFor(() -> ((ListView) count.findViewById(R.id.list_consultcount_myguest)).getAdapter() != null);
        return count;
    }

    @Test
    public void statisticsMatchTheServersInquiriesAndAGuestOfMineOpensTheChat() throws Exception {
        newInquiry("www.example.com/count");
        ConsultCountActivity count = count();
        // LocalDate prints as yyyy-MM-dd, which is matched as the prefix of each record's time.
        String today = LocalDate.now().toString();
        int all = 0, mine = 0, allToday = 0, mineToday = 0;
        for (JsonElement e : server.where("inquiries", "companyid", "1001")) {
            JsonObject o = e.getAsJsonObject();
            // "Mine" means worker id 1, the logged-in worker.
            boolean isMine = o.get("workerid").getAsString().equals("1");
            boolean isToday = o.get("time").getAsString().startsWith(today);
            all++;
            mine += isMine ? 1 : 0;
            allToday += isToday ? 1 : 0;
            mineToday += isMine && isToday ? 1 : 0;
        }
        View root = count.getWindow().getDecorView();
        assertEquals("总询盘:" + all, text(root, R.id.txt_consult_count_allconsult));
        ListView myGuests = (ListView) root.findViewById(R.id.list_consultcount_myguest);
        assertEquals(mine, myGuests.getAdapter().getCount());
        root.findViewById(R.id.txt_consult_count_statistics).performClick();
        // Runs the main looper for one second of virtual time, so the statistics page is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("" + all, text(root, R.id.txt_ccs_allConsult));
        // The share is rounded to a whole percent: with mine 1 and all 3, 100f / 3 is 33.33 and
        // Math.round gives "33%".
        assertEquals(Math.round(mine * 100f / all) + "%", text(root, R.id.txt_ccs_allReception));
        assertEquals("" + allToday, text(root, R.id.txt_ccs_todayConsult));
        assertEquals(Math.round(mineToday * 100f / allToday) + "%", text(root, R.id.txt_ccs_todayReception));
        assertEquals(all, ((ListView) root.findViewById(R.id.list_consultcount_allguest)).getAdapter().getCount());

        myGuests.performItemClick(null, 0, 0);
        assertEquals(ConsultChatActivity.class.getName(), shadowOf(count).getNextStartedActivity().getComponent().getClassName());
        // The first my-guest entry becomes Constant.order before the chat opens.
        assertEquals(Constant.guestFromMe.get(0).getId(), Constant.order.getId());
    }

    @Test
    public void rangeButtonsShowTheRangeAskedFor() throws Exception {
        ConsultCountActivity count = count();
        View root = count.getWindow().getDecorView();
        // The title shows the 7-day range before any button is pressed.
        assertEquals("最近7天走势图", text(root, R.id.txt_cct_tittle));
        root.findViewById(R.id.txt_cct_seven).performClick();
        // Pressing the range already shown keeps its title.
        assertEquals("最近7天走势图", text(root, R.id.txt_cct_tittle));
        root.findViewById(R.id.txt_cct_thirty).performClick();
        // A second press of the 30-day button leaves the title on 30 days rather than switching
        // back.
        root.findViewById(R.id.txt_cct_thirty).performClick();
        assertEquals("最近30天走势图", text(root, R.id.txt_cct_tittle));
    }

    /** The charts of this screen and the data centre draw 7 points, labelled at the highest of them; an 8th, higher one is left out. */
    @Test
    public void chartsOfEightRisingPointsAreDrawn() {
        int[] y = {1, 2, 3, 4, 5, 6, 7, 8};
        ArrayList<Point> points = new ArrayList<>();
        for (int i = 0; i < y.length; i++) {
            // Points run from (1, 1) to (8, 8): x starts at 1, not 0.
            points.add(new Point(i + 1, y[i]));
        }
        // Only bitmap heights are asserted: 600 for the small builder given the same list three
        // times, 1080 for the large one given the same array twice and 0.
        assertEquals(600, ImageTool.getLineGrapImageBitmapS(7, points, points, points).getHeight());
        assertEquals(1080, ImageTool.getLineGrapImageBitmapL(7, y, y, 0).getHeight());
    }
}
