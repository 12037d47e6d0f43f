/*
 * Drives the profile screen end to end: each test logs in, opens the profile from the home
 * screen's head image, and edits one field through its popup, dialog or picture requests. It then
 * checks that the new value reached the test server's user record, the in-memory Constant.userInfo
 * and the User table of the local database. The tests change a server record that later tests also
 * read, so restoreUser writes the saved values back and drops the uploaded image after every test.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gartaro.appsetting.Constant;
import com.gartaro.run.MediaProvider;
import com.gartaro.util.Helper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class PersonInfoActivityTest extends AppTest {

    /** zhaoliu's record at the server, put back after each test. */
    private final JsonObject user = server.first("users", "username", "zhaoliu");
    /**
     * The copy is taken when JUnit builds the test instance, before any step runs, so it keeps the
     * values that user has before the test changes it in place.
     */
    private final JsonObject saved = user.deepCopy();

    @After
    public void restoreUser() {
        // Writes back into the same object instead of replacing it, because the tests observe
        // server-side changes through this very object.
        for (String key : saved.keySet()) {
            user.add(key, saved.get(key));
        }
        // The picture upload stores its bytes under this path; removing it makes the next upload
        // test wait for a fresh file instead of passing on a leftover one.
        server.files.remove("/upload/head_6.jpg");
    }

    /** Logs zhaoliu in and opens the profile from the home screen's head image. */
    private static PersonInfoActivity openProfile(SecondMainActivity[] home) throws Exception {
        // The array is an out-parameter, so a caller that needs the home screen afterwards, such
        // as the head-image test, reads it from element 0.
        home[0] = home("1001", "zhaoliu", "123456");
        home[0].findViewById(R.id.layout_user_icon).performClick();
        PersonInfoActivity pi = next(home[0], PersonInfoActivity.class);
        // Each call takes one queued request, so the loop empties the queue; later calls then
        // return only requests that the profile starts itself.
        while (shadowOf(pi).getNextStartedActivityForResult() != null) {
            // forget the screens started so far: only the profile's own requests follow
        }
        return pi;
    }

    private static String userColumn(String column) {
        try (SQLiteDatabase db = app().openOrCreateDatabase(Helper.DATABASENAME, 0, null);
                Cursor c = db.rawQuery("SELECT " + column + " FROM User", null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void editedEmailIsHeldByServerTableAndMemory() throws Exception {
        PersonInfoActivity pi = openProfile(new SecondMainActivity[1]);
        pi.findViewById(R.id.layout_pi_email).performClick();
        View input = latestPopup().getContentView();
        EditText edit = input.findViewById(R.id.et_input_content);
        assertEquals("zhaoliu@example.com", edit.getText().toString());
        edit.setText("zl@example.org");
        input.findViewById(R.id.txt_input_confirm).performClick();
        // The screen text changes as soon as confirm is tapped, while the toast and the stored
        // copies arrive later, hence the wait before checking them.
        assertEquals("zl@example.org", text(pi.getWindow().getDecorView(), R.id.txt_pi_email));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("zl@example.org", user.get("email").getAsString());
        assertEquals("zl@example.org", Constant.userInfo.getEmail());
        assertEquals("zl@example.org", userColumn("email"));
    }

    @Test
    public void sexAndBirthdayAreStoredAndComeBackWithANewLogin() throws Exception {
        PersonInfoActivity pi = openProfile(new SecondMainActivity[1]);
        pi.findViewById(R.id.layout_pi_sex).performClick();
        latestPopup().getContentView().findViewById(R.id.txt_girl).performClick();
        waitFor(() -> "0".equals(user.get("sex").getAsString()));

        pi.findViewById(R.id.layout_pi_birthday).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View year = dialog.findViewById(R.id.year);
        // a tap on the lower half of a wheel turns it one step on
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1000, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 1000, 0));
        dialog.findViewById(R.id.txt_alertdialog_pos).performClick();
        // The field shows the new date as soon as the dialog is confirmed; the server stores it
        // under the key brithday.
        assertEquals("1986-12-24", text(pi.getWindow().getDecorView(), R.id.txt_pi_birthday));
        waitFor(() -> "1986-12-24".equals(user.get("brithday").getAsString()));
        assertEquals("0", userColumn("sex"));

        // A fresh login and profile screen must show the stored values, with sex "0" shown as 女.
        View again = openProfile(new SecondMainActivity[1]).getWindow().getDecorView();
        assertEquals("女", text(again, R.id.txt_pi_sex));
        assertEquals("1986-12-24", text(again, R.id.txt_pi_birthday));
    }

    @Test
    public void pickedImageIsUploadedServedAndShownOnHome() throws Exception {
        SecondMainActivity[] home = new SecondMainActivity[1];
        PersonInfoActivity pi = openProfile(home);
        pi.findViewById(R.id.layout_pi_logo).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        IntentForResult gallery = shadowOf(pi).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(pi).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(pi).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop returns a 37x37 bitmap in the data extra, and that width is the marker checked
        // later at the server and on the home icon.
        shadowOf(pi).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(37, 37, Bitmap.Config.ARGB_8888)));

        // The upload is asynchronous: first wait for the file at the server, then for the progress
        // popup to close.
        waitFor(() -> server.files.containsKey("/upload/head_6.jpg"));
        waitFor(() -> !latestPopup().isShowing());
        String url = server.root() + "/upload/head_6.jpg";
        assertEquals(url, user.get("headimg").getAsString());
        assertEquals(url, Constant.userInfo.getHeadimg());
        assertEquals(url, userColumn("headimg"));
        // Fetches the stored file over HTTP; a decoded width of 37 shows that the uploaded bytes
        // are the cropped image.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(37, BitmapFactory.decodeStream(in).getWidth());
        }
        assertEquals("头像上传成功！", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        ImageView icon = home[0].findViewById(R.id.user_icon);
        assertEquals(37, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // the next user, who has no head image, gets the logo, not zhaoliu's picture
        ImageView other = home("1001", "lisi", "123456").findViewById(R.id.user_icon);
        // getCreatedFromResId shows that the drawable came from the ic_logo resource and not from
        // a bitmap left by the previous account.
        assertEquals(R.mipmap.ic_logo, shadowOf(other.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelledCameraCropsNothingAndTakenPhotoIsCropped() throws Exception {
        // Storage is mounted and a media provider registered so that the camera request can be
        // given an output Uri.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        PersonInfoActivity pi = openProfile(new SecondMainActivity[1]);
        // Cancelling first and then succeeding on the same screen shows that a cancelled capture
        // leaves no crop request and does not block the next attempt.
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            pi.findViewById(R.id.layout_pi_logo).performClick();
            latestPopup().getContentView().findViewById(R.id.btn_take_photo).performClick();
            IntentForResult camera = shadowOf(pi).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            shadowOf(pi).receiveResult(camera.intent, result, null);
            IntentForResult crop = shadowOf(pi).getNextStartedActivityForResult();
            if (result == Activity.RESULT_CANCELED) {
                assertNull(crop);
            } else {
                // The crop must work on the file the camera was told to write, so its data Uri
                // equals the camera's EXTRA_OUTPUT.
                assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
            }
        }
    }
}
