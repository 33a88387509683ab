/*
 * Runs the options screen on a SurfaceView: a background thread redraws it with a 50 ms pause
 * between frames, while touch events flip the music and sound settings and press the back button.
 * The constructor fixes layout positions from base values times HD_FACTOR. The same
 * activity.chage_scale choice decides whether onDraw scales the canvas and whether onTouchEvent
 * divides touch points, which keeps drawing and hit tests in one coordinate space. Touches change
 * the shared fields Back_Actoin, Music_On and Sound_On, which the drawing thread reads on its next
 * frame, and settings are saved to the activity's preferences. surfaceCreated starts the thread,
 * and surfaceDestroyed stops it and, unless the activity is paused, recycles the bitmaps.
 */
package com.evralin.sushislashhd;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import static com.evralin.sushislashhd.Sushi_Slash_Activity.HD_FACTOR;

public class OptionView extends SurfaceView implements SurfaceHolder.Callback

{

	Sushi_Slash_Activity activity;
	/**
	 * Back_Actoin is set by a back tap and cleared by the next frame that draws the pressed image;
	 * Music_On and Sound_On start from activity.isMusic and activity.isSound.
	 */
	public Boolean Back_Actoin = false,
			Music_On,
			Sound_On;
	/**
	 * Base layout values, all overwritten with scaled copies in the constructor. Each setting has
	 * two indicator slots: x1/y1 for on and x2/y2 for off.
	 */
	public double Bmp_Back_x = 195,
			Bmp_Back_y = 390,
			Bmp_Music_x = 30,
			Bmp_Music_y = 90,
			Bmp_Sound_x = 30,
			Bmp_Sound_y = 150,
			Bmp_Music_k_x1 = 170,
			Bmp_Music_k_y1 = 101,
			Bmp_Music_k_x2 = 218,
			Bmp_Music_k_y2 = 101,
			Bmp_Sound_k_x1 = 170,
			Bmp_Sound_k_y1 = 161,
			Bmp_Sound_k_x2 = 218,
			Bmp_Sound_k_y2 = 161;
	private TutorialThread thread;
	Bitmap Bmp_bg,
			Bmp_Back1,
			Bmp_Back2,
			Bmp_Music,
			Bmp_Sound,
			Bmp_Music_k;
	
	/**
	 * Horizontal offset added to the back button so it slides in from the right, starting at half
	 * the screen width and shrinking to zero.
	 */
	int backAniCount;
	/**
	 * Counts taps in the 80 by 80 top-left corner of layout space; five or more make the next back
	 * tap call unlockAllLevels.
	 */
	int chCount;
	public OptionView(Sushi_Slash_Activity activity)
	{
		super(activity);
		// 保持上下文引用
		this.activity = activity;
		// 音乐的开启与关闭
		Music_On = activity.isMusic;
		Sound_On = activity.isSound;
		// 向SurfaceHolder注册监听
		getHolder().addCallback(this);
		 // 创建线程
        thread = new TutorialThread(getHolder(), this);
        // Without chage_scale, positions stay in HD layout units and onDraw scales the canvas by
        // Big_X_factor; with it, Big_X_factor is folded into the positions here and the canvas is
        // drawn unscaled.
        if(!activity.chage_scale){
        Bmp_Back_x = 195*HD_FACTOR;
		Bmp_Back_y = 390*HD_FACTOR;
		Bmp_Music_x = 30*HD_FACTOR;
		Bmp_Music_y = 90*HD_FACTOR;
		Bmp_Sound_x = 30*HD_FACTOR;
		Bmp_Sound_y = 150*HD_FACTOR;
		Bmp_Music_k_x1 = 170*HD_FACTOR;
		Bmp_Music_k_y1 = 101*HD_FACTOR;
		Bmp_Music_k_x2 = 218*HD_FACTOR;
		Bmp_Music_k_y2 = 101*HD_FACTOR;
		Bmp_Sound_k_x1 = 170*HD_FACTOR;
		Bmp_Sound_k_y1 = 161*HD_FACTOR;
		Bmp_Sound_k_x2 = 218*HD_FACTOR;
		Bmp_Sound_k_y2 = 161*HD_FACTOR;
        }
        else{
        	Bmp_Back_x = 195*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Back_y = 390*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Music_x = 30*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Music_y = 90*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Sound_x = 30*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Sound_y = 150*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Music_k_x1 = 170*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Music_k_y1 = 101*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Music_k_x2 = 218*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Music_k_y2 = 101*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Sound_k_x1 = 170*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Sound_k_y1 = 161*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Sound_k_x2 = 218*HD_FACTOR*activity.Big_X_factor;
    		Bmp_Sound_k_y2 = 161*HD_FACTOR*activity.Big_X_factor;
        }
		initBitmap(activity);
		
		// The cast binds before the shift, so a 480-wide screen starts the offset at 240.
		backAniCount = (int) activity.ScreenWidth>>1;
		
	}
	
