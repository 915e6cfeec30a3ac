/*
 * Fills each repair plant row with its name and address, plus one info line that shows either
 * praise or distance depending on the type given at construction.
 */
package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.View;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.NearbyRepairPlantBean;

import java.util.List;

public class NearbyRepairPlantAdapter extends RowAdapter<NearbyRepairPlantBean.NearbyRepairPlant> {

    /**
     * Any value other than 1 is treated as distance.
     */
    private int type;//1:好评 2:距离

    public NearbyRepairPlantAdapter(Context context, List<NearbyRepairPlantBean.NearbyRepairPlant> list, int type) {
        super(context, list, R.layout.item_repair_plant);
        this.type = type;
    }

    @Override
    protected void bind(View row, NearbyRepairPlantBean.NearbyRepairPlant item, int position) {
        text(row, R.id.tv_name, item.getName());
        text(row, R.id.tv_address, item.getXq_site());
        // Example: type 1 formats getPraise into row_praise; type 2, or 0, formats getDistance
        // into row_distance.
        if (type == 1) {
            text(row, R.id.tv_info, mContext.getString(R.string.row_praise, item.getPraise()));
        } else {
            text(row, R.id.tv_info, mContext.getString(R.string.row_distance, item.getDistance()));
        }
    }
}
