/*
 * Shows one idiom story. The title is the idiom, and the body is the asset text that
 * AssetsUtil.getChengYuGuShi loads for the given file name. The text size and colours follow the
 * stored settings.
 */
package com.melderen.cidian;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.utils.AssetsUtil;

/**
 * An idiom's story. The intent carries the story file under "fileName" and the idiom under
 * "chengyu".
 */
public class DetailGuShiActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView contentText;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_gushi);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getIntent().getExtras().getString("chengyu"));
		titleText.setOnClickListener(this);

		contentText = (TextView) findViewById(R.id.contentText);
		// Both extras are read from the same Bundle, so the intent must carry extras or this
		// throws.
		contentText.setText(AssetsUtil.getChengYuGuShi(this, getIntent().getExtras().getString("fileName")));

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
	protected void checkReadMode() {
		try {
			super.checkReadMode();
			// setTextSize(float) takes scaled pixels. A stored size of 18 gives 18sp text on each
			// resume and after each settings broadcast.
			contentText.setTextSize(MySPEdit.getInstance(this).getFontSize());
			if (MySPEdit.getInstance(this).getIsDayMode()) {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
				contentText.setTextColor(ContextCompat.getColor(this, R.color.black));
			} else {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
				contentText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
