/*
 * Holds a projectile's centre position and a sprite index, and draws one of GameView's three
 * bullet bitmaps centred on (x, y). num starts at -1, so nothing is drawn until a caller sets it
 * to 0, 1 or 2.
 */
package com.evralin.sushislashhd;

import android.graphics.Canvas;

public class Bullet {

	public double x, y;

	public int State = 0;

	boolean isStarted;

	int sleepSpan = 50;

	int num;
	GameView gameview;

	public Bullet(GameView mgameview) {
		gameview = mgameview;
		num = -1;
	}

	public void onDraw(Canvas canvas) {
		if (num == 0) {
			canvas.drawBitmap(gameview.bmp_bullet1, (float) (x - gameview.bmp_bullet1.getWidth() / 2), (float) (y - gameview.bmp_bullet1
					.getHeight() / 2), null);
		} else if (num == 1) {
			canvas.drawBitmap(gameview.bmp_bullet2, (float) (x - gameview.bmp_bullet2.getWidth() / 2), (float) (y - gameview.bmp_bullet2
					.getHeight() / 2), null);
		} else if (num == 2) {
			canvas.drawBitmap(gameview.bmp_bullet3, (float) (x - gameview.bmp_bullet3.getWidth() / 2), (float) (y - gameview.bmp_bullet3
					.getHeight() / 2), null);
		}
	}

	public void Destroyed() {

	}

}
