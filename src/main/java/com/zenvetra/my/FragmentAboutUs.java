/*
 * Shows the About page: the installed version name, a version check button and a link to the
 * service agreement. Non-personal clients get a different head icon and primary-coloured text. The
 * check button sends a VersionNews request, whose reply comes back through onSuccess, is parsed
 * into a CheckVersionBean and compared with the local version code. A mismatch shows a dialog
 * whose confirm button starts UpdateManager's download from the returned URL, and a match shows a
 * toast instead.
 */
package com.zenvetra.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.api.entity.CheckVersionBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.UpdateManager;

/**
 * 关于我们;
 */
public class FragmentAboutUs extends BaseFragment implements View.OnClickListener {

    TextView versionTv;
    ImageView imUs;

    /**
     * Read once in bindView from the application's client type service and used only there to pick
     * the styling.
     */
    boolean isPersonal;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_about_us;
    }

    @Override
    public void bindView(View v) {
        super.bindView(v);
        isPersonal = ((WLApplication) WLApplication.app()).getWLService().getClientTypeService().isPersonal();
        versionTv = (TextView) v.findViewById(R.id.about_us_version_tv);
        imUs = (ImageView) v.findViewById(R.id.im_us);
        if (!isPersonal) {
            imUs.setImageResource(R.drawable.icon_head_work);
            ((TextView) v.findViewById(R.id.about_us_tv)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((TextView) v.findViewById(R.id.about_us_version_tv)).setTextColor(getResources().getColor(R.color.colorPrimary));

        }

        v.findViewById(R.id.about_us_check_btn).setOnClickListener(this);
        v.findViewById(R.id.about_us_tv).setOnClickListener(this);
        // 获取版本号
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo pi = null;
        try {
            // The version name shown comes from the PackageInfo of the app's own package, looked
            // up with no extra flags.
            pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pi.versionName;
        versionTv.setText(versionName);
    }

    @Override
    public String getPageName() {
        return FragmentAboutUs.class.getSimpleName();
    }

    @Override
    public boolean isDisplayFrame() {
        // Returning false tells the base fragment not to show its frame for this page.
        return false;
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        // The title is set as a side effect when the base fragment asks whether to show its action
        // title.
        setActionTVTitle("关于我们");
        return true;
    }

    @Override
    public void onSuccess(InterfaceConstant type, String obj) {
        // Only VersionNews replies are handled; any other interface type is ignored.
        if (type == InterfaceConstant.VersionNews) {
            onRequestCheckVersion(obj);

        }
    }

    private void checkVersion() {
        RequestMap requestmap = new RequestMap(InterfaceConstant.VersionNews);
        RequestUtil.callMethod(InterfaceConstant.VersionNews, getActivity(), requestmap);
    }

    private void onRequestCheckVersion(String obj) {

        // result_data is pulled out as a JSON string first, and only that part is mapped to
        // CheckVersionBean.
        String resultData = JsonHelper.getJSONValueByKey(obj, "result_data");
        CheckVersionBean checkVersionBean = JsonHelper.parserJson2Object(resultData, CheckVersionBean.class);
        final int versionCode = getVersionCode(getActivity());
        final String url = checkVersionBean.getApp_url();
        Log.e("tag", versionCode + "=======");
        // Any difference starts the update dialog, not only a higher server version;
        // getVersionCode returns 1, so a server version_num of 3 shows the dialog and a
        // version_num of 1 shows the up-to-date toast.
        if (checkVersionBean.getVersion_num() != versionCode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("版本更新！");
            builder.setMessage("有新版本啦！快更新吧！");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showToast("您取消了更新！");
                }
            });
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // url was captured as final before the dialog was built, so the
                            // download uses the address from this reply.
                            UpdateManager updateManager = new UpdateManager(getActivity(),url);
                            updateManager.startDownload();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            showToast("已是最新版本！");
        }
    }

    @Override
    public void onFail(InterfaceConstant type, String obj) {

    }

    private int getVersionCode(Context context) {
        int versionCode = 1;

        return versionCode;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.about_us_check_btn) {//版本更新;
            checkVersion();
        } else if (id == R.id.about_us_tv) {
            // Two screens are opened in order: the common activity in service treaty mode, then
            // the agreement H5 page.
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_SERVICE_TREATY);
            CommonActivity.jumpCommonH5(getActivity(), "示例平台服务协议", "http://agreement.example/wx/#/agreement");
        }
    }
}
