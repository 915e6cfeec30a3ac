package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.MyCouponListBean;

import java.util.List;

public class MyCouponListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyCouponListBean.MyCouponList> list;

    public MyCouponListAdapter(Context context, List<MyCouponListBean.MyCouponList> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCouponListBean.MyCouponList bean = list.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvTime.setText(mContext.getString(R.string.row_end_time, bean.getEnd_time()));
        holder.tvMoney.setText("¥ " + bean.getMoney());
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvMoney;
    }
}
