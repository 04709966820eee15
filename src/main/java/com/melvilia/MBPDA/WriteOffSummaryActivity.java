/*
 * Reads write-off records from a SQLite file on external storage and shows them read-only in a
 * ListView with a close button. onCreate first seeds the list with a header row, then opens the
 * change database if it exists. It queries STOCK rows whose CodeType is WriteOff, ordered by stock
 * code, and adds one list row for each positive count in six reason columns, labelled B, D, H, L,
 * M and O. Every row is a map keyed "Stock Item", "Count" and "Reason", which
 * WriteOffListViewAdapter renders. After reading, the database is closed and Database is asked to
 * clear journal files.
 */
package com.melvilia.MBPDA;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class WriteOffSummaryActivity extends Activity {
    private ListView m_listView;
    private Button m_buttonClose = null;
    private boolean m_bBringApplicationToFront = true;
    /**
     * Rows handed to the adapter: index 0 is the header row, and data rows follow in stock-code
     * order, then reason order within each stock item.
     */
    private ArrayList<HashMap<String, String>> m_arrList;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writeoffsummary);

        // Locking to portrait means the query runs once per creation, because a screen rotation
        // does not recreate the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        m_listView = findViewById(R.id.listView);
        m_arrList = new ArrayList<>();

        // The header row maps each key to itself, so the adapter can draw the column titles with
        // the same key lookups it uses for data rows.
        HashMap<String, String> map = new HashMap<>();
        map.put("Stock Item", "Stock Item");
        map.put("Count", "Count");
        map.put("Reason", "Reason");
        m_arrList.add(map);

        // process BEACON_CHANGE.DB for entries to display on listview
        File fChange = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
        if (fChange.exists()) {
            //  open the database
            SQLiteDatabase dbNew = null;
            try {
                // The database is opened read-only and the catch is empty, so if the open fails
                // dbNew stays null and the list shows only the header.
                dbNew = SQLiteDatabase.openDatabase(fChange.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException sqle) {
            }

            if (dbNew != null) {
                try {
                    Cursor cursor;
                    // Column positions drive every getString index below: 0 is the description and
                    // 1 to 6 are the counts for reasons B, D, H, L, M and O. Adding or reordering
                    // selected columns shifts all of them.
                    cursor = dbNew.rawQuery("select Description, WriteOff_B, WriteOff_D, WriteOff_H, WriteOff_L, WriteOff_M, WriteOff_O from STOCK where CodeType = 'WriteOff' order by StockCode", null);
                    if (cursor != null) {
                        // add rows
                        if (cursor.getCount() > 0) { // if there are write-off records
                            // The first row is handled here and the rest in the while loop. The
                            // two blocks carry the same six checks and must be changed together.
                            if (cursor.moveToFirst()) {
                                // Counts arrive as text and are parsed as int, and only values
                                // above zero add a row. For example, a stock row with WriteOff_B =
                                // 3, WriteOff_M = 1 and the others 0 yields two list rows:
                                // (description, "3", "B") and (description, "1", "M").
                                if (Integer.valueOf(cursor.getString(1)) > 0) {
                                    map = new HashMap<>();
                                    // The description is trimmed, while the count is stored as the
                                    // raw column text, not the parsed number.
                                    map.put("Stock Item", cursor.getString(0).trim());
                                    map.put("Count", cursor.getString(1));
                                    map.put("Reason", "B");
                                    m_arrList.add(map);
                                }

                                if (Integer.valueOf(cursor.getString(2)) > 0) {
                                    map = new HashMap<>();
                                    map.put("Stock Item", cursor.getString(0).trim());
                                    map.put("Count", cursor.getString(2));
                                    map.put("Reason", "D");
                                    m_arrList.add(map);
                                }

                                if (Integer.valueOf(cursor.getString(3)) > 0) {
                                    map = new HashMap<>();
                                    map.put("Stock Item", cursor.getString(0).trim());
                                    map.put("Count", cursor.getString(3));
                                    map.put("Reason", "H");
                                    m_arrList.add(map);
                                }

                                if (Integer.valueOf(cursor.getString(4)) > 0) {
                                    map = new HashMap<>();
                                    map.put("Stock Item", cursor.getString(0).trim());
                                    map.put("Count", cursor.getString(4));
                                    map.put("Reason", "L");
                                    m_arrList.add(map);
                                }

                                if (Integer.valueOf(cursor.getString(5)) > 0) {
                                    map = new HashMap<>();
                                    map.put("Stock Item", cursor.getString(0).trim());
                                    map.put("Count", cursor.getString(5));
                                    map.put("Reason", "M");
                                    m_arrList.add(map);
                                }

                                if (Integer.valueOf(cursor.getString(6)) > 0) {
                                    map = new HashMap<>();
                                    map.put("Stock Item", cursor.getString(0).trim());
                                    map.put("Count", cursor.getString(6));
                                    map.put("Reason", "O");
                                    m_arrList.add(map);
                                }

                                // add remaining rows
                                while (cursor.moveToNext()) {
                                    if (Integer.valueOf(cursor.getString(1)) > 0) {
                                        map = new HashMap<>();
                                        map.put("Stock Item", cursor.getString(0).trim());
                                        map.put("Count", cursor.getString(1));
                                        map.put("Reason", "B");
                                        m_arrList.add(map);
                                    }

                                    if (Integer.valueOf(cursor.getString(2)) > 0) {
                                        map = new HashMap<>();
                                        map.put("Stock Item", cursor.getString(0).trim());
                                        map.put("Count", cursor.getString(2));
                                        map.put("Reason", "D");
                                        m_arrList.add(map);
                                    }

                                    if (Integer.valueOf(cursor.getString(3)) > 0) {
                                        map = new HashMap<>();
                                        map.put("Stock Item", cursor.getString(0).trim());
                                        map.put("Count", cursor.getString(3));
                                        map.put("Reason", "H");
                                        m_arrList.add(map);
                                    }

                                    if (Integer.valueOf(cursor.getString(4)) > 0) {
                                        map = new HashMap<>();
                                        map.put("Stock Item", cursor.getString(0).trim());
                                        map.put("Count", cursor.getString(4));
                                        map.put("Reason", "L");
                                        m_arrList.add(map);
                                    }

                                    if (Integer.valueOf(cursor.getString(5)) > 0) {
                                        map = new HashMap<>();
                                        map.put("Stock Item", cursor.getString(0).trim());
                                        map.put("Count", cursor.getString(5));
                                        map.put("Reason", "M");
                                        m_arrList.add(map);
                                    }

                                    if (Integer.valueOf(cursor.getString(6)) > 0) {
                                        map = new HashMap<>();
                                        map.put("Stock Item", cursor.getString(0).trim());
                                        map.put("Count", cursor.getString(6));
                                        map.put("Reason", "O");
                                        m_arrList.add(map);
                                    }
                                }
                            }
                        }

                        // The cursor is closed only on the normal path. A SQLiteException from the
                        // query or the reads skips this line and lands in the empty catch.
                        cursor.close();
                    }
                } catch (SQLiteException sqle) {
                }

                // close database
                dbNew.close();
            }
            // Journal files are cleared whenever the change file exists, including when opening it
            // failed.
            new Database(this).ClearJournalFiles();
        }
        // The adapter receives the list with the header at index 0. With no file or no positive
        // counts, it shows just that one row.
        WriteOffListViewAdapter adapter = new WriteOffListViewAdapter(WriteOffSummaryActivity.this, m_arrList);
        m_listView.setAdapter(adapter);

        m_buttonClose = findViewById(R.id.buttonClose);
        m_buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before leaving through onBackPressed, the same exit the back
                // key takes.
                m_bBringApplicationToFront = false;
                onBackPressed();
            }
        });
    }
}
