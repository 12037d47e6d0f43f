/*
 * Joins three number wheels, found by id in the given view, into a year, month and day picker.
 * initDateTimePicker must run before getTime: it sets each wheel's range and value, keeps the day
 * range in step with the year and month, and scales text from screenheight, which has to be
 * assigned before that call to have any effect.
 */
package com.gartaro.view.wheelview;

import java.util.Calendar;

import android.view.View;

import com.gartaro.leqixin.R;

/**
 * 年、月、日三个滚轮组成的日期选择（布局 timepicker 中 id 为 year、month、day 的 WheelView）。
 */
public class WheelMain {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/** 屏幕高度，用来确定滚轮的字号 */
	public int screenheight;

	public WheelMain(View view) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
	}

	/**
	 * @param year  年
	 * @param month 月，从 0 开始
	 * @param day   日
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year.setRange(START_YEAR, END_YEAR);
		wv_year.setCurrentValue(year);

		wv_month.setRange(1, 12);
		wv_month.setCurrentValue(month + 1);

		// The day range is set before the day value, so an out-of-range day is clamped; for
		// example, day 31 in February 2021 becomes 28.
		wv_day.setRange(1, daysOf(year, month + 1));
		wv_day.setCurrentValue(day);

		// 年或月改变时，日的范围跟着改变
		WheelView.OnWheelChangedListener changed = new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// setRange re-clamps the current day; for example, going from 31 March to February
				// 2024 leaves day 29.
				wv_day.setRange(1, daysOf(wv_year.getCurrentValue(), wv_month.getCurrentValue()));
			}
		};
		wv_year.setOnWheelChangedListener(changed);
		wv_month.setOnWheelChangedListener(changed);

		if (screenheight > 0) {
			// For example, a 1920 pixel screen gives text 48 pixels high.
			int textSize = screenheight / 40;
			wv_year.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			wv_day.setTextSize(textSize);
		}
	}

	/**
	 * @return 选中的日期，格式 yyyy-MM-dd
	 */
	public String getTime() {
		return wv_year.getCurrentValue() + "-" + pad(wv_month.getCurrentValue()) + "-"
				+ pad(wv_day.getCurrentValue());
	}

	private static String pad(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/**
	 * @param month 月，从 1 开始
	 */
	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields so only the given year and month, on day 1, decide
		// the result; month is converted back to Calendar's zero-based form.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

}
