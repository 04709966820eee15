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
	TextView m_txtDescription;
    TextView m_txtQuantiy;
	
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = m_activity.getLayoutInflater();

		if (convertView == null){
			convertView = inflater.inflate(R.layout.activity_column_row, null);
		}
		m_txtDescription = (TextView)convertView.findViewById(R.id.descriptionTextView);
		m_txtQuantiy = (TextView)convertView.findViewById(R.id.quantityTextView);

		HashMap<String, String> aList = m_arrList.get(position);

        m_txtDescription.setText(aList.get("Stock Item"));
        m_txtQuantiy.setText(aList.get("Qty"));

		return convertView;
	}

}
