/*
 * Shows the stock items of a transfer. onCreate puts a header row first, then reads StockCode and
 * Units from STOCKTRANSFERITEMS in BEACON_CHANGE.DB, sorted by code. For each row,
 * GetStockDescription looks the code up in the Stock table of BEACON.DB. The rows feed
 * TransferListViewAdapter under the keys Stock, Description and Qty.
 */
package com.melvilia.MBPDA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TransferSummaryActivity extends Activity {
	
	private ListView 						m_listView;
	private ArrayList<HashMap<String, String>> 	m_arrList;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Opens BEACON.DB read-only on every call and returns the Description for the matching
	 * StockCode, or "" when the file, row or query is missing. Journal files are cleared whenever
	 * the file exists.
	 */
	String GetStockDescription(String strStockCode)
	{
		// Open the database file
		File 			file 				= new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
		SQLiteDatabase 	db 					= null;
		String			strDescription		= "";

		if (file.exists()) {
			// Open database
			try {
				db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			} 		
			catch (SQLiteException e) {
    		}
			
			if (db != null) {
				String 		strSQL = "select Description from Stock where StockCode = ?"; 
				Cursor 		cursor = null;

				try {
					cursor = db.rawQuery(strSQL, new String[] { String.valueOf(strStockCode) });
				} 
				catch (SQLiteException e) {
				}

				if (cursor != null) {
					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							strDescription 	= cursor.getString(0);
						}
					}
					cursor.close();
				}
				db.close();
			}

			Database 	database = new Database(this);
			
			database.ClearJournalFiles();
		}
		
		return strDescription; 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfersummary);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		m_listView = findViewById(R.id.listView);
		m_arrList = new ArrayList<HashMap<String, String>>();
		
		// Add column name to the list
		HashMap<String, String> column = new HashMap<String, String>();
		
	    column.put("Stock","Stock");
	    column.put("Description","Description");
	    column.put("Qty","Qty");

	    m_arrList.add(column);

	    // Get the information from the DB...
		// Open the database file
		File 			file 		= new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
		SQLiteDatabase 	db 			= null;
		
		if (file.exists()) {
			// Open database
			try {
				db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			} 		
			catch (SQLiteException e) {
    		}

			if (db != null) {
				String 	strSQL = "select StockCode, Units from STOCKTRANSFERITEMS order by StockCode";
				Cursor 	cursor = null;
				
				try {
					cursor = db.rawQuery(strSQL, null);
				} 		
				catch (SQLiteException e) {
					// A failed query is shown in a dialog, and the list then holds only the
					// header.
					new AlertDialog.Builder(this).setTitle("Transfer Summary").setMessage(e.getMessage()).setPositiveButton("OK", null).show();
				} 		
				
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							HashMap<String, String> map = new HashMap<String, String>();
				    		
				    		// The code is trimmed for display but passed untrimmed to the
				    		// description lookup.
				    		map.put("Stock", cursor.getString(0).trim());
				    		map.put("Description", GetStockDescription(cursor.getString(0)));
				    		map.put("Qty", cursor.getString(1));
				    		
				    		m_arrList.add(map);
				    		
			    			// Each further row opens BEACON.DB again through GetStockDescription,
			    			// so the cost grows with the number of items.
			    			while(cursor.moveToNext()) {
				    			map = new HashMap<String, String>();
					    		
					    		map.put("Stock", cursor.getString(0).trim());
					    		map.put("Description", GetStockDescription(cursor.getString(0)));
					    		map.put("Qty", cursor.getString(1));
					    		
					    		m_arrList.add(map);
				    		}
						}
					}
					cursor.close();
				}
				db.close();
			}

			Database 	database = new Database(this);
			
			database.ClearJournalFiles();
		}

		// Created after all rows are added, so the list appears complete at once.
		TransferListViewAdapter 	adapter = new TransferListViewAdapter(this, m_arrList);
		
		m_listView.setAdapter(adapter);
	}
}
