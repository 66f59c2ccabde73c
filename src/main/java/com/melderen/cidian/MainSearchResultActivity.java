/*
 * Lists idioms matching the "searchKey" extra, querying DBManager.getListByMain again on every
 * onResume. With no match it shows a toast and closes. With a single match it opens that entry's
 * detail directly and closes. With several it fills a ChengyuAdapter that is reused across
 * resumes. Tapping a row opens its detail, tapping the title closes the screen, and the day or
 * night setting recolors the background and the dividers.
 */
package com.melderen.cidian;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melderen.cidian.adapter.ChengyuAdapter;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.widget.MyToast;

import java.util.ArrayList;


public class MainSearchResultActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ArrayList<ChengYuBean> list;
	private ListView listView;
	private ChengyuAdapter adapter;
	private String searchKey;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);

		searchKey = getIntent().getExtras().getString("searchKey");

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getString(R.string.sm_hanzi_title,searchKey));
		titleText.setOnClickListener(this);

		mAdView = (AdView) findViewById(R.id.adView);

		if (MySPEdit.getInstance(this).getProState()) {
			mAdView.setVisibility(View.GONE);
			mAdView = null;
		} else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
		}

		wrapLayout = (RelativeLayout) this.findViewById(R.id.wrapLayout);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position indexes list, which onResume hands to the adapter on each refresh, so rows
		// and entries line up.
		jumpToDetailActivity(list.get(position));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleText:
			MainSearchResultActivity.this.finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Queried on each resume, so returning from a detail screen shows the current data.
		list = DBManager.getListByMain(this,searchKey);


		if (list == null || list.size() == 0) {
			MyToast.getInatance().ToastMessage(this,R.string.search_not_found, Toast.LENGTH_LONG);
			MainSearchResultActivity.this.finish();
			return;
		}

		// A single match skips the list: its detail opens and this screen finishes, so going back
		// skips past it.
		if (list.size() == 1) {
			jumpToDetailActivity(list.get(0));
			MainSearchResultActivity.this.finish();
			return;
		}


		// The adapter is created on the first resume; later resumes only swap in the new list.
		if (adapter == null) {
			adapter = new ChengyuAdapter(this, list);
			listView.setAdapter(adapter);
		} else {
			adapter.refreshData(list);
		}

	}

	@Override
	protected void checkReadMode() {
		try {
			super.checkReadMode();
			// The divider height is set again after setDivider, because setDivider replaces it
			// with the drawable's own height.
			if (MySPEdit.getInstance(this).getIsDayMode()) {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.title_bg));
				listView.setDivider(new ColorDrawable(ContextCompat.getColor(this,R.color.gray_ebe8e4)));
				listView.setDividerHeight(1);
			}
			else {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.bg_color_black));
				listView.setDivider(new ColorDrawable(ContextCompat.getColor(this,R.color.gray_808080)));
				listView.setDividerHeight(1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
