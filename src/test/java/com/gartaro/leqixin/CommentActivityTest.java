/*
 * Robolectric tests of the comment moderation screens for company 1001, with each test using
 * comment ids of its own. They compare the app's shared Constant lists with the test server's JSON
 * records: the pending list's paging, refreshing, rubbish and delete; the records screen's
 * filters, badges and which rows open detail; passing a comment and replying from detail; errors
 * when a comment has vanished at the server; and a single loading popup across focus changes.
 * Helpers build rows straight from the adapter and answer the latest confirmation dialog.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartaro.appsetting.Constant;
import com.gartaro.entity.Comment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Comments: pending list, moderation, records, detail and reply. Each test acts on comments of its own. */
public class CommentActivityTest extends AppTest {

    /** Logs in, opens the comments from the home screen and waits for the pending list. */
    private static CommentActivity openComments() throws Exception {
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        home.findViewById(R.id.layout_main_qyhd).performClick();
        CommentActivity comments = next(home, CommentActivity.class);
        // The pending list is awaited through popupWindowLoading, which the tests read only after
        // this call.
        comments.onWindowFocusChanged(true);
        waitFor(() -> !comments.popupWindowLoading.isShowing());
        return comments;
    }

    /** The server's record of a comment, or null once deleted. */
    private static JsonObject atServer(String id) {
        return server.first("comments", "id", id);
    }

    private static int pendingAtServer(String companyid) {
        int n = 0;
        for (JsonElement e : server.where("comments", "companyid", companyid)) {
            // State 0 counts as pending; the tests below read 1 after a pass and 2 after rubbish.
            n += e.getAsJsonObject().get("state").getAsInt() == 0 ? 1 : 0;
        }
        return n;
    }

