/*
 * Opens SN1003's pickup check from the orders tab and reads its take code and address. It then
 * decodes the QR bitmap with ZXing to confirm it holds the same code. Finishing the pickup sets
 * the order's status to 22 and opens the finish screen, whose button starts MainActivity.
 */
package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvilio.staff.MainActivity;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;

/** Job 19: the pickup check (71) with its QR code, then the finish screen (72) back to main. */
public class FragmentExtractCargoJobTest extends OrdersTabTest {
    @Test
    public void showsTheTakeCodeAndCompletesThePickup() throws Exception {
        openOrdersTab();
        CommonActivity take = openFromRow("SN1003", CommonActivity.TYPE_EXTRACT_CARGO);
        waitFor("take data", () -> text(take, R.id.extract_num).equals("TK20001003"));
        assertEquals("苏州园区仓库 3 号门", text(take, R.id.extract_address));
        Bitmap qr = ((BitmapDrawable) ((ImageView) take.findViewById(R.id.qr_extract)).getDrawable()).getBitmap();
        // Copies the ImageView's bitmap into an ARGB pixel array, which RGBLuminanceSource needs
        // to decode the QR code.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("TK20001003", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        click(take, R.id.extract_finish);
        waitFor("taken", take::isFinishing);
        // The backend must hold status 22 for SN1003 once the pickup is done.
        assertEquals("22", server.order("SN1003").getString("order_status"));
        CommonActivity finish = launchNext();
        assertEquals(CommonActivity.TYPE_EXTRACT_FINISH, finish.getIntent().getIntExtra(CommonActivity.FG_TYPE, -1));
        click(finish, R.id.btn_finish);
        // The finish button starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
