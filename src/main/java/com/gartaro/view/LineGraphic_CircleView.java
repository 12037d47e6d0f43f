/*
 * Reads the display metrics at construction and stores its own width and height the first time its
 * size is set. It draws nothing beyond what View itself draws.
 */
package com.gartaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class LineGraphic_CircleView extends View{
	private Context mContext;
	private int canvasHeight;
	private int canvasWidth;
	private boolean  isMeasure = true;
	private DisplayMetrics dm;

	public LineGraphic_CircleView(Context context) {
		this(context,null);
	}
	
	public LineGraphic_CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView();
	}
	private void initView(){
		dm=new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		/**此方法会调用多次*/
		if(isMeasure){
		
		canvasHeight=getHeight();
		canvasWidth=getWidth();

		// Once the flag is cleared, later size changes no longer update the stored width and
		// height.
		isMeasure = false;
		}
		/**在此处理取得的绘图区高和宽*/
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
