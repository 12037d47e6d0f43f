/*
 * Renders line charts into fixed-size ARGB bitmaps with an Android Canvas. Each drawing method
 * builds the same layout by hand: grey axes, four horizontal and six vertical grid lines, five Y
 * labels, and seven X labels along the bottom. Where there is data, each series then gets dots,
 * connecting segments and a value label at its highest point. getMaxY rounds the data maximum up
 * to a ceiling, getY splits that ceiling into the Y labels, and getXY maps values to pixels
 * against the same ceiling, so points line up with the labels. getMaxPoint chooses where the value
 * label goes.
 */
package com.gartaro.view;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;

public class ImageTool {

	/**
	 * points1, points2 and points3 each need at least 7 points; only the first 7 are drawn. The bottom
	 * labels come from points1's x values only, and each series is labelled at its own highest drawn point.
	 */
	public static Bitmap getLineGrapImageBitmapS( int daynum,
	ArrayList<Point> points1,
	ArrayList<Point> points2,
	ArrayList<Point> points3) {

		// XWIDTH is the vertical gap between horizontal grid lines and YWIDTH the horizontal gap
		// between vertical ones; the plot is four XWIDTH steps high and six YWIDTH steps wide.
		int XWIDTH = 100;
		int YWIDTH = 140;

		float textSize = 50f;

		int StartX = YWIDTH;
		// getXY plots from XWIDTH * 5, which equals StartY only because StartY is defined that
		// way, so changing one without the other moves points off the axes.
		int StartY = 5 * XWIDTH;

		int ColorlineXY = Color.rgb(230, 230, 230);
		int Colorline = Color.rgb(240, 240, 240);
		int ColorNum = Color.rgb(160, 160, 160);

		int ColorCircle1 = Color.parseColor("#0AD486");
		int ColorCircle2 = Color.parseColor("#F7A81D");
		int ColorCircle3 = Color.parseColor("#CCCCCC");

		// Fixed 1120 by 600 canvas; the horizontal lines end at x = 1040 and the last vertical
		// grid line sits at 140 + 6 * 140 = 980.
		Bitmap bitmap = Bitmap.createBitmap(1120, 600, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap); // 在 画板 上面画一些东西

		Paint paintLineXY = new Paint(); // 构建一支画笔
		paintLineXY.setColor(ColorlineXY);
		paintLineXY.setStrokeWidth(10);
		paintLineXY.setAntiAlias(true);

		canvas.drawLine(StartX, StartY, 1040, StartY, paintLineXY);// 画横  line
		canvas.drawLine(StartX, StartY + XWIDTH * 0 + 5, StartX, 50, paintLineXY);// 画竖  line

		Paint paintLine = new Paint(); // 构建一支画笔
		paintLine.setColor(Colorline);
		paintLine.setStrokeWidth(5);
		paintLine.setAntiAlias(true);

		//横
		canvas.drawLine(StartX + 5, StartY - XWIDTH * 1, 1040, StartY - XWIDTH * 1, paintLine);
		canvas.drawLine(StartX + 5, StartY - XWIDTH * 2, 1040, StartY - XWIDTH * 2, paintLine);
		canvas.drawLine(StartX + 5, StartY - XWIDTH * 3, 1040, StartY - XWIDTH * 3, paintLine);
		canvas.drawLine(StartX + 5, StartY - XWIDTH * 4, 1040, StartY - XWIDTH * 4, paintLine);

		//竖
		canvas.drawLine(StartX + YWIDTH * 1, StartY - 5, StartX + YWIDTH * 1, 50,
				paintLine);

		canvas.drawLine(StartX + YWIDTH * 2, StartY - 5, StartX + YWIDTH * 2, 50,
				paintLine);

		canvas.drawLine(StartX + YWIDTH * 3, StartY - 5, StartX + YWIDTH * 3, 50,
				paintLine);


		canvas.drawLine(StartX + YWIDTH * 4, StartY - 5,
				StartX + YWIDTH * 4, 50, paintLine);

		canvas.drawLine(StartX + YWIDTH * 5, StartY - 5,
				StartX + YWIDTH * 5, 50, paintLine);

		canvas.drawLine(StartX + YWIDTH * 6, StartY - 5,
				StartX + YWIDTH * 6, 50, paintLine);
		
		// The three series are merged only to find one shared ceiling, so all curves are drawn on
		// a common scale.
		ArrayList<Point> pointsALL = new ArrayList<Point>();
		pointsALL.addAll(points1);
		pointsALL.addAll(points2);
		pointsALL.addAll(points3);
		
		// getMaxY returns int here, so the integer getY is chosen; a combined maximum of 25 gives
		// a ceiling of 40 and labels 0, 10, 20, 30, 40.
		int[] Y = getY(getMaxY(pointsALL));

		//左边标题
		Paint paintNum = new Paint();
		paintNum.setColor(ColorNum);
		paintNum.setAntiAlias(true);
		paintNum.setTextSize(textSize);
		
		String str = "";
		// daynum picks a unit suffix for the last X label: 1 gives "(h)", 7 or 30 give "(天)", any
		// other value leaves it empty.
		if(daynum == 1){
			str = "(h)";
		}
		if(daynum == 7){
			str = "(天)";
		}
		if(daynum == 30){
			str = "(天)";
		}

		for (int i = 0; i < Y.length; i++) {
			// Label i is drawn level with grid line i, its baseline 20 pixels lower so the text
			// straddles the line.
			canvas.drawText("" + Y[i], 20, StartY - XWIDTH * i + 20, paintNum);
		}

		//底部数字
		canvas.drawText("" + points1.get(0).x, StartX - 10, StartY + 80, paintNum);
		// The X labels are the x fields of points1's first seven points; the last four are shifted
		// 10 pixels further left, and the x values of points2 and points3 are never shown.
		canvas.drawText("" + points1.get(1).x, StartX + YWIDTH * 1 - 10, StartY + 80, paintNum);
		canvas.drawText("" + points1.get(2).x, StartX + YWIDTH * 2 - 10, StartY + 80, paintNum);
		canvas.drawText("" + points1.get(3).x, StartX + YWIDTH * 3 - 20, StartY + 80, paintNum);
		canvas.drawText("" + points1.get(4).x, StartX + YWIDTH * 4 - 20, StartY + 80, paintNum);
		canvas.drawText("" + points1.get(5).x, StartX + YWIDTH * 5 - 20, StartY + 80, paintNum);
		canvas.drawText("" + points1.get(6).x + str, StartX + YWIDTH * 6 - 20, StartY + 80,
				paintNum);

		

		// points1 曲线图1
		float[][] line1 = getXY(pointsALL,points1, StartX, YWIDTH, XWIDTH); 
		// line1 holds seven [x, y] pixel pairs; with ceiling 40 a value of 20 lands at y = 500 -
		// 20/40 * 400 = 300.
		Paint paintCircle1 = new Paint();// 构建一支画笔
		paintCircle1.setColor(ColorCircle1);
		paintCircle1.setAntiAlias(true);
		paintCircle1.setStrokeWidth(5);
		
		for (int i = 0; i < line1.length; i++) { //点
			canvas.drawCircle(line1[i][0], line1[i][1], 10, paintCircle1);
		}
		
		Paint paintSLine1 = new Paint(); // 构建一支画笔
		paintSLine1.setColor(ColorCircle1);
		paintSLine1.setAntiAlias(true);
		paintSLine1.setStyle(Style.STROKE);
		paintSLine1.setStrokeWidth(5);
		for (int i = 0; i < line1.length-1; i++) {
			canvas.drawLine(line1[i][0], line1[i][1], line1[i+1][0],line1[i+1][1], paintCircle1);//画线
		}
		
		Paint paintText1 = new Paint();// 构建一支画笔
		paintText1.setColor(ColorCircle1);
		paintText1.setTextSize(textSize);
		paintText1.setAntiAlias(true);
		// The first highest value among the first seven is written 20 pixels left of and above its
		// dot.
		int m1 = getMaxPoint(points1);
		canvas.drawText("" + points1.get(m1).y, line1[m1][0] - 20, line1[m1][1] - 20, paintText1);//写字
		

		
		// points2 曲线图2
		float[][] line2 = getXY(pointsALL,points2, StartX, YWIDTH, XWIDTH); 
		Paint paintCircle2 = new Paint();// 构建一支画笔
		paintCircle2.setColor(ColorCircle2);
		paintCircle2.setAntiAlias(true);
		paintCircle2.setStrokeWidth(5);
		
		for (int i = 0; i < line2.length; i++) { //点
			canvas.drawCircle(line2[i][0], line2[i][1], 10, paintCircle2);
		}
		
		Paint paintSLine2 = new Paint(); // 构建一支画笔
		paintSLine2.setColor(ColorCircle2);
		paintSLine2.setAntiAlias(true);
		paintSLine2.setStyle(Style.STROKE);
		paintSLine2.setStrokeWidth(5);
		for (int i = 0; i < line2.length-1; i++) {
			canvas.drawLine(line2[i][0], line2[i][1], line2[i+1][0],line2[i+1][1], paintCircle2);//画线
		}
		
		Paint paintText2 = new Paint();// 构建一支画笔
		paintText2.setColor(ColorCircle2);
		paintText2.setTextSize(textSize);
		paintText2.setAntiAlias(true);
		int m2 = getMaxPoint(points2);
		canvas.drawText("" + points2.get(m2).y, line2[m2][0] - 20, line2[m2][1] - 20, paintText2);//写字
		
		
		// points3 曲线图3
		float[][] line3 = getXY(pointsALL,points3, StartX, YWIDTH, XWIDTH); 
		Paint paintCircle3 = new Paint();// 构建一支画笔
		paintCircle3.setColor(ColorCircle3);
		paintCircle3.setAntiAlias(true);
		paintCircle3.setStrokeWidth(5);
		
		for (int i = 0; i < line3.length; i++) { //点
			canvas.drawCircle(line3[i][0], line3[i][1], 10, paintCircle3);
		}
		
		Paint paintSLine3 = new Paint(); // 构建一支画笔
		paintSLine3.setColor(ColorCircle3);
		paintSLine3.setAntiAlias(true);
		paintSLine3.setStyle(Style.STROKE);
		paintSLine3.setStrokeWidth(5);
		for (int i = 0; i < line3.length-1; i++) {
			canvas.drawLine(line3[i][0], line3[i][1], line3[i+1][0],line3[i+1][1], paintCircle3);//画线
		}
		
		Paint paintText3 = new Paint();// 构建一支画笔
		paintText3.setColor(ColorCircle3);
		paintText3.setTextSize(textSize);
		paintText3.setAntiAlias(true);
		// Each series is labelled separately, even when several share the overall maximum.
		int m = getMaxPoint(points3);
		canvas.drawText("" + points3.get(m).y, line3[m][0] - 20, line3[m][1] - 20, paintText3);//写字
		
		// store
		canvas.save(Canvas.ALL_SAVE_FLAG);
		// restore
		canvas.restore();

		return bitmap;
	}

