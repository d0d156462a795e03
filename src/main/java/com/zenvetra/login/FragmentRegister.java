/*
 * Runs the phone-number registration screen. Watchers on the mobile field and both password fields
 * keep the mobile, pwd and pwd2 fields and the inline hint labels current as the user types, and
 * onClick reads that state to request a verification code or to submit the registration. The code
 * request is fired when a 60 s countdown on the send button starts. Both requests go through
 * RequestUtil, and their answers come back through onSuccess or onFail. A successful registration
 * closes the host activity; most server failures close it and open login instead.
 */
package com.zenvetra.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.zenvetra.utils.Util;
import com.zenvetra.view.SimpleTextWatcher;
import com.alreza.lib.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 注册
 */

public class FragmentRegister extends BaseFragment implements View.OnClickListener {
    /**
     * Hint shown while the password field being edited holds fewer than 6 characters.
     */
    TextView pwdLength;

    Button registerBtn;

    CheckBox checkTreaty;

    EditText mobileEt;

    TextView mobileTv;

    EditText pwdEt;

    EditText pwd2Et;

    TextView pwd2Tv;

    EditText codeEt;

    Button codeBtn;

    TextView tvTreaty;

    /**
     * Filled by the text watchers rather than read on demand, so the send-code click uses the last
     * mobile text seen by the mobile watcher, and the register request sends the pwd captured by
     * checkPwd.
     */
    private String mobile, pwd, pwd2, code;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_register;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        pwdLength = (TextView) view.findViewById(R.id.register_pwd_tv);
        registerBtn = (Button) view.findViewById(R.id.register_comfirm_btn);
        checkTreaty = (CheckBox) view.findViewById(R.id.check_treaty);
        mobileEt = (EditText) view.findViewById(R.id.register_mobile_et);
        mobileTv = (TextView) view.findViewById(R.id.register_mobile_tv);
        pwdEt = (EditText) view.findViewById(R.id.register_pwd_et);
        pwd2Et = (EditText) view.findViewById(R.id.register_pwd2_et);
        pwd2Tv = (TextView) view.findViewById(R.id.register_pwd2_tv);
        codeEt = (EditText) view.findViewById(R.id.register_code_et);
        codeBtn = (Button) view.findViewById(R.id.register_send_code_btn);
        view.findViewById(R.id.register_close).setOnClickListener(this);
        view.findViewById(R.id.register_send_code_btn).setOnClickListener(this);
        view.findViewById(R.id.register_comfirm_btn).setOnClickListener(this);
        view.findViewById(R.id.tv_treaty).setOnClickListener(this);

        // The illegal-number hint appears only when exactly 11 characters are typed and they fail
        // Util.checkMobile. At 10 or 12 characters it stays hidden, so length errors are left to
        // the click checks.
        mobileEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobile = mobileEt.getText().toString();
                if (mobile.length() == 11 && !Util.checkMobile(mobile)) {
                    mobileTv.setVisibility(View.VISIBLE);
                    mobileTv.setText("手机号不合法");
                } else {
                    mobileTv.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Both password fields share one watcher, so an edit to either one re-runs the match
        // check.
        pwdEt.addTextChangedListener(textWatcher);
        pwd2Et.addTextChangedListener(textWatcher);
    }

