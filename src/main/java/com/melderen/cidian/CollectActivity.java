/*
 * Lists the user's collected idioms, read from the database with DBManager.getListByCollect. The
 * list is reloaded and handed to the adapter on every resume. If it is empty, a hint replaces the
 * list, and tapping a row opens that idiom's page. Day or night colours are applied on top of the
 * base screen's font handling.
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

import com.melderen.cidian.adapter.ChengyuAdapter;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;

import java.util.ArrayList;

/**
 * 我的收藏. Reloaded on every resume, so an idiom uncollected on its page leaves the list.
 */
public class CollectActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * The adapter is given this same list, so a click position indexes into it; it is replaced on
	 * each resume.
	 */
	private ArrayList<ChengYuBean> list;
	private ListView listView;
	private TextView hintText;
	private ChengyuAdapter adapter;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		hintText = (TextView) findViewById(R.id.hintText);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setOnClickListener(this);

		initAdView();

		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
	}

	@Override
	public void onResume() {
		super.onResume();
		// super.onResume has already run checkReadMode, so rows made later by the adapter get the
		// app font through the base onCreateView.
		list = DBManager.getListByCollect(this);
		// An empty result, for example when the last collected idiom has just been uncollected,
		// hides the list and shows the hint.
		if (list.size() == 0) {
			listView.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
		} else {
			hintText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// The adapter is built once; later resumes only pass it the fresh list.
		if (adapter == null) {
			adapter = new ChengyuAdapter(this, list);
			listView.setAdapter(adapter);
		} else {
			adapter.refreshData(list);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		jumpToDetailActivity(list.get(position));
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
			if (MySPEdit.getInstance(this).getIsDayMode()) {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
				hintText.setTextColor(ContextCompat.getColor(this, R.color.gray_808080));
				listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.gray_ebe8e4)));
				listView.setDividerHeight(1);
			} else {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
				hintText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
				listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.gray_808080)));
				listView.setDividerHeight(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
