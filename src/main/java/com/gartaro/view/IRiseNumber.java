/*
 * Contract for an animated number: target value, duration, end callback and start trigger.
 */
package com.gartaro.view;

/**
 * 数字刷新的接口定义
 */
public interface IRiseNumber {

	void withNumber(float number);

	void withNumber(int number);

	void setDuration(long duration);

	void setOnEndListener(RiseNumberTextView.EndListener callback);

	void start();
}
