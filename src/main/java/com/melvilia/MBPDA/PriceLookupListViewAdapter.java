/*
 * Feeds a ListView with price-lookup rows, each row a map whose "Barcode", "Stockcode" and "Label"
 * entries fill the three columns. The list is held by reference, so changes to it appear after
 * notifyDataSetChanged. Rows are recycled through convertView, and the TextView fields hold only
 * the last bound row.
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

public class PriceLookupListViewAdapter extends BaseAdapter{

	public ArrayList<HashMap<String, String>> m_arrList;

	Activity m_activity;
	TextView m_txtBarcode;
    TextView m_txtStockcode;
    TextView m_txtLabel;
	
	public PriceLookupListViewAdapter(Activity activity, ArrayList<HashMap<String, String>> aList){
		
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
			// Inflates only when no recycled row view is passed in.
			convertView = inflater.inflate(R.layout.activity_column_pricelookup, null);
		}
		m_txtBarcode = convertView.findViewById(R.id.priceLookupBarcode);
		m_txtStockcode = convertView.findViewById(R.id.priceLookupStockcode);
		m_txtLabel = convertView.findViewById(R.id.priceLookupLabel);

		HashMap<String, String> map = m_arrList.get(position);
		
		m_txtBarcode.setText(map.get("Barcode"));
		m_txtStockcode.setText(map.get("Stockcode"));
        m_txtLabel.setText(map.get("Label"));

		return convertView;
	}

}
