/*
 * Fills each cash back row with its remark, creation time and amount.
 */
package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.View;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.MyCashBackBean;

import java.util.List;

public class MyCashBackDetailsAdapter extends RowAdapter<MyCashBackBean.MyCashBackList> {

    public MyCashBackDetailsAdapter(Context context, List<MyCashBackBean.MyCashBackList> list) {
        super(context, list, R.layout.item_cash_back);
    }

    @Override
    protected void bind(View row, MyCashBackBean.MyCashBackList item, int position) {
        text(row, R.id.tv_remark, item.getRemark());
        text(row, R.id.tv_time, item.getCreate_time());
        // The yuan sign is prefixed in code; string concatenation turns a null money into "¥
        // null".
        text(row, R.id.tv_money, "¥ " + item.getMoney());
    }
}