    /**
     * afterTextChanged sees only the field that changed, so the length hint follows the last
     * edited field. For example, five characters typed in the confirm field show the hint even
     * when the first password has eight.
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            checkPwd();
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (s.length() < 6) {
                pwdLength.setVisibility(View.VISIBLE);
            } else {
                pwdLength.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shows the mismatch hint only when the confirm field is non-empty and differs from the first.
     * For example, "abc123" against "abc" shows it, while "abc123" against "" hides it, so the
     * hint stays off until the user starts confirming. The register click reads this hint's
     * visibility instead of comparing the strings again.
     */
    private void checkPwd() {
        pwd = pwdEt.getText().toString();
        pwd2 = pwd2Et.getText().toString();

        if (!TextUtils.isEmpty(pwd) || !TextUtils.isEmpty(pwd2)) {
            if (pwd.equals(pwd2) | TextUtils.isEmpty(pwd2)) {
                pwd2Tv.setVisibility(View.GONE);
            } else {
                pwd2Tv.setVisibility(View.VISIBLE);
            }
        } else {
            pwd2Tv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isDisplayFrame() {
        return false;
    }

    @Override
    public String getPageName() {
        return FragmentRegister.class.getSimpleName();
    }

    private final int WAIT_TIME = 60;
    private Subscription countDown;

    /**
     * Counts down on the send button. interval emits 0,1,2,… each second with no initial delay,
     * map turns these into 60,59,…,0, and take(61) stops after 0. The button therefore reads
     * "60秒后重发" down to "0秒后重发" before onCompleted restores its label and clickability.
     */
    private void countDownTime() {
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return WAIT_TIME - aLong.intValue();
                    }
                })
                .take(WAIT_TIME + 1).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    // The verification-code request is sent here, when the countdown is
                    // subscribed. The button is made unclickable first, so taps during the
                    // countdown do not start another request.
                    @Override
                    public void call() {
                        codeBtn.setClickable(false);
                        RequestMap map = new RequestMap(InterfaceConstant.GetVerificationCode);
                        map.addBody("mobile", mobile);
                        RequestUtil.callMethod(InterfaceConstant.GetVerificationCode, getActivity(), map);
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        codeBtn.setClickable(true);
                        codeBtn.setText("发送验证码");
                    }

                    @Override
                    public void onError(Throwable e) {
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

    /**
     * Chooses the message by the constant's str. "query_code" means a code was sent and the screen
     * stays open; any other success is taken as a completed registration.
     */
    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String json) {
        LogUtil.i(interfaceConstant.str);
        if (interfaceConstant.str.equals("query_code")) {
            showToast("获取验证码成功");
        } else {
            // A toast outlives the screen that closes; a dialog on it would close with it.
            showToast("注册成功");
            getActivity().finish();
        }
    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String json) {
        String code = JsonHelper.getJSONValueByKey(json, "result_code");
        JsonHelper.getJSONValueByKey(json, "result_msg");
        // Only "0101004" is reported as a wrong code. Every other answer of the server is handled
        // as an already registered number and sends the user to login; a failure with no
        // result_code (no answer, such as a network error) leaves the screen as it is.
        if ("0101004".equals(code)) {
            showToast("验证码输入错，请重新输入");
        } else if (!TextUtils.isEmpty(code)) {
            showToast("手机号码已存在，请登录");
            mobileTv.setVisibility(View.VISIBLE);
            mobileTv.setText("手机号已存在");
            getActivity().finish();
            WLApplication.app_wl().getWLService().getLoginService().actionLogin(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_close) {
            getActivity().finish();

        } else if (id == R.id.register_send_code_btn) {
            // Uses the mobile field kept by the watcher, not a fresh read of the input.
            if (TextUtils.isEmpty(mobile)) {
                showToast("手机号不能为空");
            } else if (!Util.checkMobile(mobile)) {
                showToast("手机号格式不合法");
            } else {
                countDownTime();
            }

        } else if (id == R.id.tv_treaty) {
            // Opens the registration agreement as an in-app web page. Ticking checkTreaty is still
            // required separately before submitting.
            CommonActivity.jumpCommonH5(getActivity(), "注册协议", "http://h5.example/wx/#/register");

        } else if (id == R.id.register_comfirm_btn) {
            mobile = mobileEt.getText().toString();
            code = codeEt.getText().toString();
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
            } else if (!checkTreaty.isChecked()) {
                showToast("请同意注册协议");
            } else {
                // All checks passed. The request carries the watcher-held pwd and the code just
                // read, and its result arrives in onSuccess or onFail.
                RequestMap requestMap = new RequestMap(InterfaceConstant.Register);

                LogUtil.i(code);
                requestMap.addBody("mobile", mobile);
                requestMap.addBody("password", pwd);
                requestMap.addBody("mobile_code", code);
                RequestUtil.callMethod(InterfaceConstant.Register, getActivity(), requestMap);
                showProgress();
            }
        }
    }
}
