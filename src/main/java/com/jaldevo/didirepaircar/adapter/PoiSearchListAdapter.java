/*
 * Lists search results with title and snippet, checking only the row whose position equals
 * SelectCityActivity.POSITION.
 */
package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.activity.SelectCityActivity;

import java.util.List;

public class PoiSearchListAdapter extends RowAdapter<PoiItem> {

    public PoiSearchListAdapter(Context context, List<PoiItem> list) {
        super(context, list, R.layout.item_poi);
    }

    @Override
    protected void bind(View row, PoiItem item, int position) {
        text(row, R.id.tv_name, item.getTitle());
        text(row, R.id.tv_address, item.getSnippet());
        // Set on every bind, so a recycled row drops an earlier check; INVISIBLE keeps the icon's
        // space.
        row.findViewById(R.id.iv_check).setVisibility(position == SelectCityActivity.POSITION ? View.VISIBLE : View.INVISIBLE);
    }
}
