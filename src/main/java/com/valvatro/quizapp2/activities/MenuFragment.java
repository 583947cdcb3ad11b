/*
 * Builds the list adapter once the hosting activity exists. It feeds the adapter the winner list
 * held by the WinnerManager singleton and shows one winner_view row for each winner.
 */
package com.valvatro.quizapp2.activities;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.valvatro.quizapp2.R;
import com.valvatro.quizapp2.adapter.DataAdapter;
import com.valvatro.quizapp2.managers.WinnerManager;

/**
 * The winners panel: lists the winners that QuizActivity loaded.
 */
public class MenuFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new DataAdapter(getActivity(), WinnerManager
				.getWinnerManager().getWinnerVOs(), R.layout.winner_view));
	}
}
