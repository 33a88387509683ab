/*
 * Renders a string into an offscreen ARGB bitmap as a blurred black shadow, a stroke in color2 and
 * a fill in color1, then animates it over successive onDraw calls driven by state. State 0
 * measures and paints the bitmap and centres it on fx. State 1 slides two clipped copies in from
 * opposite sides until they join, and state 2 flashes by fading stroke and fill between the two
 * colours. State 3 holds the text and raises the done flag after a delay, and state 4 only draws.
 * setText puts everything back to state 0.
 */
package com.evralin.sushislashhd;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;

public class FontAnimation {
	Paint paint = new Paint();

	/**
	 * SOLID keeps the glyph body opaque and blurs only outside its edge; it is used only for the
	 * shadow pass.
	 */
	BlurMaskFilter blurFilter = new BlurMaskFilter(4, Blur.SOLID);

	/**
	 * Sets anti-alias and bitmap filtering on the caller's canvas; only state 0 clears it again
	 * before returning.
	 */
	PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	Rect clipRect = new Rect();
	Canvas cn;
	Bitmap canvasBmp;
	int hei;
	/**
	 * Padding in pixels added on every side of the text inside the bitmap, leaving room for the
	 * blur and stroke.
	 */
	int spin = 10;
	float sx, sy;
	float edx, edy;

	int percent;

	/** true = flash now */
	boolean isFlash = true;

	float fontSize = 18.0f;

	int color1 = 0xFF9A400C;
	int color2 = Color.WHITE;

	private String str;

	int aniCountA, aniCountB;
	Sushi_Slash_Activity activity;

	public FontAnimation(Sushi_Slash_Activity activity,Typeface gameFont, String text) {
		str = text;
		paint.setTypeface(gameFont);
		paint.setColor(0xFF631A0B);

		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
		
		this.activity = activity;
	}
	
	public void setColor(int textColor, int bColor) {
		color1 = textColor;
		color2 = bColor;
	}

	public void setText(String text) {
		state = 0;
		canvasBmp = null;
		str = text;
		aniDelay = 0;
		percent = 0;
		isFlash = true;
		isAnimiationDone = false;
	}

	boolean isAnimiationDone;

	/** frames counted after the flash before the animation is done */
	int aniDelay;

	int state;

	boolean isAnimationDone() {
		return isAnimiationDone;
	}

	public void onDraw(Canvas canvas, float fx, float fy) {
		canvas.setDrawFilter(pfdf);
		switch (state) {
		case 0: {
			// calculate bitmap width and height
			paint.setTextSize(fontSize + 0.1f);
			paint.setColor(Color.BLACK);
			// Example: a measured width of 100 with spin 10 gives a 120 px wide bitmap; the
			// baseline sits at hei - spin, so the descent and padding stay inside.
			float wid = paint.measureText(str) + (spin << 1);
			FontMetrics fm = paint.getFontMetrics();
			hei = (int) Math.ceil(fm.descent - fm.ascent) + (spin << 1);

			// draw text
			if (canvasBmp == null) {
				// The bitmap is reused when present; setText nulls it, so a new string gets a
				// bitmap of its own size.
				canvasBmp = Bitmap.createBitmap((int) wid, hei, Config.ARGB_8888);
				cn = new Canvas(canvasBmp);
			}
			// draw text shadow
			paint.setMaskFilter(blurFilter);
			paint.setTextSize(fontSize);
			paint.setColor(Color.BLACK);
			cn.drawText(str, spin, hei - spin, paint);

			// draw text
			paint.setTextSize(fontSize);
			paint.setMaskFilter(null);

			// draw text stroke
			paint.setStrokeWidth(3);
			paint.setStrokeMiter(1);
			paint.setStyle(Style.STROKE);
			paint.setColor(color2);
			cn.drawText(str, spin, hei - spin, paint);
			
			// draw text
			paint.setTextSize(fontSize);
			paint.setStyle(Style.FILL);
			paint.setColor(color1);
			cn.drawText(str, spin, hei - spin, paint);

			// stop on middle
			if(this.activity.chage_scale){
				sx = fx - wid / 2;
			}else{
				sx = fx - wid / 2;
			}
			sy = fy;
			
			// A and B are how far the left and right copies start from their final spot. Example:
			// fx 400 and wid 120 give sx 340 and A = B = 460, so both copies begin fully outside
			// their clip areas.
			aniCountA = (int)(sx + wid);
			aniCountB = (int)(800 - sx);
			
		    canvas.setDrawFilter(null);
			state++;
		}
			break;
			
		case 1: {
			// Compound assignment truncates to int: A goes 460, 345, 230, 115, 0 and B goes 460,
			// 288, 116, 0. Both must reach 0 before state advances, and that frame already draws
			// the joined text.
			aniCountA -= 800f/7;
			aniCountB -= 1200f/7;
			
			if(aniCountA < 0) aniCountA = 0;
			if(aniCountB < 0) aniCountB = 0;
			
			if(aniCountA==0 && aniCountB==0){
				state++;
			}
			
			canvas.save();
			// The left copy is drawn A pixels left of its spot and clipped to x below fx - A; at 0
			// it shows exactly the part of the text left of fx.
			clipRect.set(0, (int)sy, (int) (fx - aniCountA), (int) (sy + canvasBmp.getHeight()));
			canvas.clipRect(clipRect);
			canvas.drawBitmap(canvasBmp, sx - aniCountA, sy, null);
			canvas.restore();

			canvas.save();
			// The right copy is drawn B pixels right of its spot and clipped from fx + B to 800;
			// at 0 it fills in the text from fx rightward.
			clipRect.set((int) fx + aniCountB, (int)sy, 800, (int) (sy + canvasBmp.getHeight()));
			canvas.clipRect(clipRect);
			canvas.drawBitmap(canvasBmp, sx + aniCountB, sy, null);
			canvas.restore();
		}
			break;
		case 2: {
			// percent climbs by 10 per frame, and one more frame is drawn at 100 before isFlash
			// turns false, so the next call moves to state 3. The stroke starts near color1 and
			// the fill near color2, so the colours swap at first and fade back to the originals.
			if (isFlash) {
				percent += 10;
				if (percent > 100) {
					percent = 100;
					isFlash = false;
				}
				// reset the bitmap
				canvasBmp.eraseColor(0);
				// redraw the text
				paint.setMaskFilter(blurFilter);
				paint.setTextSize(fontSize + 0.1f);
				paint.setColor(Color.BLACK);
				cn.drawText(str, spin, hei - spin, paint);

				// draw text
				paint.setTextSize(fontSize);
				paint.setMaskFilter(null);

				// draw text stroke
				paint.setStrokeWidth(3);
				paint.setStrokeMiter(1);
				paint.setStyle(Style.STROKE);
				paint.setColor(fade(color1, color2, percent));
				cn.drawText(str, spin, hei - spin, paint);
				
				// draw text
				paint.setTextSize(fontSize);
				paint.setStyle(Style.FILL);
				paint.setColor(fade(color2, color1, percent));
				cn.drawText(str, spin, hei - spin, paint);
			} else {
				state++;
			}
			canvas.drawBitmap(canvasBmp, sx, sy, null);
		}
			break;
		case 3: {
			// The post-increment compares the old value, so the flag turns true on the eleventh
			// call in this state and stays true.
			if (aniDelay++ >= 10) {
				isAnimiationDone = true;
			}
			canvas.drawBitmap(canvasBmp, sx, sy, null);
		}
			break;
				
		case 4:{
			canvas.drawBitmap(canvasBmp, sx, sy, null);
		}break;
				
		default: {

		}
			break;
		}
	}

