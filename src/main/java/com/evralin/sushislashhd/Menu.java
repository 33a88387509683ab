/*
 * Draws and drives the game's overlay panels: pause, end-of-level results and paged help, chosen
 * by state through setMode. Each onDraw call is one animation frame: the panel opens out from its
 * middle as clipAniCount shrinks to zero, then a flower image grows and fades in behind it while
 * petals fall inside. The pause and results draws store the button positions that
 * onTouchActionDown hit-tests, so a frame must be drawn before touches count. onTouchActionUp then
 * acts on the pressed flags by changing GameView state or posting delayed handler messages. Fixed
 * bitmaps load in the constructor, help pages load in setMode, and destory recycles them.
 */
package com.evralin.sushislashhd;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import static com.evralin.sushislashhd.Sushi_Slash_Activity.HD_FACTOR;

public class Menu {
	
	/**
	 * Values for state; setMode stores one, and onDraw and onTouchActionUp switch on it.
	 */
	public final static int MODE_PAUSE_MENU = 0;
	public final static int MODE_FINAL_MENU = 1;
	public final static int MODE_HELP = 2;
	/**
	 * Size of the sakura array; every petal is drawn each frame of the pause and final panels and
	 * is placed again once it falls out.
	 */
	public final static int MAX_SAKURA = 9;
	
	int state;
	boolean isShowYesNo;
	
	Matrix flMatrix;
	/**
	 * Button positions in canvas coordinates, written by the pause and final draw methods each
	 * frame and read by onTouchActionDown; they stay zero until the first such frame.
	 */
	float bty;
	float bt1x;
	float bt2x;
	float bt3x;
	Bitmap bmp_pausebkg; 
	Bitmap bmp_pauseflower;
	Bitmap bmp_finalbkg;
	Bitmap bmp_finalflower;
	Bitmap bmp_btresume1;
	Bitmap bmp_btresume2;
	Bitmap bmp_btquite1;
	Bitmap bmp_btquite2;
	Bitmap bmp_btrestart1;
	Bitmap bmp_btrestart2;
	Bitmap bmp_btnext1;
	Bitmap bmp_btnext2;
	Bitmap bmp_star1;
	Bitmap bmp_star2;
	Bitmap bmp_wd1;
	Bitmap bmp_wd2;
	
	Bitmap bmp_sakura1;
	Bitmap bmp_sakura2;
	
	Bitmap bmp_bird;
	Bitmap[] bmp_helpbkg;
	
	/**
	 * Shared by every draw, Sakura included; alpha, color and text size set in one draw carry into
	 * the next, so the draw methods set them again before use.
	 */
	Paint paint = new Paint();
	/**
	 * Installed while panels draw, to turn on anti-aliasing and bitmap filtering.
	 */
	PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
	boolean isShow = true;
	/**
	 * Flower scale, rising from 0.9 to 1 once the panel is open; it also sets the flower's alpha.
	 */
	float scale;
	/**
	 * clipAniCount is how many pixels each edge of the panel is still hidden, with 0 meaning fully
	 * open; openAniCount is the per-frame step, grown by 2 each frame so the opening speeds up.
	 */
	int clipAniCount;
	int openAniCount;
	/**
	 * Reused every frame rather than created per draw.
	 */
	Rect clipRect = new Rect();
	Rect sakuraRect = new Rect();
	Sakura sakura[] = new Sakura[MAX_SAKURA];
	/**
	 * Layout area taken from the activity's standard size; each panel is centered in it.
	 */
	float scrw,scrh;
	
	Sushi_Slash_Activity ssa;	
	boolean isBt3Pressed;
	boolean isBt2Pressed;
	boolean isBt1Pressed;
	/**
	 * Index into bmp_helpbkg of the page shown; setMode(MODE_HELP) sets it to 0.
	 */
	int helpIndex;
	Context context;
	NumberFormat formatter;
	Typeface typeface;
	GameView gv;
	
