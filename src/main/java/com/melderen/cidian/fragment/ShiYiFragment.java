/*
 * Shows the detail page for one idiom: a list whose header holds the idiom, its phonetic lines, a
 * cleaned meaning and up to seven optional sections. newInstance stores the idiom object in the
 * fragment arguments, and onCreateView reads it back, binds every header view and then calls
 * initViews to fill them. Several fields, such as bean and the section views, are inherited from
 * ShiYiBaseFragment, and this class assigns them. onClick folds and unfolds sections. getShareText
 * rebuilds a plain-text copy from the views' current text. checkReadMode reapplies font size and
 * day or night colours on top of what the base class does.
 */
package com.melderen.cidian.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melderen.cidian.R;
import com.melderen.cidian.adapter.ZiAdapter;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.MySPEdit;

@SuppressLint("InflateParams")
public class ShiYiFragment extends ShiYiBaseFragment implements View.OnClickListener {
	private TextView chengyuText, pinyinText, shiyiText;
	private ListView listView;
	private ZiAdapter adapter;
	
	/**
	 * The object is stored under the key "bean", the same key onCreateView reads, so the two
	 * strings must stay equal. The bean class must be Serializable for putSerializable to accept
	 * it.
	 */
	public static final ShiYiFragment newInstance(ChengYuBean bean) {
		ShiYiFragment fragment = new ShiYiFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail_shiyi, container, false);
		// getArguments() is only non-null when the fragment was built through newInstance or given
		// equivalent arguments.
		bean = (ChengYuBean) getArguments().getSerializable("bean");
		listView = (ListView) view.findViewById(R.id.listView);
		// The header is inflated with a null parent because the ListView adopts it through
		// addHeaderView rather than the container.
		View headerView = inflater.inflate(R.layout.header_zi_listview, null);
		chengyuText = (TextView) headerView.findViewById(R.id.chengyuText);
		pinyinText = (TextView) headerView.findViewById(R.id.pinyinText);
		shiyiText = (TextView) headerView.findViewById(R.id.shiyiText);
		
		jinyiText = (TextView) headerView.findViewById(R.id.jinyiText);
		fanyiText = (TextView) headerView.findViewById(R.id.fanyiText);
		cankaoText = (TextView) headerView.findViewById(R.id.cankaoText);
		dianyuanText = (TextView) headerView.findViewById(R.id.dianyuanText);
		dianguText = (TextView) headerView.findViewById(R.id.dianguText);
		shuzhengText = (TextView) headerView.findViewById(R.id.shuzhengText);
		yongfaText = (TextView) headerView.findViewById(R.id.yongfaText);
		bianshiText = (TextView) headerView.findViewById(R.id.bianshiText);
		gushiText = (TextView) headerView.findViewById(R.id.gushiText);
		
		// Each collapsible section has a title row that receives this fragment as its click
		// listener and an arrow image that onClick flips. For the meaning section, the row toggles
		// shiyiLayout as a whole rather than a single text view.
		shiyiTitleLayout = (RelativeLayout) headerView.findViewById(R.id.shiyiTitleLayout);
		shiyiTitleLayout.setOnClickListener(this);
		shiyiArrowImage = (ImageView)headerView.findViewById(R.id.shiyiArrowImage);
		shiyiLayout = (LinearLayout)headerView.findViewById(R.id.shiyiLayout);
		
		dianyuanTitleLayout = (RelativeLayout) headerView.findViewById(R.id.dianyuanTitleLayout);
		dianyuanTitleLayout.setOnClickListener(this);
		dianyuanArrowImage = (ImageView)headerView.findViewById(R.id.dianyuanArrowImage);
		
		dianguTitleLayout = (RelativeLayout) headerView.findViewById(R.id.dianguTitleLayout);
		dianguTitleLayout.setOnClickListener(this);
		dianguArrowImage = (ImageView)headerView.findViewById(R.id.dianguArrowImage);

		shuzhengTitleLayout = (RelativeLayout) headerView.findViewById(R.id.shuzhengTitleLayout);
		shuzhengTitleLayout.setOnClickListener(this);
		shuzhengArrowImage = (ImageView)headerView.findViewById(R.id.shuzhengArrowImage);
		
		yongfaTitleLayout = (RelativeLayout) headerView.findViewById(R.id.yongfaTitleLayout);
		yongfaTitleLayout.setOnClickListener(this);
		yongfaArrowImage = (ImageView)headerView.findViewById(R.id.yongfaArrowImage);

		bianshiTitleLayout = (RelativeLayout) headerView.findViewById(R.id.bianshiTitleLayout);
		bianshiTitleLayout.setOnClickListener(this);
		bianshiArrowImage = (ImageView)headerView.findViewById(R.id.bianshiArrowImage);
		
		gushiTitleLayout = (RelativeLayout) headerView.findViewById(R.id.gushiTitleLayout);
		gushiTitleLayout.setOnClickListener(this);
		gushiArrowImage = (ImageView)headerView.findViewById(R.id.gushiArrowImage);

