/*
 * Lets the user set the server address and port saved in the INUSE table of BEACON.DB on external
 * storage, and pick that port from a list of branches. onCreate wires up the views, then
 * PopulateIPAddressAndPorts fills the fields from INUSE and fills the spinner from BRANCHES rows
 * that have a port. When such branches exist, the port field is locked and the port follows the
 * spinner. Picking a branch copies its port into the field and saves without a dialog, while the
 * Update button saves and confirms. Clear Port blanks every branch port and unlocks manual entry,
 * and Clear Database moves the database and log files into a Backup folder.
 */
package com.melvilia.MBPDA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity {

    private EditText m_edittextIDAddress = null;
    private EditText m_edittextPort = null;
    private Spinner m_spinnerBranch = null;
    private Button m_buttonSettingsUpdate = null;
    private Button m_buttonClearPort = null;
    private Button m_buttonClearDatabase = null;
    private Button m_buttonClose = null;
    private boolean m_bBringApplicationToFront = true;
    private boolean m_bBackPressAllow = true;
    /**
     * Holds the activity itself so the anonymous listeners below can hand it to FileUtility and
     * Database.
     */
    private Context m_context = this;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * finishAndRemoveTask ends this activity and also removes its task from the recent-apps list.
     */
    private void CloseWindow() {
        m_bBackPressAllow = false;
        finishAndRemoveTask();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Locks the screen to portrait, so the layout never has to handle rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        m_edittextIDAddress = findViewById(R.id.edittextIDAddress);
        m_edittextIDAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action or Enter key counts as "submit". The port field is disabled
                // when a branch list is loaded. In that case focus skips it, the keyboard is
                // hidden, and focus goes straight to Update.
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_PREVIOUS ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    if (findViewById(R.id.edittextPort).isEnabled()) {
                        findViewById(R.id.edittextPort).requestFocus();
                    } else {
                        // To hide the soft keyboard programmatically
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        findViewById(R.id.buttonSettingsUpdate).requestFocus();
                    }
                    return true;
                }
                // Other actions are consumed too, so the default editor handling never runs for
                // this field.
                return true;
            }
        });
        m_edittextIDAddress.requestFocus();

        m_edittextPort = findViewById(R.id.edittextPort);
        m_edittextPort.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_PREVIOUS ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // To hide the soft keyboard programmatically
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // After the port is entered, focus lands on Update, so saving needs only one
                    // tap.
                    findViewById(R.id.buttonSettingsUpdate).requestFocus();
                    return true;
                }
                return true;
            }
        });

        m_buttonSettingsUpdate = findViewById(R.id.buttonSettingsUpdate);
        m_buttonSettingsUpdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passing true makes a successful save show the confirmation dialog.
                UpdateIPAddressAndPorts(true);
            }
        });

        m_buttonClearPort = findViewById(R.id.buttonClearPort);
        m_buttonClearPort.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Once every branch port is blank, the LENGTH(PORT) > 0 filter in
                // PopulateIPAddressAndPorts matches nothing. The UI is brought into line: the port
                // is editable again and the branch list is emptied and disabled.
                ResetAllPorts();
                m_edittextPort.setEnabled(true);
                TextView textView = findViewById(R.id.textPort);
                textView.setEnabled(true);

                // This cast needs an adapter already set on the spinner. That holds because the
                // button only becomes visible in PopulateIPAddressAndPorts, right after an adapter
                // is assigned.
                ArrayAdapter adapter = (ArrayAdapter) m_spinnerBranch.getAdapter();
                adapter.clear();
                m_spinnerBranch.setAdapter(adapter);
                m_spinnerBranch.setEnabled(false);
                textView = findViewById(R.id.textBranch);
                textView.setEnabled(false);
            }
        });
        // Stays hidden until PopulateIPAddressAndPorts finds at least one branch with a port.
        m_buttonClearPort.setVisibility(View.INVISIBLE);

        m_buttonClearDatabase = findViewById(R.id.buttonClearDatabase);
        m_buttonClearDatabase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mkdir creates only the last path element, so the Backup folder is made only if
                // the BEACON_PATH folder already exists.
                File dir = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH) + "Backup");
                if (!dir.exists()) {
                    dir.mkdir();
                }

                FileUtility fileutil = new FileUtility(m_context);
                // Moves the main database, the change database and the log out of the working
                // folder, so the next open starts with no database.
                fileutil.MoveFileFromDirToDir("BEACON.DB", "/Beacon", "/Beacon/Backup");
                fileutil.MoveFileFromDirToDir("BEACON_CHANGE.DB", "/Beacon", "/Beacon/Backup");
                fileutil.MoveFileFromDirToDir("Beacon.log", "/Beacon", "/Beacon/Backup");

                Database dbase = new Database(m_context);
                dbase.ClearJournalFiles();

                // Update is needed afterwards because the saved address lived in the moved file.
                // UpdateIPAddressAndPorts recreates BEACON.DB through PopulateIPAddressAndPorts
                // when it is missing.
                DisplayDialog("Database files had been backed up to Beacon/Backup directory, will need to click 'Update' to update the IP address and Port setting before doing a Sync");
            }
        });

        // The branch label and spinner start disabled. PopulateIPAddressAndPorts enables them only
        // when it loads branches.
        TextView textView = findViewById(R.id.textBranch);
        textView.setEnabled(false);
        m_spinnerBranch = findViewById(R.id.spinnerBranch);
        m_spinnerBranch.setEnabled(false);
        m_spinnerBranch.setClickable(false);
        m_spinnerBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selected = m_spinnerBranch.getSelectedItem().toString();
                // Items are always built as code + " - " + description. For example, "012 - North"
                // yields the branch code "012".
                String branchCode = selected.substring(0, selected.indexOf(" - "));

                File filedb = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
                if (filedb.exists()) {
                    SQLiteDatabase dbExt = null;

                    try {
                        // If opening fails, dbExt stays null and the selection changes nothing.
                        dbExt = SQLiteDatabase.openDatabase(filedb.getPath(), null, SQLiteDatabase.OPEN_READWRITE |
                                SQLiteDatabase.CREATE_IF_NECESSARY);
                    } catch (SQLiteException e) {
                        String msg = e.getMessage();
                    }
                    if (dbExt != null) {
                        Cursor cursor = dbExt.rawQuery("select Port from BRANCHES" +
                                " where BranchCode = ?", new String[]{branchCode});

                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                if (cursor.moveToFirst()) {
                                    // Only the first matching row is used. Its trimmed port goes
                                    // into the locked port field and is saved with no dialog.
                                    String port = cursor.getString(0);
                                    port = port.trim();
                                    m_edittextPort.setText(port.toCharArray(), 0, port.length());
                                    UpdateIPAddressAndPorts(false);
                                }
                            }
                            cursor.close();
                        }

                        dbExt.close();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        m_buttonClose = findViewById(R.id.buttonClose);
        m_buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The Close button is the only exit, because onBackPressed ignores the back key.
                m_bBringApplicationToFront = false;
                m_bBackPressAllow = true;
                CloseWindow();
            }
        });

        // Must run after every view field above is assigned, because it uses m_buttonClearPort and
        // m_spinnerBranch.
        PopulateIPAddressAndPorts();
    }

    /**
     * Blanks the Port column of every BRANCHES row. If the file is missing, cannot be opened, or
     * the update throws, nothing changes and nothing is reported.
     */
    private void ResetAllPorts() {
        File filedb = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
        if (filedb.exists()) {
            SQLiteDatabase dbExt = null;

            try {
                dbExt = SQLiteDatabase.openDatabase(filedb.getPath(), null, SQLiteDatabase.OPEN_READWRITE |
                        SQLiteDatabase.CREATE_IF_NECESSARY);
            } catch (SQLiteException e) {
            }
            if (dbExt != null) {
                try {
                    // There is no WHERE clause, so every branch is affected.
                    dbExt.execSQL("UPDATE BRANCHES" +
                            " SET Port = \"\"");
                } catch (SQLiteException e) {
                    String msg = e.getMessage();
                }
                dbExt.close();
            }
        }
    }

    /**
     * Saves the on-screen address and port into INUSE, keeping at most one row there. If the
     * address already exists, only its port is updated. Otherwise the table is emptied and the new
     * pair inserted. bDisplay controls only the success dialog, not the permission error dialog.
     */
    private void UpdateIPAddressAndPorts(boolean bDisplay) {
        String idaddress = m_edittextIDAddress.getText().toString();
        String port = m_edittextPort.getText().toString();
        String branchDescription = "";

        if (m_spinnerBranch.getCount() > 0) {
            String selected = m_spinnerBranch.getSelectedItem().toString();
            int index = selected.indexOf(" - ");
            if (index != -1) {
                // Skips past the three-character " - " separator. For "012 - North", the index 3
                // becomes 6 and the description is "North".
                index = index + 3;
                branchDescription = selected.substring(index);
            }
        }

        // If either field is empty, nothing is saved and no message is shown.
        if (idaddress.length() > 0 && port.length() > 0) {
            File filedb = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
            if (filedb.exists() == false) {
                // Creates the missing database and reloads the fields. The file is then checked
                // again below, since creation can fail.
                PopulateIPAddressAndPorts();
            }
            if (filedb.exists()) {
                boolean updateOK = false;
                SQLiteDatabase dbExt = null;

                try {
                    dbExt = SQLiteDatabase.openDatabase(filedb.getPath(), null, SQLiteDatabase.OPEN_READWRITE |
                            SQLiteDatabase.CREATE_IF_NECESSARY);
                } catch (SQLiteException e) {
                    String msg = e.getMessage();
                    // Shown whatever bDisplay is, because failing to open a file that exists is
                    // reported as a storage permission problem.
                    DisplayDialog("Storage Permission Access Error!\n\nPlease check Permission in Application Manager -> Beacon PDT -> Permission");
                }
                if (dbExt != null) {
                    Cursor cursor = dbExt.rawQuery("SELECT * FROM INUSE WHERE Address = ?", new String[]{idaddress});
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            String sql = "UPDATE INUSE" +
                                    " SET Port = ?" +
                                    " WHERE Address = ?";
                            try {
                                dbExt.execSQL(sql, new Object[]{port, idaddress});
                                updateOK = true;
                            } catch (SQLiteException e) {
                                String msg = e.getMessage();
                            }
                        } else {
                            try {
                                // A new address replaces the old one. Deleting first leaves the
                                // inserted pair as the only row, and the insert runs only if the
                                // delete succeeded.
                                dbExt.execSQL("DELETE FROM INUSE");
                                updateOK = true;
                            } catch (SQLiteException e) {
                                String msg = e.getMessage();
                            }
                            if (updateOK) {
                                updateOK = false;
                                String sql = "INSERT INTO INUSE (Address, Port) VALUES ( " +
                                        "?, " +
                                        "?" +
                                        " )";
                                try {
                                    dbExt.execSQL(sql, new Object[]{idaddress, port});
                                    updateOK = true;
                                } catch (SQLiteException e) {
                                    String msg = e.getMessage();
                                }
                            }
                        }
                        cursor.close();
                    }
                    dbExt.close();

                    // The dialog text is built only when the update or insert succeeded. It adds a
                    // Branch line whenever the spinner has items.
                    if (updateOK) {
                        String info = "IP Address: " + idaddress + "\nPort: " + port;
                        if (m_spinnerBranch.getCount() > 0) {
                            info = info + "\nBranch: " + branchDescription;
                        }
                        info = info + "\n\nUpdated!";
                        if (bDisplay) {
                            DisplayDialog(info);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ensures BEACON.DB and its INUSE tables exist, then loads the saved address and port.
     * Branches with a port are loaded as "code - description" items in code order. The branch
     * whose port equals the saved port becomes the selected item; if several match, the last one
     * wins.
     */
    private void PopulateIPAddressAndPorts() {
        File filedb = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
        boolean exists = filedb.exists();
        if (exists == false) {
            Database db = new Database(SettingsActivity.this);
            // Database.Create makes the file. Existence is then re-read from disk rather than
            // trusted from the return value.
            exists = db.Create("BEACON.DB");
            if (exists) {
                filedb = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
                exists = filedb.exists();
            }
        }

        if (exists) {
            SQLiteDatabase dbExt = null;

            try {
                dbExt = SQLiteDatabase.openDatabase(filedb.getPath(), null, SQLiteDatabase.OPEN_READWRITE |
                        SQLiteDatabase.CREATE_IF_NECESSARY);
            } catch (SQLiteException e) {
                String msg = e.getMessage();
            }

            if (dbExt != null) {
                Database dbse = new Database(SettingsActivity.this);
                // Reading goes ahead only when Database reports that the INUSE tables exist or
                // were created.
                boolean bCheckTableExists = dbse.CheckCreateInUseTables("BEACON.DB");
                if (bCheckTableExists) {
                    Cursor cursor = null;

                    String idaddress = "";
                    String port = "";
                    String selectedDescription = "";
                    List<String> ports = new ArrayList<String>();
                    List<String> branches = new ArrayList<String>();

                    cursor = dbExt.rawQuery("select * from INUSE", null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                // Only the first INUSE row is read: column 0 is the address,
                                // column 1 the port.
                                ports.add(cursor.getString(1).trim());

                                idaddress = cursor.getString(0).trim();
                                port = cursor.getString(1).trim();
                            }
                        }
                        cursor.close();
                    }

                    cursor = null;
                    try {
                        // Columns 0, 1 and 2 of BRANCHES are read as branch code, description and
                        // port.
                        cursor = dbExt.rawQuery("select * from BRANCHES where LENGTH(PORT) > 0" +
                                " order by BranchCode", null);
                    } catch (SQLiteException e) {
                        String msg = e.getMessage();
                    }

                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                branches.add(cursor.getString(0).trim() + " - " + cursor.getString(1).trim());
                                // compareTo returning 0 means the trimmed branch port equals the
                                // saved port exactly.
                                if (cursor.getString(2).trim().compareTo(port) == 0) {
                                    selectedDescription = cursor.getString(0).trim() + " - " + cursor.getString(1).trim();
                                } else {
                                    ports.add(cursor.getString(2).trim());
                                }

                                while (cursor.moveToNext()) {
                                    branches.add(cursor.getString(0).trim() + " - " + cursor.getString(1).trim());
                                    if (cursor.getString(2).trim().compareTo(port) == 0) {
                                        selectedDescription = cursor.getString(0).trim() + " - " + cursor.getString(1).trim();
                                    } else {
                                        ports.add(cursor.getString(2).trim());
                                    }
                                }
                            }
                        }
                        cursor.close();
                    }

                    // With no saved address, the fields keep their current text and the branch
                    // list stays disabled, even if branches exist.
                    if (idaddress.length() > 0) {
                        m_edittextIDAddress.setText(idaddress.toCharArray(), 0, idaddress.length());

                        m_edittextPort.setText(port.toCharArray(), 0, port.length());

                        if (branches.size() > 0) {
                            TextView textView = findViewById(R.id.textPort);
                            textView.setEnabled(false);
                            // The port now comes only from the branch choice, so manual entry is
                            // locked and Clear Port is offered to undo this.
                            m_edittextPort.setEnabled(false);
                            m_buttonClearPort.setVisibility(View.VISIBLE);
                            ArrayAdapter adapter = new ArrayAdapter<String>(this,
                                    android.R.layout.simple_spinner_dropdown_item, branches);

                            m_spinnerBranch.setAdapter(adapter);
                            textView = findViewById(R.id.textBranch);
                            textView.setEnabled(true);
                            m_spinnerBranch.setEnabled(true);

                            int count = m_spinnerBranch.getCount();
                            // Finds the item matching the saved port. If none matched,
                            // selectedDescription is empty and the spinner keeps its default first
                            // item.
                            for (int i = 0; i < count; i++) {
                                String item = m_spinnerBranch.getItemAtPosition(i).toString();
                                if (item.compareTo(selectedDescription) == 0) {
                                    m_spinnerBranch.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                dbExt.close();
            }
        }
    }

    /**
     * Shows a modal message that can only be closed with OK. If the activity was started with an
     * "Activity" extra equal to "SyncPDTActivity", OK also finishes it, returning to that caller.
     */
    private void DisplayDialog(String info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Settings");
        builder.setMessage(info);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_bBringApplicationToFront = false;

                String activity = getIntent().getStringExtra("Activity");
                if (activity != null) {
                    if (activity.compareTo("SyncPDTActivity") == 0) {
                        finish();
                    }
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Empty on purpose: the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
    }
}
