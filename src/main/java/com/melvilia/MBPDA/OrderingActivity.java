/*
 * Runs the stock-ordering screen: the user picks a supplier, enters or scans a code, and searches
 * BEACON.DB for matching items, which fill the description spinner. Choosing an item shows its
 * stock on hand, units per carton and any quantity already ordered, and unlocks the units and
 * cartons inputs. Placing an order either copies the full Stock row into BEACON_CHANGE.DB with
 * CodeType 'Ordering', or asks whether to add to or replace an existing ordered quantity. The flow
 * runs Search, then LoadStocks, then LoadStockInfo, then PlaceOrder, then InsertToChangeTable or
 * DisplayDialog, then UpdateChangeTable, then PerformUpdateChangeTable. The code list, the guard
 * flags shared by the text watchers, and the list of placed order lines are held in fields. Each
 * database access opens the file by path under external storage, closes it, and then calls
 * Database.ClearJournalFiles.
 */
package com.melvilia.MBPDA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * All session state lives in the fields below and is rebuilt in onCreate; savedInstanceState is
 * passed only to super, so matches and placed lines are not restored when the activity is
 * recreated.
 */
public class OrderingActivity extends Activity {
    private  int PKS_SUPPLIER = 8;
    /**
     * GetBarcode left-pads stock codes that start with a digit with spaces up to this width before
     * looking them up in Barcodes.
     */
    private  int PKS_STOCK = 16;
    private boolean m_bBringApplicationToFront = true;

    /**
     * Its adapter is built over m_arrCode, so the selected position is used directly as an index
     * into m_arrCode by GetSelectedStockCode and the navigation buttons.
     */
    private Spinner m_spinnerDescription = null;

    private EditText m_edittextCode = null;
    private EditText m_edittextSupplier = null;

    private TextView m_textViewStockonhand = null;

    /**
     * LoadStockInfo writes this with "%d", and the cartons watcher parses it back with
     * Integer.valueOf to turn cartons into units.
     */
    private TextView m_textViewUnitsincarton = null;// number
    private TextView m_textViewQuantityOrdered = null;// Quantity

    private TextView m_textViewCartonsLable = null;
    private TextView m_textViewUnitsLable = null;

    /**
     * Cartons is only a helper input; every change here is turned into units, and the units field
     * is the quantity that is actually ordered.
     */
    private  EditText m_edittextCartons = null;
    private  EditText m_edittextUnits = null;

    private Button m_buttonOrderingAdd = null;
    private Button m_buttonOrderingSave = null;
    private Button m_buttonOrderingSummary = null;

    private Button m_buttonSearchPrevious = null;
    private Button m_buttonSearchNext = null;
    private Button m_buttonCamera = null;

    private Button m_buttonClose = null;
    private Button m_buttonSearch = null;

    private Button m_buttonsync = null;

    /**
     * Each entry is "barcode - description", or "barcode* - description" when the barcode's
     * PLUSKUFlag is "S". GetSelectedStockCode relies on the first " - " to split off the barcode.
     */
    private List<String> m_arrCode = null;
    private int m_nCodeIndex = -1;
    /**
     * Re-entry guard shared by the code, cartons and units watchers. It is set before a watcher
     * changes another field with setText, so the nested callback returns at once instead of
     * treating the new text as typed or scanned input.
     */
    private boolean m_bUpdatingCode = false;
    /**
     * Same kind of guard for the supplier field's watcher.
     */
    private boolean m_bUpdatingSupplier = false;

    private Spinner m_spinSupplier = null;
    private Button m_buttonSupplierPrevious = null;
    private Button m_buttonSupplierNext = null;

    /**
     * Entries are "supplierCode - name". InsertToChangeTable writes the part before " - " as
     * CreditorCode, and the supplier watcher searches these strings for typed text.
     */
    private List<String> m_arrSuppliers = null;

    /**
     * Read from Stock.UnitsInCarton. The cartons label and input are enabled only while this is
     * above zero.
     */
    private int m_nUnitInCarton = 0;

    /**
     * Set while EnableOrderingButton rewrites the units text itself, so that a callback triggered
     * by that rewrite skips the whole method.
     */
    private boolean m_bUpdatingEditControl = false;
    /**
     * Passed to both startActivityForResult calls. onActivityResult does not check the request
     * code; it tells results apart by the "FROM" extra.
     */
    private int m_nRequestCode = 0;
    private boolean m_bDisplayWarning = false;

    /**
     * Cleared by CloseWindow, so a back press while the activity is finishing cannot open another
     * close dialog.
     */
    private boolean m_bBackPressAllow = true;

    /**
     * QuantityOrdered already stored for the item, read by PlaceOrder and used later by the
     * dialog's "Add" button as the increment.
     */
    private double m_rAddQuantityOrdered = 0.0D;

    /**
     * One OrderData per successful place or update. It is cleared when Save is pressed.
     */
    private ArrayList<OrderData> m_arrOrderList = null;

    /**
     * Collects single characters typed into the code field one at a time until a newline arrives.
     * A multi-character insertion replaces the buffer instead.
     */
    private String m_strBufferScannedText = "";

    /**
     * Receives barcodes sent as broadcasts with the serial barcode port action. It puts the
     * trimmed DATA extra into the code field and clicks Search, which runs the same path as
     * pressing the button. It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver m_BarcodeReceiverT52 = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action != null && action.equals("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION")) {
                String data = intent.getStringExtra("DATA");
                if (data!=null) {
                    m_edittextCode.setText(data.trim());
                    m_buttonSearch.callOnClick();

                }
                return;
            }
        }
    };

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay paired with registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(m_BarcodeReceiverT52);
    }

    private void CloseWindow()
    {
        m_bBackPressAllow = false; // prevent back pressed key perform dialog creating

        m_bBringApplicationToFront = false;

        // Finishes the activity and removes its task from the recent-tasks list, instead of only
        // finishing this screen.
        finishAndRemoveTask();
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is never called, so the back key never closes the screen by itself.
        // It only offers the confirm-close dialog while unsaved lines exist, which is marked by
        // Save being enabled.
        if (m_bBackPressAllow == true) {
            if (m_buttonOrderingSave.isEnabled()) {
                DisplayDialog("Record is not yet saved!\nDo you want to close?", true, false, true);
            }
        }
    }

    /**
     * Used for barcodes returned by the camera activity. It calls Search directly instead of
     * relying on the code field's watcher.
     */
    private void LoadBarcodeData(String strCode) {
        m_bDisplayWarning = true;

        m_edittextCode.setText(strCode);

        Search();
    }

