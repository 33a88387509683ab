/*
 * Holds a segment between two Point objects, plus an integer Metal_Line tag, and computes the
 * segment's Euclidean length.
 */
package com.evralin.sushislashhd;

public class Line {
	public int Metal_Line;
	public Point start_point;
	public Point stop_point;
	
	
	public Line()
	{
		Metal_Line = 0;
		start_point = new Point();
		stop_point = new Point();
	}
	/**
	 * Keeps the given Point references rather than copies, and leaves Metal_Line at its default of
	 * 0.
	 */
	public Line(Point Start_Point , Point Stop_Point)
	{
		start_point =Start_Point;
		stop_point = Stop_Point;
	}  
	
	public void SetLine(Point Start_piont , Point End_Piont)
	{
		start_point = Start_piont;
		stop_point = End_Piont;
	}
	
	/**
	 * Example: from (0,0) to (3,4) gives sqrt(9 + 16) = 5.
	 */
	public double Line_Lenght()
	{
		return Math.sqrt((start_point.GetX() - stop_point.GetX() ) * (start_point.GetX() - stop_point.GetX() )
				+(start_point.GetY() - stop_point.GetY() ) * (start_point.GetY() - stop_point.GetY() ));
	}
}
