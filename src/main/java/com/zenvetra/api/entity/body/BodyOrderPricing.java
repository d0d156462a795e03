/*
 * Bundles an order id, a pricing amount, content and a parts list for a pricing request. The
 * constructor keeps the caller's list reference, so later changes to that list show through parts.
 */
package com.zenvetra.api.entity.body;

import com.zenvetra.api.entity.GoodsBean;

import java.util.ArrayList;

public class BodyOrderPricing {
    public String order_id;
    public String pricing_amount;
    public String content;
    public ArrayList<GoodsBean> parts;
    public BodyOrderPricing(String _orderId,String _pricing_amount,ArrayList<GoodsBean> _parts,String content){
        order_id=_orderId;
        pricing_amount=_pricing_amount;
        parts=_parts;
        this.content=content;
    }
}
