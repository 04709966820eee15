/*
 * Records stock transfers out to another branch on a handheld scanner. The user picks a
 * destination branch (never the branch in use) and a date, then presses Confirm, which locks that
 * choice and unlocks the code search. Codes arrive by typing, by multi-character inserts into any
 * of the three text fields, by a serial barcode broadcast or by the camera activity.
 * LoadStockcodes fills the description spinner from BEACON.DB, and choosing an entry runs
 * GetStockInfo, which enables the cartons and units fields. Add then writes one row to
 * STOCKTRANSFERITEMS in BEACON_CHANGE.DB through AddTransfer, and the summary dialog lists that
 * branch's rows and resets the session. The listeners share m_bConfirm, m_bUpdatingCode,
 * m_strBufferScannedText and m_arrCode, so changes to one path usually affect the others.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TransferActivity extends Activity {
    private int PKS_SUPPLIER = 8;

    private boolean m_bBringApplicationToFront = true;
    private Spinner m_spinBranch = null;
    private TextView m_textViewDateLable = null;
    private Spinner m_spinnerDescription = null;
    private Button m_buttonBranchPrevious = null;
    private Button m_buttonBranchNext = null;
    private Button m_buttonSearchPrevious = null;
    private Button m_buttonSearchNext = null;
    private Button m_buttonSearch = null;
    private Button m_buttonTransferSave = null;
    private Button m_buttonTransferAdd = null;
    private Button m_buttonTransferSummary = null;

    private Button m_buttonCamera = null;
    private Button m_buttonClose = null;
    private Button m_buttonsync= null;
    private  Button m_buttonConfirm = null;
    /**
     * True from the Confirm press until OK in the summary dialog. While it is set, branch and date
     * are locked, broadcast scans are accepted, leaving through the option arrows is refused and
     * closing asks first.
     */
    private boolean m_bConfirm = false;

    private EditText m_edittextCode = null;
    private EditText m_edittextCartons = null;
    private EditText m_edittextUnits = null;
    /**
     * Set around text changes that the code makes itself, so the watchers on the code, cartons and
     * units fields do not treat that setText as fresh input. The code watcher consumes one set
     * flag by clearing it and returning.
     */
    private boolean m_bUpdatingCode = false;
    /**
     * Re-armed by GetStockInfo, so the first tap on the units field after an item is chosen moves
     * focus there again.
     */
    private boolean m_bEditUnitFirstTime = true;
    /**
     * Holds "code - description" strings. Callers cut at " - " to get the branch code.
     */
    private List<String> m_arrBranch = null;
    /**
     * Backs the description spinner with entries of the form "barcode - description", or "barcode*
     * - description" for items flagged S. LoadStockcodes rebuilds it and ResetStock empties it.
     * AddTransfer and GetStockInfo cut each entry at " - " to get the barcode back.
     */
    private List<String> m_arrCode = null;
    private int m_rUnitsInCarton = 0;

    private int PKS_STOCK = 16;
    private String m_strPreviousBranch = "";
    private  int m_nLineNumber = 0;
    /**
     * LastCost of the item GetStockInfo loaded last. AddTransfer writes it as the row's Cost.
     */
    private double m_rLastCost = 0;
    private int m_AlertDialogResult = -1;
    /**
     * Lets the anonymous listeners pass the activity, since `this` inside them is the listener.
     */
    Context m_Context = this;
    /**
     * The camera and sync activities both start with this same request code. onActivityResult
     * tells them apart by an extra instead.
     */
    int m_nRequestCode = 0;

    private boolean m_bBackPressAllow = true;

    /**
     * Single characters typed into the code field collect here until a newline arrives. A
     * multi-character insert replaces the buffer instead.
     */
    private String m_strBufferScannedText = "";

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Both flags are cleared first, so a back press during teardown is ignored. The keyboard is
     * hidden through the view that still holds focus.
     */
    private void CloseWindow() {
        m_bBackPressAllow = false;
        m_bBringApplicationToFront = false;
        finishAndRemoveTask();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // close the soft keyboard
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * super is never called, so back never closes this screen directly. Before Confirm it does
     * nothing; after Confirm it asks, and "Yes" closes through CloseWindow.
     */
    @Override
    public void onBackPressed() {
        if (m_bBackPressAllow) {
            if (m_bConfirm) {
                DisplayDialog("Record is not yet updated!\nDo you want to close?", true, true);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so one of its buttons must be pressed. show() returns at
     * once and the caller carries on before the choice is made, so any action has to sit in the
     * button listeners. In the question layout "No" takes the positive slot and "Yes" the negative
     * slot, and only "Yes" acts.
     */
    void DisplayDialog(String strMessage, boolean buttons, boolean bQuestion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Transfer out");
        builder.setMessage(strMessage);

        if (buttons == true) {
            if (bQuestion == true) {
                // "No" only dismisses the dialog and leaves the screen open.
                builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CloseWindow();
                    }
                });
            } else {
                // The OK/Cancel layout records -1 or 0 in m_AlertDialogResult.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        m_AlertDialogResult = -1;
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        m_AlertDialogResult = 0;
                    }
                });
            }
        } else {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    m_AlertDialogResult = -1;
                }
            });
        }
        AlertDialog dialogQuestion = builder.create();
        dialogQuestion.show();
    }

    /**
     * The order matters: m_buttonConfirm is found before LoadBranches runs, because that method
     * enables or disables it. The units and cartons watchers use m_edittextCode, which is assigned
     * further down. They run only on text changes, and none happens before that assignment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // register a broadcast receiver to pick up barcode-port data
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION");
        this.registerReceiver(m_BarcodeReceiverT52, filter);

        m_buttonConfirm = findViewById(R.id.buttonConfirm);
        m_buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm moves the screen from the branch stage to the search stage.
                // ConfirmCheckBox greys out the branch controls and enables the code search.
                m_bConfirm = true;
                ConfirmCheckBox(m_bConfirm);
            }
        });

        m_arrBranch = new ArrayList<String>();
        // The list is filled before the adapter wraps it, so the spinner shows the loaded branches
        // straight away.
        LoadBranches();
        ArrayAdapter<String> arrBranch = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, m_arrBranch);
        m_spinBranch = findViewById(R.id.spinnerBranch);
        m_spinBranch.setAdapter(arrBranch);

        m_arrCode = new ArrayList<String>();
        m_spinnerDescription = findViewById(R.id.spinnerDescription);

        m_textViewDateLable = findViewById(R.id.textViewDateLable);
        // AddTransfer keeps only the text after ", " as the transfer date. Any date put on this
        // label, including one from MyDatePicker, must keep the "EEE, dd/MM/yyyy" shape.
        DateFormat df = new SimpleDateFormat("EEE, dd/MM/yyyy");
        String strDate = df.format(Calendar.getInstance().getTime());
        m_textViewDateLable.setText(strDate);
        m_textViewDateLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the label's id, so it knows which view to write the chosen date
                // into.
                MyDatePicker mDP = new MyDatePicker(m_Context, R.id.textViewDateLable);
                mDP.onClick(v);
            }
        });
        m_buttonBranchPrevious = findViewById(R.id.buttonBranchPrevious);
        m_buttonBranchPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops at the first branch. setSelection fires onItemSelected, which
                // updates the arrows.
                if (m_spinBranch.getSelectedItemPosition() > 0) {
                    m_spinBranch.setSelection(m_spinBranch.getSelectedItemPosition() - 1);
                }
            }
        });

        m_buttonBranchNext = findViewById(R.id.buttonBranchNext);
        m_buttonBranchNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound uses m_arrBranch, the same list the adapter wraps, so the last
                // index is size - 1.
                if (m_spinBranch.getSelectedItemPosition() < m_arrBranch.size() - 1) {
                    m_spinBranch.setSelection(m_spinBranch.getSelectedItemPosition() + 1);
                }
            }
        });

        m_buttonSearchPrevious = findViewById(R.id.buttonSearchPrevious);
        m_buttonSearchPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_spinnerDescription.getSelectedItemPosition() > 0) {
                    m_spinnerDescription.setSelection(m_spinnerDescription.getSelectedItemPosition() - 1);
                }
            }
        });
        m_buttonSearchNext = findViewById(R.id.buttonSearchNext);
        m_buttonSearchNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound comes from m_arrCode, which also backs the description adapter.
                if (m_spinnerDescription.getSelectedItemPosition() < m_arrCode.size() - 1) {
                    m_spinnerDescription.setSelection(m_spinnerDescription.getSelectedItemPosition() + 1);
                }
            }
        });
        m_spinBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each branch change updates the arrow states and greying for the new position.
                CheckPreviousNextButton();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        m_spinnerDescription.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each entry LoadStockcodes builds is non-empty, so a selected item normally
                // triggers the stock lookup. That lookup fills the carton size and cost.
                if (m_arrCode.get(position).length() > 0) {
                    GetStockInfo();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        m_buttonTransferSave = findViewById(R.id.buttonTransferSave);
        m_buttonTransferSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save writes nothing itself, because AddTransfer stores each row when it is
                // added. It opens the summary, whose OK ends the session.
                SummaryDialog();
            }
        });
        m_buttonTransferSave.setEnabled(false);
        m_buttonTransferAdd = findViewById(R.id.buttonTransferAdd);
        m_buttonTransferAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add needs a units value. Save is enabled after the call whatever AddTransfer's
                // outcome.
                if (m_edittextUnits.getText().toString().length() > 0) {
                    AddTransfer();
                    m_buttonTransferSave.setEnabled(true);
                }
            }
        });
        m_buttonTransferAdd.setEnabled(false);
        m_buttonTransferSummary = findViewById(R.id.buttonTransferSummary);
        m_buttonTransferSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummaryDialog();
            }
        });

        m_edittextUnits = findViewById(R.id.edittextUnits);
        m_edittextUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap after an item is chosen clears and requests focus again, so the
                // field takes focus properly.
                if (m_bEditUnitFirstTime == true) {
                    m_edittextUnits.clearFocus();
                    m_edittextUnits.requestFocus();
                    m_bEditUnitFirstTime = false;
                }
            }
        });
        m_edittextUnits.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading minus empties the whole field, so "-5" becomes "" and negative
                // quantities cannot be entered.
                if (s.length() > 0) {
                    if (s.toString().charAt(0) == '-') {
                        s.replace(0, s.length(), "");
                    }
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // count > 1 means several characters were inserted in one change, as when scanner
                // output lands in this field. Typing one key gives count 1 and skips this branch.
                // The text moves to the code field and a search runs.
                if (m_bUpdatingCode == false && count > 1 && s.toString().length() > 0) {
                    m_bUpdatingCode = true;
                    EditText editText = findViewById(R.id.edittextCartons);
                    // Clearing cartons also runs both cartons watchers. The empty text gives count
                    // 0, so neither does any scan or multiply work.
                    editText.setText("");

                    m_edittextCode.setText(s.toString()); // scanned data landed here, hand it to the code field
                    LoadStockcodes();
                    m_strBufferScannedText = "";
                    m_bUpdatingCode = false;
                }
            }
        });

        m_edittextCartons = findViewById(R.id.edittextCartons);
        m_edittextCartons.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same scan detection as in the units field. A multi-character insert into
                // cartons is treated as a barcode and moved to the code field.
                if (m_bUpdatingCode == false && count > 1 && s.toString().length() > 0) {
                    m_bUpdatingCode = true;
                    EditText editText = findViewById(R.id.edittextCartons);
                    // Here clearing removes the scanned text from the cartons field itself, before
                    // it goes to the code field.
                    editText.setText("");

                    m_edittextCode.setText(s.toString()); // scanned data landed here, hand it to the code field
                    LoadStockcodes();
                    m_strBufferScannedText = "";
                    m_bUpdatingCode = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (s.toString().charAt(0) == '-') {
                        s.replace(0, s.length(), "");
                    }
                }
            }
        });

        m_edittextUnits.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event means an editor action such as Done, not a hardware key. A
                // non-empty quantity is added straight away.
                if (event == null) {
                    if (m_edittextUnits.getText().length() > 0) {
                        AddTransfer();
                    }
                } else {
                    // Enter from a hardware key or scanner with more than one character is taken
                    // as a barcode that landed in the units field. Setting it into the code field
                    // gives a multi-character insert, which the code watcher searches as a whole
                    // scan. The "\n" set after it then meets an empty buffer.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        String strBarcode = m_edittextUnits.getText().toString();
                        if (strBarcode.length() > 1) { // assume that a barcode should be more than one digits
                            m_edittextUnits.setText("");
                            m_edittextCode.setText(strBarcode);
                            m_edittextCode.setText("\n");
                        }
                    }
                }
                // Returning true consumes the action in both branches, so the editor does not move
                // focus on by itself.
                return true;
            }
        });

        m_buttonCamera = findViewById(R.id.buttonCamera);
        m_buttonCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_bBringApplicationToFront = false;
                // The scan comes back through onActivityResult with "FROM" set to "Camera".
                Intent intent = new Intent("android.intent.action.CAMERAGETBARCODEACTIVITY");
                startActivityForResult(intent, m_nRequestCode);
            }
        });

        // The button is hidden when there are no cameras, and also when the camera list could not
        // be read.
        if (GetNumberOfCameras() == 0) {
            m_buttonCamera.setVisibility(View.GONE);
        }

        m_buttonClose = findViewById(R.id.buttonClose);
        m_buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After Confirm the user must confirm closing; before it the screen closes at
                // once.
                if (m_bConfirm == true) {
                    DisplayDialog("Record is not yet updated!\nDo you want to close?", true, true);
                } else {
                    m_bBringApplicationToFront = false;
                    CloseWindow();
                }
            }
        });

        m_edittextCode = findViewById(R.id.edittextCode);
        // Clearing focus and then requesting it again forces focus onto the field. The same pair
        // is used before each point where input should go to a given field.
        m_edittextCode.clearFocus();
        m_edittextCode.requestFocus();

        m_edittextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Consumes the single change caused by a guarded setText, such as the one this
                // watcher makes below, so that text is not buffered or searched twice.
                if (m_bUpdatingCode == true) {
                    m_bUpdatingCode = false;
                    return;
                }

                // Deletions insert nothing (count 0) and are ignored, so backspace never changes
                // the buffer.
                if (count > 0) {
                    m_bUpdatingCode = true;
                    if (m_strBufferScannedText.length() == 0 && count == 0) {
                        m_edittextCode.setText("");
                    }
                    // This is exactly the newly inserted text. For a setText the start is 0 and
                    // the count is the full new length.
                    String strInserted = s.subSequence(start, start + count).toString();

                    // multi-char input is taken as a whole scan; single chars are buffered until a newline
                    if (strInserted.equals("\n") || count > 1) {
                        // A multi-character insert replaces the buffer. Single keys build it up
                        // instead: typing "1", "2", "3" leaves "123", and a following "\n" writes
                        // "123" back into the field and searches.
                        if (count > 1) {
                            m_strBufferScannedText = strInserted;
                        }
                        if (m_strBufferScannedText.length() > 0) {
                            // The flag is already set, so the nested watcher call from this
                            // setText only clears it. The flag is set false again after the
                            // branch.
                            m_edittextCode.setText(m_strBufferScannedText);

                            LoadStockcodes();
                            m_strBufferScannedText = "";
                        }
                    } else {
                        // Each single key typed is appended here and stays pending until a newline
                        // or a multi-character insert arrives.
                        m_strBufferScannedText = m_strBufferScannedText + strInserted;
                    }
                    m_bUpdatingCode = false;

                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The same leading-minus rule as the units and cartons fields.
                if (s.length() > 0) {
                    if (s.toString().charAt(0) == '-') {
                        s.replace(0, s.length(), "");
                    }
                }
            }
        });

        m_buttonSearch = findViewById(R.id.buttonSearch);
        m_buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search uses whatever the code field shows and drops any half-typed buffer.
                LoadStockcodes();
                m_strBufferScannedText = "";
            }
        });

        m_buttonsync = findViewById(R.id.buttonSync);
        m_buttonsync.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_bBringApplicationToFront = false;
                // The sync activity gets "StartSyncImmediately" as the string "False", not a
                // boolean. This screen finishes right after launching it.
                Intent intent = new Intent("android.intent.action.PDTSYNCACTIVITY");

                intent.putExtra("StartSyncImmediately", "False");
                startActivityForResult(intent, m_nRequestCode);
                finish();
            }
        });

        Button button = findViewById(R.id.buttonOptionPrevious);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // While a transfer is confirmed, moving to the write-off or price lookup screen is
                // refused with an OK-only dialog.
                if (m_bConfirm == true) {
                    DisplayDialog("Record is not yet updated!\nPlease update it first.", false, false);
                } else {
                    m_bBringApplicationToFront = false;
                    Intent intent = new Intent("android.intent.action.WRITEOFFACTIVITY");
                    startActivity(intent);
                    finish();
                }
            }
        });

        button = findViewById(R.id.buttonOptionNext);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (m_bConfirm == true) {
                    DisplayDialog("Record is not yet updated!\nPlease update it first.", false, false);
                } else {
                    m_bBringApplicationToFront = false;
                    Intent intent = new Intent("android.intent.action.PRICELOOKUPACTIVITY");
                    startActivity(intent);
                    finish();
                }
            }
        });

        // A second watcher on the same cartons view. It turns cartons into units: 3 cartons with a
        // carton size of "12" gives units "36". When either text is empty, units is left as it
        // was.
        final EditText edittextCartons = findViewById(R.id.edittextCartons);
        edittextCartons.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag stops the units watcher from treating the computed number as a scan.
                // Setting "36" inserts two characters, which would otherwise move it into the code
                // field.
                m_bUpdatingCode = true;
                EditText mEditTextCartons = findViewById(R.id.edittextCartons);
                String strCartons = mEditTextCartons.getText().toString();

                TextView mTextViewUnitsInCarton = findViewById(R.id.textViewUnitsInCarton);
                String strUnitsInCarton = mTextViewUnitsInCarton.getText().toString();

                if (strCartons.length() > 0 && strUnitsInCarton.length() > 0) {
                    // Both texts are parsed as whole numbers, and the product becomes the units
                    // text.
                    int nUnits = Integer.valueOf(strCartons) * Integer.valueOf(strUnitsInCarton);
                    ((EditText) findViewById(R.id.edittextUnits)).setText(String.valueOf(nUnits));
                }
                m_bUpdatingCode = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (s.toString().charAt(0) == '-') {
                        s.replace(0, s.length(), "");
                    }
                }
            }
        });

        // Quantity entry stays off until GetStockInfo finds an item. The screen then starts in the
        // branch stage with the arrows set for the loaded lists.
        m_edittextUnits.setEnabled(false);
        m_edittextCartons.setEnabled(false);
        ConfirmCheckBox(false);
        CheckPreviousNextButton();
    }

    /**
     * b true means the search stage: branch, date and Confirm are locked, and the code field,
     * search button, description arrows and spinner are enabled. b false gives the reverse.
     */
    private void ConfirmCheckBox(boolean b) {
        findViewById(R.id.textViewBranch).setEnabled(!b);
        m_buttonBranchPrevious.setEnabled(!b);
        m_spinBranch.setEnabled(!b);
        m_buttonBranchNext.setEnabled(!b);
        m_textViewDateLable.setEnabled(!b);
        // Confirm is enabled only when the screen is unconfirmed and at least one destination
        // branch exists.
        m_buttonConfirm.setEnabled(!b && m_arrBranch.size() > 0);

        findViewById(R.id.textCodeLable).setEnabled(b);
        m_edittextCode.setEnabled(b);
        m_buttonSearch.setEnabled(b);
        m_buttonSearchPrevious.setEnabled(b);
        m_spinnerDescription.setEnabled(b);
        m_buttonSearchNext.setEnabled(b);

        if (b == true) {
            m_edittextCode.clearFocus();
            m_edittextCode.requestFocus();
        }
    }
    /**
     * Counts the cameras the CameraManager lists. Any exception while reading the list leaves 0.
     */
    int GetNumberOfCameras() {
        int rc = 0;
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            rc = manager.getCameraIdList().length;
        } catch (Exception e) {

        }
        return rc;
    }
    // Look up the StockCode for an exact Barcode match
    String GetStockCode(String strBarcode) {
        String strResult = "";

        // The '*' comes from the S marker LoadStockcodes adds, so "12345* - Item" cut at " - "
        // gives "12345*", and that becomes "12345" here.
        strBarcode = strBarcode.replace(" ", "");
        strBarcode = strBarcode.replace("*", "");

        File DBfile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
        if (DBfile.exists()) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(DBfile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteException ex) {
            }
            if (db != null) {
                String query;
                query = "SELECT StockCode from Barcodes where Barcode = ?";
                try {
                    Cursor c = db.rawQuery(query, new String[] { strBarcode });
                    // Only the first matching row is used. The result stays "" when nothing
                    // matches, the file is missing or the open failed.
                    if (c != null && c.moveToFirst()) {
                        strResult = c.getString(0);
                    }
                    c.close();

                } catch (SQLiteException se) {
                }
                db.close();
            }

            // Clear journal files
            Database mDatabase = new Database(this);
            mDatabase.ClearJournalFiles();
        }
        // local debug
        if (strResult.length() == 0) {
            FileUtility mFileUtility = new FileUtility(this);
            // A line is appended to Beacon.log only when no stock code was found, naming the
            // cleaned barcode.
            mFileUtility.WriteToFile("Beacon.log", "Transfer::GetStockCode(): Barcode = '" + strBarcode + "', StockCode = '" + strResult + "'\n");
        }
        return strResult;
    }
    /**
     * Loads the chosen item's carton size into textViewUnitsInCarton, where the cartons watcher
     * multiplies it, and its LastCost into m_rLastCost for AddTransfer. Cartons and units are
     * enabled only when the stock row is found.
     */
    private void GetStockInfo() {
        TextView mTextViewUnitsInCarton = findViewById(R.id.textViewUnitsInCarton);
        // The carton size is cleared first, so a failed lookup leaves no stale size for the
        // cartons watcher to multiply.
        mTextViewUnitsInCarton.setText("");

        File DBfile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
        if (DBfile.exists()) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(DBfile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteException ex) {
            }

            if (db != null) {
                // The selected entry is cut at " - " to get the barcode, which GetStockCode cleans
                // and maps to a stock code.
                String strBarcode = m_arrCode.get(m_spinnerDescription.getSelectedItemPosition());
                strBarcode = strBarcode.substring(0, strBarcode.indexOf(" - "));
                String strStockCode = GetStockCode(strBarcode);

                String query;
                query =  "SELECT Description, UnitsInCarton, ListPrice, LastCost, TransferCost, UnitsInCarton FROM STOCK WHERE STOCKCODE = ?";
                try {
                    Cursor c = db.rawQuery(query, new String[] { strStockCode });
                    if (c != null) {
                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                mTextViewUnitsInCarton = findViewById(R.id.textViewUnitsInCarton);
                                // UnitsInCarton is the second selected column, shown as text so
                                // the cartons watcher can parse it.
                                mTextViewUnitsInCarton.setText(c.getString(1));
                                m_rLastCost = c.getDouble(3);
                                m_rUnitsInCarton = c.getInt(4);

                                EditText mEditTextCartons = findViewById(R.id.edittextCartons);
                                mEditTextCartons.setEnabled(true);
                                m_edittextUnits.setEnabled(true);

                                InputMethodManager imgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                // The soft keyboard is forced open so the quantity can be typed at
                                // once.
                                imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            }
                        }
                        c.close();
                    }
                } catch (SQLiteException se) {
                }

                db.close();
            }

            // Clear journal files
            Database mDatabase = new Database(this);
            mDatabase.ClearJournalFiles();

        }
        // Focus moves to units and the first-tap flag is re-armed whether or not the item was
        // found.
        m_edittextUnits.clearFocus();
        m_edittextUnits.requestFocus();
        m_bEditUnitFirstTime = true;

        CheckPreviousNextButton();
    }

    /**
     * Only the first row of the in-use join is used. Every other branch is added in table order:
     * with branches 01, 02 and 03 and 02 in use, the list holds the entries for 01 and 03.
     */
    private void LoadBranches() {
        File DBfile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
        if (DBfile.exists()) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(DBfile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteException ex) {
            }
            String query;
            String strInUseBranch = "";
            if (db != null) {
                query = "SELECT Branches.BranchCode, Branches.Description FROM Branches, InUse WHERE Branches.Port = InUse.Port";
                try {
                    Cursor c = db.rawQuery(query, null);
                    if (c != null) {
                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                strInUseBranch = c.getString(0);
                                strInUseBranch += " - ";
                                strInUseBranch += c.getString(1);
                            }
                        }
                        c.close();
                    }
                } catch (SQLiteException se) {
                }

                query = "SELECT BranchCode, Description FROM Branches";
                try {
                    Cursor c = db.rawQuery(query, null);
                    if (c != null) {
                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                String strBranch= c.getString(0);
                                strBranch+= " - ";
                                strBranch+= c.getString(1);
                                // The whole "code - description" strings are compared, so a branch
                                // is left out only when both parts match the in-use row.
                                if (strInUseBranch.compareTo(strBranch) != 0) { // must be non-inUse
                                    m_arrBranch.add(strBranch);
                                }
                            }
                            while (c.moveToNext()) {
                                String strBranch= c.getString(0);
                                strBranch+= " - ";
                                strBranch+= c.getString(1);

                                if (strInUseBranch.compareTo(strBranch) != 0) { // must be non-inUse
                                    m_arrBranch.add(strBranch);
                                }
                            }
                        }
                        c.close();
                    }
                } catch (SQLiteException se) {
                }
                db.close();
            }

            // Clear journal files
            Database mDatabase = new Database(this);
            mDatabase.ClearJournalFiles();

        }
        // This also runs when BEACON.DB is missing. The list is then empty, so Confirm is disabled
        // and a warning is shown.
        if (m_arrBranch.size() > 0) {
            m_buttonConfirm.setEnabled(true);
        } else {
            m_buttonConfirm.setEnabled(false);
            DisplayDialog("Warning: There is no branch to transfer to!", false, false);
        }
    }

    /**
     * Makes sure BEACON_CHANGE.DB exists through Database.Create and opens it. It then works out
     * the audit and line number, resolves the selected barcode to a stock code and inserts one
     * STOCKTRANSFERITEMS row. On success the item part of the screen is reset for the next scan.
     */
    private  void AddTransfer() {
        boolean bReady;
        File DBfile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
        if (!DBfile.exists()) {
            Database mDatabase = new Database(this);
            bReady = mDatabase.Create("BEACON_CHANGE.DB");
        } else {
            bReady = true;
        }
        if (bReady) {
            DBfile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
            if (DBfile.exists()) {
                SQLiteDatabase db = null;
                try {
                    db = SQLiteDatabase.openDatabase(DBfile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                } catch (SQLiteException ex) {
                }
                if (db != null) {

                    boolean bResult = false;
                    int nAuditReference = -1;
                    String query;
                    // MAX returns null on an empty table, so nAuditReference stays -1 and the
                    // first branch then gets audit 0.
                    query = "SELECT MAX(AUDITNUMBER) FROM STOCKTRANSFERITEMS";
                    try {
                        Cursor c = db.rawQuery(query, null);
                        if (c != null) {
                            if (c.getCount() > 0) {
                                if (c.moveToFirst()) {
                                    String strAuditNumber = c.getString(0);
                                    if (strAuditNumber != null) {
                                        if (strAuditNumber.length() > 0) {
                                            nAuditReference = Integer.valueOf(strAuditNumber);
                                        }
                                    }
                                }
                            }
                            c.close();
                        }
                        // bResult becomes true only when the MAX query ran without an SQLite
                        // error. An insert failure clears it again below.
                        bResult = true;
                    } catch (SQLiteException se) {
                    }
                    String strBarcode = m_arrCode.get(m_spinnerDescription.getSelectedItemPosition());
                    strBarcode = strBarcode.substring(0, strBarcode.indexOf(" - "));
                    String strStockCode = GetStockCode(strBarcode);
                    // With no stock code the database is closed, the user is asked to rescan and
                    // no row is written.
                    if (strStockCode.length() == 0) {
                        db.close();
                        DisplayDialog("The StockCode for Barcode '" + strBarcode + "' is not available, please re-scan", false, false);
                    } else {

                        String strBranchCode = m_spinBranch.getSelectedItem().toString();
                        strBranchCode = strBranchCode.substring(0, strBranchCode.indexOf(" - "));
                        String strTransferDate = m_textViewDateLable.getText().toString();
                        // Only the part after ", " is kept, so "EEE, dd/MM/yyyy" on the label is
                        // stored as dd/MM/yyyy.
                        strTransferDate = strTransferDate.substring(strTransferDate.indexOf(", ") + 2);

                        if (strBranchCode.equals(m_strPreviousBranch) == false) {
                            // a new branch starts a new audit number
                            nAuditReference++;
                            m_strPreviousBranch = strBranchCode;
                            m_nLineNumber = 0;
                        } else {
                            m_nLineNumber++;
                        }

                        EditText mEditTextUnits = findViewById(R.id.edittextUnits);
                        String strUnits = mEditTextUnits.getText().toString();
                        // The units text is parsed as a whole number. The watchers have already
                        // refused a leading minus.
                        int rUnits = Integer.valueOf(strUnits);

                        query= "INSERT INTO STOCKTRANSFERITEMS ( BranchCode, Reference, StockCode, AuditNumber, LineNumber, Units, Cost, TransferDate )";
                        query+= " VALUES ( ?, ?, ?, ?, ?, ?, ?, ? )";

                        // Every value is bound as a string, in the column order of the INSERT.
                        // Reference is always empty.
                        Object[] insertArgs = new Object[] {
                                strBranchCode,
                                "",
                                strStockCode,
                                String.valueOf(nAuditReference),
                                String.valueOf(m_nLineNumber),
                                String.valueOf(rUnits),
                                String.valueOf(m_rLastCost),
                                strTransferDate
                        };

                        try {
                            db.execSQL(query, insertArgs);
                        } catch (SQLiteException se) {
                            bResult = false;
                        }

                        db.close();

                        // On success the item list and fields are reset and the code field is
                        // cleared and focused for the next scan. Sync is enabled again because a
                        // row is now stored.
                        if (bResult == true) {
                            String strDisplay = "Audit: ";
                            strDisplay+= String.valueOf(nAuditReference);
                            strDisplay+= " Saved";
                            ResetStock();
                            m_edittextCode.setText("");
                            m_buttonsync.setEnabled(true); // enable Sync button after a record is stored
                            m_edittextCode.clearFocus();
                            m_edittextCode.requestFocus();
                        }
                    }
                }
                // This runs even when the change database failed to open.
                Database mDatabase = new Database(this);
                mDatabase.ClearJournalFiles();
            }
        }
    }

    /**
     * Every arrow is enabled first, then disabled and greyed at a list end or when its list is
     * empty; the branch arrows also stay so on a confirmed transfer. Add is enabled whenever the
     * description spinner has items, and Sync is then disabled; a stored row enables Sync again.
     */
    private void CheckPreviousNextButton() {
        m_buttonBranchPrevious.setEnabled(true);
        m_buttonBranchNext.setEnabled(true);
        m_buttonSearchPrevious.setEnabled(true);
        m_buttonSearchNext.setEnabled(true);

        m_buttonBranchPrevious.setBackgroundResource(R.drawable.left);
        m_buttonBranchNext.setBackgroundResource(R.drawable.right);
        m_buttonSearchPrevious.setBackgroundResource(R.drawable.left);
        m_buttonSearchNext.setBackgroundResource(R.drawable.right);

        if (m_arrCode.size() == 0) {
            m_buttonSearchPrevious.setEnabled(false);
            m_buttonSearchNext.setEnabled(false);

            m_buttonSearchPrevious.setBackgroundResource(R.drawable.left_grey);
            m_buttonSearchNext.setBackgroundResource(R.drawable.right_grey);
        } else {
            int nPosition = m_spinnerDescription.getSelectedItemPosition();
            // With a single item the position is both 0 and size - 1, so both search arrows end up
            // disabled and grey.
            if (nPosition == 0) {
                m_buttonSearchPrevious.setEnabled(false);
                m_buttonSearchPrevious.setBackgroundResource(R.drawable.left_grey);
            }
            if (nPosition == m_arrCode.size() - 1) {
                m_buttonSearchNext.setEnabled(false);
                m_buttonSearchNext.setBackgroundResource(R.drawable.right_grey);
            }
        }

        if (m_arrBranch.size() == 0 || m_bConfirm) {
            m_buttonBranchPrevious.setEnabled(false);
            m_buttonBranchNext.setEnabled(false);
            m_buttonBranchPrevious.setBackgroundResource(R.drawable.left_grey);
            m_buttonBranchNext.setBackgroundResource(R.drawable.right_grey);
        } else {
            int nPosition = m_spinBranch.getSelectedItemPosition();
            // With one branch both branch arrows are greyed, just as for a single search item.
            if (nPosition == 0) {
                m_buttonBranchPrevious.setEnabled(false);
                m_buttonBranchPrevious.setBackgroundResource(R.drawable.left_grey);
            }
            if (nPosition == m_arrBranch.size() - 1) {
                m_buttonBranchNext.setEnabled(false);
                m_buttonBranchNext.setBackgroundResource(R.drawable.right_grey);
            }
        }

        // The count comes from the spinner's current adapter. After ResetStock sets a null
        // adapter, it is 0 and Add is disabled.
        int nItemCount = m_spinnerDescription.getCount();
        if(nItemCount==0){
            m_buttonTransferAdd.setEnabled(false);
        }
        else{
            m_buttonTransferAdd.setEnabled(true);
            m_buttonsync.setEnabled(false);
        }
    }

    /**
     * Hides the keyboard, clears the old item list and searches BEACON.DB for the code field's
     * text split into keywords. Any stock whose description or barcode matches any keyword pattern
     * is listed. With a match, the list goes into the description spinner and focus moves to
     * units. With none, a dialog reports it and the code field is cleared. Empty input does only
     * the reset.
     */
    private void LoadStockcodes() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // close the soft keyboard
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        ResetStock();

        String strInput = m_edittextCode.getText().toString();
        if (!strInput.isEmpty()) {

            // sdcard
            File DBfile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");

            if (DBfile.exists()) {
                SQLiteDatabase db = null;
                try {
                    db = SQLiteDatabase.openDatabase(DBfile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                } catch (SQLiteException ex) {
                }
                if (db != null) {
                    List<String> args = new ArrayList<String>();

                    // Each space-separated word becomes three LIKE patterns. "red wine" gives
                    // "%red", "red%", "%red%", "%wine", "wine%" and "%wine%", so nCount is 6.
                    // Repeated spaces are skipped by the trim after each cut.
                    strInput = strInput.trim();

                    // split the input, get all original and transformed keywords
                    int nPos = strInput.indexOf(" ");
                    while (nPos != -1) {
                        String strSubString = strInput.substring(0, nPos);

                        args.add('%' + strSubString);
                        args.add(strSubString + '%');
                        args.add('%' + strSubString + '%');

                        strInput = strInput.substring(nPos + 1).trim();
                        nPos = strInput.indexOf(" ");
                    }
                    args.add('%' + strInput);
                    args.add(strInput + '%');
                    args.add('%' + strInput + '%');

                    int nCount = args.size();

                    String query;
                    List<String> queryArgs = new ArrayList<String>();

                    // The placeholders are built in the same order as queryArgs. For 6 patterns
                    // there is 1 description test, then 5 barcode tests using patterns 2 to 6,
                    // then 6 more description tests: 12 bound values. The first pattern is never
                    // tested against the barcode.
                    query = "SELECT DISTINCT Barcodes.Barcode, Stock.Description, Barcodes.PLUSKUFlag  FROM Stock, Barcodes WHERE Stock.StockCode = Barcodes.StockCode AND (Stock.Description LIKE ? ";
                    queryArgs.add(args.get(0));
                    for (int nLoop = 1; nLoop < nCount; nLoop++) {
                        query+= "     OR Barcodes.Barcode LIKE ? ";
                        queryArgs.add(args.get(nLoop));
                    }
                    for (int nLoop = 0; nLoop < nCount; nLoop++) {
                        query+= "     OR Stock.Description LIKE ? ";
                        queryArgs.add(args.get(nLoop));
                    }
                    query+= ") ";
                    // DISTINCT drops repeated barcode, description and flag rows from the join,
                    // and the list is sorted by barcode.
                    query+= "ORDER BY Barcodes.Barcode";
                    Cursor c = db.rawQuery(query, queryArgs.toArray(new String[0]));
                    if (c != null) {
                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                if (c.getString(2).compareTo("S") == 0) { // mark items flagged "S" with an asterisk
                                    m_arrCode.add(c.getString(0).trim() + "* - " + c.getString(1).trim());
                                } else {
                                    m_arrCode.add(c.getString(0).trim() + " - " + c.getString(1).trim());
                                }
                            }
                            while (c.moveToNext()) {
                                if (c.getString(2).compareTo("S") == 0) { // mark items flagged "S" with an asterisk
                                    m_arrCode.add(c.getString(0).trim() + "* - " + c.getString(1).trim());
                                } else {
                                    m_arrCode.add(c.getString(0).trim() + " - " + c.getString(1).trim());
                                }
                            }
                        }
                        c.close();
                    }
                    db.close();
                }
                // Clear journal files
                Database mDatabase = new Database(this);
                mDatabase.ClearJournalFiles();
            }
            if (m_arrCode.size() > 0) {
                ArrayAdapter<String> arrCode = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, m_arrCode);

                // A fresh adapter is made each search, because ResetStock set the spinner's
                // adapter to null.
                m_spinnerDescription.setAdapter(arrCode);
                m_edittextUnits.clearFocus();
                m_edittextUnits.requestFocus();
                // Emptying units is a zero-length insert, so the units watcher's scan detection
                // does not trigger.
                m_edittextUnits.setText("");

                if (inputManager != null) {
                    inputManager.showSoftInput(m_edittextUnits, InputMethodManager.SHOW_IMPLICIT);
                }
            } else {
                // The message is built before the field is cleared, so it quotes the code the user
                // entered.
                DisplayDialog("Code: '" + m_edittextCode.getText().toString() + "' not found in database", false, false);
                m_edittextCode.setText("");
                m_edittextCode.clearFocus();
                m_edittextCode.requestFocus();
                if (inputManager != null) {
                    inputManager.showSoftInput(m_edittextCode, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Camera and sync are both started with request code m_nRequestCode, so results are told apart
        // by the "FROM" extra; only "Camera" results are used.
        if (null != data && data.getExtras().getString("FROM").equals("Camera")) {
            String strBarcode = data.getExtras().getString("BARCODE");
            m_edittextCode.setText(strBarcode);
            LoadStockcodes();
        }
    }

    /**
     * Hides the keyboard from whichever view has focus, then moves focus to the units field.
     */
    private  void FocusToUnits(){
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // close the soft keyboard
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        m_edittextUnits.requestFocus();
    }

    /**
     * Clears m_arrCode and detaches the adapter together, so the spinner never shows a list that
     * no longer matches. Cartons, units and Add stay disabled until GetStockInfo finds the next
     * item. The units text itself is left as it is.
     */
    private  void ResetStock(){
        m_arrCode.clear();
        m_spinnerDescription.setAdapter(null);

        TextView mTextViewUnitsInCarton = findViewById(R.id.textViewUnitsInCarton);
        mTextViewUnitsInCarton.setText("");

        EditText mEditTextCartons = findViewById(R.id.edittextCartons);
        mEditTextCartons.setText("");
        mEditTextCartons.setEnabled(false);
        m_edittextUnits.setEnabled(false);
        m_buttonTransferAdd.setEnabled(false);
    }

    /**
     * Opens BEACON.DB read-only and returns the Description of the first matching stock row. The
     * result is "" when there is none, the file is missing or the open failed. SummaryDialog calls
     * it once per listed row.
     */
    String GetStockDescription(String StockCode) {
        String strResult = "";
        File DBfile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
        if (DBfile.exists()) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(DBfile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException ex) {
            }
            if (db !=  null) {
                String query= "select Description from Stock where StockCode = ?";
                try {
                    Cursor c = db.rawQuery(query, new String[] { StockCode });
                    if (c != null) {
                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                strResult = c.getString(0);
                            }
                        }
                        c.close();
                    }
                } catch (SQLiteException se) {
                }
                db.close();
            }

            // Clear journal files
            Database mDatabase = new Database(this);
            mDatabase.ClearJournalFiles();

        }
        return strResult;
    }

    /**
     * The first list entry maps each key to its own title, giving a header row. Each
     * STOCKTRANSFERITEMS row for the selected branch code follows, ordered by stock code, with its
     * description looked up in BEACON.DB. OK ends the session: it resets the item part, the branch
     * and the date and returns to the branch stage.
     */
    private  void SummaryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Transfer Summary");
        String strBranch = "";
        if(m_spinBranch.getCount()>0){
            strBranch = m_spinBranch.getSelectedItem().toString();
            // Only the branch code is kept, the same form AddTransfer stores in BranchCode.
            strBranch = strBranch.substring(0, strBranch.indexOf(" - "));
        }
        builder.setMessage("Branch: " + strBranch);

        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.activity_listview, null);
        ListView listViewDialog = view.findViewById(R.id.listViewForDialog);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Stock", "Stock");
        map.put("Description", "Description");
        map.put("Qty", "Qty");

        final ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        mylist.add(map);

        File DBfile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
        if (DBfile.exists()) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(DBfile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException ex) {
            }
            if (db != null) {
                String query = "select StockCode, Units from STOCKTRANSFERITEMS where BranchCode = ? order by StockCode";
                try {
                    Cursor c = db.rawQuery(query, new String[] { strBranch });
                    if (c != null) {
                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                map = new HashMap<String, String>();
                                map.put("Stock", c.getString(0).trim());
                                // Each row opens and closes BEACON.DB once through
                                // GetStockDescription while this cursor on the change database
                                // stays open.
                                String strDescription = GetStockDescription(c.getString(0));
                                map.put("Description", strDescription);
                                map.put("Qty", c.getString(1));
                                mylist.add(map);
                            }
                            while (c.moveToNext()) {
                                map = new HashMap<String, String>();
                                map.put("Stock", c.getString(0).trim());
                                String strDescription = GetStockDescription(c.getString(0));
                                map.put("Description", strDescription);
                                map.put("Qty", c.getString(1));
                                mylist.add(map);
                            }
                        }
                        c.close();
                    }
                } catch (SQLiteException se) {
                }
                db.close();
            }
            Database mDatabase = new Database(this);
            mDatabase.ClearJournalFiles();

        }

        TransferListViewAdapter adapter = new TransferListViewAdapter(this, mylist);

        listViewDialog.setAdapter(adapter);

        builder.setView(view);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mylist.clear(); // clear list

                ResetStock();
                // m_strPreviousBranch is not reset here. A next add to another branch starts a new
                // audit number, and an add to the same branch goes on with its line numbering.
                m_spinBranch.setSelection(0); // reset spinner

                DateFormat df = new SimpleDateFormat("EEE, dd/MM/yyyy");
                String strDate = df.format(Calendar.getInstance().getTime());
                m_textViewDateLable.setText(strDate);

                m_buttonTransferSave.setEnabled(false);
                // The branch stage is unlocked first and m_bConfirm cleared after. From then on,
                // broadcast scans are ignored and the option arrows work again.
                ConfirmCheckBox(false);
                m_bConfirm = false;
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so a closed screen takes no more scans.
        unregisterReceiver(m_BarcodeReceiverT52);
    }

    /**
     * Scans from the serial barcode port are used only after Confirm. The trimmed data goes into
     * the code field, and a Search click runs LoadStockcodes on it.
     */
    private BroadcastReceiver m_BarcodeReceiverT52 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (m_bConfirm == true) {
                String strAction = intent.getAction();

                if ((strAction != null)
                        && (strAction.equals("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION"))) {
                    String str = intent.getStringExtra("DATA");
                    // A broadcast without a "DATA" extra is ignored.
                    if (str != null) {
                        m_edittextCode.setText(str.trim());
                        m_buttonSearch.callOnClick();
                    }
                }
            }
        }
    };
}
