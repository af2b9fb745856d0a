/*
 * Draws the index letters in equal vertical slots and turns touches into letter choices. The
 * chosen slot index is kept in choose, which onDraw uses to pick the highlight colour and bold
 * face. dispatchTouchEvent and highlightLetter both update choose and request a redraw. The
 * listener and the overlay text view are optional and are attached through setters.
 */
package com.eldera.gongjiao.sortlistviewhelp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z index bar: "#" (the list header) on top, then the letters. Touching or sliding over a
 * letter reports it and shows it in the overlay text view.
 */
public class SideBar extends View {

	public static String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each of the 27 letters gets an equal share of the height; a 540-pixel bar gives 20
		// pixels per slot.
		float singleHeight = (float) height / letters.length;
		paint.setAntiAlias(true);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3F6FD8") : Color.parseColor("#666666"));
			paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
			// The baseline sits at the slot centre plus half the text size, which roughly centres
			// each letter vertically in its slot.
			float yPos = singleHeight * i + singleHeight / 2f + paint.getTextSize() / 2f;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps the touch height to a slot: y=300 on a 540-pixel bar gives 300/540*27 = 15, which
		// is letter "O".
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < letters.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(letters[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
			invalidate();
		}
		// Always consumes the event, so the whole gesture stays with this view.
		return true;
	}

	/**
	 * Highlights the given letter (the one of the first row on screen) and redraws.
	 */
	public void highlightLetter(String letter) {
		// A letter not in the list leaves choose unchanged, but the bar still redraws.
		for (int i = 0; i < letters.length; i++) {
			if (letters[i].equals(letter)) {
				choose = i;
			}
		}
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