	/**
	 * 尺寸 L 
	 * @param daynum
	 * @param Xx
	 * @param Yy
	 * @return
	 */
	public static Bitmap getLineGrapImageBitmapL( int daynum,
			int[] Xx,
			int[] Yy,
			int linecolor) {

				// Same column spacing, but rows are 180 pixels apart, so the origin moves down to
				// y = 900 in a 1120 by 1080 bitmap.
				int XWIDTH = 180;
				int YWIDTH = 140;

				float textSize = 50f;

				int StartX = YWIDTH;
				int StartY = 5 * XWIDTH;

				int ColorlineXY = Color.rgb(230, 230, 230);
				int Colorline = Color.rgb(240, 240, 240);
				int ColorNum = Color.rgb(160, 160, 160);

				int ColorCircle = Color.rgb(247, 168, 29);

				Bitmap bitmap = Bitmap.createBitmap(1120, 1080, Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap); // 在 画板 上面画一些东西

				Paint paintLineXY = new Paint(); // 构建一支画笔
				paintLineXY.setColor(ColorlineXY);
				paintLineXY.setStrokeWidth(10);
				paintLineXY.setAntiAlias(true);

				// The given end of x = 1580 lies past the 1120-pixel width; the canvas clips the
				// rest.
				canvas.drawLine(StartX, StartY, 1580, StartY, paintLineXY);// 画横  line
				canvas.drawLine(StartX, StartY + XWIDTH * 0 + 5, StartX, 50, paintLineXY);// 画竖  line

				Paint paintLine = new Paint(); // 构建一支画笔
				paintLine.setColor(Colorline);
				paintLine.setStrokeWidth(5);
				paintLine.setAntiAlias(true);

				//横   4
				canvas.drawLine(StartX + 5, StartY - XWIDTH * 1, 1580, StartY - XWIDTH * 1, paintLine);
				canvas.drawLine(StartX + 5, StartY - XWIDTH * 2, 1580, StartY - XWIDTH * 2, paintLine);
				canvas.drawLine(StartX + 5, StartY - XWIDTH * 3, 1580, StartY - XWIDTH * 3, paintLine);
				canvas.drawLine(StartX + 5, StartY - XWIDTH * 4, 1580, StartY - XWIDTH * 4, paintLine);

				//竖  6
				canvas.drawLine(StartX + YWIDTH * 1, StartY - 5, StartX + YWIDTH * 1, 50,
						paintLine);

				canvas.drawLine(StartX + YWIDTH * 2, StartY - 5, StartX + YWIDTH * 2, 50,
						paintLine);

				canvas.drawLine(StartX + YWIDTH * 3, StartY - 5, StartX + YWIDTH * 3, 50,
						paintLine);


				canvas.drawLine(StartX + YWIDTH * 4, StartY - 5,
						StartX + YWIDTH * 4, 50, paintLine);

				canvas.drawLine(StartX + YWIDTH * 5, StartY - 5,
						StartX + YWIDTH * 5, 50, paintLine);

				canvas.drawLine(StartX + YWIDTH * 6, StartY - 5,
						StartX + YWIDTH * 6, 50, paintLine);
				
				// The int[] getMaxY rounds differently: any maximum up to 40, including 0, becomes
				// 40.
				int[] Y = getY(getMaxY(Yy));

				//左边标题
				Paint paintNum = new Paint();
				paintNum.setColor(ColorNum);
				paintNum.setAntiAlias(true);
				paintNum.setTextSize(textSize);
				
				String str = "";
				if(daynum == 1){
					str = "(h)";
				}
				if(daynum == 7){
					str = "(天)";
				}
				if(daynum == 30){
					str = "(天)";
				}

				for (int i = 0; i < Y.length; i++) {
					canvas.drawText("" + Y[i], 0, StartY - XWIDTH * i + 20, paintNum);
				}

				//底部数字
				canvas.drawText("" + Xx[0], StartX - 10, StartY + 80, paintNum);
				canvas.drawText("" + Xx[1], StartX + YWIDTH * 1 - 10, StartY + 80, paintNum);
				canvas.drawText("" + Xx[2], StartX + YWIDTH * 2 - 10, StartY + 80, paintNum);
				canvas.drawText("" + Xx[3], StartX + YWIDTH * 3 - 20, StartY + 80, paintNum);
				canvas.drawText("" + Xx[4], StartX + YWIDTH * 4 - 20, StartY + 80, paintNum);
				canvas.drawText("" + Xx[5], StartX + YWIDTH * 5 - 20, StartY + 80, paintNum);
				// Xx and Yy each need at least seven values; only the seventh X label carries the
				// unit suffix.
				canvas.drawText("" + Xx[6] + str, StartX + YWIDTH * 6 - 20, StartY + 80, paintNum);

				// 曲线图
				float[][] line = getXY(Yy, StartX, YWIDTH, XWIDTH); 
				// getXY scales against the maximum of all of Yy, even entries past the seventh,
				// though only seven are plotted; with ceiling 80, a value of 40 lands at 900 -
				// 40/80 * 720 = 540.
				Paint paintCircle1 = new Paint();// 构建一支画笔
				paintCircle1.setColor(ColorCircle);
				paintCircle1.setAntiAlias(true);
				paintCircle1.setStrokeWidth(5);
				
				for (int i = 0; i < line.length; i++) { //点
					canvas.drawCircle(line[i][0], line[i][1], 10, paintCircle1);
				}
				
				Paint paintSLine1 = new Paint(); // 构建一支画笔
				paintSLine1.setColor(ColorCircle);
				paintSLine1.setAntiAlias(true);
				paintSLine1.setStyle(Style.STROKE);
				paintSLine1.setStrokeWidth(5);
				for (int i = 0; i < line.length-1; i++) {
					canvas.drawLine(line[i][0], line[i][1], line[i+1][0],line[i+1][1], paintCircle1);//画线
				}
				
				Paint paintText1 = new Paint();// 构建一支画笔
				paintText1.setColor(ColorCircle);
				paintText1.setTextSize(textSize);
				paintText1.setAntiAlias(true);
				int m1 = getMaxPoint(Yy);
				canvas.drawText("" + Yy[m1], line[m1][0] - 20, line[m1][1] - 20, paintText1);//写字
				
				// store
				canvas.save(Canvas.ALL_SAVE_FLAG);
				// restore
				canvas.restore();

				return bitmap;
			}

	
	
