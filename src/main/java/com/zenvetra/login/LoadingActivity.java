/*
 * Shows a brief start-up screen. On Android 6 and later it asks for location permission if that
 * permission is missing. After 800 ms it hands off to the loading service and finishes, whether or
 * not the permission dialog has been answered. The permission answer only produces a warning toast
 * when it is a refusal.
 */
package com.zenvetra.login;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import com.zenvetra.base.BaseActivity;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.InterfaceConstant;

public class LoadingActivity extends BaseActivity {
    private static final int REQUEST_CODE = 101;
    /**
     * Both location permissions are requested together under REQUEST_CODE.
     */
    static final String[] PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public void initBindView() {
        if (Build.VERSION.SDK_INT >= 23 &&
                (ActivityCompat.checkSelfPermission(this,
                        "android.permission.ACCESS_FINE_LOCATION")
                        != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this,
                                "android.permission.ACCESS_FINE_LOCATION")
                                != PackageManager.PERMISSION_GRANTED)) {
            //未开启定位权限，请求定位权限
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE);
        }
        // The delay runs independently of the permission request, so the next screen starts after
        // 800 ms even while the dialog is still open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((WLApplication) WLApplication.app()).getWLService().getLoadingService().actionLoading(LoadingActivity.this);
                finish();
            }
        }, 800);
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String json) {

    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String json) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Only the first result, fine location, is checked. An empty result array, as
                // after a cancelled request, shows no toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("您已拒绝定位权限，定位受到影响");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean isNeedLogin() {
        return false;
    }
}