		// The header is added before setAdapter because older Android versions throw if
		// addHeaderView is called after an adapter is set.
		listView.addHeaderView(headerView);
		// The adapter is handed the idiom string itself, so the list rows below the header derive
		// from that text.
		adapter = new ZiAdapter(getActivity(), bean.getChengyu());
		listView.setAdapter(adapter);
		initViews();
		return view;
	}
	
	private void initViews() {
		chengyuText.setText(bean.getChengyu());
		pinyinText.setText(bean.getZhuyin() + "\n" + bean.getPinyin());
		
		try {
			// The meaning is stored as HTML and turned into plain text. Anything from the first
			// "△" onward is cut off, so "to run away △ see also X" becomes "to run away". If
			// parsing or cutting throws, the meaning is left blank instead of crashing the view.
			String temp = Html.fromHtml(bean.getShiyi()).toString();
			if (temp.contains("△")) {
				temp = temp.substring(0, temp.indexOf("△"));
			}
			shiyiText.setText(temp.trim());
		} catch (Exception e) {
			e.printStackTrace();
			shiyiText.setText("");
		}

		// These three lines become visible only when their field is non-empty, and they get
		// LinkMovementMethod so links in their text can be tapped. When the field is empty,
		// visibility stays as the layout defines it.
		if (!TextUtils.isEmpty(bean.getJinyi())) {
			jinyiText.setVisibility(View.VISIBLE);
			jinyiText.setMovementMethod(LinkMovementMethod.getInstance());
			initJinyiText();
		}
		if (!TextUtils.isEmpty(bean.getFanyi())) {
			fanyiText.setVisibility(View.VISIBLE);
			fanyiText.setMovementMethod(LinkMovementMethod.getInstance());
			initFanyiText();
		}
		if (!TextUtils.isEmpty(bean.getCankao())) {
			cankaoText.setVisibility(View.VISIBLE);
			cankaoText.setMovementMethod(LinkMovementMethod.getInstance());
			initCankaoText();
		}
		
		// For these sections, an empty field hides both the text and its title row, so the user
		// never sees an empty section header to click.
		if (!TextUtils.isEmpty(bean.getDianyuan())) {
			initDianyuanText();
		} else {
			dianyuanText.setVisibility(View.GONE);
			dianyuanTitleLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(bean.getDiangu())) {
			initDianguText();
		} else {
			dianguText.setVisibility(View.GONE);
			dianguTitleLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(bean.getShuzheng())) {
			initShuzhengText();
		} else {
			shuzhengText.setVisibility(View.GONE);
			shuzhengTitleLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(bean.getYongfa())) {
			initYongfaText();
		} else {
			yongfaText.setVisibility(View.GONE);
			yongfaTitleLayout.setVisibility(View.GONE);
		}
		
		// Bianshi content is shown only when it contains both "『" and "』". getShareText repeats
		// this exact test, so the two conditions must change together.
		if (!TextUtils.isEmpty(bean.getBianshi()) && bean.getBianshi().contains("『") && bean.getBianshi().contains("』")) {
			bianshiText.setMovementMethod(LinkMovementMethod.getInstance());
			initBianshiText();
		} else {
			bianshiText.setVisibility(View.GONE);
			bianshiTitleLayout.setVisibility(View.GONE);
		}

		// Gushi has no emptiness check here. It is always given link handling and filled, and
		// getShareText decides from the resulting text instead of from the bean field.
		gushiText.setMovementMethod(LinkMovementMethod.getInstance());
		initGushiText();
	}
	
	/**
	 * Reads the text back from the views, not from the bean, so it must be called after
	 * onCreateView has filled them. Sections appear in a fixed order separated by blank lines.
	 * Titled sections take the form title, a full-width colon, a newline, then the body. A
	 * collapsed section is still included because only its visibility changed, not its text.
	 */
	public String getShareText() {
		StringBuilder sb = new StringBuilder();
		sb.append(chengyuText.getText());
		sb.append("\n\n" + pinyinText.getText());
		sb.append("\n\n" + shiyiText.getText());
		if (!TextUtils.isEmpty(bean.getJinyi())) {
			sb.append("\n\n" + jinyiText.getText());
		}
		if (!TextUtils.isEmpty(bean.getFanyi())) {
			sb.append("\n\n" + fanyiText.getText());
		}
		if (!TextUtils.isEmpty(bean.getCankao())) {
			sb.append("\n\n" + cankaoText.getText());
		}
		if (!TextUtils.isEmpty(bean.getDianyuan())) {
			sb.append("\n\n" + getResources().getString(R.string.content_origin_title));
			sb.append("：\n" + dianyuanText.getText());
		}
		if (!TextUtils.isEmpty(bean.getDiangu())) {
			sb.append("\n\n" + getResources().getString(R.string.content_origindesc_title));
			sb.append("：\n" + dianguText.getText());
		}
		if (!TextUtils.isEmpty(bean.getShuzheng())) {
			sb.append("\n\n" + getResources().getString(R.string.content_book_title));
			sb.append("：\n" + shuzhengText.getText());
		}
		if (!TextUtils.isEmpty(bean.getYongfa())) {
			sb.append("\n\n" + getResources().getString(R.string.content_grammar_title));
			sb.append("：\n" + yongfaText.getText());
		}
		if (!TextUtils.isEmpty(bean.getBianshi()) && bean.getBianshi().contains("『") && bean.getBianshi().contains("』")) {
			sb.append("\n\n" + getResources().getString(R.string.content_recognize_title));
			sb.append("：\n" + bianshiText.getText());
		}
		// Unlike the other sections, inclusion depends on the gushi view's displayed text, because
		// initViews fills it unconditionally.
		if (!TextUtils.isEmpty(gushiText.getText())) {
			sb.append("\n\n" + getResources().getString(R.string.chengyu_story));
			sb.append("：\n" + gushiText.getText());
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		// Each branch flips one section between VISIBLE and GONE and sets the arrow to match:
		// "down" when collapsed and "up" when expanded. A section hidden at startup has its title
		// row hidden too, so its branch is never reached.
		switch (v.getId()) {
		case R.id.shiyiTitleLayout:
			if (shiyiLayout.getVisibility() == View.VISIBLE) {
				shiyiLayout.setVisibility(View.GONE);
				shiyiArrowImage.setBackgroundResource(R.drawable.down);
			} else {
				shiyiLayout.setVisibility(View.VISIBLE);
				shiyiArrowImage.setBackgroundResource(R.drawable.up);
			}
			break;

		case R.id.dianyuanTitleLayout:
			if (dianyuanText.getVisibility() == View.VISIBLE) {
				dianyuanText.setVisibility(View.GONE);
				dianyuanArrowImage.setBackgroundResource(R.drawable.down);
			} else {
				dianyuanText.setVisibility(View.VISIBLE);
				dianyuanArrowImage.setBackgroundResource(R.drawable.up);
			}
			break;

		case R.id.dianguTitleLayout:
			if (dianguText.getVisibility() == View.VISIBLE) {
				dianguText.setVisibility(View.GONE);
				dianguArrowImage.setBackgroundResource(R.drawable.down);
			} else {
				dianguText.setVisibility(View.VISIBLE);
				dianguArrowImage.setBackgroundResource(R.drawable.up);
			}
			break;

		case R.id.shuzhengTitleLayout:
			if (shuzhengText.getVisibility() == View.VISIBLE) {
				shuzhengText.setVisibility(View.GONE);
				shuzhengArrowImage.setBackgroundResource(R.drawable.down);
			} else {
				shuzhengText.setVisibility(View.VISIBLE);
				shuzhengArrowImage.setBackgroundResource(R.drawable.up);
			}
			break;

		case R.id.yongfaTitleLayout:
			if (yongfaText.getVisibility() == View.VISIBLE) {
				yongfaText.setVisibility(View.GONE);
				yongfaArrowImage.setBackgroundResource(R.drawable.down);
			} else {
				yongfaText.setVisibility(View.VISIBLE);
				yongfaArrowImage.setBackgroundResource(R.drawable.up);
			}
			break;

		case R.id.bianshiTitleLayout:
			if (bianshiText.getVisibility() == View.VISIBLE) {
				bianshiText.setVisibility(View.GONE);
				bianshiArrowImage.setBackgroundResource(R.drawable.down);
			} else {
				bianshiText.setVisibility(View.VISIBLE);
				bianshiArrowImage.setBackgroundResource(R.drawable.up);
			}
			break;
			
		case R.id.gushiTitleLayout:
			if (gushiText.getVisibility() == View.VISIBLE) {
				gushiText.setVisibility(View.GONE);
				gushiArrowImage.setBackgroundResource(R.drawable.down);
			} else {
				gushiText.setVisibility(View.VISIBLE);
				gushiArrowImage.setBackgroundResource(R.drawable.up);
			}
			break;
		}
	}

	@Override
	protected void checkReadMode() {
		try {
			super.checkReadMode();
			shiyiText.setTextSize(MySPEdit.getInstance(getActivity()).getFontSize());
			dianyuanText.setTextSize(MySPEdit.getInstance(getActivity()).getFontSize());
			dianguText.setTextSize(MySPEdit.getInstance(getActivity()).getFontSize());
			shuzhengText.setTextSize(MySPEdit.getInstance(getActivity()).getFontSize());
			yongfaText.setTextSize(MySPEdit.getInstance(getActivity()).getFontSize());
			bianshiText.setTextSize(MySPEdit.getInstance(getActivity()).getFontSize());
			gushiText.setTextSize(MySPEdit.getInstance(getActivity()).getFontSize());
			
			if (MySPEdit.getInstance(getActivity()).getIsDayMode()) {
				chengyuText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
				pinyinText.setTextColor(ContextCompat.getColor(getActivity(), R.color.zongse));
				shiyiText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
				dianyuanText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
				dianguText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
				shuzhengText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
				yongfaText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
				bianshiText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
				gushiText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
			} else {
				chengyuText.setTextColor(ContextCompat.getColor(getActivity(), R.color.zongse));
				pinyinText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
				shiyiText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
				dianyuanText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
				dianguText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
				shuzhengText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
				yongfaText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
				bianshiText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
				gushiText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
