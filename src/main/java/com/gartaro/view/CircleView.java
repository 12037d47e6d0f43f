/*
 * Draws a circular gauge sized from the screen height: a white rim arc, layered filled circles, a
 * white progress arc and a yellow needle. setProgress stores a percentage and requests a redraw.
 * onDraw then advances both the arc and the needle a small step per frame and keeps calling
 * invalidate until each reaches its target. The geometry fields are static, so every instance
 * shares them, and onMeasure rewrites them. The animation counters are per instance and are reset
 * when the view is detached.
 */
package com.gartaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class CircleView extends View {

	// 第一部分：白色圆弧
	// baseLength 绘制圆的基础长度，为了适应各屏大小
	// addWH 因为有白色圆弧的存在，所以需要多余画布
	// Width Height画布的宽高
	// CircleR 圆半径
	// CircleX CircleY 圆心
	// ovaltop ovalbottem ovalleft ovalright 声明画圆所需的变量

	private static int baseLength = 240;
	private static int baseCircle = baseLength / 2;
	private static int addWH = 5;
	private static int Width = baseLength + addWH;
	private static int Height = baseLength + addWH;
	private static int CircleX = baseCircle + addWH / 2;
	private static int CircleY = baseCircle + addWH / 2;
	private static int CircleR = baseCircle;
	private static int CircleR_Smail = 20;

	private static int WidthLineA = 2;
	private static int WidthLineB = 10;
	private static int WidthLinC = 40;
	/**
	 * Needle length is the radius minus the rim and ring widths. For a 240 radius: 240 - (2 + 30 +
	 * 40) = 168.
	 */
	private static int LineLength = CircleR
			- (WidthLineA + WidthLineB * 3 + WidthLinC);

	private static int WHITE = Color.WHITE;
	private static int Color_Line = Color.rgb(241, 250, 8);

	private static int ColorTheme = Color.rgb(0, 170, 239);
	private static int ColorTheme_White = Color.rgb(173, 228, 249);

	/**
	 * Android arc angles run clockwise from three o'clock. Starting at 135 and sweeping 270 leaves
	 * the 90-degree gap at the bottom.
	 */
	private static int startAngle = 135;
	private static int allAngle = 270;
	private static int sweepAnfle = 0;

	/**
	 * The progress arc's bounds are inset by half the stroke plus the ring width, so a stroke of
	 * WidthLinC centred on this oval stays inside the rim.
	 */
	private static int ovaltop = WidthLinC - WidthLineB + addWH / 2;
	private static int ovalbottem = Width - WidthLinC + WidthLineB - addWH / 2;
	private static int ovalleft = WidthLinC - WidthLineB + addWH / 2;
	private static int ovalright = Height - WidthLinC + WidthLineB - addWH / 2;

	/**
	 * These two are the per-frame animation positions: degrees of arc drawn so far, and the needle
	 * angle in radians.
	 */
	private int start = 0;
	private double lintstartAngle = Math.PI / 4;
	private static double sweeplintAnfle = 0.0;
	private static final int finalstart = 0;
	private static final double finallintstartAngle = Math.PI / 4;

	private Canvas mcanvas;
	private boolean isMeasure = true;

	/**
	 * Percentage of the 270-degree sweep; 100 fills the whole gauge.
	 */
	int value = 100;

	private Context mContext;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		initView();

	}

	public CircleView(Context context) {
		this(context, null);
	}

	private DisplayMetrics dm;

	/**
	 * Display metrics must be loaded here because onMeasure reads dm.heightPixels, and dip2px
	 * reads its density.
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

	}

	public void setProgress(int value) {
		this.value = value;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int screenHeight = dm.heightPixels;
		Log.i("--windows-w:", "--" + screenHeight);

		// 设置成自适应屏幕的宽度和高度
		baseLength = screenHeight * 1 / 4;

		baseCircle = baseLength / 2;
		Width = baseLength + addWH;
		Height = baseLength + addWH;
		CircleX = baseCircle + addWH / 2;
		CircleY = baseCircle + addWH / 2;
		CircleR = baseCircle;

		LineLength = CircleR - (WidthLineA + WidthLineB * 3 + WidthLinC);
		ovaltop = WidthLinC - WidthLineB + addWH / 2;
		ovalbottem = Width - WidthLinC + WidthLineB - addWH / 2;
		ovalleft = WidthLinC - WidthLineB + addWH / 2;
		ovalright = Height - WidthLinC + WidthLineB - addWH / 2;

		Log.i("--windows-baseLength:", "--" + baseLength);
		Log.i("--windows-height:", "--" + Width);
		Log.i("--windows-width:", "--" + Height);

		// The measure specs are ignored, so the view always takes the size computed from the
		// screen height.
		this.setMeasuredDimension(Width, Height);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		mcanvas = canvas;
		canvas.drawColor(ColorTheme);

		// 画最外边白色边框
		Paint paint_circle1 = new Paint();
		paint_circle1.setColor(Color.WHITE);
		paint_circle1.setAntiAlias(true);
		canvas.drawArc(new RectF(0, 0, baseLength + WidthLineA * 2,
				baseLength + WidthLineA * 2), startAngle, allAngle, false,
				paint_circle1);

		// 画背景圆心
		Paint paint_circle2 = new Paint();
		paint_circle2.setAntiAlias(true);
		paint_circle2.setColor(ColorTheme);
		canvas.drawCircle(CircleX, CircleY, CircleR, paint_circle2);

		Paint paint_circle4 = new Paint();
		paint_circle4.setColor(ColorTheme);
		paint_circle4.setAntiAlias(true);
		canvas.drawCircle(CircleX, CircleY,
				CircleR - (WidthLineA + WidthLineB + WidthLinC), paint_circle4);

		Paint paint_circle5 = new Paint();
		paint_circle5.setColor(ColorTheme_White);
		paint_circle5.setAntiAlias(true);
		canvas.drawCircle(CircleX, CircleY, CircleR
				- (WidthLineA + WidthLineB * 2 + WidthLinC), paint_circle5);

		Paint paint_circle6 = new Paint();
		paint_circle6.setColor(ColorTheme);
		paint_circle6.setAntiAlias(true);
		canvas.drawCircle(CircleX, CircleY, CircleR_Smail + WidthLineB,
				paint_circle6);

		Paint paint_circle7 = new Paint();
		paint_circle7.setColor(WHITE);
		paint_circle7.setAntiAlias(true);
		canvas.drawCircle(CircleX, CircleY, CircleR_Smail, paint_circle7);

		// The integer arithmetic truncates. With value 50 the arc target is 135 degrees and the
		// needle sweep is 0.75 pi.
		sweepAnfle = allAngle * value / 100;
		sweeplintAnfle = (3 * Math.PI / 2) * value / 100;

		// 饼状图
		Paint paint_cir = new Paint();
		paint_cir.setColor(WHITE);
		paint_cir.setAntiAlias(true);
		paint_cir.setStyle(Paint.Style.STROKE);
		paint_cir.setStrokeWidth(WidthLinC);
		RectF oval = new RectF(ovalleft, ovaltop, ovalright, ovalbottem);

		// 绘制指针
		Paint paintLine = new Paint();
		paintLine.setColor(Color_Line);
		paintLine.setAntiAlias(true);
		paintLine.setStrokeWidth(WidthLineB);
		canvas.drawLine(CircleX, CircleY, getLineX(lintstartAngle),
				getLineY(lintstartAngle), paintLine);

		// 慢慢旋转
		start += 3;
		if (start < sweepAnfle) {

			canvas.drawArc(oval, startAngle, start, false, paint_cir);
			invalidate();
		} else {
			canvas.drawArc(oval, startAngle, sweepAnfle, false, paint_cir);
			canvas.save();
			canvas.restore();

		}

		// 指针开始旋转
		lintstartAngle = lintstartAngle + Math.PI / 60;

		if (lintstartAngle < sweeplintAnfle + finallintstartAngle) {
			canvas.drawLine(CircleX, CircleY, getLineX(lintstartAngle),
					getLineY(lintstartAngle), paintLine);
			invalidate();
		} else {
			// 从新再画一遍中心点圆心

			canvas.drawCircle(CircleX, CircleY, CircleR
					- (WidthLineA + WidthLineB * 2 + WidthLinC), paint_circle5);

			canvas.drawCircle(CircleX, CircleY, CircleR_Smail + WidthLineB,
					paint_circle6);
			canvas.drawCircle(CircleX, CircleY, CircleR_Smail, paint_circle7);

			canvas.drawLine(CircleX, CircleY,
					getLineX(sweeplintAnfle + finallintstartAngle),
					getLineY(sweeplintAnfle + finallintstartAngle), paintLine);

			canvas.save();
			canvas.restore();

		}

	}

	/**
	 * The angle is measured from straight down, turning toward the left. Each branch reduces to
	 * CircleX - LineLength * sin(angle). For example, pi/4 with length 168 gives CircleX - 118.
	 * Angles above 2 pi fall through and return 0.
	 */
	public int getLineX(double angle) {
		int X = 0;
		if (angle < Math.PI / 2) {
			X = (int) (CircleX - LineLength * Math.sin(angle));
		} else if (angle > Math.PI / 2 && angle <= Math.PI) {
			X = (int) (CircleX - LineLength
					* Math.cos(angle - Math.PI / 2));
		} else if (angle > Math.PI && angle <= 3 * Math.PI / 2) {
			X = (int) (CircleX + LineLength * Math.sin(angle - Math.PI));
		} else if (angle > 3 * Math.PI / 2 && angle <= 2 * Math.PI) {
			X = (int) (CircleX + LineLength
					* Math.cos(angle - 3 * Math.PI / 2));
		}

		return X;
	}

	/**
	 * This is the matching vertical component, CircleY + LineLength * cos(angle), so pi/4 points
	 * to the lower left on screen.
	 */
	public int getLineY(double angle) {
		int Y = 0;
		if (angle < Math.PI / 2) {
			Y = (int) (CircleY + LineLength * Math.cos(angle));
		} else if (angle > Math.PI / 2 && angle <= Math.PI) {
			Y = (int) (CircleY - LineLength
					* Math.sin(angle - Math.PI / 2));
		} else if (angle > Math.PI && angle <= 3 * Math.PI / 2) {
			Y = (int) (CircleY - LineLength * Math.cos(angle - Math.PI));
		} else if (angle > 3 * Math.PI / 2 && angle <= 2 * Math.PI) {
			Y = (int) (CircleY + LineLength
					* Math.sin(angle - 3 * Math.PI / 2));
		}
		return Y;
	}

	/**
	 * Scales dp by the screen density. Adding 0.5 before the cast rounds positive results to the
	 * nearest pixel.
	 */
	private int dip2px(float dpValue) {
		return (int) (dpValue * dm.density + 0.5f);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Resetting this view's animation state makes the sweep replay when it is attached
		// again.
		start = finalstart;
		lintstartAngle = finallintstartAngle;
	}

}
