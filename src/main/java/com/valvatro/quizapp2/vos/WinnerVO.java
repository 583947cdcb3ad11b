/*
 * A plain mutable holder for one winner's name, date text and points. The setters check nothing,
 * so the strings may be null.
 */
package com.valvatro.quizapp2.vos;

public class WinnerVO
{

	private String name;

	private String date;

	private int points;


	public String getName()
	{
		return name;
	}


	public void setName(String name)
	{
		this.name = name;
	}


	public String getDate()
	{
		return date;
	}


	public void setDate(String date)
	{
		this.date = date;
	}


	public int getPoints()
	{
		return points;
	}


	public void setPoints(int points)
	{
		this.points = points;
	}

}
