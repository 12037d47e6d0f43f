/*
 * Tests the site overview screen, the web page screen it opens, sharing the card page, and the
 * dialogs shown when the device is offline. Pages are reached from home tiles or built directly
 * from intents; a failed or empty site entry sends its row to the contact-us screen. noNetwork()
 * switches the app's connectivity to no network for the rest of that test, so it is called only
 * after the login it needs.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.gartaro.appsetting.Constant;
import com.gartaro.sharing.WeiBoShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class MyWebsiteActivityTest extends AppTest {

    private static void noNetwork() {
        // Null active network info leaves the app with no connection until the test ends.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void eachSiteRowOpensItsPageOrContactUs() throws Exception {
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        home.findViewById(R.id.layout_main_myweb).performClick();
        MyWebsiteActivity sites = next(home, MyWebsiteActivity.class);
        View root = sites.getWindow().getDecorView();
        // Waits for the PC site address, which comes from the server.
        waitFor(() -> text(root, R.id.txt_mypczhan).equals("www.example.com"));
        // A site the company lacks shows a placeholder text.
        assertEquals("暂无", text(root, R.id.txt_myb2b));
        assertEquals("示例科技服务号", text(root, R.id.txt_mygongzhonghao));
        sites.findViewById(R.id.layout_myb2b).performClick();
        // The row of a missing site opens the contact-us screen.
        next(sites, LinkUsActivity.class);
        sites.findViewById(R.id.layout_myshoujizhan).performClick();
        MyWebActivity page = next(sites, MyWebActivity.class);
        assertEquals("手机站", text(page.getWindow().getDecorView(), R.id.txt_web_head));
        // The mobile site row loads its own address in the web view.
        assertEquals("http://m.example.com", shadowOf(page.<android.webkit.WebView>findViewById(R.id.webview_myweb)).getLastLoadedUrl());
    }

    @Test
    public void failedRequestToastsAndRowsOpenContactUs() throws Exception {
        home("1001", "zhangsan", "123456");
        // An unknown company id set after login makes the site request fail.
        Constant.userInfo.setCompanyid("9999");
        MyWebsiteActivity sites = Robolectric.buildActivity(MyWebsiteActivity.class).setup().get();
        waitFor(() -> "网络动荡".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed request a row opens contact-us instead of a page.
        sites.findViewById(R.id.layout_mypczhan).performClick();
        assertEquals(LinkUsActivity.class.getName(),
                shadowOf(sites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardTileOpensCardPageAndSharesIt() throws Exception {
        buyModules("1001");
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        home.findViewById(R.id.layout_main_myinfo).performClick();
        MyWebActivity card = next(home, MyWebActivity.class);
        assertEquals("我的名片", text(card.getWindow().getDecorView(), R.id.txt_web_head));
        // The card page is served by the fake server with the worker's id 1.
        String url = server.root() + "/busycard.php?id=1";
        assertEquals(url, shadowOf(card.<android.webkit.WebView>findViewById(R.id.webview_myweb)).getLastLoadedUrl());
        card.findViewById(R.id.txt_myweb_share).performClick();
        latestPopup().getContentView().findViewById(R.id.ps_layout_sinaweibo).performClick();
        Intent share = shadowOf(card).getNextStartedActivity();
        assertEquals(WeiBoShare.class.getName(), share.getComponent().getClassName());
        // The share intent carries the same page address and a title built from the worker's name.
        assertEquals(url, share.getStringExtra("url"));
        assertEquals("张三的电子名片", share.getStringExtra("shareTitle"));
    }

    @Test
    public void offlinePagesKeepTheirDialogUntilAButtonCloses() throws Exception {
        buyModules("1001");
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        // Offline before the tile is clicked, so the page opens without a connection.
        noNetwork();
        home.findViewById(R.id.layout_main_myinfo).performClick();
        // The extras keys tittle, url and id are what the detail page reads, spelled as they
        // stand.
        Intent detail = new Intent().putExtra("tittle", "PC站").putExtra("url", "http://www.example.com")
                .putExtra("id", "200");
        // Both pages must open a dialog and stay until it is cancelled.
        dialogUntilCancelled(next(home, MyWebActivity.class));
        dialogUntilCancelled(Robolectric.buildActivity(SharingDetailActivity.class, detail).setup().get());
    }

    private static void dialogUntilCancelled(Activity page) {
        // The latest dialog is taken as the one belonging to the page just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(page.isFinishing());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // Cancelling the dialog finishes the page.
        assertTrue(page.isFinishing());
    }
}
