/*
 * Receives the WeChat Pay result and, on success, reports the payment to the repair server. The
 * SDK passes the result intent through handleIntent, from onCreate or onNewIntent, to onResp. On
 * success it reads the user id, order id and amount from shared preferences. The stored "wxpay"
 * flag then picks the server call: 1 updates the order status, and 2 calls the order-remove
 * payment service. On error or cancel it shows a toast and closes, and a cancel also posts
 * "finish" on EventBus.
 */
package com.jaldevo.didirepaircar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.WXPayUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {
	private IWXAPI api;
	/**
	 * Chooses the server call after payment, read from the "wxpay" preference.
	 */
	private int tag;
	private String uid="",order_id="",payMoney="";
	/**
	 * Hold the last parsed server reply and are shared by both request callbacks.
	 */
	private int code;
	private String msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WXPayUtils.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() current when a new payment result reaches this activity while it is
		// already running.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.getType()) {
		case ConstantsAPI.COMMAND_PAY_BY_WX:
			if (resp.errCode == 0) {//支付成功
				uid = SharedPreferencesUtils.getString(this, "id", "");
				order_id = SharedPreferencesUtils.getString(this, "order_id", "");
				payMoney = SharedPreferencesUtils.getString(this, "payMoney", "");
		    tag=SharedPreferencesUtils.getInt(WXPayEntryActivity.this,"wxpay",0);
		    // With tag 0 (the default when the flag is unset) or any value other than 1 or 2, no
		    // request is sent and the activity stays open.
		    if(tag==1){
		    	updateOrderStatus();
		    }else if(tag==2){ 
		    	payOrderRemove();
		    }
			} else if (resp.errCode == -1) {//支付出错
				Toast.makeText(WXPayEntryActivity.this,
						"支付出错：" + resp.errStr, Toast.LENGTH_SHORT).show();
				finish();
			} else if (resp.errCode == -2) {//取消支付
				Toast.makeText(WXPayEntryActivity.this,
						"取消支付!", Toast.LENGTH_SHORT).show();
				// The "finish" event lets EventBus subscribers react to a cancel; the error branch
				// posts nothing.
				EventBus.getDefault().post("finish");
				finish();
			}
			break;
		}
	}
	
	/**
	 * Reports the WeChat payment (pay_type 2) to the Order.PayOrderRemove service; the order id
	 * goes as o_id, unlike orderid in updateOrderStatus.
	 */
	private void payOrderRemove() {
		OkHttpUtils
				.post()
				.url("http://api.repair.example/DdxcApi/Public/Ddxc/?service=Order.PayOrderRemove")
				.addParams("u_id", uid)
				.addParams("o_id", order_id)
				.addParams("order_total", payMoney)
				.addParams("pay_type", "2")
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int i) {
						// A network failure shows the generic failure text and leaves the activity
						// open.
						ToastUtils.showToast(WXPayEntryActivity.this, getResources().getString(
								R.string.request_server_fail));
					}

					@Override
					public void onResponse(String response, int i) {
						if (response != null) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(response);
								code = jsonObject.getInt("msgcode");
								msg = jsonObject.getString("msg");
								// The activity closes only when msgcode is 0; any other code shows
								// the server's msg and keeps it open.
								if (code == 0) {
									Toast.makeText(WXPayEntryActivity.this, "支付完成!",Toast.LENGTH_SHORT).show();
									finish();
									} else {
										ToastUtils.showToast(WXPayEntryActivity.this, msg);
									}
							} catch (JSONException e) {
								// A reply that is not JSON, or that lacks msgcode or msg, ends up
								// here.
								e.printStackTrace();
								ToastUtils.showToast(WXPayEntryActivity.this, getResources().getString(
										R.string.request_server_fail));
							}
							
						}
					}
				});
		}

	/**
	 * Same request and reply handling as payOrderRemove, sent to Order.UpdateOrderStatus with the
	 * order id as orderid.
	 */
	private void updateOrderStatus() {
		
		OkHttpUtils
				.post()
				.url("http://api.repair.example/DdxcApi/Public/Ddxc/?service=Order.UpdateOrderStatus")
				.addParams("u_id", uid)
				.addParams("orderid", order_id)
				.addParams("order_total", payMoney)
				.addParams("pay_type", "2")
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int i) {
						ToastUtils.showToast(WXPayEntryActivity.this, getResources().getString(
								R.string.request_server_fail));
					}

					@Override
					public void onResponse(String response, int i) {
						if (response != null) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(response);
								code = jsonObject.getInt("msgcode");
								msg = jsonObject.getString("msg");
								if (code == 0) {
									Toast.makeText(WXPayEntryActivity.this, "支付完成!",Toast.LENGTH_SHORT).show();
									finish();
									} else {
										ToastUtils.showToast(WXPayEntryActivity.this, msg);
									}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showToast(WXPayEntryActivity.this, getResources().getString(
										R.string.request_server_fail));
							}
							
						}
					}
				});
		}
	}
