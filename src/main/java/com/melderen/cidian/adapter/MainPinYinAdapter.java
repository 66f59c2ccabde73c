/*
 * Shows a list of GuShiBean items in which each item is either a section header or an idiom entry,
 * depending on whether its title is empty. Both text views live in one row layout and exactly one
 * is visible per row, so header rows and entry rows can reuse each other's views. Header text,
 * header background and entry text switch between day and night colors, read from MySPEdit each
 * time a row is bound.
 */
package com.melderen.cidian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melderen.cidian.R;
import com.melderen.cidian.bean.GuShiBean;
import com.melderen.cidian.db.MySPEdit;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MainPinYinAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GuShiBean> pinYinList;

	public MainPinYinAdapter(Context context, ArrayList<GuShiBean> pinYinList) {
		this.context = context;
		this.pinYinList = pinYinList;
	}

	@Override
	public int getCount() {
		return pinYinList.size();
	}

	@Override
	public Object getItem(int position) {
		return pinYinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent; the class suppresses the InflateParams lint warning for
			// this.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_main_pinyin, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			holder.chengyuText1 = (TextView) convertView
					.findViewById(R.id.chengyuText1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GuShiBean bean = pinYinList.get(position);
		// A non-empty title marks a header row and hides the idiom view; a null or empty title
		// shows the bean's idiom instead. Both branches set both visibilities because a recycled
		// view may come from the other kind of row.
		if (!TextUtils.isEmpty(bean.getTitle())) {
			holder.titleText.setVisibility(View.VISIBLE);
			holder.chengyuText1.setVisibility(View.GONE);
			holder.titleText.setText(bean.getTitle());
		} else {
			holder.titleText.setVisibility(View.GONE);
			holder.chengyuText1.setVisibility(View.VISIBLE);
			holder.chengyuText1.setText(bean.getChengyu());
		}

		// The header background is set in both modes, so a row recycled after a mode change gets
		// the current shade.
		if (MySPEdit.getInstance(context).getIsDayMode()) {
			holder.titleText.setTextColor(ContextCompat.getColor(context,
					R.color.black));
			holder.titleText.setBackgroundResource(R.color.gray_dddddd);
			holder.chengyuText1.setTextColor(ContextCompat.getColor(context,
					R.color.black));
		} else {
			holder.titleText.setTextColor(ContextCompat.getColor(context,
					R.color.zongse));
			holder.titleText.setBackgroundResource(R.color.gray_808080);
			holder.chengyuText1.setTextColor(ContextCompat.getColor(context,
					R.color.gray_text_color));
		}
		return convertView;
	}

	private static final class ViewHolder {
		private TextView titleText;
		private TextView chengyuText1;
	}
}
