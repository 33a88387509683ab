/*
 * Runs a game's title screen on a SurfaceView, with two states: a welcome screen whose Play and
 * Option buttons fade and slide in, and a set-selection screen with four boxes, swaying
 * decorations, falling petals and a sliding Back button. A TutorialThread calls onDraw roughly
 * every 50 ms while the surface exists. Touches arrive on the UI thread and only set flags or
 * counters (Play_Action, Option_Action, Back_Actoin, boxClickState), which the next onDraw on the
 * drawing thread acts on and clears. State changes, messages to the activity's handler and box
 * choices all come from onDraw reading those flags. The constructor must load the bitmaps before
 * it computes layout, because it reads the background's size.
 */
package com.evralin.sushislashhd;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import static com.evralin.sushislashhd.Sushi_Slash_Activity.HD_FACTOR;

/**
 * Coordinates below are in the big standard layout; when chage_scale is false the canvas is scaled
 * by Big_X_factor, otherwise the positions themselves are pre-multiplied by it.
 */
public class WelcomeView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Set by a tap on Back; onDraw draws the pressed image for one frame, then clears it and
	 * returns to the welcome state.
	 */
	public boolean Back_Actoin;
	public Boolean Play_Action = false;
	public Boolean Option_Action = false;
	public float ScreenWidth;
	public float ScreenHeight;
	public float Bmp_Back_x, Bmp_play_x, Bmp_play_y, Bmp_option_x,
			Bmp_option_y, Bmp_Back_y, bmp_more_x, bmp_more_y;
	/**
	 * Four (x, y) pairs, one per box: x is the box's horizontal centre and y its bottom edge, as
	 * both drawing and hit-testing subtract half the width and the full height.
	 */
	public int[] BOXLOC = new int[8];
	/**
	 * Per-box countdown: a tap sets 3 and every frame showing the open box decrements it. Trace: 3
	 * draws open and becomes 2, then 1, then on the frame holding 1 the message is sent and it
	 * drops to 0, after which the closed image returns.
	 */
	byte[] boxClickState = new byte[4];

	Bitmap Bmp_bg;
	Bitmap Bmp_Play1;
	Bitmap Bmp_Option1;
	Bitmap Bmp_Play2;
	Bitmap Bmp_Option2;
	Bitmap bmp_boxlock;
	Bitmap bmp_boxunlock;
	Bitmap bmp_boxopen;
	Bitmap Bmp_Back1;
	Bitmap Bmp_Back2;

	Bitmap bmp_bg_box;
	Bitmap bmp_f1;
	Bitmap bmp_f2;
	Bitmap bmp_f3;
	Bitmap bmp_f4;
	Bitmap bmp_flo1;
	Bitmap bmp_flo2;
	Bitmap bmp_More;
	Bitmap bmp_bg_f1;
	Bitmap bmp_bg_f2;
	int startAniCount, optionAniCount, backAniCount, fl1AniCount, fl2AniCount;
	/**
	 * Per-box fade-in, raised by 128 each frame and drawn as 0 while negative. From -256 the
	 * alphas run 0, 0, 0, 128, 255; from -128 they run 0, 0, 128, 255, so the middle boxes appear
	 * one frame earlier.
	 */
	short[] alphaForSetBox;
	/**
	 * The first three petals are drawn before the boxes and so sit behind them; the last two are
	 * drawn after and sit in front.
	 */
	DropFlower[] df = new DropFlower[5]; // 五个掉落
	private TutorialThread thread; // thread
	Paint paint = new Paint();
	public static final int[] small_BOXLOC = { 110, 100, 110, 200, 210, 300,
			210, 400 };
	public static final int[] big_BOXLOC = { 185, 200, 185, 350, 310, 500, 310,
			650 };
	/**
	 * Static, so it is shared by every instance: 1 shows the unlocked image and accepts taps, 0
	 * shows the locked image, and other values draw no box image.
	 */
	public static byte[] boxState = { 1, 1, 0, 0 };
	/**
	 * Welcome fade level, raised by 50 per frame and capped at 255; the buttons start sliding only
	 * once it reaches 255.
	 */
	int alpha;
	boolean isScaled;
	public static final int STATE_WELCOME = 0;
	public static final int STATE_SET_SELECTION = 1;
	int state;
	/** 抗锯齿滤镜 */
	PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Per-frame pixel offsets for the top-right decoration. The Y table is indexed with the
	 * counter bounded by the X table's length, so each pair must stay equal in length (28 here, 31
	 * for the second pair), and the different lengths loop the two decorations out of step.
	 */
	public static final byte[] FL1_MOVING_PATH_X = new byte[] { 0, 0, 0, 1,
			1, 1, 2, 2, 2, 2, 3, 3, 4, 5, 4, 3, 3, 3, 2, 2, 2, 2, 1, 1, 1, 1,
			0, 0 };
	public static final byte[] FL1_MOVING_PATH_Y = new byte[] { 0, 0, 0, 1,
			1, 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 1, 1, 1, 1,
			0, 0 };
	public static final byte[] FL2_MOVING_PATH_X = new byte[] { 0, 0, 0, -1,
			-1, -1, -2, -2, -2, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,
			-3, -3, -2, -2, -2, -1, -1, -1, 0, 0, 0 };
	public static final byte[] FL2_MOVING_PATH_Y = new byte[] { 0, 0, 0, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, 0, 0, 0 };
	Sushi_Slash_Activity activity;

	public WelcomeView(Sushi_Slash_Activity activity) {
		super(activity);
		this.activity = activity;
		getHolder().addCallback(this);
		thread = new TutorialThread(getHolder(), this);
		// 设置游戏场景屏幕大小
		ScreenWidth = Sushi_Slash_Activity.Big_Standard_Width;
		ScreenHeight = Sushi_Slash_Activity.Big_Standard_Height;
		initBitmap(activity);
		// Buttons start off to the right and slide left. With a width of 480, Play starts at +240
		// and Option at +480; at 96 per frame Play lands after 3 frames and Option after 5.
		startAniCount = ((int) activity.ScreenWidth) >> 1;
		optionAniCount = startAniCount << 1;
		// A background whose width differs from the big standard width switches to pre-scaled
		// coordinates, so onDraw skips the canvas scale.
		if (Bmp_bg.getWidth() != Sushi_Slash_Activity.Big_Standard_Width) {
			activity.chage_scale = true;
		}
		if (!activity.chage_scale) {
			activity.m_screenHeight = Bmp_bg.getHeight();
			for (int i = 0; i < 8; i++) {
				BOXLOC[i] = (int) (small_BOXLOC[i] * HD_FACTOR);
			}
			Bmp_Back_x = 195 * HD_FACTOR;
			Bmp_play_x = 165 * HD_FACTOR;
			Bmp_play_y = 365 * HD_FACTOR;
			Bmp_option_x = 175 * HD_FACTOR;
			Bmp_option_y = 407 * HD_FACTOR;
			Bmp_Back_y = 410 * HD_FACTOR;
			bmp_more_x = 20 * HD_FACTOR;
			bmp_more_y = 430 * HD_FACTOR;
		} else {
			activity.m_screenHeight = Bmp_bg.getHeight();
			for (int i = 0; i < 8; i++) {
				BOXLOC[i] = (int) (small_BOXLOC[i] * HD_FACTOR * activity.Big_X_factor);
			}
			Bmp_Back_x = 195 * HD_FACTOR * activity.Big_X_factor;
			Bmp_play_x = 165 * HD_FACTOR * activity.Big_X_factor;
			Bmp_play_y = 365 * HD_FACTOR * activity.Big_X_factor;
			Bmp_option_x = 175 * HD_FACTOR * activity.Big_X_factor;
			Bmp_option_y = 407 * HD_FACTOR * activity.Big_X_factor;
			Bmp_Back_y = 410 * HD_FACTOR * activity.Big_X_factor;
			bmp_more_x = 20 * HD_FACTOR * activity.Big_X_factor;
			bmp_more_y = 430 * HD_FACTOR * activity.Big_X_factor;
		}
		initSetBox();
		// Any player the activity already holds is stopped and released before the field is
		// replaced by the new looping track.
		if (activity.mMediaPlayer != null) {
			activity.mMediaPlayer.stop();
			activity.mMediaPlayer.release();
		}
		activity.mMediaPlayer = MediaPlayer.create(activity, R.raw.music1);
		activity.mMediaPlayer.setLooping(true);// 循环播放音乐
		if (activity.isMusic) {
			activity.mMediaPlayer.start();
		}

	}

	private void initSetBox() {
		// Negative starting values hold each box invisible for a few frames (see the field); the
		// Back button starts half a screen width off to the right.
		alphaForSetBox = new short[] { -256, -128, -128, -256 };
		backAniCount = ((int) activity.ScreenWidth) >> 1;
	}

	public void initBitmap(Context context) {
		Resources r = context.getResources();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Applies only to the six button images decoded with opts, which keep their pixel size
		// instead of being scaled for screen density.
		opts.inScaled = false;
		Bmp_bg = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.bg);
		bmp_bg_box = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.bg_bx);
		bmp_bg_f1 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.bg_f1);
		bmp_bg_f2 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.bg_f2);
		Bmp_Play1 = BitmapFactory.decodeResource(r, R.drawable.play, opts);
		Bmp_Option1 = BitmapFactory.decodeResource(r, R.drawable.op, opts);
		Bmp_Play2 = BitmapFactory.decodeResource(r, R.drawable.play02, opts);
		Bmp_Option2 = BitmapFactory.decodeResource(r, R.drawable.op02, opts);
		Bmp_Back1 = BitmapFactory.decodeResource(r, R.drawable.bc, opts);
		Bmp_Back2 = BitmapFactory.decodeResource(r, R.drawable.bc02, opts);
		bmp_boxlock = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.box01);
		bmp_boxunlock = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.box02);
		bmp_boxopen = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.box03);
		bmp_f1 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.f1);
		bmp_f2 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.f2);
		bmp_f3 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.f3);
		bmp_f4 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.f4);
		bmp_flo1 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.flo1);
		bmp_flo2 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.flo2);
		bmp_More = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r,
				R.drawable.more);

	}

	/**
	 * Passing false leaves the current state as it is.
	 */
	public void setJump(boolean isJump) {
		if (isJump) {
			state = STATE_SET_SELECTION;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		canvas.setDrawFilter(pfd);// 设置滤镜
		// Clipping happens before the scale below, so when the canvas will be scaled the stored
		// height is multiplied by Big_X_factor to get screen pixels.
		canvas.clipRect(0, 0, activity.ScreenWidth,
				activity.m_screenHeight * (activity.chage_scale ? 1 : activity.Big_X_factor));
		canvas.save();
		if (!activity.chage_scale) {
			canvas.scale(activity.Big_X_factor, activity.Big_X_factor);
		}
		switch (state) {
		case STATE_WELCOME:
			// The alpha is applied before the increment, so the first frame is drawn fully
			// transparent and it reaches 255 on the seventh frame.
			paint.setAlpha(alpha);
			alpha += 50;
			if (alpha > 255) {
				alpha = 255;
			}
			if (!Bmp_bg.isRecycled()) {
				canvas.drawBitmap(Bmp_bg, 0, 0, paint);
				paint.setTextSize(30);
				canvas.drawBitmap(bmp_More, bmp_more_x, bmp_more_y, paint);
				if (!activity.chage_scale)
					paint.setTextSize(30);
			}
			if (alpha == 255) {
				// The float step is cast back to int by the compound assignment; both offsets are
				// clamped at 0 so the buttons stop at their resting positions.
				startAniCount -= activity.ScreenWidth / 5;
				optionAniCount -= activity.ScreenWidth / 5;
				if (startAniCount < 0) {
					startAniCount = 0;
				}
				if (optionAniCount < 0) {
					optionAniCount = 0;
				}
			}
			if (!Play_Action) {
				if (!Bmp_Play1.isRecycled()) {
					canvas.drawBitmap(Bmp_Play1, Bmp_play_x + startAniCount,
							Bmp_play_y, paint);
				}

			} else {
				if (!Bmp_Play2.isRecycled()) {
					canvas.drawBitmap(Bmp_Play2, Bmp_play_x + startAniCount,
							Bmp_play_y, paint);
				}
				// The pressed image shows for this single frame; the flag is cleared, the state
				// switches, and initSetBox restarts the box fades and the Back slide.
				Play_Action = !Play_Action;
				state = STATE_SET_SELECTION;
				initSetBox();
			}
			if (!Option_Action) {
				if (!Bmp_Option1.isRecycled()) {
					canvas.drawBitmap(Bmp_Option1, Bmp_option_x
							+ optionAniCount, Bmp_option_y, paint);
				}
			} else {
				if (!Bmp_Option2.isRecycled()) {
					canvas.drawBitmap(Bmp_Option2, Bmp_option_x
							+ optionAniCount, Bmp_option_y, paint);
				}
				Option_Action = !Option_Action;
				// Handled by the activity's handler; this view only sends message 1 once per tap.
				activity.myHandler.sendEmptyMessage(1);
			}
			break;
		case STATE_SET_SELECTION:
			canvas.drawBitmap(bmp_bg_box, 0, 0, paint);
			// Pre-increment then wrap keeps both indices inside their tables.
			if (++fl1AniCount == FL1_MOVING_PATH_X.length) {
				fl1AniCount = 0;
			}
			if (++fl2AniCount == FL2_MOVING_PATH_X.length) {
				fl2AniCount = 0;
			}
			// The first decoration is pinned to the right edge near the top, the second to the
			// bottom-left corner, each nudged by its path offset.
			canvas.drawBitmap(bmp_bg_f1, ScreenWidth - bmp_bg_f1.getWidth()
					+ FL1_MOVING_PATH_X[fl1AniCount],
					FL1_MOVING_PATH_Y[fl1AniCount], paint);
			canvas.drawBitmap(bmp_bg_f2, FL2_MOVING_PATH_X[fl2AniCount],
					activity.m_screenHeight - bmp_bg_f2.getHeight()
							+ FL2_MOVING_PATH_Y[fl2AniCount], paint);
			// dx places each label 95 px right of its box's left edge; dy drops it 45 px while the
			// box is closed and 0 while open.
			int sx = 0, sy = 0, dx = 95, dy = 0;
			for (int k = 0; k < df.length - 2; k++) {
				if (df[k] == null || df[k].isDone) {
					df[k] = new DropFlower();
				}
				df[k].onDrop(canvas);
			}
			for (int i = 0; i < boxState.length; i++) {

				// One alpha per box covers both the box and its label.
				paint.setAlpha(alphaForSetBox[i] >= 0 ? alphaForSetBox[i] : 0);
				alphaForSetBox[i] += 128;
				if (alphaForSetBox[i] > 255) {
					alphaForSetBox[i] = 255;
				}
				if (boxClickState[i] == 0) {
					if (boxState[i] == 0) {
						sx = BOXLOC[i * 2] - bmp_boxlock.getWidth() / 2;
						sy = BOXLOC[i * 2 + 1] - bmp_boxlock.getHeight();
						canvas.drawBitmap(bmp_boxlock, sx, sy, paint);

					} else if (boxState[i] == 1) {
						sx = BOXLOC[i * 2] - bmp_boxunlock.getWidth() / 2;
						sy = BOXLOC[i * 2 + 1] - bmp_boxunlock.getHeight();
						canvas.drawBitmap(bmp_boxunlock, sx, sy, paint);

					}
					dy = 45;
				} else {
					sx = BOXLOC[i * 2] - bmp_boxopen.getWidth() / 2;
					sy = BOXLOC[i * 2 + 1] - bmp_boxopen.getHeight();
					canvas.drawBitmap(bmp_boxopen, sx, sy, paint);
					if (boxClickState[i] == 1) {
						// The fourth box sends message 8; the others send 3 and record which box
						// was chosen.
						if (i == 3) {
							activity.myHandler.sendEmptyMessage(8);
						} else {
							activity.myHandler.sendEmptyMessage(3);
							activity.currentSet = i;
						}
					}
					boxClickState[i]--;
					dy = 0;

				}
				switch (i) {
				case 0:

					canvas.drawBitmap(bmp_f1, sx + dx, sy + dy, paint);
					break;
				case 1:

					canvas.drawBitmap(bmp_f2, sx + dx, sy + dy, paint);
					break;
				case 2:
					canvas.drawBitmap(bmp_f3, sx + dx, sy + dy, paint);
					break;
				case 3:

					canvas.drawBitmap(bmp_f4, sx + dx, sy + dy, paint);
					break;
				default:
					break;
				}
			}
			// Restored so the Back button is drawn opaque whatever the last box's fade was.
			paint.setAlpha(255);
			for (int k = df.length - 2; k < df.length; k++) {
				if (df[k] == null || df[k].isDone) {
					df[k] = new DropFlower();
				}
				df[k].onDrop(canvas);
			}

			backAniCount -= activity.ScreenWidth / 5;
			if (backAniCount < 0) {
				backAniCount = 0;
			}
			if (!Back_Actoin) {
				if (!Bmp_Back1.isRecycled()) {
					canvas.drawBitmap(Bmp_Back1, Bmp_Back_x + backAniCount,
							Bmp_Back_y, paint);
				}

			} else {
				if (!Bmp_Back2.isRecycled()) {
					canvas.drawBitmap(Bmp_Back2, Bmp_Back_x + backAniCount,
							Bmp_Back_y, paint);
				}
				// Alpha is set straight to 255 so the welcome screen does not fade again; only the
				// button slide replays.
				Back_Actoin = false;
				alpha = 255;
				startAniCount = ((int) activity.ScreenWidth) >> 1;
				optionAniCount = startAniCount << 1;
				state = STATE_WELCOME;
			}

			canvas.restore();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float Temp_x, Temp_y;
		// Only presses count; moves and releases are ignored but still consumed by the final
		// return.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!activity.chage_scale) {
				// Maps the touch back into layout coordinates when the canvas is scaled: with a
				// factor of 1.5, a tap at x = 300 tests as 200.
				Temp_x = event.getX() / activity.Big_X_factor;
				Temp_y = event.getY() / activity.Big_X_factor;
			} else {
				Temp_x = event.getX();
				Temp_y = event.getY();
			}
			switch (state) {
			case STATE_WELCOME:
				if (Temp_x > Bmp_play_x
						&& Temp_x < (Bmp_play_x + Bmp_Play1.getWidth())
						&& Temp_y > Bmp_play_y
						&& Temp_y < (Bmp_play_y + Bmp_Play1.getHeight())) {
					Play_Action = true;
					if (activity.isSound) {
						activity.playSound(1, 0);
					}
				} else if (Temp_x > Bmp_option_x
						&& Temp_x < (Bmp_option_x + Bmp_Option1.getWidth())
						&& Temp_y > Bmp_option_y
						&& Temp_y < (Bmp_option_y + Bmp_Option1.getHeight())) {
					Option_Action = true;
					if (activity.isSound) {
						activity.playSound(1, 0);
					}
				} else if (Temp_x >= bmp_more_x
						&& Temp_x <= (bmp_more_x + bmp_More.getWidth())
						&& Temp_y >= bmp_more_y
						&& Temp_y <= (bmp_more_y + bmp_More.getHeight())) {
					Intent moreIntent = new Intent();
					moreIntent.setClass(activity, More.class);
					activity.startActivity(moreIntent);
				}
				break;
			case STATE_SET_SELECTION:
				// Taps are ignored until the Back button has finished sliding in.
				if (backAniCount == 0) {
					if (Temp_x > Bmp_Back_x
							&& Temp_x < (Bmp_Back_x + Bmp_Back1.getWidth())
							&& Temp_y > Bmp_Back_y
							&& Temp_y < (Bmp_Back_y + Bmp_Back1.getHeight())) {
						Back_Actoin = true;
						if (activity.isSound) {
							activity.playSound(1, 0);
							break;
						}
					}
					for (int i = 0; i < BOXLOC.length / 2; i++) {
						// Every box is hit-tested with the locked image's size, anchored the same
						// way it is drawn, and only boxes whose state is 1 respond.
						int sx = BOXLOC[i * 2] - bmp_boxlock.getWidth() / 2;
						int sy = BOXLOC[i * 2 + 1]
								- bmp_boxlock.getHeight();
						if ((Temp_x > sx)
								&& (Temp_x < (bmp_boxlock.getWidth() + sx))
								&& (Temp_y > sy)
								&& (Temp_y < (bmp_boxlock.getHeight() + sy))
								&& boxState[i] == 1) {
							// Starts the countdown that onDraw turns into the handler message
							// three frames later.
							boxClickState[i] = 3;
							activity.currentSet = i;
							// Pages for the chosen set come from its record's totalLevel divided
							// by ten.
							activity.Select_pages = (activity.rec[activity.currentSet].totalLevel / 10);
							if (activity.isSound) {
								activity.playSound(1, 0);
							}
							break;
						}
					}
				}
				break;

			default:
				break;
			}

		}
		return true;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 开始游戏主循环线程
		if (thread.getState() == Thread.State.NEW) {
			thread.start();
		} else {
			thread = new TutorialThread(getHolder(), this);
			thread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 结束线程
		thread.setFlag(false);
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
		}
		// Bitmaps are recycled only when the activity's isOnPaused is false.
		if (!activity.isOnPaused) {
			Bmp_bg.recycle();

			Bmp_Play1.recycle();
			Bmp_Option1.recycle();
			Bmp_Play2.recycle();
			Bmp_Option2.recycle();
			bmp_boxlock.recycle();
			bmp_boxunlock.recycle();
			bmp_boxopen.recycle();
			Bmp_Back1.recycle();
			Bmp_Back2.recycle();

			bmp_bg_box.recycle();
			bmp_bg_f1.recycle();
			bmp_bg_f2.recycle();

			bmp_f1.recycle();
			bmp_f2.recycle();
			bmp_f3.recycle();
			bmp_f4.recycle();
			bmp_flo1.recycle();
			bmp_flo2.recycle();
			bmp_More.recycle();

			System.gc();
		}

	}

	// 下面是矩阵，花瓣飘过的效果

	class TutorialThread extends Thread {

		/** 间隔时间 */
		private int span = 50;
		/** 是否循环标志位 */
		private volatile boolean flag = true;
		/** 游戏界面View */
		private WelcomeView m_welcomeView;
		/** SurfaceHolder */
		private SurfaceHolder surfaceHolder;

		public TutorialThread(SurfaceHolder surfaceHolder,
				WelcomeView welcomeView) {
			this.surfaceHolder = surfaceHolder;
			this.m_welcomeView = welcomeView;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public void run() {
			Canvas c;
			while (this.flag) {
				c = null;
				try {
					// Drawing holds the holder's lock; the finally always posts a locked canvas,
					// even if drawing throws. A surface already gone gives no canvas to draw on.
					c = surfaceHolder.lockCanvas(null);
					synchronized (surfaceHolder) {
						if (c != null) m_welcomeView.onDraw(c);
					}
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				try {
					// Sleeps outside the lock so the UI thread can use the holder between frames.
					Thread.sleep(span);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * One falling petal: random start x across the width just above the top, one of two images,
	 * sway amplitude 3 to 9 px, start delay up to 179 frames, spin step of 5 to 15 degrees and
	 * sway divisor of 5 to 9.
	 */
	class DropFlower {
		float x, y, fqs, rotate;
		Matrix movMatrix = new Matrix();
		Matrix rotMatrix = new Matrix();
		int delay;
		boolean isDone;
		int type;
		int shock;
		{
			// The instance initializer reads the activity, so each petal is created inside a
			// WelcomeView.
			x = (float) (Math.random() * activity.ScreenWidth);
			y = -5;
			type = (int) Math.floor(Math.random() * 2);
			fqs = (float) (Math.random() * 6 + 3);
			delay = (int) (Math.random() * 180);
			rotate = (float) (Math.random() * 10 + 5);
			shock = (int) (Math.random() * 5 + 5);

		}

		public void onDrop(Canvas canvas) {
			// Counts down the start delay and draws nothing while it is positive: with delay 3 the
			// first two calls return and the third draws.
			if (--delay > 0) {
				return;
			}
			// Falls 1 to 4 px per frame and sways sideways by fqs times the sine of y over shock.
			y += 1 + Math.random() * 3;
			x += (float) (fqs * Math.sin(y / shock));
			movMatrix.reset();
			movMatrix.postTranslate(x, y);
			switch (type) {
			case 0:
				// rotMatrix is never reset, so each frame adds another step around the image's
				// centre and the petal keeps spinning; it is prepended so the spin happens before
				// the translation.
				rotMatrix.preRotate(rotate, bmp_flo1.getWidth() / 2,
						bmp_flo1.getHeight() / 2);
				movMatrix.preConcat(rotMatrix);
				canvas.drawBitmap(bmp_flo1, movMatrix, null);
				break;
			case 1:
				rotMatrix.preRotate(rotate, bmp_flo2.getWidth() / 2,
						bmp_flo2.getHeight() / 2);
				movMatrix.preConcat(rotMatrix);
				canvas.drawBitmap(bmp_flo2, movMatrix, null);
				break;
			default:
				break;
			}

			// Once below the standard height the petal is marked done, and onDraw replaces it with
			// a new one on the next frame.
			if (y > activity.ScreenHeight) {
				isDone = true;
			}

		}
	}

}
