/*
 * Recomputes visit figures from the fake server's visit records and compares them with what the
 * home screen, the data centre and the data refresh screen show, along with paging older days and
 * when loading popups appear. expected() is the reference every figure check uses, so a change to
 * the date ranges a screen shows means changing the back and days passed to it. Some steps depend
 * on when the server's reply arrives relative to window focus, and the popup test orders its calls
 * around that reply.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.gartaro.appsetting.Constant;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.grumoon.pulllistview.PullListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

/** Data centre, data refresh and the home screen's 7-day figures, against the server's visit records of site 1001. */
public class DataCenterTest extends AppTest {

    /** Visits, distinct visitors and average stay of site 1001 on the days from `back` days ago, `days` long. */
    static String[] expected(int back, int days) {
        // first is the oldest day counted; with back 6 and days 7 the range is today and the six
        // days before it.
        LocalDate first = LocalDate.now().minusDays(back);
        int n = 0;
        int stay = 0;
        Set<String> visitors = new HashSet<>();
        for (JsonElement e : server.db.getAsJsonArray("visits")) {
            JsonObject v = e.getAsJsonObject();
            LocalDate d = LocalDate.parse(v.get("date").getAsString());
            // The range is half-open: expected(0, 1) counts today only, expected(1, 1) yesterday
            // only, and only site 1001 counts.
            if (v.get("site").getAsString().equals("1001") && !d.isBefore(first) && d.isBefore(first.plusDays(days))) {
                n++;
                stay += v.get("stay").getAsInt();
                // A set, so a visitor seen on several visits counts once.
                visitors.add(v.get("visitor").getAsString());
            }
        }
        // Average stay is rounded half up to one decimal: stay 25 over 4 visits gives 6.25, shown
        // as "6.3". With no visits in the range the division throws ArithmeticException, so
        // callers use ranges of site 1001 that have visits.
        return new String[]{"" + n, "" + visitors.size(),
                BigDecimal.valueOf(stay).divide(BigDecimal.valueOf(n), 1, RoundingMode.HALF_UP).toPlainString()};
    }

    static Bitmap chart(DataCenterActivity dc) {
        // The chart ImageView must hold a BitmapDrawable; its bitmap is returned so redraws can be
        // compared by identity.
        return ((BitmapDrawable) ((ImageView) dc.findViewById(R.id.img_web_lgv)).getDrawable()).getBitmap();
    }

    @Test
    public void homeShowsServersSevenDayFigures() throws Exception {
        View root = home("1001", "zhangsan", "123456").getWindow().getDecorView();
        String[] week = expected(6, 7);
        // Waits on the visit count first; the other two figures are then read without waiting.
        waitFor(() -> text(root, R.id.txt_7tfwl).equals(week[0]));
        assertEquals(week[1], text(root, R.id.txt_7tfks));
        assertEquals(week[2], text(root, R.id.txt_7tpjfs));
    }

    @Test
    public void dataCentreShowsEachRangesFiguresAndRedrawsPerMetric() throws Exception {
        buyModules("1001");
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        // The home screen's popup is kept so the data-centre check can tell it apart from a popup
        // of its own.
        PopupWindow homePopup = latestPopup();
        home.findViewById(R.id.layout_main_sjzx).performClick();
        DataCenterActivity dc = next(home, DataCenterActivity.class);
        View root = dc.getWindow().getDecorView();
        String[] today = expected(0, 1);
        waitFor(() -> text(root, R.id.txt_web_visitnum).equals(today[0]));
        // no loading popup of the data centre is left showing
        assertTrue(latestPopup() == homePopup || !latestPopup().isShowing());
        // today's points as a server sends more than seven of them (e.g. by the hour): the first seven are drawn
        Constant.today_fwl.add("5");
        Constant.today_fks.add("3");
        // Each row is a range button id followed by the back and days arguments for expected().
        int[][] ranges = {{R.id.txt_web_today, 0, 1}, {R.id.txt_web_yesterday, 1, 1},
                {R.id.txt_web_sevenday, 6, 7}, {R.id.txt_web_thirtyday, 29, 30}};
        for (int[] range : ranges) {
            dc.findViewById(range[0]).performClick();
            String[] f = expected(range[1], range[2]);
            assertEquals(f[0], text(root, R.id.txt_web_visitnum));
            assertEquals(f[1], text(root, R.id.txt_web_visitor));
            // Average stay is shown with a seconds suffix.
            assertEquals(f[2] + "秒", text(root, R.id.txt_web_visittime));
            // each metric of the range draws its 7 points: a new chart
            for (int metric : new int[]{R.id.txt_web_bottom_visitor, R.id.txt_web_bottom_visittime, R.id.txt_web_bottom_visitnum}) {
                // assertNotSame compares object identity, so each metric click must produce a new
                // Bitmap, not merely different pixels.
                Bitmap before = chart(dc);
                dc.findViewById(metric).performClick();
                assertNotSame(before, chart(dc));
            }
        }
    }

