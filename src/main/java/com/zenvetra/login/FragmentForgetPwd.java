/*
 * Forgot-password screen with mobile, SMS code, password and confirmation fields. Text watchers
 * validate as the user types and toggle inline hint views. The send-code button checks the mobile
 * number and password match, then starts a 60-second countdown whose subscription sends the
 * verification request and relabels the button every second. The confirm button re-checks all
 * fields, partly by reading the hint views' visibility, and sends the ForgetPwd request; its
 * success closes the activity and one failure code shows a toast. The countdown is unsubscribed
 * when the view is destroyed.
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

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class FragmentForgetPwd extends BaseFragment implements View.OnClickListener {

    EditText mobileEt,codeEt,pwdEt,pwd2Et;
    TextView mobileTv,pwd2Tv,pwdTv;
    Button codeBtn;
    /**
     * Countdown length in seconds, also used to size the take() so the last tick shows 0.
     */
    private final int WAIT_TIME = 60;
    /**
     * mobile is refreshed by its watcher and reread on confirm; pwd and pwd2 are only written by
     * checkPwd.
     */
    private String mobile,code,pwd,pwd2;
    /**
     * Kept so onDestroyView can stop a running countdown.
     */
    private Subscription countDown;
    @Override
    public int getContentLayoutId() {
        return R.layout.fg_forget_pwd;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);

        codeEt = (EditText) rootView.findViewById(R.id.forget_pwd_code_et);
        codeBtn = (Button) rootView.findViewById(R.id.forget_pwd_send_code_btn);

        pwd2Tv = (TextView) rootView.findViewById(R.id.forget_pwd_pwd2_tv);
        pwd2Et = (EditText) rootView.findViewById(R.id.forget_pwd_pwd2_et);

        pwdTv = (TextView) rootView.findViewById(R.id.forget_pwd_pwd_tv);
        pwdEt = (EditText) rootView.findViewById(R.id.forget_pwd_pwd_et);

        mobileTv = (TextView) rootView.findViewById(R.id.forget_pwd_mobile_tv);
        mobileEt = (EditText) rootView.findViewById(R.id.forget_pwd_mobile_et);


        rootView.findViewById(R.id.forget_pwd_close).setOnClickListener(this);
        rootView.findViewById(R.id.forget_pwd_send_code_btn).setOnClickListener(this);
        rootView.findViewById(R.id.forget_pwd_comfirm_btn).setOnClickListener(this);

        mobileEt.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updated on every keystroke so the send-code click reads the current number.
                mobile = mobileEt.getText().toString();
                // The error shows only once 11 characters are typed, so partial input stays quiet.
                if (mobile.length()==11&& !Util.checkMobile(mobile)){
                    mobileTv.setVisibility(View.VISIBLE);
                    mobileTv.setText("手机号不合法");
                }else {
                    mobileTv.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Both fields share one watcher, so the length hint reflects whichever field changed last:
        // typing "abc" into the confirmation shows it even when the first password is 8
        // characters.
        pwdEt.addTextChangedListener(textWatcher);
        pwd2Et.addTextChangedListener(textWatcher);
    }



    /**
     * Hides the mismatch hint when both fields are empty, when the confirmation is still empty, or
     * when they match; "abc123" against "abc" shows it.
     */
    private void checkPwd(){

        pwd = pwdEt.getText().toString();
        pwd2 = pwd2Et.getText().toString();
        if (TextUtils.isEmpty(pwd)&&TextUtils.isEmpty(pwd2)){
            pwd2Tv.setVisibility(View.GONE);
        }else {
            // The single | evaluates both operands; with no side effects the result equals ||.
            if (pwd.equals(pwd2)|TextUtils.isEmpty(pwd2)){

                pwd2Tv.setVisibility(View.GONE);
            }else{
                pwd2Tv.setVisibility(View.VISIBLE);
            }
        }
    }

    TextWatcher textWatcher = new SimpleTextWatcher(){

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkPwd();
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Fewer than 6 characters in the edited field shows the length hint.
            if (s.length() <6){
                pwdTv.setVisibility(View.VISIBLE);
            }else {
                pwdTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * interval emits 0, 1, 2… each second; map turns them into 60 down to 0, and take(61) ends the
     * stream right after the 0 tick, so onCompleted restores the button. The request is sent from
     * doOnSubscribe, so once per countdown and before the first tick.
     */
    private void countDownTime() {
        countDown = Observable    //发送数字提示
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())// 主线程上进行
                .map(new Func1<Long, Integer>() {  //Long数据类型都是到计时器的个数
                    @Override
                    public Integer call(Long aLong) {
                        // Tick 0 shows 60 and tick 60 shows 0.
                        return (int) (WAIT_TIME - aLong);
                    }
                })
                .take(WAIT_TIME + 1) // 执行多少次
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {//在onNext之前执行
                        codeBtn.setClickable(false); // 解决重复点击
                        // The outcome of this request arrives through onSuccess or onFail.
                        RequestMap requestMap = new RequestMap(InterfaceConstant.GetVerificationCode);
                        requestMap.addBody("mobile", mobile);
                        RequestUtil.callMethod(InterfaceConstant.GetVerificationCode,  getActivity(), requestMap);
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Not reached if the countdown is unsubscribed early in onDestroyView.
                        codeBtn.setClickable(true);
                        codeBtn.setText("发送验证码");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged.
                        LogUtils.i(e.toString());
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // For example, the second tick shows "59秒后重发".
                        codeBtn.setText(integer +"秒后重发");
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
        return FragmentForgetPwd.class.getSimpleName();
    }

    @Override
    public boolean isDisplayFrame() {
        return false;
    }

    @Override
    public void onSuccess(InterfaceConstant requestType, String successStr) {
        if (requestType.equals(InterfaceConstant.GetVerificationCode)) {
        }
        // A successful reset shows a toast and closes the hosting activity.
        if (requestType.equals(InterfaceConstant.ForgetPwd)) {
            showToast("重置密码成功！");
            getActivity().finish();
        }
    }

    @Override
    public void onFail(InterfaceConstant requestType, String errorStr) {
        // The result code is read from the error body; only this one code produces a message, so
        // other failures show nothing here.
        if ("0101004".equals(JsonHelper.getJSONValueByKey(errorStr,"result_code"))){
            showToast("请输入正确的验证码");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forget_pwd_close) {
            getActivity().finish();
        } else if (id == R.id.forget_pwd_send_code_btn) {
            // Uses the watcher-maintained mobile value rather than rereading the field.
            if (TextUtils.isEmpty(mobile)){
                showToast("手机号不能为空");
                return;
            }
            if (!Util.checkMobile(mobile)) {
                showToast("手机号格式不合法");
                return;
            }
            // TextUtils.equals treats two nulls as equal, so this passes before either password
            // field has been edited.
            if (!TextUtils.equals(pwd, pwd2)){
                showToast("两次密码不一致，请重新输入");
                return;
            }
            countDownTime();
        } else if (id == R.id.forget_pwd_comfirm_btn) {
            // pwd is not reread; it holds the value checkPwd stored on the last edit, which must
            // have happened because both fields are required non-empty below.
            mobile = mobileEt.getText().toString();
            code = codeEt.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                showToast("请输入手机号");
                return;
            }
            if (!Util.checkMobile(mobile)) {
                showToast("手机号格式不合法");
                return;
            }
            if (TextUtils.isEmpty(pwdEt.getText().toString())||TextUtils.isEmpty(pwd2Et.getText().toString())){
                showToast("请输入密码");
                return;
            }
            // The match check relies on the hint's visibility set by checkPwd instead of comparing
            // the strings again.
            if (pwd2Tv.getVisibility()==View.VISIBLE){
                showToast("两次密码输入不一致");
                return;
            }
            // Only the first password's length is checked; the confirmation must already match it.
            if (pwdEt.getText().length()<6){
                showToast("密码长度不能少于6位");
                return;
            }
            if (TextUtils.isEmpty(codeEt.getText().toString())) {
                showToast("请输入验证码");
                return;
            }
            RequestMap requestMap = new RequestMap(InterfaceConstant.ForgetPwd);
            requestMap.addBody("mobile", mobile);
            requestMap.addBody("password",pwd);
            requestMap.addBody("mobile_code",code);
            RequestUtil.callMethod(InterfaceConstant.ForgetPwd,  getActivity(), requestMap);
            // The progress indicator is shown after the request is dispatched.
            showProgress();

        }

    }
}
