package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.activity.AddCarFriendActivity;
import com.jaldevo.didirepaircar.model.CarFriendsList;

import java.util.List;

public class CarFriendsAdapter extends BaseAdapter {

    private Context mContext;
    private List<CarFriendsList.CarFriendsBean> list;

    public CarFriendsAdapter(Context context, List<CarFriendsList.CarFriendsBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_team, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tvJoin = (TextView) convertView.findViewById(R.id.tv_join);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CarFriendsList.CarFriendsBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvNumber.setText(mContext.getString(R.string.row_member_number, bean.getNumber()));
        holder.tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddCarFriendActivity.class);
                intent.putExtra("t_id", bean.getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvNumber;
        TextView tvJoin;
    }
}
