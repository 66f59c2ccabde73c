package com.melderen.cidian.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * One shared instance; each call shows a new toast with the given text resource.
 */
public class MyToast {
	private static MyToast instance;

	public static MyToast getInatance() {
		if (instance == null) {
			instance = new MyToast();
		}
		return instance;
	}

	public void ToastMessage(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}
}
