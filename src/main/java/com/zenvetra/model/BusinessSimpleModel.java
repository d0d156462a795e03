/*
 * Static helpers that bind business objects to list rows and open the payment screen for an order.
 * The two adapter factories return AndAdapter subclasses whose update method fills one recycled
 * row view per item, loading pictures through the given activity's image method. The comment
 * adapter also builds a second adapter for each row's image grid, and a tap on one of those
 * pictures opens it in the large photo view. goPayOrder copies the fields of an unpaid Indent into
 * a Bundle and starts CommonActivity in its indent payment mode.
 */
package com.zenvetra.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.api.entity.CommentBean;
import com.zenvetra.api.entity.Indent;
import com.zenvetra.api.entity.NearServiceBean;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.constant.OrderConstant;
import com.alreza.lib.base.AndActivity;
import com.alreza.lib.base.AndAdapter;

import java.util.List;

/**
 * 部分业务实体对象元素简单展示
 */
public class BusinessSimpleModel {
    /**
     * Each shop row shows the first cloud image plus title, snippet, customfield and distance,
     * taken straight from the item's fields.
     */
    public static AndAdapter<NearServiceBean> getNearServiceAdapter(final AndActivity activity) {
        return new AndAdapter<NearServiceBean>(activity, R.layout.item_home_service_shop) {
            @Override
            protected void update(NearServiceBean item, final View root, int position) {
                // get(0) needs the cloud image list to hold at least one URL, or it throws
                // IndexOutOfBoundsException.
                activity.image(item.getCloudImage().get(0),findImage(root,R.id.shop_img));//目前只取了第一张
                ((TextView) root.findViewById(R.id.shop_name)).setText(item.title);//商铺标题即商铺名称
                ((TextView) root.findViewById(R.id.shop_address)).setText(item.snippet);//商铺地址
                ((TextView) root.findViewById(R.id.shop_tel)).setText(item.customfield);//商铺电话
                ((TextView) root.findViewById(R.id.shop_distance)).setText(item.distance);//商铺距离
            }
        };
    }