	//曲线图没数据设置
	public static Bitmap getLineGrapImageBitmapL_NULL( int daynum,
	int[] Xx,
	int linecolor) {

		// Draws the large chart's empty grid and labels without any series.
		int XWIDTH = 180;
		int YWIDTH = 140;

		float textSize = 50f;

		int StartX = YWIDTH;
		int StartY = 5 * XWIDTH;

		int ColorlineXY = Color.rgb(230, 230, 230);
		int Colorline = Color.rgb(240, 240, 240);
		int ColorNum = Color.rgb(160, 160, 160);

		int ColorCircle = Color.rgb(247, 168, 29);

		Bitmap bitmap = Bitmap.createBitmap(1120, 1080, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap); // 在 画板 上面画一些东西

		Paint paintLineXY = new Paint(); // 构建一支画笔
		paintLineXY.setColor(ColorlineXY);
		paintLineXY.setStrokeWidth(10);
		paintLineXY.setAntiAlias(true);

		canvas.drawLine(StartX, StartY, 1580, StartY, paintLineXY);// 画横  line
		canvas.drawLine(StartX, StartY + XWIDTH * 0 + 5, StartX, 50, paintLineXY);// 画竖  line

		Paint paintLine = new Paint(); // 构建一支画笔
		paintLine.setColor(Colorline);
		paintLine.setStrokeWidth(5);
		paintLine.setAntiAlias(true);

		//横   4
		canvas.drawLine(StartX + 5, StartY - XWIDTH * 1, 1580, StartY - XWIDTH * 1, paintLine);
		canvas.drawLine(StartX + 5, StartY - XWIDTH * 2, 1580, StartY - XWIDTH * 2, paintLine);
		canvas.drawLine(StartX + 5, StartY - XWIDTH * 3, 1580, StartY - XWIDTH * 3, paintLine);
		canvas.drawLine(StartX + 5, StartY - XWIDTH * 4, 1580, StartY - XWIDTH * 4, paintLine);

		//竖  6
		canvas.drawLine(StartX + YWIDTH * 1, StartY - 5, StartX + YWIDTH * 1, 50,
				paintLine);

		canvas.drawLine(StartX + YWIDTH * 2, StartY - 5, StartX + YWIDTH * 2, 50,
				paintLine);

		canvas.drawLine(StartX + YWIDTH * 3, StartY - 5, StartX + YWIDTH * 3, 50,
				paintLine);


		canvas.drawLine(StartX + YWIDTH * 4, StartY - 5,
				StartX + YWIDTH * 4, 50, paintLine);

		canvas.drawLine(StartX + YWIDTH * 5, StartY - 5,
				StartX + YWIDTH * 5, 50, paintLine);

		canvas.drawLine(StartX + YWIDTH * 6, StartY - 5,
				StartX + YWIDTH * 6, 50, paintLine);
		
		// With no data the Y labels are fixed at 0 to 4 rather than taken from getY.
		int[] Y = new int[5];
		Y[0] = 0;
		Y[1] = 1;
		Y[2] = 2;
		Y[3] = 3;
		Y[4] = 4;
		
		//左边标题
		Paint paintNum = new Paint();
		paintNum.setColor(ColorNum);
		paintNum.setAntiAlias(true);
		paintNum.setTextSize(textSize);
		
		String str = "";
		if(daynum == 1){
			str = "(h)";
		}
		if(daynum == 7){
			str = "(天)";
		}
		if(daynum == 30){
			str = "(天)";
		}

		for (int i = 0; i < Y.length; i++) {
			canvas.drawText("" + Y[i], 0, StartY - XWIDTH * i + 20, paintNum);
		}

		//底部数字
		canvas.drawText("" + Xx[0], StartX - 10, StartY + 80, paintNum);
		canvas.drawText("" + Xx[1], StartX + YWIDTH * 1 - 10, StartY + 80, paintNum);
		canvas.drawText("" + Xx[2], StartX + YWIDTH * 2 - 10, StartY + 80, paintNum);
		canvas.drawText("" + Xx[3], StartX + YWIDTH * 3 - 20, StartY + 80, paintNum);
		canvas.drawText("" + Xx[4], StartX + YWIDTH * 4 - 20, StartY + 80, paintNum);
		canvas.drawText("" + Xx[5], StartX + YWIDTH * 5 - 20, StartY + 80, paintNum);
		canvas.drawText("" + Xx[6] + str, StartX + YWIDTH * 6 - 20, StartY + 80, paintNum);

		// store
		canvas.save(Canvas.ALL_SAVE_FLAG);
		// restore
		canvas.restore();

		return bitmap;
	}

	
	/** 获取最大点  */
	public static int getMaxPoint(ArrayList<Point> points ){
		// Scans at most the first seven points, as getXY plots; strict comparison keeps the
		// earliest index on ties, and an empty list returns 0.
		int m = 0;
		for (int i= 0;i< points.size() && i < 7;i++) {
			if (points.get(i).y > points.get(m).y) {
				m = i;
			}
		}
		return m;
	}
	public static int getMaxPoint(int[] y){
		// Same rule for an array: index of the first largest among at most seven values, or 0 when
		// empty.
		int m = 0;
		for (int i= 0;i< y.length && i < 7;i++) {
			if (y[i] > y[m]) {
				m = i;
			}
		}
		return m;
	}
	
	
	
