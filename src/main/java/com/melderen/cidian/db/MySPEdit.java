/*
 * Keeps app settings (first launch, day mode, font size, a version flag, a pro state and an
 * app-font switch) in one private SharedPreferences file, reached through a lazily created single
 * instance. Each getter supplies its own default while the key is absent, and each setter writes
 * through the one shared editor and commits at once.
 */
package com.melderen.cidian.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统配置类
 */
public class MySPEdit {

	private static MySPEdit instance;
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;

	@SuppressLint({ "WorldWriteableFiles", "CommitPrefEdits" })
	private MySPEdit(Context context) {
		sPreferences = context.getSharedPreferences("MySharedPreferencesEdit",
				Context.MODE_PRIVATE);
		editor = sPreferences.edit();
	}

	/**
	 * The context from the first call is the one kept; later calls return that instance whatever
	 * context they pass.
	 */
	public static MySPEdit getInstance(Context context) {
		if (instance == null) {
			instance = new MySPEdit(context);
		}
		return instance;
	}

	/**是否第一次启动*/
	public boolean getIsFirstUse(){
		// Reads true until setIsFirstUse(false) has been stored.
		return sPreferences.getBoolean("IsFirstUse", true);
	}
	
	public void setIsFirstUse(boolean b){
		editor.putBoolean("IsFirstUse", b).commit();
	}

	/** 获取夜间模式 */
	public boolean getIsDayMode() {
		return sPreferences.getBoolean("IsDayMode", false);
	}

	/** 设置夜间模式 */
	public void setIsDayMode(boolean isDayMode) {
		editor.putBoolean("IsDayMode", isDayMode).commit();
	}

	/** 获取字体大小 */
	public int getFontSize() {
		// Defaults to 24 until setFontSize has stored a value.
		return sPreferences.getInt("FontSize", 24);
	}

	/** 设置字体大小 */
	public void setFontSize(int fontSize) {
		editor.putInt("FontSize", fontSize).commit();
	}

	public boolean getIsVersion4() {
		return sPreferences.getBoolean("IsVersion4", true);
	}

	public void setIsVersion4(boolean IsVersion4) {
		editor.putBoolean("IsVersion4", IsVersion4).commit();
	}
	
	public boolean getProState() {
		return sPreferences.getBoolean("ProState", false);
	}
	public void setProState(boolean proState) {
		// commit writes synchronously and returns only after the value is saved.
		editor.putBoolean("ProState", proState).commit();
	}
	
	/** 是否开启专属字体 */
	public boolean isAppFont() {
		return sPreferences.getBoolean("isAppFont", true);
	}

	/** 设置是否开启专属字体 */
	public void setIsAppFont(boolean isAppFont) {
		editor.putBoolean("isAppFont", isAppFont).commit();
	}
}
