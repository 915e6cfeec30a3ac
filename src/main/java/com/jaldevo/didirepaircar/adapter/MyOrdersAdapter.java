/*
 * Renders each order row and decides, from its cancel status and order status, which action the
 * operate view offers, if any. Taps are reported to an OnEvaluateClickListener with the order id,
 * the order number and an action tag.
 */
package com.jaldevo.didirepaircar.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.MyOrderBean;

import java.util.List;

public class MyOrdersAdapter extends RowAdapter<MyOrderBean.OrderListBean> {

    /**
     * May stay null; taps are then ignored.
     */
    private OnEvaluateClickListener listener;

    public MyOrdersAdapter(Context context, List<MyOrderBean.OrderListBean> list) {
        super(context, list, R.layout.item_order);
    }

    public void setOnEvaluateClickListener(OnEvaluateClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(View row, final MyOrderBean.OrderListBean item, int position) {
        text(row, R.id.tv_number, mContext.getString(R.string.row_order_number, item.getNumber()));
        text(row, R.id.tv_name, item.getName());
        text(row, R.id.tv_time, item.getCreate_time());
        text(row, R.id.tv_price, "¥ " + item.getPrice_total());
        TextView tvStatus = row.findViewById(R.id.tv_status);
        TextView tvOperate = row.findViewById(R.id.tv_operate);
        //order_status 1：待支付 2：完成 3：待确认 4：维修中
        String status = item.getOrder_status();
        // Tag 0 means no action: 1 is cancel while awaiting confirmation, 2 is cancel while
        // repairing, and 3 is delete a cancelled order.
        int tag = 0;
        // Cancellation is checked first, so a cancelled order shows as cancelled whatever its
        // order status. Status "1", or any unknown value including null, ends with tag 0.
        if ("1".equals(item.getCancel_status())) {
            tvStatus.setText(R.string.row_cancelled);
            tvOperate.setText(R.string.row_delete_order);
            tag = 3;
        } else if ("3".equals(status)) {
            tvStatus.setText(R.string.row_wait_confirm);
            tvOperate.setText(R.string.row_cancel_order);
            tag = 1;
        } else if ("4".equals(status)) {
            tvStatus.setText(R.string.row_repairing);
            tvOperate.setText(R.string.row_cancel_order);
            tag = 2;
        } else if ("1".equals(status)) {
            tvStatus.setText(R.string.row_wait_pay);
        } else {
            tvStatus.setText(R.string.row_completed);
        }
        // Set on every bind, so a recycled row's earlier visibility is always replaced.
        tvOperate.setVisibility(tag == 0 ? View.GONE : View.VISIBLE);
        // A final copy is needed so the anonymous listener can capture it.
        final int operateTag = tag;
        tvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEvaluateClick(v, item.getId(), item.getNumber(), operateTag);
                }
            }
        });
    }

    public interface OnEvaluateClickListener {
        void onEvaluateClick(View view, String orderId, String orderNum, int tag);
    }
}