    /**
     * Builds a one-shot dialog listing every 'Ordering' row in BEACON_CHANGE.DB, sorted by
     * StockCode, shown in the shared list layout. If the change database does not exist, only the
     * header row appears.
     */
    private void SummaryDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);
        builder.setTitle("Ordering Summary");

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_listview, null);

        // The first row repeats the column keys as values, so the adapter shows it as a header
        // line above the data rows.
        HashMap<String, String> StartItem = new HashMap<String, String>();
        StartItem.put("Stock Item", "Stock Item");
        StartItem.put("Qty", "Qty");

        ArrayList<HashMap<String, String>> SummaryList = new ArrayList<HashMap<String, String>>();
        SummaryList.add(StartItem);

        // The path is the external storage root joined with the BEACON_PATH string resource. Every
        // database method in this class builds its path the same way.
        File fileChangeDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");

        if( fileChangeDatabase.exists() == true )
        {
            SQLiteDatabase databaseChange = null;

            try {
                // Opened read-only because the summary only reads. A failed open leaves the handle
                // null, and the query block is skipped.
                databaseChange = SQLiteDatabase.openDatabase(fileChangeDatabase.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            }
            catch (SQLiteException e)
            {
                e.getMessage();
            }

            if( databaseChange != null )
            {
                try
                {
                    String SQUERY = "select Description, QuantityOrdered from STOCK where CodeType = 'Ordering' order by StockCode";
                    Cursor cursorQuantityOrdered = databaseChange.rawQuery(SQUERY, null);

                    if( cursorQuantityOrdered != null )
                    {
                        // The first row is read before the loop and the remaining rows inside it,
                        // so every row is added once.
                        if ((cursorQuantityOrdered.getCount() > 0) && (cursorQuantityOrdered.moveToFirst() == true)) {
                            HashMap<String, String> Item = new HashMap<String, String>();

                            String strDescription = cursorQuantityOrdered.getString(0);
                            strDescription = strDescription.trim();

                            Item.put("Stock Item", strDescription);
                            // Double.toString shows a stored 5 as "5.0".
                            Item.put("Qty", Double.toString(cursorQuantityOrdered.getDouble(1)));

                            SummaryList.add(Item);

                            while(cursorQuantityOrdered.moveToNext() ==true)
                            {
                                Item = new HashMap<String, String>();

                                strDescription = cursorQuantityOrdered.getString(0);
                                strDescription = strDescription.trim();

                                Item.put("Stock Item", strDescription);
                                Item.put("Qty", Double.toString(cursorQuantityOrdered.getDouble(1)));

                                SummaryList.add(Item);
                            }
                        }

                        cursorQuantityOrdered.close();
                    }
                }
                catch (SQLiteException e)
                {
                    e.getMessage();
                }

                databaseChange.close();
            }

            Database db = new Database(this);

            db.ClearJournalFiles();
        }

        //here we specify the views where we need to put this values using the Map object that we created earlier
        OrderingListViewAdapter myListAdapter = new OrderingListViewAdapter(this, SummaryList);

        //fetching the list view object from layout
        ListView mylist = layout.findViewById(R.id.listViewForDialog);

        //now we set the adapter to the list view that we got
        mylist.setAdapter(myListAdapter);

        builder.setView(layout);

        // OK only dismisses; the dialog is not cancelable, so this button is the only way out.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Which buttons appear depends on the flags. With bNeedToDecide false there is a single OK.
     * With bIsAddQuantity, Replace and Add feed UpdateChangeTable. With bIsCloseDialog, No/Yes
     * closes the window. Otherwise OK runs PerformUpdateChangeTable(0) and Cancel does nothing.
     * bIsAddQuantity is checked before bIsCloseDialog, so it wins if both are set.
     */
    private void DisplayDialog(String displayMessage, boolean bNeedToDecide, boolean bIsAddQuantity, boolean bIsCloseDialog){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Not cancelable, so a tap outside or the back key cannot dismiss the dialog without a
        // choice being made.
        builder.setCancelable(false);
        builder.setTitle("Ordering");
        builder.setMessage(displayMessage);

        if ( bNeedToDecide == true ) {
            if ( bIsAddQuantity == true ) {
                builder.setPositiveButton("Replace", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An increment of zero makes the entered units the new total, replacing
                        // what was stored.
                        UpdateChangeTable(0.0D);
                    }
                });

                builder.setNegativeButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Adds the stored quantity: 4 already ordered and 3 entered gives a total
                        // of 7.
                        UpdateChangeTable(m_rAddQuantityOrdered);
                    }
                });
            }
            else if ( bIsCloseDialog == true ) {
                builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CloseWindow();
                    }
                });
            }
            else {
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reached from the negative-total warning. PerformUpdateChangeTable clamps
                        // negative units to 0 and passes no positive increment, so QuantityOrdered
                        // is written as 0.0, which clears the order.
                        PerformUpdateChangeTable(0.0D);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        } else {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Splits the code field on spaces into tokens, turns each token into LIKE patterns, and
     * searches descriptions, barcodes and stock codes in BEACON.DB. The results replace the
     * spinner contents. If nothing matches, a message is shown and the code field is emptied.
     */
    private void LoadStocks() {

        String strCode = m_edittextCode.getText().toString();

        File fileBeaconDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");

        if (fileBeaconDatabase.exists() == true) {
            SQLiteDatabase databaseBeacon = null;

            try {
                databaseBeacon = SQLiteDatabase.openDatabase(fileBeaconDatabase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            } catch (SQLiteException e) {
                e.getMessage();
            }

            if (databaseBeacon != null) {

                List<String> RemainedFilters = new ArrayList<String>();

                strCode = strCode.trim();

                int lnFirstSPACEPos;

                // Each space-separated token gets suffix, prefix and contains patterns. For "milk
                // 2l" the filters are "%milk", "milk%", "%milk%", "%2l", "2l%" and "%2l%".
                // Trimming after each cut lets repeated spaces collapse.
                while( (lnFirstSPACEPos=strCode.indexOf(" ")) != -1 )
                {
                    String strSectionCode = strCode.substring(0, lnFirstSPACEPos);

                    String strFilter1 = "%" + strSectionCode;
                    RemainedFilters.add(strFilter1);

                    String strFilter2 = strSectionCode + "%";
                    RemainedFilters.add(strFilter2);

                    strFilter2 = "%" + strSectionCode + "%";
                    RemainedFilters.add(strFilter2);

                    strCode = strCode.substring(lnFirstSPACEPos + 1);
                    strCode = strCode.trim();
                }

                // The last token, or the whole code when there are no spaces, gets the same three
                // patterns. A code of only spaces trims to empty, and its "%" patterns match every
                // row.
                String strFilter1 = "%" + strCode;
                RemainedFilters.add(strFilter1);

                strFilter1 = strCode + "%";
                RemainedFilters.add(strFilter1);

                strFilter1 = "%" + strCode + "%";
                RemainedFilters.add(strFilter1);

                int lnFilterCount = RemainedFilters.size();

                // The filters are passed as bound arguments, one per placeholder.
                String SQUERY = "SELECT DISTINCT Barcodes.Barcode, Stock.Description, Barcodes.PLUSKUFlag FROM Stock, Barcodes WHERE Stock.StockCode = Barcodes.StockCode AND (Stock.Description LIKE ? ";
                // Each filter is added to the argument list in the same order as its placeholder.
                // With n filters there are 3n placeholders in total, so two tokens give 18
                // arguments.
                List<String> QueryArgs = new ArrayList<String>();
                QueryArgs.add(RemainedFilters.get(0));

                // The barcode checks start from the second filter. The first filter is the first
                // token's "%token", and anything it matches is also matched by that token's
                // "%token%" filter, which is checked.
                for (int i = 1; i < lnFilterCount; i++) {
                    SQUERY += "     OR Barcodes.Barcode LIKE ? ";
                    QueryArgs.add(RemainedFilters.get(i));
                }

                for (int i = 0; i < lnFilterCount; i++) {
                    SQUERY += "     OR Stock.Description LIKE ? ";
                    QueryArgs.add(RemainedFilters.get(i));
                }

                for (int i = 0; i < lnFilterCount; i++) {
                    SQUERY += "     OR Stock.StockCode LIKE ? ";
                    QueryArgs.add(RemainedFilters.get(i));
                }

                SQUERY += ") ";

                // DISTINCT together with barcode order decides the spinner order. The first entry
                // is the one whose details are loaded first.
                SQUERY += "ORDER BY Barcodes.Barcode";

                Cursor cursorStock = databaseBeacon.rawQuery(SQUERY, QueryArgs.toArray(new String[0]));

                if( cursorStock != null )
                {
                    if ((cursorStock.getCount() > 0) && (cursorStock.moveToFirst() == true)) {

                        // A PLUSKUFlag of "S" adds "*" after the barcode. GetStockCode strips "*"
                        // and spaces again when the entry is resolved.
                        if ( cursorStock.getString(2).compareTo("S") == 0 ) {
                            m_arrCode.add(cursorStock.getString(0).trim() + "* - " + cursorStock.getString(1).trim());
                        }
                        else {
                            m_arrCode.add(cursorStock.getString(0).trim() + " - " + cursorStock.getString(1).trim());
                        }

                        while (cursorStock.moveToNext() == true) {
                            if ( cursorStock.getString(2).compareTo("S") == 0 ) {
                                m_arrCode.add(cursorStock.getString(0).trim() + "* - " + cursorStock.getString(1).trim());
                            }
                            else {
                                m_arrCode.add(cursorStock.getString(0).trim() + " - " + cursorStock.getString(1).trim());
                            }
                        }
                     }

                    cursorStock.close();
                }

                databaseBeacon.close();
            }

            Database db = new Database(this);

            db.ClearJournalFiles();
        }

      // m_arrCode was cleared by ResetStock in Search, so its size here counts only this search's
      // matches.
      if (m_arrCode.size() > 0) {

          ArrayAdapter<String> dataCodeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, m_arrCode);
          m_spinnerDescription.setAdapter(dataCodeAdapter);
        } else {
            // No Stock with given code.

            DisplayDialog("Code: '" + m_edittextCode.getText().toString() + "' is not available in database", false, false, false);

            // Clearing gives a zero-length change, which the code watcher ignores because it only
            // acts when count is greater than zero.
            m_edittextCode.setText("");

            m_edittextCode.clearFocus();
            m_edittextCode.requestFocus();
        }

        // Every new search leaves Save disabled, whatever lines were placed before.
        CheckPreviousNextButton();
        m_buttonOrderingSave.setEnabled(false);
    }

    /**
     * Hides the three info fields, then fills them from the Stock row in BEACON.DB and from
     * QuantityOrdered in BEACON_CHANGE.DB. Each field is shown only when its row is found. If the
     * stock row is missing, the inputs and buttons keep their previous state.
     */
    private void LoadStockInfo(String strStockCode) {

        m_textViewStockonhand.setVisibility(View.INVISIBLE);
        m_textViewUnitsincarton.setVisibility(View.INVISIBLE);
        m_textViewQuantityOrdered.setVisibility(View.INVISIBLE);

        File fileBeaconDatabase = new File(Environment.getExternalStorageDirectory()+getString(R.string.BEACON_PATH), "BEACON.DB");

        if (fileBeaconDatabase.exists() == true) {
            SQLiteDatabase databaseBeacon = null;

            try {
                databaseBeacon = SQLiteDatabase.openDatabase(fileBeaconDatabase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            } catch (SQLiteException e) {
                e.getMessage();
            }

            if (databaseBeacon != null) {
                Cursor cursorStock = databaseBeacon.rawQuery("select Description, SOH, UnitsInCarton from Stock where StockCode = '" + strStockCode + "'", null);

                if( cursorStock != null )
                {
                    if ((cursorStock.getCount() > 0) && (cursorStock.moveToFirst() == true)) {

                        // Drives the cartons enablement below. Zero or a missing value (read as 0)
                        // means cartons cannot be used for this item.
                        m_nUnitInCarton = cursorStock.getInt(2);

                        // Two decimals, so a stock on hand of 12.5 shows as "12.50".
                        m_textViewStockonhand.setText(String.format("%.2f", cursorStock.getDouble(1)));
                        m_textViewUnitsincarton.setText(String.format("%d", m_nUnitInCarton));

                        m_textViewStockonhand.setVisibility(View.VISIBLE);
                        m_textViewUnitsincarton.setVisibility(View.VISIBLE);

                        m_edittextCartons.setText("");

                        // The label and input are enabled together, so a cartons value can only be
                        // typed for items with a known carton size.
                        m_textViewCartonsLable.setEnabled(m_nUnitInCarton>0);
                        m_edittextCartons.setEnabled(m_nUnitInCarton>0);

                        m_textViewUnitsLable.setEnabled(true);
                        // Writing "1" and then "" below leaves the units field empty with focus
                        // for typing. Each write passes through the units watcher, which clears
                        // cartons.
                        m_edittextUnits.setText("1");
                        m_edittextUnits.setEnabled(true);

                        // Add is enabled before any units are typed. Its click handler still
                        // requires non-empty units text before it calls PlaceOrder.
                        m_buttonOrderingAdd.setEnabled(true);

                        // Sync stays disabled while an item is being entered. It is enabled again
                        // after a line is placed or Save is pressed.
                        m_buttonsync.setEnabled(false);

                        m_edittextUnits.clearFocus();
                        m_edittextUnits.requestFocus();

                        m_edittextUnits.setText("");
                    }

                    cursorStock.close();
                }

                databaseBeacon.close();
            }

            Database db = new Database(this);

            db.ClearJournalFiles();
        }

        // The ordered quantity comes from the change database, so the user sees what is already on
        // order before choosing Add or Replace.
        File fileChangeDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");

        if( fileChangeDatabase.exists() == true )
        {
            fileChangeDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");

            if( fileChangeDatabase.exists() == true )
            {
                SQLiteDatabase databaseBeacon = null;

                try
                {
                    databaseBeacon = SQLiteDatabase.openDatabase(fileChangeDatabase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);

                    if( databaseBeacon != null )
                    {
                        Cursor cursorChange = databaseBeacon.rawQuery("select QuantityOrdered from Stock where StockCode = '" + strStockCode + "'", null);

                        if( cursorChange != null )
                        {
                            if ((cursorChange.getCount() > 0) && (cursorChange.moveToFirst() == true)) {

                                // Shown only when the change database has a Stock row for this
                                // code. Otherwise the field stays hidden from the start of the
                                // method.
                                m_textViewQuantityOrdered.setText(String.format("%.2f", cursorChange.getDouble(0)));

                                m_textViewQuantityOrdered.setVisibility(View.VISIBLE);

                                m_edittextUnits.clearFocus();
                                m_edittextUnits.requestFocus();
                            }

                            cursorChange.close();
                        }

                        databaseBeacon.close();
                    }

                }
                catch (SQLiteException e)
                {
                    e.getMessage();
                }
            }

            Database db = new Database(this);

            db.ClearJournalFiles();
        }
    }

    /**
     * Keeps at most one minus sign in the units text, and only at the front, then parses the
     * value. Add is enabled when the value is non-zero and at least one match exists. It does
     * nothing while m_bUpdatingEditControl shows that it is already rewriting the text.
     */
    private void EnableOrderingButton(){
        boolean bEnable = false;

        if ( m_bUpdatingEditControl == false ) {

            String strUnits = m_edittextUnits.getText().toString();

            // indexOf finds only the first hyphen. A positive index means the text does not start
            // with one, and a zero index means it does.
            int lnMinusHyphenPos = strUnits.indexOf("-");

            if ( lnMinusHyphenPos > 0 ) {
                // With the caret at position 1, the first character is dropped and the caret is
                // moved to 0. Otherwise the hyphen itself is cut out and the caret stays where the
                // hyphen was: "12-3" becomes "123" with the caret at 2.
                if ( m_edittextUnits.getSelectionStart() == 1 ) {
                    m_bUpdatingEditControl = true;
                    m_edittextUnits.setText(strUnits.substring(1, strUnits.length()));
                    m_edittextUnits.setSelection(0);
                    strUnits = m_edittextUnits.getText().toString();
                    m_bUpdatingEditControl = false;
                }
                else {
                    m_bUpdatingEditControl = true;
                    m_edittextUnits.setText(strUnits.substring(0, lnMinusHyphenPos) + strUnits.substring(lnMinusHyphenPos+1, strUnits.length()));
                    m_edittextUnits.setSelection(lnMinusHyphenPos);
                    strUnits = m_edittextUnits.getText().toString();
                    m_bUpdatingEditControl = false;
                }
            }
            else if ( lnMinusHyphenPos == 0 ) {
                // Text starts with a minus. A second hyphen further on is removed and the caret is
                // moved back one place, so "-5-" becomes "-5".
                if ( strUnits.length() > 1 ) {
                    lnMinusHyphenPos = strUnits.indexOf("-", 1);

                    if ( lnMinusHyphenPos > 0 ) {
                        m_bUpdatingEditControl = true;
                        int lnSelectionEnd = m_edittextUnits.getSelectionEnd();
                        m_edittextUnits.setText(strUnits.substring(0, lnMinusHyphenPos) + strUnits.substring(lnMinusHyphenPos + 1, strUnits.length()));
                        m_edittextUnits.setSelection(lnSelectionEnd - 1);
                        strUnits = m_edittextUnits.getText().toString();
                        m_bUpdatingEditControl = false;
                    }
                }
            }

            int lnValue = 0;
            int lnSign = 1;

            if ( strUnits.length() > 0 ) {
                boolean bMinus = false;

                // A hyphen at either end makes the value negative, and all hyphens are removed
                // before parsing: "-7" gives -7.
                if ( strUnits.startsWith("-") || strUnits.endsWith("-") ) {
                    strUnits = strUnits.replace("-", "");
                    bMinus = true;
                }

                // A lone "-" becomes empty after the hyphens are removed and stays at 0, which
                // keeps Add disabled.
                if ( strUnits.length() > 0 ) {
                    if (bMinus) {
                        lnSign = -1;
                    }

                    lnValue = Integer.valueOf(strUnits);
                    lnValue = lnValue * lnSign;
                }
            }

            // Zero, whether empty or typed, never enables Add, and neither does any value while
            // there are no matches.
            if (lnValue != 0) {
                if (m_arrCode.size() > 0) {
                    bEnable = true;
                }
            }

            m_buttonOrderingAdd.setEnabled(bEnable);
        }
    }

    /**
     * Turns a displayed barcode into its stock code. Spaces and the "*" marker are stripped, so
     * "9300* " becomes "9300", and the result is looked up exactly in Barcodes. Returns the first
     * StockCode found, or "" when the database is missing or there is no match.
     */
    String GetStockCode(String barcode){
        String strStockCode = "";
        String strBarcode = barcode.replace(" ", "");
            strBarcode = strBarcode.replace("*", "");

        File fileBeaconDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");

        if (fileBeaconDatabase.exists() == true) {
            SQLiteDatabase databaseBeacon = null;
            try {
                databaseBeacon = SQLiteDatabase.openDatabase(fileBeaconDatabase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);

            }
            catch (SQLiteException e)
            {
                e.getMessage();
            }
            // The barcode is bound as an argument, so its text is compared exactly and is not
            // parsed as SQL.
            String lsQuery = "SELECT StockCode from Barcodes where Barcode = ?" ;
            try {

                Cursor cursorStock = databaseBeacon.rawQuery(lsQuery, new String[] { strBarcode });

                if (cursorStock != null && cursorStock.moveToFirst()) {
                    strStockCode = cursorStock.getString(0);
                }

                cursorStock.close();
            }

            catch (SQLiteException e)
            {
                e.getMessage();
            }

            databaseBeacon.close();

            Database db = new Database(this);

            db.ClearJournalFiles();
        }

		// Only a failed lookup is logged to Beacon.log, with the cleaned barcode, so misses can be
		// traced later.
		if ( strStockCode.length() == 0 ) {
			FileUtility fuFileUtil = new FileUtility(this);
			fuFileUtil.WriteToFile("Beacon.log", "Ordering::GetStockCode(): Barcode = '" + strBarcode + "', StockCode = '" + strStockCode + "'\n");
			
		}

        return strStockCode;
    }

    /**
     * Finds a barcode for a stock code. Codes that start with a digit are first left-padded with
     * spaces to PKS_STOCK characters, so "123" is searched as 13 spaces followed by "123". Codes
     * that start with a letter, and codes already 16 characters or longer, are used as they are.
     * Returns the first barcode found, or "".
     */
    String GetBarcode(String strStockCode){
        String strBarcode = "";

        StringBuilder sbStockCode = new StringBuilder(strStockCode);

        // 48 to 57 are the character codes of '0' to '9', so only numeric-looking codes are
        // padded.
        if( strStockCode.length() > 0 && strStockCode.charAt(0) >= 48 && strStockCode.charAt(0) <= 57)
        {
            //PKS_STOCK:constant 16
            int lnPAD = PKS_STOCK - sbStockCode.length();
            for (int i = 0; i < lnPAD; i++)
                sbStockCode.insert(0, ' ');
        }

        File fileBeaconDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");

        if (fileBeaconDatabase.exists() == true) {
            SQLiteDatabase databaseBeacon = null;
            try {
                databaseBeacon = SQLiteDatabase.openDatabase(fileBeaconDatabase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);

            }
            catch (SQLiteException e)
            {
                e.getMessage();
            }
            String lsQuery = "SELECT Barcode from Barcodes where StockCode = '" + sbStockCode +"'";
            try {

                Cursor cursorStock = databaseBeacon.rawQuery(lsQuery, null);

                if (cursorStock != null && cursorStock.moveToFirst()) {
                    strBarcode = cursorStock.getString(0);
                }

                cursorStock.close();
            }
            catch (SQLiteException e)
            {
                e.getMessage();
            }

            databaseBeacon.close();

            Database db = new Database(this);

            db.ClearJournalFiles();
        }

        return strBarcode;
    }

    /**
     * Takes the spinner's selected entry, keeps the text before " - " (the barcode, possibly with
     * "*"), and resolves it through GetStockCode. Returns "" when there are no matches.
     */
    private String GetSelectedStockCode()
    {
        String strStockCode = "";

        if (m_arrCode.size() > 0) {
            strStockCode  = m_arrCode.get(m_spinnerDescription.getSelectedItemPosition());

            int iPos = strStockCode.indexOf(" - ");
            strStockCode = strStockCode.substring(0, iPos);
            strStockCode = GetStockCode(strStockCode);
        }

        return strStockCode;
    }

    /**
     * Writes a new ordered quantity for the selected item into BEACON_CHANGE.DB and records the
     * line. It updates the 'Ordering' Stock row with the total and a timestamp, inserts or updates
     * the item's BARCODES row with the PLUSKUFlag from BEACON.DB, and then resets the screen for
     * the next code. Nothing is written if the change database does not exist.
     */
    private void PerformUpdateChangeTable(double rIncrementQty){

        double rIncrease = 0;
        double rTotalCount = 0;

        String strStockCode = "";
        String strBarcode = "";
        String strPLUFlag = "";

        File fileBeaconDatabase = null;

        String strCount = m_edittextUnits.getText().toString();

        // The units text is parsed as an int and stored in a double, so "3" becomes 3.0.
        if (strCount.length() > 0)
            rIncrease = Integer.valueOf(strCount);

        // Negative units count as zero. This is how the "clear the order" path ends up writing 0.
        if ( rIncrease < 0.0D  )
            rIncrease = 0.0D;

        rTotalCount = rIncrease;

        // Only a positive increment is added. Replace passes 0, so with 3 units entered and 4
        // stored, Replace writes 3.0 and Add writes 7.0.
        if ( rIncrementQty > 0.0D  )
            rTotalCount += rIncrementQty;

        strStockCode = GetSelectedStockCode();
        strBarcode = GetBarcode(strStockCode);


        fileBeaconDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");

        if( fileBeaconDatabase.exists() == true ) {

            SQLiteDatabase databaseBeacon = null;

            try {
                databaseBeacon = SQLiteDatabase.openDatabase(fileBeaconDatabase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            }
            catch (SQLiteException e)
            {
                e.getMessage();
            }

            Cursor cursorBarCodes = databaseBeacon.rawQuery("select PLUSKUFLAG from BARCODES where StockCode = '" + strStockCode + "'", null);

            if (cursorBarCodes != null) {
                if (cursorBarCodes.moveToFirst()) {
                    strPLUFlag = cursorBarCodes.getString(0);
                }

                cursorBarCodes.close();
            }

            databaseBeacon.close();

            Database db = new Database(this);

            db.ClearJournalFiles();
        }


        File fileChangeDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");

        if( fileChangeDatabase.exists() == true )
        {
            fileChangeDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");

            if( fileChangeDatabase.exists() == true )
            {
                String SQUERY = "";
                String stCurrentDate = "";
                String stFixedCurrentDate = "";

                SQLiteDatabase databaseChange = null;

                try {
                    databaseChange = SQLiteDatabase.openDatabase(fileChangeDatabase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
                }
                catch (SQLiteException e)
                {
                    e.getMessage();
                }

                // Update Stock
                SQUERY = "Update Stock Set QuantityOrdered = " + "\"";
                SQUERY = SQUERY + String.valueOf(rTotalCount).toString();
                SQUERY = SQUERY + "\", ";

                // The Z pattern gives a numeric offset such as "+0930". The colon inserted two
                // characters from the end below turns it into "+09:30", giving an ISO-8601 style
                // timestamp.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                Date dtCurrentDate = Calendar.getInstance().getTime();

                stCurrentDate = sdf.format(dtCurrentDate);

                stFixedCurrentDate = new StringBuilder(stCurrentDate).insert(stCurrentDate.length()-2, ":").toString();

                SQUERY = SQUERY + "DateOrdered = \"";
                SQUERY = SQUERY + stFixedCurrentDate;
                SQUERY = SQUERY + "\" ";

                SQUERY = SQUERY + "WHERE StockCode = ";
                SQUERY = SQUERY + "\"";
                SQUERY = SQUERY + strStockCode;
                SQUERY = SQUERY + "\" ";

                // Only rows created by this screen (CodeType 'Ordering') are changed. Other rows
                // for the same stock code are left alone.
                SQUERY = SQUERY + "and CodeType = " + "'Ordering'";

                try
                {
                    databaseChange.execSQL(SQUERY);

                    try {
                        Cursor cursorBarCodes = databaseChange.rawQuery("select * from BARCODES where Barcode = '" + strBarcode + "'", null);

                        if( cursorBarCodes != null )
                        {
                            // A BARCODES row found for the barcode is updated; otherwise a row
                            // linking barcode, stock code and flag is inserted.
                            if (cursorBarCodes.moveToFirst()) { // Update

                                SQUERY = "UPDATE BARCODES SET ";
                                SQUERY = SQUERY + "Barcode = '" + strBarcode + "', ";
                                SQUERY = SQUERY + "    PLUSKUFlag = '" + strPLUFlag + "' ";
                                SQUERY = SQUERY + "WHERE Stockcode = '" + strStockCode + "'";

                                databaseChange.execSQL(SQUERY);
                            }
                            else { // Add
                                SQUERY = "INSERT INTO BARCODES ( ";
                                SQUERY = SQUERY + "Barcode, StockCode, PLUSKUFlag ";
                                SQUERY = SQUERY + ") VALUES ( ";
                                SQUERY = SQUERY + "'" + strBarcode + "', ";
                                SQUERY = SQUERY + "'" + strStockCode + "', ";
                                SQUERY = SQUERY + "'" + strPLUFlag + "' ";
                                SQUERY = SQUERY + ")";

                                databaseChange.execSQL(SQUERY);
                            }
                        }

                        cursorBarCodes.close();
                    }
                    catch (SQLiteException e)
                    {
                        e.getMessage();
                    }

                    LoadStockInfo(strStockCode.toString());

                    String strMessage = "Stock: ";
                    strMessage = strMessage + strStockCode.toString().trim();
                    strMessage = strMessage + " Updated";

                    // The order list records the units entered, not the stored total. Adding 3 to
                    // an existing 4 lists 3 here and stores 7 in the database.
                    double rQuantity = Integer.valueOf(strCount);

                    String strStock = m_spinnerDescription.getSelectedItem().toString();
                    // The description is the text after the first "- ", so "9300* - Milk 2L" gives
                    // "Milk 2L".
                    int iSeparator = strStock.indexOf("- ");
                    strStock = strStock.substring(iSeparator + 2);

                    m_arrOrderList.add(new OrderData(strStock, rQuantity));

                    // An enabled Save marks unsaved lines. Close, back and the screen-switch
                    // buttons all check it.
                    m_buttonOrderingSave.setEnabled(true);

                    ResetStock();

                    CheckPreviousNextButton();

                    m_edittextCode.setText("");
                    m_edittextCode.clearFocus();
                    m_edittextCode.requestFocus();

                    m_buttonsync.setEnabled(true);
                }
                catch (SQLiteException e)
                {
                    // On a failed Stock update the message is kept only in a local variable, and
                    // none of the success steps above run.
                    strCount = e.getMessage();
                }

                databaseChange.close();

                Database db = new Database(this);

                db.ClearJournalFiles();
            }

            Database db = new Database(this);

            db.ClearJournalFiles();
        }
    }

    /**
     * Works out the total the user asked for, the entered units plus the increment. If that is
     * negative, it offers to clear the order; otherwise it writes the quantity. For example, -6
     * entered with 4 stored gives -2 and raises the dialog.
     */
    private void UpdateChangeTable(double rIncrementQty){
        double rIncrease = 0;
        double rTotalCount = 0;

        String strCount = m_edittextUnits.getText().toString();

        if (strCount.length() > 0)
            rIncrease = Integer.valueOf(strCount);

        rTotalCount = rIncrease + rIncrementQty;

        if ( rTotalCount < 0.0D ) {
            strCount = "Can not have negative value." + "\n\n" + "Clear the order instead?";
            // With both other flags false, DisplayDialog shows OK/Cancel, and OK runs
            // PerformUpdateChangeTable(0).
            DisplayDialog(strCount, true, false, false);
        }
        else {
            PerformUpdateChangeTable(rIncrementQty);
        }
    }

    /**
     * Creates the first order line for an item. It reads the item's Stock row from BEACON.DB and
     * writes a copy into the change database's STOCK table. CreditorCode becomes the selected
     * supplier. QuantityOrdered becomes the entered units, CodeFrom and CodeTo become the stock
     * code, CodeType becomes 'Ordering', and DateOrdered becomes now. It also inserts or updates
     * the BARCODES row. The change database is created if it does not exist yet.
     */
    private void InsertToChangeTable(){
        String strStockCode = "";
        String strBarcode = "";
        String strPLUFlag = "";

        // The SELECT and the INSERT both use this list, so positions line up. Indexes 0 to 32 are
        // copied from the cursor by position, and 33 to 37 are written explicitly below. Adding or
        // moving a name means changing the loop bounds 37 and 33.
        String[] strFieldName = {
            /*{01}*/ "StockCode", "Description", "StockSubGroup", "UnitOfMeasure", "QtyRounding", "BinNumber",
            /*{07}*/ "CreditorCode", "CatalogueCode", "ListPrice", "UnitsInCarton", "SOH", "UnitsOnOrder",
            /*{13}*/ "BackOrder", "MinimumHolding", "ReorderQty", "SellingPrice", "STFlag", "STCount1",
            /*{19}*/ "LabelRequested", "LastCost", "TaxCode", "WriteOff_B", "WriteOff_D", "WriteOff_H",
            /*{25}*/ "WriteOff_L", "WriteOff_M", "WriteOff_O", "WriteOff_P", "WriteOff_R", "WriteOff_S",
            /*{31}*/ "WriteOff_T", "WriteOff_U", "WriteOff_Z", "QuantityOrdered", "CodeFrom", "CodeTo",
            /*{37}*/ "CodeType", "DateOrdered"
        };

        String SQUERY = "";

        File fileBeaconDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");

        if( fileBeaconDatabase.exists() == true )
        {
            SQLiteDatabase databaseBeacon = null;

            try {
                databaseBeacon = SQLiteDatabase.openDatabase(fileBeaconDatabase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            }
            catch (SQLiteException e)
            {
                e.getMessage();
            }

            strStockCode = GetSelectedStockCode();
            strBarcode = GetBarcode(strStockCode);

            Cursor cursorBarCodes = databaseBeacon.rawQuery("select PLUSKUFLAG from BARCODES where StockCode = '" + strStockCode + "'", null);

            if (cursorBarCodes != null) {
                if (cursorBarCodes.moveToFirst()) {
                    strPLUFlag = cursorBarCodes.getString(0);
                }

                cursorBarCodes.close();
            }

            SQUERY = "SELECT ";

            // Adds the first 37 names followed by commas, then the last name with no comma, giving
            // 38 selected columns.
            for( int i = 0; i < 37; i++)
            {
                SQUERY = SQUERY + strFieldName[i];
                SQUERY = SQUERY + ", ";
            }

            SQUERY = SQUERY + strFieldName[37];
            SQUERY = SQUERY + " FROM Stock WHERE StockCode = ";
            SQUERY = SQUERY + "\"";
            SQUERY = SQUERY + strStockCode;
            SQUERY = SQUERY + "\"";

            String SINSERTQUERY = "INSERT INTO STOCK ( ";
            ArrayList<Object> arrInsertArgs = new ArrayList<Object>();

            Cursor cursorStock = databaseBeacon.rawQuery(SQUERY, null);

            if( cursorStock != null )
            {
                if((cursorStock.getCount() > 0) && (cursorStock.moveToFirst() == true))
                {
                    for( int i = 0; i < 37; i++)
                    {
                        SINSERTQUERY = SINSERTQUERY +   strFieldName[i];
                        SINSERTQUERY = SINSERTQUERY +   ", ";
                    }

                    SINSERTQUERY = SINSERTQUERY + strFieldName[37];
                    SINSERTQUERY = SINSERTQUERY + " ) VALUES ( ";

                    // Indexes 0 to 32 run from StockCode to WriteOff_Z. QuantityOrdered at index
                    // 33 and the four after it are appended by hand below.
                    for( int i = 0; i < 33; i++)
                    {
                        // If no supplier is selected, CreditorCode is copied from the stock row
                        // like any other column.
                        if( strFieldName[i].compareTo("CreditorCode") == 0 && m_spinSupplier.getSelectedItem() != null ) {
                            String strSupplier = m_spinSupplier.getSelectedItem().toString();
                            int iSeparator = strSupplier.indexOf(" - ");
                            strSupplier = strSupplier.substring(0, iSeparator);
                            SINSERTQUERY = SINSERTQUERY + "\"";
                            SINSERTQUERY = SINSERTQUERY + strSupplier;
                            SINSERTQUERY = SINSERTQUERY + "\"";
                        }
                        else {

                            // Integer and float values are written into the statement as literals.
                            // Text and nulls go through "?" placeholders, so their bind arguments
                            // must be added in the same order as the placeholders appear.
                            switch (cursorStock.getType(i)) {
                                case Cursor.FIELD_TYPE_INTEGER:
                                    int nValue = cursorStock.getInt(i);
                                    SINSERTQUERY = SINSERTQUERY + Integer.toString(nValue);
                                    break;

                                case Cursor.FIELD_TYPE_FLOAT:
                                    double rValue = cursorStock.getDouble(i);
                                    SINSERTQUERY = SINSERTQUERY + Double.toString(rValue);
                                    break;

                                case Cursor.FIELD_TYPE_STRING:
                                    String strValue = cursorStock.getString(i);

                                    SINSERTQUERY = SINSERTQUERY + "?";
                                    arrInsertArgs.add(strValue);
                                    break;

                                case Cursor.FIELD_TYPE_NULL:
                                    SINSERTQUERY = SINSERTQUERY + "?";
                                    arrInsertArgs.add(null);
                                    break;
                            }
                        }

                        SINSERTQUERY = SINSERTQUERY +  ", ";
                    }

                    // The units text is parsed as an int and written as a double literal, so "3"
                    // becomes 3.0.
                    SINSERTQUERY = SINSERTQUERY +  Double.toString(Integer.parseInt(m_edittextUnits.getText().toString()));


                    SINSERTQUERY = SINSERTQUERY +  ", ";
                    SINSERTQUERY = SINSERTQUERY +  "'" + strStockCode +  "', ";/*CodeFrom*/
                    SINSERTQUERY = SINSERTQUERY +  "'" + strStockCode +  "', ";/*CodeTo*/
                    SINSERTQUERY = SINSERTQUERY +  "'Ordering', ";/*CodeType*/

                    SINSERTQUERY = SINSERTQUERY +  "\"";

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                    Date dtCurrentDate = Calendar.getInstance().getTime();

                    // Same timestamp as PerformUpdateChangeTable, with a colon inserted into the
                    // zone offset.
                    SINSERTQUERY = SINSERTQUERY + new StringBuilder(sdf.format(dtCurrentDate)).insert(sdf.format(dtCurrentDate).length()-2, ":").toString();

                    SINSERTQUERY = SINSERTQUERY +  "\" )";/*DateOrdered*/
                }

                cursorStock.close();

                fileBeaconDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");

                // If the file exists, the write goes ahead; otherwise Database.Create builds it,
                // and the write goes ahead only if that returns true.
                if(fileBeaconDatabase.exists() == true ? true: new Database(this).Create("BEACON_CHANGE.DB") == true)
                {
                    SQLiteDatabase databaseChange = null;

                    try {
                        databaseChange = SQLiteDatabase.openDatabase(fileBeaconDatabase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
                    }
                    catch (SQLiteException e)
                    {
                        e.getMessage();
                    }

                    try
                    {
                        // Removes every backslash-quote pair from the statement text before it
                        // runs. Bound arguments are not affected.
                        SINSERTQUERY = SINSERTQUERY.replace("\\\"", "");

                        // The array holds one value per "?" in placeholder order, including nulls
                        // for NULL columns.
                        databaseChange.execSQL(SINSERTQUERY, arrInsertArgs.toArray());

                        try {
                            Cursor cursorChangeBarCodes = databaseChange.rawQuery("select Barcode from BARCODES where Barcode = '" + strBarcode + "'", null);

                            if( cursorChangeBarCodes != null )
                            {
                                if (cursorChangeBarCodes.getCount() > 0) {

                                    SQUERY = "UPDATE BARCODES SET ";
                                    SQUERY = SQUERY + "Barcode = '" + strBarcode + "', ";
                                    SQUERY = SQUERY + "    PLUSKUFlag = '" + strPLUFlag + "' ";
                                    SQUERY = SQUERY + "WHERE Stockcode = '" + strStockCode + "'";

                                    databaseChange.execSQL(SQUERY);
                                }
                                else {
                                    SQUERY = "INSERT INTO BARCODES ( ";
                                    SQUERY = SQUERY + "Barcode, StockCode, PLUSKUFlag ";
                                    SQUERY = SQUERY + ") VALUES ( ";
                                    SQUERY = SQUERY + "'" + strBarcode + "', ";
                                    SQUERY = SQUERY + "'" + strStockCode + "', ";
                                    SQUERY = SQUERY + "'" + strPLUFlag + "' ";
                                    SQUERY = SQUERY + ")";

                                    databaseChange.execSQL(SQUERY);
                                }
                            }

                            cursorChangeBarCodes.close();
                        }
                        catch (SQLiteException e)
                        {
                            e.getMessage();
                        }

                        String strMessage = "Stock: ";
                        strMessage = strMessage + strStockCode.toString().trim();
                        strMessage = strMessage + " Placed";

                        // The entered units are recorded for the new line, matching what was
                        // written to QuantityOrdered.
                        double rQuantity = Integer.valueOf(m_edittextUnits.getText().toString());

                        String strStock = m_spinnerDescription.getSelectedItem().toString();
                        int iSeparator = strStock.indexOf("- ");
                        strStock = strStock.substring(iSeparator + 2);

                        m_arrOrderList.add(new OrderData(strStock, rQuantity));

                        m_buttonOrderingSave.setEnabled(true);

                        ResetStock();

                        CheckPreviousNextButton();

                        m_edittextCode.setText("");

                        m_edittextCode.clearFocus();
                        m_edittextCode.requestFocus();

                        m_buttonsync.setEnabled(true);

                    }
                    catch (SQLiteException e)
                    {
                        // On a failed insert the message is kept only in a local variable, and the
                        // screen is not reset.
                        SQUERY = e.getMessage().toString();
                    }

                    databaseChange.close();
                }

                Database db = new Database(this);

                db.ClearJournalFiles();
            }

            databaseBeacon.close();

            Database db = new Database(this);

            db.ClearJournalFiles();
        }
    }

    /**
     * Returns the item area to its empty state: no matches, info hidden, inputs disabled, Add
     * disabled, and the scan buffer emptied. Units is set to "1" rather than left empty.
     */
    private void ResetStock()
    {
        m_arrCode.clear();
        m_spinnerDescription.setAdapter(null);
        m_textViewStockonhand.setVisibility(View.INVISIBLE);
        m_textViewUnitsincarton.setVisibility(View.INVISIBLE);
        m_textViewQuantityOrdered.setVisibility(View.INVISIBLE);
        m_edittextCartons.setText("");
        m_edittextUnits.setText("1");

        m_edittextCartons.setEnabled(false);
        m_edittextUnits.setEnabled(false);

        m_buttonOrderingAdd.setEnabled(false);
        m_strBufferScannedText = "";
    }

    /**
     * Used after a camera scan: it hides the keyboard from whatever view has focus, forces it open
     * again, and moves focus to units. Nothing happens if units is disabled, for example when the
     * search found nothing.
     */
    private void FocusToUnits()
    {
        if( m_edittextUnits.isEnabled() == true )
        {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = this.getCurrentFocus();

        if (view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        m_edittextUnits.clearFocus();

        m_edittextUnits.requestFocus();
        }
    }

    /**
     * Decides between inserting and updating. With no matches it shows a message. If the change
     * database is missing, or has no 'Ordering' row for the stock code, it inserts a new line. If
     * a row exists, it stores the current quantity and asks whether to add or replace.
     */
    private void PlaceOrder()
    {
        if ( m_arrCode.size() < 1) {
            // Can't add if items list is empty.

            DisplayDialog("Please enter in a code first before placing an order.", false, false, false);
        }
        else {
            String strStockCode = GetSelectedStockCode();

            File fileChangeDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");

            // InsertToChangeTable creates the change database if needed, so the first order of a
            // session goes through this branch.
            if( fileChangeDatabase.exists() == false )
                InsertToChangeTable();
            else {
                fileChangeDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");

                if( fileChangeDatabase.exists() == true )
                {
                    SQLiteDatabase databaseChange = null;

                    try {
                        databaseChange = SQLiteDatabase.openDatabase(fileChangeDatabase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
                    }
                    catch (SQLiteException e)
                    {
                        e.getMessage();
                    }

                    String SQUERY = "SELECT StockCode, QuantityOrdered FROM Stock WHERE StockCode = ";
                    SQUERY = SQUERY + "\"";
                    SQUERY = SQUERY + strStockCode;
                    SQUERY = SQUERY + "\" ";
                    SQUERY = SQUERY + "and CodeType = 'Ordering'" ;

                    Cursor cursorStock = databaseChange.rawQuery(SQUERY, null);

                    if( cursorStock != null ) {
                        if (cursorStock.getCount() > 0) {
                            // Reset first, so a row with no readable first record leaves the
                            // increment at 0 rather than keeping the previous item's value.
                            m_rAddQuantityOrdered = 0.0D;

                            if (cursorStock.moveToFirst() == true) {
                                m_rAddQuantityOrdered = cursorStock.getDouble(1);
                            }

                            // For example, with 4 stored and 3 entered, the message reads "already
                            // have a count of 4.0" and offers to replace it with 3.0.
                            double rEnteredQuantityOrdered = Integer.valueOf(m_edittextUnits.getText().toString());

                            String strMessage = "This Item already have a count of " + String.valueOf(m_rAddQuantityOrdered);
                            strMessage = strMessage + "\n\nDo you wish to add to current count or replace it with " + String.valueOf(rEnteredQuantityOrdered) + "?\n";

                            DisplayDialog(strMessage, true, true, false);
                        } else {
                            InsertToChangeTable();
                        }

                        cursorStock.close();
                    }

                    databaseChange.close();

                    Database db = new Database(this);

                    db.ClearJournalFiles();
                }
            }
        }
    }
    /**
     * Binds every view, attaches all listeners, registers the barcode receiver and loads
     * suppliers. The lists must be created before the listeners that use them can fire, and the
     * suppliers are loaded before the first button-state refresh.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordering);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        IntentFilter iFilter = new IntentFilter();

        // Must match the action checked in m_BarcodeReceiverT52, or broadcast scans are ignored.
        iFilter.addAction("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION");

        registerReceiver(m_BarcodeReceiverT52, iFilter);

        m_spinnerDescription = findViewById(R.id.spinnerDescription);
        m_textViewStockonhand = findViewById(R.id.textViewStockonhand);
        m_textViewUnitsincarton = findViewById(R.id.textViewUnitsincarton);
        m_textViewQuantityOrdered = findViewById(R.id.textViewQuantityOrdered);

        m_textViewCartonsLable = findViewById(R.id.textViewCartonsLable);
        m_textViewUnitsLable = findViewById(R.id.textViewUnitsLable);

        m_edittextCartons = findViewById(R.id.edittextCartons);
        m_edittextUnits = findViewById(R.id.edittextUnits);

        m_buttonOrderingAdd = findViewById(R.id.buttonOrderingAdd);
        m_buttonOrderingAdd.setEnabled(false);

        m_buttonOrderingSave = findViewById(R.id.buttonOrderingSave);
        m_buttonOrderingSave.setEnabled(false);

        m_buttonOrderingSummary = findViewById(R.id.buttonOrderingSummary);
        // It is enabled again further down, once its click handler is attached.
        m_buttonOrderingSummary.setEnabled(false);

        m_buttonSearchPrevious = findViewById(R.id.buttonSearchPrevious);
        m_buttonSearchNext = findViewById(R.id.buttonSearchNext);

        m_textViewCartonsLable.setEnabled(false);
        m_edittextCartons.setEnabled(false);

        // This watcher treats cartons input like the code field does. A newline, or several
        // characters inserted at once such as a scanner burst, counts as a scan: the text goes to
        // the code field and a search runs. Single characters pile up in the scan buffer.
        m_edittextCartons.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                if (m_bUpdatingCode == true) {
                    m_bUpdatingCode = false;
                    return;
                }

                if (count > 0) {
                    m_bUpdatingCode = true;

                    if (m_strBufferScannedText.length() == 0 && count == 0)
                        m_edittextCode.setText("");

                    String strNewChar = cs.subSequence(start, start + count).toString();

                    // Several characters arriving in one change replace the buffer. A newline
                    // searches with whatever was buffered so far.
                    if ((strNewChar.equals("\n") == true) || (count > 1)) // scanned
                    {
                        if (count > 1)
                            m_strBufferScannedText = strNewChar;

                        if (m_strBufferScannedText.length() > 0) {
                            m_edittextCode.setText(m_strBufferScannedText);
                            Search();
                            m_strBufferScannedText = "";
                        }
                    } else // manual inputted
                    {
                        m_strBufferScannedText = m_strBufferScannedText + strNewChar;
                    }

                    m_bUpdatingCode = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading '-' wipes the whole field, so a negative value cannot begin the text.
                if( s.length() > 0)
                {
                    if ( s.toString().charAt(0) == '-' ) {
                        s.replace(0, s.length(), "", 0, 0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });


        m_textViewStockonhand.setVisibility(View.INVISIBLE);
        m_textViewUnitsincarton.setVisibility(View.INVISIBLE);
        m_textViewQuantityOrdered.setVisibility(View.INVISIBLE);

        // Created before the listeners because CheckPreviousNextButton reads its size, and the
        // supplier spinner callbacks can call it.
        m_arrSuppliers = new ArrayList<>();
        m_spinSupplier = findViewById(R.id.spinnerSupplier);
        m_spinSupplier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Refreshes the supplier arrows so the ends of the list grey out the matching
                // button.
                CheckPreviousNextButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        m_buttonSupplierPrevious = findViewById(R.id.buttonSupplierPrevious);
        m_buttonSupplierPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one supplier, staying at the first entry.
                if (m_spinSupplier.getSelectedItemPosition() > 0)
                    m_spinSupplier.setSelection(m_spinSupplier.getSelectedItemPosition() - 1);
            }
        });
        m_buttonSupplierNext = findViewById(R.id.buttonSupplierNext);
        m_buttonSupplierNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one supplier, staying at the last entry.
                if (m_spinSupplier.getSelectedItemPosition() < (m_arrSuppliers.size() - 1))
                    m_spinSupplier.setSelection(m_spinSupplier.getSelectedItemPosition() + 1);
            }
        });

        // Must exist before the code watcher and the description spinner callbacks read it.
        m_arrCode = new ArrayList<>();

        m_edittextSupplier = findViewById(R.id.edittextSupplier);
        // Selects a supplier from typed text. Typing a space or newline strips newlines from the
        // field and refocuses it. Any other input trims and upper-cases the whole text, then
        // selects the first entry that contains it: typing "ac" selects the first entry containing
        // "AC".
        m_edittextSupplier.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                String strInput = null;

                if (m_bUpdatingSupplier == true) {
                    m_bUpdatingSupplier = false;
                    return;
                }

                if (count > 0) {
                    m_bUpdatingSupplier = true;

                    strInput = cs.subSequence(start, start + count).toString();
                    if( (strInput.equals("\n") == true) || (strInput.equals(" ") == true) )
                    {
                        // This setText re-enters the watcher. The guard flag is still true, so
                        // that nested call clears the flag and returns.
                        m_edittextSupplier.setText(m_edittextSupplier.getText().toString().replace("\n", ""));
                        m_edittextSupplier.clearFocus();
                        m_edittextSupplier.requestFocus();
                    }
                    else
					{
						strInput = cs.toString();
						strInput = strInput.trim();
						strInput = strInput.toUpperCase();

						int nlCount = m_arrSuppliers.size();
						for (int i = 0; i < nlCount; i++) {
							// contains is case-sensitive, and only the typed text is upper-cased,
							// so only upper-case parts of an entry can match.
							if (m_arrSuppliers.get(i).contains(strInput) == true) {
								m_spinSupplier.setSelection(i);
								break;
							}
						}
					}

                    m_bUpdatingSupplier = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if( s.length() > 0)
                {
                    if ( s.toString().charAt(0) == '-' ) {
                        s.replace(0, s.length(), "", 0, 0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        m_edittextCode = findViewById(R.id.edittextCode);
        // Tells scans from typing. Several characters in one change (a scanner burst or a paste)
        // are taken as a whole code and searched at once. Keyboard characters are buffered until a
        // newline arrives, and then the buffer is written back without the newline and searched.
        m_edittextCode.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                if (m_bUpdatingCode == true) {
                    m_bUpdatingCode = false;
                    return;
                }

                if (count > 0) {
                    // The setText calls below re-enter this watcher. The flag makes the nested
                    // call return after clearing the flag, and it is cleared again at the end.
                    m_bUpdatingCode = true;

                    if (m_strBufferScannedText.length() == 0 && count == 0 )
                        m_edittextCode.setText("");

                    String strNewChar = cs.subSequence(start, start + count).toString();

                    if ( (strNewChar.equals("\n") == true) || (count > 1) ) // scanned
                    {
                        if (count > 1)
                            m_strBufferScannedText = strNewChar;

                        if (m_strBufferScannedText.length() > 0)
                        {
                            // Writing the buffer replaces the field, which drops the newline that
                            // triggered the search.
                            m_edittextCode.setText(m_strBufferScannedText);
                            Search();
                            m_strBufferScannedText = "";
                        }
                    }
                    else // manual inputted
                    {
                        m_strBufferScannedText = m_strBufferScannedText + strNewChar;
                    }

                    m_bUpdatingCode = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if( s.length() > 0)
                {
                    if ( s.toString().charAt(0) == '-' ) {
                        s.replace(0, s.length(), "", 0, 0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        m_buttonSearch = findViewById(R.id.buttonSearch);
        m_buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Search();
            }
        });

        // Loads the details of whichever match is selected and refreshes the arrows. An empty
        // entry string hides the info fields instead.
        m_spinnerDescription.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String strStockCode = "";

                String strCode = m_arrCode.get(position);

                if (strCode.length() > 0) {
                    strStockCode = GetSelectedStockCode();

                    LoadStockInfo(strStockCode.toString());

                    CheckPreviousNextButton();
                } else {
                    m_textViewStockonhand.setVisibility(View.INVISIBLE);
                    m_textViewUnitsincarton.setVisibility(View.INVISIBLE);
                    m_textViewQuantityOrdered.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Second cartons watcher: it converts cartons to units, so 2 cartons of 12 gives 24 units,
        // then re-checks whether Add can be enabled.
        m_edittextCartons.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if( s.length() > 0)
                {
                    if ( s.toString().charAt(0) == '-' ) {
                        s.replace(0, s.length(), "", 0, 0);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holding the flag makes the units watcher skip this change. Otherwise it would
                // clear cartons, and a multi-digit result like "24" would be taken as a scanned
                // code.
                m_bUpdatingCode = true;

                if ( m_edittextCartons.getText().toString().length() > 0) {
                    // Uses the displayed units-per-carton text, which LoadStockInfo writes as an
                    // integer with "%d".
                    int nUnits = Integer.valueOf(m_edittextCartons.getText().toString()) * Integer.valueOf(m_textViewUnitsincarton.getText().toString());
                    m_edittextUnits.setText(String.valueOf(nUnits));
                    EnableOrderingButton();
                }

                m_bUpdatingCode = false;
            }
        });
        m_edittextCartons.setEnabled(false);

        // An editor action without a key event (an IME action button) places the order when units
        // has text. A hardware Enter with more than one character is taken as a code typed into
        // the wrong field: it is moved to the code field, whose watcher sees a multi-character
        // insertion and searches. Returning true consumes every action.
        m_edittextUnits.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView txtView, int events, KeyEvent event) {

                if (event == null) {
                    if (m_edittextUnits.getText().length() > 0) {
                        PlaceOrder();
                    }
                } else {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        String strUnits = m_edittextUnits.getText().toString();
                        if (strUnits.length() > 1) {
                            m_edittextUnits.setText("");
                            m_edittextCode.setText(strUnits);
                            m_edittextCode.setText("\n");
                        }
                    }
                }
                return true;
            }
        });

         m_edittextUnits.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing and requesting focus again on each tap keeps units as the focused
                // field.
                m_edittextUnits.clearFocus();
                m_edittextUnits.requestFocus();
            }
        });

        // Watches units typed by the user. Any change clears cartons because the user is now
        // entering units directly. Several characters inserted at once are taken as a stray scan:
        // they are copied into the code field and searched. Changes made while m_bUpdatingCode is
        // set, such as the cartons conversion, are ignored.
        m_edittextUnits.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                if (m_bUpdatingCode == true)
                    return;

                m_edittextCartons.setText("");

                if (count > 1) {
                    if (cs.toString().length() > 0) {
                        // Setting the flag before writing the code field makes the code watcher
                        // return at once, so only the explicit Search below runs.
                        m_bUpdatingCode = true;

                        m_edittextCode.setText(cs.toString());
                        Search();
                        m_strBufferScannedText = "";
                        m_bUpdatingCode=false;
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if( s.length() > 0)
                {
                    if ( s.toString().charAt(0) == '-' ) {
                        s.replace(0, s.length(), "", 0, 0);
                    }
                }
            }
        });
        m_edittextUnits.setEnabled(false);

        m_buttonSearchPrevious.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps the description spinner back one match; the first match has no previous
                // entry.
                if (m_spinnerDescription.getSelectedItemPosition() > 0) {
                    m_spinnerDescription.setSelection(m_spinnerDescription.getSelectedItemPosition() - 1);

                    CheckPreviousNextButton();
                }
            }
        });

        m_buttonSearchNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps forward one match; the last match has no next entry.
                if (m_spinnerDescription.getSelectedItemPosition() < (m_arrCode.size() - 1)) {
                    m_spinnerDescription.setSelection(m_spinnerDescription.getSelectedItemPosition() + 1);

                    CheckPreviousNextButton();
                }
            }
        });

        m_arrOrderList = new ArrayList<OrderData>();

        // Placing needs units text; PlaceOrder itself checks that matches exist.
        m_buttonOrderingAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (m_edittextUnits.getText().length() > 0)
                    PlaceOrder();
            }
        });

        // Lines were already written to BEACON_CHANGE.DB when each order was placed. Save only
        // clears the item area, shows the summary and empties the in-memory list. It also
        // re-enables the supplier controls that Search locked, so a new supplier can be chosen for
        // the next batch.
        m_buttonOrderingSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clear Ordering
                ResetStock();
                m_edittextCode.setText("");
                m_edittextSupplier.clearFocus();
                m_edittextSupplier.requestFocus();

                // Display Dialog
                m_buttonsync.setEnabled(true);
                SummaryDialog();

                m_arrOrderList.clear(); // Clear out the previous order list.

                m_buttonOrderingSave.setEnabled(false);

                m_spinSupplier.setEnabled(true);
                m_buttonSupplierPrevious.setEnabled(true);
                m_buttonSupplierNext.setEnabled(true);
                findViewById(R.id.textViewSupplier).setEnabled(true);
                findViewById(R.id.edittextSupplier).setEnabled(true);
                findViewById(R.id.buttonSupplierPrevious).setEnabled(true);
                findViewById(R.id.spinnerSupplier).setEnabled(true);
                findViewById(R.id.buttonSupplierNext).setEnabled(true);

                CheckPreviousNextButton();
            }
        });

        m_buttonOrderingSummary.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SummaryDialog();
            }
        });

        // Enabled from the start, so the summary can be viewed before anything is placed.
        m_buttonOrderingSummary.setEnabled(true);

        m_buttonCamera = findViewById(R.id.buttonCamera);
        m_buttonCamera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //To go to camera Activity
				m_bBringApplicationToFront = false;
				
                // Opens the barcode camera screen by its action string. The scanned code comes
                // back in onActivityResult with FROM set to "Camera".
                Intent i = new Intent("android.intent.action.CAMERAGETBARCODEACTIVITY");
                startActivityForResult(i, m_nRequestCode);
            }
        });

        m_buttonClose = findViewById(R.id.buttonClose);
        m_buttonClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing with unsaved lines asks for confirmation first; otherwise the window
                // closes at once.
                if (m_buttonOrderingSave.isEnabled()) {
                    DisplayDialog("Record is not yet saved!\nDo you want to close?", true, false, true);
                }
                else {
                    m_bBringApplicationToFront = false;
                    CloseWindow();
                }
            }
        });

        // Devices without a camera never show the camera button.
        if (GetNumberOfCameras() == 0)
            m_buttonCamera.setVisibility(View.GONE);

        m_buttonsync = findViewById(R.id.buttonSync);
        m_buttonsync.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
				m_bBringApplicationToFront = false;
				
                // Opens the sync screen by its action string with StartSyncImmediately set to the
                // text "False", then finishes this screen.
                Intent i = new Intent("android.intent.action.PDTSYNCACTIVITY");
                i.putExtra("StartSyncImmediately", "False");

                startActivityForResult(i, m_nRequestCode);
                finish();
            }
        });

        Button buttonOptionPrevious  = findViewById(R.id.buttonOptionPrevious);
        buttonOptionPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the previous screen is blocked while lines are unsaved. The user is
                // told to save first, and nothing else happens.
                if (m_buttonOrderingSave.isEnabled() == true) {
                    DisplayDialog("Record is not yet saved!\nPlease save it first.", false, false, false);
                }
                else {
                    m_bBringApplicationToFront = false;

                    Intent i = new Intent("android.intent.action.PRICELOOKUPACTIVITY");
                    startActivity(i);
                    finish();
                }
            }
        });

        Button buttonOptionNext = findViewById(R.id.buttonOptionNext);
        buttonOptionNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard before switching to the receiving screen.
                if (m_buttonOrderingSave.isEnabled() == true) {
                    DisplayDialog("Record is not yet saved!\nPlease save it first.", false, false, false);
                }
                else {
                    m_bBringApplicationToFront = false;

                    Intent i = new Intent("android.intent.action.RECEIVINGACTIVITY");
                    startActivity(i);
                    finish();
                }
            }
        });

        // Suppliers must be loaded before the arrow refresh, which reads the supplier list size
        // and selection.
        LoadSuppliers();
        CheckPreviousNextButton();

        m_edittextSupplier.clearFocus();
        m_edittextSupplier.requestFocus();
    }

    /**
     * Counts the cameras reported by CameraManager. Any exception while listing them gives 0,
     * which hides the camera button.
     */
    int GetNumberOfCameras() {

        int iResult = 0;

        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);

        try {
            String[] cameraList = manager.getCameraIdList();
            iResult = cameraList.length;
        } catch (Exception e) {
        }

        return iResult;
    }

    //Return intent data from CameraActivity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are told apart by the "FROM" extra, not by the request or result code. "Camera"
        // loads and searches the barcode, then focuses units. "Summary" resolves the barcode to a
        // stock code.
        if (data != null) {
			String strDataIn = data.getExtras().getString("FROM");
			if( strDataIn.equals("Camera") )
			{
				String strData = data.getExtras().getString("BARCODE");
				LoadBarcodeData(strData);
                FocusToUnits();
			}
			else if( strDataIn.equals("Summary") )
			{
				String strData = data.getExtras().getString("BARCODE");

				// An empty stock code means the barcode is not in Barcodes, and the user is asked
				// to scan again.
				String strStockCode = GetStockCode(strData);

				if ( strStockCode.length() == 0 )
					DisplayDialog( "The StockCode for Barcode '" + strData + "' is not available, please re-scan", false, false, false);
				else {
					File fileBeaconDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");

					if (fileBeaconDatabase.exists() == true) {
						SQLiteDatabase databaseBeacon = null;

						try {
							databaseBeacon = SQLiteDatabase.openDatabase(fileBeaconDatabase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
						} catch (SQLiteException e) {
							e.getMessage();
						}

						String SQUERY = "SELECT CreditorCode FROM Stock WHERE StockCode = ";
						SQUERY = SQUERY + "\"";
						SQUERY = SQUERY + strStockCode;
						SQUERY = SQUERY + "\"";

						Cursor cursorStock = databaseBeacon.rawQuery(SQUERY, null);

						if( cursorStock != null )
						{
							if ((cursorStock.getCount() > 0) && (cursorStock.moveToFirst() == true)) {
								cursorStock.getString(0).trim();
							}

							cursorStock.close();
						}

						databaseBeacon.close();

						Database db = new Database(this);

						db.ClearJournalFiles();
					}
				}
			}
        }
    }

    /**
     * Runs a fresh lookup. It always resets the item area first. With a non-empty code it loads
     * the matches and the first match's details, locks the supplier controls for the current
     * batch, refreshes the arrows and asks for the keyboard on units.
     */
    private void Search()
    {
        ResetStock();

        if (m_edittextCode.getText().length() > 0) {
            LoadStocks();

            if (m_arrCode.size() > 0) {
                String strStockCode = "";

                // The spinner has just received a new adapter, so the selected item is its first
                // entry.
                strStockCode = GetSelectedStockCode().toString();
                LoadStockInfo(strStockCode);
            }

            // The supplier is locked once a code is searched, so every line in a batch shares one
            // CreditorCode. Save unlocks it again.
            findViewById(R.id.textViewSupplier).setEnabled(false);
            findViewById(R.id.edittextSupplier).setEnabled(false);
            findViewById(R.id.buttonSupplierPrevious).setEnabled(false);
            findViewById(R.id.spinnerSupplier).setEnabled(false);
            findViewById(R.id.buttonSupplierNext).setEnabled(false);

            CheckPreviousNextButton();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is only a request; the keyboard may stay hidden if the system
            // declines.
            imm.showSoftInput(m_edittextUnits, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Enables or greys the match arrows and the supplier arrows from their list sizes and current
     * positions. Both arrows are off when a list is empty, previous is off at position 0, and next
     * is off at the last position. A one-entry list disables both.
     */
    private void CheckPreviousNextButton() {
        m_buttonSearchPrevious.setEnabled(true);
        m_buttonSearchNext.setEnabled(true);
        m_buttonSearchPrevious.setBackgroundResource(R.drawable.left);
        m_buttonSearchNext.setBackgroundResource(R.drawable.right);

        if ( m_arrCode.size() == 0 ) {
            //disable both button as no records

            m_buttonSearchPrevious.setEnabled(false);
            m_buttonSearchNext.setEnabled(false);
            m_buttonSearchPrevious.setBackgroundResource(R.drawable.left_grey);
            m_buttonSearchNext.setBackgroundResource(R.drawable.right_grey);
        }
        else {
            int nPos = m_spinnerDescription.getSelectedItemPosition();
            if (  nPos == 0 ) {
                m_buttonSearchPrevious.setEnabled(false);
                m_buttonSearchPrevious.setBackgroundResource(R.drawable.left_grey);
            }
            if ( nPos == (m_arrCode.size() - 1) ) {
                m_buttonSearchNext.setEnabled(false);
                m_buttonSearchNext.setBackgroundResource(R.drawable.right_grey);
            }
        }

        m_buttonSupplierPrevious.setEnabled(true);
        m_buttonSupplierNext.setEnabled(true);
        m_buttonSupplierPrevious.setBackgroundResource(R.drawable.left);
        m_buttonSupplierNext.setBackgroundResource(R.drawable.right);

        if ( m_arrSuppliers.size() == 0 ) {
            //disable both button as no records

            m_buttonSupplierPrevious.setEnabled(false);
            m_buttonSupplierNext.setEnabled(false);
            m_buttonSupplierPrevious.setBackgroundResource(R.drawable.left_grey);
            m_buttonSupplierNext.setBackgroundResource(R.drawable.right_grey);
        }
        else {
            int nPos = m_spinSupplier.getSelectedItemPosition();
            if (  nPos == 0 ) {
                m_buttonSupplierPrevious.setEnabled(false);
                m_buttonSupplierPrevious.setBackgroundResource(R.drawable.left_grey);
            }
            if ( nPos == (m_arrSuppliers.size() - 1) ) {
                m_buttonSupplierNext.setEnabled(false);
                m_buttonSupplierNext.setBackgroundResource(R.drawable.right_grey);
            }
        }

        // Search disables the supplier text field, so the supplier arrows are forced off while a
        // batch is in progress, whatever the position.
        if ( m_edittextSupplier.isEnabled() == false ) {
                m_buttonSupplierPrevious.setEnabled(false);
                m_buttonSupplierNext.setEnabled(false);
                m_buttonSupplierPrevious.setBackgroundResource(R.drawable.left_grey);
                m_buttonSupplierNext.setBackgroundResource(R.drawable.right_grey);
        }
    }

    /**
     * Fills the supplier list with "code - name" entries from the Suppliers table in BEACON.DB,
     * ordered by code, and sets the spinner adapter. The spinner is disabled when the list is
     * empty, including when the database file is missing.
     */
    private void LoadSuppliers() {

        m_arrSuppliers.clear();

        File fileBeaconDatabase = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");

        if (fileBeaconDatabase.exists() == true) {

            SQLiteDatabase databaseBeacon = null;

            try {
                databaseBeacon = SQLiteDatabase.openDatabase(fileBeaconDatabase.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            }
            catch (SQLiteException e)
            {
                e.getMessage();
            }

            if (databaseBeacon != null) {

                Cursor cursorSupplier = databaseBeacon.rawQuery("select distinct SupplierCode, Name from Suppliers order by SupplierCode", null);

                if( cursorSupplier != null )
                {
                    if ((cursorSupplier.getCount() > 0) && (cursorSupplier.moveToFirst() == true)) {

                        // Only the code is trimmed. The part before " - " is what
                        // InsertToChangeTable later writes as CreditorCode.
                        m_arrSuppliers.add(cursorSupplier.getString(0).trim() + " - " + cursorSupplier.getString(1));

                        while(cursorSupplier.moveToNext() ==true)
                        {
                            m_arrSuppliers.add(cursorSupplier.getString(0).trim() + " - " + cursorSupplier.getString(1));
                        }
                    }

                    cursorSupplier.close();
                }

                databaseBeacon.close();
            }
        }

        if (m_arrSuppliers.size() == 0) {
            m_spinSupplier.setEnabled(false);
        }
        else {
            m_spinSupplier.setEnabled(true);
        }

        // The adapter is set even for an empty list, so the spinner shows nothing rather than
        // older data.
        ArrayAdapter<String> dataSupplierAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, m_arrSuppliers);
        m_spinSupplier.setAdapter(dataSupplierAdapter);

    }
}
