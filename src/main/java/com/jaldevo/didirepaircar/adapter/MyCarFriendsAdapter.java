package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.MyCarFriendsList;

import java.util.List;

public class MyCarFriendsAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyCarFriendsList.MyCarFriendsBean> list;

    public MyCarFriendsAdapter(Context context, List<MyCarFriendsList.MyCarFriendsBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_friend, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.tvCarType = (TextView) convertView.findViewById(R.id.tv_car_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCarFriendsList.MyCarFriendsBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvMobile.setText(bean.getMobile());
        holder.tvCarType.setText(bean.getCar_type());
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvMobile;
        TextView tvCarType;
    }
}
