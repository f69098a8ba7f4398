// Stand-in for China Mobile's statistics SDK: logs each event.
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {

	public static void onEvent(Context context, String event) {
		Log.i("MobileAgent", "event " + event);
	}
}
