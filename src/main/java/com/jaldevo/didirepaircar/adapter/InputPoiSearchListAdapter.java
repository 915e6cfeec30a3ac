/*
 * Lists input tips with name and address, and checks the one row whose position equals
 * SelectCityActivity.POSITION.
 */
package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.View;

import com.amap.api.services.help.Tip;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.activity.SelectCityActivity;

import java.util.List;

public class InputPoiSearchListAdapter extends RowAdapter<Tip> {

    public InputPoiSearchListAdapter(Context context, List<Tip> list) {
        super(context, list, R.layout.item_poi);
    }

    @Override
    protected void bind(View row, Tip item, int position) {
        text(row, R.id.tv_name, item.getName());
        text(row, R.id.tv_address, item.getAddress());
        // INVISIBLE rather than GONE keeps the check icon's space so rows line up. The visibility
        // is set on every bind, so a recycled row never keeps an old check.
        row.findViewById(R.id.iv_check).setVisibility(position == SelectCityActivity.POSITION ? View.VISIBLE : View.INVISIBLE);
    }
}
