/*
 * Models one sushi piece on the play field: its type sets its size, speed, spin rate and bitmaps,
 * it moves in one of sixteen fixed headings, it turns away from the walls of a polygon boundary,
 * and it reacts when the player's cut segment crosses it. move() only advances the tentative
 * centre mx,my. checkForBorders() then either commits that step to x,y or snaps x,y to
 * Limit_x,Limit_y and asks Check_direction() for a new heading. Check_direction() tests each
 * candidate heading by casting probe rays in calculate_Limit() against polygon, and remembers the
 * target wall in qian_Intersecting_lines. onDraw() spins the image and draws it at drawx,drawy
 * with per-type effects, and checkTouch() measures the centre against father's cut segment to
 * spend a flame or a general, or to end the game. Much of the state is shared with the owning
 * GameView: its State, cut flags, counters, bitmaps and fDelay.
 */
package com.evralin.sushislashhd;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import static com.evralin.sushislashhd.Sushi_Slash_Activity.HD_FACTOR;

/**
 * Headings are numbered 0 to 15, clockwise in steps of 22.5 degrees, starting from straight up in
 * screen coordinates where y grows downward. So 0 is up, 4 is right, 8 is down and 12 is left, and
 * d+8 mod 16 is the reverse of d. move(), checkForBorders(), Check_direction() and
 * calculate_Limit() each switch on this numbering, so a new heading value would need a case in
 * every one of them.
 */
public class Ball {
	/**
	 * ballRotMatrix holds only the accumulated spin, about the bitmap centre. It is never reset:
	 * each frame's rotation is post-concatenated onto it, and onDraw pre-concatenates it into
	 * ballMovMatrix so that the spin is applied before any scale or translation.
	 */
	Matrix ballRotMatrix; // 苹果旋转矩阵
	Matrix ballMovMatrix; // 苹果移动矩阵
	/**
	 * MoveGyMatrix is used only in the BallState 7 block of onDraw, where it places bmplight.
	 */
	Matrix MoveGyMatrix; // 光圈移动矩阵

	/**
	 * pfdf is installed on the canvas only around the main bitmap draw. It turns on anti-aliasing
	 * and bitmap filtering, which smooth the rotated image, and onDraw clears it again afterwards.
	 */
	PaintFlagsDrawFilter pfdf;
	public static final int Straight = 0;
	static final float SUSHI_SPEED_BIG = 220;
	static final float SUSHI_SPEED_SMALL = 320;
	public static final int Vertical = 1;
	public float maxVelocity = 7; // 最大速 度
	/**
	 * The constructor copies the starting velocity here for types 1 to 6; types 7, 8 and 9 leave
	 * it at 0.
	 */
	public float minVelocity = 0; // 最小速度
	/**
	 * Base speed for type 8 (1.6 pixels per step). Type 9 uses 1.5 times this, which is 2.4.
	 */
	public float shootVelocity = 1.6f; // 射出速度
	public boolean have_shoot;
	Bitmap bmpBall; // 苹果位图
	Bitmap bmplight; // 光圈位图
	/**
	 * Only type 7 loads bmpBall1. onDraw draws it underneath bmpBall, with its own alpha.
	 */
	Bitmap bmpBall1; // 半透明苹果位图

	/**
	 * BallType must be 1 to 9. It selects the size and speed in the constructor, the bitmap and
	 * spin rate in initBitmaps, and the drawing branch in onDraw.
	 */
	public int BallType; // 苹果类型
	/**
	 * Values written in this class: 0 at creation and when a type 9 reaches a limit, 2 after a new
	 * heading is found at a wall, 5 when a cut ends the game, and 7 when a flame removes the ball.
	 */
	public int BallState; // 苹果状态
	/**
	 * Alphas from 0 to 255 for the two type 7 layers: up_alpha for bmpBall and down_alpha for
	 * bmpBall1. Both start fully opaque at 255, and onDraw only reads them.
	 */
	public int up_alpha;
	public int down_alpha;
	/**
	 * Pixels per move() call along the current heading, halved while father.fDelay is set. A
	 * wobbling type 4 loses 0.15 of it per drawn frame, with 0 as the floor.
	 */
	public float velocity; // 苹果速度大小
	/**
	 * Spin rate in degrees per second, which onDraw multiplies by the elapsed seconds. initBitmaps
	 * sets it per type, and it decays by 10 per frame once the game is no longer in State Wait.
	 */
	float expectingRotSpeed;
	/**
	 * Degrees added to the spin this frame; for example, 33 ms at 320 degrees per second gives
	 * 10.56.
	 */
	float rotSpeed;
	/**
	 * Length of every probe ray in calculate_Limit. The constructor replaces this 700 with 600
	 * times HD_FACTOR before any ray is cast.
	 */
	float extend = 700;
	/**
	 * The starting value -1 matches no case. Until Create_Direction or Check_direction sets a
	 * heading, move() leaves mx,my alone and checkForBorders keeps x,y.
	 */
	int direction = -1; // 苹果运行方向
	int m_direction;
	/**
	 * Diameter in pixels used for hit tests and ray offsets. It is always halved with integer
	 * division, so 53 gives 26. A BallType outside 1 to 9 keeps 22.
	 */
	int ballSize = 22; // 苹果大小
	float acceleration = -0.0f;
	/**
	 * x,y is the committed centre used by hit tests and probe rays. mx,my is the tentative centre
	 * that move() advances and that checkForBorders either accepts or replaces.
	 */
	double x; // 苹果所在X坐标
	double y; // 苹果所在Y坐标
	double mx; // 苹果所在X坐标
	double my; // 苹果所在Y坐标
	/**
	 * These are rounded sines used as heading components. A 22.5 or 67.5 degree step has length
	 * sqrt(0.92^2 + 0.38^2) ≈ 0.995, and a 45 degree step has length sqrt(2 * 0.49) ≈ 0.99, so
	 * slanted moves run about half a percent to one percent slower than axis moves.
	 */
	float sin675 = (float) 0.92; // 67.5度角 sin sec
	float sin225 = (float) 0.38; // 22.5度角 sin sec
	float sin45 = (float) 0.7; // 45度角 sin sec
	int sleepSpan = 50;
	float changeOdd = (float) 0.5;
	public int[] clild_id = new int[3];
	/**
	 * checkTouch sets Stop when a cut ends the game. Outside State Wait, onDraw then stops
	 * advancing the spin and also stops refreshing oldTime.
	 */
	public boolean Stop = false; // 停止是true 还在移动时是false
	/**
	 * onDraw clears update after every call; nothing in this class sets it to true.
	 */
	public boolean update = false; // 苹果位置是否刷新 true 需要 false 不要
	/**
	 * The boundary Line that the last accepted heading was aimed at. calculate_Limit rejects a
	 * heading whose checked ray hits this same Line object, which keeps the ball from choosing a
	 * path back into the wall it has just reached.
	 */
	public Line qian_Intersecting_lines = null; // 苹果碰壁前的移动直线
	/**
	 * The boundary Line hit by the most recent ray that copies polygon.Intersecting_lines in
	 * calculate_Limit.
	 */
	public Line Intersecting_lines;
	/**
	 * When Die is set, onDraw returns right after its BallState 7 block and checkTouch ignores the
	 * ball. A flame hit sets it, and so does a type 9 reaching a limit.
	 */
	public boolean Die = false;
	/**
	 * The boundary that the probe rays are tested against. After each Get_Cross_Limit_Point call,
	 * calculate_Limit and Line_Lenght read nearby_x, nearby_y, Intersecting_lines and Cut_num from
	 * it.
	 */
	public Polygon polygon;
	/**
	 * Endpoints shared by every probe ray. calculate_Limit overwrites both before each
	 * Get_Cross_Limit_Point call, and Line_Lenght also reads start_point.
	 */
	public Point start_point;
	public Point stop_point;

