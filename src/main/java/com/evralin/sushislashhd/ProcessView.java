/*
 * A loading screen drawn on a SurfaceView. The constructor decodes three bitmaps at their pixel
 * size and creates a render thread, which surfaceCreated starts. Every 80 ms that thread locks the
 * canvas and calls onDraw to paint the background and a horizontally centred loading image. Once
 * 200 ms have passed since construction, it sends message 6 to the activity's handler a single
 * time. surfaceDestroyed stops the loop, waits, and recycles the bitmaps unless the activity is
 * paused.
 */
package com.evralin.sushislashhd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import static com.evralin.sushislashhd.Sushi_Slash_Activity.HD_FACTOR;

public class ProcessView extends SurfaceView implements SurfaceHolder.Callback{		
	
	/**
	 * Replaced in surfaceCreated when needed, because a Thread can be started only once.
	 */
	private TutorialThread thread;					
	Bitmap processBackground, bmp_Loading, bmp_Wait;//背景
	public boolean isReady;
	Paint paint, paint3;
	public double ScreenWidth, ScreenHeight;
	/**
	 * Vertical position of the loading image. The constructor sets it to 200 times HD_FACTOR, also
	 * multiplied by Big_X_factor when chage_scale is set.
	 */
	double ReadyingY = 200;
	long startMs;
	boolean isScaled;
	int type, process = 0;
	float bmp_Loading_width, Bmp_Wait_width;//圖長
	double process_length;
	/**
	 * Turns on anti-aliasing and bitmap filtering, so bitmaps drawn through the canvas scale are
	 * smoothed.
	 */
	PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	Sushi_Slash_Activity activity;
	
	public ProcessView(Sushi_Slash_Activity activity) {
		super(activity);	
		this.activity = activity;
		getHolder().addCallback(ProcessView.this);
		thread = new TutorialThread(getHolder(), this);		
		initBitmap();
		isReady = false;		
		// Layout works in the standard coordinate space; onDraw scales the canvas by Big_X_factor
		// when chage_scale is false.
		ScreenWidth = Sushi_Slash_Activity.Big_Standard_Width;
		ScreenHeight = Sushi_Slash_Activity.Big_Standard_Height;
		if(!activity.chage_scale){
			bmp_Loading_width = (float) (bmp_Loading.getWidth());
			Bmp_Wait_width = (float) (bmp_Wait.getWidth());
		}
		else{
			bmp_Loading_width = (float) (bmp_Loading.getWidth());
			Bmp_Wait_width = (float) (bmp_Wait.getWidth());
		}
		startMs = System.currentTimeMillis();
		if(!activity.chage_scale)ReadyingY = 200*HD_FACTOR;
		else ReadyingY = 200*HD_FACTOR*activity.Big_X_factor;
	}

	class TutorialThread extends Thread {
		private int span = 80;	
		/**
		 * Written by the UI thread in surfaceDestroyed and read by the render loop, so it is
		 * volatile.
		 */
		private volatile boolean flag = true;
		private SurfaceHolder surfaceHolder;
		private ProcessView processView;

		public TutorialThread(SurfaceHolder surfaceHolder, ProcessView processView) {
			this.surfaceHolder = surfaceHolder;
			this.processView = processView;
		}
		
		public void setFlag(boolean flag){
			this.flag = flag;
		}
		 
		public void run() {		
			Canvas c;
			while (flag) {
				c = null;
				try {
					// lockCanvas can return null when the surface is not available; onDraw checks
					// for null and unlock is skipped.
					c = surfaceHolder.lockCanvas(null);
					synchronized (surfaceHolder) {
						processView.onDraw(c);
					}
				} finally {
					if (c != null) {						
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				
				// Notify the activity once the loading screen has been shown briefly
				if(System.currentTimeMillis()-startMs > 200){
					// Because isReady is never cleared, the message is sent once even if a new
					// thread is created later.
					if(isReady == false){
						isReady = true;
						processView.activity.myHandler.sendEmptyMessage(6);
					}
				}
				
				try {
					Thread.sleep(span);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}	

	public void initBitmap() {	
		paint = new Paint();
		paint3 = new Paint();
		paint3.setAlpha(100);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes without density scaling, so getWidth returns the image's stored pixel width.
		opts.inScaled = false;
		processBackground = BitmapFactory.decodeResource(getResources(), R.drawable.bg_x, opts);
		bmp_Loading = BitmapFactory.decodeResource(getResources(), R.drawable.l, opts);
		bmp_Wait = BitmapFactory.decodeResource(getResources(), R.drawable.t, opts);
	}

	@Override
	public void onDraw(Canvas canvas) {	
		if(canvas!=null){
			canvas.save();
			if(!activity.chage_scale)canvas.scale(activity.Big_X_factor, activity.Big_X_factor);
			canvas.setDrawFilter(pfd);	
			if(isScaled == false){								
				isScaled = true;
			}
			try{				
				if(thread.flag && !processBackground.isRecycled()) canvas.drawBitmap(processBackground, 0, 0, paint);						
				// Centres the image horizontally: with ScreenWidth 1000 and an image width of 400,
				// x = 500 - 200 = 300.
				canvas.drawBitmap(bmp_Loading, (float) (ScreenWidth/2-bmp_Loading_width/2), (float) ReadyingY, paint);
			}catch(Exception e){}
			canvas.restore();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {			
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {			
		// A thread that has already run cannot be restarted, so a fresh one is built on the same
		// holder.
		if(thread.getState() == Thread.State.NEW){		
			thread.start();			
		}else{
			thread = new TutorialThread(getHolder(), this);
			thread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {	
		thread.setFlag(false);	
		// Waits longer than the loop's 80 ms sleep so the last frame finishes before the bitmaps
		// are recycled.
		try { Thread.sleep(250); } catch (Exception e) {}		
		// While paused, the bitmaps are kept for when the surface is created again.
		if(!activity.isOnPaused){
			processBackground.recycle();
			bmp_Loading.recycle();
			bmp_Wait.recycle();
			System.gc();
		}
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event){		
		// Consumes every touch on the loading screen.
		return true;
	}

}
