/*
 * Shows one idiom, looked up by its name, and records it as read. Its sections are placed into a
 * ShiYiFragment. The title bar closes the page, the collect button flips the stored collect flag,
 * and the share button sends the fragment's share text through a chooser. Day or night mode sets
 * the background colour.
 */
package com.melderen.cidian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.fragment.ShiYiFragment;

/**
 * An idiom's page. The intent carries the idiom's name under "bean"; opening the page marks the
 * idiom read.
 */
public class DetailChengyuActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ChengYuBean bean;
	private ShiYiFragment fragment;
	private ImageButton collectButton;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_chengyu);

		// The intent must carry extras with a "bean" string. Without extras, getExtras returns
		// null and this line throws.
		String chengyu = getIntent().getExtras().getString("bean");
		bean = DBManager.getDetailByChengYu(this, chengyu);
		// Runs on every onCreate, including when the page is rebuilt, so each opening marks the
		// idiom read again.
		DBManager.insertRead(this, chengyu);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(bean.getChengyu());
		titleText.setOnClickListener(this);

		collectButton = (ImageButton) findViewById(R.id.collectButton);
		collectButton.setOnClickListener(this);
		// The icon follows remark2, where 1 means collected.
		showCollectState();
		ImageButton shareButton = (ImageButton) findViewById(R.id.shareButton);
		shareButton.setOnClickListener(this);

		fragment = ShiYiFragment.newInstance(bean);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

		initAdView();

		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
	}

	private void showCollectState() {
		collectButton.setImageResource(bean.getRemark2() == 1 ? R.drawable.detail_bar_readlist_added_normal
				: R.drawable.detail_bar_readlist_add_normal);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleText:
			finish();
			break;
		case R.id.collectButton:
			// 收藏和取消收藏
			bean.setRemark2(bean.getRemark2() == 1 ? 0 : 1);
			DBManager.updateCollect(this, bean.getChengyu(), bean.getRemark2());
			showCollectState();
			break;
		case R.id.shareButton:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The text comes from the fragment added in onCreate.
			intent.putExtra(Intent.EXTRA_TEXT, fragment.getShareText());
			startActivity(Intent.createChooser(intent, bean.getChengyu()));
			break;
		}
	}

	@Override
	protected void checkReadMode() {
		try {
			super.checkReadMode();
			if (MySPEdit.getInstance(this).getIsDayMode()) {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
			} else {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
