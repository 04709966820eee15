/*
 * Binds each map in the list to a three-column row of activity_column_row2, putting the "Stock",
 * "Description" and "Qty" values into the stock, description and quantity text views.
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

public class TransferListViewAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, so entries the caller adds appear after the next
	 * redraw.
	 */
	public ArrayList<HashMap<String, String>> 	m_arrList;

	Activity 									m_activity;

	TextView 									m_txtStock;
	TextView 									m_txtDescription;
	TextView									m_txtQuantity;

	public TransferListViewAdapter(Activity activity, ArrayList<HashMap<String, String>> list)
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
	 * Reuses convertView when one is given and inflates a new row otherwise; the three view fields
	 * hold only the row bound last.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater 	inflater 	= m_activity.getLayoutInflater();

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_column_row2, null);
		}
		m_txtStock 			= convertView.findViewById(R.id.stockItemTextView);
		m_txtDescription 	= convertView.findViewById(R.id.descriptionItemTextView);
		m_txtQuantity 		= convertView.findViewById(R.id.quantityTextView);

		HashMap<String, String> map = m_arrList.get(position);

		m_txtStock.setText(map.get("Stock"));
		m_txtDescription.setText(map.get("Description"));
		m_txtQuantity.setText(map.get("Qty"));

		return convertView;
	}
}
