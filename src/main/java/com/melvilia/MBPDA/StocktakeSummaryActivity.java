/*
 * Shows a read-only list of stocktake counts for Supplier, Group and SubGroup codes from
 * BEACON_CHANGE.DB, headed by a column-title row. onCreate builds a list of maps keyed StockCode,
 * Description and Qty and fills it from the STOCK table ordered by code. It then hands the list to
 * StocktakeListViewAdapter.
 */
package com.melvilia.MBPDA;

import android.app.Activity;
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

public class StocktakeSummaryActivity extends Activity {

    private ListView m_listView;
    private ArrayList<HashMap<String, String>> m_arrList;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stocktakesummary);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        m_listView = findViewById(R.id.listView);
        m_arrList = new ArrayList<HashMap<String, String>>();

        // The header is an ordinary data row using the same keys, so the adapter shows the column
        // titles as the first list row, with the quantity column labelled "Count".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("StockCode", "StockCode");
        map.put("Description", "Description");
        map.put("Qty", "Count");
        m_arrList.add(map);

        File changeDbFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
        // If the change database is missing, the list holds only the header row.
        if (changeDbFile.exists()) {
            SQLiteDatabase db = null;

            try {
                // Opened read-only; if opening fails, db stays null and the query is skipped.
                db = SQLiteDatabase.openDatabase(changeDbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException e) {
            }
            if (db != null) {
                try {
                    Cursor cursor = null;

                    cursor = db.rawQuery("select StockCode, Description, STCount1 from STOCK where CodeType = 'Supplier' or "
                            + " CodeType = 'Group' or CodeType = 'SubGroup' order by StockCode", null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                map = new HashMap<String, String>();
                                map.put("StockCode", cursor.getString(0).trim());
                                map.put("Description", cursor.getString(1).trim());
                                // STCount1 is formatted with Double.toString, so a count of 3
                                // shows as "3.0".
                                map.put("Qty", Double.toString(cursor.getDouble(2)));
                                m_arrList.add(map);

                                while (cursor.moveToNext()) {
                                    map = new HashMap<String, String>();
                                    map.put("StockCode", cursor.getString(0).trim());
                                    map.put("Description", cursor.getString(1).trim());
                                    map.put("Qty", Double.toString(cursor.getDouble(2)));
                                    m_arrList.add(map);
                                }
                            }
                        }

                        cursor.close();
                    }
                } catch (SQLiteException e) {
                }
                db.close();
            }

            new Database(StocktakeSummaryActivity.this).ClearJournalFiles();
        }

        // The adapter is set even when only the header row is present.
        StocktakeListViewAdapter adapter = new StocktakeListViewAdapter(this, m_arrList);
        m_listView.setAdapter(adapter);
    }
}
