/*
 * Drives a handheld price lookup screen. A code arrives by typing, by a serial scanner broadcast
 * or from a camera activity result; Search matches it against barcodes and descriptions in
 * BEACON.DB, and LoadBarcodeData shows the prices and stock on hand of the selected match. The
 * user then sets a label count with the label arrows, and UpdateStockRecord either copies the
 * stock row into BEACON_CHANGE.DB as a 'Label' row or rewrites the count of an existing one by
 * replacing or adding. m_arrCode, m_nCodeIndex and the spinner's items stay in step, one entry per
 * match in the same order. The Update button's enabled state is the unsaved-change flag that
 * Close, back and the option buttons check.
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
import android.view.View;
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
import java.util.HashMap;

public class PriceLookupActivity extends Activity {
    /**
     * Cleared before every deliberate departure from the screen: camera, sync, the option screens
     * and closing.
     */
    private boolean m_bBringApplicationToFront = true;

    private EditText m_edittextCode = null;
    private Spinner m_spinnerDescription = null;

    private TextView m_textViewSellingPrice = null;
    private TextView m_textViewListPrice = null;
    private TextView m_textViewLastCost = null;
    private TextView m_textViewSOH = null;
    private TextView m_textViewLabel = null;

    private Button m_buttonCamera = null;
    private Button m_buttonUpdate = null;
    private Button m_buttonLookupSummary = null;
    private Button m_buttonClose = null;
    private Button m_buttonPrevious = null;
    private Button m_buttonNext = null;

    private Button m_buttonSearchPrevious = null;
    private Button m_buttonSearchNext = null;
    private Button m_buttonSearch = null;
    private Button m_buttonsync = null;

    /**
     * The camera and sync activities are both started with this same code, so onActivityResult
     * tells results apart by the "FROM" extra instead.
     */
    private int m_nRequestCode = 0;
    /**
     * Width that numeric stock codes are padded to with leading blanks in GetBarcode; for example
     * "1234" gets 12 blanks in front, giving 16 characters.
     */
    private int PKS_STOCK = 16;

    /**
     * Gates onBackPressed. CloseWindow clears it, so back presses made while the screen is
     * finishing do nothing.
     */
    private boolean m_bBackPressAllow = true;

    /**
     * One map per search match, in the same order as the spinner's items, so a spinner position
     * indexes straight into it; only the "BarCode" entry is read back.
     */
    private ArrayList<HashMap<String, String>> m_arrCode = new ArrayList<HashMap<String, String>>();
    /**
     * Position of the loaded match in m_arrCode and the spinner. It is -1 until a search succeeds,
     * set to 0 by a successful search and moved by the search arrows and spinner picks.
     */
    private int m_nCodeIndex = -1;
    /**
     * Re-entry guard for the text watcher. A setText call made inside onTextChanged fires
     * onTextChanged again, and this flag makes that nested call clear the flag and return at once.
     */
    private boolean m_bUpdatingCode = false;
    /**
     * Characters typed one at a time are collected here until a newline arrives. A multi-character
     * insertion replaces the buffer instead of adding to it.
     */
    private String m_strBufferScannedText = "";

    /**
     * LabelRequested value already stored in BEACON_CHANGE.DB for the stock code being updated. It
     * is kept in a field so the "Yes ADD" dialog handler can read it later.
     */
    private int m_nCurrentLabel = 0;
    /**
     * Receives codes from the serial barcode port. The trimmed data is placed in the code field
     * and the Search button is clicked, which also empties the keyed-character buffer.
     */
    private BroadcastReceiver m_BarcodeReceiverT52 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION")) {
                String strData = intent.getStringExtra("DATA");
                if (strData != null) {
                    m_edittextCode.setText(strData.trim());
                    m_buttonSearch.callOnClick();
                }
            }
        }
    };


    /**
     * Clears the back-press flag before finishing. finishAndRemoveTask also removes the task from
     * the recent-apps list.
     */
    private void CloseWindow() {
        m_bBackPressAllow = false;
        finishAndRemoveTask();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never leaves the screen by itself. With
        // unsaved changes it offers the close confirmation; otherwise it does nothing, and the
        // screen is left only through its buttons.
        if (m_bBackPressAllow) {
            if (m_buttonUpdate.isEnabled()) {
                DisplayDialog("Record is not yet updated!\nDo you want to close?", true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricelookup);
        // Locks the screen to portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION");
        // Registered for the whole life of the activity and unregistered in onDestroy.
        registerReceiver(m_BarcodeReceiverT52, intentFilter);

        m_edittextCode = findViewById(R.id.edittextCode);
        // Clearing focus and then requesting it moves the input focus onto the code field, so
        // scanner keystrokes land there.
        m_edittextCode.clearFocus();
        m_edittextCode.requestFocus();
        m_edittextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips the callback caused by this watcher's own setText and resets the guard for
                // the next real input.
                if (m_bUpdatingCode) {
                    m_bUpdatingCode = false;
                    return;
                }

                // Only insertions are handled; deletions and clears arrive with count 0 and are
                // ignored.
                if (count > 0) {
                    m_bUpdatingCode = true;

                    if (m_strBufferScannedText.length() == 0 && count == 0) {
                        m_edittextCode.setText("");
                    }

                    // The inserted characters only, not the whole field; a keyed scan of "931"
                    // then Enter arrives as "9", "3", "1" and "\n" in four calls.
                    String strData = s.subSequence(start, start + count).toString();
                    // A newline ends a keyed scan, and an insertion of more than one character (a
                    // paste or a scanner burst) is treated as a complete code. For
                    // "9","3","1","\n" the buffer holds "931" when the newline comes; the field is
                    // rewritten to "931", which drops the newline, and then searched.
                    if ((strData.equals("\n") || count > 1)) {
                        if (count > 1) {
                            m_strBufferScannedText = strData;
                        }

                        if (m_strBufferScannedText.length() > 0) {
                            m_edittextCode.setText(m_strBufferScannedText);
                            Search();
                            // Emptied after the search so the next code starts fresh.
                            m_strBufferScannedText = "";
                        }
                    } else {
                        // A single non-newline character is appended and waits for the terminating
                        // newline.
                        m_strBufferScannedText += strData;
                    }

                    m_bUpdatingCode = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // A leading '-' empties the whole field; replacing the full range with an
                    // empty string re-enters onTextChanged with count 0, which is ignored.
                    if (s.toString().charAt(0) == '-') {
                        s.replace(0, s.length(), "", 0, 0);
                    }
                }
            }
        });

        m_spinnerDescription = findViewById(R.id.spinnerDescription);
        m_spinnerDescription.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The search arrows set the index and load the item themselves. A pick from the
                // list moves away from the index, so the picked item is loaded here.
                if (position != m_nCodeIndex) {
                    m_nCodeIndex = position;
                    LoadBarcodeData(m_arrCode.get(m_nCodeIndex).get("BarCode").toString(), "", "", "");
                }
                // Runs on every selection, including the one that follows Search setting the
                // adapter; there the position already equals the index, so only the arrow state is
                // refreshed.
                m_spinnerDescription.setSelection(m_nCodeIndex);
                CheckPreviousNextButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        m_textViewSellingPrice = findViewById(R.id.textViewSellingPrice);
        m_textViewListPrice = findViewById(R.id.textViewListPrice);
        m_textViewLastCost = findViewById(R.id.textViewLastCost);
        m_textViewSOH = findViewById(R.id.textViewSOH);
        m_textViewLabel = findViewById(R.id.textViewLabel);
        m_buttonUpdate = findViewById(R.id.buttonLookupUpdate);
        // Saves the current label count for the selected match.
        m_buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateStockRecord();
            }
        });
        // Starts disabled; it is enabled only when the label count is raised, which marks the
        // record as unsaved.
        m_buttonUpdate.setEnabled(false);

        m_buttonLookupSummary = findViewById(R.id.buttonLookupSummary);
        // Shows every label row already saved in BEACON_CHANGE.DB.
        m_buttonLookupSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummaryDialog();
            }
        });

        m_buttonPrevious = findViewById(R.id.buttonPrevious);
        // Lowers the label count by one, stopping at 0.
        m_buttonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_textViewLabel.getText().toString() != null) {
                    // The label text is "0" or higher while this button is enabled, because
                    // LoadBarcodeData writes "0" and only Next raises it.
                    int nLabel = Integer.parseInt(m_textViewLabel.getText().toString());
                    if (nLabel > 0) {
                        nLabel -= 1;
                        String strLabel = String.valueOf(nLabel);
                        m_textViewLabel.setText(strLabel);

                        // Dropping to 0 leaves nothing to save, so Update is turned off and Sync
                        // turned back on; for example 1 goes to 0 and disables Previous.
                        if (nLabel < 1) {
                            m_buttonPrevious.setEnabled(false);
                            m_buttonPrevious.setBackgroundResource(R.drawable.left_grey);
                            m_buttonUpdate.setEnabled(false);
                            m_buttonsync.setEnabled(true);
                        }
                    }
                }
            }
        });

        m_buttonNext = findViewById(R.id.buttonNext);
        // Raises the label count. Any count above 0 counts as an unsaved change, so Update is
        // enabled and Sync is disabled until the record is saved or the count returns to 0.
        m_buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_textViewLabel.getText().toString() != null) {
                    // Next is enabled only after LoadBarcodeData has written "0", so the text
                    // parses as a number here.
                    int nLabel = Integer.parseInt(m_textViewLabel.getText().toString());
                    nLabel += 1;
                    String strLabel = String.valueOf(nLabel);
                    m_textViewLabel.setText(strLabel);

                    m_buttonPrevious.setEnabled(true);
                    m_buttonPrevious.setBackgroundResource(R.drawable.left);
                    m_buttonUpdate.setEnabled(true);
                    m_buttonsync.setEnabled(false);
                }
            }
        });

        m_buttonSearchPrevious = findViewById(R.id.buttonSearchPrevious);
        // Steps back one match in the search results.
        m_buttonSearchPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Moves only when there are at least two matches and the current one is not the
                // first. After setSelection the spinner callback sees the position equal to the
                // index, so the data is loaded once, by the call below.
                if (m_arrCode.size() > 1 && m_nCodeIndex > 0) {
                    m_nCodeIndex -= 1;
                    m_spinnerDescription.setSelection(m_nCodeIndex);
                    String strBarCode = m_arrCode.get(m_nCodeIndex).get("BarCode").toString();
                    LoadBarcodeData(strBarCode, "", "", "");
                }

                CheckPreviousNextButton();
            }
        });

        m_buttonSearchNext = findViewById(R.id.buttonSearchNext);
        // Steps forward one match in the search results.
        m_buttonSearchNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Moves only when a later match exists; for 3 matches the index can go from 0 to 1
                // to 2 and then stops.
                if (m_arrCode.size() > 1 && m_nCodeIndex < m_arrCode.size() - 1) {
                    m_nCodeIndex += 1;
                    m_spinnerDescription.setSelection(m_nCodeIndex);
                    String strBarCode = m_arrCode.get(m_nCodeIndex).get("BarCode").toString();
                    LoadBarcodeData(strBarCode, "", "", "");
                }

                CheckPreviousNextButton();
            }
        });

        m_buttonSearch = findViewById(R.id.buttonSearch);
        m_buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search();
                // Discards characters typed before the button was pressed, so they do not prefix
                // the next keyed scan.
                m_strBufferScannedText = "";
            }
        });

        m_buttonCamera = findViewById(R.id.buttonCamera);
        m_buttonCamera.setOnClickListener(new View.OnClickListener() {
            // Opens the camera barcode activity by its custom action; the scanned code comes back
            // through onActivityResult.
            @Override
            public void onClick(View v) {
                m_bBringApplicationToFront = false;

                Intent intent = new Intent("android.intent.action.CAMERAGETBARCODEACTIVITY");
                startActivityForResult(intent, m_nRequestCode);
            }
        });

        int nNumberOfCameras = GetNumberOfCameras();
        // Hides the camera button when the device reports no cameras, or when the camera list
        // could not be read.
        if (nNumberOfCameras == 0) {
            m_buttonCamera.setVisibility(View.GONE);
        }

        m_buttonClose = findViewById(R.id.buttonClose);
        m_buttonClose.setOnClickListener(new View.OnClickListener() {
            // Asks for confirmation when the label count is unsaved; otherwise closes at once.
            @Override
            public void onClick(View v) {
                if (m_buttonUpdate.isEnabled()) {
                    DisplayDialog("Record is not yet updated!\nDo you want to close?", true);
                } else {
                    m_bBringApplicationToFront = false;
                    CloseWindow();
                }
            }
        });

        // Called before any search, when the spinner has no adapter and its selected position is
        // -1, so both search arrows start disabled.
        CheckPreviousNextButton();

        // The label arrows stay disabled until a match is loaded.
        m_buttonPrevious.setEnabled(false);
        m_buttonPrevious.setBackgroundResource(R.drawable.left_grey);
        m_buttonNext.setEnabled(false);
        m_buttonNext.setBackgroundResource(R.drawable.right_grey);

        m_buttonsync = findViewById(R.id.buttonSync);
        m_buttonsync.setOnClickListener(new View.OnClickListener() {
            // Opens the sync activity with "StartSyncImmediately" set to the string "False", then
            // finishes this screen. This button is disabled while a label count is unsaved.
            @Override
            public void onClick(View v) {
                m_bBringApplicationToFront = false;

                Intent intent = new Intent("android.intent.action.PDTSYNCACTIVITY");
                intent.putExtra("StartSyncImmediately", "False");
                startActivityForResult(intent, m_nRequestCode);

                finishAndRemoveTask();
            }
        });

        Button buttonOptionPrevious = findViewById(R.id.buttonOptionPrevious);
        // Leaves for the transfer screen, but only when nothing is unsaved; this screen finishes
        // so it is not left underneath.
        buttonOptionPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_buttonUpdate.isEnabled()) {
                    DisplayDialog("Record is not yet updated!\nPlease update it first.", false);
                } else {
                    m_bBringApplicationToFront = false;

                    Intent intent = new Intent("android.intent.action.TRANSFERACTIVITY");
                    startActivity(intent);

                    finish();
                }
            }
        });

        Button buttonOptionNext = findViewById(R.id.buttonOptionNext);
        // Leaves for the ordering screen under the same unsaved-change check as the previous
        // option button.
        buttonOptionNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_buttonUpdate.isEnabled()) {
                    DisplayDialog("Record is not yet updated!\nPlease update it first.", false);
                } else {
                    m_bBringApplicationToFront = false;

                    Intent intent = new Intent("android.intent.action.ORDERINGACTIVITY");
                    startActivity(intent);

                    finish();
                }
            }
        });
    }

    /**
     * Maps a stock code to a barcode from the Barcodes table of BEACON.DB. It returns "" when the
     * database file is missing or no row matches, and the first row's barcode when several match.
     */
    String GetBarcode(String strCode) {
        String strBarcode = "";
        String strStockCode;

        // Spaces are removed first, so codes already padded, as stored in BEACON_CHANGE.DB, are
        // padded again to the same form: "    1234" becomes "1234" and then 12 blanks plus "1234".
        strStockCode = strCode.replace(" ", "");
        StringBuilder sb = new StringBuilder(strStockCode);
        // Numeric stock codes are right-aligned with leading blanks
        if (strStockCode.length() > 0 && strStockCode.charAt(0) >= '0' && strStockCode.charAt(0) <= '9') {
            // For codes of 16 or more characters this is zero or negative and the loop adds
            // nothing; codes starting with a letter are never padded.
            int nBlankSpace = PKS_STOCK - sb.length();
            for (int i = 0; i < nBlankSpace; i++) {
                sb.insert(0, ' ');
            }
        }

        // Every database in this screen sits under external storage plus the BEACON_PATH string
        // resource.
        File file = new File(Environment.getExternalStorageDirectory() + this.getString(R.string.BEACON_PATH), "BEACON.DB");
        boolean bExists = file.exists();
        if (bExists) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            } catch (SQLiteException e) {
            }
            String strQuery = "SELECT Barcode from Barcodes where StockCode = ?";
            try {
                Cursor cursor = db.rawQuery(strQuery, new String[]{sb.toString()});
                if (cursor != null && cursor.moveToFirst()) {
                    strBarcode = cursor.getString(0);
                }
                cursor.close();
            } catch (SQLiteException e) {
            }
            db.close();
            Database cData = new Database(this);
            cData.ClearJournalFiles();
        }

        return strBarcode;
    }

    /**
     * Builds a non-cancelable dialog that lists every 'Label' row in BEACON_CHANGE.DB, ordered by
     * stock code, with the barcode, the stock code without spaces and the requested label count.
     */
    private void SummaryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Price Lookup Summary");
        View viewLayout = getLayoutInflater().inflate(R.layout.activity_listview, null);

        // The first list entry is a header row whose values are the column titles, so the adapter
        // shows it as row 0 like any other row.
        HashMap<String, String> hmHeader = new HashMap<>();

        hmHeader.put("Barcode", "Barcode");
        hmHeader.put("Stockcode", "Stockcode");
        hmHeader.put("Label", "Label");

        final ArrayList<HashMap<String, String>> arrListSummary = new ArrayList<>();
        arrListSummary.add(hmHeader);

        File file = new File(Environment.getExternalStorageDirectory() + this.getString(R.string.BEACON_PATH),
                "BEACON_CHANGE.DB");
        boolean bExists = file.exists();
        if (bExists) {
            SQLiteDatabase db = null;
            try {
                // Read-only access; nothing is written to the change database while the summary is
                // shown.
                db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException e) {
            }
            if (db != null) {
                // Only rows of CodeType 'Label', the type UpdateStockRecord writes, are listed.
                String strQuery = "select StockCode, LabelRequested from STOCK where CodeType = " + "'Label'" +
                        "order by StockCode";
                try {
                    Cursor cursor = db.rawQuery(strQuery, null);
                    if (cursor != null) {
                        int nCount = cursor.getCount();
                        if (nCount > 0) {
                            if (cursor.moveToFirst()) {
                                HashMap<String, String> hash = new HashMap<String, String>();
                                // Each row does a separate BEACON.DB lookup through GetBarcode, so
                                // a summary of N rows opens that database N times.
                                hash.put("Barcode", GetBarcode(cursor.getString(0)));
                                hash.put("Stockcode", cursor.getString(0).replace(" ", ""));
                                hash.put("Label", cursor.getString(1));
                                arrListSummary.add(hash);

                                // The first row is read by moveToFirst above and the rest by this
                                // loop, so each row is added exactly once.
                                while (cursor.moveToNext()) {
                                    hash = new HashMap<String, String>();
                                    hash.put("Barcode", GetBarcode(cursor.getString(0)));
                                    hash.put("Stockcode", cursor.getString(0).replace(" ", ""));
                                    hash.put("Label", cursor.getString(1));
                                    arrListSummary.add(hash);
                                }
                            }
                        }
                        cursor.close();
                    }
                } catch (SQLiteException e) {
                }
                db.close();
            }
            Database cData = new Database(this);
            cData.ClearJournalFiles();
        }

        ListView listView = viewLayout.findViewById(R.id.listViewForDialog);
        PriceLookupListViewAdapter adapter = new PriceLookupListViewAdapter(this, arrListSummary);
        listView.setAdapter(adapter);

        builder.setView(viewLayout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Drops the rows when the dialog is dismissed.
                arrListSummary.clear();
            }
        });
        builder.create().show();
    }

    /**
     * Counts the device cameras through CameraManager.
     */
    int GetNumberOfCameras() {
        CameraManager manager = (CameraManager)
                getSystemService(Context.CAMERA_SERVICE);
        int numberOfCameras = 0;
        try {
            // Any exception here leaves the count at 0, which hides the camera button.
            numberOfCameras = manager.getCameraIdList().length;
        } catch (Exception e) {
        }

        return numberOfCameras;
    }

    /**
     * Returns the screen to its no-result state: empties the match list and spinner, blanks every
     * value field including the label count, and disables the label arrows and Update.
     */
    private void ResetStock() {
        m_arrCode.clear();
        m_spinnerDescription.setAdapter(null);
        m_spinnerDescription.setAdapter(null);
        m_textViewSellingPrice.setText("");
        m_textViewListPrice.setText("");
        m_textViewLastCost.setText("");
        m_textViewSOH.setText("");
        m_textViewLabel.setText("");
        m_buttonPrevious.setEnabled(false);
        m_buttonPrevious.setBackgroundResource(R.drawable.left_grey);
        m_buttonNext.setEnabled(false);
        m_buttonNext.setBackgroundResource(R.drawable.right_grey);
        m_buttonUpdate.setEnabled(false);
    }

    /**
     * Finds all stock items whose barcode or description matches any space-separated word of the
     * entered code, fills the spinner with them and loads the first. When the field is empty, the
     * screen is only reset.
     */
    private void Search() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        // Read before ResetStock, because it is the typed value that the query and the not-found
        // message use.
        String strCode = m_edittextCode.getText().toString();
        ResetStock();

        if (strCode.length() > 0) {
            File file = new File(Environment.getExternalStorageDirectory() + this.getString(R.string.BEACON_PATH), "BEACON.DB");
            SQLiteDatabase db = null;
            try {
                // Opening with CREATE_IF_NECESSARY makes an empty database when the file is
                // absent; the query then raises SQLiteException and the not-found dialog is shown.
                db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            } catch (SQLiteException e) {
                e.toString();
                db = null;
            }

            if (db != null) {
                final ArrayList<String> arrList = new ArrayList<String>();
                ArrayList<String> arrListCode = new ArrayList<String>();

                // Process Code
                int nSpacePos;
                String strSearchCode = "";
                strCode = strCode.trim();

                // Each pass takes the first word and trims the rest, so runs of spaces are
                // skipped; "red  cap" gives "red" here and leaves "cap" for the lines after the
                // loop.
                while (true) {
                    // Check Space
                    nSpacePos = strCode.indexOf(" ");
                    if (nSpacePos == -1) {
                        break;
                    } else {
                        strSearchCode = strCode.substring(0, nSpacePos);
                        arrListCode.add("%" + strSearchCode);        // add left % to barcode
                        arrListCode.add(strSearchCode + "%");        // add right % to barcode
                        arrListCode.add("%" + strSearchCode + "%");  // add both % to barcode

                        strCode = strCode.substring(nSpacePos + 1);
                        strCode = strCode.trim();
                    }
                }

                // The last, or only, word gets the same three patterns, so a code of W words
                // yields 3×W patterns; "red cap" yields "%red", "red%", "%red%", "%cap", "cap%"
                // and "%cap%".
                arrListCode.add("%" + strCode);        // add left % to barcode
                arrListCode.add(strCode + "%");        // add right % to barcode
                arrListCode.add("%" + strCode + "%");  // add both % to barcode

                // Construct SQL Query
                int nCodeSQLSize = arrListCode.size();
                String strError = null;
                boolean bResult = false;
                String strSQLQuery =
                        "SELECT DISTINCT Stock.StockCode, Barcodes.Barcode, Stock.Description, Barcodes.PLUSKUFlag " +
                                "FROM Barcodes, Stock " +
                                "WHERE Barcodes.StockCode = Stock.StockCode " +
                                "AND (Barcodes.Barcode LIKE ? ";

                // The first barcode condition is already in the base string, so this adds the
                // remaining count minus one; with 6 patterns the query ends up with 6 barcode and
                // 6 description LIKE conditions.
                for (int n = 1; n < nCodeSQLSize; n++) {
                    strSQLQuery += "     OR Barcodes.Barcode LIKE ? ";
                }
                for (int n = 0; n < nCodeSQLSize; n++) {
                    strSQLQuery += "     OR Stock.Description LIKE ? ";

                }
                strSQLQuery += ") ";
                strSQLQuery += "ORDER BY Barcodes.Barcode";

                // Search patterns are bound once for the barcode and once for the description conditions
                ArrayList<String> arrQueryArgs = new ArrayList<String>(arrListCode);
                // The list now holds 2×patterns values in the order of the placeholders, for
                // example 12 for "red cap".
                arrQueryArgs.addAll(arrListCode);

                try {
                    // Get Barcodes
                    Cursor cursor = db.rawQuery(strSQLQuery, arrQueryArgs.toArray(new String[0]));
                    if (cursor != null) {
                        // bResult becomes true only when at least one row comes back, so no rows
                        // and an SQL error both end in the not-found dialog.
                        if (cursor.moveToFirst()) {
                            String strStockCode = cursor.getString(0);
                            String strBarCode = cursor.getString(1);
                            String strStockDescription = cursor.getString(2);
                            String strPLUSKUFlag = cursor.getString(3);

                            HashMap<String, String> hmStock = new HashMap<String, String>();
                            hmStock.put("BarCode", strBarCode);
                            // These maps are kept in the same order as arrList, so spinner
                            // position n and m_arrCode entry n describe the same row.
                            hmStock.put("StockCode", cursor.getString(1));
                            m_arrCode.add(hmStock);

                            // A PLUSKUFlag of "S" puts an asterisk after the barcode in the
                            // spinner text, giving "9300* - Milk" rather than "9300 - Milk".
                            // UpdateStockRecord later splits this text at " - ", and GetStockCode
                            // strips the asterisk.
                            if (cursor.getString(3).compareTo("S") == 0) {
                                arrList.add(cursor.getString(1).trim() + "* - " + cursor.getString(2));
                            } else {
                                arrList.add(cursor.getString(1).trim() + " - " + cursor.getString(2));
                            }

                            while (cursor.moveToNext()) {
                                strStockCode = cursor.getString(0);
                                strBarCode = cursor.getString(1);
                                strStockDescription = cursor.getString(2);
                                strPLUSKUFlag = cursor.getString(3);

                                hmStock = new HashMap<String, String>();
                                hmStock.put("BarCode", strBarCode);
                                hmStock.put("StockCode", cursor.getString(1));
                                m_arrCode.add(hmStock);

                                if (cursor.getString(3).compareTo("S") == 0) {
                                    arrList.add(cursor.getString(1).trim() + "* - " + cursor.getString(2));
                                } else {
                                    arrList.add(cursor.getString(1).trim() + " - " + cursor.getString(2));
                                }
                            }
                            bResult = true;
                        }
                        cursor.close();
                    }
                } catch (SQLiteException e) {
                    bResult = false;
                    strError = e.toString();
                }

                // Selects and loads the first match; the spinner callback that follows sees
                // position 0 equal to the index and does not load it again.
                if (bResult) {
                    m_nCodeIndex = 0;

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrList);
                    m_spinnerDescription.setAdapter(adapter);
                    m_spinnerDescription.setSelection(m_nCodeIndex);

                    String strBarcode = m_arrCode.get(m_nCodeIndex).get("BarCode").toString();
                    LoadBarcodeData(strBarcode, "", "", "");
                } else {
                    // Names the code as typed, then empties the field and puts the focus back so
                    // the next scan goes into it.
                    DisplayDialog("Code: '" + m_edittextCode.getText().toString() + "' not found in database", false);
                    m_edittextCode.setText("");
                    m_edittextCode.clearFocus();
                    m_edittextCode.requestFocus();
                }

                db.close();
            }
            // Runs whether or not the database could be opened.
            Database cData = new Database(this);
            cData.ClearJournalFiles();
        }

        // Refreshes the search arrows for the new result set: both are disabled when there are no
        // matches or only one.
        CheckPreviousNextButton();
    }

    /**
     * Shows the stock values for the first Stock row joined to the given exact barcode. When no
     * row matches, the views keep whatever they showed before.
     */
    private void LoadBarcodeData(String strBarcode, String strStockCode, String strDescription, String strUnitOfMeasure) {
        File file = new File(Environment.getExternalStorageDirectory() + this.getString(R.string.BEACON_PATH), "BEACON.DB");
        boolean bExists = file.exists();
        if (bExists) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            } catch (SQLiteException e) {
                e.toString();
                db = null;
            }

            if (db != null) {
                String strQuery = "select STOCK.StockCode, STOCK.Description, STOCK.SellingPrice, STOCK.ListPrice, " +
                        "STOCK.LastCost, STOCK.SOH from STOCK, BARCODES where BARCODES.StockCode = STOCK.StockCode and " +
                        "BARCODES.Barcode = ?";
                Cursor cursor = db.rawQuery(strQuery, new String[]{strBarcode});
                if (cursor != null) {
                    int nCount = cursor.getCount();
                    if (nCount > 0) {
                        if (cursor.moveToFirst()) {
                            // Selling price and stock on hand are shown with 2 decimals, list
                            // price and last cost with 5; for example 3.5 appears as "3.50" and
                            // "3.50000".
                            m_textViewSellingPrice.setText(String.format("%.2f", cursor.getDouble(2)));
                            m_textViewListPrice.setText(String.format("%.5f", cursor.getDouble(3)));
                            m_textViewLastCost.setText(String.format("%.5f", cursor.getDouble(4)));
                            m_textViewSOH.setText(String.format("%.2f", cursor.getDouble(5)));
                            // Each loaded match starts with a label count of 0 and an enabled Next
                            // button. Update stays disabled until Next is pressed.
                            m_textViewLabel.setText("0");

                            m_buttonNext.setEnabled(true);
                            m_buttonNext.setBackgroundResource(R.drawable.right);
                        }
                    }
                    cursor.close();
                }
                db.close();
            }
            Database cData = new Database(this);
            cData.ClearJournalFiles();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset make the unregistering happen only once.
        if (m_BarcodeReceiverT52 != null) {
            unregisterReceiver(m_BarcodeReceiverT52);
            m_BarcodeReceiverT52 = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored; only a result whose "FROM" extra is "Camera" is
        // used, and its barcode is searched through the Search button.
        if (data != null) {
            if (data.getExtras().getString("FROM").equals("Camera")) {
                String barcode = data.getExtras().getString("BARCODE");
                m_edittextCode.setText(barcode.trim());
                m_buttonSearch.callOnClick();
            }
        }
    }

    /**
     * Looks up the stock code for a barcode in BEACON.DB and returns it as stored, padding
     * included, or "" when it is not found.
     */
    String GetStockCode(String strBarcode) {
        String strStockcode = "";
        strBarcode = strBarcode.replace(" ", "");
        // Removes the "*" marker that Search adds to barcodes flagged "S", so spinner text can be
        // passed in directly.
        strBarcode = strBarcode.replace("*", "");

        File file = new File(Environment.getExternalStorageDirectory() + this.getString(R.string.BEACON_PATH), "BEACON.DB");
        boolean bExists = file.exists();
        if (bExists) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            } catch (SQLiteException e) {
            }
            String strQuery = "SELECT StockCode from Barcodes where Barcode = ?";
            try {
                Cursor cursor = db.rawQuery(strQuery, new String[]{strBarcode});
                if (cursor != null && cursor.moveToFirst()) {
                    strStockcode = cursor.getString(0);
                }
                cursor.close();
            } catch (SQLiteException e) {
            }
            db.close();
            Database cData = new Database(this);
            cData.ClearJournalFiles();
        }

        // A failed lookup is written to Beacon.log with the barcode used.
        if (strStockcode.length() == 0) {
            FileUtility cFileUtility = new FileUtility(this);
            cFileUtility.WriteToFile("Beacon.log", "PriceLookup::GetStockCode(): Barcode = '" + strBarcode + "', StockCode = '" + strStockcode + "'\n");
        }

        return strStockcode;
    }

    /**
     * True only when BEACON_CHANGE.DB exists and already holds a 'Label' row for exactly this
     * stock code. UpdateStockRecord uses this to choose between inserting and updating.
     */
    boolean IsStockExist(String strStockCode) {
        File file = new File(Environment.getExternalStorageDirectory() + this.getString(R.string.BEACON_PATH),
                "BEACON_CHANGE.DB");
        boolean bExists = file.exists();
        boolean bResult = false;
        if (bExists) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            } catch (SQLiteException e) {
            }

            if (db != null) {
                String strQuery = "select StockCode from Stock where StockCode = ? and CodeType = 'Label'";
                Cursor cursor = db.rawQuery(strQuery, new String[]{strStockCode});
                if (cursor != null) {
                    int nCount = cursor.getCount();
                    if (nCount > 0) {
                        bResult = true;
                    }
                    cursor.close();
                }
                db.close();
            }
            Database cData = new Database(this);
            cData.ClearJournalFiles();
        }

        return bResult;
    }

    /**
     * Saves the label count for the spinner's current match into BEACON_CHANGE.DB. A new 'Label'
     * row copied from the BEACON.DB stock row is inserted, or the existing row goes through the
     * replace-or-add path.
     */
    public void UpdateStockRecord() {
        String strItem = m_spinnerDescription.getSelectedItem().toString();
        // The barcode is the spinner text before " - ", for example "9300*" from "9300* - Milk";
        // GetStockCode then removes the asterisk.
        String strBarcode = strItem.substring(0, strItem.indexOf(" - "));
        String strStockCode = GetStockCode(strBarcode);

        if (strStockCode.length() == 0) {
            DisplayDialog("The StockCode for Barcode '" + strBarcode + "' is not available, please re-scan", false);
        } else {
            // Read from the view at this point; it is always a number here, because Update is
            // enabled only after Next has raised a loaded count.
            int nLabel = Integer.valueOf(((TextView) findViewById(R.id.textViewLabel)).getText().toString()).intValue();
            String strSQLQuery = "";
            final ArrayList<String> arrInsertArgs = new ArrayList<String>();
            File file = new File(Environment.getExternalStorageDirectory() + this.getString(R.string.BEACON_PATH),
                    "BEACON.DB");
            boolean bExists = file.exists();
            if (bExists) {
                SQLiteDatabase db = null;
                try {
                    db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
                } catch (SQLiteException e) {
                }

                if (db != null) {
                    String strQuery = "select * from Stock where StockCode = ?";
                    Cursor cursor = db.rawQuery(strQuery, new String[]{strStockCode});
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                int nColumnCount = cursor.getColumnCount();
                                String strColumns = "";
                                String strValues = "";

                                // Builds the column list and a matching value list in one pass, so
                                // entry n of each describes the same column. Literal numbers and
                                // "?" placeholders are mixed, and arrInsertArgs holds the bound
                                // values in placeholder order.
                                for (int n = 0; n < nColumnCount; n++) {
                                    String strField = cursor.getColumnName(n).toString();

                                    // DateOrdered is left out of the copy entirely.
                                    if (strField.compareTo("DateOrdered") != 0) {
                                        if (strField.compareTo("UnitsInCarton") == 0) {
                                            int nUnitsInCarton = cursor.getInt(n);
                                        }

                                        if (strColumns.length() > 0) {
                                            strColumns += ", ";
                                        }
                                        strColumns += strField;

                                        if (strValues.length() > 0) {
                                            strValues += ", ";
                                        }
                                        int nType = cursor.getType(n);
                                        switch (nType) {
                                            // These substitutions apply only when the source
                                            // column is NULL: CodeType becomes 'Label',
                                            // STTimestamp1 the current time, CodeFrom and CodeTo
                                            // the stock code, and any other NULL a literal 0.
                                            case Cursor.FIELD_TYPE_NULL: {
                                                if (strField.compareTo("CodeType") == 0) {
                                                    strValues += "?";
                                                    arrInsertArgs.add("Label");
                                                } else if (strField.compareTo("STTimestamp1") == 0) {
                                                    SimpleDateFormat sdf =
                                                            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                                                    String strCurrentTime =
                                                            sdf.format(Calendar.getInstance().getTime());

                                                    StringBuilder sb = new StringBuilder(strCurrentTime);
                                                    // The "Z" pattern gives an offset such as "+1000";
                                                    // inserting ":" two characters from the end turns it
                                                    // into "+10:00".
                                                    sb.insert(strCurrentTime.length() - 2, ":");
                                                    strCurrentTime = sb.toString();

                                                    strValues += "?";
                                                    arrInsertArgs.add(strCurrentTime);
                                                } else if ((strField.compareTo("CodeFrom") == 0) ||
                                                        (strField.compareTo("CodeTo") == 0)) {
                                                    strValues += "?";
                                                    arrInsertArgs.add(strStockCode);
                                                } else {
                                                    strValues += "0";
                                                }
                                            }
                                            break;
                                            case Cursor.FIELD_TYPE_BLOB: {
                                            }
                                            break;
                                            case Cursor.FIELD_TYPE_FLOAT: {
                                                // Floats are written as literals in Java's Double
                                                // format, for example 2.5 as "2.5".
                                                String strData = Double.toString(cursor.getDouble(n));
                                                strData.trim();
                                                if (strData.length() > 0) {
                                                    strValues += strData;
                                                } else {
                                                    strValues += "0";
                                                }
                                            }
                                            break;
                                            case Cursor.FIELD_TYPE_INTEGER: {
                                                String strData = Integer.toString(cursor.getInt(n));
                                                strData.trim();

                                                // LabelRequested takes the count from the screen
                                                // instead of the source value; a count of 3 is
                                                // written as "3".
                                                if (strField.compareTo("LabelRequested") == 0) {
                                                    strData = Integer.toString(nLabel);
                                                }

                                                if (strData.length() > 0) {
                                                    strValues += strData;
                                                } else {
                                                    strValues += "0";
                                                }
                                            }
                                            break;
                                            case Cursor.FIELD_TYPE_STRING: {
                                                // Text values are bound rather than inlined, so
                                                // quotes in descriptions do not break the statement.
                                                strValues += "?";
                                                arrInsertArgs.add(cursor.getString(n));
                                            }
                                            break;
                                        }
                                    }
                                }
                                // When BEACON.DB has no row for the stock code, this line is never
                                // reached and the statement stays "".
                                strSQLQuery = "INSERT INTO STOCK ( " + strColumns + " ) VALUES ( " + strValues + " ) ";
                            }
                        }
                        cursor.close();
                    }
                    db.close();
                }
                Database cData = new Database(this);
                cData.ClearJournalFiles();
            }

            boolean bDBExists = new File(Environment.getExternalStorageDirectory() + this.getString(R.string.BEACON_PATH),
                    "BEACON_CHANGE.DB").exists();
            // When the change database file is missing, it is created through Database.Create
            // before use.
            bDBExists = bDBExists ? bDBExists : new Database(this).Create("BEACON_CHANGE.DB");
            if (bDBExists) {
                File fileChange = new File(Environment.getExternalStorageDirectory() + this.getString(R.string.BEACON_PATH),
                        "BEACON_CHANGE.DB");
                boolean bExistsChange = fileChange.exists();
                if (bExistsChange) {
                    // Open database
                    SQLiteDatabase dbChange = null;
                    try {
                        dbChange = SQLiteDatabase.openDatabase(fileChange.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
                    } catch (SQLiteException e) {
                    }

                    if (dbChange != null) {
                        // First save for this stock code: the copied row is inserted, then the
                        // screen is cleared and Sync is enabled again.
                        if (!IsStockExist(strStockCode)) {
                            try {
                                dbChange.execSQL(strSQLQuery, arrInsertArgs.toArray());
                            } catch (SQLiteException e) {
                                String strError = e.getMessage();
                                dbChange.close();
                                DisplayDialog("Record is not updated!\n" + strError, false);
                                return;
                            }

                            dbChange.close();

                            ResetStock();
                            m_edittextCode.setText("");

                            CheckPreviousNextButton();

                            m_buttonsync.setEnabled(true);
                        } else {
                            // A 'Label' row already exists, so its stored count is read to decide
                            // between replacing it and asking the user.
                            m_nCurrentLabel = 0;
                            String strQuery = "select LabelRequested from Stock where StockCode = ? and CodeType = 'Label'";
                            Cursor cursor = dbChange.rawQuery(strQuery, new String[]{strStockCode});
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    if (cursor.moveToFirst()) {
                                        m_nCurrentLabel = cursor.getInt(0);
                                    }
                                }
                                cursor.close();
                            }
                            dbChange.close();

                            // A stored count of 0 or less is simply replaced by the new count
                            // without asking.
                            if (m_nCurrentLabel <= 0) {
                                UpdateStockRecord(strStockCode, true, 0);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setCancelable(false);
                                builder.setTitle("Price Lookup");
                                // The dialog offers both outcomes with the numbers; with 4 stored
                                // and 3 entered, ADD stores 7 and REPLACE stores 3.
                                builder.setMessage("Current count for '" + strStockCode.replace(" ", "") +
                                        "' is " + Integer.toString(m_nCurrentLabel) +
                                        "\n\nDo you want to ADD " + Integer.toString(nLabel) +
                                        " to " + Integer.toString(m_nCurrentLabel) +
                                        " or REPLACE " + Integer.toString(m_nCurrentLabel) + " with " + Integer.toString(nLabel) + "?");
                                // The positive button replaces. The handler runs later, after this
                                // method has returned, and reads the label view again at that
                                // moment.
                                builder.setPositiveButton("No REPLACE", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        UpdateStockRecord(strStockCode, true, 0);
                                    }
                                });

                                // The negative button adds, passing the stored count read above
                                // through the m_nCurrentLabel field.
                                builder.setNegativeButton("Yes ADD", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        UpdateStockRecord(strStockCode, false, m_nCurrentLabel);
                                    }
                                });

                                builder.create().show();
                            }
                        }
                    }
                    Database cData1 = new Database(this);
                    cData1.ClearJournalFiles();
                }
            }
        }
    }

    /**
     * Rewrites the existing 'Label' row for the stock code with a new timestamp, CodeFrom and
     * CodeTo, and a LabelRequested count taken from the label view. With bReplace that count is
     * used as is; otherwise nLabel is added to it.
     */
    private void UpdateStockRecord(String strStockCode, boolean bReplace, int nLabel) {
        boolean bDBExists = new File(Environment.getExternalStorageDirectory() + this.getString(R.string.BEACON_PATH),
                "BEACON_CHANGE.DB").exists();
        bDBExists = bDBExists ? bDBExists : new Database(this).Create("BEACON_CHANGE.DB");
        if (bDBExists) {
            File fileChange =
                    new File(Environment.getExternalStorageDirectory() + this.getString(R.string.BEACON_PATH),
                            "BEACON_CHANGE.DB");
            boolean bExistsChange = fileChange.exists();
            if (bExistsChange) {
                // Open database
                SQLiteDatabase dbChange = null;
                try {
                    dbChange = SQLiteDatabase.openDatabase(fileChange.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
                } catch (SQLiteException e) {
                }

                if (dbChange != null) {
                    SimpleDateFormat sdf =
                            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    String strCurrentTime = sdf.format(Calendar.getInstance().getTime());
                    StringBuilder sb = new StringBuilder(strCurrentTime);
                    // Same offset reformatting as for the inserted row: "+1000" becomes "+10:00".
                    sb.insert(strCurrentTime.length() - 2, ":");
                    strCurrentTime = sb.toString();

                    String strLabel = ((TextView) findViewById(R.id.textViewLabel)).getText().toString();
                    // The count is written as a literal and the other values are bound in
                    // placeholder order: timestamp, CodeFrom, CodeTo, then the stock code of the
                    // where clause. With a label of "3" and nLabel 4, the add case writes 7.
                    String strSQLQuery =
                            "UPDATE STOCK SET LabelRequested = " + (!bReplace ? Integer.toString(Integer.valueOf(strLabel).intValue() + nLabel) : strLabel) +
                                    ", STTimestamp1 = ? " +
                                    ", CodeFrom = ?" +
                                    ", CodeTo = ?" +
                                    ", CodeType = 'Label'" +
                                    " where StockCode = ? and CodeType = 'Label'";
                    try {
                        dbChange.execSQL(strSQLQuery, new Object[]{strCurrentTime, strStockCode, strStockCode, strStockCode});
                    } catch (SQLiteException e) {
                        String strError = e.getMessage();
                    }

                    dbChange.close();
                }
            }
        }

        // The screen is cleared and Sync enabled after the attempt, whatever its outcome, so an
        // SQL error here is not shown to the user.
        ResetStock();
        m_edittextCode.setText("");

        CheckPreviousNextButton();

        m_buttonsync.setEnabled(true);
    }

    /**
     * Shows a non-cancelable message. With bActionList, "Yes" closes the screen and "No" only
     * dismisses; without it there is a single "OK" that only dismisses.
     */
    private void DisplayDialog(String strMessage, boolean bActionList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Price Lookup");
        builder.setMessage(strMessage);

        if (bActionList) {
            builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    m_bBringApplicationToFront = false;
                    CloseWindow();
                }
            });
        } else {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
        }
        builder.create().show();
    }

    /**
     * Enables both search arrows, then disables them according to the spinner position: both when
     * nothing is selected (-1), Previous at position 0, and Next at the last item. With 3 items at
     * position 2, only Previous stays enabled; with 1 item both are disabled.
     */
    private void CheckPreviousNextButton() {
        m_buttonSearchPrevious.setEnabled(true);
        m_buttonSearchPrevious.setBackgroundResource(R.drawable.left);
        m_buttonSearchNext.setEnabled(true);
        m_buttonSearchNext.setBackgroundResource(R.drawable.right);

        if (m_spinnerDescription.getSelectedItemPosition() == -1) {
            m_buttonSearchPrevious.setEnabled(false);
            m_buttonSearchPrevious.setBackgroundResource(R.drawable.left_grey);
            m_buttonSearchNext.setEnabled(false);
            m_buttonSearchNext.setBackgroundResource(R.drawable.right_grey);
        } else {
            int nIndex = m_spinnerDescription.getSelectedItemPosition();
            if (nIndex == 0) {
                m_buttonSearchPrevious.setEnabled(false);
                m_buttonSearchPrevious.setBackgroundResource(R.drawable.left_grey);
            }

            if (nIndex == m_spinnerDescription.getCount() - 1) {
                m_buttonSearchNext.setEnabled(false);
                m_buttonSearchNext.setBackgroundResource(R.drawable.right_grey);
            }
        }
    }
}
