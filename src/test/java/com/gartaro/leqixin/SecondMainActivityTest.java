/*
 * Checks the home screen against the test server: the figures it shows for a company's inquiries,
 * the explanation popup, the two-step back exit, a tile that opens its screen only after the
 * company has bought modules, and the update download that ends by starting the package installer.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.gartaro.view.PopupWindowAppupdate1;
import com.gartaro.view.PopupWindowAppupdate2;
import com.gartaro.view.PopupWindowCharge;
import com.gartaro.view.PopupWindowJieShi;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SecondMainActivityTest extends AppTest {

    @Test
    public void homeShowsServersInquiryFiguresExplainsTilesAndExitsOnSecondBack() throws Exception {
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        int all = 0, mine = 0;
        for (JsonElement e : server.where("inquiries", "companyid", "1001")) {
            all++;
            // Counts the inquiries assigned to worker "1", and the second figure is their share:
            // for example, 3 of 8 gives 37.5, which Math.round turns into 38%.
            mine += e.getAsJsonObject().get("workerid").getAsString().equals("1") ? 1 : 0;
        }
        View root = home.getWindow().getDecorView();
        assertEquals("" + all, text(root, R.id.txt_zxps));
        assertEquals(Math.round(mine * 100f / all) + "%", text(root, R.id.txt_zjdl));

        home.findViewById(R.id.layout_7tfwl).performClick();
        assertTrue(latestPopup() instanceof PopupWindowJieShi && latestPopup().isShowing());

        // The first back press only warns with a toast and keeps the screen open; the second press
        // finishes it.
        home.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void gatedTileOpensItsScreenOnlyWhenPurchased() throws Exception {
        // Company 1001 buys the modules before login and company 1002 does not, so the same tap
        // opens the screen for one and the charge popup for the other.
        buyModules("1001");
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        home.findViewById(R.id.layout_main_wdxp).performClick();
        assertEquals(ConsultCountActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        SecondMainActivity other = home("1002", "huangmei", "654321");
        other.findViewById(R.id.layout_main_wdxp).performClick();
        assertTrue(latestPopup() instanceof PopupWindowCharge && latestPopup().isShowing());
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void updateOfferedByServerDownloadsTo100AndOpensTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        assertEquals("1.1", com.gartaro.appsetting.Constant.appUpdateInfo.getVersion());
        // The popup showing after login is the offer for server version 1.1, and confirming it
        // replaces the offer with the download popup.
        latestPopup().getContentView().findViewById(R.id.txt_appupdate_confirm).performClick();
        PopupWindow download = latestPopup();
        assertTrue(download instanceof PopupWindowAppupdate2);
        // The download popup closes when it is done, and its bar and text must then read 100.
        waitFor(() -> !download.isShowing());
        assertEquals(100, ((ProgressBar) download.getContentView().findViewById(R.id.progressbar_update)).getProgress());
        assertEquals("100", text(download.getContentView(), R.id.txt_update_progress));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent must point at the whole downloaded file, 262144 bytes long.
        assertEquals(262144, new java.io.File(install.getData().getPath()).length());
    }
}
