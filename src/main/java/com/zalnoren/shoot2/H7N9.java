/*
 * Runs the game's Cocos2d-x activity and connects it to video playback and an in-app purchase SDK.
 * A purchase goes from buyStoneSend to mHandler, then to buyStone, then to order, which hands one
 * of eight paycodes to the SDK. The SDK answers through IAPListener, which calls MMpaySuccess or
 * MMpayFaild to set buyOver. Video works the same way: playVideo moves to the UI thread,
 * startVideo adds a view, and onVideoFinish records the result in VideoPlaying. Callers poll the
 * static getters buyOverValue and VideoFinishNow, and onCreate must set instance first.
 */
package com.zalnoren.shoot2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import java.io.IOException;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class H7N9 extends Cocos2dxActivity implements VideoView.OnFinishListener {
	
	static{
        // Loads the native library named "game" once, when the class is first initialized and
        // before any instance exists.
        System.loadLibrary("game");
	}
	/**
	 * Flag n maps to LEASE_PAYCODEn; SHOW_GOLD0, whose value is 8, maps to LEASE_PAYCODE8.
	 */
	private static final String LEASE_PAYCODE1 = "30000827928001";
	private static final String LEASE_PAYCODE2 = "30000827928002";
	private static final String LEASE_PAYCODE3 = "30000827928003";
	private static final String LEASE_PAYCODE4 = "30000827928004";
	private static final String LEASE_PAYCODE5 = "30000827928005";
	private static final String LEASE_PAYCODE6 = "30000827928006";
	private static final String LEASE_PAYCODE7 = "30000827928007";
	private static final String LEASE_PAYCODE8 = "30000827928008";
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	/**
	 * Set in onCreate, and order uses it, so no purchase can run before the activity has been
	 * created.
	 */
	public static Purchase purchase;
	private ProgressDialog mProgressDialog;
	ViewGroup group;
	/**
	 * Set in onCreate; while it is null, playVideo silently does nothing.
	 */
	static H7N9 instance;
	private Context mContext;
	/**
	 * Value polled through buyOverValue: -1 while an order is pending, 0 after a failure or an
	 * unknown flag, or the flag (1 to 8) of the order that succeeded.
	 */
	private static int buyOver =-1;
	
	
    /**
     * The same values serve as Handler message codes, so buyStoneSend and handleMessage must stay
     * in step with these constants.
     */
    public static final int SHOW_GOLD1 = 1;
    public static final int SHOW_GOLD2 = 2;
    public static final int SHOW_GOLD3 = 3;
    public static final int SHOW_CNM = 4;
    public static final int SHOW_GOLD4 = 5;
    public static final int SHOW_ZALNOREN = 6;
    public static final int SHOW_YA = 7;
    public static final int SHOW_GOLD0 = 8;
    
    /**
     * Flag of the latest request; MMpaySuccess compares the returned paycode with the paycode for
     * this flag.
     */
    private int orderFlag = 0;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mContext = this;
		group = (ViewGroup) getWindow().getDecorView();
		// The listener must exist before purchase.init below, which receives it.
		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		purchase = Purchase.getInstance();

		// Each SDK call catches its own exception, so a failing setAppInfo still lets init run and
		// the activity still starts.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			purchase.init(mContext, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	VideoView videoView;
	
	/**
	 * 2 for logo.mp4 and 1 for any other file; onVideoFinish reads it to choose the result in
	 * VideoPlaying.
	 */
	private static int VideoState;
	/**
	 * -1 from playVideo until a video finishes, then 0 if the video was logo.mp4 and 1 otherwise.
	 */
	private static int VideoPlaying;
	
	private void startVideo(String name) {
		Log.i("", "name=" + name);
		videoView = new VideoView(this);
		videoView.setOnFinishListener(this);
		VideoPlaying = -1;
		if (name.equals("logo.mp4")) {
			VideoState = 2;
		} else {
			VideoState = 1;
		}
		// If the asset cannot be opened, the stack trace is printed and the view is still added
		// with no video set.
		try {
			AssetFileDescriptor afd = getAssets().openFd(name);
			videoView.setVideo(afd, VideoState);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		group.addView(videoView);
		videoView.setZOrderMediaOverlay(true);
	}

	
	public static void playVideo(final String name) {
		// Reset on the calling thread, so a poll made right after this call already sees -1 before
		// startVideo runs.
		VideoPlaying = -1;
		if (instance != null) {
			instance.runOnUiThread(new Runnable() {
				public void run() {
					instance.startVideo(name);
				};
			});
		}
	}

	@Override
	public void onVideoFinish() {
		// Example: after logo.mp4 plays, VideoState is 2, so VideoPlaying becomes 0.
		group.removeView(videoView);
		videoView = null;
		if (VideoState == 2) {
			VideoPlaying = 0;
		} else {
			VideoPlaying = 1;
		}
	}
	
	public static int VideoFinishNow() {
		return VideoPlaying;
	}
	
	/**
	 * Creates one indeterminate dialog on first use and shows it only when it is hidden, so
	 * repeated orders never stack dialogs.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public static Object getInstance() {
		Log.e("instance", "jobj create Already");
		return instance;
	}

	/**
	 * Example: buyStoneSend(3) resets buyOver to -1, stores 3 in orderFlag and posts a message
	 * with what set to 3, which becomes buyStone(3) and an order for LEASE_PAYCODE3. A flag
	 * outside 1 to 8 leaves what at 0, so nothing is ordered and buyOver stays -1.
	 */
	public void buyStoneSend(int buyFlag) {
		buyOver =-1;
		Log.e("showMoreGame", "showMoreGame");
		System.out.println(buyFlag);
		Message msg = mHandler.obtainMessage();

		orderFlag = buyFlag;
		switch (buyFlag) {
		case SHOW_GOLD1:
			msg.what = SHOW_GOLD1;
			break;
		case SHOW_GOLD2:
			msg.what = SHOW_GOLD2;
			break;
		case SHOW_GOLD3:
			msg.what = SHOW_GOLD3;
			break;
		case SHOW_CNM:
			msg.what = SHOW_CNM;
			break;
		case SHOW_GOLD4:
			msg.what = SHOW_GOLD4;
			break;
		case SHOW_ZALNOREN:
			msg.what = SHOW_ZALNOREN;
			break;
		case SHOW_YA:
			msg.what = SHOW_YA;
			break;
		case SHOW_GOLD0:
			msg.what = SHOW_GOLD0;
			break;
		}
		msg.sendToTarget();
	}

	/**
	 * The dialog stays up until IAPListener calls dismissProgressDialog.
	 */
	public void buyStone(int buyFlag){
		Log.e("buyStone", "buyStone");
		showProgressDialog();
			switch (buyFlag) {
			case SHOW_GOLD1:
					order(instance, LEASE_PAYCODE1, mListener);
				
				break;
			case SHOW_GOLD2:

					order(instance, LEASE_PAYCODE2, mListener);
				
				break;
			case SHOW_GOLD3:

					order(instance, LEASE_PAYCODE3, mListener);
				
				break;
			case SHOW_CNM:

					order(instance, LEASE_PAYCODE4, mListener);

				break;
			case SHOW_GOLD4:

					order(instance, LEASE_PAYCODE5, mListener);
				
				break;
			case SHOW_ZALNOREN:

					order(instance, LEASE_PAYCODE6, mListener);

				break;
			case SHOW_YA:

					order(instance, LEASE_PAYCODE7, mListener);
				
				break;
			case SHOW_GOLD0:

					order(instance, LEASE_PAYCODE8, mListener);
				
				break;


		}
	}
	
	/**
	 * An exception from the SDK order call is printed and swallowed, leaving buyOver at -1.
	 */
	public void order(Context context, String paycode,
			OnPurchaseListener listener) {
		Log.e("order", "order");
		try {
			purchase.order(context, paycode, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so buyStone runs on the UI
	 * thread whatever thread called buyStoneSend.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_GOLD1:
					buyStone(SHOW_GOLD1);
					break;
				case SHOW_GOLD2:
					buyStone(SHOW_GOLD2);
					break;
				case SHOW_GOLD3:
					buyStone(SHOW_GOLD3);
					break;
				case SHOW_CNM:
					buyStone(SHOW_CNM);
					break;
				case SHOW_GOLD4:
					buyStone(SHOW_GOLD4);
					break;
				case SHOW_ZALNOREN:
					buyStone(SHOW_ZALNOREN);
					break;
				case SHOW_YA:
					buyStone(SHOW_YA);
					break;
				case SHOW_GOLD0:
					buyStone(SHOW_GOLD0);
					break;
			}
		}
	};

	/**
	 * Example: with orderFlag 5, the code LEASE_PAYCODE5 sets buyOver to 5. A different code
	 * leaves buyOver unchanged, and a null code does nothing.
	 */
	public void MMpaySuccess(String code){
		if(code!=null){
			Log.e("MMpaySuccess", code);
			switch (orderFlag) {
				case SHOW_GOLD1:
					if(code.equals(LEASE_PAYCODE1)){
						Log.e("chenggonbg", "success");
						buyOver =SHOW_GOLD1;
					}
					break;
				case SHOW_GOLD2:
					if(code.equals(LEASE_PAYCODE2)){
						Log.e("chenggonbg", "success");
						buyOver =SHOW_GOLD2;
					}
					break;
				case SHOW_GOLD3:
					if(code.equals(LEASE_PAYCODE3)){
						Log.e("chenggonbg", "success");
						buyOver =SHOW_GOLD3;
					}
					break;
				case SHOW_CNM:
					if(code.equals(LEASE_PAYCODE4)){
						Log.e("chenggonbg", "success");
						buyOver =SHOW_CNM;
					}
					break;
				case SHOW_GOLD4:
					if(code.equals(LEASE_PAYCODE5)){
						Log.e("chenggonbg", "success");
						buyOver =SHOW_GOLD4;
					}
					break;
				case SHOW_ZALNOREN:
					if(code.equals(LEASE_PAYCODE6)){
						Log.e("chenggonbg", "success");
						buyOver =SHOW_ZALNOREN;
					}
					break;
				case SHOW_YA:
					if(code.equals(LEASE_PAYCODE7)){
						Log.e("chenggonbg", "success");
						buyOver =SHOW_YA;
					}
					break;
				case SHOW_GOLD0:
					if(code.equals(LEASE_PAYCODE8)){
						Log.e("chenggonbg", "success");
						buyOver =SHOW_GOLD0;
					}
					break;
				// Any orderFlag outside 1 to 8, including its initial 0, counts as a failure.
				default:
					buyOver =0 ;
			}
		}

	}
	
	public void MMpayFaild(){
		Log.e("faild", "faild");
		buyOver =0 ;
	}
	
	/**
	 * Static, so it can be read without the activity; it returns the latest value and does not
	 * reset it.
	 */
	public static int buyOverValue(){
		Log.e("buyOverValue", "buyOverValue");
		return buyOver;
	}
	
	/**
	 * Passed to purchase.init and to every order call.
	 */
	private IAPListener mListener;
}
