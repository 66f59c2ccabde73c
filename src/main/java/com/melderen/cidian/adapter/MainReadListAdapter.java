/*
 * Lists plain strings, one per row in a single text view, reusing inflated rows through a
 * ViewHolder kept in each view's tag. refreshData replaces the backing list and asks the list view
 * to redraw.
 */
package com.melderen.cidian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melderen.cidian.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MainReadListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> readList;

	public MainReadListAdapter(Context context, ArrayList<String> readList) {
		this.context = context;
		this.readList = readList;
	}

	@Override
	public int getCount() {
		return readList.size();
	}

	@Override
	public Object getItem(int position) {
		return readList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_main_read_list, null);
			holder.chengyuText = (TextView) convertView
					.findViewById(R.id.chengyuText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every bind, so a recycled row never shows a previous string.
		holder.chengyuText.setText(readList.get(position));
		return convertView;
	}

	public void refreshData(ArrayList<String> readList) {
		// The new list reference is kept as it is; no copy is made.
		this.readList = readList;
		notifyDataSetChanged();
	}

	private static final class ViewHolder {
		private TextView chengyuText;
	}
}
