/*
 * Draws a fixed-size line chart of seven points on a pixel grid. The caller passes a list with
 * setData and a period length with setDayNumbers. onDraw labels the y axis from getMaxY's rounded
 * ceiling, prints each point's x as an axis label, maps every y through getXY into screen space,
 * and marks the highest point with a bitmap badge showing its value. The layout values and the day
 * number are static, so every instance of the view shares them.
 */
package com.gartaro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.gartaro.leqixin.R;

import java.util.ArrayList;

public class LineGraphView extends View{
	
	private static final int ONEDAY = 1;
	private static final int SEVENDAY = 7;
	private static final int THIRTYDAY = 30;
	
	/**
	 * YWIDTH is the horizontal step between columns and XWIDTH the vertical step between rows.
	 * With the defaults, the origin sits at (120, 500), the x axis ends at 920 and the y axis tops
	 * out at 50.
	 */
	private static int YWIDTH = 120;
	private static int XWIDTH = 100;
	private static int dayNumber = 0;
	private static int Activity = 0;
	/**
	 * StartX and StartY are computed once from the defaults when the class loads, so changing
	 * YWIDTH or XWIDTH later does not move the origin.
	 */
	private static int StartX = YWIDTH;
	private static int StartY = XWIDTH*5;
	private static int LineXYWidth = 10;
	private static int LineWidth = 5;
	
	
	private static final int CircleR = 10;
	
	private static final int ColorlineXY = Color.rgb(230,230,230);
	private static final int Colorline = Color.rgb(240,240,240);
	private static final int ColorNum = Color.rgb(160,160,160);
	private static final int ColorCircle = Color.rgb(247,168,29);
	
	ArrayList<Point> points = new ArrayList<Point>();
	
	

	public LineGraphView(Context context) {
		super(context);
	}

	public LineGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Writes a static field, so the value is shared by every LineGraphView.
	 */
	public void setActivity(int Activity){
		this.Activity = Activity;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		//坐标轴线
		Paint paintLineXY = new Paint();
		paintLineXY.setColor(ColorlineXY);
		paintLineXY.setStrokeWidth(LineXYWidth);
		paintLineXY.setAntiAlias(true);
		//横轴
		canvas.drawLine(StartX,StartY,StartX+XWIDTH*8,StartY,paintLineXY);
		//Y轴
		canvas.drawLine(StartX, StartY+LineWidth,StartX,50, paintLineXY);
		
		//坐标轴网格
		Paint paintLine = new Paint();
		paintLine.setColor(Colorline);
		paintLine.setStrokeWidth(5);
		paintLine.setAntiAlias(true);
		//横轴网格
		canvas.drawLine(StartX+LineWidth,StartY-XWIDTH*1,StartX+XWIDTH*8,StartY-XWIDTH*1,paintLine);
		canvas.drawLine(StartX+LineWidth,StartY-XWIDTH*2,StartX+XWIDTH*8,StartY-XWIDTH*2,paintLine);
		canvas.drawLine(StartX+LineWidth,StartY-XWIDTH*3,StartX+XWIDTH*8,StartY-XWIDTH*3,paintLine);
		canvas.drawLine(StartX+LineWidth,StartY-XWIDTH*4,StartX+XWIDTH*8,StartY-XWIDTH*4,paintLine);
		//Y轴网格
		canvas.drawLine(StartX+YWIDTH*1,StartY-LineWidth,StartX+YWIDTH*1,50,paintLine);
		canvas.drawLine(StartX+YWIDTH*2,StartY-LineWidth,StartX+YWIDTH*2,50,paintLine);
		canvas.drawLine(StartX+YWIDTH*3,StartY-LineWidth,StartX+YWIDTH*3,50,paintLine);
		canvas.drawLine(StartX+YWIDTH*4,StartY-LineWidth,StartX+YWIDTH*4,50,paintLine);
		canvas.drawLine(StartX+YWIDTH*5,StartY-LineWidth,StartX+YWIDTH*5,50,paintLine);
		canvas.drawLine(StartX+YWIDTH*6,StartY-LineWidth,StartX+YWIDTH*6,50,paintLine);
		
		//y轴上的数字
		int[] Y = getY(getMaxY());
		Paint paintNum = new Paint();
		paintNum.setColor(ColorNum);
		paintNum.setAntiAlias(true);
		paintNum.setTextSize(40);
		// This is the unit suffix for the last x label; any other day number leaves it empty.
		String str = "";
		if(dayNumber==ONEDAY){
			str = "(h)";
		}
		if(dayNumber==SEVENDAY){
			str = "(天)";
		}
		if(dayNumber==THIRTYDAY){
			str = "(天)";
		}
		for(int i=0;i<Y.length;i++){
			canvas.drawText(""+Y[i], 20, StartY-XWIDTH*i+LineXYWidth*2, paintNum);
		}
		//x轴上的数字
		canvas.drawText(""+points.get(0).x, StartX-LineXYWidth*1+YWIDTH*0, StartY+80, paintNum);
		canvas.drawText(""+points.get(1).x, StartX-LineXYWidth*1+YWIDTH*1, StartY+80, paintNum);
		canvas.drawText(""+points.get(2).x, StartX-LineXYWidth*1+YWIDTH*2, StartY+80, paintNum);
		canvas.drawText(""+points.get(3).x, StartX-LineXYWidth*2+YWIDTH*3, StartY+80, paintNum);
		canvas.drawText(""+points.get(4).x, StartX-LineXYWidth*2+YWIDTH*4, StartY+80, paintNum);
		canvas.drawText(""+points.get(5).x, StartX-LineXYWidth*2+YWIDTH*5, StartY+80, paintNum);
		canvas.drawText(""+(points.get(6).x)+str, StartX-LineXYWidth*2+YWIDTH*6, StartY+80, paintNum);
		
		//绘制曲线
		float[][] line = getXY();
		Paint paintCircle = new Paint();
		paintCircle.setColor(ColorCircle);
		paintCircle.setAntiAlias(true);
		paintCircle.setStrokeWidth(5);
		//绘制曲线轴节点
		for(int i=0;i<line.length;i++){
			canvas.drawCircle(line[i][0],line[i][1],CircleR,paintCircle);
		}
		Paint paintSLine = new Paint();
		paintSLine.setColor(ColorCircle);
		paintSLine.setAntiAlias(true);
		paintSLine.setStyle(Paint.Style.STROKE);
		paintSLine.setStrokeWidth(5);
	    
	    //绘制相邻两点间的连线
		for(int i=0;i<line.length-1;i++){
			canvas.drawLine(line[i][0],line[i][1],line[i+1][0],line[i+1][1],paintCircle);
		}
		
		Paint paintText = new Paint();
		paintText.setColor(Color.WHITE);
		paintText.setTextSize(40);
		paintText.setAntiAlias(true);
		//绘制最大值点的数字
		int m=getMaxPoint();
		// The badge bitmap is decoded on every draw and placed 40 px left of and 80 px above the
		// top point. The value text goes inside it, 25 px left and 35 px up.
		Bitmap bm=BitmapFactory.decodeResource(this.getResources(), R.mipmap.bg_hskuang);
		canvas.drawBitmap(bm, line[m][0]-40,line[m][1]-80,paintText);
		canvas.drawText(""+points.get(m).y,line[m][0]-25,line[m][1]-35,paintText);

	}
	
