/*
 * Tests the screens reached from the Mine tab: the grade screen with experience records, the
 * worker's QR code, evaluations filtered by score with the image viewer link, the about screen's
 * update download and its cancel, feedback, and the static pages. screen gathers the text that
 * texts collects from an activity's window, and waitForText waits for a string to appear in it.
 * Several checks reuse MineJobTest.next to read the started screen and MineJobTest.backend to read
 * or change server state. The about test repoints the seeded app_url, so it also runs a second
 * local HTTP server of its own.
 */
package com.zenvetra.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.sun.net.httpserver.HttpServer;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

/** Jobs 29 to 34: grade, my QR, evaluations, about, feedback and the static pages. */
public class MyPagesJobTest extends AppTestBase {
    /**
     * Relies on texts from the base class; the string form of its result is searched with
     * contains.
     */
    private String screen(CommonActivity activity) {
        return texts(activity.getWindow().getDecorView()).toString();
    }

    private void waitForText(CommonActivity activity, String text) {
        waitFor(text, () -> screen(activity).contains(text));
    }

    @Test
    public void gradeWithExperienceRecordsAndRules() {
        logIn();
        // TYPE_MY_GRADE shows the same header and grade icons as the Mine tab.
        CommonActivity grade = launchCommon(CommonActivity.TYPE_MY_GRADE, null);
        waitFor("worker", () -> text(grade, R.id.head_grade_name_tv).equals("J001-张三"));
        assertEquals("85", text(grade, R.id.fg_grade_jifen_tv));
        assertEquals(View.VISIBLE, grade.findViewById(R.id.fg_grade_02_iv).getVisibility());
        assertEquals(View.GONE, grade.findViewById(R.id.fg_grade_03_iv).getVisibility());
        waitForText(grade, "超时上门");
        String rows = screen(grade);
        // The late-visit record must come before the install record, and a deduction of 2 must
        // appear.
        assertTrue(rows, rows.indexOf("超时上门") < rows.indexOf("完成安装订单") && rows.contains("-2"));
        click(grade, R.id.view_action_right_tv);
        // The right action text opens the score rules as a web screen.
        assertEquals("80 积分规则 http://rules.example/wx/#/integralrule", MineJobTest.next(app));
    }

