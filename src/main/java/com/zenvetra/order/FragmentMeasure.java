/*
 * Collects door measurements for one order, one inflated row per door, and submits them as JSON.
 * bindView adds the first row and wires its four direction boxes through the four fields. The
 * right action adds more rows, and each new row's boxes get a listener of their own. The foot
 * button reads every row back from measureLayout in order, builds MeasureBean objects, and checks
 * height, width and direction. Only after those checks pass does it send MeasureComplete with the
 * JSON, the free-text record and the order id. Until submit, entered data lives only in the row
 * views.
 */
package com.zenvetra.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenvetra.R;
import com.zenvetra.api.entity.MeasureBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.alreza.lib.base.AndAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FragmentMeasure extends BaseFragment {
    private LinearLayout measureLayout;
    /**
     * Boxes of the first row only; rows added later are reached through their own view.
     */
    private CheckBox leftOut, rightOut, rightInside, leftInside;

    /**
     * Rebuilt from the rows on every submit, in the same order as the rows in measureLayout.
     */
    private ArrayList<MeasureBean> list = new ArrayList<>();
    private AndAdapter<MeasureBean> adapter;
    private EditText measureRecord;
    /**
     * Number of the last door row: the first row is 1, and each added row raises it before
     * labelling, so labels run 1, 2, 3.
     */
    int num = 1;
    /**
     * order_id comes from the "id" argument; measureJson and content are set by onClickFootBtn
     * just before requestMeasure reads them.
     */
    private String order_id, measureJson, content;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_measure;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        Bundle bundle = getArguments();
        measureLayout = (LinearLayout) view.findViewById(R.id.indent_change_record_layout_ll);
        measureRecord = (EditText) view.findViewById(R.id.et_measure_record);

        View viewLeft = LayoutInflater.from(getAndActivity()).inflate(R.layout.item_measure, null);
        TextView tv_num = (TextView) viewLeft.findViewById(R.id.tv_measure_text);
        // This label text is also sent as door_num and starts each validation message for the row.
        tv_num.setText("门" + num);
        measureLayout.addView(viewLeft);
        order_id = bundle.getString("id");

        // The four direction boxes of this first row; onClickFootBtn reads each door's own boxes.
        leftOut = (CheckBox) viewLeft.findViewById(R.id.left_out_measure_check_01);
        rightOut = (CheckBox) viewLeft.findViewById(R.id.right_out_measure_check_01);
        rightInside = (CheckBox) viewLeft.findViewById(R.id.right_inside_measure_check_01);
        leftInside = (CheckBox) viewLeft.findViewById(R.id.left_inside_measure_check_01);

        // Each box clears the other three and recolours them, so the four act as one choice.
        // Clicking the ticked box again leaves it ticked, because the listener sets it back after
        // the click toggles it.
        viewLeft.findViewById(R.id.left_out_measure_check_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftOut.setTextColor(getResources().getColor(R.color.lineColorBule));
                leftOut.setChecked(true);
                leftInside.setChecked(false);
                leftInside.setTextColor(getResources().getColor(R.color.textColorGray));
                rightOut.setChecked(false);
                rightOut.setTextColor(getResources().getColor(R.color.textColorGray));
                rightInside.setChecked(false);
                rightInside.setTextColor(getResources().getColor(R.color.textColorGray));
            }
        });

        viewLeft.findViewById(R.id.left_inside_measure_check_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftInside.setChecked(true);
                leftInside.setTextColor(getResources().getColor(R.color.lineColorBule));
                leftOut.setChecked(false);
                leftOut.setTextColor(getResources().getColor(R.color.textColorGray));
                rightOut.setChecked(false);
                rightOut.setTextColor(getResources().getColor(R.color.textColorGray));
                rightInside.setChecked(false);
                rightInside.setTextColor(getResources().getColor(R.color.textColorGray));
            }
        });
        viewLeft.findViewById(R.id.right_out_measure_check_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightOut.setChecked(true);
                rightOut.setTextColor(getResources().getColor(R.color.lineColorBule));
                leftOut.setChecked(false);
                leftOut.setTextColor(getResources().getColor(R.color.textColorGray));
                leftInside.setChecked(false);
                leftInside.setTextColor(getResources().getColor(R.color.textColorGray));
                rightInside.setChecked(false);
                rightInside.setTextColor(getResources().getColor(R.color.textColorGray));
            }
        });
        viewLeft.findViewById(R.id.right_inside_measure_check_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightInside.setChecked(true);
                rightInside.setTextColor(getResources().getColor(R.color.lineColorBule));
                leftOut.setChecked(false);
                leftOut.setTextColor(getResources().getColor(R.color.textColorGray));
                leftInside.setChecked(false);
                leftInside.setTextColor(getResources().getColor(R.color.textColorGray));
                rightOut.setChecked(false);
                rightOut.setTextColor(getResources().getColor(R.color.textColorGray));
            }
        });

    }

    @Override
    public String getPageName() {
        return FragmentMeasure.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String s) {

    }


    @Override
    public void onFail(InterfaceConstant interfaceConstant, String s) {

    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("测量尺寸");
        setActionTVRight("增加门数");
        showActionTVRight();
        return true;
    }

    @Override
    public void onClickActionRight() {
        super.onClickActionRight();
        // num rises before the row is inflated, so the second row is labelled with 2.
        num++;
        final View viewLeft = LayoutInflater.from(getAndActivity()).inflate(R.layout.item_measure, null);
        TextView tv_num = (TextView) viewLeft.findViewById(R.id.tv_measure_text);
        tv_num.setText("门" + num);
        measureLayout.addView(viewLeft);
        // The added row's boxes act as one choice too, as the first row's do.
        final int[] boxes = {R.id.left_out_measure_check_01, R.id.left_inside_measure_check_01,
                R.id.right_out_measure_check_01, R.id.right_inside_measure_check_01};
        View.OnClickListener oneChoice = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a click on left-inside, that box stays checked and blue, and the other three
                // become unchecked and gray.
                for (int box : boxes) {
                    CheckBox check = (CheckBox) viewLeft.findViewById(box);
                    // Ids repeat in every row, so viewLeft.findViewById finds this row's boxes,
                    // and comparing with v picks the clicked one.
                    check.setChecked(check == v);
                    check.setTextColor(getResources().getColor(check == v ? R.color.lineColorBule : R.color.textColorGray));
                }
            }
        };
        for (int box : boxes) {
            viewLeft.findViewById(box).setOnClickListener(oneChoice);
        }
    }

    @Override
    public boolean isDisplayDefaultFoot() {
        setFootBtnText("提交数据");
        return true;
    }

    @Override
    public void onClickFootBtn() {
        super.onClickFootBtn();
        // Cleared first so that a second submit after a failed check does not duplicate rows; on
        // an empty list, add(i, …) just appends at index i.
        list.clear();
        // Each child of measureLayout is one door row, and findViewById on the child reaches only
        // that row's fields.
        for (int i = 0; i < measureLayout.getChildCount(); i++) {
            TextView    tv_num = (TextView) measureLayout.getChildAt(i).findViewById(R.id.tv_measure_text);
            EditText doorthick= (EditText) measureLayout.getChildAt(i).findViewById(R.id.et_measure_doorThick);
            EditText lintel= (EditText) measureLayout.getChildAt(i).findViewById(R.id.et_measure_lintel);
            EditText doorHeight= (EditText) measureLayout.getChildAt(i).findViewById(R.id.et_measure_doorHeight);
            EditText doorwidth= (EditText) measureLayout.getChildAt(i).findViewById(R.id.et_measure_doorWidth);
            EditText leftdoor= (EditText) measureLayout.getChildAt(i).findViewById(R.id.et_measure_leftDoor);
            EditText rightdoor= (EditText) measureLayout.getChildAt(i).findViewById(R.id.et_measure_rightDoor);
            CheckBox leftOut = (CheckBox) measureLayout.getChildAt(i).findViewById(R.id.left_out_measure_check_01);
            CheckBox leftInside = (CheckBox) measureLayout.getChildAt(i).findViewById(R.id.left_inside_measure_check_01);
            CheckBox rightOut = (CheckBox) measureLayout.getChildAt(i).findViewById(R.id.right_out_measure_check_01);
            CheckBox rightInside = (CheckBox) measureLayout.getChildAt(i).findViewById(R.id.right_inside_measure_check_01);
             String openTo="";
            // The first checked box in this order wins; with none checked, openTo stays empty and
            // the check below rejects the row.
            if (leftOut.isChecked()){
                openTo="左外开";
            }else if (leftInside.isChecked()){
                openTo="左内开";
            }else if (rightOut.isChecked()){
                openTo="右外开";
            }else if (rightInside.isChecked()){
                openTo="右内开";
            }
            MeasureBean measureBean = new MeasureBean();
            measureBean.setOpen_to(openTo);
            measureBean.setDoor_num(tv_num.getText().toString());
            measureBean.setDoor_thickness(doorthick.getText().toString());
            measureBean.setDoor_lintel(lintel.getText().toString());
            measureBean.setDoor_height(doorHeight.getText().toString());
            measureBean.setDoor_width(doorwidth.getText().toString());
            measureBean.setLeft_door(leftdoor.getText().toString());
            measureBean.setRight_door(rightdoor.getText().toString());

                    list.add(i,measureBean);

            LogUtil.e("aaa"+list.toString());
        }

            Type listType = new TypeToken<ArrayList<MeasureBean>>(){}.getType();

        // Checks run only after all rows are read. The first row lacking height, then width, then
        // direction stops the submit with a toast starting with its label. For example, a second
        // row without a width shows its label followed by the width prompt. Thickness, lintel and
        // both leaf sizes may be empty.
        for (int a =0;a<list.size();a++){
            if (list.get(a).getDoor_height()==null||list.get(a).getDoor_height().equals("")){
                showToast(list.get(a).getDoor_num()+"请输入门高");
                return;
            }else if (list.get(a).getDoor_width()==null||list.get(a).getDoor_width().equals("")){
                showToast(list.get(a).getDoor_num()+"请输入门宽");
                return;
            }else if (list.get(a).getOpen_to()==null||list.get(a).getOpen_to().equals("")){
                showToast(list.get(a).getDoor_num()+"请选择门开向");
                return;
            }
        }
        // Reached only when every row has a height, a width and a direction.
        measureJson=JsonHelper.parserList2Json(list,listType);
        content=measureRecord.getText().toString();
        LogUtil.e("sss"+measureJson);
        // The request is sent and the finish page is started right away, without waiting for the
        // reply.
        requestMeasure();
        CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_MEASURE_FINISH);
    }

    /**
     * All three body fields come from fields that onClickFootBtn sets just before calling this.
     */
    private void requestMeasure() {
        RequestMap requestMap  =new RequestMap(InterfaceConstant.MeasureComplete);
        requestMap.addBody("order_id",order_id);
        requestMap.addBody("data",measureJson);
        requestMap.addBody("content",content);
        RequestUtil.callMethod(InterfaceConstant.MeasureComplete,getActivity(),requestMap);
    }

}
