/*
 * Binds a list of string maps to ListView rows built from the activity_column_row6 layout. Each
 * map's "Audit", "Line#", "StockCode", "Description" and "Qty" values fill the matching five text
 * views. The caller's list is stored by reference, not copied.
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

public class ReceivingListViewAdapter extends BaseAdapter {

    /**
     * Row order here is display order; getCount and getItem read this list directly.
     */
    public ArrayList<HashMap<String, String>> m_arrList;
    Activity m_activity;

    /**
     * These fields are overwritten on each getView call, so they only ever point at the last cell
     * bound.
     */
    TextView m_txtAudit;
    TextView m_txtStockcode;
    TextView m_txtDescription;
    TextView m_txtQuantity;
    TextView m_txtLine;


    public ReceivingListViewAdapter(Activity activity,ArrayList<HashMap<String, String>> arrList) {
        m_activity = activity;
        m_arrList = arrList;
    }

    @Override
    public int getCount() {
        return m_arrList.size();
    }

    @Override
    public Object getItem(int listViewPosition) {
        return m_arrList.get(listViewPosition);
    }

    @Override
    public long getItemId(int listViewPosition) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int listViewPosition, View listViewCell, ViewGroup parent) {

        LayoutInflater inflater = m_activity.getLayoutInflater();

        if (listViewCell == null) {

            // A new cell is inflated only when the list view offers no recycled one.
            listViewCell = inflater.inflate(R.layout.activity_column_row6, null);
        }

        // Look the views up in the cell being bound, which may be a recycled one
        m_txtAudit = listViewCell.findViewById(R.id.auditTextView);
        m_txtLine = listViewCell.findViewById(R.id.lineTextView);
        m_txtStockcode = listViewCell.findViewById(R.id.stockcodeTextView);
        m_txtDescription = listViewCell.findViewById(R.id.descriptionTextView);
        m_txtQuantity = listViewCell.findViewById(R.id.quantityTextView);

        HashMap<String, String> map = m_arrList.get(listViewPosition);

        m_txtAudit.setText(map.get("Audit"));
        m_txtLine.setText(map.get("Line#"));
        m_txtStockcode.setText(map.get("StockCode"));
        m_txtDescription.setText(map.get("Description"));
        m_txtQuantity.setText(map.get("Qty"));
        return listViewCell;
    }
}
