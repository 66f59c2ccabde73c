/*
 * Binds a list of ChengYuBean entries to list rows. Each row shows the idiom, its zhuyin and
 * pinyin on two lines, a plain-text definition and a status icon. Rows are recycled through a
 * ViewHolder kept in each view's tag, and each field is set again on every bind so a recycled row
 * keeps no old values. Colors follow the day or night setting, which is read from MySPEdit for
 * each row. refreshData swaps in a new list and redraws.
 */
package com.melderen.cidian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melderen.cidian.R;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.MySPEdit;

import java.util.List;

@SuppressLint("InflateParams")
public class ChengyuAdapter extends BaseAdapter {
	private Context context;
	private List<ChengYuBean> list;
	/**
	 * Replaces each comma separator in the zhuyin and pinyin strings, so "a,b" is shown as "a  b".
	 */
	private final static String SPACES = "  ";

	public ChengyuAdapter(Context context, List<ChengYuBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only matches the same entry while the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, which is why the class suppresses the InflateParams
			// lint check.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bushou_search_result, null);
			holder.ziText = (TextView) convertView.findViewById(R.id.ziText);
			holder.zhuyinText = (TextView) convertView
					.findViewById(R.id.zhuyinText);
			holder.descText = (TextView) convertView
					.findViewById(R.id.descText);
			holder.collectImage = (ImageView) convertView
					.findViewById(R.id.collectImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChengYuBean bean = list.get(position);
		holder.ziText.setText(bean.getChengyu());
		holder.ziText.setVisibility(View.VISIBLE);
		holder.zhuyinText.setText(bean.getZhuyin().replace(",", SPACES) + "\n"
				+ bean.getPinyin().replace(",", SPACES));
		try {
			// The definition is stored as HTML, and converting it to a Spanned and back to a
			// trimmed String drops the markup. Any exception, such as one from a null definition,
			// leaves the field empty instead of showing another row's text.
			holder.descText.setText(Html.fromHtml(bean.getShiyi()).toString().trim());
		} catch (Exception e) {
			holder.descText.setText("");
		}
		// remark2 is checked first, so a bean with both flags at 1 shows the added icon. With
		// neither flag set, the icon is hidden so a recycled row does not keep its old icon.
		if (bean.getRemark2() == 1) {
			holder.collectImage.setVisibility(View.VISIBLE);
			holder.collectImage.setImageResource(R.drawable.detail_bar_readlist_added_normal);
		} else if (bean.getRemark1() == 1) {
			holder.collectImage.setVisibility(View.VISIBLE);
			holder.collectImage.setImageResource(R.drawable.read);
		}else{
			holder.collectImage.setVisibility(View.GONE);
		}
		// Only the idiom and phonetic lines change color here; the definition keeps its layout
		// color.
		if (MySPEdit.getInstance(context).getIsDayMode()) {
			holder.ziText.setTextColor(ContextCompat.getColor(context,
					R.color.black));
			holder.zhuyinText.setTextColor(ContextCompat.getColor(context,
					R.color.black));
		} else {
			holder.ziText.setTextColor(ContextCompat.getColor(context,
					R.color.zongse));
			holder.zhuyinText.setTextColor(ContextCompat.getColor(context,
					R.color.gray_text_color));
		}
		return convertView;
	}

	public void refreshData(List<ChengYuBean> list) {
		// Keeps the given list reference itself, so later changes to that list show on the next
		// redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	private static final class ViewHolder {
		private TextView ziText;
		private TextView zhuyinText;
		private TextView descText;
		private ImageView collectImage;
	}
}
