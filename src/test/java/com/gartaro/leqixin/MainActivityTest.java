/*
 * Tests the drawer home screen: header text, chart pages and their page dots, the new-guest badge
 * and grab popup raised by a broadcast, and how a chart redraws when given new values. main() logs
 * in, drops the home intent and builds MainActivity from an explicit intent; drawn() reads which
 * resource an ImageView's drawable came from. The badge test changes shared Constant fields and
 * the network state, restoring only the network before it goes on.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.gartaro.appsetting.Constant;
import com.gartaro.view.LineGraphicView;
import com.gartaro.view.PopupWindowQD;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivityTest extends AppTest {

    /** The drawer home of zhangsan, started by an explicit intent after login (nothing in the app starts it). */
    static MainActivity main() throws Exception {
        Activity login = login("1001", "zhangsan", "123456");
        shadowOf(login).getNextStartedActivity();   // home: not opened here
        return Robolectric.buildActivity(MainActivity.class, new Intent(login, MainActivity.class)).setup().get();
    }

    static int drawn(MainActivity main, int id) {
        // Under Robolectric the drawable's shadow records the resource id it was created from.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void drawerHeaderChartsButtonsAndBadges() throws Exception {
        MainActivity main = main();
        View root = main.getWindow().getDecorView();
        assertEquals("张三", text(root, R.id.txt_mainheader_truename));
        assertEquals("销售部 - 销售经理", text(root, R.id.txt_mainheader_job));
        // The home pager holds three chart pages.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager_mian)).getAdapter().getCount());

        Constant.num_guest = 2;
        Constant.from = "www.example.com/main";
        // The badge count and source are set in Constant before the broadcast, limited to the
        // app's package; idling the main looper delivers it.
        main.sendBroadcast(new Intent("MAIN_UPDATE").setPackage(main.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tslayout_content_main_fkzx).getVisibility());
        assertEquals("2", text(root, R.id.tstxt_content_main_fkzx));
        // The broadcast also shows the grab popup.
        assertTrue(latestPopup() instanceof PopupWindowQD && latestPopup().isShowing());
        // grabbing while offline: a toast, and the loading popup goes again
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(cm);
        // The current network info is kept so it can be restored after the offline step.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        net.setActiveNetworkInfo(null);
        latestPopup().getContentView().findViewById(R.id.txt_qd_grab).performClick();
        assertEquals("网络连接异常!", ShadowToast.getTextOfLatestToast());
        assertFalse(latestPopup().isShowing());
        // Restored so the tile and setting clicks below run online.
        net.setActiveNetworkInfo(online);

        main.findViewById(R.id.layout_content_main_fkzx).performClick();
        // Opening the inquiry list resets the badge count to 0.
        assertEquals(0, Constant.num_guest);
        assertEquals(ConsultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.layout_nav_header_main_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rebuiltChartsLightOnlyTheFirstDot() throws Exception {
        MainActivity main = main();
        ((ViewPager) main.findViewById(R.id.viewpager_mian)).setCurrentItem(1);
        // Page 1 lights the second dot.
        assertEquals(R.mipmap.home_huangse_yuan, drawn(main, R.id.img_cmain_bootom_circle2));
        // Message 36 rebuilds the charts; after idling, only the first dot is lit again and the
        // second is back to white.
        main.handler.sendEmptyMessage(36);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.home_huangse_yuan, drawn(main, R.id.img_cmain_bootom_circle1));
        assertEquals(R.mipmap.home_baise_yuan, drawn(main, R.id.img_cmain_bootom_circle2));
    }

    /** The first chart, drawn with the server's week, then given three values of 0: three points across it, no fill above them. */
    @Test
    public void chartGivenNewValuesDrawsOnlyThem() throws Exception {
        MainActivity main = main();
        // Waits until the 7-day text no longer shows the zero figure, which means the server's
        // week has been drawn.
        waitFor(() -> !text(main.getWindow().getDecorView(), R.id.cmv1_txt).equals("7天访问量：0.0"));
        LineGraphicView chart = (LineGraphicView) main.findViewById(R.id.cmv1_lgv);
        // Drawn once with the server's data, then given three zeros, then drawn again on a fresh
        // canvas so only the second draw is recorded.
        chart.draw(new Canvas());
        chart.setData(new ArrayList<>(Arrays.asList(0.0, 0.0, 0.0)), 0);
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        for (int i = 0; i < 3; i++) {
            // Three points spread over the full width: for a width of 100 the centres are at 0, 50
            // and 100; the integer division comes before the multiply.
            assertEquals(chart.getWidth() / 2 * i, drawn.getDrawnCircle(i).centerX, 0);
        }
        RectF fill = new RectF();
        // Any path drawn with a shader paint is taken as the fill; if there are several, the last
        // one's bounds are kept.
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
            if (drawn.getDrawnPathPaint(i).getShader() != null) {
                drawn.getDrawnPath(i).computeBounds(fill, true);
            }
        }
        // The fill's top equals the first point's height, so nothing is filled above the points.
        assertEquals(drawn.getDrawnCircle(0).centerY, fill.top, 0);
    }
}
