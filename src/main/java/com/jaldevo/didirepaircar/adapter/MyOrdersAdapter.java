package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.MyOrderBean;

import java.util.List;

public class MyOrdersAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyOrderBean.OrderListBean> list;
    private OnEvaluateClickListener listener;

    public MyOrdersAdapter(Context context, List<MyOrderBean.OrderListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnEvaluateClickListener(OnEvaluateClickListener listener) {
        this.listener = listener;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false);
            holder = new ViewHolder();
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvOperate = (TextView) convertView.findViewById(R.id.tv_operate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyOrderBean.OrderListBean bean = list.get(position);
        holder.tvNumber.setText(mContext.getString(R.string.row_order_number, bean.getNumber()));
        holder.tvName.setText(bean.getName());
        holder.tvTime.setText(bean.getCreate_time());
        holder.tvPrice.setText("¥ " + bean.getPrice_total());
        //order_status 1：待支付 2：完成 3：待确认 4：维修中
        String status = bean.getOrder_status();
        int tag = 0;
        if ("1".equals(bean.getCancel_status())) {
            holder.tvStatus.setText(R.string.row_cancelled);
            holder.tvOperate.setText(R.string.row_delete_order);
            tag = 3;
        } else if ("3".equals(status)) {
            holder.tvStatus.setText(R.string.row_wait_confirm);
            holder.tvOperate.setText(R.string.row_cancel_order);
            tag = 1;
        } else if ("4".equals(status)) {
            holder.tvStatus.setText(R.string.row_repairing);
            holder.tvOperate.setText(R.string.row_cancel_order);
            tag = 2;
        } else if ("1".equals(status)) {
            holder.tvStatus.setText(R.string.row_wait_pay);
        } else {
            holder.tvStatus.setText(R.string.row_completed);
        }
        holder.tvOperate.setVisibility(tag == 0 ? View.GONE : View.VISIBLE);
        final int operateTag = tag;
        holder.tvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEvaluateClick(v, bean.getId(), bean.getNumber(), operateTag);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvNumber;
        TextView tvStatus;
        TextView tvName;
        TextView tvTime;
        TextView tvPrice;
        TextView tvOperate;
    }

    public interface OnEvaluateClickListener {
        void onEvaluateClick(View view, String orderId, String orderNum, int tag);
    }
}
