/*
 * Feeds a list view with winner rows. getCount and getItem read the list passed to the
 * constructor, or the one set later through rebuildListObject. getView inflates the winner_view
 * layout for a position and fills its date, name and points from that WinnerVO.
 */
package com.valvatro.quizapp2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvatro.quizapp2.R;
import com.valvatro.quizapp2.vos.WinnerVO;

import java.util.ArrayList;

public class DataAdapter extends BaseAdapter
{

	private Activity mActivity;

	private int screenId;

	private ArrayList itemList;

	private LayoutInflater inflater;


	// constructor
	public DataAdapter(Activity menuActivity, ArrayList arr, int id)
	{
		try
		{

			mActivity = menuActivity;
			itemList = arr;
			screenId = id;
			inflater = mActivity.getLayoutInflater();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	@Override
	public int getCount()
	{
		// A null list reports zero rows, so the view stays empty instead of failing.
		if (itemList != null)
			return itemList.size();

		return 0;

	}


	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an id only matches its row while the list order stays
		// the same.
		return position;
	}


	@Override
	public Object getItem(int position)
	{
		return itemList.get(position);
	}


	public void rebuildListObject(ArrayList newItemList)
	{
		// Only the reference is swapped; notifyDataSetChanged is not called here, so the view
		// keeps showing old rows until something refreshes it.
		itemList = newItemList;

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Each item is cast to WinnerVO, so any other object in the list throws ClassCastException
		// here.
		WinnerVO vc = (WinnerVO) itemList.get(position);
		View row = inflater.inflate(R.layout.winner_view, null);

		TextView date_v = (TextView) row.findViewById(R.id.dateview);
		date_v.setText(vc.getDate());
		
		
		TextView winner_name = (TextView) row.findViewById(R.id.winnername);
		winner_name.setText(vc.getName());
		
		
		TextView winner_points = (TextView) row.findViewById(R.id.winnerpoints);
		// Points get a text label, so a value of 12 shows as "Points: 12".
		winner_points.setText("Points: "+String.valueOf(vc.getPoints()));

		return row;

	}

}