	int k = 0;

	// 以下是碰撞三角形数值
	double tnearby_x = 1000; // 用于存储临时数据
	/**
	 * Output of calculate_Limit: the centre position at which the ball would reach the nearest
	 * wall on the probed heading, or exactly x,y when that heading is rejected. These values are
	 * not reset at the start of a call, so a call in which no ray counts leaves the values from
	 * the previous call.
	 */
	double tnearby_y = 1000; // 用于存储临时数据
	/**
	 * A nearest hit closer than this many pixels (10) to its ray's start rejects the heading, so
	 * the ball does not choose a path that a wall already blocks.
	 */
	int Weight = 10; // 用于控制反弹的权重范围
	int angle_num;
	/**
	 * Scales the half-size offset of the ray starts. At 1 the rays start on the edges of the
	 * ball's bounding square.
	 */
	double magrin = 1; // 用于控制偏差坐标
	/**
	 * An extra one-pixel gap added to tnearby, and to the drawx,drawy offsets in checkForBorders,
	 * so the centre stops just short of the wall.
	 */
	int expand = 1; // 用于扩大对精度要求比较高的图素
	public int Will_shoot_num = 0;
	/**
	 * The constructor sets these to 6.0 and 4.0 before anything reads them, so the initial values
	 * here never reach velocity.
	 */
	private float Small_velocity = 4.0f;
	private float Big_velocity = 3.0f;
	public int addp = 0;
	public int oldaddp = 0;
	public int adda = 0;
	public int oldadda = 0;

	int addv = 0;
	int oldaddv = 0;
	int adds = 0;
	int oldadds = 0;
	public boolean Will_shoot = false;
	static final int ALPHA_OVER = 30;
	static final int DOWN_ALPHA_NUM = 80;
	static final int UP_ALPHA_NUM = 20;
	Paint mPaint1;
	Paint mPaint2;
	int sub_up_step; // 减分整体透明度的变化量
	int sub_down_step; // 减分整体透明度的变化量
	static final short SPLIT = 30;
	short splitDelay = SPLIT;
	static final short SHOOT_DELAY = 4;
	short shootDelay = 2;

	public boolean have_split;
	/**
	 * Type 4 pulse: while will_split is set, onDraw steps twinkling through 1, 2, 1, 0, 1, 2 and
	 * so on to pick an entry of father.bmp_round. twinkling_up says whether it is counting up.
	 */
	public boolean twinkling_up;
	/**
	 * wobble flips on every frame that iswobble is set, and it chooses the +2 or -2 pixel shake
	 * offset in onDraw.
	 */
	public boolean wobble;
	public boolean will_split; // 当炸弹扩展到可以爆炸时
	public boolean iswobble; // 当爆炸时上下摇晃
	public int twinkling;

	/**
	 * The owning GameView. This class reads its State, cut flags, cut points, bitmaps and fDelay,
	 * writes its State, Stop_cut and Stop_stroke, and spends its flames and generals.
	 */
	GameView father;

	/**
	 * Type 3 draw scale, starting at 0.6, with minScale, minBallSize and maxBallSize (87) kept
	 * alongside it. onDraw applies Scale, but nothing in this class changes it.
	 */
	public double Scale;
	public double minScale;
	public double minBallSize;
	public double maxBallSize;
	/**
	 * The point where onDraw places the bitmap. checkForBorders resets it to x,y at the end of
	 * every call, and checkTouch does the same when a cut ends the game.
	 */
	double drawx;
	double drawy;
	/**
	 * Set to 0 for type 3 only. checkTouch declares a local variable of the same name and leaves
	 * this field alone.
	 */
	double distance;
	public boolean have_child;
	/**
	 * onDraw restores shootScale to this value on every type 8 frame without Will_shoot, so each
	 * shrink starts from 0.99.
	 */
	static final float SHOOT_SCALE_INITIAL = 0.99f; // 苹果的初始放大值
	/**
	 * Type 8 shrink factor. The 0.9 here is replaced by 0.99 on the first type 8 frame without
	 * Will_shoot.
	 */
	float shootScale = 0.9f;
	Matrix matrix;
	/**
	 * Shake offset in pixels, applied to both axes, for a wobbling type 4.
	 */
	public static final int WOBBLE_NUM = 2;

	static final int ADD_SPEED = 8;
	static final int ADD_NUM = 2;
	static final int ADD_BIG = 2;

	/**
	 * Builds a ball centred at (bx, by) and takes its size and speed from type. The bitmaps are
	 * loaded last, through f.getResources(), because initBitmaps rotates ballRotMatrix and so
	 * needs it to exist already.
	 */
	public Ball(GameView f, double bx, double by, int type) {
		father = f;
		polygon = new Polygon();
		// x and y are still 0 at this point, so both probe points start at (0,0). calculate_Limit
		// sets them before every use.
		start_point = new Point(x, y, 1);
		stop_point = new Point(x, y, 2);
		up_alpha = 255;
		down_alpha = 255;
		Intersecting_lines = new Line();
		qian_Intersecting_lines = new Line();
		// Ray length scales with HD_FACTOR; for example, it would be 900 if HD_FACTOR were 1.5.
		extend = 600.0f * HD_FACTOR;
		mPaint1 = new Paint();
		mPaint2 = new Paint();
		x = bx;
		y = by;
		// mx,my and drawx,drawy start equal to x,y, so the first move() and the first onDraw both
		// work from the spawn point.
		mx = x;
		my = y;
		drawx = x;
		drawy = y;
		BallType = type;
		// These are set before the type branches read them; types 1, 2 and 6 take their speed from
		// them.
		Small_velocity = 6.0f;
		Big_velocity = 4.0f;
		// Per-type sizes for types 1 to 9 are 53, 62, 52, 66, 59, 47, 66, 70 and 50 pixels, and
		// the speeds are 6, 4, 2.5, 2, 3.5, 4, 2.5, 1.6 and 2.4 pixels per step.
		if (BallType == 1) {
			ballSize = 53;
			velocity = Small_velocity;
			minVelocity = velocity;
		} else if (BallType == 2) {
			ballSize = 62;
			velocity = Big_velocity;
			minVelocity = velocity;
		} else if (BallType == 3) {
			// Type 3 is drawn at Scale 0.6 and records a size range from 52 to 87. addp, oldaddp
			// and distance all start at 0.
			ballSize = 52;
			addp = 0;
			distance = 0.0d;
			oldaddp = addp;
			Scale = 0.6d;
			minScale = Scale;
			minBallSize = ballSize;
			maxBallSize = 87.0d;
			velocity = 2.5f;
			minVelocity = velocity;
		} else if (BallType == 4) {
			// Type 4 starts with every split, pulse and wobble flag cleared and twinkling at 0, so
			// onDraw draws it plainly until will_split is set.
			ballSize = 66;
			velocity = 2.0f;
			minVelocity = velocity;
			have_split = false;
			twinkling_up = true;
			will_split = false;
			wobble = false;
			iswobble = false;
			twinkling = 0;
		} else if (BallType == 5) {
			ballSize = 59;
			velocity = 3.5f;
			addv = 0;
			oldaddv = addv;
			minVelocity = velocity;
		} else if (BallType == 6) {
			ballSize = 47;
			velocity = Big_velocity;
			minVelocity = velocity;
		} else if (BallType == 7) { // 减分苹果
			// sub_up_step (7) and sub_down_step (5) are stored here, but onDraw reads only
			// up_alpha and down_alpha.
			ballSize = 66;
			adda = 0;
			oldadda = adda;
			sub_up_step = 7;
			sub_down_step = 5;
			velocity = 2.5f;
		} else if (BallType == 8) {
			ballSize = 70;
			velocity = shootVelocity;
			have_child = false;
		} else if (BallType == 9) {
			ballSize = 50;
			velocity = shootVelocity * 1.5f;
		}
		BallState = 0;
		ballRotMatrix = new Matrix();
		ballMovMatrix = new Matrix();
		MoveGyMatrix = new Matrix();
		// The first argument clears no paint flags; the second sets anti-aliasing and bitmap
		// filtering.
		pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		// This call must stay after the matrices are created, because initBitmaps post-rotates
		// ballRotMatrix.
		initBitmaps(f.getResources());
	}

