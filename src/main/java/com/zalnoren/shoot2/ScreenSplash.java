/*
 * Shows a splash layout and, after 3000 ms on the main thread, starts the H7N9 game activity. It
 * then finishes itself, so pressing back does not return to the splash.
 */
package com.zalnoren.shoot2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class ScreenSplash extends Activity
{
/** Called when the activity is first created. */

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.screensplashs);//自定义的loading layout

		new Handler().postDelayed(new Runnable() {//使用handler的postDelayed实现延时跳转 
           public void run() 
           { 
	          Intent mainIntent = new Intent(ScreenSplash.this, H7N9.class);//创建一个意图，准备跳转到游戏主界面 
	          ScreenSplash.this.startActivity(mainIntent);//startActivity完成跳转 
	          ScreenSplash.this.finish();//结束本activity 
           } 
		}, 3000 );// 3秒后跳转

	}


}
