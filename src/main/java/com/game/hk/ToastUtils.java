/*
 * Shows text in a custom-layout toast and reuses one shared Toast and its inflated view, so each
 * call rewrites the same toast instead of building a new one. The show overloads default to 12 sp
 * and LENGTH_LONG and all go through makeText.
 */
package com.game.hk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zckj.bpdxm.R;

public class ToastUtils {

	private static Toast mToast = null;
	
	/**
	 * The first call creates the Toast with that call's context and inflates custom_toast_layout.
	 * Later calls reuse the stored view and ignore their context for the Toast itself. textSize is
	 * in sp.
	 */
	public static Toast makeText(Context context, CharSequence text, float textSize, int duration) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		if (null == mToast) {
			mToast = new Toast(context);
			view    = inflater.inflate(R.layout.custom_toast_layout,null);
		} else {
			view = mToast.getView();
		}
		
		TextView textView = (TextView)view.findViewById(R.id.message);
		textView.setTextSize(textSize);
		
		textView.setText(text);
		mToast.setView(view);

		mToast.setDuration(duration);
		
		return mToast;
	}

	public static void show(Context context, String text) {
		show(context, text, 12, Toast.LENGTH_LONG);
	}
	
	public static void show(Context context, String text, float textSize) {
		show(context, text, textSize, Toast.LENGTH_LONG);
	}
	
	public static void show(Context context, String text, float textSize, int duration) {
		makeText(context, text, textSize, duration).show();
	
	}
}
