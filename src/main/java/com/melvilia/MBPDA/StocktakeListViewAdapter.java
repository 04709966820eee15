/*
 * Binds a list of string maps to three-column rows, showing each map's StockCode, Description and
 * Qty values. It reuses a recycled row view when one is given.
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

public class StocktakeListViewAdapter extends BaseAdapter {

    Activity m_activity;
    /**
     * Each map must hold the StockCode, Description and Qty keys that getView reads.
     */
    public ArrayList<HashMap<String, String>> m_arrList;
    TextView m_txtBarcode, m_txtDescription, m_txtCount;

    public StocktakeListViewAdapter(Activity activity, ArrayList<HashMap<String, String>> arrayList) {
        m_activity = activity;
        m_arrList = arrayList;
    }

    public int getCount() {
        return m_arrList.size();
    }

    public Object getItem(int position) {
        return m_arrList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = m_activity.getLayoutInflater();
        // A recycled row is reused as is; a new one is inflated only when none is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_column_row3, null);
        }
        // These fields are overwritten on each call and hold only the views of the row bound most
        // recently.
        m_txtBarcode = convertView.findViewById(R.id.barcodeTextView);
        m_txtDescription = convertView.findViewById(R.id.descriptionTextView);
        m_txtCount = convertView.findViewById(R.id.quantiyTextView);
        HashMap<String, String> map = m_arrList.get(position);

        m_txtBarcode.setText(map.get("StockCode"));
        m_txtDescription.setText(map.get("Description"));
        m_txtCount.setText(map.get("Qty"));

        return convertView;
    }
}
