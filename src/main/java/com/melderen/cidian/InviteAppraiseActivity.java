/*
 * A small prompt with two buttons. Rate opens the app's store page; either button then closes the
 * prompt. The background and message colours follow day or night mode.
 */
package com.melderen.cidian;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melderen.cidian.db.MySPEdit;

/**
 * 邀请评分. MainActivity opens it once, at the third launch.
 */
public class InviteAppraiseActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout wrapLayout;
	private TextView messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_appraise);
		wrapLayout = (LinearLayout) findViewById(R.id.wrapLayout);
		messageText = (TextView) findViewById(R.id.messageText);
		findViewById(R.id.rateButton).setOnClickListener(this);
		findViewById(R.id.cancelButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rateButton) {
			goMarket();
		}
		// Runs for both buttons, so the prompt always closes after any tap.
		finish();
	}

	/**
	 * As ZiAdapter.goMarcketForDict: with no store app to take the market: URI, the no-market toast
	 * shows instead.
	 */
	private void goMarket() {
		try {
			// The market: URI is built from this app's own package name.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			// Shown only when startActivity has returned without throwing.
			Toast.makeText(this, R.string.toast_txt, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// startActivity throws when no installed app handles the market: URI, and the catch
			// lands here.
			Toast.makeText(this, R.string.toast_nomarket, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	protected void checkReadMode() {
		super.checkReadMode();
		if (MySPEdit.getInstance(this).getIsDayMode()) {
			wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
			messageText.setTextColor(ContextCompat.getColor(this, R.color.black));
		} else {
			wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
			messageText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
		}
	}
}
