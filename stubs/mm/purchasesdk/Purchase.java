/*
 * Stand-in for the MM billing SDK (no registry serves it). It reaches no billing service:
 * init answers that it is ready, and every order answers unpaid. Each answer comes a second
 * later on the main thread, as a service's would.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int NOT_PAID = 401;

	private static Purchase instance;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		answer(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, String paycode, final OnPurchaseListener listener) {
		answer(new Runnable() {
			public void run() {
				listener.onBillingFinish(NOT_PAID, null);
			}
		});
	}

	private void answer(Runnable callback) {
		new Handler(Looper.getMainLooper()).postDelayed(callback, 1000);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case NOT_PAID:
			return "未付费";
		default:
			return "未知结果 " + code;
		}
	}
}
