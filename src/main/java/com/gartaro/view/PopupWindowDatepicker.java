package com.gartaro.view;

import android.widget.PopupWindow;

/**
 * 选择时间的弹窗类型（日期选择实际由 wheelview.MyAlertDialog 显示）。
 */
public class PopupWindowDatepicker extends PopupWindow {

}
