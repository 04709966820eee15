/*
 * Feeds a ListView with order rows, each row a map whose "Stock Item" and "Qty" entries fill the
 * description and quantity columns. The adapter keeps the caller's list by reference, so the
 * caller's changes show only after notifyDataSetChanged. Recycled row views are reused rather than
 * inflated again.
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

public class OrderingListViewAdapter extends BaseAdapter{

	public ArrayList<HashMap<String, String>> m_arrList;

	Activity m_activity;
	/**
	 * These hold only the last row bound by getView and are overwritten on every call.
	 */
	TextView m_txtDescription;
    TextView m_txtQuantity;
	
	public OrderingListViewAdapter(Activity activity, ArrayList<HashMap<String, String>> aList){
		
		super();
		m_activity = activity;
		m_arrList = aList;
	}
	
	@Override
	public int getCount() {
		return m_arrList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_arrList.get(position);
	}

	@Override
	public long getItemId(int position){
		// Always 0, so item ids cannot distinguish rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = m_activity.getLayoutInflater();

		if (convertView == null){
			// Inflates only when the ListView has no recycled row to offer.
			convertView = inflater.inflate(R.layout.activity_column_row, null);
		}
		m_txtDescription = convertView.findViewById(R.id.descriptionTextView);
		m_txtQuantity = convertView.findViewById(R.id.quantityTextView);

		HashMap<String, String> map = m_arrList.get(position);

        m_txtDescription.setText(map.get("Stock Item"));
        m_txtQuantity.setText(map.get("Qty"));

		return convertView;
	}

}
