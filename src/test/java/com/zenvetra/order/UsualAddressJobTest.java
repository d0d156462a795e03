package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ListView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.zenvetra.api.entity.AddressBean;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 26: the address list from Mine: delete, edit and add (location fix and its marker, map drag
 * and the point sent, a failed reverse geocode as the search SDK answers it, checks).
 */
public class UsualAddressJobTest extends AppTestBase {
    @Test
    public void deletesEditsAndAddsAddresses() {
        logIn();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2397);
        fix.setLongitude(121.4846);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        Bundle args = new Bundle();
        args.putSerializable("tag", 1);
        CommonActivity list = launchCommon(CommonActivity.TYPE_USUAL_ADDRESS, args);
        ListView rows = list.findViewById(R.id.usual_address_list_view);
        waitFor("addresses", () -> rows.getAdapter().getCount() == 2);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("苏州市 江苏省苏州市姑苏区"));

        rows.getAdapter().getView(1, null, rows).findViewById(R.id.delete_layout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功！");
        waitFor("one address", () -> rows.getAdapter().getCount() == 1);

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.edit_layout).performClick();
        Activity update = openEditor(list);
        assertEquals(new LatLng(31.2397, 121.4846), marker(update, R.id.update_address_map));
        // The marker stands on the fix; a failed lookup, as the search SDK answers it without a
        // network (no result, an error code), leaves the form as it is.
        ((UpdateAddressActivity) update).onRegeocodeSearched(null, 1804);
        waitForToast("逆地理编码失败：1804");
        assertEquals("上海市\t上海市\t黄浦区", text(update, R.id.update_address_area));
        // The address is cleared and picked again by dragging the map to a point near the fix.
        click(update, R.id.update_address_delete);
        ((MapView) update.findViewById(R.id.update_address_map)).getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.245, 121.49)));
        waitFor("reverse geocode", () -> text(update, R.id.update_address_location_et).equals("南京东路100号"));
        type(update, R.id.update_address_name, "");
        click(update, R.id.view_foot_btn);
        waitForToast("请输入姓名");
        type(update, R.id.update_address_name, "李四四");
        click(update, R.id.view_foot_btn);
        deliver(list, update);
        waitForToast("地址编辑成功！");

        click(list, R.id.view_action_right_tv);
        Activity add = openEditor(list);
        assertEquals(new LatLng(31.2397, 121.4846), marker(add, R.id.add_address_map));
        assertEquals("上海市\t上海市\t黄浦区", text(add, R.id.add_address_area));
        MapView map = add.findViewById(R.id.add_address_map);
        map.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.9835, 116.3162)));
        waitFor("reverse geocode", () -> text(add, R.id.add_address_area).equals("北京市\t北京市\t海淀区"));
        ((AddAddressActivity) add).onRegeocodeSearched(null, 1804);
        waitForToast("逆地理编码失败：1804");
        assertEquals("中关村街道科育社区科贸大厦", text(add, R.id.add_address_location_et));
        type(add, R.id.add_address_detail, "12 层");
        type(add, R.id.add_address_name, "王五");
        click(add, R.id.view_foot_btn);
        waitForToast("请输入手机号");
        type(add, R.id.add_address_mobile_et, "13900000002");
        click(add, R.id.view_foot_btn);
        deliver(list, add);
        waitFor("the new and the edited address", () -> rows.getAdapter().getCount() == 2
                && texts(rows.getAdapter().getView(1, null, rows)).contains("李四四"));
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("王五"));
        // Each row leads with its city, taken from the area that was sent.
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("北京市 北京市\t北京市\t海淀区"));
        assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("上海市 上海市\t上海市\t黄浦区"));
        // Each address keeps the point whose address was filled in, not the fix.
        AddressBean added = (AddressBean) rows.getAdapter().getItem(0);
        AddressBean edited = (AddressBean) rows.getAdapter().getItem(1);
        assertEquals(39.9835, Double.parseDouble(added.lat), 1e-5);
        assertEquals(116.3162, Double.parseDouble(added.lon), 1e-5);
        assertEquals(31.245, Double.parseDouble(edited.lat), 1e-5);
        assertEquals(121.49, Double.parseDouble(edited.lon), 1e-5);
    }

    /** Where the editor's location marker stands: its only marker. */
    private LatLng marker(Activity editor, int map) {
        return ((MapView) editor.findViewById(map)).getMap().getMapScreenMarkers().get(0).getPosition();
    }

    /** Starts the editor the list asked for; its location fix lands and the placeholder cloud table fails. */
    private Activity openEditor(CommonActivity list) {
        Activity editor = launch(shadowOf(list).getNextStartedActivityForResult().intent);
        waitForToast("云检索失败：2001");
        return editor;
    }

    /** Hands the editor's answer to the list once the editor has saved and closed. */
    private void deliver(CommonActivity list, Activity editor) {
        waitFor("saved", editor::isFinishing);
        shadowOf(list).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }
}
