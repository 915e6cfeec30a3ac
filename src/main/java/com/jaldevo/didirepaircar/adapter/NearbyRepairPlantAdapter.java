package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.NearbyRepairPlantBean;

import java.util.List;

public class NearbyRepairPlantAdapter extends BaseAdapter {

    private Context mContext;
    private List<NearbyRepairPlantBean.NearbyRepairPlant> list;
    private int type;//1:好评 2:距离

    public NearbyRepairPlantAdapter(Context context, List<NearbyRepairPlantBean.NearbyRepairPlant> list, int type) {
        this.mContext = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_repair_plant, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NearbyRepairPlantBean.NearbyRepairPlant bean = list.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvAddress.setText(bean.getXq_site());
        if (type == 1) {
            holder.tvInfo.setText(mContext.getString(R.string.row_praise, bean.getPraise()));
        } else {
            holder.tvInfo.setText(mContext.getString(R.string.row_distance, bean.getDistance()));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvAddress;
        TextView tvInfo;
    }
}
