/*
 * Shows the pickup details for one order and confirms the pickup. bindView reads the order id,
 * sends TakeData, and wires the finish button to send TakeComplete. onSuccess routes each reply by
 * its constant. A TakeData reply fills the text fields and draws the take number as a QR code. A
 * TakeComplete reply opens the extract-finish page and closes this activity. Both requests carry
 * only order_id.
 */
package com.zenvetra.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zenvetra.R;
import com.zenvetra.api.entity.order.ExtractCargoBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zxing.encoding.EncodingHandler;

public class FragmentExtractCargo extends BaseFragment {

    /**
     * Taken from the "id" argument and sent as order_id in both requests.
     */
    private String orderId;
    private TextView extractNum;
    private TextView extractName;
    private TextView extractPhone;
    private TextView extractAddress;
    private Button extractFinish;
    private TextView extractContent;
    private ImageView qrExtract;


    @Override
    public int getContentLayoutId() {
        return R.layout.fg_extract_cargo;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        qrExtract = (ImageView) view.findViewById(R.id.qr_extract);
        extractNum = (TextView) view.findViewById(R.id.extract_num);
        extractName = (TextView) view.findViewById(R.id.extract_name);
        extractPhone = (TextView) view.findViewById(R.id.extract_phone);
        extractAddress = (TextView) view.findViewById(R.id.extract_address);
        extractContent = (TextView) view.findViewById(R.id.extract_content);
        extractFinish = (Button) view.findViewById(R.id.extract_finish);
        orderId = getArguments().getString("id");
        requestTakeData();
        extractFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTakeFinish();
            }
        });
    }

    @Override
    public String getPageName() {
        return FragmentExtractCargo.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String s) {
        if (isNotAvailable()) {
            return;
        }
        // Both replies pass through JsonHelper.getData; an empty result does nothing, so the
        // fields keep their content and the activity stays open.
        String data = JsonHelper.getData(s);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The two checks are separate ifs, but a single constant can match only one of them.
        if (interfaceConstant.equals(InterfaceConstant.TakeData)) {
            onRequestQr(data);
        }
        if (interfaceConstant.equals(InterfaceConstant.TakeComplete)) {
            // The finish page is started before this activity finishes, so back from it does not
            // return here.
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_EXTRACT_FINISH);
            getActivity().finish();
        }
    }

    private void onRequestQr(String s) {
        ExtractCargoBean extractCargoBean = JsonHelper.parserJson2Object(s, ExtractCargoBean.class);
        extractNum.setText(extractCargoBean.getTakeNo());
        extractName.setText(extractCargoBean.getTakeName());
        extractPhone.setText(extractCargoBean.getTakeMobile());
        extractAddress.setText(extractCargoBean.getTakeAddress());
        extractContent.setText(extractCargoBean.getTakeRemark());
        try {
            // The QR image encodes the same take number shown in extractNum; if encoding throws,
            // the image stays unset while the text fields remain filled.
            qrExtract.setImageBitmap(EncodingHandler.createQRCode(extractCargoBean.getTakeNo(), 200));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFail(InterfaceConstant interfaceConstant, String s) {

    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("提货验证");
        return true;
    }

    /**
     * Asks for the pickup data of orderId; onSuccess handles the reply under TakeData.
     */
    public void requestTakeData() {
        RequestMap requestMap = new RequestMap(InterfaceConstant.TakeData);
        requestMap.addBody("order_id", orderId);
        RequestUtil.callMethod(InterfaceConstant.TakeData, getActivity(), requestMap);
    }

    /**
     * Sent by the finish button; onSuccess moves to the finish page only when the reply has
     * non-empty data.
     */
    public void requestTakeFinish() {
        RequestMap requestMap = new RequestMap(InterfaceConstant.TakeComplete);
        requestMap.addBody("order_id", orderId);
        RequestUtil.callMethod(InterfaceConstant.TakeComplete, getActivity(), requestMap);
    }


}
