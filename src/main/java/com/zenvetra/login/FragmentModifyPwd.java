/*
 * Runs a reset-password form with a phone number, an SMS code and a password typed twice. A shared
 * watcher on both password fields calls checkPwd, which caches the two texts in pwd and pwd2 and
 * toggles a mismatch label. onClickFootBtn later relies on that label and the cached pwd when it
 * sends ForgetPwd. The send-code button starts countDownTime, which requests the code on subscribe
 * and locks the button for a 60-second countdown that onDestroyView cancels. Replies arrive in
 * onSuccess and onFail keyed by request type.
 */
package com.zenvetra.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.Util;
import com.zenvetra.view.SimpleTextWatcher;
import com.alreza.lib.utils.LogUtils;
import com.alreza.lib.utils.SharedPreferencesHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class FragmentModifyPwd extends BaseFragment implements View.OnClickListener {

    TextView mobileTv;
    EditText mobileEt;
    EditText codeEt;
    Button codeBtn;
    TextView pwdTv;
    TextView pwd2Tv;
    EditText pwdEt;
    EditText pwd2Et;

    private String mobile;
    private String pwd;
    private String pwd2;
    /**
     * Countdown length in seconds; it also sets the take count, so the button shows WAIT_TIME + 1
     * values.
     */
    private final int WAIT_TIME = 60;
    /**
     * Kept so onDestroyView can unsubscribe the running countdown; each send-code click replaces
     * it.
     */
    private Subscription countDown;
    /**
     * Shared by both password fields: onTextChanged refreshes the match check, and
     * afterTextChanged shows the length hint when the field just edited has fewer than 6
     * characters, so the hint reflects whichever field changed last.
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkPwd();
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (s.length() < 6) {
                pwdTv.setVisibility(View.VISIBLE);
            } else {
                pwdTv.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_modify_pwd;
    }

    @Override
    public void bindView(View root) {
        super.bindView(root);
        codeEt = (EditText) root.findViewById(R.id.modify_pwd_code_et);
        codeBtn = (Button) root.findViewById(R.id.modify_pwd_send_code_btn);
        pwd2Tv = (TextView) root.findViewById(R.id.modify_pwd_pwd2_tv);
        pwdTv = (TextView) root.findViewById(R.id.modify_pwd_pwd_tv);
        pwdEt = (EditText) root.findViewById(R.id.modify_pwd_pwd_et);
        pwd2Et = (EditText) root.findViewById(R.id.modify_pwd_pwd2_et);
        mobileTv = (TextView) root.findViewById(R.id.modify_pwd_mobile_tv);
        mobileEt = (EditText) root.findViewById(R.id.modify_pwd_mobile_et);
        root.findViewById(R.id.modify_pwd_send_code_btn).setOnClickListener(this);


        // Prefills from the "mobile" preference that the login screen writes; mobile is seeded by
        // hand because this setText runs before the phone watcher below is attached.
        mobileEt.setText(SharedPreferencesHelper.getInstance(getActivity()).getString("mobile"));
        mobile = mobileEt.getText().toString();

        mobileEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobile = mobileEt.getText().toString();
                if (mobile.length() == 11) {
                    if (!Util.checkMobile(mobile)) {
                        mobileTv.setVisibility(View.VISIBLE);
                        mobileTv.setText("手机号不合法");
                    } else {
                        mobileTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mobileTv.setVisibility(View.INVISIBLE);
                }
            }
        });
        pwdEt.addTextChangedListener(textWatcher);
        pwd2Et.addTextChangedListener(textWatcher);
    }

    /**
     * Both empty hides the label entirely, any difference shows it, equal texts hide it but keep
     * its space. Example: "abc123" against "abc12" makes it VISIBLE, which blocks the footer
     * submit.
     */
    private void checkPwd() {
        pwd = pwdEt.getText().toString();
        pwd2 = pwd2Et.getText().toString();
        if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(pwd2)) {
            pwd2Tv.setVisibility(View.GONE);
        } else if (!pwd.equals(pwd2)) {
            pwd2Tv.setVisibility(View.VISIBLE);
        } else if (pwd.equals(pwd2)) {
            pwd2Tv.setVisibility(View.INVISIBLE);
        }
    }

    private void countDownTime() {
        // interval emits 0, 1, 2… once a second, starting at once; map turns tick n into 60 - n,
        // and take(61) stops after 0. The button therefore counts from "60秒后重发" down to "0秒后重发"
        // before onCompleted restores it.
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return (int) (WAIT_TIME - aLong);
                    }
                })
                .take(WAIT_TIME + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                                   @Override
                                   public void call() {
                                       // Runs once when subscribe is called, so the button is
                                       // locked and the code request sent before the first tick.
                                       codeBtn.setClickable(false);
                                       RequestMap requestMap = new RequestMap(InterfaceConstant.GetVerificationCode);
                                       requestMap.addBody("mobile", mobile);
                                       RequestUtil.callMethod(InterfaceConstant.GetVerificationCode, getActivity(), requestMap);
                                   }
                               }
                )
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        codeBtn.setClickable(true);
                        codeBtn.setText("发送验证码");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the button stays unclickable and keeps its last countdown text.
                        LogUtils.i(e.toString());
                    }

                    @Override
                    public void onNext(Integer integer) {
                        codeBtn.setText(integer + "秒后重发");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown stops with the screen's view instead of ticking on for up to 60 s.
        if (countDown != null) {
            countDown.unsubscribe();
        }
    }

    @Override
    public String getPageName() {
        return FragmentModifyPwd.class.getSimpleName();
    }

    @Override
    public boolean isDisplayFrame() {
        return true;
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        return true;
    }

    @Override
    public boolean isDisplayDefaultFoot() {
        // Sets the title and the foot-button text as a side effect of reporting that the footer is
        // shown.
        setActionTVTitle("修改密码");
        setFootBtnText("确认修改");
        return true;
    }

    @Override
    public void onClickFootBtn() {
        // Checks run in order and stop at the first failure. The pwd sent below is the value
        // cached by checkPwd, which matches pwdEt because checkPwd runs on every edit of either
        // field.
        mobile = mobileEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");

        } else if (!Util.checkMobile(mobile)) {
            showToast("手机号格式不合法");

        } else if (TextUtils.isEmpty(pwdEt.getText().toString()) || TextUtils.isEmpty(pwd2Et.getText().toString())) {
            showToast("请输入密码");

        } else if (pwd2Tv.getVisibility() == View.VISIBLE) {
            showToast("两次密码输入不一致");

        } else if (pwdEt.getText().length() < 6) {
            showToast("密码长度不能少于6位");

        } else if (TextUtils.isEmpty(codeEt.getText().toString())) {
            showToast("请输入验证码");

        } else {
            RequestMap requestMap = new RequestMap(InterfaceConstant.ForgetPwd);
            requestMap.addBody("mobile", mobileEt.getText().toString());
            requestMap.addBody("password", pwd);
            requestMap.addBody("mobile_code", codeEt.getText().toString());
            RequestUtil.callMethod(InterfaceConstant.ForgetPwd, getActivity(), requestMap);
            showProgress();
        }
    }

    @Override
    public void onSuccess(InterfaceConstant requestType, String json) {
        if (requestType.equals(InterfaceConstant.GetVerificationCode)) {
            showToast("验证码已发送");
        }
        if (requestType.equals(InterfaceConstant.ForgetPwd)) {
            showToast("密码修改成功");
            // Only a ForgetPwd success closes the screen; a code-sent success just shows a toast.
            getActivity().finish();
        }

    }

    @Override
    public void onFail(InterfaceConstant requestType, String msg) {
        // Only result code "0101004" produces feedback here; other failures show nothing from this
        // method.
        String resultCode = JsonHelper.getJSONValueByKey(msg, "result_code");
        if ("0101004".equals(resultCode)) {
            showToast("请输入正确的验证码");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.modify_pwd_send_code_btn) {
            // mobile is the value kept by the phone watcher or seeded in bindView. A send also
            // needs pwd and pwd2 equal; before any password edit both are null, which
            // TextUtils.equals treats as equal, so the first send goes through.
            if (!Util.checkMobile(mobile)) {
                showToast("手机号格式不合法");
            } else {
                if (!TextUtils.equals(pwd, pwd2)) {
                    showToast("两次密码不一致，请重新输入");
                } else {
                    countDownTime();
                }
            }
        }

    }
}
