/*
 * Feedback form with three text fields for type, contact information and content. The footer
 * button checks that all three are filled and then sends a FeedBack request with the trimmed
 * values, showing progress until the reply arrives. A success reply shows a toast and closes the
 * activity, and a failure reply shows the server's result_msg when there is one.
 */
package com.zenvetra.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;

/**
 * 意见反馈;
 */
public class FragmentFeedback extends BaseFragment{
    /**
     * Bound in bindView; each is read and trimmed both when the form is checked and when the
     * request body is built.
     */
    private EditText feedbackType;
    private EditText feedbackContactInfo;
    private EditText feedbackContent;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_feedback;
    }

    @Override
    public void bindView(View v) {
        super.bindView(v);
        feedbackType = (EditText) v.findViewById(R.id.feedback_type);
        feedbackContactInfo = (EditText) v.findViewById(R.id.feedback_contact_info);
        feedbackContent = (EditText) v.findViewById(R.id.feedback_content);

    }

    @Override
    public String getPageName() {
        return null;
    }


    @Override
    public void onSuccess(InterfaceConstant type, String obj) {
        // On success the progress is dismissed, a toast is shown, and the hosting activity is
        // finished; a reply that comes after the user has left is dropped, as in onFail.
        if(isNotAvailable()){
            return;
        }
        dismissProgress();
        showToast("发表成功！");
        getActivity().finish();
    }

    @Override
    public void onFail(InterfaceConstant type, String obj) {
        if(isNotAvailable()){
            return;
        }
        dismissProgress();
        // The progress is dismissed even when no error text follows; an empty reply or an empty
        // result_msg ends without a toast.
        if (TextUtils.isEmpty(obj))
            return;
        String errorMsg= JsonHelper.getJSONValueByKey(obj, "result_msg");
        if(TextUtils.isEmpty(errorMsg))
            return;

        showToast(errorMsg);

    }


    /**
     * 上传意见
     */
    public void requestFeedBack(){

        // The progress shown here is dismissed only by onSuccess or onFail.
        showProgress();
        RequestMap requestMap=new RequestMap(InterfaceConstant.FeedBack);
        // Body keys are content, information and type, each the trimmed text of its field.
        requestMap.addBody("content",feedbackContent.getText().toString().trim());
        requestMap.addBody("information",feedbackContactInfo.getText().toString().trim());
        requestMap.addBody("type",feedbackType.getText().toString().trim());
        RequestUtil.callMethod(InterfaceConstant.FeedBack,getActivity(),requestMap);
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle( "意见反馈");
        return true;
    }

    @Override
    public boolean isDisplayDefaultFoot() {
        // The footer button label is set here, as a side effect of the base fragment's query.
        setFootBtnText("确认发表");
        return true;
    }

    @Override
    public void onClickFootBtn() {
        super.onClickFootBtn();
        // Nothing is sent unless checkRelease passes, so an invalid form never shows progress.
        if(checkRelease()){
            requestFeedBack();
        }
    }

    private boolean checkRelease(){

        // Fields are checked in the order content, type, contact info; only the first empty one
        // gets a toast, and text made only of spaces counts as empty because of trim.
        if(TextUtils.isEmpty(feedbackContent.getText().toString().trim())){
            showToast("请输入反馈内容");
            return false;
        }
        if(TextUtils.isEmpty(feedbackType.getText().toString().trim())){
            showToast("请输入反馈类型");
            return false;
        }
        if(TextUtils.isEmpty(feedbackContactInfo.getText().toString().trim())){
            showToast("请输入联系方式");
            return false;
        }


        return true;
    }
}