    private static int indexOf(List<Comment> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** Row n of a pull list (its own header is row 0), as the list would draw it. */
    private static View row(ListView list, int n) {
        // Calls getView with no recycled view, so rows off screen can be inspected and clicked
        // without a layout pass.
        return list.getAdapter().getView(n, null, list);
    }

    private static void confirm(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answers only the newest dialog, so each confirm must follow the tap that opened it.
        dialog.findViewById(yes ? cn.pedant.SweetAlert.R.id.confirm_button : cn.pedant.SweetAlert.R.id.cancel_button).performClick();
    }

    /** Taps a button of the pending row of comment id; the app asks first. */
    private static void tapRowButton(CommentActivity comments, String id, int button) {
        ListView list = comments.findViewById(R.id.pulllist_comment_all);
        // Adds 1 because the header is row 0 while Constant.commentList_UNOPERATION starts at 0;
        // for example, the first pending comment is row 1.
        row(list, indexOf(Constant.commentList_UNOPERATION, id) + 1).findViewById(button).performClick();
    }

    private static int badge(View row) {
        // Compares resource ids, namely the id the badge's drawable was created from, not bitmaps.
        return shadowOf(((ImageView) row.findViewById(R.id.records_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pendingListPagesRefreshesAndRubbishAndDeleteLeaveIt() throws Exception {
        CommentActivity comments = openComments();
        ListView list = comments.findViewById(R.id.pulllist_comment_all);
        // A page holds ten comments, and the server has more, so the footer has something to load.
        assertEquals(10, Constant.commentList_UNOPERATION.size());
        assertEquals("王先生", text(row(list, 1), R.id.user_tv));
        // the footer loads the second page
        int pending = pendingAtServer("1001");
        assertTrue(pending > 10);
        // The last adapter row is the footer.
        row(list, list.getAdapter().getCount() - 1).performClick();
        waitFor(() -> Constant.commentList_UNOPERATION.size() == pending);

        tapRowButton(comments, "2015", R.id.comment_rubbish);
        confirm(true);
        waitFor(() -> indexOf(Constant.commentList_UNOPERATION, "2015") < 0);
        // Rubbish keeps the record at the server with state 2 but drops it from the pending list.
        assertEquals(2, atServer("2015").get("state").getAsInt());
        assertEquals(pending - 1, Constant.commentList_UNOPERATION.size());

        // delete asks first: "cancel" keeps the comment
        tapRowButton(comments, "2003", R.id.comment_delete);
        confirm(false);
        // A second tap is needed because the first dialog was cancelled; while this dialog waits,
        // the comment is still present in both places.
        tapRowButton(comments, "2003", R.id.comment_delete);
        assertTrue(atServer("2003") != null && indexOf(Constant.commentList_UNOPERATION, "2003") >= 0);
        confirm(true);
        waitFor(() -> indexOf(Constant.commentList_UNOPERATION, "2003") < 0);
        assertEquals(null, atServer("2003"));

        // the header refreshes: the first page again
        row(list, 0).performClick();
        // Back to ten after the header refresh, even though paging had loaded more.
        waitFor(() -> Constant.commentList_UNOPERATION.size() == 10);
    }

    @Test
    public void recordsFilterShowBadgesAndOnlyPassedOpenDetail() throws Exception {
        CommentActivity comments = openComments();
        comments.findViewById(R.id.txt_comment_record).performClick();
        ActivityController<CommentRecordActivity> controller = Robolectric.buildActivity(
                CommentRecordActivity.class, shadowOf(comments).getNextStartedActivity()).setup();
        CommentRecordActivity records = controller.get();
        ListView list = records.findViewById(R.id.list_comment_record_all);
        waitFor(() -> Constant.commentList_ALL.size() == 10);
        // all: newest first, each with its state's badge
        assertEquals(R.mipmap.bg_daifankui, badge(row(list, 1)));
        assertEquals("杨小姐", text(row(list, 2), R.id.user_tv));
        assertEquals(R.mipmap.bg_tongguo, badge(row(list, 2)));
        assertEquals(R.mipmap.bg_laji, badge(row(list, 4)));

        records.findViewById(R.id.txt_comment_record_rightbtn).performClick();
        latestPopup().getContentView().findViewById(R.id.tongguo_ly).performClick();
        // Waits for the filtered list to fill and for the adapter to hold more than the header and
        // footer.
        waitFor(() -> Constant.commentList_PASS.size() > 0 && list.getAdapter().getCount() > 2);
        for (Comment c : Constant.commentList_PASS) {
            assertEquals(1, atServer(c.getId()).get("state").getAsInt());
        }
        list.performItemClick(row(list, 1), 1, 0);
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(Constant.commentList_PASS.get(0).getId(), detail.getStringExtra("id"));

        records.findViewById(R.id.txt_comment_record_rightbtn).performClick();
        latestPopup().getContentView().findViewById(R.id.laji_ly).performClick();
        waitFor(() -> Constant.commentList_LAJI.size() > 0 && list.getAdapter().getCount() > 2);
        assertEquals(R.mipmap.bg_laji, badge(row(list, 1)));
        list.performItemClick(row(list, 1), 1, 0);
        // A rubbish row shows a dialog instead of starting detail; the null check shows that no
        // activity was started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(records).getNextStartedActivity());

        // closing the records reloads the pending list
        records.findViewById(R.id.img_comment_record_back).performClick();
        // Runs the records screen through to destroy by hand; at that point the pending list is
        // empty and refills afterwards.
        controller.pause().stop().destroy();
        assertTrue(Constant.commentList_UNOPERATION.isEmpty());
        waitFor(() -> Constant.commentList_UNOPERATION.size() == 10);
    }

    @Test
    public void passOffersDetailWhereAReplyIsSentAndKept() throws Exception {
        CommentActivity comments = openComments();
        tapRowButton(comments, "2002", R.id.comment_pass);
        Dialog ask = ShadowDialog.getLatestDialog();
        confirm(true);
        // Once the server answers, a second dialog replaces the first; waiting for a new instance
        // avoids clicking the old one again.
        waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        assertEquals(1, atServer("2002").get("state").getAsInt());
        confirm(true);   // 去看看
        assertEquals(-1, indexOf(Constant.commentList_UNOPERATION, "2002"));
        // Peeks, leaving the intent queued for next, so the same intent can reopen detail later.
        Intent intent = shadowOf(comments).peekNextStartedActivity();
        CommentDetailActivity detail = next(comments, CommentDetailActivity.class);
        View bar = detail.findViewById(R.id.layout_cd_comment_bottom);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.user_tv).equals("李女士"));
        assertEquals(View.VISIBLE, bar.getVisibility());

        ((EditText) detail.findViewById(R.id.txt_comment_detail_edittext)).setText("已安排加急发货");
        detail.findViewById(R.id.btn_comment_detail_send).performClick();
        // After a successful send, the reply bar is hidden and the reply is shown with its prefix.
        waitFor(() -> bar.getVisibility() == View.GONE);
        assertEquals("客服回复：已安排加急发货", text(detail.getWindow().getDecorView(), R.id.comment_content_from));

        // A fresh detail screen from the same intent must load the reply from the server and keep
        // the bar hidden.
        CommentDetailActivity again = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.comment_content_from).equals("客服回复：已安排加急发货"));
        assertEquals(View.GONE, again.findViewById(R.id.layout_cd_comment_bottom).getVisibility());
    }

    @Test
    public void vanishedCommentGivesErrorDialogAndReplyFailureToast() throws Exception {
        CommentActivity comments = openComments();
        // Removes the record only at the server, so the app still lists 2004.
        server.db.getAsJsonArray("comments").remove(atServer("2004"));
        tapRowButton(comments, "2004", R.id.comment_pass);
        Dialog ask = ShadowDialog.getLatestDialog();
        confirm(true);
        waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        assertEquals("未知错误，请退出重新登录！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                cn.pedant.SweetAlert.R.id.title_text));

        // Built directly from an intent that carries only the id, without going through the list.
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent(app(), CommentDetailActivity.class).putExtra("id", "2004")).setup().get();
        ((EditText) detail.findViewById(R.id.txt_comment_detail_edittext)).setText("您好");
        detail.findViewById(R.id.btn_comment_detail_send).performClick();
        waitFor(() -> "回复失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void focusChangesBeforeTheReplyShowOnePopup() throws Exception {
        SecondMainActivity home = home("1001", "zhangsan", "123456");
        home.findViewById(R.id.layout_main_qyhd).performClick();
        CommentActivity comments = next(home, CommentActivity.class);
        comments.onWindowFocusChanged(true);
        PopupWindow first = comments.popupWindowLoading;
        // Losing focus and gaining it again must reuse the same loading popup instead of opening
        // another.
        comments.onWindowFocusChanged(false);
        comments.onWindowFocusChanged(true);
        assertSame(first, comments.popupWindowLoading);
        waitFor(() -> !first.isShowing());
    }
}
