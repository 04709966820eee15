/*
 * Runs a receiving entry screen. The user picks a document type and a supplier and types a
 * reference, then a date, an order number and three linked amounts, and Confirm passes them all as
 * extras to a next-page activity. Suppliers come from the Suppliers table of a SQLite file on
 * external storage and fill a spinner whose entries are "code - name" strings; typing in the code
 * field selects the first supplier whose code contains the typed text. The inc-GST, GST and ex-GST
 * fields recompute each other through text watchers that share the m_bUpdatingCode flag, so writes
 * made by code are not taken as user edits. EnableCheckedButtons(0) resets the form and reloads
 * suppliers, at start and whenever an activity started for a result returns.
 */
package com.melvilia.MBPDA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReceivingActivity extends Activity {

    private int PKS_SUPPLIER = 8;
    /**
     * Cleared before each move away from this screen: close, sync, next page, the option buttons
     * and the dialog's Yes.
     */
    private boolean m_bBringApplicationToFront = true;

    private Spinner m_spinType = null;
    private Spinner m_spinSupplier = null;
    private TextView m_textviewSupplier = null;
    private TextView m_textViewDateLable = null;

    private Button m_buttonTypePrevious = null;
    private Button m_buttonTypeNext = null;
    private Button m_buttonSupplierPrevious = null;
    private Button m_buttonSupplierNext = null;
    private Button m_buttonClose = null;
    private Button m_buttonNextPage = null;
    private Button m_buttonConfirm = null;

    private EditText m_edittextAmountIncGST = null;
    private EditText m_edittextReference = null;
    private EditText m_edittextOrderNumber = null;
    private EditText m_edittextIncGST = null;
    /**
     * True until the first click on the inc-GST field, which then clears and re-requests its focus
     * once; pressing Done on the ex-GST field sets it back so the next round of entry repeats this
     * step.
     */
    private boolean m_bEditFirstTime = true;
    private EditText m_edittextAmountExGST = null;

    /**
     * Fixed list of the four document types. The first letter of each label picks the type code
     * that Next Page sends, so renaming a label changes that code.
     */
    private List<String> m_arrType = null;
    /**
     * Supplier entries as "code - name" strings, index-aligned with the supplier spinner;
     * SelectSupplier and Next Page both read entries by spinner position.
     */
    private List<String> m_arrSuppliers = null;

    /**
     * Lets the anonymous listeners in onCreate hand the activity to the date picker, since inside
     * them "this" is the listener.
     */
    Context m_Context = this;

    private boolean m_bBackPressAllow = true;
    /**
     * Shared by every text watcher: set while code writes into a field, so the watchers on the
     * written fields skip their own recalculation. The reference and code watchers also clear it
     * when they find it set, because their own setText calls re-enter them synchronously.
     */
    private boolean m_bUpdatingCode = false;
    /**
     * Used for both activities started for a result; onActivityResult ignores it and resets the
     * form on any return.
     */
    private int m_nRequestCode = 0;
    private Button m_buttonsync = null;
    /**
     * True while the reference field holds text; together with an enabled Confirm it makes Close
     * and the option buttons ask before leaving.
     */
    private boolean m_bStartedEditing = false;
    private EditText m_edittextCode = null;
    private Button m_buttonSearch = null;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * finishAndRemoveTask ends this activity and also removes its whole task from the recent-tasks
     * list, not just this screen.
     */
    private void CloseWindow() {
        m_bBackPressAllow = false;
        m_bBringApplicationToFront = false;
        finishAndRemoveTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        m_arrType = new ArrayList<String>();
        m_arrType.add("Invoice");
        m_arrType.add("Credit Note");
        m_arrType.add("Delivery Docket");
        m_arrType.add("Return");
        // The spinner shows m_arrType in order, so a spinner position is also an index into
        // m_arrType, as the arrow buttons and Next Page assume.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, m_arrType);
        m_spinType = findViewById(R.id.spinnerType);
        m_spinType.setAdapter(typeAdapter);

        // Starts empty; LoadSuppliers fills it during the reset at the end of onCreate.
        m_arrSuppliers = new ArrayList<String>();
        m_spinSupplier = findViewById(R.id.spinnerSupplier);
        m_textviewSupplier = findViewById(R.id.textViewSupplier);

        m_textViewDateLable = findViewById(R.id.textViewDateLable);
        // Day name, two-digit day, unpadded month and four-digit year. The label text itself is
        // sent as the DATE extra, so the next page receives whatever this format, or the picker,
        // leaves in it; EnableCheckedButtons writes the same format on each reset.
        DateFormat dateFormat = new SimpleDateFormat("EEE, dd/M/yyyy");
        Date date = Calendar.getInstance().getTime();
        String strDate = dateFormat.format(date);
        m_textViewDateLable.setText(strDate);
        m_textViewDateLable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new picker is made on each click, given the activity through m_Context and
                // this label's id.
                MyDatePicker datePicker = new MyDatePicker(m_Context, R.id.textViewDateLable);
                datePicker.onClick(v);
            }
        });
        m_textViewDateLable.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // IME_MASK_ACTION keeps only the action bits of actionId, so Next is recognised
                // even with option flags set; Next moves focus to the order number. Returning true
                // for every action consumes it, so the keyboard's default handling does not run.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_NEXT) {
                    findViewById(R.id.edittextOrderNumber).requestFocus();
                }
                return true;
            }
        });

        m_buttonsync = findViewById(R.id.buttonSync);
        m_buttonsync.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_bBringApplicationToFront = false;

                // The sync screen is started by its action string with the string extra "false",
                // not a boolean; finish() then closes this screen, so the form's input is dropped.
                Intent myIntent = new Intent("android.intent.action.PDTSYNCACTIVITY");
                myIntent.putExtra("StartSyncImmediately", "false");
                startActivityForResult(myIntent, m_nRequestCode);
                finish();
            }
        });

        m_edittextReference = findViewById(R.id.edittextReference);
        // This is the same view that m_edittextAmountIncGST is bound to further down; both fields
        // refer to one widget.
        m_edittextIncGST = findViewById(R.id.edittextAmountIncGST);
        m_edittextIncGST.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The focus is cleared and re-requested on the first click only; m_bEditFirstTime
                // stays false until Done is pressed on the ex-GST field.
                if (m_bEditFirstTime) {
                    m_edittextIncGST.clearFocus();
                    m_edittextIncGST.requestFocus();
                    m_bEditFirstTime=false;
                }
            }
        });
        m_edittextIncGST.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Next steps through the amounts in screen order: inc GST, then GST, then ex GST,
                // where Done hides the keyboard.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_NEXT) {
                    findViewById(R.id.edittextGST).requestFocus();
                }
                return true;
            }
        });

        ((EditText) findViewById(R.id.edittextGST)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_NEXT) {
                    findViewById(R.id.edittextAmountExGST).requestFocus();
                }
                return true;
            }
        });
        ((EditText) findViewById(R.id.edittextGST)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!m_bUpdatingCode) {
                    // An empty GST field, or one not yet holding a number such as "-" or ".",
                    // leaves the other two fields unchanged.
                    if (ParseAmount(((EditText) findViewById(R.id.edittextGST)).getText().toString()) != null) {
                        double dGST = ParseAmount(((EditText) findViewById(R.id.edittextGST)).getText().toString());
                        // GST times eleven gives the inc amount, and inc minus GST the ex amount:
                        // GST 10 gives inc 110.00 and ex 100.00.
                        double dIncGST = dGST * 11.00;
                        // Without the flag, writing inc and ex would fire their watchers, which
                        // would recompute and overwrite the GST field being typed in.
                        m_bUpdatingCode=true;
                        ((EditText) findViewById(R.id.edittextAmountIncGST)).setText(String.format("%.2f", dIncGST));
                        ((EditText) findViewById(R.id.edittextAmountExGST)).setText(String.format("%.2f", (dIncGST - dGST)));
                        m_bUpdatingCode=false;
                    }
                }
            }
            @Override
            public void beforeTextChanged ( final CharSequence s, final int start, final int count, final int after){
            }
            @Override
            public void afterTextChanged ( final Editable s){
                // Text starting with a minus is wiped entirely, not just the sign, so "-5" becomes
                // empty; this change re-enters onTextChanged, where the empty text leaves the
                // other fields as they were.
                if (s.length() > 0) {
                    if (s.toString().charAt(0) == '-') {
                        s.replace(0, s.length(), "", 0, 0);
                    }
                }
            }
        });
        m_edittextAmountExGST = findViewById(R.id.edittextAmountExGST);
        m_edittextAmountExGST.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an exact Done action counts here, unlike the masked Next checks; it hides
                // the soft keyboard and re-arms the first-click focus step of the inc-GST field.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    m_bEditFirstTime = true;
                }
                return true;
            }
        });
        m_edittextAmountExGST.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!m_bUpdatingCode) {
                    if (ParseAmount(m_edittextAmountExGST.getText().toString()) != null) {
                        // Ex times 1.1 gives inc, and inc over eleven gives GST: ex 100 gives 100
                        // × 1.1 = 110.00000000000001 in double arithmetic, shown by %.2f as
                        // 110.00, and GST 10.00. An unparsable ex amount leaves the other two
                        // fields unchanged.
                        double dIncGST = ParseAmount(m_edittextAmountExGST.getText().toString()) * 1.1;
                        m_bUpdatingCode=true;
                        ((EditText) findViewById(R.id.edittextAmountIncGST)).setText(String.format("%.2f", dIncGST));
                        ((EditText) findViewById(R.id.edittextGST)).setText(String.format("%.2f", dIncGST / 11.00));
                        m_bUpdatingCode=false;
                    }
                }
            }
            @Override
            public void beforeTextChanged ( final CharSequence s, final int start, final int count, final int after){
            }
            @Override
            public void afterTextChanged ( final Editable s){
                if (s.length() > 0) {
                    if (s.toString().charAt(0) == '-') {
                        s.replace(0, s.length(), "", 0, 0);
                    }
                }
            }
        });

        m_buttonTypePrevious = findViewById(R.id.buttonTypePrevious);
        m_buttonTypePrevious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stops at the first entry; the new selection fires onItemSelected, which
                // refreshes the arrow buttons through CheckPreviousNextButton.
                if (m_spinType.getSelectedItemPosition() > 0) {
                    m_spinType.setSelection(m_spinType.getSelectedItemPosition() - 1);
                }
            }
        });
        m_buttonTypeNext = findViewById(R.id.buttonTypeNext);
        m_buttonTypeNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stops at the last entry, index size minus one; with four types, position 3 is
                // the end.
                if (m_spinType.getSelectedItemPosition() < m_arrType.size() - 1) {
                    m_spinType.setSelection(m_spinType.getSelectedItemPosition() + 1);
                }
            }
        });
        m_buttonSupplierPrevious = findViewById(R.id.buttonSupplierPrevious);
        m_buttonSupplierPrevious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (m_spinSupplier.getSelectedItemPosition() > 0) {
                    m_spinSupplier.setSelection(m_spinSupplier.getSelectedItemPosition() - 1);
                }
            }
        });
        m_buttonSupplierNext = findViewById(R.id.buttonSupplierNext);
        m_buttonSupplierNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same bound for suppliers; with an empty list the bound is -1, which no position
                // of the empty spinner passes, so the button does nothing.
                if (m_spinSupplier.getSelectedItemPosition() < m_arrSuppliers.size() - 1) {
                    m_spinSupplier.setSelection(m_spinSupplier.getSelectedItemPosition() + 1);
                }
            }
        });

        m_spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Both spinners share this refresh, so any selection change, whether by arrow, by
                // code lookup or by touch, re-greys the arrows at the ends.
                CheckPreviousNextButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        m_spinSupplier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                CheckPreviousNextButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        m_edittextAmountIncGST = findViewById(R.id.edittextAmountIncGST);
        m_edittextAmountIncGST.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!m_bUpdatingCode) {
                    if (ParseAmount(m_edittextAmountIncGST.getText().toString()) != null) {
                        // Inc 110 gives ex 100.00 and GST 10.00. An emptied inc field, or one not yet
                        // holding a number such as "-" or ".", sets ex and GST to 0.00 instead.
                        double dExGST = ParseAmount(m_edittextAmountIncGST.getText().toString()) / 1.1;
                        // GST is inc minus the unrounded ex amount, so both values come from one
                        // division before each is rounded for display.
                        double dGST = ParseAmount(m_edittextAmountIncGST.getText().toString()) - dExGST;
                        m_bUpdatingCode=true;
                        ((EditText) findViewById(R.id.edittextAmountExGST)).setText(String.format("%.2f", dExGST));
                        ((EditText) findViewById(R.id.edittextGST)).setText(String.format("%.2f", dGST));
                        m_bUpdatingCode=false;
                    } else {
                        // Unparsable inc text writes 0.00 into both other fields under the guard,
                        // so their watchers do not write back into the inc field.
                        m_bUpdatingCode=true;
                        ((EditText) findViewById(R.id.edittextAmountExGST)).setText("0.00");
                        ((EditText) findViewById(R.id.edittextGST)).setText("0.00");
                        m_bUpdatingCode=false;
                    }
                }
            }
            @Override
            public void beforeTextChanged ( final CharSequence s, final int start, final int count, final int after){
            }
            @Override
            public void afterTextChanged ( final Editable s){
                if (s.length() > 0) {
                    if (s.toString().charAt(0) == '-') {
                        s.replace(0, s.length(), "", 0, 0);
                    }
                }
            }
        });

        m_buttonConfirm = findViewById(R.id.buttonConfirm);
        m_buttonConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // callOnClick runs Next Page's listener directly, so Confirm works while Next Page
                // itself stays disabled; all the gathering and sending is done in that listener.
                m_buttonNextPage.callOnClick();
            }
        });

        m_buttonClose = findViewById(R.id.buttonClose);
        m_buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An enabled Confirm or a non-empty reference counts as an unsaved record, so the
                // user is asked first; the empty action string makes the dialog's Yes end the task
                // instead of opening another screen.
                if ((m_buttonConfirm.isEnabled()) || (m_bStartedEditing)) {
                    DisplayDialog("Record is not yet updated!\nDo you want to close?", "");
                } else {
                    m_bBringApplicationToFront = false;
                    CloseWindow();
                }
            }
        });

        m_buttonNextPage = findViewById(R.id.buttonNextPage);
        m_buttonNextPage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_bBringApplicationToFront = false;
                Intent myIntent = new Intent("android.intent.action.RECEIVINGNEXTPAGEACTIVITY");
                String strType = "";
                // The first letter of the selected type label picks the code: Invoice gives I,
                // Credit Note C, Delivery Docket E and Return R. A label with any other first
                // letter would send an empty TYPE.
                switch(m_arrType.get(((Spinner) findViewById(R.id.spinnerType)).getSelectedItemPosition()).substring(0,1).charAt(0))
                {
                    case 'I':
                        strType = "I";
                        break;
                    case 'C':
                        strType = "C";
                        break;
                    case 'D':
                        strType = "E";
                        break;
                    case 'R':
                        strType = "R";
                        break;

                }
                myIntent.putExtra("TYPE", strType);
                // The whole "code - name" entry is sent. Confirm is enabled only while the
                // supplier list is non-empty, which keeps this index valid on that path.
                myIntent.putExtra("SUPPLIER", m_arrSuppliers.get(((Spinner) findViewById(R.id.spinnerSupplier)).getSelectedItemPosition()));
                myIntent.putExtra("REFERENCE", m_edittextReference.getText().toString());
                myIntent.putExtra("DATE", m_textViewDateLable.getText().toString());
                myIntent.putExtra("ORDER_NUMBER", m_edittextOrderNumber.getText().toString());
                // A filled amount is sent as a Double extra and an empty one, or one that is not a
                // number, as an int 0. The extra's type therefore depends on whether the field was
                // filled, and the same holds for GST and the ex-GST amount.
                if (ParseAmount(m_edittextAmountIncGST.getText().toString()) != null) {
                    myIntent.putExtra("AMOUNT_INC_GST", ParseAmount(m_edittextAmountIncGST.getText().toString()));
                } else {
                    myIntent.putExtra("AMOUNT_INC_GST", 0);
                }
                if (ParseAmount(((EditText) findViewById(R.id.edittextGST)).getText().toString()) != null) {
                    myIntent.putExtra("GST", ParseAmount(((EditText) findViewById(R.id.edittextGST)).getText().toString()));
                } else {
                    myIntent.putExtra("GST", 0);
                }
                if (ParseAmount(m_edittextAmountExGST.getText().toString()) != null) {
                    myIntent.putExtra("AMOUNT_EX_GST", ParseAmount(m_edittextAmountExGST.getText().toString()));
                } else {
                    myIntent.putExtra("AMOUNT_EX_GST", 0);
                }
                // When the next page returns, onActivityResult resets this form for a new record
                // whatever the result.
                startActivityForResult(myIntent, m_nRequestCode);
            }
        });

        // EnableCheckedButtons reads m_buttonNextPage and m_buttonsync, so it can only run after
        // both are bound. The reference watcher is added below this call, so the reset's setText
        // on the reference does not run that watcher at startup.
        m_buttonNextPage.setEnabled(false);
        EnableCheckedButtons(0);

        final Button buttonOptionPrevious = findViewById(R.id.buttonOptionPrevious);
        buttonOptionPrevious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaving for the previous option screen asks first when input is unsaved;
                // otherwise it opens that screen by action string and closes this one.
                if ((m_buttonConfirm.isEnabled()) || (m_bStartedEditing)) {
                    DisplayDialog("Record is not yet updated!\nDo you want to close?", "android.intent.action.ORDERINGACTIVITY");
                } else {
                    m_bBringApplicationToFront = false;
                    Intent myIntent = new Intent("android.intent.action.ORDERINGACTIVITY");
                    startActivity(myIntent);
                    finish();
                }
            }
        });
        final Button buttonOptionNext = findViewById(R.id.buttonOptionNext);
        buttonOptionNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same check and hand-over for the next option screen.
                if ((m_buttonConfirm.isEnabled()) || (m_bStartedEditing)) {
                    DisplayDialog("Record is not yet updated!\nDo you want to close?", "android.intent.action.STOCKTAKEACTIVITY");
                } else {
                    m_bBringApplicationToFront = false;
                    Intent myIntent = new Intent("android.intent.action.STOCKTAKEACTIVITY");
                    startActivity(myIntent);
                    finish();
                }
            }
        });

        m_edittextOrderNumber = findViewById(R.id.edittextOrderNumber);

        m_edittextReference.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int nCount = 0;

                // This flag follows the raw text length on every change, even the changes made by
                // code under m_bUpdatingCode.
                if (m_edittextReference.getText().length() > 0) {
                    m_bStartedEditing = true;
                } else {
                    m_bStartedEditing = false;
                }
                // Set by the line-break removal below: its setText re-enters this method, and the
                // inner call only clears the flag and skips the enable logic.
                if (m_bUpdatingCode) {
                    m_bUpdatingCode = false;
                } else {
                    // A text of a single line break counts as empty, so it does not enable the
                    // rest of the form.
                    if (!s.toString().equals("\n")) {
                        nCount = s.length();
                    }
                    boolean bEnable = false;
                    if (nCount > 0) {
                        bEnable = true;
                    }
                    // A non-empty reference enables the date label, order number, amount fields
                    // and Confirm, which also needs a supplier to send. Clearing the reference
                    // disables them again.
                    findViewById(R.id.textViewDateLable).setEnabled(bEnable);
                    findViewById(R.id.textViewOrderNumberLable).setEnabled(bEnable);
                    findViewById(R.id.textViewOrderNumberLable2).setEnabled(bEnable);
                    findViewById(R.id.edittextOrderNumber).setEnabled(bEnable);
                    findViewById(R.id.textViewAmountIncGSTLable).setEnabled(bEnable);
                    findViewById(R.id.textViewAmountIncGSTLable2).setEnabled(bEnable);
                    findViewById(R.id.edittextAmountIncGST).setEnabled(bEnable);
                    findViewById(R.id.textViewGSTLable).setEnabled(bEnable);
                    findViewById(R.id.textViewGSTLable2).setEnabled(bEnable);
                    findViewById(R.id.edittextGST).setEnabled(bEnable);
                    findViewById(R.id.textViewAmountExGSTLable).setEnabled(bEnable);
                    findViewById(R.id.textViewAmountExGSTLable2).setEnabled(bEnable);
                    findViewById(R.id.edittextAmountExGST).setEnabled(bEnable);
                    findViewById(R.id.buttonConfirm).setEnabled(bEnable && m_arrSuppliers.size() > 0);
                    int nPos = m_edittextReference.getSelectionStart();
                    // A typed line break is removed; at the end of the text it moves focus to the order number
                    if (nPos > 0) {
                        if (s.subSequence(nPos - 1, nPos).toString().equals("\n")) {
                            m_bUpdatingCode = true;
                            // Examples with the cursor just after the break: "\nAB" at 1 clears
                            // the whole field; "AB\n" at 3 gives "AB" and moves focus on; "A\nB"
                            // at 2 gives "AB" with the cursor at 1, staying in the reference.
                            if (nPos == 1) {
                                m_edittextReference.setText("");
                            } else {
                                if (nCount == nPos) {
                                    m_edittextReference.setText(s.subSequence(0, nCount - 1));
                                    m_edittextOrderNumber.clearFocus();
                                    m_edittextOrderNumber.requestFocus();
                                } else {
                                    m_edittextReference.setText(s.subSequence(0, nPos - 1).toString() + s.subSequence(nPos, nCount).toString());
                                    m_edittextReference.clearFocus();
                                    m_edittextReference.requestFocus();
                                    m_edittextReference.setSelection(nPos - 1);
                                }
                            }
                            m_bUpdatingCode = false;
                            return;
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // A reference starting with a minus is wiped entirely, as in the amount fields.
                if (s.length() > 0) {
                    if (s.toString().charAt(0) == '-') {
                        s.replace(0, s.length(), "", 0, 0);
                    }
                }
            }
        });

        m_edittextCode = findViewById(R.id.edittextCode);
        m_edittextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing fires this with the flag clear: it sets the flag and writes the same text
                // back, which re-enters here and only clears the flag; the cursor is then put at
                // the end and the supplier lookup runs.
                if (m_bUpdatingCode) {
                    m_bUpdatingCode = false;
                } else {
                    m_bUpdatingCode = true;
                    m_edittextCode.setText(s);
                    m_edittextCode.setSelection(m_edittextCode.length());
                    SelectSupplier();
                    m_bUpdatingCode = false;
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() > 0) {
                    if (s.toString().charAt(0) == '-') {
                        s.replace(0, s.length(), "", 0, 0);
                    }
                }
            }
        });

        // The reset in EnableCheckedButtons gave focus to the reference; at start focus moves on
        // to the code field, while later resets leave it on the reference.
        m_edittextCode.requestFocus();
    }

    /**
     * Selects the first supplier whose code part contains the typed text anywhere, ignoring case,
     * and falls back to the first entry when none does.
     */
    void SelectSupplier() {
        String strEnteredCode = m_edittextCode.getText().toString().toUpperCase();
        m_spinSupplier.setSelection(0);
        for (int i = 0, l = m_arrSuppliers.size(); i < l; i++) {
            // The code part is everything before the first "-", that is the code plus one space
            // from the " - " joiner. With entries "AB1 - North" and "XY2 - South", typing "y2"
            // selects index 1; an empty code matches index 0, since indexOf of an empty string is
            // 0.
            if (m_arrSuppliers.get(i).substring(0, m_arrSuppliers.get(i).indexOf("-")).toUpperCase().indexOf(strEnteredCode) != -1) {
                m_spinSupplier.setSelection(i);
                break;
            }
        }
    }

    /**
     * The amount in an amount field, a comma read as the decimal point, as the amounts are
     * formatted in such locales. Null for empty text or text not yet a number, such as "-" or ".".
     */
    private Double ParseAmount(String strText) {
        try {
            // Double.valueOf also accepts text such as "1e3" or text with surrounding spaces, so
            // such input counts as an amount.
            return Double.valueOf(strText.replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Asks before discarding input. strIntent is an action string to open on Yes, or empty to end
     * the task.
     */
    void DisplayDialog(String strMessage, final String strIntent) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Not cancellable, so back or a tap outside cannot dismiss it; only the two buttons do.
        alertDialog.setCancelable(false);

        alertDialog.setTitle("Receiving");

        alertDialog.setMessage(strMessage);

        // The positive button is labelled No and only closes the dialog, keeping the form as it
        // is.
        alertDialog.setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        );

        // The negative button is labelled Yes and carries out the leave.
        alertDialog.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        m_bBringApplicationToFront = false;
                        if (strIntent.length() > 0) {
                            Intent myIntent = new Intent(strIntent);
                            startActivity(myIntent);
                            finish();
                        } else {
                            finishAndRemoveTask();
                        }
                    }
                }
        );

        alertDialog.create().show();

    }

    /**
     * Empty, so the back key does nothing and the screen is left only through its buttons or the
     * dialog.
     */
    @Override
    public void onBackPressed()
    {
    }

    /**
     * Sets the previous and next arrows of each section from its spinner position: both on, then
     * the one at an end greyed and disabled. Four types at position 0 leave only next active, and
     * at position 3 only previous. A section whose label is disabled keeps its arrows as they
     * were, and an empty list greys both.
     */
    private void CheckPreviousNextButton() {
        // Type
        if (findViewById(R.id.textViewType).isEnabled()) {
            m_buttonTypePrevious.setEnabled(true);
            m_buttonTypeNext.setEnabled(true);
            m_buttonTypePrevious.setBackgroundResource(R.drawable.left);
            m_buttonTypeNext.setBackgroundResource(R.drawable.right);
            if (m_arrType.size()==0) {
                m_buttonTypePrevious.setEnabled(false);
                m_buttonTypeNext.setEnabled(false);
                m_buttonTypePrevious.setBackgroundResource(R.drawable.left_grey);
                m_buttonTypeNext.setBackgroundResource(R.drawable.right_grey);
            } else {
                int nPos = m_spinType.getSelectedItemPosition();
                if (nPos == 0) {
                    m_buttonTypePrevious.setEnabled(false);
                    m_buttonTypePrevious.setBackgroundResource(R.drawable.left_grey);
                }
                if (nPos == (m_arrType.size() - 1)) {
                    m_buttonTypeNext.setEnabled(false);
                    m_buttonTypeNext.setBackgroundResource(R.drawable.right_grey);
                }
            }
        }
        // Supplier
        if (findViewById(R.id.textViewSupplier).isEnabled()) {
            m_buttonSupplierPrevious.setEnabled(true);
            m_buttonSupplierNext.setEnabled(true);
            m_buttonSupplierPrevious.setBackgroundResource(R.drawable.left);
            m_buttonSupplierNext.setBackgroundResource(R.drawable.right);
            if (m_arrSuppliers.size()==0) {
                m_buttonSupplierPrevious.setEnabled(false);
                m_buttonSupplierNext.setEnabled(false);
                m_buttonSupplierPrevious.setBackgroundResource(R.drawable.left_grey);
                m_buttonSupplierNext.setBackgroundResource(R.drawable.right_grey);
            } else {
                int nPos = m_spinSupplier.getSelectedItemPosition();
                if (nPos == 0) {
                    m_buttonSupplierPrevious.setEnabled(false);
                    m_buttonSupplierPrevious.setBackgroundResource(R.drawable.left_grey);
                }
                if (nPos == (m_arrSuppliers.size() - 1)) {
                    m_buttonSupplierNext.setEnabled(false);
                    m_buttonSupplierNext.setBackgroundResource(R.drawable.right_grey);
                }
            }
        }

    }

    /**
     * Puts the form in a mode. First it disables every field from supplier down and greys all four
     * arrows, then mode 0 sets up a fresh record and mode 1 locks the whole form and enables Next
     * Page; any other mode keeps just the disabled state.
     */
    private void EnableCheckedButtons(int mode) {
        m_buttonTypePrevious.setBackgroundResource(R.drawable.left_grey);
        m_buttonTypeNext.setBackgroundResource(R.drawable.right_grey);
        m_buttonSupplierPrevious.setBackgroundResource(R.drawable.left_grey);
        m_buttonSupplierNext.setBackgroundResource(R.drawable.right_grey);
        findViewById(R.id.textViewSupplier).setEnabled(false);
        findViewById(R.id.buttonSupplierPrevious).setEnabled(false);
        findViewById(R.id.spinnerSupplier).setEnabled(false);
        findViewById(R.id.buttonSupplierNext).setEnabled(false);
        findViewById(R.id.textViewReferenceLable).setEnabled(false);
        findViewById(R.id.edittextReference).setEnabled(false);
        findViewById(R.id.textViewDateLable).setEnabled(false);
        findViewById(R.id.textViewOrderNumberLable).setEnabled(false);
        findViewById(R.id.textViewOrderNumberLable2).setEnabled(false);
        findViewById(R.id.edittextOrderNumber).setEnabled(false);
        findViewById(R.id.buttonConfirm).setEnabled(false);
        findViewById(R.id.textViewAmountIncGSTLable).setEnabled(false);
        findViewById(R.id.textViewAmountIncGSTLable2).setEnabled(false);
        findViewById(R.id.edittextAmountIncGST).setEnabled(false);
        findViewById(R.id.textViewGSTLable).setEnabled(false);
        findViewById(R.id.textViewGSTLable2).setEnabled(false);
        findViewById(R.id.edittextGST).setEnabled(false);
        findViewById(R.id.textViewAmountExGSTLable).setEnabled(false);
        findViewById(R.id.textViewAmountExGSTLable2).setEnabled(false);
        findViewById(R.id.edittextAmountExGST).setEnabled(false);
        switch (mode) {
            // Mode 0 enables the type and supplier pickers and the reference, clears the record
            // fields and reloads suppliers; the order number and amount fields themselves stay
            // disabled until the reference watcher enables them.
            case 0: // Type
                findViewById(R.id.textViewType).setEnabled(true);
                findViewById(R.id.buttonTypePrevious).setEnabled(false);
                ((Spinner) findViewById(R.id.spinnerType)).setSelection(0);
                findViewById(R.id.spinnerType).setEnabled(true);
                findViewById(R.id.buttonTypeNext).setEnabled(true);
                m_buttonTypeNext.setBackgroundResource(R.drawable.right);
                // The adapter is detached before the reload because it was built over this same
                // list; LoadSuppliers then attaches a fresh one.
                m_arrSuppliers.clear();
                m_spinSupplier.setAdapter(null);
                LoadSuppliers();
                // These re-enable the supplier label and spinner even when LoadSuppliers disabled
                // them for an empty list; CheckPreviousNextButton below then greys both supplier
                // arrows for that case.
                findViewById(R.id.textViewSupplier).setEnabled(true);
                findViewById(R.id.buttonSupplierPrevious).setEnabled(false);
                findViewById(R.id.spinnerSupplier).setEnabled(true);
                findViewById(R.id.buttonSupplierNext).setEnabled(true);
                findViewById(R.id.textViewReferenceLable).setEnabled(true);
                findViewById(R.id.edittextReference).setEnabled(true);
                findViewById(R.id.edittextReference).requestFocus();
                ((EditText) findViewById(R.id.edittextReference)).setText("");
                DateFormat dateFormat = new SimpleDateFormat("EEE, dd/M/yyyy");
                Date date = Calendar.getInstance().getTime();
                String strDate = dateFormat.format(date);
                ((TextView) findViewById(R.id.textViewDateLable)).setText(strDate);
                findViewById(R.id.textViewOrderNumberLable).setEnabled(true);
                findViewById(R.id.textViewOrderNumberLable2).setEnabled(true);
                ((EditText) findViewById(R.id.edittextOrderNumber)).setText("");
                // The three amount writes below each run their amount watcher, which sets the
                // other two fields to 0.00. After the last write the ex field shows "0" and the
                // inc and GST fields show 0.00 as formatted by %.2f.
                findViewById(R.id.textViewAmountIncGSTLable).setEnabled(true);
                findViewById(R.id.textViewAmountIncGSTLable2).setEnabled(true);
                ((EditText) findViewById(R.id.edittextGST)).setText("0");
                findViewById(R.id.textViewGSTLable).setEnabled(true);
                findViewById(R.id.textViewGSTLable2).setEnabled(true);
                ((EditText) findViewById(R.id.edittextAmountIncGST)).setText("0");
                findViewById(R.id.textViewAmountExGSTLable).setEnabled(true);
                findViewById(R.id.textViewAmountExGSTLable2).setEnabled(true);
                ((EditText) findViewById(R.id.edittextAmountExGST)).setText("0");
                // Runs after the supplier reload so the supplier arrows match the new list.
                CheckPreviousNextButton();
                m_buttonsync.setEnabled(true);
                m_buttonNextPage.setEnabled(false);
                break;
            case 1:
                // Mode 1 disables the type section too; CheckPreviousNextButton then finds both
                // labels disabled and leaves every arrow grey, so only Next Page is left active.
                findViewById(R.id.textViewType).setEnabled(false);
                findViewById(R.id.buttonTypePrevious).setEnabled(false);
                findViewById(R.id.spinnerType).setEnabled(false);
                findViewById(R.id.buttonTypeNext).setEnabled(false);
                findViewById(R.id.textViewReferenceLable).setEnabled(false);
                findViewById(R.id.edittextReference).setEnabled(false);
                findViewById(R.id.textViewDateLable).setEnabled(false);
                findViewById(R.id.textViewOrderNumberLable).setEnabled(false);
                findViewById(R.id.textViewOrderNumberLable2).setEnabled(false);
                findViewById(R.id.edittextOrderNumber).setEnabled(false);
                findViewById(R.id.buttonConfirm).setEnabled(false);
                findViewById(R.id.textViewAmountIncGSTLable).setEnabled(false);
                findViewById(R.id.textViewAmountIncGSTLable2).setEnabled(false);
                findViewById(R.id.edittextAmountIncGST).setEnabled(false);
                findViewById(R.id.textViewGSTLable).setEnabled(false);
                findViewById(R.id.textViewGSTLable2).setEnabled(false);
                findViewById(R.id.edittextGST).setEnabled(false);
                findViewById(R.id.textViewAmountExGSTLable).setEnabled(false);
                findViewById(R.id.textViewAmountExGSTLable2).setEnabled(false);
                findViewById(R.id.edittextAmountExGST).setEnabled(false);
                CheckPreviousNextButton();
                m_buttonNextPage.setEnabled(true);
                break;
        }
    }

    /**
     * Refills m_arrSuppliers from the Suppliers table of BEACON.DB, in a folder under external
     * storage named by a string resource, then rebinds the supplier spinner. A missing file or a
     * failed open leaves the list empty.
     */
    private void LoadSuppliers() {

        m_arrSuppliers.clear();

        File dbFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
        if (dbFile.exists()) {
            SQLiteDatabase db = null;
            try {
                // An open failure is swallowed and leaves db null, so the list stays empty.
                db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            } catch (SQLiteException e) {
            }

            if (db != null) {
                // Get the data using a cursor
                Cursor c = db.rawQuery("select distinct SupplierCode, Name from Suppliers order by SupplierCode", null);
                if (c != null) {
                    if (c.getCount() > 0 && c.moveToFirst()) {
                        // Codes are trimmed and joined to the name with " - ": a row "AB1 " and
                        // "North" becomes "AB1 - North". SelectSupplier relies on that "-" being
                        // present.
                        m_arrSuppliers.add(c.getString(0).trim() + " - " + c.getString(1));
                        while (c.moveToNext()) {
                            m_arrSuppliers.add(c.getString(0).trim() + " - " + c.getString(1));
                        }
                    }
                    c.close();
                }

                db.close();
            }
        }

        // An empty list disables the spinner and the label; a disabled label makes
        // CheckPreviousNextButton skip the supplier arrows.
        if (m_arrSuppliers.size() == 0) {
            m_spinSupplier.setEnabled(false);
            m_textviewSupplier.setEnabled(false);
        } else {
            m_spinSupplier.setEnabled(true);
            m_textviewSupplier.setEnabled(true);

        }
        // The adapter is built over m_arrSuppliers itself, so entry i of the list is spinner
        // position i.
        ArrayAdapter<String> supplierAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, m_arrSuppliers);
        m_spinSupplier.setAdapter(supplierAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any return, from any request and with any result, resets the form to mode 0 and reloads
        // the suppliers for a new record.
        EnableCheckedButtons(0);
    }
}