	public static int[] getY(int max){
		
		// Five evenly spaced labels from 0 to max; integer division truncates, so max 50 gives 0,
		// 12, 25, 37, 50.
		int[] Y = new int[5];
		
		Y[0] = 0;
		Y[1] = max*1/4;
		Y[2] = max*2/4;
		Y[3] = max*3/4;
		Y[4] = max;
		
		return Y;
	}
	public static int[] getY(double max){
		
		int[] Y = new int[5];
		
		Y[0] = 0;
		// Each quarter is computed in double and truncated, so 10.0 gives 0, 2, 5, 7, 10.
		Y[1] = (int) (max*1/4d);
		Y[2] = (int) (max*2/4d);
		Y[3] = (int) (max*3/4d);
		Y[4] = (int) max;
		
		return Y;
	}
	
	
	
	public static float[][] getXY(int[] y ,int StartX,int YWIDTH,int XWIDTH){
		
		// Always returns seven points, so y needs at least seven entries; getMaxY never returns
		// zero, so the divisor is positive, though it is recomputed and logged on each pass.
		float[][] a = new float[7][2];
		
		for (int i=0;i< a.length;i++) {
			a[i][0] =  StartX +YWIDTH * i;
			a[i][1] =  XWIDTH * 5 - (float)y[i]/getMaxY(y) * XWIDTH * 4;
		} 
		return a ;
	}
	public static float[][] getXY(ArrayList<Point> points ,int StartX,int YWIDTH,int XWIDTH){
		
		float[][] a = new float[7][2];
		
		for (int i=0;i< a.length;i++) {
			a[i][0] =  StartX +YWIDTH * i;
			// This overload scales a series against its own maximum rather than a shared one.
			a[i][1] =  XWIDTH * 5 - (float)points.get(i).y/getMaxY(points) * XWIDTH * 4;
		} 
		return a ;
	}
	
