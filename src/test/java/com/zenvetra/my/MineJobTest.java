/*
 * Tests the Mine tab of MainActivity: the worker header, income and sign-in, the rows that open
 * other screens, and the dialogs for the phone line, cache clearing and logout. It also tests the
 * avatar flow from the album and the camera through crop and upload, and the grade icon bands.
 * openMine logs in, sets up MainActivity and switches to the tab, keeping its ActivityController
 * so a test can pause and resume it. next turns the next started activity into one string, confirm
 * presses an AlertDialog's positive button and drains the main looper, and backend reaches server
 * state by reflection; next and backend are package-visible for reuse by MyPagesJobTest.
 */
package com.zenvetra.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alreza.lib.utils.SharedPreferencesHelper;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.MainActivity;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.model.TokenModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/** Jobs 27 (the Mine tab) and 28 (avatar), and the grade bands of the Mine header. */
public class MineJobTest extends AppTestBase {
    /**
     * Set by openMine, so a test can drive the activity's lifecycle later.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity openMine() {
        logIn();
        // setup takes the activity through create, start and resume before the tab is switched.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = controller.get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The header name is filled in later, so the test waits for non-empty text.
        waitFor("worker header", () -> text(main, R.id.my_work_head_name_tv).length() > 0);
        return main;
    }

    /** The type, title and url of the next screen the app started. */
    static String next(android.app.Application app) {
        // Takes the next started activity off the queue, so each call reads a newer one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Bundle args = intent.getBundleExtra(CommonActivity.FG_ARGUMENTS);
        // A screen with FG_TYPE gives its type code; any other intent, such as a dial, gives its
        // action and data joined by a space.
        String type = intent.hasExtra(CommonActivity.FG_TYPE) ? "" + intent.getIntExtra(CommonActivity.FG_TYPE, 0) : intent.getAction() + " " + intent.getData();
        // For example, a web screen gives "80", its title and its URL, while the logout target,
        // with no arguments bundle, gives only its type, "2".
        return args == null ? type : type + " " + args.getString("key_title") + " " + args.getString("key_url");
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper by the click before the test reads its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A field of the backend stand-in's state. */
    static Object backend(Object server, String field) throws Exception {
        // Goes through private fields by reflection, so renaming the server's backend field, or
        // the requested one, breaks every caller with NoSuchFieldException.
        Field f = server.getClass().getDeclaredField("backend");
        f.setAccessible(true);
        Object backend = f.get(server);
        f = backend.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(backend);
    }

    @Test
    public void headerSignInIncomeAndRows() {
        MainActivity main = openMine();
        assertEquals("J001-张三", text(main, R.id.my_work_head_name_tv));
        assertEquals("平台工龄      5年", text(main, R.id.my_work_head_age_tv));
        assertEquals("升级分数      85分", text(main, R.id.my_work_head_grade_tv));
        // The progress bar's max is 3 for this worker.
        assertEquals(3, ((ProgressBar) main.findViewById(R.id.my_work_head_progress_tv)).getMax());
        // The second grade icon is shown and the third hidden, so two icons are lit, following the
        // band rule checked in gradeBandsOfTheHeader.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fg_grade_02_iv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fg_grade_03_iv).getVisibility());
        assertEquals(MOBILE, text(main, R.id.mine_mobile_tv));
        // Of the two function blocks, only the work block is shown for this worker.
        assertEquals(View.GONE, main.findViewById(R.id.my_function_personal_layout_ll).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_function_work_layout_ll).getVisibility());
        // Income fills in after the header does, so the test waits for it.
        waitFor("income", () -> text(main, R.id.month_income).equals("￥ 750.00"));
        assertEquals("￥ 300.00", text(main, R.id.day_income));
        // The sign-in run starts at 2 days; signing in moves it to 3 and relabels the button.
        waitFor("sign status", () -> text(main, R.id.mine_sign_1_tv).equals("已连续签到2天"));
        click(main, R.id.mine_sign_tv);
        waitForToast("签到成功");
        waitFor("signed", () -> text(main, R.id.mine_sign_1_tv).equals("已连续签到3天"));
        assertEquals("已签到", text(main, R.id.mine_sign_tv));

        String base = "http://127.0.0.1:" + server.getPort();
        click(main, R.id.mine_work_oneline_exa_ll);
        assertEquals("80 在线考核 " + base + "/files/exam.html", next(app));
        click(main, R.id.mine_work_my_cert_ll);
        // The certificate URL ends with the current token id, so it changes with each login.
        assertEquals("80 我的证书 http://mobile-web.example/wx/#/certificate/" + TokenModel.getTokenId(), next(app));
        click(main, R.id.mine_share_layout);
        assertEquals("80 邀请好友 http://mobile-web.example/wx/#/invitation", next(app));
        // Pairs of a row id and the screen type code that row should start; only the first token
        // of next is compared.
        int[][] rows = {{R.id.mine_address_layout, 49}, {R.id.feed_back_layout, 33}, {R.id.mine_modify_pwd_layout, 18},
                {R.id.mine_more_layout, 19}, {R.id.mine_work_level_ll, 21}, {R.id.mine_work_my_qr_ll, 23}, {R.id.mine_work_evaluate, 35}};
        for (int[] row : rows) {
            click(main, row[0]);
            assertEquals(String.valueOf(row[1]), next(app).split(" ")[0]);
        }

        click(main, R.id.mine_service_layout);
        // The phone row asks first, and confirming starts a dial intent with the number.
        confirm();
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", next(app));
        // Clearing data also asks first; afterwards the size label reads 0kb.
        click(main, R.id.mine_clear_data_layout);
        confirm();
        assertEquals("0kb", text(main, R.id.clear_data));

        click(main, R.id.mine_logout_btn);
        confirm();
        waitForToast("退出登录");
        // Logout leaves the access token empty or null, starts a screen by type alone and finishes
        // the main activity.
        assertTrue(TextUtils.isEmpty(TokenModel.getAccessToken()));
        assertEquals("2", next(app));
        assertTrue(main.isFinishing());
    }

