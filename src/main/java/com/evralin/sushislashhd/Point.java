/*
 * Holds a position as two doubles plus an integer id, with getters, setters and a public Action
 * flag; the no-argument constructor starts x, y and id at zero.
 */
package com.evralin.sushislashhd;

public class Point
{
	private double x,
			y;
	private int mid;

	public boolean Action = false;

	public Point(double X, double Y, int id)
	{
		this.x = X;
		this.y = Y;
		this.mid = id;
	}

	public Point()
	{
		this.x = 0;
		this.y = 0;
		this.mid = 0;
	}

	public double GetX()
	{
		return x;
	}

	public int Getid()
	{
		return mid;
	}

	public double GetY()
	{
		return y;
	}

	public void SetX(double X)
	{
		this.x = X;
	}

	public void SetY(double Y)
	{
		this.y = Y;
	}

	public void SetID(int id)
	{
		this.mid = id;
	}
}