	/**
	 * init blur font bitmap
	 */
	private void drawText() {
		// draw text shadow
		paint.setMaskFilter(blurFilter);
		paint.setTextSize(24.1f);
		paint.setColor(Color.BLACK);
		cn.drawText(str, spin, hei - spin, paint);

		// draw text
		paint.setTextSize(24);
		paint.setMaskFilter(null);

		// draw text stroke
		paint.setStrokeWidth(3);
		paint.setStrokeMiter(1);
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.WHITE);
		cn.drawText(str, spin, hei - spin, paint);
		// draw text
		paint.setTextSize(24);
		paint.setStyle(Style.FILL);
		paint.setColor(0xFF9A400C);
		cn.drawText(str, spin, hei - spin, paint);
	}

	/**
	 * set font size
	 */
	public void setFontSize(float size) {
		fontSize = size;
	}

	/**
	 * set spin parameter for blurring
	 */
	public void setSpin(int spin) {
		this.spin = spin;
	}

	/**
	 * Get the text bitmap height in pixels
	 */
	public int getHeight() {
		// Uses the same formula as hei in state 0 and leaves the paint's size and colour changed;
		// onDraw sets both again before each text pass.
		paint.setTextSize(fontSize + 0.1f);
		paint.setColor(Color.BLACK);
		float wid = paint.measureText(str) + (spin << 1);
		FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent) + (spin << 1);
	}

	void destory() {
		// The field keeps its reference after recycling; setText nulls it, so state 0 then builds
		// a new bitmap.
		if (canvasBmp != null) {
			canvasBmp.recycle();
		}
	}

	/**
	 * Fade the color c1 to c2
	 * 
	 * @param percent
	 *            the real percent value is 0 ~ 100
	 */
	public static int fade(int c1, int c2, int percent) {
		// Each RGB channel moves linearly from c1 to c2 with integer division, and alpha is forced
		// to 0xFF. Example: 0xFF9A400C to white at 50 gives red 154 + 101*50/100 = 204, green 64 +
		// 95 = 159 and blue 12 + 121 = 133, which is 0xFFCC9F85.
		int r1 = (c1 >> 16) & 0xFF;
		int g1 = (c1 >> 8) & 0xFF;
		int b1 = (c1 >> 0) & 0xFF;
		int r2 = (c2 >> 16) & 0xFF;
		int g2 = (c2 >> 8) & 0xFF;
		int b2 = (c2 >> 0) & 0xFF;
		int r, g, b;
		r = r1 + (r2 - r1) * percent / 100;
		g = g1 + (g2 - g1) * percent / 100;
		b = b1 + (b2 - b1) * percent / 100;
		return (r << 16) | (g << 8) | b | 0xFF000000;
	}
}
