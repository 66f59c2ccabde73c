/*
 * Application subclass whose onCreate only calls the empty initLeakCanary hook.
 */
package com.melderen.cidian;

import android.app.Application;

public class MyApp extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		initLeakCanary();
	}

	private void initLeakCanary() {
	}
}