	/**
	 * Loads bmplight and this type's sushi bitmap, picks the spin rate, and gives ballRotMatrix a
	 * random starting angle. Calling it again reloads the bitmaps and adds another random angle on
	 * top, because the matrix is not reset first.
	 */
	public void initBitmaps(Resources r) {
		matrix = new Matrix();
		bmplight = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, r,
				R.drawable.gy01);
		// Types 6 and 9 spin at 640 degrees per second, type 2 at 220, and the rest at 320. A
		// BallType outside 1 to 9 leaves bmpBall null, so the getWidth call after the switch
		// throws NullPointerException.
		switch (BallType) {
		case 1:
			bmpBall = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, r,
					R.drawable.ss01);
			expectingRotSpeed = SUSHI_SPEED_SMALL;
			break;
		case 2:
			bmpBall = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, r,
					R.drawable.ss02);
			expectingRotSpeed = SUSHI_SPEED_BIG;
			break;
		case 3:
			bmpBall = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, r,
					R.drawable.ss03);
			expectingRotSpeed = SUSHI_SPEED_SMALL;
			break;
		case 4:
			bmpBall = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, r,
					R.drawable.ss04);
			expectingRotSpeed = SUSHI_SPEED_SMALL;
			break;
		case 5:
			bmpBall = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, r,
					R.drawable.ss05);
			expectingRotSpeed = SUSHI_SPEED_SMALL;
			break;
		case 6:
			bmpBall = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, r,
					R.drawable.ss06);
			expectingRotSpeed = SUSHI_SPEED_SMALL * 2;
			break;
		case 7:
			// Type 7 is the only type with a second bitmap: ss08 goes into bmpBall1, drawn under
			// the ss07 main image.
			bmpBall1 = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,
					r, R.drawable.ss08);
			bmpBall = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, r,
					R.drawable.ss07);
			expectingRotSpeed = SUSHI_SPEED_SMALL;
			break;
		case 8:
			bmpBall = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, r,
					R.drawable.ss09);
			expectingRotSpeed = SUSHI_SPEED_SMALL;
			break;
		case 9:
			bmpBall = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, r,
					R.drawable.ss10);
			expectingRotSpeed = SUSHI_SPEED_SMALL * 2;
			break;
		}
		// The division is done on ints before widening to float, so a bitmap 105 pixels wide gives
		// 52, not 52.5. The random angle turns about this centre, the same pivot onDraw uses for
		// the per-frame spin.
		float dx = bmpBall.getWidth() / 2;
		float dy = bmpBall.getHeight() / 2;
		ballRotMatrix.postRotate((float) Math.random() * 360, dx, dy);
	}

	/**
	 * Draws one frame. A ball in BallState 7 first gets an image plus the light ring, and a dead
	 * ball stops there. Otherwise the spin advances and the main image is drawn: rotation first,
	 * then any type-specific scale or shake, then translation to drawx,drawy.
	 */
	public void onDraw(Canvas canvas) {
		int o;
		float dx = bmpBall.getWidth() / 2;
		float dy = bmpBall.getHeight() / 2;
		// In this block ballMovMatrix holds only the translation, plus the scale for type 3, so
		// every type except 3 appears without its spin. The block runs even when Die is set. That
		// is how a ball removed by a flame, which checkTouch gives BallState 7 and Die together,
		// is still shown.
		if (BallState == 7) {
			ballMovMatrix.reset();
			MoveGyMatrix.reset();
			// o centres the ring: its top-left corner sits half of father.bmplight[0]'s width up
			// and to the left of drawx,drawy.
			o = father.bmplight[0].getWidth() / 2;
			switch (BallType) {
			case 3:
				// Type 3 is offset by half its ballSize (52/2 = 26) instead of half the bitmap,
				// and it is scaled about the origin before the translation. The scaled image's
				// top-left corner therefore lands at (drawx-26, drawy-26).
				dx = ballSize / 2;
				dy = ballSize / 2;
				ballMovMatrix.postScale((float) Scale, (float) Scale);
				ballMovMatrix.postTranslate((float) (drawx - dx),
						(float) (drawy - dy));
				ballMovMatrix.preConcat(ballRotMatrix);

				MoveGyMatrix.postTranslate((float) (drawx - o),
						(float) (drawy - o));
				canvas.drawBitmap(bmpBall, ballMovMatrix, null);
				// The ring is drawn after the sushi, so in this state it lies on top.
				canvas.drawBitmap(bmplight, MoveGyMatrix, null);
				break;
			case 7:
				ballMovMatrix.postTranslate((float) (drawx - dx),
						(float) (drawy - dy));
				MoveGyMatrix.postTranslate((float) (drawx - o),
						(float) (drawy - o));

				// mPaint2 (down_alpha) draws bmpBall1 first, so bmpBall, drawn with up_alpha, lies
				// on top of it.
				mPaint1.setAlpha(up_alpha);
				mPaint2.setAlpha(down_alpha);
				canvas.drawBitmap(bmpBall1, ballMovMatrix, mPaint2);
				canvas.drawBitmap(bmpBall, ballMovMatrix, mPaint1);
				canvas.drawBitmap(bmplight, MoveGyMatrix, null);
				break;
			default:
				ballMovMatrix.postTranslate((float) (drawx - dx),
						(float) (drawy - dy));
				MoveGyMatrix.postTranslate((float) (drawx - o),
						(float) (drawy - o));
				canvas.drawBitmap(bmpBall, ballMovMatrix, null);
				canvas.drawBitmap(bmplight, MoveGyMatrix, null);
				break;
			}
		}
		// Returning here skips the spin update, so a dead ball's angle and oldTime stop changing.
		if (Die)
			return;
		long currentMs;
		// In State Wait the spin runs at full rate from wall-clock time, so the turning speed does
		// not depend on frame rate. Otherwise a moving ball's spin decays by 10 degrees per second
		// on every frame: 320 reaches 0 after 32 frames. A ball with Stop set keeps its angle.
		if (father.State == GameView.Wait) {
			currentMs = System.currentTimeMillis();
			// Elapsed milliseconds divided by 1000 and multiplied by the rate: 40 ms at 320
			// degrees per second gives 12.8 degrees.
			rotSpeed = (currentMs - oldTime) / 1000.0f * expectingRotSpeed;
			oldTime = currentMs;
			ballRotMatrix.postRotate(rotSpeed, dx, dy);
		} else if (!Stop) {
			expectingRotSpeed -= 10;
			if (expectingRotSpeed < 0)
				expectingRotSpeed = 0;
			currentMs = System.currentTimeMillis();
			rotSpeed = (currentMs - oldTime) / 1000.0f * expectingRotSpeed;
			oldTime = currentMs;
			ballRotMatrix.postRotate(rotSpeed, dx, dy);
		}
		// Once Destroyed() has recycled bmpBall the main draw is skipped, but update is still
		// cleared below.
		if (!bmpBall.isRecycled()) {

			// This matrix is rebuilt from identity every frame, so only ballRotMatrix carries
			// state from one frame to the next.
			ballMovMatrix.reset();
			switch (BallType) {
			case 3:
				dx = ballSize / 2;
				dy = ballSize / 2;
				// Same placement as in the BallState 7 block, but this time with the accumulated
				// spin included.
				ballMovMatrix.postScale((float) Scale, (float) Scale);
				ballMovMatrix.postTranslate((float) (drawx - dx),
						(float) (drawy - dy));
				ballMovMatrix.preConcat(ballRotMatrix);
				canvas.setDrawFilter(pfdf);
				canvas.drawBitmap(bmpBall, ballMovMatrix, null);
				break;
			case 4:
				// will_split turns on the pulse ring, the shake and the braking below. Without it,
				// type 4 is drawn like the default case.
				if (will_split) {
					// With will_split the offset changes from half the bitmap to half of ballSize,
					// which for type 4 is 66/2 = 33.
					dx = ballSize / 2;
					dy = ballSize / 2;
					// twinkling reaches 2, so father.bmp_round must hold at least three entries.
					if (twinkling_up) {
						twinkling++;
						if (twinkling == 2)
							twinkling_up = false;
					} else {
						twinkling--;
						if (twinkling == 0)
							twinkling_up = true;
					}
					// While iswobble is set the ball brakes by 0.15 per frame. From 2.0 it reaches
					// 0.05 after 13 frames and is clamped to 0 on the 14th.
					if (iswobble) {
						velocity -= 0.15;
						if (velocity < 0)
							velocity = 0.0f;
					}
					// The image and the ring move together. wobble chooses +2 or -2 pixels on both
					// axes, and the flip at the end of the ring block alternates it every frame,
					// giving a 4-pixel diagonal shake. Without iswobble neither is offset and the
					// ring is not drawn.
					if (wobble) {
						if (iswobble) {
							ballMovMatrix.postTranslate((float) (drawx - dx
									+ WOBBLE_NUM), (float) (drawy - dy
									+ WOBBLE_NUM));
						} else {
							ballMovMatrix.postTranslate((float) (drawx - dx),
									(float) (drawy - dy));
						}
					} else {
						if (iswobble) {
							ballMovMatrix.postTranslate((float) (drawx - dx
									- WOBBLE_NUM), (float) (drawy - dy
									- WOBBLE_NUM));
						} else {
							ballMovMatrix.postTranslate((float) (drawx - dx),
									(float) (drawy - dy));
						}
					}
					ballMovMatrix.preConcat(ballRotMatrix);
					// The ring is centred on drawx,drawy using its own half width, and it ends up
					// under the sushi because the sushi is drawn after it.
					o = father.bmp_round[twinkling].getWidth() / 2;
					if (iswobble) {
						if (wobble)
							canvas.drawBitmap(father.bmp_round[twinkling],
									(float) (drawx - o + WOBBLE_NUM),
									(float) (drawy - o + WOBBLE_NUM), null);
						else
							canvas.drawBitmap(father.bmp_round[twinkling],
									(float) (drawx - o - WOBBLE_NUM),
									(float) (drawy - o - WOBBLE_NUM), null);
						wobble = !wobble;
					}
					canvas.setDrawFilter(pfdf);
					canvas.drawBitmap(bmpBall, ballMovMatrix, null);
				} else {
					ballMovMatrix.postTranslate((float) (drawx - dx),
							(float) (drawy - dy));
					// This branch keeps the half-bitmap dx,dy computed at the top, unlike the
					// will_split branch above.
					ballMovMatrix.preConcat(ballRotMatrix);
					canvas.setDrawFilter(pfdf);
					canvas.drawBitmap(bmpBall, ballMovMatrix, null);
				}
				break;
			case 7:
				ballMovMatrix.postTranslate((float) (drawx - dx),
						(float) (drawy - dy));
				ballMovMatrix.preConcat(ballRotMatrix);
				canvas.setDrawFilter(pfdf);
				mPaint1.setAlpha(up_alpha);
				mPaint2.setAlpha(down_alpha);
				canvas.drawBitmap(bmpBall1, ballMovMatrix, mPaint2);
				canvas.drawBitmap(bmpBall, ballMovMatrix, mPaint1);
				break;
			case 8:
				// While Will_shoot is set, type 8 shrinks about its bitmap centre by 0.0175 per
				// frame: 0.99, then 0.9725, then 0.955. The scale is applied after the spin and
				// before the translation, so the image shrinks in place.
				if (Will_shoot) {
					ballMovMatrix.postScale(shootScale, shootScale,
							bmpBall.getWidth() / 2, bmpBall.getHeight() / 2);
					shootScale -= 0.0175f;
				} else {
					// Any frame without Will_shoot resets the factor, so an interrupted shrink
					// starts over at 0.99.
					shootScale = SHOOT_SCALE_INITIAL;
				}
				ballMovMatrix.postTranslate((float) (drawx - dx),
						(float) (drawy - dy));
				ballMovMatrix.preConcat(ballRotMatrix);
				canvas.setDrawFilter(pfdf);
				canvas.drawBitmap(bmpBall, ballMovMatrix, null);
				break;
			default:
				ballMovMatrix.postTranslate((float) (drawx - dx),
						(float) (drawy - dy));
				ballMovMatrix.preConcat(ballRotMatrix);
				canvas.setDrawFilter(pfdf);
				canvas.drawBitmap(bmpBall, ballMovMatrix, null);
				break;
			}
			// Clearing the filter keeps later draws on the shared canvas from being smoothed by
			// it.
			canvas.setDrawFilter(null);
		}
		update = false;
	}

	/**
	 * The point checkForBorders snaps x,y to once the tentative position passes it. This class
	 * only reads Limit_x and Limit_y.
	 */
	double Limit_x;
	double Limit_y;
	double maxY;
	double minY;

	/**
	 * Tests whether the current cut segment, from father.Fail_Cut_Point[0] to [1], passes through
	 * the ball, and applies the result. The segment is measured against the committed centre x,y,
	 * not against drawx,drawy.
	 */
	public void checkTouch() {
		// Skips balls that are dead or already removed, cuts already stopped by an earlier hit,
		// and cuts that do not yet have both endpoints.
		if (Die || BallState == 7
				|| father.Stop_cut || father.Stop_stroke || father.Fail_Cut_Point[0] == null
				|| father.Fail_Cut_Point[1] == null)
			return;
		// While Cut_Metal_Line is set, no ball is tested until have_Metal_Line_cut becomes true.
		if (father.Cut_Metal_Line && !father.have_Metal_Line_cut)
			return;
		// PointToLine measures to the segment itself, not to the infinite line through it, so a
		// short cut that ends before reaching the ball misses it.
		double distance = PointToLine(father.Fail_Cut_Point[0].GetX(),
				father.Fail_Cut_Point[0].GetY(), father.Fail_Cut_Point[1]
						.GetX(), father.Fail_Cut_Point[1].GetY(), x, y);
		// The hit radius is half the size, using integer division, minus 2. A 53-pixel ball is hit
		// within 24 pixels and a 62-pixel ball within 29.
		if (distance <= ballSize / 2 - 2) {
			// Once the game is in State defeated, further hits change nothing.
			if (father.State == GameView.defeated)
				return;
			// A flame is spent first. If there is none and no general is left, the game ends and
			// this ball freezes where it stands. Otherwise one general is spent and "Extra Blade!"
			// is shown. The flame branch sets Stop_cut, so the guard at the top stops the same cut
			// from hitting a second ball. The general branch sets Stop_stroke, so the rest of the
			// stroke, until the next finger down, neither hits a ball nor cuts.
			if (father.have_flame()) {
				// The removal sound plays only when father.activity.isSound is set.
				if (father.activity.isSound)
					father.playSound(GameView.SOUND_REMOVE_SUSHI, 0);
				// With BallState 7 and Die set together, onDraw runs only its first block for this
				// ball: the unspun image and the light ring.
				BallState = 7;
				Die = true;
				father.del_one_flame();
				father.Stop_cut = true;
			} else if (father.have_general() <= 0) {
				// The ball freezes: Stop halts the spin, a velocity of 0 makes move() step
				// nothing, and drawx,drawy snap to x,y so it is drawn exactly where it was hit.
				Stop = true;
				velocity = 0.0f;
				BallState = 5;
				drawx = x;
				drawy = y;
				// Once State is defeated, any later hit on this ball or another returns at the
				// defeated check above.
				father.State = GameView.defeated;
			} else {
				father.fontAni.setText("Extra Blade!");
				father.fontAni.setFontSize(45);
				father.fontAni.setColor(Color.WHITE, Color.BLACK);
				father.Stop_stroke = true;
				father.del_one_general();
			}
		}

	}

	/**
	 * Commits or clamps the position that move() produced. For each heading it tests only the
	 * limits that heading can cross. On a crossing it snaps x,y to (Limit_x, Limit_y), lets a type
	 * 9 die, and asks Check_direction for a new heading, setting BallState 2 when one is found. An
	 * unmatched heading such as -1 falls through and keeps x,y.
	 */
	public void checkForBorders() {

		switch (direction) {
		case 0:
			// Heading 0 counts as crossed once my is at or above Limit_y, where smaller y is
			// higher; for example, my 99 against Limit_y 100.
			if (my <= Limit_y) {
				x = Limit_x;
				y = Limit_y;

				drawx = x;
				drawy = y - expand;
				// CheckBallSoot runs first, so a type 9 is marked dead, and its BallState still
				// becomes 2 if a heading is found. Check_direction needs x,y already snapped,
				// because its rays start from there.
				CheckBallSoot();
				// If no heading passes, BallState stays as it was and direction is left at 12, the
				// last heading Check_direction tried.
				if (Check_direction())
					BallState = 2;
			} else {
				// No crossing: the tentative position becomes the committed one.
				x = mx;
				y = my;
			}
			break;
		case 1:
			// Headings 1 to 3 go up and to the right, so passing Limit_y upward or passing Limit_x
			// to the right both count as a crossing.
			if (((my) <= Limit_y) || ((mx) > Limit_x)) {
				x = Limit_x;
				y = Limit_y;
				drawx = x + expand;
				drawy = y - expand;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		case 2:
			if (((my) <= Limit_y) || ((mx) > Limit_x)) {
				x = Limit_x;
				y = Limit_y;
				drawx = x + expand;
				drawy = y - expand;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		case 3:
			if (((my) <= Limit_y) || ((mx) > Limit_x)) {
				x = Limit_x;
				y = Limit_y;
				drawx = x + expand;
				drawy = y - expand;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		case 4:
			// Heading 4 can only cross Limit_x, so Limit_y is copied into y without being tested.
			if ((mx) > Limit_x) {
				x = Limit_x;
				y = Limit_y;
				drawx = x + expand;
				drawy = y;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;

		case 5:
			// Headings 5 to 7 go down and to the right, so passing Limit_x to the right or Limit_y
			// downward both count.
			if (((mx) > Limit_x) || ((my) > Limit_y)) {
				x = Limit_x;
				y = Limit_y;
				drawx = x + expand;
				drawy = y + expand;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		case 6:
			if (((mx) > Limit_x) || (my > Limit_y)) {
				x = Limit_x;
				y = Limit_y;
				CheckBallSoot();
				drawx = x + expand;
				drawy = y + expand;
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		case 7:
			if (((mx) > Limit_x) || ((my) > Limit_y)) {
				x = Limit_x;
				y = Limit_y;
				drawx = x + expand;
				drawy = y + expand;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		case 8:
			// Heading 8 tests only Limit_y; Limit_x is copied without a test.
			if ((my) > Limit_y) {
				x = Limit_x;
				y = Limit_y;
				drawx = x;
				drawy = y;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		case 9:
			// Headings 9 to 11 go down and to the left, so passing Limit_y downward or Limit_x to
			// the left both count.
			if (((my) > Limit_y) || ((mx) < Limit_x)) {
				x = Limit_x;
				y = Limit_y;
				drawx = x - expand;
				drawy = y + expand;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		case 10:
			if (((my) > Limit_y) || ((mx) < Limit_x)) {
				x = Limit_x;
				y = Limit_y;
				drawx = x - expand;
				drawy = y + expand;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		case 11:
			if (((my) > Limit_y) || ((mx) < Limit_x)) {
				x = Limit_x;
				y = Limit_y;
				drawx = x - expand;
				drawy = y + expand;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		case 12:
			// Heading 12 tests only Limit_x.
			if ((mx) < Limit_x) {
				x = Limit_x;
				y = Limit_y;
				drawx = x - expand;
				drawy = y;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;

		case 13:
			// Headings 13 to 15 go up and to the left, so passing Limit_x to the left or Limit_y
			// upward both count. Unlike heading 0, they use a strict comparison on y.
			if (((mx) < Limit_x) || ((my) < Limit_y)) {
				x = Limit_x;
				y = Limit_y;
				drawx = x - expand;
				drawy = y - expand;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		case 14:
			if (((mx) < Limit_x) || (my < Limit_y)) {
				x = Limit_x;
				y = Limit_y;
				drawx = x - expand;
				drawy = y - expand;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		case 15:
			if (((mx) < Limit_x) || ((my) < Limit_y)) {
				x = Limit_x;
				y = Limit_y;
				drawx = x - expand;
				drawy = y - expand;
				CheckBallSoot();
				if (Check_direction())
					BallState = 2;
			} else {
				x = mx;
				y = my;
			}
			break;
		}
		// Both branches meet here. mx,my are re-synced to x,y so the next move() continues from
		// the committed or clamped centre, and drawx,drawy are set to x,y, replacing the expand
		// offsets written in the crossing branches.
		mx = x;
		my = y;
		drawx = x;
		drawy = y;
	}

	/**
	 * Only type 9 is removed on reaching a limit: it gets Die and BallState 0, and every other
	 * type keeps turning.
	 */
	public void CheckBallSoot() {
		if (BallType == 9) {
			Die = true;
			BallState = 0;
		}
	}

	// 撞墙后依次尝试新的运动方向，找到可行方向时返回true
	public boolean Check_direction() {
		// Candidates are tried in a fixed order and the first whose calculate_Limit probe passes
		// is kept. First come three stages: a random band of headings, a second random band, and
		// the reverse. Then come fixed fallbacks that depend on the old heading, and finally the
		// four axis headings. grain is always true, so any success returns true.
		boolean grain = true;
		// This local shadows the field m_direction. Each stage restores direction from it before
		// trying its own candidate.
		int m_direction = direction;
		// Stage one picks at random from a band of two or three headings; for example, heading 0
		// (up) becomes 5 or 6, both pointing down and to the right. (int)(Math.random() * 3) gives
		// 0, 1 or 2, and * 2 gives 0 or 1.
		switch (direction) {
		case 0:
			direction = (int) (Math.random() * 2) + 5;
			break;
		case 1:
			direction = (int) (Math.random() * 3) + 13;
			break;
		case 2:
			direction = (int) (Math.random() * 3) + 13;
			break;
		case 3:
			direction = (int) (Math.random() * 3) + 13;
			break;
		case 4:
			direction = (int) (Math.random() * 2) + 9;
			break;
		case 5:
			direction = (int) (Math.random() * 3) + 9;
			break;
		case 6:
			direction = (int) (Math.random() * 3) + 9;
			break;
		case 7:
			direction = (int) (Math.random() * 3) + 9;
			break;
		case 8:
			direction = (int) (Math.random() * 2) + 13;
			break;
		case 9:
			direction = (int) (Math.random() * 3) + 5;
			break;
		case 10:
			direction = (int) (Math.random() * 3) + 5;
			break;
		case 11:
			direction = (int) (Math.random() * 3) + 5;
			break;
		case 12:
			direction = (int) (Math.random() * 2) + 1;
			break;
		case 13:
			direction = (int) (Math.random() * 3) + 1;
			break;
		case 14:
			direction = (int) (Math.random() * 3) + 1;
			break;
		case 15:
			direction = (int) (Math.random() * 3) + 1;
			break;
		}
		calculate_Limit();
		// The first three stages accept only when both tnearby coordinates differ from x,y, while
		// the later fixed fallbacks accept when either one differs. A rejection in calculate_Limit
		// sets both to exactly x,y.
		if ((tnearby_x != x) && (tnearby_y != y)) {
			// The accepted heading's target wall becomes qian_Intersecting_lines, so when the ball
			// reaches that wall, a checked ray that hits the same Line is refused.
			qian_Intersecting_lines = Intersecting_lines;
			return grain;
		}
		direction = m_direction;
		// Stage two uses a second random band: heading 0 now picks 5, 6 or 7, and heading 4 picks
		// 1, 2 or 3 instead of stage one's 9 or 10.
		switch (direction) {
		case 0:
			direction = (int) (Math.random() * 3) + 5;
			break;
		case 1:
			direction = (int) (Math.random() * 3) + 5;
			break;
		case 2:
			direction = (int) (Math.random() * 3) + 5;
			break;
		case 3:
			direction = (int) (Math.random() * 3) + 5;
			break;
		case 4:
			direction = (int) (Math.random() * 3) + 1;
			break;
		case 5:
			direction = (int) (Math.random() * 3) + 1;
			break;
		case 6:
			direction = (int) (Math.random() * 3) + 1;
			break;
		case 7:
			direction = (int) (Math.random() * 3) + 1;
			break;
		case 8:
			direction = (int) (Math.random() * 3) + 13;
			break;
		case 9:
			direction = (int) (Math.random() * 3) + 13;
			break;
		case 10:
			direction = (int) (Math.random() * 3) + 13;
			break;
		case 11:
			direction = (int) (Math.random() * 3) + 13;
			break;
		case 12:
			direction = (int) (Math.random() * 3) + 9;
			break;
		case 13:
			direction = (int) (Math.random() * 3) + 9;
			break;
		case 14:
			direction = (int) (Math.random() * 3) + 9;
			break;
		case 15:
			direction = (int) (Math.random() * 3) + 9;
			break;
		}
		calculate_Limit();
		if ((tnearby_x != x) && (tnearby_y != y)) {
			qian_Intersecting_lines = Intersecting_lines;
			return grain;
		}
		// 反方向
		direction = m_direction;
		// The reverse is direction + 8 mod 16; for example, 3 becomes 11 and 13 becomes 5.
		switch (direction) {
		case 0:
			direction = 8;
			break;
		case 1:
			direction = 9;
			break;
		case 2:
			direction = 10;
			break;
		case 3:
			direction = 11;
			break;
		case 4:
			direction = 12;
			break;
		case 5:
			direction = 13;
			break;
		case 6:
			direction = 14;
			break;
		case 7:
			direction = 15;
			break;
		case 8:
			direction = 0;
			break;
		case 9:
			direction = 1;
			break;
		case 10:
			direction = 2;
			break;
		case 11:
			direction = 3;
			break;
		case 12:
			direction = 4;
			break;
		case 13:
			direction = 5;
			break;
		case 14:
			direction = 6;
			break;
		case 15:
			direction = 7;
			break;
		}
		calculate_Limit();
		if ((tnearby_x != x) && (tnearby_y != y)) {
			qian_Intersecting_lines = Intersecting_lines;
			return grain;
		}

		direction = m_direction;
		// Fixed fallbacks for headings 4 to 8 try 2 (up-right) and then 14 (up-left). The ranges
		// overlap, so headings 4, 8 and 12 also reach the blocks that follow.
		if ((direction >= 4) && (direction <= 8)) {
			direction = 2;
			calculate_Limit();
			if ((tnearby_x != x) || (tnearby_y != y)) {
				qian_Intersecting_lines = Intersecting_lines;
				return grain;
			}
		}

		direction = m_direction;
		if ((direction >= 4) && (direction <= 8)) {
			direction = 14;
			calculate_Limit();
			if ((tnearby_x != x) || (tnearby_y != y)) {
				qian_Intersecting_lines = Intersecting_lines;
				return grain;
			}
		}
		direction = m_direction;

		// Headings 8 to 12 try 14 first and then 2.
		if ((direction >= 8) && (direction <= 12)) {
			direction = 14;
			calculate_Limit();
			if ((tnearby_x != x) || (tnearby_y != y)) {
				qian_Intersecting_lines = Intersecting_lines;
				return grain;
			}
		}
		direction = m_direction;

		if ((direction >= 8) && (direction <= 12)) {
			direction = 2;
			calculate_Limit();
			if ((tnearby_x != x) || (tnearby_y != y)) {
				qian_Intersecting_lines = Intersecting_lines;
				return grain;
			}
		}

		direction = m_direction;
		// Headings 12 to 15 try 10 (down-left) and then 5.
		if ((direction >= 12) && (direction <= 15)) {
			direction = 10;
			calculate_Limit();
			if ((tnearby_x != x) || (tnearby_y != y)) {
				qian_Intersecting_lines = Intersecting_lines;
				return grain;
			}
		}
		direction = m_direction;

		if ((direction >= 12) && (direction <= 15)) {
			direction = 5;
			calculate_Limit();
			if ((tnearby_x != x) || (tnearby_y != y)) {
				qian_Intersecting_lines = Intersecting_lines;
				return grain;
			}
		}
		direction = m_direction;
		// Heading 0 also tries 14, and heading 12 tries 0.
		if ((direction == 0)) {
			direction = 14;
			calculate_Limit();
			if ((tnearby_x != x) || (tnearby_y != y)) {
				qian_Intersecting_lines = Intersecting_lines;
				return grain;
			}
		}
		direction = m_direction;
		if ((direction == 12)) {
			direction = 0;
			calculate_Limit();
			if ((tnearby_x != x) || (tnearby_y != y)) {
				qian_Intersecting_lines = Intersecting_lines;
				return grain;
			}
		}
		direction = m_direction;
		// Headings 0 to 4 try 6 (down-right) and then 10 (down-left).
		if ((direction >= 0) && (direction <= 4)) {
			direction = 6;
			calculate_Limit();
			if ((tnearby_x != x) || (tnearby_y != y)) {
				qian_Intersecting_lines = Intersecting_lines;
				return grain;
			}
		}
		direction = m_direction;
		if ((direction >= 0) && (direction <= 4)) {
			direction = 10;
			calculate_Limit();
			if ((tnearby_x != x) || (tnearby_y != y)) {
				qian_Intersecting_lines = Intersecting_lines;
				return grain;
			}
		}
		// The last resort is the four axis headings in the order up, right, down, left. direction
		// is not restored after these, so a false return leaves it at 12.
		direction = 0;
		calculate_Limit();
		if ((tnearby_x != x) || (tnearby_y != y)) {
			qian_Intersecting_lines = Intersecting_lines;
			return grain;
		}
		direction = 4;
		calculate_Limit();
		if ((tnearby_x != x) || (tnearby_y != y)) {
			qian_Intersecting_lines = Intersecting_lines;
			return grain;
		}
		direction = 8;
		calculate_Limit();
		if ((tnearby_x != x) || (tnearby_y != y)) {
			qian_Intersecting_lines = Intersecting_lines;
			return grain;
		}
		direction = 12;
		calculate_Limit();
		if ((tnearby_x != x) || (tnearby_y != y)) {
			qian_Intersecting_lines = Intersecting_lines;
			return grain;
		}
		// Reached only when every candidate fails; direction is then 12, and tnearby holds x,y
		// from the last rejected probe.
		return false;
	}

	/**
	 * Advances only the tentative centre mx,my by velocity along the current heading;
	 * checkForBorders decides afterwards whether the step stands. For example, with velocity 4 on
	 * heading 2 and no delay, mx grows by 2.8 and my shrinks by 2.8.
	 */
	public void move() {
		double m_velocity;

		// fDelay halves the step without changing velocity, so clearing it restores full speed on
		// the next call.
		if (father.fDelay)
			m_velocity = velocity / 2;
		else
			m_velocity = velocity;
		// Screen y grows downward, so the up-going headings 13 to 15 and 0 to 3 subtract from my.
		// A heading outside 0 to 15 changes nothing.
		switch (direction) {
		case 0:
			my -= m_velocity;
			break;
		case 1:
			mx += sin225 * m_velocity;
			my -= sin675 * m_velocity;
			break;
		case 2:
			mx += sin45 * m_velocity;
			my -= sin45 * m_velocity;
			break;
		case 3:
			mx += sin675 * m_velocity;
			my -= sin225 * m_velocity;
			break;
		case 4:
			mx += m_velocity;
			break;
		case 5:
			mx += sin675 * m_velocity;
			my += sin225 * m_velocity;
			break;
		case 6:
			mx += sin45 * m_velocity;
			my += sin45 * m_velocity;
			break;
		case 7:
			mx += sin225 * m_velocity;
			my += sin675 * m_velocity;
			break;
		case 8:
			my += m_velocity;
			break;
		case 9:
			mx -= sin225 * m_velocity;
			my += sin675 * m_velocity;
			break;
		case 10:
			mx -= sin45 * m_velocity;
			my += sin45 * m_velocity;
			break;
		case 11:
			mx -= sin675 * m_velocity;
			my += sin225 * m_velocity;
			break;
		case 12:
			mx -= m_velocity;
			break;
		case 13:
			mx -= sin675 * m_velocity;
			my -= sin225 * m_velocity;
			break;
		case 14:
			mx -= sin45 * m_velocity;
			my -= sin45 * m_velocity;
			break;
		case 15:
			mx -= sin225 * m_velocity;
			my -= sin675 * m_velocity;
			break;
		}
	}

	/**
	 * dy/dx of the segment. For a vertical segment this divides by zero in double arithmetic,
	 * which gives an infinity or NaN rather than an exception.
	 */
	public double GetSlope(Point start, Point end) {
		return ((end.GetY() - start.GetY()) / (end.GetX() - start.GetX()));
	}

	/**
	 * Each heading from 0 to 15 is equally likely. This does not touch mx,my or the probe state.
	 */
	public void Create_Direction() {
		direction = (int) (Math.random() * 16);
	}

	/**
	 * Plain Euclidean distance; unlike Line_Lenght it does not consult polygon.
	 */
	public double Line_Lens(double startx, double starty, double stopx,
			double stopy) {

		return Math.sqrt((startx - stopx) * (startx - stopx) + (starty - stopy)
				* (starty - stopy));
	}

	// 求点到线段的最短距离(精确）
	public double PointToLine(double x1, double y1, double x2, double y2,
			double x0, double y0) {
		// Works from the three side lengths of the triangle formed by the segment and the point.
		// Example: segment (0,0)-(4,0) and point (2,3) give a=4, b=c≈3.606, p≈5.606 and area s≈6,
		// so the result is 2*6/4 = 3.
		double space = 0;
		double a, b, c;
		a = Line_Lens(x1, y1, x2, y2);// 线段的长度
		b = Line_Lens(x1, y1, x0, y0);// (x1,y1)到点的距离
		c = Line_Lens(x2, y2, x0, y0);// (x2,y2)到点的距离

		// A point on an endpoint gives 0, and a segment of near-zero length gives the distance to
		// its start. Both checks come before the division by a below.
		if (c <= 0.0001 || b <= 0.0001) {
			space = 0;
		} else if (a <= 0.0001) {
			space = b;
		} else if (c * c >= a * a + b * b) {
			space = b;
		} else if (b * b >= a * a + c * c) {
			space = c;
		} else {
			double p = (a + b + c) / 2;// 半周长
			double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
			space = 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）
		}

		return space;
	}

	// 沿当前方向从苹果边缘发出射线，求与边界最近的碰撞点
	public void calculate_Limit() {
		// Casts parallel probe rays of length extend from the ball's edge and keeps the nearest
		// hit. tmp_lenght holds the shortest hit so far: a later ray counts only if its hit is
		// closer, and hits 1000 or more pixels away never count. Axis headings cast three rays,
		// from the leading side's two corners and its middle; slanted headings cast five.
		double tmp_lenght = 1000;
		switch (direction) {
		case 0:
			// Example for heading 0 with x=100, y=300 and ballSize 62 (half 31): the middle ray
			// runs from (100,269) upward. A hit at (100,150) is 119 away, which gives tnearby
			// (100, 182).
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin);
			stop_point.SetY(y - extend);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				// A hit closer than Weight rejects this heading, and so does a ray that finds no
				// crossing, because Line_Lenght then reports 0. tnearby becomes x,y, and the break
				// leaves the whole switch, skipping the remaining rays.
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				// For a corner ray the hit is shifted back by the corner offset, so tnearby is
				// where the centre would be when that corner reaches the wall. The +expand keeps
				// one more pixel of clearance on the side facing the wall.
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
						+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				// == compares Line references, so only the very same object held in
				// qian_Intersecting_lines causes a rejection.
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			// The middle ray updates tnearby but does not copy Intersecting_lines and is not
			// checked against qian_Intersecting_lines.
			start_point.SetX(x);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x);
			stop_point.SetY(y - extend);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
						+ expand;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX((x + (ballSize / 2)) * magrin);
			stop_point.SetY(y - extend);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
						+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 1:
			// Heading 1 casts five rays, each aimed 22.5 degrees right of up: from the top-right
			// corner, the top middle, the right middle, the top-left corner and the bottom-right
			// corner.
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin225);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				// The offsets point back against the heading: for the top-right corner, x loses
				// half the size plus expand, and y gains half the size plus expand.
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + extend * sin225);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin225);
			stop_point.SetY(y - extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin + extend * sin225);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin225);
			stop_point.SetY(y + (ballSize / 2) * magrin - extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 2:
			// Heading 2 uses the same five starts as heading 1, with both components 0.7, so each
			// ray reaches 0.7 * extend across and 0.7 * extend up.
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin45);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + extend * sin45);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin45);
			stop_point.SetY(y - extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin + extend * sin45);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin45);
			stop_point.SetY(y + (ballSize / 2) * magrin - extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}

			break;
		case 3:
			// Heading 3 uses the same five starts, with components of 0.92 across and 0.38 up.
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin675);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + extend * sin675);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin675);
			stop_point.SetY(y - extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin + extend * sin675);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin675);
			stop_point.SetY(y + (ballSize / 2) * magrin - extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 4:
			// Heading 4 (right) casts from the right side's top corner, middle and bottom corner.
			// With x=100, y=200 and ballSize 62, the rays start at x 131. A middle hit at
			// (300,200) is 169 away and gives tnearby (268, 200), so the right edge stops 1 pixel
			// short of the wall.
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend);
			stop_point.SetY(y - (ballSize / 2) * magrin);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				// The corner rays shift y back by the corner offset without expand; only the x
				// side facing the wall gets the extra pixel.
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend);
			stop_point.SetY(y);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend);
			stop_point.SetY(y + (ballSize / 2) * magrin);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 5:
			// Heading 5, 22.5 degrees below right, starts from the bottom-right corner, the bottom
			// middle, the right middle, the bottom-left corner and the top-right corner, and its
			// offsets are pulled back left and up.
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin675);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + extend * sin675);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin675);
			stop_point.SetY(y + extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin + extend * sin675);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin675);
			stop_point.SetY(y - (ballSize / 2) * magrin + extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 6:
			// Heading 6 (down-right) uses the same starts as heading 5, with 0.7 on both axes.
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin45);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + extend * sin45);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin45);
			stop_point.SetY(y + extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin + extend * sin45);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin45);
			stop_point.SetY(y - (ballSize / 2) * magrin + extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 7:
			// Heading 7 uses the same starts, with components of 0.38 across and 0.92 down.
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin225);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + extend * sin225);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				// Here the middle ray does copy polygon.Intersecting_lines, but without the
				// qian_Intersecting_lines check.
				Intersecting_lines = polygon.Intersecting_lines;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin225);
			stop_point.SetY(y + extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin + extend * sin225);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin + extend * sin225);
			stop_point.SetY(y - (ballSize / 2) * magrin + extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				- expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 8:
			// Heading 8 (down) mirrors heading 0, with three rays from the bottom side and offsets
			// pulled back upward by half the size plus expand.
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin);
			stop_point.SetY(y + extend);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x);
			stop_point.SetY(y + extend);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin);
			stop_point.SetY(y + extend);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 9:
			// Headings 9 to 11 go down and to the left. The starts are the bottom-left corner, the
			// bottom middle, the left middle, the bottom-right corner and the top-left corner, and
			// the offsets are pushed back right and up.
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin225);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - extend * sin225);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				// As in heading 7, this middle ray copies Intersecting_lines without the qian
				// check.
				Intersecting_lines = polygon.Intersecting_lines;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin225);
			stop_point.SetY(y + extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin - extend * sin225);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin225);
			stop_point.SetY(y - (ballSize / 2) * magrin + extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 10:
			// Heading 10 (down-left) uses the heading 9 starts, with 0.7 on both axes.
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin45);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}

			}
			start_point.SetX(x);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - extend * sin45);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin45);
			stop_point.SetY(y + extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin - extend * sin45);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin45);
			stop_point.SetY(y - (ballSize / 2) * magrin + extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 11:
			// Heading 11 uses the same starts, with components of 0.92 left and 0.38 down.
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin675);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - extend * sin675);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin675);
			stop_point.SetY(y + extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin - extend * sin675);
			stop_point.SetY(y + (ballSize / 2) * magrin + extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin675);
			stop_point.SetY(y - (ballSize / 2) * magrin + extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				- expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 12:
			// Heading 12 (left) mirrors heading 4 from the left side; only the x offset includes
			// expand.
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend);
			stop_point.SetY(y - (ballSize / 2) * magrin);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend);
			stop_point.SetY(y);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend);
			stop_point.SetY(y + (ballSize / 2) * magrin);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 13:
			// Headings 13 to 15 go up and to the left. The starts are the top-left corner, the top
			// middle, the left middle, the top-right corner and the bottom-left corner, and the
			// offsets are pushed back right and down.
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin675);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - extend * sin675);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin675);
			stop_point.SetY(y - extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin - extend * sin675);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin675);
			stop_point.SetY(y + (ballSize / 2) * magrin - extend * sin225);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}

			break;
		case 14:
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin45);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - extend * sin45);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin45);
			stop_point.SetY(y - extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin - extend * sin45);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin45);
			stop_point.SetY(y + (ballSize / 2) * magrin - extend * sin45);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		case 15:
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin225);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x - extend * sin225);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin225);
			stop_point.SetY(y - extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y;
				// For heading 15 the left-middle ray copies Intersecting_lines, again without the
				// qian check.
				Intersecting_lines = polygon.Intersecting_lines;
			}
			start_point.SetX(x + (ballSize / 2) * magrin);
			start_point.SetY(y - (ballSize / 2) * magrin);
			stop_point.SetX(x + (ballSize / 2) * magrin - extend * sin225);
			stop_point.SetY(y - (ballSize / 2) * magrin - extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x - (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y + (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
			}
			start_point.SetX(x - (ballSize / 2) * magrin);
			start_point.SetY(y + (ballSize / 2) * magrin);
			stop_point.SetX(x - (ballSize / 2) * magrin - extend * sin225);
			stop_point.SetY(y + (ballSize / 2) * magrin - extend * sin675);
			polygon.Get_Cross_Limit_Point(start_point, stop_point);
			if (tmp_lenght > Line_Lenght(start_point.GetX(),
					start_point.GetY(), polygon.nearby_x, polygon.nearby_y)) {
				tmp_lenght = Line_Lenght(start_point.GetX(),
						start_point.GetY(), polygon.nearby_x, polygon.nearby_y);
				if (tmp_lenght < Weight) {
					tnearby_x = x;
					tnearby_y = y;
					break;
				}
				tnearby_x = polygon.nearby_x + (ballSize / 2) * magrin
				+ expand;
				tnearby_y = polygon.nearby_y - (ballSize / 2) * magrin
				+ expand;
				Intersecting_lines = polygon.Intersecting_lines;
				if (Intersecting_lines == qian_Intersecting_lines) {
					tnearby_x = x;
					tnearby_y = y;
				}
			}
			break;
		}
	}

	/**
	 * Distance used by calculate_Limit, with one special case. When polygon.Cut_num is 0 after the
	 * last Get_Cross_Limit_Point call, it returns 0 and moves polygon.nearby_x,nearby_y onto
	 * start_point, so that ray counts as a wall at zero distance and falls under Weight. Each ray
	 * calls this twice, once in the comparison and once in the assignment, and both calls give the
	 * same result.
	 */
	public double Line_Lenght(double startx, double starty, double stopx,
			double stopy) {
		double tmp_Lenght;
		if (polygon.Cut_num == 0) {
			tmp_Lenght = 0;
			polygon.nearby_x = start_point.GetX();
			polygon.nearby_y = start_point.GetY();
		} else
			tmp_Lenght = Math.sqrt((startx - stopx) * (startx - stopx)
					+ (starty - stopy) * (starty - stopy));
		return tmp_Lenght;
	}

	/**
	 * Time of the previous spin update in milliseconds. It starts at 0, so the first update turns
	 * the image by the whole clock reading times the rate, which only adds another starting angle.
	 */
	long oldTime;

	/**
	 * Recycles bmpBall, after which onDraw skips its main draw. bmpBall1 and bmplight are left as
	 * they are.
	 */
	public void Destroyed() {
		bmpBall.recycle();
	}

}
