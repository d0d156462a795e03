/*
 * Supplies the shared WLApplication framework with this app's IService, the hooks for the
 * worker-side client: a non-personal client type, a fixed app key, login and startup routing, a
 * fragment factory for CommonActivity and the main-screen intent. Every getter builds a fresh
 * anonymous implementation on each call, so nothing is cached. Both a successful login and a
 * logged-in startup lead to MainActivity; otherwise the login screen opens.
 */
package com.melvilio.staff;

import android.content.Context;
import android.content.Intent;

import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.my.FragmentWorkerRecommend;
import com.zenvetra.order.FragmentServicePicker;
import com.zenvetra.base.WLApplication;
import com.zenvetra.helper.LoginHelper;
import com.zenvetra.service.AppKeyService;
import com.zenvetra.service.ClientTypeService;
import com.zenvetra.service.CommonFgService;
import com.zenvetra.service.MainService;
import com.zenvetra.service.IService;
import com.zenvetra.service.LoadingService;
import com.zenvetra.service.LoginService;
import com.alreza.lib.base.AndActivity;

public class MyApplication extends WLApplication {
    @Override
    public IService getWLService() {
        return new IService() {
            @Override
            public ClientTypeService getClientTypeService() {
                return new ClientTypeService() {
                    @Override
                    public boolean isPersonal() {
                        return false;
                    }
                };
            }

            @Override
            public AppKeyService getAppKeyService() {
                return new AppKeyService() {
                    @Override
                    public String getAppKey() {
                        return "WL_ANDROID_WORKER";
                    }
                };
            }

            @Override
            public LoginService getLoginService() {
                return new LoginService() {
                    @Override
                    public void actionLogin(Context context) {
                        CommonActivity.startCommonActivityForResult(context, CommonActivity.TYPE_LOGIN);
                    }

                    @Override
                    public void loginSuccessJump(Context context) {
                        Intent intent = new Intent(context, MainActivity.class);
                        // The flag is required because the activity is started through the
                        // application's startActivity rather than the passed context, and a start
                        // from outside an activity needs a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                };
            }

            @Override
            public LoadingService getLoadingService() {
                return new LoadingService() {
                    @Override
                    public void actionLoading(Context context) {
                        // Startup routes by login state: logged-in users go straight to
                        // MainActivity, and others go to the login screen through CommonActivity.
                        if (LoginHelper.getInstance().isLogin()) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            CommonActivity.startCommonActivityForResult(context, CommonActivity.TYPE_LOGIN);
                        }
                    }
                };
            }

            @Override
            public CommonFgService getCommonFgService() {
                return new CommonFgService() {
                    @Override
                    public BaseFragment getContainerBaseFg(int type) {
                        // My evaluations and the order editor's three pickers; null for any other
                        // type, which CommonActivity rejects.
                        switch (type) {
                            case CommonActivity.TYPE_MY_RECOMMEND:
                                return new FragmentWorkerRecommend();
                            case CommonActivity.TYPE_SERVICE_TYPE:
                            // All three picker types share one fragment class, and the type value
                            // is not handed to it here.
                            case CommonActivity.TYPE_SERVICE_NETWORK:
                            case CommonActivity.TYPE_SERVICE_TIME:
                                return new FragmentServicePicker();
                            default:
                                return null;
                        }
                    }
                };
            }

            @Override
            public MainService getMainService() {
                return new MainService() {
                    @Override
                    public Intent getMainService(Context context) {
                        return new Intent(context, MainActivity.class);//进入到主页面
                    }

                    @Override
                    public void setMainPosition(AndActivity activity,int position) {
                        //调用登录页面
                        ((WLApplication) app()).getWLService().getLoginService().actionLogin(activity);
                        activity.finish();
                    }
                };
            }
        };
    }
}
