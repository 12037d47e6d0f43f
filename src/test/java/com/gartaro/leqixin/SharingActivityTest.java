/*
 * Tests the company share list and its detail screen against the test server. It covers paging of
 * the list, the detail's title, time, shared and unshared counts and web page, and marking an item
 * shared after a share target is used. It also covers the share popup before and after the detail
 * loads, the web view's life across pause and destroy, and the refusal of a share the account
 * cannot see. Rows are read through the list adapter, whose first row is a header.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartaro.appsetting.Constant;
import com.gartaro.sharing.WeiBoShare;
import com.gartaro.view.PopupWindowShare;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SharingActivityTest extends AppTest {

    /** Logs in, opens the share list from the home screen and waits for its first page. */
    private static SharingActivity openList(String account) throws Exception {
        SecondMainActivity home = home("1001", account, "123456");
        home.findViewById(R.id.layout_main_xtfx).performClick();
        SharingActivity sharing = next(home, SharingActivity.class);
        // The first page arrives asynchronously, and the list has no adapter until then.
        waitFor(() -> list(sharing).getAdapter() != null);
        return sharing;
    }

    private static ListView list(SharingActivity sharing) {
        return (ListView) sharing.findViewById(R.id.list_sharing_share);
    }

    /** The row the list shows for Constant.shareList index i (its header row comes first). */
    private static View row(SharingActivity sharing, int i) {
        // getView with no recycled view builds a fresh row on each call, so a row fetched after a
        // change shows that change.
        return list(sharing).getAdapter().getView(i + 1, null, list(sharing));
    }

    /** Taps the share button, then a target in the share popup. */
    private static void shareTo(View shareButton, int target) {
        shareButton.performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup instanceof PopupWindowShare && popup.isShowing());
        popup.getContentView().findViewById(target).performClick();
    }

    @Test
    public void listShowsServersSharesAndLoadsSecondPage() throws Exception {
        SharingActivity sharing = openList("zhangsan");
        assertEquals(10, Constant.shareList.size());
        assertEquals("新品发布：智能云办公系统上线", text(row(sharing, 0), R.id.is_txt_tittle));
        assertEquals("全新智能云办公系统正式上线，欢迎转发给您的客户。", text(row(sharing, 0), R.id.is_txt_body));
        assertEquals("已分享", text(row(sharing, 0), R.id.is_txt_state));
        assertEquals("未分享", text(row(sharing, 3), R.id.is_txt_state));
        // the footer (last row) loads the next page
        ListView list = list(sharing);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // The second page brings the total to 12 items, and adding the header and footer rows
        // gives an adapter count of 14.
        waitFor(() -> list.getAdapter().getCount() == 12 + 2);
        assertEquals("公司十周年庆典", text(row(sharing, 11), R.id.is_txt_tittle));
        // Position 2, with the header first, is shareList index 1, whose id is 200.
        list.performItemClick(row(sharing, 1), 2, 2);
        Intent intent = shadowOf(sharing).getNextStartedActivity();
        assertEquals(SharingDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("200", intent.getStringExtra("id"));
    }

    @Test
    public void detailShowsTitleTimeCountsAndPage() throws Exception {
        SharingActivity sharing = openList("lisi");
        list(sharing).performItemClick(row(sharing, 1), 2, 2);
        SharingDetailActivity detail = next(sharing, SharingDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.txt_sharing_detail_tittle).equals("公司荣获年度优秀服务商"));
        assertEquals("2024-06-01 14:00", text(root, R.id.txt_sharing_detail_time));
        // Only one account has shared item 200 so far.
        assertEquals("1人分享", text(root, R.id.txt_sharing_detail_shared));
        // everyone else of the company has not shared it yet
        assertEquals((server.where("users", "companyid", "1001").size() - 1) + "人未分享",
                text(root, R.id.txt_sharing_detail_sharing));
        WebView page = (WebView) detail.findViewById(R.id.webview_sharing_detail_center);
        assertEquals(server.root() + "/share/page?todoid=200", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void qqShareFromListMarksItemSharedAtServerAndInList() throws Exception {
        SharingActivity sharing = openList("chenjing");
        assertEquals("未分享", text(row(sharing, 3), R.id.is_txt_state));
        shareTo(row(sharing, 3).findViewById(R.id.is_img_share), R.id.ps_layout_qqfriend);
        // Sharing completes asynchronously: the status at index 3 turns to 1, which the row then
        // shows as shared.
        waitFor(() -> Constant.shareList.get(3).getStatus() == 1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已分享", text(row(sharing, 3), R.id.is_txt_state));
        assertTrue(server.first("shares", "todoid", "198").getAsJsonArray("sharedby").contains(new JsonPrimitive("4")));
    }

    @Test
    public void detailShareTargetsBeforeAndAfterLoadAndWebViewLife() throws Exception {
        login("1001", "zhaoliu", "123456");
        ActivityController<SharingDetailActivity> controller = Robolectric.buildActivity(SharingDetailActivity.class,
                new Intent(app(), SharingDetailActivity.class).putExtra("id", "199")).create().start().resume();
        SharingDetailActivity detail = controller.get();
        View share = detail.findViewById(R.id.txt_sharing_detail_share);
        // tapped before the detail has come (the looper has not run: no picture yet): the popup still opens
        shareTo(share, R.id.ps_layout_qqkongjian);
        controller.visible();
        waitFor(() -> text(share.getRootView(), R.id.txt_sharing_detail_tittle).equals("端午节放假通知"));
        shareTo(share, R.id.ps_layout_weixinfriend);
        // The weixinfriend target only shows this toast here and starts no screen.
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
        shareTo(share, R.id.ps_layout_sinaweibo);
        Intent weibo = shadowOf(detail).getNextStartedActivity();
        assertEquals(WeiBoShare.class.getName(), weibo.getComponent().getClassName());
        assertEquals("a", weibo.getStringExtra("type"));
        assertEquals("端午节放假通知", weibo.getStringExtra("shareTitle"));
        assertEquals(server.root() + "/share/page?todoid=199", weibo.getStringExtra("url"));
        // leaving for a share target keeps the page; closing the screen ends it
        WebView page = (WebView) detail.findViewById(R.id.webview_sharing_detail_center);
        controller.pause().stop();
        // Pause and stop keep the web view, and only destroy, after a restart cycle, must destroy
        // it.
        assertFalse(shadowOf(page).wasDestroyCalled());
        controller.restart().resume().pause().stop().destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void detailOfAnotherCompanysShareClosesWithToast() throws Exception {
        login("1001", "anna", "123456");
        SharingDetailActivity detail = Robolectric.buildActivity(SharingDetailActivity.class,
                new Intent(app(), SharingDetailActivity.class).putExtra("id", "301")).setup().get();
        // Loading share 301 for this account ends with the error toast and the screen finishing.
        waitFor(detail::isFinishing);
        assertEquals("网络异常，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
