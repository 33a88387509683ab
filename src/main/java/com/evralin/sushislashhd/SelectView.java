/*
 * Draws and drives a paged level-selection screen for the current set of levels: ten boxes per
 * page, each showing the level's number, lock state and 0 to 3 stars, plus page indicator lights
 * and a back button. The constructor lays out every box position, derives star counts from saved
 * scores and starts a worker that loads the images. Until that worker sets isBmpLoaded, onDraw
 * shows only a loading image. TutorialThread redraws about every 50 ms and advances the page slide
 * that onTouchEvent starts on a swipe, while taps only set flags that the next onDraw turns into
 * handler messages. surfaceDestroyed stops the thread and, unless the activity is only paused,
 * recycles the bitmaps.
 */
package com.evralin.sushislashhd;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import static com.evralin.sushislashhd.Sushi_Slash_Activity.HD_FACTOR;

/**
 * Two scaling modes run through every coordinate. When activity.chage_scale is false, positions
 * are kept in design units times HD_FACTOR and onDraw scales the canvas by Big_X_factor. When it
 * is true, positions are multiplied by Big_X_factor up front and the canvas is drawn unscaled.
 * onTouchEvent undoes the first mode by dividing touch coordinates by the same factor.
 */
public class SelectView extends SurfaceView implements
		SurfaceHolder.Callback {
	Sushi_Slash_Activity activity;
	private static final float SCALE_CONST_VALUE = 1.5f;
	/**
	 * Set from the activity's standard width and height rather than the surface size; ScreenWidth
	 * is also the horizontal distance between consecutive pages of boxes.
	 */
	public double ScreenWidth, ScreenHeight;
	private TutorialThread thread;
	boolean isScaled;
	/**
	 * Shared by every draw call; its alpha is lowered during the box fade-in and set back to 255
	 * afterwards.
	 */
	Paint paint;
	Bitmap bmp_Loading;
	Bitmap Bmp_Back1;
	Bitmap Bmp_Back2;
	Bitmap Bmp_light1;
	Bitmap Bmp_light2;
	Bitmap Bmp_star;
	Bitmap bmp_Bg;
	Bitmap bmp_Sbkg;
	/**
	 * Indexed by level. initLevelBmp fills bmp_Level_Unlock only for levels below passLevel and
	 * bmp_Level_Locked only for the rest, so for each index one of the two entries stays null.
	 */
	Bitmap[] bmp_Level_Unlock;
	Bitmap[] bmp_Level_Locked;
	/**
	 * Set by a tap on the back button; onDraw shows the pressed image for one frame, clears it and
	 * sends message 7 to the activity's handler.
	 */
	public Boolean isBackAction = false;
	/**
	 * Set by a tap on a level box together with Select_Level, and consumed by the next onDraw.
	 */
	public Boolean Level_Actoin = false;
	/**
	 * Written by the loader thread after the images and box size are assigned; until then onDraw
	 * shows the loading image.
	 */
	boolean isBmpLoaded;
	/**
	 * backAniCount is the extra x offset of the back button while it slides in; bmpBoxWidth and
	 * bmpBoxHeight are the box background's size, 0 until loading finishes.
	 */
	int backAniCount, bmpBoxWidth, bmpBoxHeight;
	/**
	 * Select_Level is the tapped slot on the page, 1 to 10; Pages is the 1-based page on screen.
	 */
	public int Select_Level, Pages = 1;
	/**
	 * move is 1 while a page slide runs and 0 at rest; move_direction is 1 when sliding to the
	 * next page, 2 to the previous one, 0 at rest.
	 */
	public int move, move_direction;
	/**
	 * act_move_num is the minimum horizontal travel, in raw touch pixels, for a swipe; move_num is
	 * how far the running slide has moved.
	 */
	float act_move_num, move_num;
	/**
	 * Design-unit defaults; the constructor rescales these six by HD_FACTOR and, in the pre-scaled
	 * mode, also by Big_X_factor.
	 */
	public double Bmp_Back_x = 195;
	public double Bmp_Back_y = 390;
	public double Bmp_light1_x = 48;
	public double Bmp_light1_y = 410;
	public double Bmp_light2_x1 = 48;
	public double Bmp_light2_y1 = 410;

	/**
	 * A global level index splits into page index / 10 and slot index % 10.
	 */
	static final int page_level_num = 10;
	int move1_x,move2_x;	
	float left_level_Box_margin = 36;
	float top_level_Box_margin = 44;
	float level_Box_x=90;
	float level_Box_y=90;
	/**
	 * Set when the bitmaps are about to be recycled, so onDraw falls back to the loading branch.
	 */
	boolean fstop;
	float ReadyingY;

	/**
	 * Horizontal gap between page indicator lights.
	 */
	int light_space = 60;
	/**
	 * Same value as page_level_num, used by the constructor's layout loop.
	 */
	int pagenum = 10;

	/**
	 * Installed on the canvas in onDraw so scaled bitmaps and text are antialiased and filtered.
	 */
	PaintFlagsDrawFilter pfd =
		new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG |
				Paint.FILTER_BITMAP_FLAG);
	/**
	 * Per-level box positions with the page offset included. The constructor writes identical
	 * values to Level_Box_* and Level_*, so onDraw mixes them freely.
	 */
	double[] Level_Box_x, Level_Box_y;
	double[] Level_x, Level_y;
	/**
	 * Per-slot alpha for the fade-in of the ten boxes; negative entries delay a slot, see the
	 * increment in onDraw.
	 */
	short[] alphaForStageBox;
	/**
	 * Stars earned per level, 0 to 3, filled by Getstar.
	 */
	int[] Level_Star;

	/**
	 * Builds all layout state before the first frame. The render thread is created before
	 * initBitmap because the loader thread interrupts it when it finishes.
	 */
	public SelectView(Sushi_Slash_Activity activity) {
		super(activity);
		this.activity = activity;
		// Every per-level array is sized by the set's totalLevel, which bounds all later loops
		// over levels.
		int size = activity.rec[activity.currentSet].totalLevel;
		bmp_Level_Unlock = new Bitmap[size];
		bmp_Level_Locked = new Bitmap[size];
		Level_Box_x = new double[size];
		Level_Box_y = new double[size];
		Level_x = new double[size];
		Level_y = new double[size];
		Level_Star = new int[size];
		this.setBackgroundDrawable(null);
		this.setDrawingCacheEnabled(false);
		this.setWillNotCacheDrawing(true);

		move = 0;
		move_direction = 0;

		// Opens on the page holding the current level: currentLevel 13 gives 12 / 10 + 1 = page 2,
		// and level 10 gives 9 / 10 + 1 = page 1.
		Pages = (activity.rec[activity.currentSet].currentLevel-1)/page_level_num+1;
		Typeface tf = Typeface.createFromAsset(
				activity.getResources().getAssets(), "fn.ttf");
		paint = new Paint();
		paint.setTypeface(tf);
		paint.setColor(0xff631a0b);
		paint.setAntiAlias(true);
		act_move_num = 30;

		// In the pre-scaled mode the canvas is not scaled, so the text size carries Big_X_factor
		// itself.
		if(!activity.chage_scale)
			paint.setTextSize(14 * HD_FACTOR);
		else
			paint.setTextSize(14 * HD_FACTOR * activity.Big_X_factor);

		ScreenWidth = Sushi_Slash_Activity.Big_Standard_Width;
		ScreenHeight = Sushi_Slash_Activity.Big_Standard_Height;

		// The cast applies before the shift. With a width of 480, this is 240, and onDraw lowers
		// it by 96 per frame to 144, then 48, then clamps it at 0.
		backAniCount = (int) ScreenWidth >> 1;
		fstop = false;
		getHolder().addCallback(this);
		thread = new TutorialThread(getHolder(), this);

		// Stops and releases the running player, then starts this set's track from LEVELMUSIC,
		// looping.
		if(activity.isMusic){
			activity.mMediaPlayer.stop();
			activity.mMediaPlayer.release();
			activity.mMediaPlayer = MediaPlayer.create(activity, LEVELMUSIC[activity.currentSet]);
			activity.mMediaPlayer.setLooping(true);
			activity.mMediaPlayer.start();
		}

		initBitmap(activity);
		int i,m;
		// Stars depend only on saved scores, so they are computed once per view.
		Getstar();

		// negative values delay the fade-in of each stage box
		alphaForStageBox = new short[11];
		alphaForStageBox[0]=-256;
		alphaForStageBox[1]=-128;
		alphaForStageBox[2]=-128;
		alphaForStageBox[3]=-256;
		alphaForStageBox[4]=-128;
		// Slot 5 is never assigned and stays 0, so it is the first box to become visible.
		alphaForStageBox[6]=-128;
		alphaForStageBox[7]=-256;
		alphaForStageBox[8]=-128;
		alphaForStageBox[9]=-128;
		alphaForStageBox[10]=-256;
		// Rescaled before the layout loop, which uses level_Box_y as the vertical step between
		// rows.
		level_Box_x = 90 * HD_FACTOR;
		level_Box_y = 90 * HD_FACTOR;
		
		if(!activity.chage_scale){
			Bmp_Back_x = 195 * HD_FACTOR;
			Bmp_Back_y = 390 * HD_FACTOR;
			Bmp_light1_x = 48 * HD_FACTOR;
			Bmp_light1_y = 410 * HD_FACTOR;
			Bmp_light2_x1 = 48 * HD_FACTOR;
			Bmp_light2_y1 = 410 * HD_FACTOR;			
		}
		else{
			Bmp_Back_x = 195 * HD_FACTOR * activity.Big_X_factor;
			Bmp_Back_y = 390 * HD_FACTOR * activity.Big_X_factor;
			Bmp_light1_x = 48 * HD_FACTOR * activity.Big_X_factor;
			Bmp_light1_y = 410 * HD_FACTOR * activity.Big_X_factor;
			Bmp_light2_x1 = 48 * HD_FACTOR * activity.Big_X_factor;
			Bmp_light2_y1 = 410 * HD_FACTOR * activity.Big_X_factor;	
		}


		// Each page is three columns of 4, 3 and 3 boxes: slots 0 to 3 at x 36 from y 44, slots 4
		// to 6 at x 126 from y 96, slots 7 to 9 at x 215 from y 52. All values are in HD units,
		// with one level_Box_y per row. The index i%pagenum+pagenum*m equals i, and page m is
		// shifted right by m*ScreenWidth.
		int totlevel= activity.rec[activity.currentSet].totalLevel;

		for(i=0;i<totlevel;i++){
			m=i/pagenum;

			if(!activity.chage_scale){
				// Example: index 13 is page m = 1, slot 3, so x = 36*HD_FACTOR + ScreenWidth and y
				// = 44*HD_FACTOR + 3*90*HD_FACTOR.
				if(i%pagenum>=0 && i%pagenum<4){
					Level_Box_x[i%pagenum+pagenum*m] = left_level_Box_margin
							* HD_FACTOR + ScreenWidth*m;
					Level_x[i%pagenum+pagenum*m] = left_level_Box_margin
							* HD_FACTOR + ScreenWidth*m;
					Level_Box_y[i%pagenum+pagenum*m] =
							top_level_Box_margin * HD_FACTOR +
							(i%pagenum)*level_Box_y;
					Level_y[i%pagenum+pagenum*m] =
							top_level_Box_margin * HD_FACTOR +
							(i%pagenum)*level_Box_y;
				} else if(i%pagenum>=4 && i%pagenum<7){
					Level_Box_x[i%pagenum+pagenum*m] =
							126 * HD_FACTOR + ScreenWidth*m;
					Level_x[i%pagenum+pagenum*m] =
							126 * HD_FACTOR + ScreenWidth*m;
					Level_Box_y[i%pagenum+pagenum*m] =
							96 * HD_FACTOR +
							(i%pagenum-4)*level_Box_y;
					Level_y[i%pagenum+pagenum*m] =
							96 * HD_FACTOR +
							(i%pagenum-4)*level_Box_y;
				} else if(i%pagenum>=7 && i%pagenum<=9){
					Level_Box_x[i%pagenum+pagenum*m] =
							215 * HD_FACTOR + ScreenWidth*m;
					Level_x[i%pagenum+pagenum*m] =
							215 * HD_FACTOR + ScreenWidth*m;
					Level_Box_y[i%pagenum+pagenum*m] =
							52 * HD_FACTOR +
							(i%pagenum-7)*level_Box_y;
					Level_y[i%pagenum+pagenum*m] =
							52 * HD_FACTOR +
							(i%pagenum-7)*level_Box_y;
				}
			} else {
				// Same layout with every in-page coordinate also multiplied by Big_X_factor; the
				// page offset ScreenWidth*m is added unscaled.
				if(i%pagenum>=0 && i%pagenum<4){
					Level_Box_x[i%pagenum+pagenum*m] =
							left_level_Box_margin * HD_FACTOR *
							activity.Big_X_factor + ScreenWidth*m;
					Level_x[i%pagenum+pagenum*m] =
							left_level_Box_margin * HD_FACTOR *
							activity.Big_X_factor + ScreenWidth*m;
					Level_Box_y[i%pagenum+pagenum*m] =
							(top_level_Box_margin*HD_FACTOR +
							(i%pagenum)*level_Box_y) * activity.Big_X_factor;
					Level_y[i%pagenum+pagenum*m] =
							(top_level_Box_margin*HD_FACTOR +
							(i%pagenum)*level_Box_y) * activity.Big_X_factor;
				} else if(i%pagenum>=4 && i%pagenum<7){
					Level_Box_x[i%pagenum+pagenum*m] =
							126 * HD_FACTOR * activity.Big_X_factor
							+ ScreenWidth*m;
					Level_x[i%pagenum+pagenum*m] =
							126 * HD_FACTOR * activity.Big_X_factor
							+ ScreenWidth*m;
					Level_Box_y[i%pagenum+pagenum*m] =
							(96 * HD_FACTOR +
							(i%pagenum-4)*level_Box_y) *
							activity.Big_X_factor;
					Level_y[i%pagenum+pagenum*m] =
							(96 * HD_FACTOR +
									(i%pagenum-4)*level_Box_y) *
									activity.Big_X_factor;
				} else if(i%pagenum>=7 && i%pagenum<=9){
					Level_Box_x[i%pagenum+pagenum*m] =
							215 * HD_FACTOR * activity.Big_X_factor
							+ ScreenWidth*m;
					Level_x[i%pagenum+pagenum*m] =
							215 * HD_FACTOR * activity.Big_X_factor
							+ ScreenWidth*m;
					Level_Box_y[i%pagenum+pagenum*m] =
							(52 * HD_FACTOR +
							(i%pagenum-7)*level_Box_y) *
							activity.Big_X_factor;
					Level_y[i%pagenum+pagenum*m] =
							(52 * HD_FACTOR +
							(i%pagenum-7)*level_Box_y) *
							activity.Big_X_factor;
				}
			}
		}
	}
	/**
	 * Maps each saved score to stars: 0 gives none, up to 7500 gives one, 7501 to 9000 gives two,
	 * and above 9000 gives three. For example, 8200 gives 2. A negative score falls into the
	 * one-star case.
	 */
	public void Getstar()
	{
		int totLevel = activity.rec[activity.currentSet].totalLevel;
		int[] score = activity.rec[activity.currentSet].score;
		int i;
		for(i=0;i<totLevel;i++){
			if(score[i]==0)
				Level_Star[i]=0;
			else if(score[i]<=7500)
				Level_Star[i]=1;
			else if(score[i]>7500&&score[i]<=9000)
				Level_Star[i]=2;
			else if(score[i]>9000)
				Level_Star[i]=3;
		}
	}
	/**
	 * Loads the background and loading image on the calling thread so the first frames can show
	 * the loading screen, then loads everything else on a separate thread. The isBmpLoaded check
	 * skips that thread once loading has completed.
	 */
	public void initBitmap(Context context) {
		final Resources r = context.getResources();
		bmp_Bg = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r, R.drawable.bg_x);
		bmp_Loading = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, r, R.drawable.l);
		if (!isBmpLoaded) {
			final Thread thd = new Thread() {
				@Override
				public void run() {
					Bmp_Back1 = BmpTool.loadBitmap(
							BmpTool.TRANSPARENCY_BITMAP_CONFIG, r, R.drawable.bc);
					Bmp_Back2 = BmpTool.loadBitmap(
							BmpTool.TRANSPARENCY_BITMAP_CONFIG, r, R.drawable.bc02);
					
					Bmp_light1 = BmpTool.loadBitmap(
							BmpTool.TRANSPARENCY_BITMAP_CONFIG, r, R.drawable.d01);
					Bmp_light2 = BmpTool.loadBitmap(
							BmpTool.TRANSPARENCY_BITMAP_CONFIG, r, R.drawable.d02);
					Bmp_star = BmpTool.loadBitmap(
							BmpTool.TRANSPARENCY_BITMAP_CONFIG, r, R.drawable.star);
					bmp_Sbkg = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, r, R.drawable.s_bkg);

					switch(activity.currentSet){
					case 0:initLevelBmp(0, imageS1IDa, imageS1IDb, r);
						break;
					case 1:initLevelBmp(1, imageS2IDa, imageS2IDb, r);
						break;
					case 2:initLevelBmp(2, imageS3IDa, imageS3IDb, r);
						break;
					}

					// Read only after bmp_Sbkg exists; onDraw centres the level images in this
					// size and onTouchEvent uses it as each box's hit area.
					bmpBoxWidth = bmp_Sbkg.getWidth();
					bmpBoxHeight = bmp_Sbkg.getHeight();

					// Set after every image and the box size are assigned; onDraw and onTouchEvent
					// test it before using them.
					isBmpLoaded = true;
					// If the render thread is sleeping, the interrupt ends its sleep early and the
					// exception is caught there, so the loaded screen appears without waiting out
					// the span.
					thread.interrupt();
				}
			};
			thd.start();
		}
	}
	/**
	 * Loads one image per level of the given set: the imageB id for levels below passLevel into
	 * bmp_Level_Unlock, the imageA id otherwise into bmp_Level_Locked. Both id arrays need at
	 * least totalLevel entries; sets 0 and 1 supply 40 and set 2 supplies 20.
	 */
	void initLevelBmp(int set, int[] imageA, int[] imageB, Resources r) {
		for (int i = 0; i < activity.rec[set].totalLevel; i++) {
			if (i < activity.rec[set].passLevel) {
				bmp_Level_Unlock[i] = BmpTool.loadBitmap(r.getDrawable(imageB[i]),
						BmpTool.DEFAULT_BITMAP_CONFIG);
			} else {
				bmp_Level_Locked[i] = BmpTool.loadBitmap(r.getDrawable(imageA[i]),
						BmpTool.DEFAULT_BITMAP_CONFIG);
			}
		}
	}
	/**
	 * Draws one frame and acts on pending tap flags. It is called from TutorialThread with a
	 * canvas that may be null. At rest only the current page is drawn; during a slide every level
	 * is drawn, shifted by its page offset, so the old and new pages move together.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (canvas != null) {
			int i,j;
			canvas.save();  
			// Default mode: drawing uses design coordinates and the canvas applies Big_X_factor to
			// both axes.
			if(!activity.chage_scale)
				canvas.scale(activity.Big_X_factor,
						activity.Big_X_factor);
			paint.setAntiAlias(true);
			canvas.setDrawFilter(pfd);
			try{
				if (!isScaled) {
					isScaled = true;
				}
				if (!bmp_Bg.isRecycled())
					canvas.drawBitmap(bmp_Bg, 0, 0, paint);
				// The normal screen needs every image the loader thread sets; before that, or once
				// recycling has begun, the loading image is drawn instead.
				if (!fstop && isBmpLoaded) {
					if (!isBackAction) {
						if (!Bmp_Back1.isRecycled()) {
							canvas.drawBitmap(Bmp_Back1,
									(float)Bmp_Back_x+backAniCount,
									(float)Bmp_Back_y, paint);
							// Moves the button left by a fifth of the screen per frame until it
							// rests at Bmp_Back_x.
							backAniCount -= (int) (ScreenWidth / 5);
							if (backAniCount < 0)
								backAniCount = 0;
						}
					} else {
						if (!Bmp_Back2.isRecycled()) {
							canvas.drawBitmap(Bmp_Back2,
									(float)Bmp_Back_x, (float)Bmp_Back_y,
									paint);
						}
						// The pressed image shows for exactly one frame; clearing the flag here
						// keeps message 7 from being sent again on later frames.
						isBackAction = !isBackAction;
						activity.myHandler.sendEmptyMessage(7);
					}
					if(!Bmp_light1.isRecycled()){
						// One dim light per page, light_space apart; the bright light is drawn
						// only at rest, over the current page.
						for(i=0;i<activity.Select_pages;i++){
							canvas.drawBitmap(Bmp_light1,
									(float)Bmp_light1_x+light_space*i,
									(float)Bmp_light1_y, paint);
						}
					}
					if (move == 0) {
						if(!Bmp_light2.isRecycled()){
							canvas.drawBitmap(Bmp_light2,
									(float)Bmp_light2_x1+(Pages-1)*light_space,
									(float)Bmp_light2_y1, paint);
						}
						int k;
						// Slot i uses the page-0 position Level_x[i] because only the current page
						// is drawn. m is the global index, for example page 3 slot 4 gives m = 24.
						for(i=0;i<page_level_num;i++){
							int m=i+(Pages-1)*page_level_num;

							// A negative alpha counts as 0, so a box stays invisible while its
							// delay runs out.
							paint.setAlpha(alphaForStageBox[i]>=0?alphaForStageBox[i]:0);
							canvas.drawBitmap(bmp_Sbkg,
									(float)Level_x[i],
									(float)Level_y[i], paint);
							// Uses the same passLevel test as initLevelBmp, so each branch reads
							// the array entry that was filled for m.
							if (m < activity.rec[activity.currentSet].passLevel &&
									!bmp_Level_Unlock[m].isRecycled()) {
								// Centres the level image horizontally in the box and vertically
								// within the box's top three quarters.
								canvas.drawBitmap(bmp_Level_Unlock[m],
										(float)Level_x[i] + (bmpBoxWidth - bmp_Level_Unlock[m]
												.getWidth()) / 2,
												(float)Level_y[i] + (bmpBoxHeight * 0.75f - bmp_Level_Unlock[m].getHeight()) / 2f, paint);
							} else {
								canvas.drawBitmap(bmp_Level_Locked[m],
										(float)Level_Box_x[i] + (bmpBoxWidth - bmp_Level_Locked[m]
												.getWidth()) / 2,
												(float)Level_Box_y[i] + (bmpBoxHeight * 0.75f - bmp_Level_Locked[m]
														.getHeight()) / 2f, paint);
							}
							if(!activity.chage_scale)
								canvas.drawText(""+(m+1),
										(float)Level_x[i]+10*HD_FACTOR,
										(float)Level_y[i]+15*HD_FACTOR, paint);
							else
								canvas.drawText(""+(m+1),
										(float)Level_x[i]+10*HD_FACTOR*activity.Big_X_factor,
										(float)Level_y[i]+15*HD_FACTOR*activity.Big_Y_factor, paint);
							// The switch falls through from case k down to case 1, so k = 3 draws
							// the stars at offsets 48, 29 and 10, and k = 2 draws those at 29 and
							// 10.
							k=Level_Star[m];
							for(j=0;j<k;j++){
								switch(k){
								case 3: if(!activity.chage_scale)
									canvas.drawBitmap(Bmp_star,
											(float)(Level_x[i]+48*HD_FACTOR),
											(float)(Level_y[i]+66*HD_FACTOR), paint);
								else
									canvas.drawBitmap(Bmp_star,
											(float)(Level_x[i]+48*HD_FACTOR*activity.Big_X_factor),
											(float)(Level_y[i]+66*HD_FACTOR*activity.Big_X_factor), paint);
								case 2: if(!activity.chage_scale)
									canvas.drawBitmap(Bmp_star,(float)
											(Level_x[i]+29*HD_FACTOR),
											(float)(Level_y[i]+66*HD_FACTOR), paint);
								else
									canvas.drawBitmap(Bmp_star,(float)
											(Level_x[i]+29*HD_FACTOR*activity.Big_X_factor),
											(float)(Level_y[i]+66*HD_FACTOR*activity.Big_X_factor), paint);
								case 1: if(!activity.chage_scale)
									canvas.drawBitmap(Bmp_star,(float)
											(Level_x[i]+10*HD_FACTOR),
											(float)(Level_y[i]+66*HD_FACTOR), paint);
								else
									canvas.drawBitmap(Bmp_star,(float)
											(Level_x[i]+10*HD_FACTOR*activity.Big_X_factor),
											(float)(Level_y[i]+66*HD_FACTOR*activity.Big_X_factor), paint);
								}
							}
							// Fade step per frame, capped at 255. A slot starting at -256 is drawn
							// with alpha 0, 0, 0, 128, then 255; one at -128 with 0, 0, 128, 255;
							// slot 5 with 0, 128, 255. The values are set only in the constructor,
							// so the fade plays once per view.
							alphaForStageBox[i]+=128;
							if(alphaForStageBox[i]>255)
								alphaForStageBox[i]=255;
						}
						// Restores full opacity because the same paint draws the back button,
						// lights and slide frames.
						paint.setAlpha(255);
					} else if (move_direction == 1) {
						int totLevel= activity.rec[activity.currentSet].totalLevel;
						for(i=0;i<totLevel;i++){
							if(i<activity.rec[activity.currentSet].passLevel){
								if(!bmp_Level_Unlock[i].isRecycled()){
									canvas.drawBitmap(bmp_Sbkg,
											(float)(Level_x[i]-(Pages-2)*ScreenWidth)-move_num,
											(float)Level_y[i], paint);
									canvas.drawBitmap(bmp_Level_Unlock[i],
											(float)(Level_x[i]+(bmpBoxWidth-bmp_Level_Unlock[i].getWidth())/2-
													(Pages-2)*ScreenWidth)-move_num,
													(float)Level_y[i] + (bmpBoxHeight * 0.75f - bmp_Level_Unlock[i].getHeight()) / 2f, paint);
									if(!activity.chage_scale)
										canvas.drawText(""+(i+1),
												(float)(Level_Box_x[i]+10*HD_FACTOR-
												(Pages-2)*ScreenWidth-move_num),
												(float)Level_Box_y[i]+15*HD_FACTOR, paint);
									else
										canvas.drawText(""+(i+1),
												(float)(Level_Box_x[i]+10*HD_FACTOR*activity.Big_X_factor-
												(Pages-2)*ScreenWidth-move_num),
												(float)Level_Box_y[i]+15*HD_FACTOR*activity.Big_Y_factor, paint);
								}
							} else{
								canvas.drawBitmap(bmp_Sbkg,
										(float)(Level_Box_x[i]-(Pages-2)*ScreenWidth)-move_num,
										(float)Level_Box_y[i], paint);
								canvas.drawBitmap(bmp_Level_Locked[i],
										(float)(Level_Box_x[i]+(bmpBoxWidth-bmp_Level_Locked[i].getWidth())/2-
												(Pages-2)*ScreenWidth)-move_num,
												(float)Level_Box_y[i] + (bmpBoxHeight * 0.75f - bmp_Level_Locked[i].getHeight()) / 2f, paint);
								if(!activity.chage_scale)
									canvas.drawText(""+(i+1),
											(float)(Level_Box_x[i]+10*HD_FACTOR-
											(Pages-2)*ScreenWidth-move_num),
											(float)Level_Box_y[i]+15*HD_FACTOR, paint);
								else
									canvas.drawText(""+(i+1),
											(float)(Level_Box_x[i]+10*HD_FACTOR*activity.Big_X_factor-
											(Pages-2)*ScreenWidth-move_num),
											(float)Level_Box_y[i]+15*HD_FACTOR*activity.Big_Y_factor, paint);
							}
							for(j=0;j<Level_Star[i];j++){
								switch(Level_Star[i]){
								case 3: if(!activity.chage_scale)
									canvas.drawBitmap(Bmp_star,
											(float)(Level_x[i]-(Pages-2)*ScreenWidth-move_num+48*HD_FACTOR),
											(float)Level_y[i]+66*HD_FACTOR, paint);
								else
									canvas.drawBitmap(Bmp_star,
											(float)(Level_x[i]-(Pages-2)*ScreenWidth-move_num+48*HD_FACTOR*activity.Big_X_factor),
											(float)Level_y[i]+66*HD_FACTOR*activity.Big_X_factor, paint);
								case 2: if(!activity.chage_scale)
									canvas.drawBitmap(Bmp_star,(float)
											(Level_x[i]-(Pages-2)*ScreenWidth-move_num+29*HD_FACTOR),
											(float)Level_y[i]+66*HD_FACTOR, paint);
								else
									canvas.drawBitmap(Bmp_star,(float)
											(Level_x[i]-(Pages-2)*ScreenWidth-move_num+29*HD_FACTOR*activity.Big_X_factor),
											(float)Level_y[i]+66*HD_FACTOR*activity.Big_X_factor, paint);
								case 1: if(!activity.chage_scale)
									canvas.drawBitmap(Bmp_star,(float)
											(Level_x[i]-(Pages-2)*ScreenWidth-move_num+10*HD_FACTOR),
											(float)Level_y[i]+66*HD_FACTOR, paint);
								else
									canvas.drawBitmap(Bmp_star,(float)
											(Level_x[i]-(Pages-2)*ScreenWidth-move_num+10*HD_FACTOR*activity.Big_X_factor),
											(float)Level_y[i]+66*HD_FACTOR*activity.Big_X_factor, paint);
								}
							}
						}
					} else if (move_direction == 2) {
						int totLevel= activity.rec[activity.currentSet].totalLevel;
						for(i=0;i<totLevel;i++){
							if(i<activity.rec[activity.currentSet].passLevel){
								if(!bmp_Level_Unlock[i].isRecycled()){
									canvas.drawBitmap(bmp_Sbkg,
											(float)(Level_x[i]-Pages*ScreenWidth)+move_num,
											(float)Level_y[i], paint);
									canvas.drawBitmap(bmp_Level_Unlock[i],
											(float)(Level_x[i]+(bmpBoxWidth-bmp_Level_Unlock[i].getWidth())/2-
													Pages*ScreenWidth)+move_num,
													(float)Level_y[i] + (bmpBoxHeight * 0.75f - bmp_Level_Unlock[i].getHeight()) / 2f, paint);
									if(!activity.chage_scale)
										canvas.drawText(""+(i+1),
												(float)(Level_x[i]+10*HD_FACTOR-
												Pages*ScreenWidth+move_num),
												(float)Level_y[i]+15*HD_FACTOR, paint);
									else
										canvas.drawText(""+(i+1),
												(float)(Level_x[i]+10*HD_FACTOR*activity.Big_X_factor-
												Pages*ScreenWidth+move_num),
												(float)Level_y[i]+15*HD_FACTOR*activity.Big_X_factor, paint);
								}
							} else{
								canvas.drawBitmap(bmp_Sbkg,
										(float)(Level_Box_x[i]-Pages*ScreenWidth)+move_num,
										(float)Level_Box_y[i], paint);
								canvas.drawBitmap(bmp_Level_Locked[i],
										(float)(Level_Box_x[i]+(bmpBoxWidth-bmp_Level_Locked[i].getWidth())/2-
												Pages*ScreenWidth)+move_num,
												(float)Level_Box_y[i] + (bmpBoxHeight * 0.75f - bmp_Level_Locked[i].getHeight()) / 2f, paint);
								if(!activity.chage_scale)
									canvas.drawText(""+(i+1),
											(float)(Level_x[i]+10*HD_FACTOR-
											Pages*ScreenWidth+move_num),
											(float)Level_y[i]+15*HD_FACTOR, paint);
								else
									canvas.drawText(""+(i+1),
											(float)(Level_x[i]+10*HD_FACTOR*activity.Big_X_factor-
											Pages*ScreenWidth+move_num),
											(float)Level_y[i]+15*HD_FACTOR*activity.Big_X_factor, paint);
							}
							for(j=0;j<Level_Star[i];j++){
								switch(Level_Star[i]){
								case 3: if(!activity.chage_scale)
									canvas.drawBitmap(Bmp_star,
											(float)(Level_x[i]-Pages*ScreenWidth+move_num+48*HD_FACTOR),
											(float)(Level_y[i]+66*HD_FACTOR), paint);
								else
									canvas.drawBitmap(Bmp_star,
											(float)(Level_x[i]-Pages*ScreenWidth+move_num+48*HD_FACTOR*activity.Big_X_factor),
											(float)(Level_y[i]+66*HD_FACTOR*activity.Big_Y_factor), paint);
								case 2: if(!activity.chage_scale)
									canvas.drawBitmap(Bmp_star,(float)
											(Level_x[i]-Pages*ScreenWidth+move_num+29*HD_FACTOR),
											(float)(Level_y[i]+66*HD_FACTOR), paint);
								else
									canvas.drawBitmap(Bmp_star,(float)
											(Level_x[i]-Pages*ScreenWidth+move_num+29*HD_FACTOR*activity.Big_X_factor),
											(float)(Level_y[i]+66*HD_FACTOR*activity.Big_Y_factor), paint);
								case 1: if(!activity.chage_scale)
									canvas.drawBitmap(Bmp_star,(float)
											(Level_x[i]-Pages*ScreenWidth+move_num+10*HD_FACTOR),
											(float)(Level_y[i]+66*HD_FACTOR), paint);
								else
									canvas.drawBitmap(Bmp_star,(float)
											(Level_x[i]-Pages*ScreenWidth+move_num+10*HD_FACTOR*activity.Big_X_factor),
											(float)(Level_y[i]+66*HD_FACTOR*activity.Big_X_factor), paint);
								}
							}
						}
					}

				} else {
					// The loading image is centred horizontally at a height of 200 design units.
					if(!activity.chage_scale){
						ReadyingY = 200 * HD_FACTOR;
					}
					else{
						ReadyingY = 200 * HD_FACTOR *activity.Big_X_factor;
					}
					if (!bmp_Loading.isRecycled())
						canvas.drawBitmap(bmp_Loading, (float)((ScreenWidth -
								bmp_Loading.getWidth()) / 2.0), ReadyingY, paint);
				}
				// Turns the tapped slot into a level number: page 2 slot 3 gives (2-1)*10 + 3 =
				// 13. currentLevel is updated even for a locked level, but message 5 is sent only
				// when it does not exceed passLevel.
				if (Level_Actoin) {
					activity.rec[activity.currentSet].currentLevel = (Pages - 1) *
							page_level_num + Select_Level;
					Level_Actoin = false;
					if (activity.rec[activity.currentSet].currentLevel <=
							activity.rec[activity.currentSet].passLevel) {
						activity.myHandler.sendEmptyMessage(5);
					}
				}
				canvas.restore();
			}catch(Exception e){
			}			

		}
	}

	/**
	 * Classifies a finished touch as a swipe or a tap. Swipe distance uses raw x between down and
	 * up, while taps are hit-tested at the up position converted to drawing coordinates. Both only
	 * set fields that TutorialThread and onDraw pick up.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float start_x,start_y;
		// Undoes the default mode's canvas scale so taps compare against design coordinates.
		if(!activity.chage_scale){
			start_x = event.getX()/activity.Big_X_factor;
			start_y = event.getY()/activity.Big_X_factor;
		} else {
			start_x = event.getX();
			start_y = event.getY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			// Raw x, used only for swipe distance; after an accepted swipe it is reset to 0, which
			// the swipe test treats as no recorded down.
			move1_x=(int)event.getX(); 
			break;
		case MotionEvent.ACTION_UP: 
			move2_x=(int)event.getX();
			// A move longer than act_move_num is a swipe: leftward advances a page and rightward
			// goes back, only if that page exists and no slide is running. An accepted swipe
			// breaks out before the tap test.
			if(move1_x!=0 && Math.abs(move2_x-move1_x)>act_move_num){
				if(move2_x<move1_x 
						&& Pages < activity.Select_pages && move == 0){
					move=1;
					move_direction = 1;
					move1_x=0;
					move2_x=0;
					break;
				} else if(move2_x>move1_x
						&& Pages > 1 && move == 0){
					move=1;
					move_direction = 2;
					move1_x=0;
					move2_x=0;
					break;
				}
			}
			// Only a short move counts as a tap, so a long swipe that could not change page does
			// nothing.
			if(move2_x==0 || (Math.abs(move2_x-move1_x)<act_move_num)){
				// The back button is tested first and only after loading, since Bmp_Back1 is null
				// until then.
				if(isBmpLoaded && start_x>Bmp_Back_x && start_x<Bmp_Back_x+Bmp_Back1.getWidth() 
						&& start_y>Bmp_Back_y && start_y<Bmp_Back_y+Bmp_Back1.getHeight()){
					isBackAction = true;
					if (activity.isSound)
						activity.playSound(1, 0);
				} else if(start_x > Level_x[0] && start_x <
						Level_x[0]+bmpBoxWidth && start_y > Level_y[0]
								&& start_y < Level_y[0]+ bmpBoxHeight){
					// Boxes are tested at the page-0 slot positions, where onDraw draws the
					// current page at rest. Before loading, bmpBoxWidth and bmpBoxHeight are 0, so
					// no slot can match.
					Level_Actoin = true;
					Select_Level = 1;
					if (activity.isSound)
						activity.playSound(1, 0);
				} else if(start_x > Level_x[1] && start_x < Level_x[1]+bmpBoxWidth
						&& start_y > Level_y[1] && start_y < Level_y[1]+ bmpBoxHeight){
					Level_Actoin = true;
					Select_Level = 2;
					if (activity.isSound)
						activity.playSound(1, 0);
				} else if(start_x > Level_x[2] && start_x < Level_x[2]+bmpBoxWidth
						&& start_y > Level_y[2] && start_y < Level_y[2]+ bmpBoxHeight){
					Level_Actoin = true;
					Select_Level = 3;
					if (activity.isSound)
						activity.playSound(1, 0);
				} else if(start_x > Level_x[3] && start_x < Level_x[3]+bmpBoxWidth
						&& start_y > Level_y[3] && start_y < Level_y[3]+ bmpBoxHeight){
					Level_Actoin = true;
					Select_Level = 4;
					if (activity.isSound)
						activity.playSound(1, 0);
				} else if(start_x > Level_x[4] && start_x < Level_x[4]+bmpBoxWidth
						&& start_y > Level_y[4] && start_y < Level_y[4]+ bmpBoxHeight){
					Level_Actoin = true;
					Select_Level = 5;
					if (activity.isSound)
						activity.playSound(1, 0);
				} else if(start_x > Level_x[5] && start_x < Level_x[5]+bmpBoxWidth
						&& start_y > Level_y[5] && start_y < Level_y[5]+ bmpBoxHeight){
					Level_Actoin = true;
					Select_Level = 6;
					if (activity.isSound)
						activity.playSound(1, 0);
				} else if(start_x > Level_x[6] && start_x < Level_x[6]+bmpBoxWidth
						&& start_y > Level_y[6] && start_y < Level_y[6]+ bmpBoxHeight){
					Level_Actoin = true;
					Select_Level = 7;
					if (activity.isSound)
						activity.playSound(1, 0);
				} else if(start_x > Level_x[7] && start_x < Level_x[7]+bmpBoxWidth
						&& start_y > Level_y[7] && start_y < Level_y[7]+ bmpBoxHeight){
					Level_Actoin = true;
					Select_Level = 8;
					if (activity.isSound)
						activity.playSound(1, 0);
				} else if(start_x > Level_x[8] && start_x < Level_x[8]+bmpBoxWidth
						&& start_y > Level_y[8] && start_y < Level_y[8]+ bmpBoxHeight){
					Level_Actoin = true;
					Select_Level = 9;
					if (activity.isSound)
						activity.playSound(1, 0);
				} else if(start_x > Level_x[9] && start_x < Level_x[9]+bmpBoxWidth
						&& start_y > Level_y[9] && start_y < Level_y[9]+ bmpBoxHeight){
					Level_Actoin = true;
					Select_Level = 10;
					if (activity.isSound)
						activity.playSound(1, 0);
				}
			}
		}
		return true;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, 
			int width, int height) {
	}
	/**
	 * A Thread can be started only once, so a surface recreated after surfaceDestroyed gets a new
	 * TutorialThread.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (thread.getState() == Thread.State.NEW)
			thread.start();
		else {
			thread = new TutorialThread(getHolder(), this);
			thread.start();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends the render loop, then waits 250 ms, five sleep spans, to give the thread time to
		// leave its loop before anything is recycled.
		thread.setFlag(false);
		try {
			Thread.sleep(250);
		} catch (Exception e) {
		}
		// While the activity is only paused, the bitmaps are kept for the next surface. Otherwise
		// fstop sends onDraw to the loading branch, whose isRecycled check skips the freed image.
		// Images the worker thread has not loaded yet are still null and are skipped.
		if (!activity.isOnPaused) {
			fstop = true;
			bmp_Bg.recycle();

			if (Bmp_Back1 != null) Bmp_Back1.recycle();
			if (Bmp_Back2 != null) Bmp_Back2.recycle();
			if (Bmp_light1 != null) Bmp_light1.recycle();
			if (Bmp_light2 != null) Bmp_light2.recycle();
			if (Bmp_star != null) Bmp_star.recycle();

			bmp_Loading.recycle();
			if (bmp_Sbkg != null) bmp_Sbkg.recycle();
			
			int i;
			int totLevel = activity.rec[activity.currentSet].totalLevel;
			// Each entry is set to null as well as recycled, so the null checks skip it on any
			// later call.
			for(i=0;i<totLevel;i++){
				if(bmp_Level_Unlock[i]!=null){
					bmp_Level_Unlock[i].recycle();
					bmp_Level_Unlock[i]=null;
				}
				if(bmp_Level_Locked[i]!=null){
					bmp_Level_Locked[i].recycle();
					bmp_Level_Locked[i]=null;
				}
			}
			System.gc();
		}
	}
	/**
	 * Render loop: each pass locks the canvas, advances any page slide under the holder's lock,
	 * draws through onDraw, posts the canvas and sleeps span ms. setFlag(false) ends the loop
	 * after the current pass.
	 */
	class TutorialThread extends Thread {
		/**
		 * Milliseconds slept between frames, which caps the rate at about 20 frames per second.
		 */
		private int span = 50;
		private SurfaceHolder surfaceHolder;
		private SelectView m_selectView;
		private boolean flag = true;

		public TutorialThread(SurfaceHolder surfaceHolder, SelectView selectView) {
			this.surfaceHolder = surfaceHolder;
			this.m_selectView = selectView;
		}
		public void setFlag(boolean flag) {
			this.flag = flag;
		}
		@Override
		public void run() {
			while (flag) {
				Canvas c = null;
				try {
					// lockCanvas can return null while the surface is unavailable; onDraw then
					// draws nothing and the finally block skips the post.
					c = surfaceHolder.lockCanvas(null);
					synchronized (surfaceHolder) {
						if (move == 1) {
							// Pages changes only on the first frame of a slide, while move_num is
							// still 0, and stays within 1 to Select_pages.
							if (move_direction == 1 && move_num == 0 &&
									Pages < activity.Select_pages) {
								Pages++;
							} else if (move_direction == 2 && move_num == 0 && Pages > 1) {
								Pages--;
							}
							// Each frame adds a tenth of the width, so a slide takes about ten
							// frames; on reaching ScreenWidth it resets to rest on the new page.
							move_num+=m_selectView.ScreenWidth / 10.0;
							if (move_num >= m_selectView.ScreenWidth) {
								move_num = 0;
								move = 0;
								move_direction = 0;
							}
						}
						m_selectView.onDraw(c);
					}
				} finally {
					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				try {
					Thread.sleep(span);
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Locked-level images for set 0, indexed by level; initLevelBmp receives it as imageA.
	 */
	public static final int[] imageS1IDa ={
		R.drawable.s1_g1a, R.drawable.s1_g2a, R.drawable.s1_g3a,
		R.drawable.s1_g4a, R.drawable.s1_g5a, R.drawable.s1_g6a,
		R.drawable.s1_g7a, R.drawable.s1_g8a, R.drawable.s1_g9a,
		R.drawable.s1_g10a,R.drawable.s1_g11a,R.drawable.s1_g12a,
		R.drawable.s1_g13a,R.drawable.s1_g14a,R.drawable.s1_g15a,
		R.drawable.s1_g16a,R.drawable.s1_g17a,R.drawable.s1_g18a,
		R.drawable.s1_g19a,R.drawable.s1_g20a,R.drawable.s1_g21a,
		R.drawable.s1_g22a,R.drawable.s1_g23a,R.drawable.s1_g24a,
		R.drawable.s1_g25a,R.drawable.s1_g26a,R.drawable.s1_g27a,
		R.drawable.s1_g28a,R.drawable.s1_g29a,R.drawable.s1_g30a,
		R.drawable.s1_g31a,R.drawable.s1_g32a,R.drawable.s1_g33a,
		R.drawable.s1_g34a,R.drawable.s1_g35a,R.drawable.s1_g36a,
		R.drawable.s1_g37a,R.drawable.s1_g38a,R.drawable.s1_g39a,
		R.drawable.s1_g40a
	};
	/**
	 * Unlocked-level images for set 0, passed to initLevelBmp as imageB.
	 */
	public static final int[] imageS1IDb ={
		R.drawable.s1_g1b,R.drawable.s1_g2b,R.drawable.s1_g3b,
		R.drawable.s1_g4b,R.drawable.s1_g5b,R.drawable.s1_g6b,
		R.drawable.s1_g7b,R.drawable.s1_g8b,R.drawable.s1_g9b,
		R.drawable.s1_g10b,R.drawable.s1_g11b,R.drawable.s1_g12b,
		R.drawable.s1_g13b,R.drawable.s1_g14b,R.drawable.s1_g15b,
		R.drawable.s1_g16b,R.drawable.s1_g17b,R.drawable.s1_g18b,
		R.drawable.s1_g19b,R.drawable.s1_g20b,R.drawable.s1_g21b,
		R.drawable.s1_g22b,R.drawable.s1_g23b,R.drawable.s1_g24b,
		R.drawable.s1_g25b,R.drawable.s1_g26b,R.drawable.s1_g27b,
		R.drawable.s1_g28b,R.drawable.s1_g29b,R.drawable.s1_g30b,
		R.drawable.s1_g31b,R.drawable.s1_g32b,R.drawable.s1_g33b,
		R.drawable.s1_g34b,R.drawable.s1_g35b,R.drawable.s1_g36b,
		R.drawable.s1_g37b,R.drawable.s1_g38b,R.drawable.s1_g39b,
		R.drawable.s1_g40b
	};
	/**
	 * Locked-level images for set 1, passed as imageA.
	 */
	public static final int[] imageS2IDa = {
		R.drawable.s2_g1a,R.drawable.s2_g2a,R.drawable.s2_g3a,
		R.drawable.s2_g4a, R.drawable.s2_g5a, R.drawable.s2_g6a,
		R.drawable.s2_g7a,R.drawable.s2_g8a,R.drawable.s2_g9a,
		R.drawable.s2_g10a,R.drawable.s2_g11a,R.drawable.s2_g12a,
		R.drawable.s2_g13a,R.drawable.s2_g14a,R.drawable.s2_g15a,
		R.drawable.s2_g16a,R.drawable.s2_g17a,R.drawable.s2_g18a,
		R.drawable.s2_g19a,R.drawable.s2_g20a,R.drawable.s2_g21a,
		R.drawable.s2_g22a,R.drawable.s2_g23a,R.drawable.s2_g24a,
		R.drawable.s2_g25a,R.drawable.s2_g26a,R.drawable.s2_g27a,
		R.drawable.s2_g28a,R.drawable.s2_g29a,R.drawable.s2_g30a,
		R.drawable.s2_g31a,R.drawable.s2_g32a,R.drawable.s2_g33a,
		R.drawable.s2_g34a,R.drawable.s2_g35a,R.drawable.s2_g36a,
		R.drawable.s2_g37a,R.drawable.s2_g38a,R.drawable.s2_g39a,
		R.drawable.s2_g40a
	};
	/**
	 * Unlocked-level images for set 1, passed as imageB.
	 */
	public static final int[] imageS2IDb = {
		R.drawable.s2_g1b,R.drawable.s2_g2b,R.drawable.s2_g3b,
		R.drawable.s2_g4b, R.drawable.s2_g5b, R.drawable.s2_g6b,
		R.drawable.s2_g7b,R.drawable.s2_g8b,R.drawable.s2_g9b,
		R.drawable.s2_g10b,R.drawable.s2_g11b,R.drawable.s2_g12b,
		R.drawable.s2_g13b,R.drawable.s2_g14b,R.drawable.s2_g15b,
		R.drawable.s2_g16b,R.drawable.s2_g17b,R.drawable.s2_g18b,
		R.drawable.s2_g19b,R.drawable.s2_g20b,R.drawable.s2_g21b,
		R.drawable.s2_g22b,R.drawable.s2_g23b,R.drawable.s2_g24b,
		R.drawable.s2_g25b,R.drawable.s2_g26b,R.drawable.s2_g27b,
		R.drawable.s2_g28b,R.drawable.s2_g29b,R.drawable.s2_g30b,
		R.drawable.s2_g31b,R.drawable.s2_g32b,R.drawable.s2_g33b,
		R.drawable.s2_g34b,R.drawable.s2_g35b,R.drawable.s2_g36b,
		R.drawable.s2_g37b,R.drawable.s2_g38b,R.drawable.s2_g39b,
		R.drawable.s2_g40b
	};
	/**
	 * Locked-level images for set 2; with 20 entries, that set's totalLevel must not exceed 20.
	 */
	public static final int[] imageS3IDa = {
		R.drawable.s3_g1a,R.drawable.s3_g2a,R.drawable.s3_g3a,
		R.drawable.s3_g4a, R.drawable.s3_g5a, R.drawable.s3_g6a,
		R.drawable.s3_g7a,R.drawable.s3_g8a,R.drawable.s3_g9a,
		R.drawable.s3_g10a,R.drawable.s3_g11a,R.drawable.s3_g12a,
		R.drawable.s3_g13a,R.drawable.s3_g14a,R.drawable.s3_g15a,
		R.drawable.s3_g16a,R.drawable.s3_g17a,R.drawable.s3_g18a,
		R.drawable.s3_g19a,R.drawable.s3_g20a,
	};
	/**
	 * Unlocked-level images for set 2, passed as imageB.
	 */
	public static final int[] imageS3IDb = {
		R.drawable.s3_g1b,R.drawable.s3_g2b,R.drawable.s3_g3b,
		R.drawable.s3_g4b, R.drawable.s3_g5b, R.drawable.s3_g6b,
		R.drawable.s3_g7b,R.drawable.s3_g8b,R.drawable.s3_g9b,
		R.drawable.s3_g10b,R.drawable.s3_g11b,R.drawable.s3_g12b,
		R.drawable.s3_g13b,R.drawable.s3_g14b,R.drawable.s3_g15b,
		R.drawable.s3_g16b,R.drawable.s3_g17b,R.drawable.s3_g18b,
		R.drawable.s3_g19b,R.drawable.s3_g20b,
	};
	/**
	 * Background track per set, indexed by currentSet in the constructor.
	 */
	static final int[] LEVELMUSIC = {R.raw.music1, R.raw.music2, R.raw.music3};
}
