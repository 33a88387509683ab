/*
 * A collectable prop item driven by State and drawn with two matrices: its own bitmap and a light
 * overlay taken from GameView. In state 1 it follows its x and y, shifted perpendicular to
 * GameView's light angle. checkTouch moves it to state 2 and aims it at its slot in a row at
 * Props_x/Props_y, where it plays a short sine pop. In state 3 it sits in that row and fades in; a
 * TIME_DELAY prop expires after 10 seconds. Type must be set before initBitmaps, which reads
 * GameView's bitmaps.
 */
package com.evralin.sushislashhd;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class Props {
	Matrix MovMatrix;
	Matrix MoveGyMatrix;
	Bitmap bmpProp,bmpProps;
	float sizeW;				
	float sizeH;	
	float sSizeH;
	int frame;
	
	/**
	 * Type codes that choose the bitmap pair in initBitmaps; its switch has no default case.
	 */
	public static final int TIME_DELAY = 1;	
	public static final int FLAME = 2;
	public static final int LIGHTNING = 3;
	public static final int GENERAL = 4;
	public int Type;
	public double x;
	public double y;	
	public int sequence;
	public double Angel;
	double current;
	/**
	 * 0 draws nothing, 1 moving, 2 tapped, 3 docked in the row.
	 */
	public int State = 0;
	public double spanX, spanY;	
	public boolean Smooth = true;
	public float drawx, drawy;
	
	public Timer delay_timer;
	
	float reference_x;	
	float reference_y;	
	float reference_startX = 0;	
	float reference_startY = 0;	
	float reference_startVX = 0;	
	float reference_startVY = 0;	
	double reference_timeY;
	float margin = 40;	
	float current_margin = 1;	
	
	int PropsSize;
	double my_x;
	
	public int span = 0;
	
	float clickAni;
	float clickScale;
	boolean isClicked;
	
	boolean isFadeIn;
	float fadeInScale,fadeInAni,timeSpanY;	
	
    float slope;
    public float Props_x_add;
    
	public double gydrawx, gydrawy;
	
	public boolean die;
	GameView gameview;	

	public Props(GameView mgameview) {
		resetProps(mgameview);
	}
	
	/**
	 * Allows reuse of an instance: rebuilds the matrices and creates a new timer, so the
	 * TIME_DELAY countdown starts from here.
	 */
	public void resetProps(GameView mgameview){
		gameview=mgameview;		
		MovMatrix = new Matrix();
		MoveGyMatrix = new Matrix();
		frame=0;
		die=false;
		delay_timer = new Timer();
	}
	
	public void initBitmaps(Resources r) {		

		switch(Type){
    	case TIME_DELAY: bmpProps=gameview.bmpYS1;bmpProp=gameview.bmpYS;break;
    	case FLAME: bmpProps=gameview.bmpHY1;bmpProp=gameview.bmpHY;break;
    	case LIGHTNING: bmpProps=gameview.bmpSD1;bmpProp=gameview.bmpSD;break;
    	case GENERAL: bmpProps=gameview.bmpPT1;bmpProp=gameview.bmpPT;break;
		}		
		
		sizeW = bmpProps.getWidth();
		sizeH = bmpProps.getHeight();
		// Width of the first light frame, used both as the tap radius and to centre the overlay.
		PropsSize = gameview.bmplight[0].getWidth();
		sSizeH = bmpProp.getHeight();	
		
		isClicked = false;
		clickAni = 0.5f;
		
		isFadeIn = true;	
		
	}
	
    public void checkTouch(float x1, float y1){
    	// Distance from the last drawx/drawy, which state 1 leaves as the overlay's top-left
    	// corner.
    	double distance = Math.sqrt(((x1 - drawx) * (x1 - drawx) + (y1 - drawy) * (y1 - drawy)));
		if(distance <= PropsSize){
			// Slot position in the row: Props_x + index*(3+sSizeH). For example, Props_x 50, index
			// 2 and sSizeH 40 give 50 + 2*43 = 136.
			my_x = gameview.Props_x+gameview.Get_sequence(sequence)*(3+sSizeH);
			slope = (gameview.Props_y-drawy)/((float)my_x-drawx);
			State = 2;			
			// Horizontal step is one twentieth of the distance to the slot, so 200 pixels gives
			// steps of 10.
			Props_x_add = Math.abs((float)my_x-drawx)/20f;
			
			// Resets the activity's swipe state: both points move to x -100, the fail points are
			// cleared and is_cut is turned off.
			gameview.activity.point[0].SetX(-100);
    		gameview.activity.point[1].SetX(-100);
    		gameview.Fail_Cut_Point[0] = null;
    		gameview.Fail_Cut_Point[1] = null;
    		gameview.activity.is_cut = false;
    		
			isClicked = true;
			if(gameview.activity.isSound)gameview.playSound(GameView.SOUND_TOUCH_PROP,0);
		}
    }
	
	public void onDraw(Canvas canvas) {	
	    MovMatrix.reset();
	    MoveGyMatrix.reset();
		switch(State){
		case 0:return;
		case 1:	
			if(gameview.Light_Angel != 0)Angel = gameview.Light_Angel;
			// Offset of length current_margin along the light angle plus 90 degrees, or plus 270
			// for the other fall type. The sine is negated because screen y grows downward.
			if(gameview.Fall_Type == 0){spanX = (Math.cos((Angel+90) * 3.14 / 180)*current_margin); spanY = (-Math.sin((Angel+90) * 3.14 / 180)*current_margin);}
			else{spanX = (Math.cos((Angel+270) * 3.14 / 180)*current_margin); spanY = (-Math.sin((Angel+270) * 3.14 / 180)*current_margin);}
			if(Smooth){
				// MovMatrix centres the prop bitmap; drawx/drawy are then overwritten with the
				// overlay's corner, and checkTouch and state 2 use those last values.
				this.drawx = (float)(x + spanX - sizeW / 2);
				this.drawy = (float)(y + spanY - sizeH / 2);
				MovMatrix.postTranslate(this.drawx, this.drawy);
				this.drawx = (float)(x + spanX - PropsSize / 2);
				this.drawy = (float)(y + spanY - PropsSize / 2);
				MoveGyMatrix.postTranslate(this.drawx, this.drawy);
			}else{
				this.drawx = (float)(x + spanX - sizeW / 2);
				// When Smooth is false, the position is shifted down by span pixels.
				this.drawy = (float)(y + spanY + span - sizeH / 2);
				MovMatrix.postTranslate(this.drawx, this.drawy);
				this.drawx = (float)(x + spanX - PropsSize / 2);
				this.drawy = (float)(y + spanY + span - PropsSize / 2);
				MoveGyMatrix.postTranslate(this.drawx, this.drawy);
			}			
			break;
		case 2:
			clickScale = 1;
			if(isClicked){
				// clickAni starts at 0.5 and steps by 1.2: the values 0.5, 1.7 and 2.9 give scales
				// of about 1.24, 1.50 and 1.12, then 1 once the value passes pi.
				if(clickAni < Math.PI){
					clickScale = (float)(1.0+Math.sin(clickAni)*0.5);
					clickAni+=1.2;						
				}				
			}
			MovMatrix.postScale(clickScale, clickScale,sizeW/2f,sizeH/2f);	
			MoveGyMatrix.postScale(clickScale, clickScale,PropsSize/2,PropsSize/2);	
			MovMatrix.postTranslate(drawx, drawy);
			// Shifts the overlay by half the size difference so it stays centred on the prop
			// bitmap.
			MoveGyMatrix.postTranslate(drawx-(PropsSize-sizeW)/2f, drawy-(PropsSize-sizeH)/2f);	
			break;
		case 3:
			fadeInScale = 1;
			if(isFadeIn){			
				// Starting from 0 and stepping by 0.19, the scale runs 0, 0.19, up to 0.95 and
				// 1.14, then settles at 1.
				if(fadeInAni >= 1){					
					isFadeIn = false;
				}
				fadeInScale = fadeInAni;
				fadeInAni+=0.19f;				
			}	
			if(Type == TIME_DELAY){
				// Expires more than 10 seconds after resetProps; die marks it, GameView's fDelay
				// is cleared, and state 0 stops drawing.
				if(delay_timer.getElapsedSecond()>10){
					die = true;
					gameview.fDelay = false;
					State = 0;
				}
			}
			my_x = gameview.Props_x+gameview.Get_sequence(sequence)*(3+sSizeH);
			// Scales around a point sSizeH/2 in both axes, then places the bitmap with its bottom
			// 2 pixels above Props_y.
			MovMatrix.setScale(fadeInScale, fadeInScale,sSizeH/2f,sSizeH/2f);
			MovMatrix.postTranslate((float)my_x, gameview.Props_y-sSizeH-2);
			break;
		}
		switch(State){
		case 1:
		case 2:	
			if(bmpProps!=null){
				canvas.drawBitmap(bmpProps, MovMatrix, null);
				// frame indexes GameView's light frames; it is 0 after resetProps.
				canvas.drawBitmap(gameview.bmplight[frame],MoveGyMatrix, null);
			}
			break;	
		case 3:
			canvas.drawBitmap(bmpProp, MovMatrix, null);
			break;	
		}
	}
	
	/**
	 * Only drops the references; the bitmaps belong to GameView and are not recycled here.
	 */
	public void Destroyed() {	
		bmpProps = null;
		bmpProp = null;
	}	
}