	public static float[][] getXY(ArrayList<Point> pointsALL  ,ArrayList<Point> points ,int StartX,int YWIDTH,int XWIDTH){
		
		float[][] a = new float[7][2];
		
		for (int i=0;i< a.length;i++) {
			a[i][0] =  StartX +YWIDTH * i;
			// Ceiling from pointsALL, values from points, so every series drawn this way shares
			// one vertical scale.
			a[i][1] =  XWIDTH * 5 - (float)points.get(i).y/getMaxY(pointsALL) * XWIDTH * 4;
		} 
		return a ;
	}
	
	
	
	/** 获取对应曲线图的最大值  (小于10时为4/8/12, 否则为40的倍数)*/
	public static int getMaxY(ArrayList<Point> points){
		
		// Starting at 0 means an empty list or all-negative values count as 0.
		int max = 0;
		
		for (int i=0;i< points.size();i++) {
			if (points.get(i).y > max) {
				max = points.get(i).y;
			}
		}
		Log.i("=======", "====max s===" + max);
		
		// Small maxima get a tight ceiling: up to 4 gives 4, 5 to 8 gives 8, and 9 gives 12.
		if (max < 10 ) {
			if (max <= 4) {
				return 4;
			}else if(max > 4 && max <= 8){
				return 8;
			}else if(max > 8){
				return 12;
			}
		}
		if (max >= 10 && max <= 40) {
			max = 40;
		}else if(max > 40 && max <= 80){
			max = 80;
		}else if(max > 80 && max <= 120){
			max = 120;
		}
		else if(max > 120){
			// Above 120 the value goes to the next multiple of 10 strictly above it: 125 becomes
			// 130, 130 becomes 140.
			max = (((max/10) +1) * 10);
			Log.i("=======", "====max120===" + max);
		}
		
		// Then steps by 10 to a multiple of 40, so 125 and 130 both end at 160; from a multiple of
		// 10 this takes at most three steps, and 40, 80 and 120 pass unchanged.
		while(max % 40 != 0){
			max += 10;
		}
		
		Log.i("=======", "====maxY===" + max);
		return max;
	}
	
	
	public static int getMaxY(int[] y){
		
		int max = 0;
		
		for (int i=0;i< y.length;i++) {
			if (y[i] > max) {
				max = y[i];
			}
		}
		Log.i("=======", "====max s===" + max);
		
		// Unlike the list version, every maximum up to 40, including 0 and negatives, gives 40.
		if (max <= 10) {
			max = 40;
		}else if(max > 10  && max <= 40){
			max = 40;
		}else if(max > 40  && max <= 80){
			max = 80;
		}else if(max > 80  && max <= 120){
			max = 120;
		}
		else if(max > 120  && max <= 1000){
			max = (((max/10) +1) * 10);
		}
		else{
			// Above 1000 the value goes to the next multiple of 100 strictly above it: 1050
			// becomes 1100, which the loop raises to 1120.
			max = (((max/100) +1) * 100);
		}
		
		// Every branch leaves a multiple of 10, so this ends within three steps; 250 becomes 260,
		// then 280.
		while(max % 40 != 0){
			max += 10;
		}
		Log.i("=======", "====maxY===" + max);
		return max;
	}
	
}
