/*
 * Binds each map to a row of activity_column_row5, putting the "Stock Item", "Count" and "Reason"
 * values into the description, quantity and reason text views.
 */
package com.melvilia.MBPDA;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class WriteOffListViewAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, not a copy.
	 */
	public ArrayList<HashMap<String, String>> 	m_arrList;

	Activity 									m_activity;

	TextView 									m_txtDescription;
	TextView									m_txtCount;
	TextView									m_txtReason;

	public WriteOffListViewAdapter(Activity activity, ArrayList<HashMap<String, String>> list)
	{
		super();

		this.m_activity = activity;
		this.m_arrList = list;
	}

	public int getCount() {
		return m_arrList.size();
	}

	public Object getItem(int position) {
		return m_arrList.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses convertView when one is given and inflates a new row otherwise; the view fields hold
	 * only the row bound last.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater 	inflater 	= m_activity.getLayoutInflater();

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_column_row5, null);
		}
		m_txtDescription = convertView.findViewById(R.id.descriptionTextView);
		m_txtCount = convertView.findViewById(R.id.quantityTextView);
		m_txtReason = convertView.findViewById(R.id.reasonTextView);

		HashMap<String, String> map = m_arrList.get(position);

		m_txtDescription.setText(map.get("Stock Item"));
		m_txtCount.setText(map.get("Count"));
		m_txtReason.setText(map.get("Reason"));

		return convertView;
	}
}
