/*
 * Draws a smoothed, gradient-filled curve of double values scaled to the view's measured size,
 * labelling the largest and smallest values. setData must run before the first draw because it
 * fixes the y ceiling and grid count, while onSizeChanged records the size once and derives the
 * plot height. Each onDraw rebuilds the x positions and screen points, draws grid, curve and dots,
 * fills the shared mPath under the curve, then repeats grid, curve and dots on top and labels the
 * extremes. Sizes given in dp are turned into pixels with the display density read at
 * construction.
 */
package com.gartaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.gartaro.leqixin.R;

import java.util.ArrayList;

public class LineGraphicView extends View{
	private Paint circlePaint;
	private Context mContext;
	private ArrayList<Double> yRawData;
	private ArrayList<String> xRawDatas;
	private ArrayList<Point> mPoints;
	private Paint linePaint;
	private int canvasHeight;
	private int canvasWidth;
	private int bheight = 0;
	private int type = 0;
	/**
	 * Lets onSizeChanged capture the size only once; later size changes keep the first values.
	 */
	private boolean  isMeasure = true;
	private int marginBottom = 50;
	private int marginTop = 50;
	private int spacingHeight;
	private int maxValue;
	private int averageValue;
	private DisplayMetrics dm;
	private static final float LINE_SIZE = 4f;
	private static int CIRCLE_SIZE = 10;
	private ArrayList<Integer> xList=new ArrayList<Integer>();
	private Path mPath=new Path();
	public LineGraphicView(Context context) {
		this(context,null);
	}
	
