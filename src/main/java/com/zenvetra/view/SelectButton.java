/*
 * Text view that restyles itself as an order action button. changeStyleByStatus takes one of five
 * status codes and sets a background drawable, a fixed label and a text color for it. The first
 * two codes give a white background with black text, and the other three a blue background with
 * white text. Any other code leaves the current look unchanged, because the switch has no default
 * case.
 */
package com.zenvetra.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvetra.R;

public class SelectButton extends TextView {

    public static final int INDENT_UNPAID_REFUND = 0;       //申请退款

    public static final int INDENT_UNPAID_CANCEL = 1;       //取消订单

    public static final int INDENT_UNPAID_BEGIN = 2;        //支付定金

    public static final int INDENT_UNPAID_REPAIR = 3;       //付维修款

    public static final int INDENT_UNPAID_ASSESS = 4;       //评价服务

    /**
     * Passes null attributes on to the constructor with a default style of 0.
     */
    public SelectButton(Context context) {
        this(context, null);
    }

    public SelectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each case sets the background, the text and the color together and then calls invalidate to
     * redraw, so a view reused for another status switches its full look at once.
     */
    public void changeStyleByStatus(int style){
        switch (style){
            case INDENT_UNPAID_REFUND :
                setBackgroundResource(R.drawable.shape_corners_white);
                setText("申请退款");
                setTextColor(Color.BLACK);
                invalidate();
                break;
            case INDENT_UNPAID_CANCEL :
                setBackgroundResource(R.drawable.shape_corners_white);
                setText("取消订单");
                setTextColor(Color.BLACK);
                invalidate();
                break;
            case INDENT_UNPAID_BEGIN :
                setBackgroundResource(R.drawable.shape_corners_blue);
                setText("支付定金");
                setTextColor(Color.WHITE);
                invalidate();
                break;
            case INDENT_UNPAID_REPAIR :
                setBackgroundResource(R.drawable.shape_corners_blue);
                setText("付维修款");
                setTextColor(Color.WHITE);
                invalidate();
                break;
            case INDENT_UNPAID_ASSESS :
                setBackgroundResource(R.drawable.shape_corners_blue);
                setText("评价服务");
                setTextColor(Color.WHITE);
                invalidate();
                break;
        }
    }
}
