/*
 * Stand-in for the pull-to-refresh list view of the outside library com.grumoon.pulllistview,
 * which is not served by any repository. Written from the app's callers only: a working ListView
 * with its own header row at position 0 (pull down at the top, or tap it, to refresh) and, once
 * an OnGetMoreListener is set, a tap-to-load footer. Header and footer are built in code.
 */
package com.grumoon.pulllistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class PullListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnGetMoreListener {
		void onGetMore();
	}

	private static final String TEXT_PULL = "下拉刷新";
	private static final String TEXT_RELEASE = "松开刷新";
	private static final String TEXT_REFRESHING = "正在刷新…";
	private static final String TEXT_MORE = "点击加载更多";
	private static final String TEXT_LOADING = "正在加载…";

	private TextView header;
	private TextView footer;
	private int headerPadding;

	private OnRefreshListener onRefreshListener;
	private OnGetMoreListener onGetMoreListener;
	private boolean refreshing;
	private boolean loadingMore;

	private float downY = -1;
	private boolean pulling;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerPadding = dp(12);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		header.setTextSize(14);
		header.setPadding(0, headerPadding, 0, headerPadding);
		header.setText(TEXT_PULL);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
		addHeaderView(header, null, false);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnGetMoreListener(OnGetMoreListener listener) {
		onGetMoreListener = listener;
		if (footer == null) {
			footer = new TextView(getContext());
			footer.setGravity(Gravity.CENTER);
			footer.setTextColor(Color.GRAY);
			footer.setTextSize(14);
			footer.setPadding(0, dp(12), 0, dp(12));
			footer.setText(TEXT_MORE);
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startGetMore();
				}
			});
			addFooterView(footer, null, false);
		}
	}

	private void startRefresh() {
		if (refreshing || onRefreshListener == null) {
			return;
		}
		refreshing = true;
		header.setPadding(0, headerPadding, 0, headerPadding);
		header.setText(TEXT_REFRESHING);
		onRefreshListener.onRefresh();
	}

	private void startGetMore() {
		if (loadingMore || onGetMoreListener == null) {
			return;
		}
		loadingMore = true;
		footer.setText(TEXT_LOADING);
		onGetMoreListener.onGetMore();
	}

	public void refreshComplete() {
		refreshing = false;
		header.setPadding(0, headerPadding, 0, headerPadding);
		header.setText(TEXT_PULL);
	}

	public void getMoreComplete() {
		loadingMore = false;
		if (footer != null) {
			footer.setText(TEXT_MORE);
		}
	}

	private boolean atTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = getChildAt(0);
		return first == null || first.getTop() >= getPaddingTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onRefreshListener != null && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = atTop() ? ev.getY() : -1;
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && atTop()) {
					downY = ev.getY();
				}
				if (downY >= 0) {
					float dy = ev.getY() - downY;
					if (dy > 0 && atTop()) {
						pulling = dy / 2 > dp(48);
						header.setPadding(0, headerPadding + (int) (dy / 2), 0, headerPadding);
						header.setText(pulling ? TEXT_RELEASE : TEXT_PULL);
					} else {
						pulling = false;
						header.setPadding(0, headerPadding, 0, headerPadding);
						header.setText(TEXT_PULL);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean release = pulling && ev.getAction() == MotionEvent.ACTION_UP;
				downY = -1;
				pulling = false;
				header.setPadding(0, headerPadding, 0, headerPadding);
				header.setText(TEXT_PULL);
				if (release) {
					startRefresh();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
