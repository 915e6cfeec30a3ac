/*
 * Base for the list adapters: it serves the count and items from the given list, and inflates the
 * row layout only when the list view offers no view to reuse. Each row is then handed to the
 * subclass's bind.
 */
package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器的公共部分：每行一个布局，由子类填充
 */
public abstract class RowAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    protected List<T> list;
    private int layout;

    public RowAdapter(Context context, List<T> list, int layout) {
        this.mContext = context;
        this.list = list;
        this.layout = layout;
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        // bind runs for reused rows too, so it must set every view it changes.
        bind(convertView, list.get(position), position);
        return convertView;
    }

    /**
     * 把第position行的数据填入row
     */
    protected abstract void bind(View row, T item, int position);

    /**
     * Throws if the row has no view with that id; returns the view for further changes.
     */
    protected static TextView text(View row, int id, CharSequence text) {
        TextView view = row.findViewById(id);
        view.setText(text);
        return view;
    }
}
