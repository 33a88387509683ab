/*
 * Draws a four-corner shape, whose corners callers set in the chopsticks fields, filled with
 * GameView.bmp_chopsticks through a tiled BitmapShader while state is Fall. In Smooth mode the
 * path is built once after each setSmoth call, and the ShapeDrawable and shader are created on
 * first use. In the other mode the path is rebuilt on every call, shifted down by span, and the
 * existing drawable is reused.
 */
package com.evralin.sushislashhd;

import android.content.res.Resources;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import static com.evralin.sushislashhd.Sushi_Slash_Activity.HD_FACTOR;

public class Falling_chopsticks {
	
static PaintFlagsDrawFilter mFilter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG, 0);

	
 	public  int state;
	public static final int Wait = 1;
	public static final int Fall = 2;
	
	public double Angel;

	
	double reference_x;
	double reference_y;
	double reference_timeY;
	double timeSpanY;
	
	
	double current;
	public double spanX,  spanY;
	
 	public double  chopsticks1X,chopsticks1Y,
	                       chopsticks2X,chopsticks2Y,
	                       chopsticks3X,chopsticks3Y,
	                       chopsticks4X,chopsticks4Y;
 	

	
	double reference_startX = 0, reference_startY = 0, reference_startVX =0, reference_startVY = 0;

	
	double ScreenWidth, ScreenHeight;
	
	double margin = 10;
 	boolean Smooth = true;
	double current_margin = 1;
	public int span = 0;
	public int up = 0;
	public int mAlpha = 255;
	/**
	 * Zero means the Smooth path must be rebuilt; it is only compared with zero, so the increments
	 * just mark that a build has happened.
	 */
	byte drawState;
	ShapeDrawable mDrawable;
	  Shader aShader;
	Paint mpaint = null;
	public Matrix matrix;
	Path polyPath = new Path();
	
	
	GameView gameview;
	
	
	public Falling_chopsticks( int mstate,GameView mgameview) {
		state = mstate;
		gameview = mgameview;
		spanX = -10;
		spanY = -10;
		mpaint = new Paint();
		mpaint.setAlpha(mAlpha);
		matrix = new Matrix();
		ScreenWidth = gameview.activity.ScreenWidth;
		ScreenHeight = gameview.activity.ScreenHeight;
		margin =    10.0f * HD_FACTOR *  gameview.activity.Big_X_factor;
		initBitmaps(gameview.getResources());
	}

	public void initBitmaps(Resources r) {
	}
	
	
	protected void onDraw(Canvas canvas) {	
		if (state == Fall) {
			draw_polygon(canvas);
		}
	}
	
	void setSmoth(boolean b){
		Smooth = b;
		drawState = 0;
	}
	
	public void draw_polygon(Canvas canvas) {
		// Any exception while drawing is caught and ignored, so that frame simply shows nothing
		// for this shape.
		try{
			if(Smooth){
				// The offset is -current_margin on both axes, which is one pixel up and left with
				// the default margin of 1.
				spanX = -current_margin;
			    spanY = -current_margin;
				if(drawState == 0){
					drawState++;
					polyPath.reset();
					polyPath.moveTo((float)(chopsticks1X +spanX), (float)(chopsticks1Y+spanY));
					polyPath.lineTo((float)(chopsticks2X+spanX), (float)(chopsticks2Y+spanY));
					polyPath.lineTo((float)(chopsticks3X+spanX), (float)(chopsticks3Y+spanY));
					polyPath.lineTo((float)(chopsticks4X+spanX), (float)(chopsticks4Y+spanY));
					polyPath.close();
				}

				
				
				matrix.reset();
				matrix.postTranslate((float)spanX, (float)(spanY));
				if(mDrawable == null){
					drawState++;
					// Standard size equals the bounds, ScreenWidth by 250, so the path is drawn
					// without scaling.
					mDrawable = new ShapeDrawable(new PathShape(polyPath, (float) ScreenWidth, (float)(250)));
					aShader =  new BitmapShader(gameview.bmp_chopsticks, android.graphics.Shader.TileMode.REPEAT,
							android.graphics.Shader.TileMode.REPEAT);
					mDrawable.getPaint().setShader(aShader);
					mDrawable.setBounds(0,0,(int)ScreenWidth, (int)((float)250));
				}
				mDrawable.setAlpha(mAlpha);
				aShader.setLocalMatrix(matrix);
				mDrawable.draw(canvas);	
			}else{
				// spanX and spanY keep their last values here: -current_margin after a Smooth
				// draw, or -10 from the constructor otherwise. Example: chopsticks1Y 100, spanY -1
				// and span 5 put the first corner at y 104.
				polyPath.reset();
				polyPath.moveTo((float)(chopsticks1X +spanX), (float)(chopsticks1Y+spanY+span));
				polyPath.lineTo((float)(chopsticks2X+spanX), (float)(chopsticks2Y+spanY+span));
				polyPath.lineTo((float)(chopsticks3X+spanX), (float)(chopsticks3Y+spanY+span));
				polyPath.lineTo((float)(chopsticks4X+spanX), (float)(chopsticks4Y+spanY+span));
				polyPath.close();
				matrix.reset();
				// The shader is shifted by the same amounts, so the texture moves with the
				// outline.
				matrix.postTranslate((float)spanX, (float)spanY+span);
				mDrawable.setAlpha(mAlpha);
				aShader.setLocalMatrix(matrix);
				mDrawable.draw(canvas);
			}
		}catch (Exception e) {
		}
		
	}
	
	public void Destroyed(){
		polyPath = null;
		mDrawable = null;
		aShader = null;
	}
}
