/*
 * Fills each coupon row with its name, its end time formatted into the row_end_time string, and
 * its amount after a yuan sign.
 */
package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.View;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.MyCouponListBean;

import java.util.List;

public class MyCouponListAdapter extends RowAdapter<MyCouponListBean.MyCouponList> {

    public MyCouponListAdapter(Context context, List<MyCouponListBean.MyCouponList> list) {
        super(context, list, R.layout.item_coupon);
    }

    @Override
    protected void bind(View row, MyCouponListBean.MyCouponList item, int position) {
        text(row, R.id.tv_name, item.getName());
        text(row, R.id.tv_time, mContext.getString(R.string.row_end_time, item.getEnd_time()));
        // String concatenation turns a null amount into the text "null".
        text(row, R.id.tv_money, "¥ " + item.getMoney());
    }
}
