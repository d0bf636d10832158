/*
 * Receives purchase SDK callbacks and forwards them. Billing results go to H7N9's MMpaySuccess or
 * MMpayFaild, and init results go to IAPHandler as message 10000 with the text in obj. Each
 * billing, query and unsubscribe callback ends by dismissing the activity's progress dialog.
 */
package com.zalnoren.shoot2;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";
	private H7N9 context;
	private IAPHandler iapHandler;

	/**
	 * The context must be an H7N9, or this cast throws.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (H7N9) context;
		this.iapHandler = iapHandler;
	}
	
	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onBillingFinish(int code, HashMap orderInfo) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		String paycode = null;
		// Codes 102, 104 and 1001 count as success; any other code is a failure, and its text
		// comes from Purchase.getReason.
		if (code == 102 || code == 104 || code == 1001 ) {
			if (orderInfo != null) {
				paycode = (String) orderInfo.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
			}
			context.MMpaySuccess(paycode);
		} else {
			result = "订购结果：" + Purchase.getReason(code);
		}
		// A missing paycode means failure even after a success code. Example: code 102 with null
		// orderInfo calls MMpaySuccess(null), which does nothing, and then MMpayFaild sets buyOver
		// to 0.
		if(paycode==null){
			context.MMpayFaild();
		}
		context.dismissProgressDialog();
		System.out.println(result);
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		Message message = iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onQueryFinish(int code, HashMap orderInfo) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Only code 101 reads LeftDay, OrderId and Paycode from orderInfo, and each value is
		// appended only when it is not blank.
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			String LeftDay = (String) orderInfo.get("LeftDay");
			if (LeftDay != null && LeftDay.trim().length() != 0) {
				result += ",剩余时间 ： " + LeftDay;
			}
			String OrderId = (String) orderInfo.get("OrderId");
			if (OrderId != null && OrderId.trim().length() != 0) {
				result += ",OrderID ： " + OrderId;
			}
			String PayCode = (String) orderInfo.get("Paycode");
			if (PayCode != null && PayCode.trim().length() != 0) {
				result += ",Paycode:" + PayCode;
			}
		}
		System.out.println(result);
		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
	}

}