	public LineGraphicView(Context context, AttributeSet attrs) {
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

		// Keeps a height set earlier through setBheight. Otherwise the plot takes the view height
		// minus both 50 px margins, so 600 becomes 500.
		if(bheight == 0){
			
		     bheight = canvasHeight-marginBottom-marginTop;
		}
		isMeasure = false;
		}
		/**在此处理取得的绘图区高和宽*/
	}
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(getResources().getColor(R.color.colorPrimary));
		linePaint=new Paint();
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(dip2px(0.2f));
		xList.clear();
		// Columns start at x 0 with a step of width / (count - 1), so the list needs at least two
		// values. For example, width 1000 with 7 values gives a step of 166 by integer division,
		// putting the last point at 996.
		for(int i=0;i<yRawData.size();i++){
			xList.add(canvasWidth/(yRawData.size()-1)*i);
		}
		mPoints=getPoints();
		// Draws spacingHeight + 1 lines upward from the plot bottom. With spacing 4, bheight 400
		// and marginTop 50 they fall at 450, 350, 250, 150 and 50.
		for(int i=0;i<(spacingHeight+1);i++){
			canvas.drawLine(0, marginTop+bheight-(bheight/spacingHeight)*i, canvasWidth, marginTop+bheight-(bheight/spacingHeight)*i, linePaint);
			//计算绘制横向参考线y值

		}  
		// Besides stroking the curve, this rebuilds mPath, which the fill below depends on.
		drawScrollLine(canvas);
		
		circlePaint=new Paint();
		circlePaint.setColor(Color.WHITE);
		circlePaint.setStyle(Paint.Style.FILL);
		for(int i=0;i<mPoints.size();i++){
			canvas.drawCircle(mPoints.get(i).x, mPoints.get(i).y, dip2px(CIRCLE_SIZE)/2, circlePaint);
		}
		/*****添加Text**/
		Paint paintText = new Paint();
		paintText.setColor(Color.WHITE);
		paintText.setTextSize(dip2px(15));
		paintText.setAntiAlias(true);
		// The smallest screen y is the largest value, because screen y grows downward.
		int m=getMaxPoint(mPoints);
		String nummax=String.valueOf(yRawData.get(m));
		
		String strnummax="";
		
		// Type 0 shows only the whole part, so 12.5 prints as "12". Other types print the full
		// double text.
		if(type == 0){
		  strnummax = nummax.substring(0, nummax.indexOf("."));
		}else{
			strnummax=nummax;
		}
		// A label on the last point moves left, by 20 dp for up to two characters and 40 dp for
		// longer ones. The first point's label moves right instead.
		if(m==mPoints.size()-1){
			if(strnummax.length()<=2){
			canvas.drawText(strnummax,mPoints.get(m).x-dip2px(20),mPoints.get(m).y-dip2px(7),paintText);
			}else{
			canvas.drawText(strnummax,mPoints.get(m).x-dip2px(40),mPoints.get(m).y-dip2px(7),paintText);
			} 
		}else if(m==0){
			canvas.drawText(strnummax,mPoints.get(m).x+dip2px(5),mPoints.get(m).y-dip2px(7),paintText);
		}else{
			canvas.drawText(strnummax,mPoints.get(m).x-dip2px(5),mPoints.get(m).y-dip2px(7),paintText);
		}
		circlePaint.setColor(Color.YELLOW);
		/***画出实际Y数据所对应的点*/
		canvas.drawCircle(mPoints.get(m).x, mPoints.get(m).y, (dip2px(CIRCLE_SIZE)+dip2px(3))/2, circlePaint);
		Paint newPaint=new Paint();//创建画笔
		
		/***
		 * 这里我来说一下这个矩阵渐变：上面的间隙参数 第一个参数是渐变开始的X坐标, 第二个参数是渐变开始点的Y坐标, 
		 * 第三个参数是渐变结束的X坐标, 第四个参数是渐变结束点的Y坐标, 第五个参数：这个数组里面存放的是渐变的颜色, 
		 * 第六个参数是这个数组是颜色数组，在颜色数组中可以不平均的分配颜色的比例,也就是说颜色的渐变位置可以自己设定，
		 * 也可以传一个null，在第五个参数中给与默认的比例，第七个参数：这个参数表示过渡模式可以选择CLAMP，
		 * MIRROR，REPEAT。CLAMP会将边缘颜色延伸到无穷远，MIRROR是在水平或是垂直方向上重复，并有翻转效果，
		 * REPEAT仅在水平或是垂直方向上重复而不翻转
		 * */
		Shader mShader=new LinearGradient( mPoints.get(m).x, mPoints.get(m).y,  mPoints.get(m).x, canvasHeight,new int[]{Color.parseColor("#02925a"),Color.parseColor("#03a465"),Color.parseColor("#04b36f"),Color.parseColor("#0AD486")},null,  Shader.TileMode.MIRROR);
		newPaint.setShader(mShader);
		newPaint.setStyle(Paint.Style.FILL);//设置画笔类型为FILL类型
		// mPath is closed along the bottom edge, so this fills the area under the curve over the
		// grid, curve and dots drawn so far; the steps below draw them again on top.
		canvas.drawPath(mPath, newPaint);//绘制路径
		
		for(int i=0;i<(spacingHeight+1);i++){
			canvas.drawLine(0, marginTop+bheight-(bheight/spacingHeight)*i, canvasWidth, marginTop+bheight-(bheight/spacingHeight)*i, linePaint);
			//计算绘制横向参考线y值

		}

		drawScrollLine(canvas);
		
		circlePaint=new Paint();
		circlePaint.setColor(Color.WHITE);
		circlePaint.setStyle(Paint.Style.FILL);
		for(int i=0;i<mPoints.size();i++){
			canvas.drawCircle(mPoints.get(i).x, mPoints.get(i).y, dip2px(CIRCLE_SIZE)/2, circlePaint);

		} 
		circlePaint.setColor(Color.YELLOW);
		/***画出实际Y数据所对应的点*/
		canvas.drawCircle(mPoints.get(m).x, mPoints.get(m).y, (dip2px(CIRCLE_SIZE)+dip2px(3))/2, circlePaint);
		// getMinPoint picks the largest screen y, which is the smallest value. In both searches,
		// ties keep the earliest index.
		int min=getMinPoint(mPoints);
		paintText.setColor(Color.parseColor("#f9745a"));
		String num=String.valueOf(yRawData.get(min));
		String strnum="";
		if(type == 0){
			strnum = num.substring(0, num.indexOf("."));
		}else{
			strnum=num;
		}
		// Placement matches the top label but sits 7 dp below the point. The first-point and
		// middle cases both shift 10 dp right.
		if(min==mPoints.size()-1){
			if(strnum.length()<=2){
				canvas.drawText(strnum,mPoints.get(min).x-dip2px(20),mPoints.get(min).y+dip2px(7),paintText);
			}else{
				canvas.drawText(strnum,mPoints.get(min).x-dip2px(40),mPoints.get(min).y+dip2px(7),paintText);
			}
		}else if(min==0){
			canvas.drawText(strnum,mPoints.get(min).x+dip2px(10),mPoints.get(min).y+dip2px(7),paintText);
		}else{
			canvas.drawText(strnum,mPoints.get(min).x+dip2px(10),mPoints.get(min).y+dip2px(7),paintText);
		}
        circlePaint.setColor(Color.parseColor("#f9745a"));
		canvas.drawCircle(mPoints.get(min).x, mPoints.get(min).y, (dip2px(CIRCLE_SIZE)+dip2px(3))/2, circlePaint);
		canvas.save();
		canvas.restore();
	}
	public static int getMaxPoint(ArrayList<Point> points){
		int m = 0;
		//寻找最大点
		for(int i=0;i<points.size();i++){
			if(points.get(i).y<points.get(m).y){
				m=i;
			}
		}
		return m;
	}
	public static int getMinPoint(ArrayList<Point> points){
		int m = 0;
		//寻找最小点
		for(int i=0;i<points.size();i++){
			if(points.get(i).y>points.get(m).y){
				m=i;
			}
		}
		return m;
	}
	
	/**
	 * For each pair of neighbours it strokes a cubic whose control points sit at the horizontal
	 * midpoint, at the start and end heights, so the curve leaves and enters each point level.
	 * mPath follows the same pair with two quadratic pieces meeting at the midpoint, then closes
	 * through the bottom-right and bottom-left corners for the fill.
	 */
	private  void drawScrollLine(Canvas canvas) {
		  Point startp = new Point();
	        Point endp = new Point();
	        Paint paint=new Paint();
	              paint.setColor(Color.WHITE);
	            paint.setStrokeWidth(dip2px(LINE_SIZE));
	        paint.setStyle(Paint.Style.STROKE);

	        mPath.reset();
	        mPath.moveTo(mPoints.get(0).x, mPoints.get(0).y);
	        for(int i = 0;i <mPoints.size()-1;i++){
	            startp = mPoints.get(i);
	            endp =mPoints.get(i+1);
	            int midX=(startp.x+endp.x)/2;
	            int midY=(startp.y+endp.y)/2;
	          
	            
	            Point p3 = new Point(); 
	            Point p4 = new Point();
	                p3.y = startp.y;
	            p3.x = midX; 
	            p4.y = endp.y;
	            p4.x = midX;

	            Path path=new Path();
	            path.moveTo(startp.x, startp.y);
	            path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
	            // For example, points (0,400) and (200,200) give midpoint (100,300), with the two
	            // quads controlled at (50,400) and (150,200).
	            mPath.quadTo((startp.x+midX)/2, startp.y, midX, midY);
	            mPath.quadTo((endp.x+midX)/2, endp.y, endp.x, endp.y);
	            canvas.drawPath(path, paint);

	        }
	            mPath.lineTo(canvasWidth,canvasHeight);
	            mPath.lineTo(0, canvasHeight);
	            mPath.close();
	    }
		private void drawText(String text, int x, int y, Canvas canvas){
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setTextSize(dip2px(12));
			p.setColor(Color.WHITE);
			p.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(text, x, y, p);
		}
		
		
		/**
		 * Screen y is measured up from the plot bottom at marginTop + bheight. With bheight 400,
		 * marginTop 50 and maxValue 8, a value of 6 gives 450 - 300 = 150; the cast truncates the
		 * scaled height. xList must already be filled for this size.
		 */
		private  ArrayList<Point> getPoints(){
			ArrayList<Point> points = new ArrayList<Point>();
			for(int i=0;i<yRawData.size();i++){
				int ph=bheight+marginTop-(int)(bheight*(yRawData.get(i)/maxValue));
				points.add(new Point(xList.get(i),ph));
			}
			return points;
		}
		
		/**
		 * 加载数据
		 * @param yRawData Y轴原始坐标数据
		 * @param xRawDatas X轴原始坐标数据
		 */
		public void setData(ArrayList<Double> yRawData,ArrayList<String> xRawDatas){
			// The ceiling is a multiple of 4, so averageValue is exactly a quarter of it and
			// spacingHeight always comes out 4 here. setTotalvalue and setPjvalue later change
			// these values without recomputing spacingHeight.
			maxValue=(int) getMaxY(yRawData);
			averageValue=maxValue/4;
			mPoints=new ArrayList<Point>();
			this.xRawDatas=xRawDatas;
			this.yRawData=yRawData;
			spacingHeight=maxValue/averageValue;
		}
		
		/**
		 * Same as the other overload, but clears the x labels and sets type, which decides whether
		 * onDraw drops decimals.
		 */
		public void setData(ArrayList<Double> yRawData,int kind){
			maxValue=(int) getMaxY(yRawData);
			averageValue=maxValue/4;
			mPoints=new ArrayList<Point>();
			this.xRawDatas=null;
			this.yRawData=yRawData;
			spacingHeight=maxValue/averageValue;
			type=kind;
		}
		
		/**
		 * Negative values never beat the starting 0. The peak is truncated, raised by 1, then
		 * climbed to a multiple of 4: 9.3 becomes 12, 8 becomes 12, and an empty list gives 4.
		 */
		public static double getMaxY(ArrayList<Double> values){
			double max = 0;
			//寻找最大值
			for(int i=0;i<values.size();i++){
				if(values.get(i)>max){
					max = values.get(i);
				}
			}
			
				max=(int)max+1;
			while(max%4!=0){
				max++;
			}
			return max;
		}
		/**
		 * <p>说明：设置总值</p>
		 * @param totalvalue
		 */
		public void setTotalvalue(int totalvalue) {
			// Changes the y scale getPoints uses on the next draw; the grid line count keeps what
			// setData computed.
			this.maxValue=totalvalue;
		}
		/**
		 * <p>说明：设置平均值</p>
		 * @param pjvalue
		 */
		public void setPjvalue(int pjvalue) {
			this.averageValue=pjvalue;
		}
		/**
		 * <p>说明：设置距底部的高度</p>
		 * @param marginb
		 */
		public void setMarginb(int marginb) {
			// Only the first onSizeChanged reads marginBottom, so it has to be set before the view
			// is first sized.
			this.marginBottom=marginb;
		}
		/**
		 * <p>说明：设置绘图区域高度</p>
		 * @param bheight
		 */
		public void setBheight(int bheight) {
			// A nonzero value stops onSizeChanged from deriving the height itself.
			this.bheight=bheight;
		}
		/**
		 * Scales dp by the display density and adds 0.5 before truncating, rounding positive
		 * results to the nearest pixel. For example, 15 dp at density 1.5 gives 22.5 + 0.5, which
		 * is 23.
		 */
		private int dip2px(float dpValue) {
			return (int) (dpValue * dm.density + 0.5f);
		}
}
