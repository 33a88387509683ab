/*
 * Runs on the plain JVM without Android views. The parser is fed strings or asset files read
 * straight from disk. Polygons are built point by point and closed with CreateLine before any
 * area, cut or containment check. The level check takes each set's level count from Config.txt and
 * then loads every s800 level file it names, so a new level must appear in both.
 */
package com.evralin.sushislashhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The rules the jobs rest on: level file parsing, cutting and area, and the level data. */
public class RulesTest {

	private static MyConfig config(String text) {
		// MyConfig parses bytes, so the text is handed over as UTF-8.
		return new MyConfig(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void configNestsKeysSkipsCommentsAndTypesValues() {
		// The text covers whole-line and trailing // comments, braces nested twice and joined into
		// dotted keys, a hex value, a quoted string, a comma list and a last line with no newline.
		MyConfig config = config("// level\nsuccess_factor = 0.3 // target\nBall = {\n\tBallnum = 2\n\tInner = {\n"
				+ "\t\tx = 0x1F\n\t}\n\tname = \"sushi\"\n}\nPoint1 = 40, 60\nsize = 120.0\ntrailing = 7");
		assertEquals(0.3, config.getDouble("success_factor"), 0);
		assertEquals(2, config.getInt("Ball.Ballnum"));
		assertEquals(31, config.getInt("Ball.Inner.x"));
		assertEquals("sushi", config.getString("Ball.name"));
		assertArrayEquals(new int[] { 40, 60 }, config.getInts("Point1"));
		// size holds 120.0: getInt with a default gives back -5, while getShort gives 120. The
		// unterminated trailing line reads as DEFAULT_VALUE.
		assertEquals(-5, config.getInt("size", -5));
		assertEquals(120, config.getShort("size"));
		assertEquals(MyConfig.DEFAULT_VALUE, config.getInt("trailing"));
		assertNull(config.getInts("missing"));
		// Replacement makes a single pass, so "aab" becomes "ab" and not "b".
		assertEquals("ab", StringTools.replace("aab", "ab", "b"));
	}

	private static Polygon square() {
		Polygon polygon = new Polygon();
		polygon.AddPoint(100, 100);
		polygon.AddPoint(300, 100);
		polygon.AddPoint(300, 300);
		polygon.AddPoint(100, 300);
		// CreateLine must follow the last AddPoint, before area or crossings are asked for.
		polygon.CreateLine();
		return polygon;
	}

	@Test
	public void cutSplitsThePolygonIntoTwoPiecesWhoseAreasAddUp() {
		Polygon polygon = square();
		assertEquals(40000, polygon.GetArea(), 0.001);
		// The stroke from (50,151) to (350,149) crosses both vertical sides near y 150. That gives
		// pieces of about 200 by 50 = 10000 and 30000, which add up to 40000.
		assertTrue(polygon.Get_Cross_Point(new Point(50, 151, 0), new Point(350, 149, 0)));
		Polygon first = polygon.Split_First_Polygon();
		Polygon second = polygon.Split_Second_Polygon();
		first.CreateLine();
		second.CreateLine();
		assertEquals(40000, first.GetArea() + second.GetArea(), 1);
		assertEquals(10000, Math.min(first.GetArea(), second.GetArea()), 200);
		assertTrue(square().CheckInPolygon(new Point(200, 200, 0)));
		assertTrue(!square().CheckInPolygon(new Point(350, 200, 0)));
		// A stroke that ends inside at (200,150) crosses only one side, so nothing is cut.
		assertTrue(!square().Get_Cross_Point(new Point(50, 150, 0), new Point(200, 150, 0)));

		// A concave piece: its ears are found only when each vertex's crossings with all three
		// sides of a candidate ear are counted together.
		Polygon concave = new Polygon();
		int[] xy = { 593, 431, 536, 452, 504, 534, 351, 263, 552, 298, 476, 353, 550, 322 };
		for (int i = 0; i < xy.length; i += 2) {
			concave.AddPoint(xy[i], xy[i + 1]);
		}
		concave.CreateLine();
		assertEquals(29105, concave.GetArea(), 0.001);
	}

	/**
	 * Indexed by ball type 1 to 9, with entry 0 unused. Half of an entry is the least distance
	 * allowed from a ball's centre to the polygon's edge.
	 */
	private static final int[] BALL_SIZE = { 0, 53, 62, 87, 66, 59, 47, 66, 70, 50 };

	@Test
	public void everyLevelFileLoadsWithItsBallsInsideItsPolygon() throws Exception {
		MyConfig counts = new MyConfig(Files.readAllBytes(new File("assets/Config.txt").toPath()));
		for (int set = 1; set <= 3; set++) {
			for (int level = 1; level <= counts.getInt("s" + set); level++) {
				String name = "s" + set + "_" + level;
				MyConfig config = new MyConfig(Files.readAllBytes(new File("assets/s800/" + name + ".txt").toPath()));
				Polygon polygon = new Polygon();
				for (int i = 1; i <= config.getInt("Polygon.Pointnum"); i++) {
					int[] point = config.getInts("Polygon.Point" + i);
					polygon.AddPoint(point[0], point[1]);
				}
				polygon.CreateLine();
				double factor = config.getDouble("success_factor");
				assertTrue(name, factor > 0 && factor < 1);
				int balls = config.getInt("Ball.Ballnum");
				int slots = balls;
				for (int i = 1; i <= balls; i++) {
					int type = config.getInt("Ball.Ball" + i + "_type");
					int x = config.getInt("Ball.Ball" + i + "_x");
					int y = config.getInt("Ball.Ball" + i + "_y");
					assertTrue(name, type >= 1 && type <= 9);
					assertTrue(name, polygon.CheckInPolygon(new Point(x, y, 0)));
					assertTrue(name, polygon.distance(x, y) >= BALL_SIZE[type] / 2);
					// Types 4 and 8 add three balls while playing, as the splitting and shooting
					// tests show, so each needs three spare slots under Max_Ball_Num.
					slots += type == 4 || type == 8 ? 3 : 0;
				}
				assertTrue(name, slots <= Sushi_Slash_Activity.Max_Ball_Num);
				assertTrue(name, config.getInt("metalLine.Linenum") <= 30);
			}
		}
	}
}
