/*
 * Edits three stored settings: day mode, the app font, and the font size. Every change writes
 * through MySPEdit and then sends the "com.melderen.change.font.size" broadcast. Each open
 * BaseFragmentActivity, this one included, receives it and reruns checkReadMode.
 */
package com.melderen.cidian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melderen.cidian.db.MySPEdit;

/**
 * 设置：日间/夜间模式、专属字体、字体大小. Each change is stored, then broadcast so that open
 * screens recolour.
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	/** The seek bar's 0 stands for this size. */
	private static final int MIN_FONT_SIZE = 12;
	/**
	 * Shared settings store, fetched once in onCreate and used by every handler.
	 */
	private MySPEdit mySPEdit;
	private CheckBox dayModeBox;
	private CheckBox appFontBox;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mySPEdit = MySPEdit.getInstance(this);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setOnClickListener(this);

		dayModeBox = (CheckBox) findViewById(R.id.dayModeBox);
		// The saved state is set before the listener is attached, so filling in the box neither
		// stores nor broadcasts anything.
		dayModeBox.setChecked(mySPEdit.getIsDayMode());
		dayModeBox.setOnCheckedChangeListener(this);
		appFontBox = (CheckBox) findViewById(R.id.appFontBox);
		appFontBox.setChecked(mySPEdit.isAppFont());
		appFontBox.setOnCheckedChangeListener(this);
		SeekBar fontSizeBar = (SeekBar) findViewById(R.id.fontSizeBar);
		// The bar starts at 0 for MIN_FONT_SIZE. A stored size of 18 gives progress 6. The
		// listener is attached afterwards for the same reason as the check boxes.
		fontSizeBar.setProgress(mySPEdit.getFontSize() - MIN_FONT_SIZE);
		fontSizeBar.setOnSeekBarChangeListener(this);

		initAdView();

		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titleText) {
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any compound button other than dayModeBox is treated as the app-font box.
		if (buttonView == dayModeBox) {
			mySPEdit.setIsDayMode(isChecked);
		} else {
			mySPEdit.setIsAppFont(isChecked);
		}
		// This screen also receives the broadcast, so it recolours itself straight away.
		sendBroadcast(new Intent("com.melderen.change.font.size"));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Fires for every step of a drag, and each step is stored and broadcast. For example,
		// progress 6 stores 18.
		mySPEdit.setFontSize(MIN_FONT_SIZE + progress);
		sendBroadcast(new Intent("com.melderen.change.font.size"));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void checkReadMode() {
		try {
			super.checkReadMode();
			int textColor;
			if (mySPEdit.getIsDayMode()) {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
				textColor = ContextCompat.getColor(this, R.color.black);
			} else {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
				textColor = ContextCompat.getColor(this, R.color.gray_text_color);
			}
			// Both check boxes share the colour picked for the mode.
			dayModeBox.setTextColor(textColor);
			appFontBox.setTextColor(textColor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
