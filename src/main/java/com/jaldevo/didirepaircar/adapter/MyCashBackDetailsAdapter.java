package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.MyCashBackBean;

import java.util.List;

public class MyCashBackDetailsAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyCashBackBean.MyCashBackList> list;

    public MyCashBackDetailsAdapter(Context context, List<MyCashBackBean.MyCashBackList> list) {
        this.mContext = context;
        this.list = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cash_back, parent, false);
            holder = new ViewHolder();
            holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCashBackBean.MyCashBackList bean = list.get(position);
        holder.tvRemark.setText(bean.getRemark());
        holder.tvTime.setText(bean.getCreate_time());
        holder.tvMoney.setText("¥ " + bean.getMoney());
        return convertView;
    }

    class ViewHolder {
        TextView tvRemark;
        TextView tvTime;
        TextView tvMoney;
    }
}