    @Test
    public void avatarFromCameraCroppedAndUploaded() throws Exception {
        MainActivity main = openMine();
        // The album's pick without a picture is refused.
        click(main, R.id.mine_head_big_img);
        // Chooses the album entry in the avatar dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.openphoto).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An OK result with no data intent carries no picture, which yields the failure toast.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        waitForToast("图片获取失败!");

        // External storage is reported mounted before the camera entry is tried.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(main, R.id.mine_head_big_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.opencamera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // The camera intent names its output file through EXTRA_OUTPUT; the test writes an 8x8
        // JPEG there, as a camera would, before returning OK.
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera result leads to a crop request for that photo.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns OK with an empty intent, and the screen then reports success and
        // uploads.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitForToast("裁剪成功");
        String url = "http://127.0.0.1:" + server.getPort() + "/files/1-uploadImg.jpg";
        // The uploaded avatar's URL is stored under icon_url once the upload reply arrives.
        waitFor("avatar stored", () -> url.equals(SharedPreferencesHelper.getInstance(app).getString("icon_url")));
        ImageView avatar = main.findViewById(R.id.mine_head_big_img);
        ImageView small = main.findViewById(R.id.mine_head_img);
        waitFor("cropped avatar shown", () -> avatar.getDrawable() != null);
        // A resume loads both avatars from the stored URL, which the stand-in serves.
        avatar.setImageDrawable(null);
        small.setImageDrawable(null);
        // Pausing and then resuming runs the resume path, which must reload both image views after
        // they were emptied.
        controller.pause().resume();
        waitFor("avatar shown after a resume", () -> avatar.getDrawable() != null && small.getDrawable() != null);
        // The server's first account must carry the same URL in its icon field and in its worker's
        // avatar field.
        JSONObject account = ((JSONArray) backend(server, "accounts")).getJSONObject(0);
        assertEquals(url, account.getString("icon_url"));
        assertEquals(url, account.getJSONObject("worker").getString("gravatar_img_url"));
    }

    /** Grades 1-20 give one to five icons of their band of five; others give none. */
    @Test
    public void gradeBandsOfTheHeader() {
        MainActivity main = openMine();
        // The Mine fragment sits in the tab host's content container.
        FragmentMine mine = (FragmentMine) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // Each case gives the working_grade sent, the number of icons expected and the drawable
        // expected on them. For example, 13 is third in the 11 to 15 band, so three
        // icon_grade_huangguan icons show, and 19 is fourth in the 16 to 20 band; 0, 21, a
        // non-number and null show none.
        Object[][] cases = {{"1", 1, R.drawable.icon_grade_heart}, {"5", 5, R.drawable.icon_grade_heart},
                {"6", 1, R.drawable.icon_grade_zuanshi}, {"13", 3, R.drawable.icon_grade_huangguan},
                {"19", 4, R.drawable.icon_grade_jinguan}, {"20", 5, R.drawable.icon_grade_jinguan},
                {"0", 0, 0}, {"21", 0, 0}, {"x", 0, 0}, {null, 0, 0}};
        int[] icons = {R.id.fg_grade_01_iv, R.id.fg_grade_02_iv, R.id.fg_grade_03_iv, R.id.fg_grade_04_iv, R.id.fg_grade_05_iv};
        for (Object[] c : cases) {
            JSONObject worker = new JSONObject().fluentPut("worker_name", "张三").fluentPut("worker_experiences", "85")
                    .fluentPut("option", 3).fluentPut("working_grade", c[0]);
            // Feeds a WorkerDetail reply straight into the fragment's success callback, so each
            // grade is applied at once without a network round trip.
            mine.onSuccess(InterfaceConstant.WorkerDetail, new JSONObject().fluentPut("result_code", "0000")
                    .fluentPut("result_data", worker).toJSONString());
            for (int i = 0; i < icons.length; i++) {
                ImageView icon = main.findViewById(icons[i]);
                // Icons 0 up to the expected count minus one must be visible, and the rest must
                // not.
                boolean shown = i < (int) c[1];
                assertEquals("grade " + c[0] + " icon " + i, shown, icon.getVisibility() == View.VISIBLE);
                if (shown) {
                    // Compares the resource that the icon's drawable was created from.
                    assertEquals("grade " + c[0], (int) c[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
                }
            }
        }
    }
}