    @Test
    public void myQrDrawsThePayloadAndSaves() throws Exception {
        logIn();
        CommonActivity qr = launchCommon(CommonActivity.TYPE_MY_QR, null);
        ImageView image = qr.findViewById(R.id.fg_my_qr_iv);
        // The code is drawn asynchronously, so the test waits for a bitmap drawable.
        waitFor("QR code", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The pixels are copied out as ARGB ints for ZXing's luminance source.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap is the bare code as drawn; without PURE_BARCODE the finder search misses a
        // few payloads (about one port in 160), and the port is in the payload.
        String payload = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The port is part of the payload, so the payload differs per run.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/files/invite.html?job_number=J001", payload);
        // With the permission granted, the image is saved straight away.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        click(qr, R.id.tv_save);
        waitForToast("已保存到相册");
        // Clears the recorded toasts, so the next wait must see a new save toast.
        ShadowToast.reset();
        shadowOf(app).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        click(qr, R.id.tv_save);
        // Without the permission the screen asks; the test answers through the callback with empty
        // arrays, and the save still completes.
        ShadowActivity.PermissionsRequest asked = shadowOf(qr).getLastRequestedPermission();
        qr.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        waitForToast("已保存到相册");
    }

    @Test
    public void evaluationsByScoreAndImageViewer() {
        logIn();
        // The comment screen and the worker's evaluation screen both list the same first
        // evaluation.
        CommonActivity fromComment = launchCommon(CommonActivity.TYPE_MY_RECOMMEND, null);
        waitForText(fromComment, "师傅安装很仔细，非常满意");
        CommonActivity mine = launchCommon(CommonActivity.TYPE_WORKER_RECOMMEND, null);
        waitForText(mine, "师傅安装很仔细，非常满意");
        // The second score filter shows a different evaluation.
        click(mine, R.id.recommend_radio_button_2);
        waitForText(mine, "地板铺得还行，收尾慢了点");
        click(mine, R.id.recommend_radio_button_3);
        waitForText(mine, "迟到了一个小时");
        // The third filter replaces the list rather than adding to it.
        assertTrue(!screen(mine).contains("地板铺得还行"));
        click(mine, R.id.recommend_radio_button_1);
        waitForText(mine, "SN1008");
        // The photo grid of the first list row.
        GridView images = (GridView) ((ViewGroup) mine.findViewById(R.id.my_recommend_list_view)).getChildAt(0).findViewById(R.id.gridView_img);
        // The photo is clicked only once it is laid out with a height, after the grid has
        // children.
        waitFor("evaluation photo on screen", () -> images.getChildCount() > 0
                && images.getChildAt(0).findViewById(R.id.my_recommend_img).getHeight() > 0);
        images.getChildAt(0).findViewById(R.id.my_recommend_img).performClick();
        // Clicking a photo opens the viewer with its title and the photo's URL.
        assertEquals("96 浏览大图 http://127.0.0.1:" + server.getPort() + "/files/service-door.png", MineJobTest.next(app));
    }

    @Test
    public void aboutChecksVersionAndInstallsUpdate() throws Exception {
        logIn();
        // Shared storage is reported mounted for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CommonActivity about = launchCommon(CommonActivity.TYPE_ABOUT_US, null);
        assertEquals("1.0", text(about, R.id.about_us_version_tv));
        click(about, R.id.about_us_check_btn);
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the update dialog shows a toast and downloads nothing.
        waitForToast("您取消了更新！");
        // Forgets the earlier dialog, so the next wait sees only a new one.
        ShadowDialog.reset();
        click(about, R.id.about_us_check_btn);
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued for the read below.
        waitFor("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Downloaded into the app's own cache, not onto the mounted shared storage.
        assertEquals(app.getCacheDir(), new File(install.getData().getPath()).getParentFile());
        // The downloaded file holds the body served for the seeded update URL.
        assertTrue(new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8").startsWith("staff app update package 1.1"));
        assertTrue(about.isFinishing());

        // "取消下载" while the package is on its way stops the download: no installer starts.
        CountDownLatch cancelled = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            try {
                cancelled.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // A length of 3 matches the three bytes written.
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write("apk".getBytes());
            ex.close();
        });
        slow.start();
        ((JSONObject) MineJobTest.backend(server, "seed")).getJSONObject("version").put("app_url", "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.apk");
        CommonActivity again = launchCommon(CommonActivity.TYPE_ABOUT_US, null);
        click(again, R.id.about_us_check_btn);
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress dialog appears once the download starts.
        waitFor("download", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the work posted by the cancel run before the server is released.
        shadowOf(Looper.getMainLooper()).idle();
        // Releases the handler so its thread ends; the cancelled download must still not lead to
        // an installer.
        cancelled.countDown();
        waitFor("download stopped", again::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Stops at once, without waiting for open exchanges.
        slow.stop(0);
    }

    @Test
    public void feedbackChecksAndIsStored() throws Exception {
        logIn();
        CommonActivity feedback = launchCommon(CommonActivity.TYPE_FEEDBACK, null);
        click(feedback, R.id.view_foot_btn);
        waitForToast("请输入反馈内容");
        type(feedback, R.id.feedback_content, "派单太晚");
        click(feedback, R.id.view_foot_btn);
        waitForToast("请输入反馈类型");
        type(feedback, R.id.feedback_type, "派单");
        click(feedback, R.id.view_foot_btn);
        waitForToast("请输入联系方式");
        type(feedback, R.id.feedback_contact_info, MOBILE);
        click(feedback, R.id.view_foot_btn);
        waitForToast("发表成功！");
        assertTrue(feedback.isFinishing());
        // Reads the stored feedback entries back through reflection.
        JSONArray stored = (JSONArray) MineJobTest.backend(server, "feedback");
        assertEquals("派单太晚", stored.getJSONObject(0).getString("content"));
        assertEquals("派单", stored.getJSONObject(0).getString("type"));
    }

    @Test
    public void staticPagesOpen() {
        logIn();
        // Pairs of a screen type and its expected title; two of the titles are each shared by two
        // types.
        Object[][] pages = {{CommonActivity.TYPE_TREATY, "示例公司服务协议"}, {CommonActivity.TYPE_MY_CERTIFICATE, "在线证书"},
                {CommonActivity.TYPE_AMOUNT_REGULATION, "积分规则"}, {CommonActivity.TYPE_AMOUNT_REGULATION_PERSONAL, "积分规则"},
                {CommonActivity.TYPE_ESTIMATE_REGULATION, "评价规则"}, {CommonActivity.TYPE_SERVICE_TREATY, "示例公司服务协议"}};
        for (Object[] page : pages) {
            CommonActivity screen = launchCommon((int) page[0], null);
            assertEquals(page[1], text(screen, R.id.view_action_title_tv));
        }
        // The certificate screen fills in the name, number and work age from the worker profile.
        CommonActivity certificate = launchCommon(CommonActivity.TYPE_MY_CERTIFICATE, null);
        assertEquals("张三 J001 5", text(certificate, R.id.tv_username) + " " + text(certificate, R.id.tv_number)
                + " " + text(certificate, R.id.tv_work_age));
    }
}