    /**
     * Adapter for comment rows. The service, customer and worker blocks are each filled only when
     * that nested object is non-null, while content and date are always set and the job number is
     * cleared first.
     */
    public static AndAdapter<CommentBean> getCommentAdapter(final AndActivity andActivity) {
        return new AndAdapter<CommentBean>(andActivity, R.layout.item_home_commend) {
            @Override
            protected void update(CommentBean item, final View root, int position) {
                if (item.getEvaluate_service() != null) {
                    andActivity.image(item.getEvaluate_service().getService_img_url(), findImage(root, R.id.commend_service_type_img));
                    findText(root, R.id.commend_service_type_tv).setText(item.getEvaluate_service().getService_title());
                }
                if (item.getEvaluate_customer() != null) {
                    findText(root, R.id.commend_city_tv).setText(item.getEvaluate_customer().getCustomer_area());
                    // A null or empty customer name sets the name view to an empty string, so no
                    // mask is built from it.
                    if (item.getEvaluate_customer().getCustomer_name() != null && item.getEvaluate_customer().getCustomer_name().length() > 0) {
                        String name = item.getEvaluate_customer().getCustomer_name();
                        // String.subSequence returns a String, so this cast holds and nameFirst is
                        // just the first character.
                        String nameFirst = (String) name.subSequence(0, 1);
                        String stars = "*";
                        // stars starts with one '*' and this loop adds length - 2 more, so the mask
                        // has length - 1 stars: "abcd" becomes "a***". A one-character name skips
                        // the loop and still gets one star, so "a" becomes "a*".
                        for (int a = 0; a < name.length() - 2; a++) {
                            stars = stars + "*";
                        }
                        String maskedName = nameFirst + stars;
                        // The masked name, not the full name, is what goes to the log under tag
                        // "s".
                        Log.e("s", maskedName);
                        findText(root, R.id.commend_name_tv).setText(maskedName);
                    } else
                        findText(root, R.id.commend_name_tv).setText("");
                }
                findText(root, R.id.commend_content_tv).setText(item.getEvaluate_content());
                // substring(0, 10) keeps only the first ten characters of evaluate_time and throws
                // StringIndexOutOfBoundsException if the value is shorter than ten.
                String date = item.getEvaluate_time().substring(0, 10);
                findText(root, R.id.commend_date_tv).setText(date);
                // The job number is blanked before the worker check, so a recycled row never keeps
                // the previous item's number when this item has no worker or no worker_sn.
                findText(root, R.id.commend_job_no_tv).setText("");
                if (item.getEvaluate_worker() != null) {
                    if (item.getEvaluate_worker().getWorker_sn() != null) {
                        String workSn = item.getEvaluate_worker().getWorker_sn();
                        // The worker number is shown after a fixed job-number label, and only when
                        // worker_sn is non-null.
                        findText(root, R.id.commend_job_no_tv).setText("服务工号：" + workSn);
                    }
                }
                GridView gridView = (GridView) root.findViewById(R.id.commend_grid_view);
                List<String> images = item.getEvaluate_images();
                // A row with no images empties the grid of a recycled row and ends here, so the inner
                // grid adapter is built only when there is at least one image URL.
                if (images == null || images.size() == 0) {
                    gridView.setAdapter(null);
                    return;
                }
                // A new grid adapter is created on every bind of a row that has images, and it is
                // owned by that row's GridView.
                AndAdapter<String> myGridAdapter = new AndAdapter<String>(andActivity, R.layout.item_my_recommend_image) {
                    @Override
                    protected void update(String item, View root, int position) {
                        ImageView imageView = (ImageView) root.findViewById(R.id.my_recommend_img);
                        // This hooks the picture into the adapter's click handling, so a tap on it
                        // reaches onClick below with this position.
                        clicked(position, R.id.my_recommend_img, root);
                        andActivity.image(item, imageView);
                    }

                    @Override
                    protected void onClick(int position, View v) {
                        super.onClick(position, v);
                        // getItem(position) is the image URL bound at that position, passed on for
                        // the large photo view.
                        CommonActivity.jumpPhotoImage(andActivity, "游览大图", getItem(position));
                    }
                };
                gridView.setAdapter(myGridAdapter);
                // The adapter is attached first, then setAll loads this comment's URL list into
                // it.
                myGridAdapter.setAll(images);
            }
        };
    }
    /**
     * Does nothing for a null indent or one whose status string equals OrderConstant.PAYED.str;
     * getOrder_status must be non-null here, since equals is called on it.
     */
    public static void goPayOrder(final Context context, final Indent indent) {
        if (indent != null && !indent.getOrder_status().equals(OrderConstant.PAYED.str)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("order_status", indent.getOrder_status());
            bundle.putSerializable("order_sn", indent == null ? "" : indent.getOrder_sn());
            // order_type is always 1 and payment_type is always "advance" for this entry point.
            bundle.putSerializable("order_type", 1);
            // Store name and phone are put into the bundle only when the order has a worker; a
            // null store inside that branch gives empty strings.
            if (indent.getOrder_worker() != null) {
                bundle.putSerializable("store_name", indent.getOrder_store() == null ? "" : indent.getOrder_store().getStore_name());
                bundle.putSerializable("store_tel", indent.getOrder_store() == null ? "" : indent.getOrder_store().getStore_tel());
            }
            if (indent.getOrder_service() != null) {
                bundle.putSerializable("service_name", indent.getOrder_service() == null ? "" : indent.getOrder_service().getService_name());
                bundle.putSerializable("service_remark", indent.getOrder_service() == null ? "" : indent.getOrder_service().getService_remark());
            }

            // advance_amount holds a Double when the order has a service and an empty String when
            // it has none, so the receiver must handle both types under this key.
            bundle.putSerializable("advance_amount", indent.getOrder_service() == null ? "" : Double.valueOf(indent.getOrder_service().getService_advance_amount()));
            bundle.putSerializable("payment_type", "advance");
            // Opens the common activity in indent payment mode with the bundle, started for a
            // result.
            CommonActivity.startCommonActivityForResult(context, CommonActivity.TYPE_INDENT_PAYMENT, bundle);
        }
    }
}
