/*
 * Fills each car friend row with the friend's name, mobile number and car type, all taken as-is
 * from the bean.
 */
package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.View;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.MyCarFriendsList;

import java.util.List;

public class MyCarFriendsAdapter extends RowAdapter<MyCarFriendsList.MyCarFriendsBean> {

    public MyCarFriendsAdapter(Context context, List<MyCarFriendsList.MyCarFriendsBean> list) {
        super(context, list, R.layout.item_car_friend);
    }

    @Override
    protected void bind(View row, MyCarFriendsList.MyCarFriendsBean item, int position) {
        // All three views are set on every bind, so recycled rows never show stale text.
        text(row, R.id.tv_name, item.getName());
        text(row, R.id.tv_mobile, item.getMobile());
        text(row, R.id.tv_car_type, item.getCar_type());
    }
}
