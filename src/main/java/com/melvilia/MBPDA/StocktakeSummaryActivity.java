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

/**
 * Lists the counted supplier, group and subgroup codes read from BEACON_CHANGE.DB.
 */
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

        m_listView = (ListView) findViewById(R.id.listView);
        m_arrList = new ArrayList<HashMap<String, String>>();

        // The first entry holds column titles and is shown as an ordinary first row above the
        // data.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("StockCode", "StockCode");
        map.put("Description", "Description");
        map.put("Qty", "Count");
        m_arrList.add(map);

        File beacondb = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
        if (beacondb.exists()) {
            SQLiteDatabase db = null;

            try {
                // Opened read-only. A failed open leaves only the title row.
                db = SQLiteDatabase.openDatabase(beacondb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException e) {
            }
            if (db != null) {
                try {
                    Cursor c2 = null;

                    // Only Supplier, Group and SubGroup rows, in StockCode order.
                    c2 = db.rawQuery("select StockCode, Description, STCount1 from STOCK where CodeType = 'Supplier' or "
                            + " CodeType = 'Group' or CodeType = 'SubGroup' order by StockCode", null);
                    if (c2 != null) {
                        if (c2.getCount() > 0) {
                            if (c2.moveToFirst()) {
                                map = new HashMap<String, String>();
                                map.put("StockCode", c2.getString(0).trim());
                                map.put("Description", c2.getString(1).trim());
                                // The count is read as a double, so a stored 5 shows as "5.0".
                                map.put("Qty", Double.toString(c2.getDouble(2)));
                                m_arrList.add(map);

                                while (c2.moveToNext()) {
                                    map = new HashMap<String, String>();
                                    map.put("StockCode", c2.getString(0).trim());
                                    map.put("Description", c2.getString(1).trim());
                                    map.put("Qty", Double.toString(c2.getDouble(2)));
                                    m_arrList.add(map);
                                }
                            }
                        }

                        c2.close();
                    }
                } catch (SQLiteException e) {
                }
                db.close();
            }

            // Journal files are cleared whenever the file exists, even if opening or reading it
            // failed.
            Database dbse = new Database(StocktakeSummaryActivity.this);
            dbse.ClearJournalFiles();
        }

        StocktakeListViewAdapter adapter = new StocktakeListViewAdapter(this, m_arrList);
        m_listView.setAdapter(adapter);
    }
}
