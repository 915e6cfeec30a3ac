/*
 * Fills each car team row with the team's name and member count. Its join view opens
 * AddCarFriendActivity with the team's id as the t_id extra.
 */
package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.activity.AddCarFriendActivity;
import com.jaldevo.didirepaircar.model.CarFriendsList;

import java.util.List;

public class CarFriendsAdapter extends RowAdapter<CarFriendsList.CarFriendsBean> {

    public CarFriendsAdapter(Context context, List<CarFriendsList.CarFriendsBean> list) {
        super(context, list, R.layout.item_car_team);
    }

    @Override
    protected void bind(View row, final CarFriendsList.CarFriendsBean item, int position) {
        text(row, R.id.tv_name, item.getName());
        // The member number is formatted into the row_member_number string resource.
        text(row, R.id.tv_number, mContext.getString(R.string.row_member_number, item.getNumber()));
        // A new listener is set on every bind, so a recycled row always opens the team it
        // currently shows; item is final so the listener can capture it.
        row.findViewById(R.id.tv_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddCarFriendActivity.class);
                intent.putExtra("t_id", item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
