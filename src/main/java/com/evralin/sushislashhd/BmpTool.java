package com.evralin.sushislashhd;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Loads the game's bitmaps in the pixel format each caller asks for. The bitmaps are mutable, as
 * GameView draws onto its backgrounds and textures.
 */
public class BmpTool {
	public static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	public static final Bitmap.Config FAST_BITMAP_CONFIG = Bitmap.Config.RGB_565;
	public static final Bitmap.Config TRANSPARENCY_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	public static Bitmap loadBitmap(Bitmap.Config config, Resources r, int id) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = config;
		opts.inMutable = true;
		return BitmapFactory.decodeResource(r, id, opts);
	}

	public static Bitmap loadBitmap(Drawable drawable, Bitmap.Config config) {
		Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), config);
		Canvas canvas = new Canvas(bmp);
		drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
		drawable.draw(canvas);
		return bmp;
	}
}
