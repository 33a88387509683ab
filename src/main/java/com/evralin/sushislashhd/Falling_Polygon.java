/*
 * Draws a polygon filled with GameView.bitmap1, tiled through a BitmapShader, while state is Fall.
 * Getmargin takes a snapshot of the polygon's bounding box, the main polygon's horizontal extent
 * and GameView's light angle and fall type, and draw_polygon reads those values on every frame. A
 * small offset in a direction picked from Angel and fallType is applied to both the path and the
 * shader, so the texture stays fixed to the shape. The Smooth branch creates the ShapeDrawable and
 * shader on first use, and the other branch reuses them, so it depends on an earlier Smooth draw.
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

public class Falling_Polygon {
	/**
	 * Turns on anti-aliasing, bitmap filtering and dithering; it is set on the canvas just before
	 * each drawable draw and removed right after.
	 */
	static PaintFlagsDrawFilter mFilter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG, 0);

	public int state;
	public static final int Wait = 1;
	public static final int Fall = 2;

	int fallType;
	public double Angel;
	double reference_x;
	double reference_y;
	double reference_timeY;
	double timeSpanY;

	double current;
	public double spanX,  spanY;

	double maxX, minX, maxY, minY;

	double main_maxX, main_minX;

	double reference_startX = 0, reference_startY = 0, reference_startVX = 0, reference_startVY = 0;

	public Polygon polygon;

	double ScreenWidth, ScreenHeight;

	double margin = 20;

	double current_margin = 1;

	public int span = 0;
	public int up = 0;
	public int mAlpha = 255;
	public boolean Smooth = true;

	ShapeDrawable mDrawable;
	Shader aShader;
	Paint mpaint = null;
	public Matrix matrix;
	public Matrix matrix1;
	float degrees = 0;
	Path polyPath = new Path();

	GameView gameview;
	int point_num;

	public Falling_Polygon(Polygon mpolygon, int mstate, GameView mgameview) {
		state = mstate;
		gameview = mgameview;
		mpaint = new Paint();
		mpaint.setAlpha(mAlpha);
		matrix = new Matrix();
		matrix1 = new Matrix();
		polygon = new Polygon();
		polygon = mpolygon;
		ScreenWidth = gameview.activity.ScreenWidth;
		ScreenHeight = gameview.activity.ScreenHeight;
		margin = 30.0f * HD_FACTOR * gameview.activity.Big_X_factor;
		reference_startY = (double) 20;
		initBitmaps(gameview.getResources());
	}

	public void initBitmaps(Resources r) {
	}

	protected void onDraw(Canvas canvas) {
		if (state == Fall) {
			draw_polygon(canvas);
		}
	}

	public void Getmargin() {
		gameview.main_polygon.GetBorder();
		main_maxX = gameview.main_polygon.MaxX;
		main_minX = gameview.main_polygon.MinX;

		point_num = polygon.GetPointNum();

		maxX = polygon.GetPoint(0).GetX();
		minX = polygon.GetPoint(0).GetX();
		maxY = polygon.GetPoint(0).GetY();
		minY = polygon.GetPoint(0).GetY();

		for (int i = 1; i < point_num; i++) {
			if (polygon.GetPoint(i).GetX() > maxX) {
				maxX = polygon.GetPoint(i).GetX();
			}
			if (polygon.GetPoint(i).GetX() < minX) {
				minX = polygon.GetPoint(i).GetX();
			}
			if (polygon.GetPoint(i).GetY() > maxY) {
				maxY = polygon.GetPoint(i).GetY();
			}
			if (polygon.GetPoint(i).GetY() < minY) {
				minY = polygon.GetPoint(i).GetY();
			}
		}

		// A light angle of 0 leaves Angel at its previous value instead of overwriting it.
		if (gameview.Light_Angel != 0) {
			Angel = gameview.Light_Angel;
		}
		fallType = gameview.Fall_Type;
	}

	public void draw_polygon(Canvas canvas) {
		int line_num = polygon.GetLineNum();
		// rotate while the piece reaches the horizontal border of the main polygon
		if ((maxX - main_maxX >= 0) || (main_minX - minX >= 0)) {
			// Rotation builds up by 0.7 degrees per draw whenever the bounding box touches or
			// crosses the main polygon's right edge (maxX >= main_maxX) or left edge (minX <=
			// main_minX); fallType 0 turns the angle down and any other value turns it up.
			if (fallType == 0) {
				degrees -= 0.7f;
			} else {
				degrees += 0.7f;
			}
		}

		// 3.14/180 converts degrees to radians approximately. With Angel 0 and current_margin 1,
		// fallType 0 gives cos(~90°) ≈ 0 and spanY ≈ -1, a one-pixel shift up; other fall types
		// use 270° and give spanY ≈ +1, a shift down.
		if (fallType == 0) {
			spanX = current_margin * Math.cos((Angel + 90) * 3.14 / 180);
			spanY = -current_margin * Math.sin((Angel + 90) * 3.14 / 180);
		} else {
			spanX = current_margin * Math.cos((Angel + 270) * 3.14 / 180);
			spanY = -current_margin * Math.sin((Angel + 270) * 3.14 / 180);
		}

		if (Smooth) {

			polyPath.reset();
			polyPath.moveTo((float) (polygon.GetPoint(0).GetX() + spanX), (float) (polygon.GetPoint(0).GetY() + spanY));

			for (int i = 1; i < line_num; i++) {
				polyPath.lineTo((float) (polygon.GetPoint(i).GetX() + spanX), (float) (polygon.GetPoint(i).GetY() + spanY));
			}
			polyPath.close();

			matrix.reset();
			matrix.postTranslate((float) spanX, (float) (spanY));
			if (mDrawable == null) {
				// Standard size and bounds are both ScreenWidth by ScreenHeight, so the path's
				// coordinates are drawn at screen scale with no stretching.
				mDrawable = new ShapeDrawable(new PathShape(polyPath, (float) ScreenWidth, (float) ScreenHeight));
				aShader = new BitmapShader(gameview.bitmap1, android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
				mDrawable.getPaint().setShader(aShader);
				mDrawable.setBounds(0, 0, (int) ScreenWidth, (int) ((float) ScreenHeight));
			}
			// The shader gets the same translation as the vertices, so the tiled bitmap moves with
			// the shape instead of staying fixed to the canvas.
			aShader.setLocalMatrix(matrix);

			canvas.setDrawFilter(mFilter);
			mDrawable.setAlpha(mAlpha);
			mDrawable.draw(canvas);
			canvas.setDrawFilter(null);
		} else {

			// Here the vertices also shift by span - up, and degrees is applied as a real
			// rotation.
			polyPath.reset();
			polyPath.moveTo((float) (polygon.GetPoint(0).GetX() + spanX), (float) (polygon.GetPoint(0).GetY() + spanY - up + span));

			for (int i = 1; i < line_num; i++) {
				polyPath.lineTo((float) (polygon.GetPoint(i).GetX() + spanX), (float) (polygon.GetPoint(i).GetY() + spanY - up + span));
			}
			polyPath.close();

			matrix.reset();
			matrix1.reset();
			// fallType 0 pivots on the bounding box's max-X, max-Y corner and other types pivot on
			// the first vertex, both after the same offset.
			if (fallType == 0) {
				matrix.setRotate(degrees, (float) (maxX + spanX), (float) (maxY + spanY - up + span));
				matrix1.postRotate(degrees, (float) (maxX + spanX), (float) (maxY + spanY - up + span));
			} else {
				matrix.setRotate(degrees, (float) (polygon.GetPoint(0).GetX() + spanX), (float) (polygon.GetPoint(0).GetY() + spanY - up + span));
				matrix1.postRotate(degrees, (float) (polygon.GetPoint(0).GetX() + spanX), (float) (polygon.GetPoint(0).GetY() + spanY - up + span));
			}
			polyPath.transform(matrix);
			matrix.reset();
			// The shader matrix is the offset translation followed by the same rotation, which
			// keeps the texture aligned with the rotated path.
			matrix.preTranslate((float) spanX, (float) (spanY + span - up));
			matrix.postConcat(matrix1);

			aShader.setLocalMatrix(matrix);

			canvas.setDrawFilter(mFilter);
			mDrawable.setAlpha(mAlpha);
			mDrawable.draw(canvas);
			canvas.setDrawFilter(null);
		}

	}

	/**
	 * A later Smooth draw rebuilds the drawable and the shader.
	 */
	public void Destroyed() {
		mDrawable = null;
		aShader = null;
	}
}
