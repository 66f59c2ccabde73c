/*
 * Splits a word into its characters, four per row, and opens an external dictionary screen for a
 * character when it is tapped. The constructor strips punctuation once and keeps the result in
 * word. getCount and getView both index into that filtered string, so the row count and the slot
 * contents agree. A tap runs ZiClick and then showDict. If the dictionary activity cannot be
 * started, a dialog offers to open its store page through goMarcketForDict.
 */
package com.melderen.cidian.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melderen.cidian.R;

@SuppressLint("InflateParams")
public class ZiAdapter extends BaseAdapter {
	private Context context;
	private String word;
	
	public ZiAdapter(Context context,String word) {
		this.context = context;
		// Characters are appended one at a time, so for "一心，一意" the full-width comma is dropped
		// and word keeps four characters.
		this.word = "";
		for(int i = 0; i < word.length(); i++){
			if(!isChinesePunctuation(word.charAt(i))){
				this.word += word.charAt(i);
			}
		}
	}
	
	/**
	 * Treats a character as punctuation when its Unicode block is one of these four. Characters in
	 * other blocks, including ASCII punctuation in Basic Latin, are kept.
	 */
	private boolean isChinesePunctuation(char c) {
		   Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		   if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
		     || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
		     || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
		     || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) {
		    return true;
		   }
		    return false;
	}
	
	@Override
	public int getCount() {
		// Rounds the number of four-character rows up. A 5-character word gives 5/4 + 1 = 2 rows,
		// an 8-character word gives 2, and an empty word gives 0.
		if(word.length() % 4 == 0){
			return word.length() / 4;
		}else{
			return word.length() / 4 + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ciyu_de_hanzi, null);
			holder.ziText0 = (TextView) convertView.findViewById(R.id.ziText0);
			holder.ziText1 = (TextView) convertView.findViewById(R.id.ziText1);
			holder.ziText2 = (TextView) convertView.findViewById(R.id.ziText2);
			holder.ziText3 = (TextView) convertView.findViewById(R.id.ziText3);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Slot 0 is always filled, since any position below getCount satisfies 4 * position <
		// word.length().
		holder.ziText0.setText(""+ word.charAt(4 * position));
		holder.ziText0.setOnClickListener(new ZiClick(""+word.charAt(4 * position)));
		// Slots past the end of the word are hidden rather than cleared, so with 5 characters row
		// 1 shows only slot 0. Visibility is set in both branches because a recycled row may have
		// hidden slots.
		if(4 * position + 1 < word.length()){
			holder.ziText1.setVisibility(View.VISIBLE);
			holder.ziText1.setText(""+ word.charAt(4 * position + 1));
			holder.ziText1.setOnClickListener(new ZiClick(""+word.charAt(4 * position + 1)));
		}else{
			holder.ziText1.setVisibility(View.GONE);
		}
		if(4 * position + 2 < word.length()){
			holder.ziText2.setVisibility(View.VISIBLE);
			holder.ziText2.setText(""+ word.charAt(4 * position + 2));
			holder.ziText2.setOnClickListener(new ZiClick(""+word.charAt(4 * position + 2)));
		}else{
			holder.ziText2.setVisibility(View.GONE);
		}
		if(4 * position + 3 < word.length()){
			holder.ziText3.setVisibility(View.VISIBLE);
			holder.ziText3.setText(""+ word.charAt(4 * position + 3));
			holder.ziText3.setOnClickListener(new ZiClick(""+word.charAt(4 * position + 3)));
		}else{
			holder.ziText3.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static final class ViewHolder {
		private TextView ziText0;
		private TextView ziText1;
		private TextView ziText2;
		private TextView ziText3;
	}
	
	private class ZiClick implements View.OnClickListener{
		private String zi;
		public ZiClick(String zi) {
			this.zi = zi;
		}
		@Override
		public void onClick(View view) {
			showDict(zi);
		}
	}
	
	private void showDict(String zi){
		try{
			// Targets a named activity in a separate dictionary app and passes the single
			// character under the "bean" key.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName("com.melderen.zidian", "com.melderen.zidian.DetailHanZiActivity");
			Bundle bundle=new Bundle();
			bundle.putString("bean", zi);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (Exception e) {
			// Starting an activity that is not installed throws, and any exception here is treated
			// as the dictionary being absent.
			showDownloadDictDialog();
		}
	}
	
	private void showDownloadDictDialog(){
		 new AlertDialog.Builder(context).
		 setTitle(R.string.hint).
		 setMessage(R.string.install_dict_hint).
		 setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				goMarcketForDict();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			// Cancel only dismisses the dialog.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setCancelable(true).show();
	}
	
	private void goMarcketForDict() {
		try {
			// Opens the dictionary's store page through a market: URI, which needs an installed
			// app that handles that scheme.
			String url = "market://details?id=com.melderen.zidian";
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
			Toast.makeText(context, R.string.toast_txt, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(context, R.string.toast_nomarket, Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
	}
	
}
