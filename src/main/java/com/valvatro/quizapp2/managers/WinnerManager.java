/*
 * Keeps a single shared, in-memory winner list, reached through the static getWinnerManager
 * accessor.
 */
package com.valvatro.quizapp2.managers;

import com.valvatro.quizapp2.vos.WinnerVO;

import java.util.ArrayList;

public class WinnerManager
{

	private static WinnerManager instance;


	public static WinnerManager getWinnerManager()
	{
		// The instance is created on the first call, and later calls return that same object.
		if (instance == null)
		{
			instance = new WinnerManager();
		}
		return instance;
	}


	public void setWinnerVOs(ArrayList<WinnerVO> winnerVOs)
	{
		this.winnerVOs = winnerVOs;
	}


	private ArrayList<WinnerVO> winnerVOs;


	/**
	 * @return the winner list
	 */
	public ArrayList<WinnerVO> getWinnerVOs()
	{
		// Null until setWinnerVOs is called; the stored list is returned as is, not copied.
		return winnerVOs;
	}


}
