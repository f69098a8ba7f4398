/*
 * Loads the megjb native library when the application object is created.
 */
package com.welvelia.paokudamaoxian;

import android.app.Application;

public class KongHongApplication extends Application {
	
	public void onCreate() {
		// 加载库文件
		System.loadLibrary("megjb");
	}
}