    @Test
    public void dataRefreshListsDaysWithWarningsAndLoadsOlderDaysUntilNone() throws Exception {
        buyModules("1001");
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        home.findViewById(R.id.layout_main_sjgx).performClick();
        DataRefreshActivity dr = next(home, DataRefreshActivity.class);
        PullListView list = (PullListView) dr.findViewById(R.id.list_dc_dclist);
        waitFor(() -> list.getAdapter() != null);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // Row 0 is built from the wrapped adapter, skipping the pull list's header.
        View row = adapter.getWrappedAdapter().getView(0, null, list);
        assertEquals(LocalDate.now() + "网站数据统计", text(row, R.id.txt_idc_head));
        // The first row is today, with today's visit count.
        assertEquals(expected(0, 1)[0], text(row, R.id.txt_idc_fwl));
        // url1 2 records, url3 11, url2 6 (seed.json)
        View root = dr.getWindow().getDecorView();
        assertEquals("死链接：2个", text(root, R.id.txt_idch_first));
        assertEquals("未被收录的页面：11个", text(root, R.id.txt_idch_second));
        int[][] lights = {{R.id.img_idch_first, R.mipmap.data_lvdeng}, {R.id.img_idch_second, R.mipmap.data_huangdeng},
                {R.id.img_idch_third, R.mipmap.data_landeng}};
        for (int[] light : lights) {
            // Each warning light is checked by the resource id its drawable was created from.
            assertEquals(light[1], shadowOf(((ImageView) root.findViewById(light[0])).getDrawable()).getCreatedFromResId());
        }
        root.findViewById(R.id.img_idch_head).performClick();
        // The warning popup is matched by simple class name only.
        assertEquals("PopupWindowYJ", latestPopup().getClass().getSimpleName());
        latestPopup().dismiss();

        // The last position of the header-wrapped adapter is the load-more footer.
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        // Each footer click loads one more page: 20, 30 and 40 entries, then the final 6 for 46;
        // each size is waited for before the next click.
        for (int size : new int[]{20, 30, 40, 46}) {
            footer.performClick();
            waitFor(() -> Constant.dcList.size() == size);
        }
        // Entry 45 is 45 days ago, so the list runs newest first with one entry per day.
        assertEquals(LocalDate.now().minusDays(45).toString(), Constant.dcList.get(45).getTime());
        footer.performClick();
        waitFor(() -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
        // The click after the last page only toasts and adds nothing.
        assertEquals(46, Constant.dcList.size());
    }

    @Test
    public void loadingPopupShowsOnceAndNotAfterTheReply() throws Exception {
        buyModules("1001");
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        latestPopup().dismiss();
        // focus gained, lost and regained while the server has not answered yet: one popup, which the reply closes
        for (int tile : new int[]{R.id.layout_main_sjgx, R.id.layout_main_sjzx}) {
            home.findViewById(tile).performClick();
            Class<? extends Activity> type = tile == R.id.layout_main_sjgx ? DataRefreshActivity.class : DataCenterActivity.class;
            PopupWindow loading;
            // Inside this block the same popup object must still be the latest after focus is lost
            // and regained, so regaining focus creates no second popup.
            synchronized (server) {
                Activity screen = next(home, type);
                screen.onWindowFocusChanged(true);
                loading = latestPopup();
                screen.onWindowFocusChanged(false);
                screen.onWindowFocusChanged(true);
                assertSame(loading, latestPopup());
            }
            // The reply, once it comes, closes that popup.
            waitFor(() -> !loading.isShowing());
        }
        // the reply before the window's first focus
        home.findViewById(R.id.layout_main_sjgx).performClick();
        // Created, started and resumed but not yet made visible, so window focus can be given only
        // after the first page has loaded.
        ActivityController<DataRefreshActivity> c = Robolectric.buildActivity(DataRefreshActivity.class,
                shadowOf(home).getNextStartedActivity()).create().start().resume();
        // Ten entries are the first page.
        waitFor(() -> Constant.dcList.size() == 10);
        c.visible().windowFocusChanged(true);
        PopupWindow popup = latestPopup();
        // Focus gained after the reply shows no loading popup.
        assertTrue(popup == null || !popup.isShowing());
        home.findViewById(R.id.layout_main_sjzx).performClick();
        DataCenterActivity dc = next(home, DataCenterActivity.class);
        waitFor(() -> text(dc.getWindow().getDecorView(), R.id.txt_web_visitnum).equals(expected(0, 1)[0]));
        dc.onWindowFocusChanged(true);
        // The data centre's focus, given after its figures arrived, adds no new popup either.
        assertSame(popup, latestPopup());
    }

    @Test
    public void siteWithoutVisitsSaysNoData() throws Exception {
        // Site 1002 has no visit records.
        buyModules("1002");
        SecondMainActivity home = home("1002", "huangmei", "654321");
        home.findViewById(R.id.layout_main_sjzx).performClick();
        DataCenterActivity dc = next(home, DataCenterActivity.class);
        // The data centre finishes itself when there is no data.
        waitFor(dc::isFinishing);
        assertEquals("暂时没有数据！", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.layout_main_sjgx).performClick();
        next(home, DataRefreshActivity.class);
        // The data refresh screen toasts a slightly different text, without the exclamation mark.
        waitFor(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
