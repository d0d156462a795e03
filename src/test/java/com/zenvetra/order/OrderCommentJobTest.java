/*
 * Logs in and opens the comment screen with a bundle of the service type, job sn, worker, store
 * and order sn. It sets the score and a speed rating, types text and adds a photo through the
 * grid's dialog and a picker result, then submits. It then checks the server's order status and
 * the my-evaluations screen that opens next, including that the uploaded image is served with the
 * written bytes.
 */
package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.zenvetra.api.entity.MyRecommendBean;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Job 23: comment a finished order with a score, four ratings, text and a photo; my evaluations open on that score. */
public class OrderCommentJobTest extends AppTestBase {
    @Test
    public void commentsAndOpensMyEvaluations() throws Exception {
        logIn();
        // Grants camera and storage up front, so adding a photo does not stop at a permission
        // request.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        Bundle args = new Bundle();
        args.putSerializable("service_type", "木门安装");
        args.putSerializable("service_sn", "J001");
        args.putSerializable("service_worker", "张三");
        args.putSerializable("service_store", "黄浦服务网点");
        args.putSerializable("order_sn", "SN1007");
        CommonActivity comment = launchCommon(CommonActivity.TYPE_INDENT_COMMENT, args);
        // The header joins the job sn and the worker with a tab.
        assertEquals("J001\t张三", text(comment, R.id.order_comment_service_sn));

        click(comment, R.id.order_comment_very_good);
        // Clicked after very good, so dissatisfied is the score that is sent.
        click(comment, R.id.order_comment_dissatisfied);
        ((RatingBar) comment.findViewById(R.id.rt_speed)).setRating(4);
        // A rating of 4 is shown with one decimal and the points suffix.
        assertEquals("4.0分", text(comment, R.id.tv_score_speed));
        type(comment, R.id.comment_content, "安装很快，很干净");
        File photo = new File(app.getCacheDir(), "done.jpg");
        // A three-byte file lets the served image be compared byte for byte at the end.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        GridView grid = comment.findViewById(R.id.order_comment_add_photo);
        // Tapping position 0 opens the source dialog; picking its item 1 starts a picker for a
        // result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // The picker answers with the chosen paths under "data_key".
        shadowOf(comment).receiveResult(shadowOf(comment).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putStringArrayListExtra("data_key", chosen));
        click(comment, R.id.view_foot_btn);
        // The screen finishes on a successful submit and then opens my evaluations.
        waitFor("my evaluations", comment::isFinishing);

        JSONObject order = server.order("SN1007");
        // A commented order has status "7" on the server.
        assertEquals("7", order.getString("order_status"));
        CommonActivity mine = launchNext();
        assertEquals(CommonActivity.TYPE_MY_RECOMMEND, mine.getIntent().getIntExtra(CommonActivity.FG_TYPE, 0));
        // It opens on the dissatisfied evaluations, the new one among them.
        assertTrue(((RadioButton) mine.findViewById(R.id.recommend_radio_button_3)).isChecked());
        ListView list = mine.findViewById(R.id.my_recommend_list_view);
        // The dissatisfied tab lists two evaluations: the new one first and SN1012 second.
        waitFor("new evaluation", () -> list.getAdapter().getCount() == 2);
        assertEquals("SN1012", ((MyRecommendBean) list.getAdapter().getItem(1)).order_sn);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).containsAll(Arrays.asList("SN1007", "安装很快，很干净")));
        ArrayList<String> sent = ((MyRecommendBean) list.getAdapter().getItem(0)).evaluate_images;
        // Exactly one image URL is stored with the evaluation, and it must serve the three written
        // bytes.
        assertEquals(1, sent.size());
        assertServed(sent.get(0), new byte[]{1, 2, 3});
    }
}