	public void initBitmap(Context context)
	{
		 //加载图片资源
		Resources r=context.getResources();
		// Keeps bitmaps at their pixel size, so the only scaling is the layout factors and the
		// canvas scale.
		BitmapFactory.Options opts=new BitmapFactory.Options();
		opts.inScaled=false;//告诉系统在加载图片时不进行缩放处理
		Bmp_bg = BitmapFactory.decodeResource(r,R.drawable.bg_y,opts);
		Bmp_Back1=BitmapFactory.decodeResource(r,R.drawable.bc,opts);
		Bmp_Back2=BitmapFactory.decodeResource(r,R.drawable.bc02,opts);
		Bmp_Music=BitmapFactory.decodeResource(r,R.drawable.music,opts);
		Bmp_Sound=BitmapFactory.decodeResource(r,R.drawable.sound,opts);
		Bmp_Music_k=BitmapFactory.decodeResource(r,R.drawable.music_k,opts);
	}
	
	
	 /**
	  * Applied in onDraw to turn on antialiasing and bitmap filtering, smoothing bitmaps drawn on
	  * the scaled canvas.
	  */
	 PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG); 
	 Paint paint = new Paint( );
	 boolean isScaled;
	@Override
	public void  onDraw(Canvas canvas){
		
		// The matching restore at the end undoes this frame's scale.
		canvas.save();
		if(!activity.chage_scale){
		canvas.scale(activity.Big_X_factor, activity.Big_X_factor);
		}
		canvas.setDrawFilter(pfd); 
	
		
		if (isScaled == false)
		{
		isScaled  = true;
		}

		
		// With a screen width of 480 the offset goes 240, 144, 48, then clamps to 0, so the slide
		// takes three frames.
		backAniCount = (int) (backAniCount - activity.ScreenWidth/5);
		if ( backAniCount < 0) backAniCount = 0;
		
		// The isRecycled checks stop a frame from drawing bitmaps that surfaceDestroyed has
		// already recycled.
		if(!Bmp_bg.isRecycled())
		{
		canvas.drawBitmap(Bmp_bg, 0, 0, paint);
		}
		if ( !Back_Actoin )
		{
			if(!Bmp_Back1.isRecycled())
			{
		canvas.drawBitmap(Bmp_Back1,(float) Bmp_Back_x + backAniCount,(float)Bmp_Back_y, paint);

			} 
		} else
		{
			if(!Bmp_Back2.isRecycled())
			{
		canvas.drawBitmap(Bmp_Back2,(float) Bmp_Back_x + backAniCount,(float)Bmp_Back_y, paint);
			} 
		// The pressed image shows for one frame; then the flag clears and message 2 goes to the
		// activity's handler.
		Back_Actoin = !Back_Actoin;
		activity.myHandler.sendEmptyMessage(2); 
		}
		
		if(!Bmp_Music.isRecycled()&&!Bmp_Sound.isRecycled())
		{
			//画文字
		canvas.drawBitmap(Bmp_Music,(float)Bmp_Music_x,(float)Bmp_Music_y, paint);
		canvas.drawBitmap(Bmp_Sound,(float)Bmp_Sound_x,(float)Bmp_Sound_y, paint);
		}
		// One indicator bitmap marks each setting, drawn at the x1 slot when on and at the x2 slot
		// when off.
		if ( Music_On ){
			if(!Bmp_Music_k.isRecycled())
			{
		canvas.drawBitmap(Bmp_Music_k,(float)Bmp_Music_k_x1,(float)Bmp_Music_k_y1, paint);
			}
		} else
		{
			if(!Bmp_Music_k.isRecycled())
			{
		canvas.drawBitmap(Bmp_Music_k,(float)Bmp_Music_k_x2,(float)Bmp_Music_k_y2, paint);
			}
		
		}
		
		if ( Sound_On ){
			if(!Bmp_Music_k.isRecycled())
			{
		canvas.drawBitmap(Bmp_Music_k,(float)Bmp_Sound_k_x1,(float)Bmp_Sound_k_y1, paint);
			}
		} else
		{
			if(!Bmp_Music_k.isRecycled())
			{
			canvas.drawBitmap(Bmp_Music_k,(float)Bmp_Sound_k_x2,(float)Bmp_Sound_k_y2, paint);
		}
		}  
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{

			case MotionEvent.ACTION_DOWN:
			{
				float start_x,
				start_y;
				// Maps the touch into the same space the positions use, matching the scaling
				// choice in onDraw.
				if(!activity.chage_scale){
				start_x = event.getX() / activity.Big_X_factor;
				start_y = event.getY() / activity.Big_X_factor;
				}else{
				start_x = event.getX();
				start_y = event.getY();
				}

				// The back hit box uses the unpressed image's size.
				if ((start_x >= Bmp_Back_x) && (start_x < Bmp_Back_x + Bmp_Back1.getWidth()) && (start_y > Bmp_Back_y) && (start_y < Bmp_Back_y + Bmp_Back1.getHeight()))
				{
					
					Back_Actoin = true;
					if(chCount>=5)
					{
						unlockAllLevels();
					}
					if(activity.isSound)
					{
					
					activity.playSound(1, 0);
					}
				}

				// Toggle hit boxes use Bmp_Music's size at each slot, and the Music_On test makes
				// a tap on the already selected slot do nothing. Turning music on saves "Music"
				// true, then starts looping playback if it is not already playing.
				if ((start_x > Bmp_Music_k_x1) && (start_x < Bmp_Music_k_x1 + Bmp_Music.getWidth()) && (start_y > Bmp_Music_k_y1) && (start_y < Bmp_Music_k_y1 + Bmp_Music.getHeight()) && (!Music_On))
				{
					Music_On = true;
					SharedPreferences.Editor editor = activity.sp_music.edit();
					editor.putBoolean("Music", true);
					activity.isMusic = true;
					editor.commit();
			        if (!activity.mMediaPlayer.isPlaying())
			        {   activity.mMediaPlayer.start();
			        activity.mMediaPlayer.setLooping(true);
			        }
					if(activity.isSound)
					{
			        activity.playSound(1, 0);
					}
				}

				if ((start_x > Bmp_Music_k_x2) && (start_x < Bmp_Music_k_x2 + Bmp_Music.getWidth()) && (start_y > Bmp_Music_k_y2) && (start_y < Bmp_Music_k_y2 + Bmp_Music.getHeight()) && (Music_On))
				{
					SharedPreferences.Editor editor = activity.sp_music.edit();
					editor.putBoolean("Music", false);
					editor.commit();
					activity.isMusic = false;
					if(activity.mMediaPlayer.isPlaying())
					{
					activity.mMediaPlayer.pause();
					}
					
					Music_On = false;
					if(activity.isSound)
					{
			        activity.playSound(1, 0);
					}
				}

				// Sound is switched through activity.isSound before the click check, so turning
				// sound on plays the click and turning it off is silent.
				if ((start_x > Bmp_Sound_k_x1) && (start_x < Bmp_Sound_k_x1 + Bmp_Music.getWidth()) && (start_y > Bmp_Sound_k_y1) && (start_y < Bmp_Sound_k_y1 + Bmp_Music.getHeight()) && (!Sound_On))
				{
					Sound_On = true;
					SharedPreferences.Editor editor = activity.sp_sound.edit();
					editor.putBoolean("Sound", true);
					editor.commit();
					activity.isSound = true;
					if(activity.isSound)
					{
					activity.playSound(1, 0);
					}

				}

				if ((start_x > Bmp_Sound_k_x2) && (start_x < Bmp_Sound_k_x2 + Bmp_Music.getWidth()) && (start_y > Bmp_Sound_k_y2) && (start_y < Bmp_Sound_k_y2 + Bmp_Music.getHeight()) && (Sound_On))
				{
					Sound_On = false;
					SharedPreferences.Editor editor = activity.sp_sound.edit();
					editor.putBoolean("Sound", false);
					editor.commit();
					activity.isSound = false;
					if(activity.isSound)
					{
					activity.playSound(1, 0);
					}
				}
				// Checked after the back test, so the corner taps must come before the back tap
				// that unlocks.
				if((start_x < 80)&&(start_y < 80)){
					chCount++;
				}
			}
			break;
			default:
			break;
		}

		return true;
	}

	class TutorialThread extends Thread 
	{
		/**
		 * Pause in milliseconds after each frame, so frames are at least 50 ms apart.
		 */
		private int span = 50;
		private SurfaceHolder surfaceHolder;
		private OptionView m_optionView;
		private boolean flag = true; // 线程运行开关

		public TutorialThread(SurfaceHolder surfaceHolder,
				OptionView optionView) {
			this.surfaceHolder = surfaceHolder;
			m_optionView = optionView;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public void run() {
			Canvas c;
			while (this.flag) {
				c = null;
				try {
					// The finally block posts the canvas only when one was locked, even if onDraw
					// throws.
					c = this.surfaceHolder.lockCanvas(null);
					synchronized (this.surfaceHolder) {
						m_optionView.onDraw(c);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// 确保图像能正常显示
					if (c != null) {
						this.surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				try {
					Thread.sleep(span);               //线程休眠
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		 // A Thread can be started only once, so a recreated surface gets a fresh TutorialThread.
		 if( thread.getState() == Thread.State.NEW ) {
	        	thread.start();
	        } else {
	            // 创建线程
	        	thread = new TutorialThread(getHolder(), this);
	            thread.start();
	        }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		 // 结束线程
        thread.setFlag(false);
        // Gives the loop, which sleeps 50 ms per pass, time to see the cleared flag before the
        // bitmaps are recycled.
        try { Thread.sleep(250); } catch (Exception e) {}
        // While the activity is paused the bitmaps are kept, so a recreated surface can draw them
        // again.
        if(!activity.isOnPaused)
        {
        	   Bmp_bg.recycle();
        	   Bmp_Back1.recycle();
        	   Bmp_Back2.recycle();
        	   Bmp_Music.recycle();
        	   Bmp_Sound.recycle();
        	   Bmp_Music_k.recycle();
        	
        }
	}
	
	/**
	 * Sets fixed passLevel values in activity records 0 to 2 and marks WelcomeView boxes 0 to 2 as
	 * state 1.
	 */
	void unlockAllLevels()
	{
		activity.rec[0].passLevel = 40;
		activity.rec[1].passLevel = 40;
		activity.rec[2].passLevel = 20;
		
		WelcomeView.boxState[0] = 1;
		WelcomeView.boxState[1] = 1;
		WelcomeView.boxState[2] = 1;
	}
}
