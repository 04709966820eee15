/*
 * Builds a summary screen of received stock from BEACON_CHANGE.DB. Each joined supplier
 * transaction and detail row gives a quantity, stock code, invoice number and supplier code. The
 * stock code is looked up in BEACON.DB for its barcode and description. Results are collected as
 * string maps after a header row and handed to ReceivingListViewAdapter. Both database files are
 * opened per use and closed, and then Database.ClearJournalFiles is called.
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

public class ReceivingSummaryActivity extends Activity {
    private ListView m_listView;
    private ArrayList<HashMap<String, String>> m_arrList;

    /**
     * Opens BEACON.DB on every call and returns "barcode - description" for the first matching
     * row. It returns "" when the file is absent or cannot be opened, or no barcode matches the
     * stock code.
     */
    String GetBarcodeAndDescription(String stockcode)
    {
        SQLiteDatabase barcodeDataBase = null;
        String result = "";
        // The directory is external storage plus the BEACON_PATH string, the same place onCreate
        // reads BEACON_CHANGE.DB from.
        File barcodeFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");

        if (barcodeFile.exists())
        {
            try {
                barcodeDataBase = SQLiteDatabase.openDatabase(barcodeFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            }
            catch (SQLiteException e)
            {
                // Returning here skips the close and the journal clearing, since no database was
                // opened.
                return result;
            }
            String query = "SELECT Barcodes.Barcode, Stock.Description from Barcodes, Stock where Barcodes.StockCode = Stock.StockCode and Stock.StockCode = ?";

            try {
                Cursor cPDAStock = barcodeDataBase.rawQuery(query, new String[] { stockcode });
                if (cPDAStock != null)
                {
                    if (cPDAStock.moveToFirst())
                    {
                        // Only the first matching barcode is used. The barcode is trimmed but the
                        // description is not, so "9300 " and "Milk 2L" give "9300 - Milk 2L",
                        // which onCreate splits at the first " - ".
                        result = cPDAStock.getString(0).trim() + " - " + cPDAStock.getString(1);
                    }

                }
                cPDAStock.close();
            }
            catch (SQLiteException e1)
            {
            }
            // This runs after a failed query too, because the catch above swallows the error.
            barcodeDataBase.close();
            Database database = new Database(this);
            // This runs after each lookup, so once per receiving row built in onCreate.
            database.ClearJournalFiles();
        }

        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivingsummary);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        m_listView = findViewById(R.id.listView);
        m_arrList = new ArrayList<HashMap<String,String>>();

        // The first entry is a header row, so the list starts with the column titles. The barcode
        // goes under "StockCode", the supplier under "Audit" and the reference under "Line#",
        // the keys ReceivingListViewAdapter shows in those columns.
        HashMap<String, String> row = null;
        row = new HashMap<String, String>();
        row.put("Qty", "Qty");
        row.put("StockCode", "Barcode");
        row.put("Description", "Description");
        row.put("Audit", "Supplier");
        row.put("Line#", "Ref");

        m_arrList.add(row);

        File changeDatabaseFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");

        if (changeDatabaseFile.exists())
        {
            SQLiteDatabase receivingDataBase = null;
            Cursor cPDAReceiving = null;
            try {
                // A failure leaves receivingDataBase null, which skips the query block, but
                // journal clearing below still runs.
                receivingDataBase = SQLiteDatabase.openDatabase(changeDatabaseFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            }
            catch (SQLiteException e)
            {

            }

            if (receivingDataBase != null)
            {
                // The inner join on AuditNumber yields one result per detail line. The columns are
                // 0 Quantity, 1 Code, 2 InvoiceNo and 3 SupplierCode, the indexes read below.
                String query = "Select Quantity, Code, InvoiceNo, SupplierCode from SupplierTransactions, SupplierTransDetail where SupplierTransactions.AuditNumber = SupplierTransDetail.AuditNumber";

                try {
                    cPDAReceiving = receivingDataBase.rawQuery(query, null);

                    if (cPDAReceiving != null)
                    {
                        int receivingCount = cPDAReceiving.getCount();
                        // The first record is handled here, and the while loop below continues
                        // from it with moveToNext. With no records, moveToNext returns false and
                        // nothing is added.
                        if (receivingCount > 0)
                        {
                            // Move to first record
                            if (cPDAReceiving.moveToFirst())
                            {
                                row = new HashMap<String, String>();
                                String quantity = cPDAReceiving.getString(0);

                                // Quantity shows as stored, "12" as "12" and "12.5" as "12.5"; an
                                // empty or null one leaves the cell blank.
                                row.put("Qty", quantity);
                                // This opens BEACON.DB again for every row, so the work grows with
                                // the number of receiving lines.
                                String barcodeAndDescription = GetBarcodeAndDescription(cPDAReceiving.getString(1));
                                int nPos = barcodeAndDescription.indexOf(" - ");
                                // An unmatched stock code gives "", which has no separator, so
                                // that line is left out. The summary can therefore list fewer rows
                                // than the query returns.
                                if (nPos != -1)
                                {
                                    String barcode = barcodeAndDescription.substring(0, nPos);
                                    // Adding 3 skips the " - " separator. For "9300 - Milk 2L",
                                    // nPos is 4, which gives the barcode "9300" and the
                                    // description "Milk 2L".
                                    String description = barcodeAndDescription.substring(nPos + 3);

                                    row.put("StockCode", barcode);
                                    row.put("Description", description);
                                    row.put("Audit", cPDAReceiving.getString(3));
                                    row.put("Line#", cPDAReceiving.getString(2));

                                    m_arrList.add(row);
                                }

                            }
                        }

                        // This repeats the first-row steps for each later record.
                        while (cPDAReceiving.moveToNext())
                        {
                            row = new HashMap<String, String>();
                            String quantity = cPDAReceiving.getString(0);

                            row.put("Qty", quantity);
                            String barcodeAndDescription = GetBarcodeAndDescription(cPDAReceiving.getString(1));
                            int nPos = barcodeAndDescription.indexOf(" - ");
                            if (nPos != -1)
                            {
                                String barcode = barcodeAndDescription.substring(0, nPos);
                                String description = barcodeAndDescription.substring(nPos + 3);

                                row.put("StockCode", barcode);
                                row.put("Description", description);
                                row.put("Audit", cPDAReceiving.getString(3));
                                row.put("Line#", cPDAReceiving.getString(2));

                                m_arrList.add(row);
                            }
                        }
                        cPDAReceiving.close();
                    }
                }
                catch (SQLiteException e)
                {
                    // On a query failure, rows already added stay in the list and are still shown.
                    if (cPDAReceiving != null)
                        cPDAReceiving.close();
                }
                receivingDataBase.close();
            }

            // The journal files are cleared whether or not the database opened.
            Database database = new Database(this);
            database.ClearJournalFiles();
        }

        // The header row at index 0 is bound like any other row, so it appears as the first list
        // entry.
        ReceivingListViewAdapter adapter = new ReceivingListViewAdapter(this, m_arrList);
        m_listView.setAdapter(adapter);

    }
}
