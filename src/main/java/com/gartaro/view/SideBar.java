/*
 * Maps a vertical touch on the bar to one of 27 letter rows. It shows that letter in the caller's
 * overlay TextView and scrolls the list to the matching section. setListView and setTextView
 * connect the bar; each is skipped while null. onDraw paints the rows and highlights the one held
 * in choose.
 */
package com.gartaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 通讯录右侧字母索引条（A-Z 和 #）。触摸时在浮层 TextView 中显示字母，并把列表滚到该字母分组的第一行。
 * 列表的适配器在触摸时读取（页面会更换适配器）；列表带一个头部视图，所以位置要加一。
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private ListView listView;
	private TextView mDialogText;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the touched letter, or -1 when the bar is not touched; onDraw reads it for the
	 * highlight.
	 */
	private int choose = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 540 and y 100 give 100/540*27 = 5, the letter F. Moves above or below
		// the bar are clamped to A or #.
		int idx = (int) (event.getY() / getHeight() * LETTERS.length);
		if (idx < 0) {
			idx = 0;
		} else if (idx >= LETTERS.length) {
			idx = LETTERS.length - 1;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			setBackgroundColor(0x22000000);
			if (mDialogText != null) {
				mDialogText.setVisibility(View.VISIBLE);
				mDialogText.setText(LETTERS[idx]);
			}
			// Scrolls only when the letter changes or on a fresh DOWN, so moving within one row
			// does not reselect the list each time.
			if (idx != choose || action == MotionEvent.ACTION_DOWN) {
				choose = idx;
				scrollTo(LETTERS[idx]);
				invalidate();
			}
		} else {
			// UP, CANCEL and any other action clear the highlight and background and hide the
			// overlay.
			setBackgroundColor(0x00000000);
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			choose = -1;
			invalidate();
		}
		return true;
	}

	/**
	 * 把列表滚到 letter 分组的第一行
	 */
	private void scrollTo(String letter) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		// A list with header views wraps its adapter, so the SectionIndexer is looked for inside
		// the wrapper.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		int pos = -1;
		Object[] sections = indexer.getSections();
		for (int i = 0; i < sections.length; i++) {
			// Sections are matched by their string form. A letter with no section leaves the list
			// where it is.
			if (letter.equals(String.valueOf(sections[i]))) {
				pos = indexer.getPositionForSection(i);
				break;
			}
		}
		if (pos >= 0) {
			listView.setSelection(pos + 1);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float singleHeight = (float) height / LETTERS.length;
		// Example: height 540 gives 20px rows and 14px text, unless the bar is narrower than about
		// 23px. Each baseline sits 75% down its row.
		paint.setTextSize(Math.min(singleHeight * 0.7f, width * 0.6f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xffff6600 : 0xff666666);
			float y = singleHeight * i + singleHeight * 0.75f;
			canvas.drawText(LETTERS[i], width / 2f, y, paint);
		}
	}

}