	public Menu(Typeface tf, Sushi_Slash_Activity ssa, Context context, GameView view) {
		super();
		// Pads minutes and seconds to two digits, so 5 shows as 05 in the results panel.
		formatter = new DecimalFormat("00");  
		this.ssa = ssa;
		scrw = Sushi_Slash_Activity.Big_Standard_Width;
		scrh = Sushi_Slash_Activity.Big_Standard_Height;
		gv = view;
		paint.setTypeface(tf);
		this.context = context;
		flMatrix = new Matrix();
		for(int i=0;i<sakura.length;i++) {
			sakura[i] = new Sakura();
		}
		// Must run before setMode, because resetAniState reads the height of bmp_finalbkg.
		initBitmap(context);
		setMode(MODE_FINAL_MENU);
	}
	/**
	 * Loads every fixed bitmap once; help pages are loaded separately by setMode.
	 */
	private void initBitmap(Context context) {
		Resources resources = context.getResources();
		bmp_pausebkg = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.msbkg);
		bmp_pauseflower = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mflbkg);
		bmp_finalbkg = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mfbkg);
		bmp_finalflower = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mffbkg);
		
		bmp_btresume1 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mresume1);
		bmp_btresume2 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mresume2);
		bmp_btquite1 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mstage1);
		bmp_btquite2 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mstage2);
		bmp_btrestart1 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mrestart1);
		bmp_btrestart2 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mrestart2);
		
		bmp_sakura1 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.ms1);
		bmp_sakura2 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.ms2);
		
		bmp_btnext1 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mnext1);
		bmp_btnext2 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mnext2);
		bmp_bird = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mbird);
		
		bmp_wd1 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mwd1);
		bmp_wd2 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mwd2);
		
		bmp_star1 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mstar1);
		bmp_star2 = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG, resources, R.drawable.mstar2);
	}
	public void showPauseMenu() {
		
	}
	/**
	 * Switches panels and restarts the open animation: press flags cleared, clipAniCount set from
	 * the panel size, scale back to 0.9 and every petal marked for a first placement. In help mode
	 * it also picks pages by current set and level; combinations not listed here leave bmp_helpbkg
	 * as it was.
	 */
	public void setMode(int mode) {
		state = mode;
		isShowYesNo = false;
		isBt3Pressed = false;
		isBt2Pressed = false;
		isBt1Pressed = false;
		resetAniState();
		if(mode == MODE_HELP) {
			helpIndex = 0;
			Resources resources = context.getResources();
			switch(ssa.currentSet) {
				case 0	:
					switch(ssa.rec[ssa.currentSet].currentLevel) {
						// Set 0 level 1 gets three pages, shown in array order, and is the only
						// case that sets isShowYesNo.
						case 1	: bmp_helpbkg = new Bitmap[3];
								  bmp_helpbkg[1] = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, resources, R.drawable.hp01);
								  bmp_helpbkg[0] = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, resources, R.drawable.hp02);
								  bmp_helpbkg[2] = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, resources, R.drawable.hp05);								  
								  isShowYesNo = true;
								  break;
						case 21	: bmp_helpbkg = new Bitmap[1];
								  bmp_helpbkg[0] = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, resources, R.drawable.hp03);
								  break;
					}
					break;
				case 1	:
					switch(ssa.rec[ssa.currentSet].currentLevel) {
						case 1	: bmp_helpbkg = new Bitmap[1];
								  bmp_helpbkg[0] = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, resources, R.drawable.hp04);
								  break;	
					}
					break;
				case 2	:
					switch(ssa.rec[ssa.currentSet].currentLevel) {
						case 1	: bmp_helpbkg = new Bitmap[1];
								  bmp_helpbkg[0] = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, resources, R.drawable.hp06);
								  break;
						case 11	: bmp_helpbkg = new Bitmap[1];
  							      bmp_helpbkg[0] = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG, resources, R.drawable.hp07);
								  break;
					}
					break;
					
			}
		}
	}
	/**
	 * True once the opening animation has finished; both touch handlers ignore input until then.
	 */
	boolean isShowAll() {
		return clipAniCount == 0;
	}
	/**
	 * Pause opens sideways, so it starts from half the width; final opens vertically from half the
	 * height. Example: a 400-pixel-tall final panel starts at 200, and with openAniCount at 0 the
	 * per-frame steps 0, 2, 4, ... total 210 after 15 frames, when it clamps to 0.
	 */
	private void resetAniState() {
		switch(state) {
		case MODE_PAUSE_MENU:
			clipAniCount = bmp_pausebkg.getWidth() / 2;
			break;
		case MODE_FINAL_MENU:
			clipAniCount = bmp_finalbkg.getHeight() / 2;
			break;
		case MODE_HELP:
		}
		scale = 0.9f;
		// Each petal's next initSakura will place it anywhere down the panel instead of above it.
		for(Sakura i:sakura) 
			i.isFirstInit = true;	
	}
	/**
	 * One falling petal: initSakura places it within a panel rect, onDraw draws and lowers it, and
	 * isFinish tells the panel draw to place it again.
	 */
	class Sakura {
		boolean isFinish;
		float ssx,ssy;
		int speed;
		byte type;
		float rotate;
		Matrix mr;
		Matrix mt;
		boolean isFirstInit;
		Rect inRect;
		public Sakura() {
			isFinish = true;
			isFirstInit = true;
			mr = new Matrix();
			mt = new Matrix();
		}
		void initSakura(Rect rect) {
			inRect = rect;
			// x is uniform across the rect. On first placement y spans 0 to rect.bottom, so petals
			// already fill the panel; later y lies between 0 and rect.top, above the panel, so
			// they drift in from above.
			ssx = (float) (rect.left + (rect.right - rect.left) * Math.random());
			if(isFirstInit) {
				ssy = (float) (rect.bottom * Math.random());
				isFirstInit = false;
			}
			else {
				ssy = (float) (rect.top * Math.random());
			}
			// The cast truncates a value in [1, 2), so speed is 1 pixel per frame; type likewise
			// comes out 0 or 1 and picks the bitmap.
			speed = (int) (1 + 1 * Math.random());
			type = (byte) (2 * Math.random());
			// Spin of 1 to 8 degrees per frame, reversed about 30% of the time; resetting mr
			// restarts the accumulated angle at 0.
			rotate = (float) (1 + 7 * Math.random());
			mr.reset();
			if(Math.random() > 0.7) {
				rotate = -rotate;
			}
			isFinish = false;
		}
		public void onDraw(Canvas c) {
			
			switch(type) {
				// mr gains rotate degrees about the bitmap center on every frame, so the spin
				// accumulates; mt moves the bitmap to ssx, ssy, and preConcat applies the rotation
				// before that move.
				case (byte) 0	: mr.postRotate(rotate, bmp_sakura1.getWidth()/2, bmp_sakura1.getHeight()/2);
								  mt.reset();
								  mt.postTranslate(ssx, ssy);
								  mt.preConcat(mr);
								  c.drawBitmap(bmp_sakura1, mt, paint);
								  break;
				case (byte) 1	: mr.postRotate(rotate, bmp_sakura2.getWidth()/2, bmp_sakura2.getHeight()/2);
				  				  mt.reset();
								  mt.postTranslate(ssx, ssy);
								  mt.preConcat(mr);
								  c.drawBitmap(bmp_sakura2, mt, paint);
				  				  break;
			}
			// Moves after drawing; once past inRect.bottom the owning panel places it again on its
			// next frame.
			ssy += speed;
			if(ssy > inRect.bottom)
				isFinish = true; 
		}
	}
	/**
	 * Draws nothing while isShow is false; each call advances the current panel by one frame.
	 */
	public void onDraw(Canvas c) {
		if(isShow) {
			switch(state) {
			case MODE_PAUSE_MENU:
				drawPauseMenuBKG(c);
				break;
			case MODE_FINAL_MENU:
				drawFinalMenuBKG(c);
					
				break;
			case MODE_HELP:
				drawHelpMenuBKG(c);
				break;
			}
		}
	}
	/**
	 * Help panel: the same opening and flower as the results panel, with the current help page
	 * drawn in the clipped area in place of results and buttons. It reads bmp_helpbkg[helpIndex],
	 * so pages must be loaded.
	 */
	private void drawHelpMenuBKG(Canvas c) {
		int advHeight = 50;
		c.setDrawFilter(pfdf);
		float sx, sy;
		if(!ssa.chage_scale){
			sx = (scrw - bmp_finalflower.getWidth()) / 2;
		}
		else{
			sx = (scrw - bmp_finalflower.getWidth()) / 2;
		}
		// Centered vertically in scrh minus advHeight.
		sy = (scrh - advHeight - bmp_finalflower.getHeight()) / 2;
		// The flower and bird appear only once the panel is fully open.
		if(clipAniCount == 0) {
			//ani show flower
			scale += 0.005f;
			scale = scale > 1 ? 1 : scale;
			flMatrix.reset();
			flMatrix.postScale(scale, scale, bmp_finalflower.getWidth()/2, bmp_finalflower.getHeight()/2);
			flMatrix.postTranslate(sx, sy);
			// Alpha follows scale: 0.9 gives 0, 0.95 about 127 and 1 gives 255, reached after 20
			// frames of 0.005.
			paint.setAlpha((int) (255 * ((scale - 0.9f) * 10)));
			c.drawBitmap(bmp_finalflower, flMatrix, paint);
			
			if(!ssa.chage_scale){
				sx = (scrw - bmp_finalbkg.getWidth()) / 2;
			}
			else{
				sx = (scrw - bmp_finalbkg.getWidth()) / 2;
			}
			sy = (scrh - advHeight - bmp_finalbkg.getHeight()) / 2;
			// The bird sits 5/7 of the way across the panel, 5 pixels above its top; width/7 is
			// integer division.
			c.drawBitmap(bmp_bird, bmp_finalbkg.getWidth() / 7 * 5 + sx, sy - bmp_bird.getHeight()-5, paint );
		}
		else {
			if(!ssa.chage_scale){
				sx = (scrw - bmp_finalbkg.getWidth()) / 2;
			}
			else{
				sx = (scrw - bmp_finalbkg.getWidth()) / 2;
			}
			sy = (scrh - advHeight - bmp_finalbkg.getHeight()) / 2;
		}
		paint.setAlpha(255);
		// Shrinks the hidden margin by a growing step; clamping both to 0 ends the animation and
		// leaves openAniCount at 0 for the next setMode.
		clipAniCount -= openAniCount;
		if(clipAniCount > 0) {
			openAniCount += 2;
		}
		else {
			clipAniCount = 0;
			openAniCount = 0;
		}
		c.save();
		// The clip shows only the band from sy+clipAniCount to the bottom minus clipAniCount, so
		// the panel grows out from its vertical middle.
		clipRect.set((int)sx,(int)sy + clipAniCount,(int) (bmp_finalbkg.getWidth() + sx),(int) (bmp_finalbkg.getHeight() + sy - clipAniCount));
		c.clipRect(clipRect);
		c.drawBitmap(bmp_helpbkg[helpIndex], sx, sy, paint);
		paint.setAlpha(0x88);
		clipRect.set((int)sx + 10,(int)sy + clipAniCount + 10,(int) (bmp_finalbkg.getWidth() + sx - 10),(int) (bmp_finalbkg.getHeight() + sy - clipAniCount - 10));
		c.clipRect(clipRect);
		
		paint.setAlpha(255);
		// Removes both clips so the bars below are drawn whole.
		c.restore();
		
		if(!ssa.chage_scale){
			sx = (scrw - bmp_wd2.getWidth()) / 2;
		}
		else{
			sx = (scrw - bmp_wd2.getWidth()) / 2;
		}
		// The bars center on the panel's top and bottom edges; offsetting by clipAniCount starts
		// them together at the middle and moves them apart as the panel opens.
		sy -= bmp_wd2.getHeight()/2;
		c.drawBitmap(bmp_wd2, sx, sy + clipAniCount, paint);
		sy += bmp_finalbkg.getHeight();
		c.drawBitmap(bmp_wd2, sx, sy - clipAniCount, paint);
	}
	/**
	 * Results panel: opening animation, petals, level, stars, time, area left, score, slash counts
	 * and quit, restart and next buttons. It also stores bt1x, bt2x, bt3x and bty for the touch
	 * tests.
	 */
	private void drawFinalMenuBKG(Canvas c) {
		int advHeight = 50;
		c.setDrawFilter(pfdf);
		float sx, sy;
		sx = (scrw - bmp_finalflower.getWidth()) / 2;
		sy = (scrh - advHeight - bmp_finalflower.getHeight()) / 2;
		if(clipAniCount == 0) {
			//ani show flower
			scale += 0.005f;
			scale = scale > 1 ? 1 : scale;
			flMatrix.reset();
			flMatrix.postScale(scale, scale, bmp_finalflower.getWidth()/2, bmp_finalflower.getHeight()/2);
			flMatrix.postTranslate(sx, sy);
			paint.setAlpha((int) (255 * ((scale - 0.9f) * 10)));
			c.drawBitmap(bmp_finalflower, flMatrix, paint);
			
			if(!ssa.chage_scale){
				sx = (scrw - bmp_finalbkg.getWidth()) / 2;
			}
			else{
				sx = (scrw - bmp_finalbkg.getWidth()) / 2;
			}
			sy = (scrh - advHeight - bmp_finalbkg.getHeight()) / 2;
			c.drawBitmap(bmp_bird, bmp_finalbkg.getWidth() / 7 * 5 + sx, sy - bmp_bird.getHeight()-5, paint );
		}
		else {
			if(!ssa.chage_scale){
				sx = (scrw - bmp_finalbkg.getWidth()) / 2;
			}
			else{
				sx = (scrw - bmp_finalbkg.getWidth()) / 2;
			}
			sy = (scrh - advHeight - bmp_finalbkg.getHeight()) / 2;
		}
		paint.setAlpha(255);
		clipAniCount -= openAniCount;
		if(clipAniCount > 0) {
			openAniCount += 2;
		}
		else {
			clipAniCount = 0;
			openAniCount = 0;
		}
		c.save();
		clipRect.set((int)sx,(int)sy + clipAniCount,(int) (bmp_finalbkg.getWidth() + sx),(int) (bmp_finalbkg.getHeight() + sy - clipAniCount));
		c.clipRect(clipRect);
		

		c.drawBitmap(bmp_finalbkg, sx, sy, paint);
		
		
		paint.setAlpha(0x88);
		// An inner clip inset by 10 pixels keeps the half-transparent petals inside the panel
		// border.
		clipRect.set((int)sx + 10,(int)sy + clipAniCount + 10,(int) (bmp_finalbkg.getWidth() + sx - 10),(int) (bmp_finalbkg.getHeight() + sy - clipAniCount - 10));
		c.clipRect(clipRect);
		
		// Petals use the 0x88 alpha set above; a finished petal is placed again in the panel rect
		// before it is drawn.
		for (Sakura i:sakura){
			if(i.isFinish) {
				sakuraRect.set((int)sx, (int)sy, (int)(sx + bmp_finalbkg.getWidth()),(int)(sy + bmp_finalbkg.getHeight()));
				i.initSakura(sakuraRect);
			}
			i.onDraw(c);
		}
		float ly;
		ly = sy;

		paint.setAlpha(255);
		paint.setColor(Color.BLACK);
		// When chage_scale is set, text offsets and row steps are also multiplied by Big_X_factor.
		if(!ssa.chage_scale){
			paint.setTextSize(32 * HD_FACTOR);
			ly += 50 * HD_FACTOR;
			c.drawText("Level " + gv.Level, sx + 35, ly, paint);
		}
		else{
			paint.setTextSize(32 * HD_FACTOR);
			ly += 50 * HD_FACTOR * ssa.Big_X_factor;
			c.drawText("Level " + gv.Level, sx + 35 * HD_FACTOR * ssa.Big_X_factor, ly, paint);
		}
		
		Bitmap star1, star2, star3;
		// Slashes of 1 gives one bmp_star2 and 2 gives two; any other value, 0 included, gives
		// three bmp_star2.
		switch(gv.Slashes) {
		case 1:
			star1 = bmp_star2;
			star2 = bmp_star1;
			star3 = bmp_star1;
			break;
		case 2:
			star1 = bmp_star2;
			star2 = bmp_star2;
			star3 = bmp_star1;
			break;
		default:
			star1 = bmp_star2;
			star2 = bmp_star2;
			star3 = bmp_star2;
			break;
		}
		if(!ssa.chage_scale){
			c.drawBitmap(star1, sx + 100 * HD_FACTOR, ly, paint);
			c.drawBitmap(star2, sx + 134 * HD_FACTOR, ly, paint);
			c.drawBitmap(star3, sx + 168 * HD_FACTOR, ly, paint);
			paint.setTextSize(21 * HD_FACTOR);
			ly += 24 * HD_FACTOR;
			c.drawText("Time", sx + 25 * HD_FACTOR, ly , paint);
			ly += 24 * HD_FACTOR;
			c.drawText(formatter.format(gv.minutes) + ":" + formatter.format(gv.seconds), sx + 25 * HD_FACTOR, ly, paint);
			ly += 24 * HD_FACTOR;
			c.drawText("Area Left", sx + 25 * HD_FACTOR, ly, paint);
			c.drawText("Score" , sx + 130 * HD_FACTOR, ly , paint);
			ly += 24 * HD_FACTOR;
			// gv.scale as a fraction becomes a truncated whole percent: 0.437 shows as 43 Percent.
			c.drawText((int)(gv.scale * 100.0) + " Percent", sx + 25 * HD_FACTOR, ly, paint);
			c.drawText(Integer.toString(gv.m_Totalscore), sx + 130 * HD_FACTOR, ly, paint);
			ly += 24 * HD_FACTOR;
			c.drawText("Slashes", sx + 25 * HD_FACTOR, ly, paint);
			c.drawText("Highest", sx + 130 * HD_FACTOR, ly, paint);
			ly += 24 * HD_FACTOR;
			c.drawText(Integer.toString(gv.slashes_num), sx + 25 * HD_FACTOR, ly, paint);
			c.drawText(Integer.toString(gv.m_Highest), sx + 130 * HD_FACTOR, ly, paint);
		}
		else{
			c.drawBitmap(star1, sx + 100 * HD_FACTOR * ssa.Big_X_factor, ly, paint);
			c.drawBitmap(star2, sx + 134 * HD_FACTOR * ssa.Big_X_factor, ly, paint);
			c.drawBitmap(star3, sx + 168 * HD_FACTOR * ssa.Big_X_factor, ly, paint);
			paint.setTextSize(21 * HD_FACTOR * ssa.Big_X_factor);
			ly += 24 * HD_FACTOR * ssa.Big_X_factor;
			c.drawText("Time", sx + 25 * HD_FACTOR* ssa.Big_X_factor, ly , paint);
			ly += 24 * HD_FACTOR * ssa.Big_X_factor;
			c.drawText(formatter.format(gv.minutes) + ":" + formatter.format(gv.seconds), sx + 25 * HD_FACTOR* ssa.Big_X_factor, ly, paint);
			ly += 24 * HD_FACTOR * ssa.Big_X_factor;
			c.drawText("Area Left", sx + 25 * HD_FACTOR* ssa.Big_X_factor, ly, paint);
			c.drawText("Score" , sx + 130 * HD_FACTOR* ssa.Big_X_factor, ly , paint);
			ly += 24 * HD_FACTOR * ssa.Big_X_factor;
			c.drawText((int)(gv.scale * 100.0) + " Percent", sx + 25 * HD_FACTOR* ssa.Big_X_factor, ly, paint);
			c.drawText(Integer.toString(gv.m_Totalscore), sx + 130 * HD_FACTOR* ssa.Big_X_factor, ly, paint);
			ly += 24 * HD_FACTOR * ssa.Big_X_factor;
			c.drawText("Slashes", sx + 25 * HD_FACTOR* ssa.Big_X_factor, ly, paint);
			c.drawText("Highest", sx + 130 * HD_FACTOR* ssa.Big_X_factor, ly, paint);
			ly += 24 * HD_FACTOR * ssa.Big_X_factor;
			c.drawText(Integer.toString(gv.slashes_num), sx + 25 * HD_FACTOR* ssa.Big_X_factor, ly, paint);
			c.drawText(Integer.toString(gv.m_Highest), sx + 130 * HD_FACTOR* ssa.Big_X_factor, ly, paint);
		}
		
		c.setDrawFilter(null);
		Bitmap bt;
		// Buttons center at 1/6, 3/6 and 5/6 of the panel width. Example: a 600-pixel panel gives
		// width 100, so an 80-pixel button in the first slot starts 60 pixels in. sx is shifted by
		// 3*HD_FACTOR for this and restored after.
		float width = bmp_finalbkg.getWidth() / 6;
		sx = sx + 3 * HD_FACTOR;
		bt1x = sx + width - bmp_btquite1.getWidth() / 2;
		bt2x = 3 * width + sx - bmp_btrestart1.getWidth() / 2;
		bt3x = 5 * width + sx - bmp_btnext1.getWidth() / 2;

		if(!ssa.chage_scale){
			bty = 190 * HD_FACTOR + sy;
		}
		else{
			bty = 190 * HD_FACTOR * ssa.Big_X_factor + sy;
		}
		sx = sx - 3 * HD_FACTOR;
		 

		// Pressed flags set by onTouchActionDown pick the second bitmap of each pair.
		if(isBt1Pressed) {
			bt = bmp_btquite2;
		}
		else {
			bt = bmp_btquite1;
		}
		c.drawBitmap(bt, bt1x, bty, paint);
		if(isBt2Pressed) {
			bt = bmp_btrestart2;
		}
		else {
			bt = bmp_btrestart1;
		}
		c.drawBitmap(bt, bt2x, bty, paint);
		if(isBt3Pressed) {
			bt = bmp_btnext2;
		}
		else {
			bt = bmp_btnext1;
		}
		c.drawBitmap(bt, bt3x, bty, paint);
		
		// Pairs with the save above, dropping the clips before the bars are drawn.
		c.restore();
		if(!ssa.chage_scale){
			sx = (scrw - bmp_wd2.getWidth()) / 2;
		}
		else{
			sx = (scrw - bmp_wd2.getWidth()) / 2;
		}
		sy -= bmp_wd2.getHeight()/2;
		c.drawBitmap(bmp_wd2, sx, sy + clipAniCount, paint);
		sy += bmp_finalbkg.getHeight();
		c.drawBitmap(bmp_wd2, sx, sy - clipAniCount, paint);
	}
	/**
	 * Pause panel: opens sideways from its horizontal middle, with the flower placed 10*HD_FACTOR
	 * below center, a level title and quit, restart and resume buttons.
	 */
	private void drawPauseMenuBKG(Canvas c) {
		int advHeight = 50;
		c.setDrawFilter(pfdf);
		float sx, sy;
		if(!ssa.chage_scale){
			sx = (scrw - bmp_pauseflower.getWidth()) / 2;
		}
		else{
			sx = (scrw - bmp_pauseflower.getWidth()) / 2;
		}
		sy = (scrh - advHeight - bmp_pauseflower.getHeight()) / 2 + 10 * HD_FACTOR;
		if(clipAniCount == 0) {
			//ani show flower
			scale += 0.005f;
			scale = scale > 1 ? 1 : scale;
			flMatrix.reset();
			flMatrix.postScale(scale, scale, bmp_pauseflower.getWidth()/2, bmp_pauseflower.getHeight()/2);
			flMatrix.postTranslate(sx, sy);
			paint.setAlpha((int) (255 * ((scale - 0.9f) * 10)));
			c.drawBitmap(bmp_pauseflower, flMatrix, paint);
			
			if(!ssa.chage_scale){
				sx = (scrw - bmp_pausebkg.getWidth()) / 2;
			}
			else{
				sx = (scrw - bmp_pausebkg.getWidth()) / 2;
			}
			sy = (scrh - advHeight - bmp_pausebkg.getHeight()) / 2;
			c.drawBitmap(bmp_bird, bmp_pausebkg.getWidth() / 7 * 5 + sx, sy - bmp_bird.getHeight() + 10, paint );
		}
		else {
			if(!ssa.chage_scale){
				sx = (scrw - bmp_pausebkg.getWidth()) / 2;
			}
			else{
				sx = (scrw - bmp_pausebkg.getWidth()) / 2;
			}
			sy = (scrh - advHeight - bmp_pausebkg.getHeight()) / 2;
		}
		paint.setAlpha(255);
		clipAniCount -= openAniCount;
		if(clipAniCount > 0) {
			openAniCount += 2;
		}
		else {
			clipAniCount = 0;
			openAniCount = 0;
		}
		c.save();
		// The clip narrows from left and right by clipAniCount, the sideways counterpart of the
		// results panel.
		clipRect.set((int)sx + clipAniCount,(int)sy,(int) (bmp_pausebkg.getWidth() + sx - clipAniCount),(int) (bmp_pausebkg.getHeight() + sy));
		c.clipRect(clipRect);
		c.drawBitmap(bmp_pausebkg, sx, sy, paint);
		
		paint.setAlpha(0x88);
		clipRect.set((int)sx + clipAniCount,(int)sy + 10,(int) (bmp_pausebkg.getWidth() + sx - clipAniCount),(int) (bmp_pausebkg.getHeight() + sy - 10));
		c.clipRect(clipRect);
		for (Sakura i:sakura){
			if(i.isFinish) {
				sakuraRect.set((int)sx, (int)sy, (int)(sx + bmp_pausebkg.getWidth()),(int)(sy + bmp_pausebkg.getHeight()));
				i.initSakura(sakuraRect);
			}
			i.onDraw(c);
		}
		
		paint.setAlpha(255);
		paint.setColor(Color.BLACK);
		if(!ssa.chage_scale){
			paint.setTextSize(30 * HD_FACTOR);
			// Title sits 1/8 of the width and 1/3.5 of the height into the panel.
			c.drawText("Level " + gv.Level, sx + bmp_pausebkg.getWidth() / 8, sy + bmp_pausebkg.getHeight() / 3.5f, paint);
		}
		else{
			paint.setTextSize(30 * HD_FACTOR * ssa.Big_X_factor);
			c.drawText("Level " + gv.Level, sx + bmp_pausebkg.getWidth() / 8 * ssa.Big_X_factor, sy + bmp_pausebkg.getHeight() / 3.5f * ssa.Big_X_factor, paint);
		}
		
		c.setDrawFilter(null);
		Bitmap bt;
		float width = bmp_pausebkg.getWidth() / 6;
		bt1x = sx + width - bmp_btquite1.getWidth() / 2;
		bt2x = 3 * width + sx - bmp_btrestart1.getWidth() / 2;
		bt3x = 5 * width + sx - bmp_btresume1.getWidth() / 2;
		if(!ssa.chage_scale){
			bty = sy + 70 * HD_FACTOR;
		}
		else{
			bty = sy + 70 * HD_FACTOR * ssa.Big_X_factor;
		}

		if(isBt1Pressed) {
			bt = bmp_btquite2;
		}
		else {
			bt = bmp_btquite1;
		}
		c.drawBitmap(bt, bt1x, bty, paint);
		if(isBt2Pressed) {
			bt = bmp_btrestart2;
		}
		else {
			bt = bmp_btrestart1;
		}
		c.drawBitmap(bt, bt2x, bty, paint);
		if(isBt3Pressed) {
			bt = bmp_btresume2;
		}
		else {
			bt = bmp_btresume1;
		}
		c.drawBitmap(bt, bt3x, bty, paint);
		
		c.restore();
		// Side bars: the left one starts clipAniCount to the right and the right one clipAniCount
		// to the left, so they slide outward as the panel opens.
		sx -= bmp_wd1.getWidth() * 1.125f / 3 * 2;
		sy = (scrh - advHeight - bmp_wd1.getHeight()) / 2;
		c.drawBitmap(bmp_wd1, sx + clipAniCount, sy, paint);
		sx = bmp_pausebkg.getWidth() + sx + 5 * HD_FACTOR;
		c.drawBitmap(bmp_wd1, sx - clipAniCount, sy, paint);
	}
	/**
	 * Marks each button whose box holds the point; all three boxes use bmp_btnext1's size and the
	 * positions from the last drawn frame. Flags are only set here and are cleared by
	 * onTouchActionUp or setMode.
	 */
	public void onTouchActionDown(float x, float y) {
		if(isShowAll()) {
			int w = bmp_btnext1.getWidth();
			int h = bmp_btnext1.getHeight();
			if(x > bt1x && x < bt1x + w && y > bty && y < bty + h)
				isBt1Pressed = true;
			if(x > bt2x && x < bt2x + w && y > bty && y < bty + h)
				isBt2Pressed = true;
			if(x > bt3x && x < bt3x + w && y > bty && y < bty + h)
				isBt3Pressed = true;
		}
	}
	/**
	 * Acts on the first pressed button in the order 1, 2, 3, then clears all flags; the lift point
	 * is not checked, so a press that slides off still counts.
	 */
	public void onTouchActionUp() {
		if(isShowAll()) {
			switch(state) {
			case MODE_PAUSE_MENU:
				if(isBt1Pressed) {
					// Posted to the activity handler with a 200 ms delay.
					gv.activity.myHandler.sendEmptyMessageDelayed(3, 200);
				}
				else if(isBt2Pressed) {
					// Restart sets the Reset state and resumes the timer.
					gv.State = GameView.Reset;
					gv.timer.resume();
				}
				else if(isBt3Pressed){
					// Resume returns the game to Wait, restarts start_time from now, clears fPause
					// and sets this menu to final mode, which also rewinds its opening animation.
					gv.State = GameView.Wait;
					gv.start_time = System.currentTimeMillis();
					gv.fPause = false;
					gv.menu.setMode(MODE_FINAL_MENU);
					gv.timer.resume();
				}
				break;
			case MODE_FINAL_MENU:
				if(isBt1Pressed) {
					isBt1Pressed = false;
					gv.activity.myHandler.sendEmptyMessageDelayed(3, 200);
				}
				else if(isBt2Pressed){
					gv.State = GameView.Reset;
					gv.timer.resume();
				}
				else if(isBt3Pressed) {
					isBt3Pressed = false;
					// Moves to the next level of the current set; past totalLevel it clamps, posts
					// message 7 instead of 5 and returns early.
					Sushi_Slash_Activity.Record rc = gv.activity.rec[gv.activity.currentSet];
					rc.currentLevel++;
					if(rc.currentLevel > rc.totalLevel) {
						rc.currentLevel = rc.totalLevel;
						gv.activity.myHandler.sendEmptyMessageDelayed(7, 200);	
						return;
					}
					gv.activity.myHandler.sendEmptyMessageDelayed(5, 200);
				}
				break;
			case MODE_HELP:
				if(bmp_helpbkg != null) {
					// Each tap shows the next page, and a tap on the last page sets gv.State to Load.
					// With no pages loaded, taps do nothing.
					if(helpIndex + 1 < bmp_helpbkg.length) {
						helpIndex++;
					}
					else {	
						gv.State = GameView.Load;
					}
				}
				break;
			}
			isBt3Pressed = false;
			isBt2Pressed = false;
			isBt1Pressed = false;
		}
	}
	/**
	 * Recycles and drops the help pages; does nothing when none are loaded.
	 */
	void releaseHelpResource() {
		if(bmp_helpbkg != null) {
			for (int i = 0; i < bmp_helpbkg.length; i++) {
				bmp_helpbkg[i].recycle();	
			}
			bmp_helpbkg = null;
		}
	}
	/**
	 * Recycles every bitmap this menu holds, help pages included; the menu must not be drawn
	 * afterwards, since a recycled bitmap cannot be drawn.
	 */
	void destory() {
		
		bmp_pausebkg.recycle(); 
		bmp_finalbkg.recycle();
		bmp_pauseflower.recycle();
		bmp_finalflower.recycle();
		bmp_btresume1.recycle();
		bmp_btresume2.recycle();
		bmp_btquite1.recycle();
		bmp_btquite2.recycle();
		bmp_btrestart1.recycle();
		bmp_btrestart2.recycle();
		bmp_btnext1.recycle();
		bmp_btnext2.recycle();
		bmp_sakura1.recycle();
		bmp_sakura2.recycle();
		bmp_bird.recycle();
		bmp_wd1.recycle();
		bmp_wd2.recycle();
		bmp_star1.recycle();
		bmp_star2.recycle();
		if(bmp_helpbkg != null) {
			for (int i = 0; i < bmp_helpbkg.length; i++) {
				bmp_helpbkg[i].recycle();	
			}
			bmp_helpbkg = null;
		}
	}
}