	/**
	 * Returns the index of the highest y among the 7 drawn points. Ties keep the earliest index,
	 * and an empty list gives 0.
	 */
	private int getMaxPoint(){
		int m = 0;
		//寻找最大点
		for(int i=0;i<points.size()&&i<7;i++){
			if(points.get(i).y>points.get(m).y){
				m=i;
			}
		}
		return m;
	}
	
	/**
	 * y轴的值
	 * @param max
	 * @return
	 */
	private int[] getY(int max){
		// getMaxY always returns a multiple of 40, so every quarter divides exactly. For example,
		// 120 gives 0, 30, 60, 90, 120.
		int[] Y = {0,1*max/4,2*max/4,3*max/4,max};
		return Y;
	}
	
	/**
	 * 获得数据
	 * @return [7][point.x,point.y]
	 */
	public float[][] getXY(){
		//Y轴越大，坐标越小
		float[][] P = new float[7][2];
		for(int i=0;i<P.length;i++){
			// Value 0 lands on the x axis at 500 and the ceiling 400 px higher at 100. For
			// example, y 60 with ceiling 80 maps to 500 - 0.75*400 = 200. This uses the same
			// ceiling as the labels, so the points match the grid rows.
			P[i][0] = StartX+YWIDTH*i;
			P[i][1] = XWIDTH*5-((float)points.get(i).y/(float)getMaxY()) * XWIDTH*4;
		}
		return P;
	}
	
	/**
	 * Scans the whole list, unlike getMaxPoint, so points past the seventh can still raise the
	 * ceiling.
	 */
	public int getMaxY(){
		int max = 0;
		//寻找最大值
		for(int i=0;i<points.size();i++){
			if(points.get(i).y>max){
				max = points.get(i).y;
			}
		}
		Log.i("=======","====max s==="+max);
		// Rounds the peak up to a ceiling of at least 40: below 40 gives 40, 40 to 79 gives 80,
		// and 80 to 120 gives 120.
		if(max<10){
			max = 40;
		}else if(max>=10&&max<40){
			max = 40;
		}else if(max>=40&&max<80){
			max = 80;
		}else if(max>=80&&max<=120){
			max = 120;
		}else if(max>120){
			// Above 120 the peak first moves to the next multiple of 10 strictly above it, then
			// the loop climbs to a multiple of 40. For example, 125 goes to 130 then 160, and 160
			// goes to 170 then 200.
			max = (max / 10 + 1) * 10;
			Log.i("=======","====max120==="+max);
		}
		while(max%40!=0){
			max+=10;
		}
		Log.i("=======","====maxY==="+max);
		return max;
	}

	/**
	 * Also writes a static field. Only 1, 7 and 30 pick a suffix for the last x label in onDraw.
	 */
	public void setDayNumbers(int dayNumber){
		this.dayNumber = dayNumber;
	}

	/**
	 * Keeps the caller's list itself, so later edits show on the next draw. Because the parameter
	 * is a raw type any list is accepted, but onDraw reads every element as a Point.
	 */
	public void setData(ArrayList points) {
		this.points = points;
	}
	
}
