/*
 * A vertical strip of index letters taken from XmlParser.parsePinYin. It draws each letter centred
 * in an equal slice of its height. On touch, it maps the finger's y position to a letter and
 * reports it to the listener, with a flag that turns false on release or cancel.
 */
package com.melderen.cidian.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melderen.cidian.R;
import com.melderen.cidian.bean.GuShiBean;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.utils.XmlParser;

import java.util.ArrayList;

/**
 * The letters of the pinyin index (the title rows of Story/index.xml), drawn top to bottom. A
 * touch reports the letter under the finger, and the release reports it once more.
 */
public class PinYinSlideBar extends View {

	public interface OnTouchLetterChangeListenner {
		void onTouchLetterChange(boolean isTouched, String letter);
	}

	private ArrayList<String> letters = new ArrayList<String>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchLetterChangeListenner listenner;

	public PinYinSlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The letters are read once here. Later changes to the index are not picked up by an
		// existing bar.
		for (GuShiBean bean : XmlParser.parsePinYin(context)) {
			if (bean.getTitle() != null) {
				letters.add(bean.getTitle());
			}
		}
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
		this.listenner = listenner;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.isEmpty()) {
			return;
		}
		// Colours follow day or night mode; checkReadMode invalidates the bar after a change.
		paint.setColor(ContextCompat.getColor(getContext(),
				MySPEdit.getInstance(getContext()).getIsDayMode() ? R.color.black : R.color.gray_text_color));
		// The height is split into equal cells. For example, 520 px and 26 letters give 20 px
		// cells. The text size is 0.8 times the smaller of the cell height and the width, so 16 px
		// if the bar is wider than 20 px.
		float cell = (float) getHeight() / letters.size();
		paint.setTextSize(Math.min(cell, getWidth()) * 0.8f);
		for (int i = 0; i < letters.size(); i++) {
			// The baseline sits 0.2 of a cell above each cell's bottom. With 20 px cells, letter 0
			// is at 16 and letter 1 at 36.
			canvas.drawText(letters.get(i), getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.isEmpty() || getHeight() == 0) {
			return false;
		}
		// For example, y = 130 on a 520 px bar with 26 letters gives 6.5, which truncates to 6.
		int index = (int) (event.getY() / getHeight() * letters.size());
		// A drag above or below the bar gives an out-of-range index, which is clamped to the first
		// or last letter.
		String letter = letters.get(Math.max(0, Math.min(index, letters.size() - 1)));
		// Down and move report true, while up and cancel report false with the letter under the
		// final position.
		boolean isTouched = event.getAction() != MotionEvent.ACTION_UP
				&& event.getAction() != MotionEvent.ACTION_CANCEL;
		if (listenner != null) {
			listenner.onTouchLetterChange(isTouched, letter);
		}
		// Returning true keeps the move and up events coming to this view.
		return true;
	}
}
