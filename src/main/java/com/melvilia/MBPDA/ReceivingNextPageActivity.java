/*
 * Lets a user record stock received against one supplier document. The document's type, "code -
 * name" supplier, reference, date, order number and amounts arrive as Intent extras. Codes that
 * are typed, scanned into the field, broadcast by a serial scanner or returned by a camera screen
 * go through LoadStockcodes, which searches BEACON.DB and fills m_arrCode and the description
 * spinner. Choosing an entry runs LoadStockInfo, which shows a price and enables the quantity
 * fields. Add runs AddReceiving, which looks for a matching transaction in BEACON_CHANGE.DB and
 * may ask the user before SaveRecord writes the header and detail rows.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The serial scanner receiver is registered in onCreate and unregistered in onDestroy. The text
 * watchers on the code, units and cartons fields share m_bUpdatingCode and m_strBufferScannedText
 * to tell whole scans from single keystrokes.
 */
public class ReceivingNextPageActivity extends Activity {

	/**
	 * Width to which an all-digit supplier code is left-padded with spaces before it is compared
	 * with SupplierCode columns. For example, "123" (3 characters) gets 8 - 3 = 5 leading spaces.
	 * Codes of 8 or more characters are left as they are.
	 */
	private int PKS_SUPPLIER = 8;

	/**
	 * Cleared by CloseWindow and just before the camera screen is started.
	 */
	private boolean m_bBringApplicationToFront = true;
    private TextView m_textViewDateLable = null;
	private Button m_buttonReceivingSave = null;
	private Button m_buttonReceivingAdd = null;
	private Button m_buttonReceivingSummary = null;
	private Button m_buttonCamera = null;
	private Button m_buttonClose = null;
	private EditText m_edittextStockPrice = null;
	private EditText m_edittextUnits = null;
	private EditText m_edittextCartons = null;
	/**
	 * Makes the first click on the units field clear and re-request its focus once; later clicks
	 * do nothing extra.
	 */
	private boolean m_bEditFirstTime = true;
	private Button m_buttonSearch = null;
	private Button m_buttonSearchPrevious = null;
	private Button m_buttonSearchNext = null;
	/**
	 * Audit number that SaveRecord creates for a new transaction header. Zero makes SaveRecord
	 * choose the audit itself, so AddReceiving and the existing-audit OK button set it to 0 before
	 * every save into an existing audit.
	 */
	private int m_nAuditNumber = 0;
	private int m_rUnitsInCarton = 0;
	
	private int PKS_STOCK = 16;

	/**
	 * Activity context for the Database helpers, usable inside anonymous listeners where "this"
	 * would be the listener.
	 */
	Context 	m_Context = this;

	private int m_AlertDialogResult = 1;

	/**
	 * When true, SaveRecord appends detail lines to m_nExistingAuditNumber and inserts no header.
	 * SaveRecord clears it again once the change database is present.
	 */
	private boolean m_bUseExistingAudit = false;
	/**
	 * Audit number of the transaction last found in BEACON_CHANGE.DB for this supplier and
	 * reference, or of the one SaveRecord just created. AddReceiving compares it with its previous
	 * value to decide whether to ask the user.
	 */
	private int m_nExistingAuditNumber = 0;

	/**
	 * Passed to startActivityForResult for the camera screen. onActivityResult does not check the
	 * returned request code.
	 */
	private int m_nRequestCode = 0;

	/**
	 * Cleared by CloseWindow so that Back is ignored while the window is finishing.
	 */
	private boolean m_bBackPressAllow = true;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
	}
	
    private EditText m_edittextCode = null;
    /**
     * Guard flag for changes made to the fields by code. The code field's watcher, when it sees
     * the flag set, clears it and skips that one change, so a setText made inside the watcher does
     * not start a second search.
     */
    private boolean m_bUpdatingCode = false;

	private String m_strType = "";
	/**
	 * Expected form is "code - name". The part before " - " is used in queries and padded by
	 * PKS_SUPPLIER rules; the part after it is shown in the summary. For example, "45 - Bakery"
	 * gives code "45" and name "Bakery".
	 */
	private String m_strSupplier = ""; 
	private String m_strReference = "";
	/**
	 * SaveRecord stores only the text after the first comma, trimmed. A value with no comma is
	 * kept whole.
	 */
	private String m_strDate = "";
	private String m_strOrderNumber = "";
	private double m_rAmountIncGST = 0;
	private double m_rGST = 0;
	private double m_rAmountExGST = 0;


	
	/**
	 * Entries have the form "barcode[ *] - description", in the order the search returned them.
	 * The spinner adapter wraps this list, so a spinner position is also an index into it.
	 */
	private List<String> m_arrCode = null;
	private Spinner m_spinnerDescription = null;

	/**
	 * Used by the close confirmation and by the summary OK button. finishAndRemoveTask also
	 * removes the task from recents.
	 */
	private void CloseWindow() {
		m_bBackPressAllow = false;
		m_bBringApplicationToFront = false;
		finishAndRemoveTask();
	}

	@Override
	public void onBackPressed() {
        // Back does nothing while closing or when no line has been added since the summary was
        // last confirmed. The summary's OK button empties m_arrReceivingList.
        if (!m_bBackPressAllow || !m_bBackPressAllow || m_arrReceivingList.size() <= 0) {
			return;
		}

		// In close mode, DisplayDialog puts "No" on the positive slot, where it only dismisses,
		// and "Yes" on the negative slot, where it closes the window.
		DisplayDialog("Record is not yet updated!\nDo you want to close?", true, true);
	}
	
	// Does not apply to T52 with Barcode, because T52 will input to EditText m_edittextCode directly
	private void LoadBarcodeData(String strBarcodeData)
	{
		// Handles a barcode returned by the camera screen. If the barcode exists in Barcodes with
		// a Stock row, it is placed in the code field, the stock search runs, and focus and a
		// forced keyboard go to the units field; otherwise an error naming the supplier code is
		// shown and the code field is cleared.
		SQLiteDatabase  	db					= null;

		boolean				bFound				= false;
    	
		// m_strSupplier must contain " - ". Without it, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		String strSupplierCode = m_strSupplier.substring(0, m_strSupplier.indexOf(" - "));

        // When BEACON.DB is absent, bFound stays false and the not-available dialog below is
        // shown.
        File       dbBeaconFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
        if (dbBeaconFile.exists() == true) 
        {
    		try 
      	  	{
   	    		// An open failure is swallowed and leaves db null, which skips the lookup and
   	    		// leads to the not-found dialog.
   	    		db = SQLiteDatabase.openDatabase(dbBeaconFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
     	  	}
   	  		catch(SQLiteException SQLE) 
   	  		{
   	  		}
			
			if (db != null)
			{
				Cursor cursor = db.rawQuery("select Stock.CreditorCode from Stock, Barcodes where Barcodes.StockCode = Stock.StockCode and Barcodes.Barcode = ?", new String[] { strBarcodeData });

				if (cursor != null)
				{
					if (cursor.getCount() > 0 && cursor.moveToFirst())
					{
						cursor.getString(0).trim();

						bFound = true;
						// Setting the code field fires its TextWatcher, which for text longer than
						// one character runs LoadStockcodes itself.
						m_edittextCode.setText(strBarcodeData);
						LoadStockcodes();
						CheckPreviousNextButton();
						
						m_edittextUnits.clearFocus();
						m_edittextUnits.requestFocus();
						
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				        // Forces the soft keyboard open so the user can type the units straight
				        // after the camera scan.
				        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					}
						
					cursor.close();
				}

				// Closing database
				
				db.close();
			}
				
			// As after most database use in this class, journal files are cleared only after the
			// connection is closed.
			Database dbCreateDatabase = new Database(m_Context);
			dbCreateDatabase.ClearJournalFiles();
		}

        if (bFound == false)
		{
			// Setting the code field to empty fires its watcher with count 0, which starts no
			// search.
			DisplayDialog("Code: '" + strBarcodeData + "' is not available for Supplier: '" + strSupplierCode + "'", false, false);

			m_edittextCode.setText("");
			m_edittextCode.clearFocus();
			m_edittextCode.requestFocus();
		}
	}
	
	@Override
  	public void onDestroy()
  	{
  		// The receiver is nulled after unregistering, so this block runs at most once.
  		super.onDestroy();
  		
  		if(m_BarcodeReceiverT52 != null)
  		{
   			unregisterReceiver(m_BarcodeReceiverT52);
   			m_BarcodeReceiverT52 = null;   			 
  		}  
  	}
	
	/**
	 * Receives scans from the serial port scanner as a broadcast carrying the text in the "DATA"
	 * extra. The trimmed text goes into the code field and the Search button is clicked
	 * programmatically, but only while Search is enabled.
	 */
	private BroadcastReceiver m_BarcodeReceiverT52 = new BroadcastReceiver()
  	{
      	@Override
      	public void onReceive(Context context, Intent intent) {
          
      	   String action = intent.getAction();
      	   if(action != null && action.equals("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION"))
      	   {
      	        String strBarcodeData = intent.getStringExtra("DATA");
      	        
      	        if (strBarcodeData != null)
      	        {
      	        	if (m_buttonSearch.isEnabled() == true)
      	        	{
        	        	m_edittextCode.setText(strBarcodeData.trim());
        	        	m_buttonSearch.callOnClick();
      	        	}
      	        }      	        
      	   }
      	}
  	};

	/**
	 * Builds a non-cancelable dialog in one of three modes. With bYesNo false it shows only OK.
	 * With bYesNo and bCloseWindow it asks whether to close. With bYesNo alone it asks whether to
	 * save into the existing audit, and OK saves immediately. show() returns at once, so results
	 * arrive only through the button callbacks, not to the caller.
	 */
	void DisplayDialog(String strMessage, boolean bYesNo, boolean bCloseWindow)
	{
		AlertDialog.Builder builder =  new AlertDialog.Builder(this);

		builder.setCancelable(false);
		builder.setTitle("Receiving");
		builder.setMessage(strMessage);
		
		if (bYesNo == true)
		{
			if (bCloseWindow == true)
			{
				builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) 
					{
						;
					} 
				});
				builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						CloseWindow();
					}
				});
			}
			else
			{
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// OK makes SaveRecord reuse m_nExistingAuditNumber: the reuse flag is set
						// and m_nAuditNumber is zeroed, so no new header row is inserted.
						m_AlertDialogResult = AlertDialog.BUTTON_POSITIVE;

						m_bUseExistingAudit = true;
						m_nAuditNumber = 0;
						SaveRecord();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_AlertDialogResult = 0;
						// Not taken into use, so the next line asks again.
						m_nExistingAuditNumber = 0;
					}
				});
			}
		}
		else
		{
			// Message-only mode: OK just records the button and closes the dialog.
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_AlertDialogResult = AlertDialog.BUTTON_POSITIVE;
				}
			});
		}

		builder.create().show();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate order matters. The lists are created before any listener can read them, Intent
        // extras are read before any save, and the price, cartons and units fields start disabled
        // until a search finds stock.
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_receivingnextpage);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                
        /* Receive barcode data from T52 */ 
     	IntentFilter iFilterT52 = new IntentFilter();
   		iFilterT52.addAction("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION"); 
    	// Paired with unregisterReceiver in onDestroy.
    	registerReceiver(m_BarcodeReceiverT52, iFilterT52);
            	
        // Holds one ReceivingData per saved line. onBackPressed uses its size to decide whether to
        // ask before closing.
        m_arrReceivingList = new ArrayList<ReceivingData>();

		m_arrCode = new ArrayList<String>();

		// Load stock info for the selected code
		m_spinnerDescription = findViewById(R.id.spinnerDescription);
		// Runs LoadStockInfo for the chosen entry. This includes the first entry after
		// LoadStockcodes sets a new adapter with items, and the moves made by the Previous and
		// Next buttons.
		m_spinnerDescription.setOnItemSelectedListener(new OnItemSelectedListener() {
	    	@Override
	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

	    		if(m_arrCode.get(pos).length() > 0) {
	    			LoadStockInfo();
	            }
	        }

	    	@Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        }
	    });
	    
		Intent it = getIntent();
		    
		// SummaryDialog maps this one-letter type: I = invoice, C = credit note, E = delivery
		// docket, R = return. Any other value shows an empty type.
		m_strType = it.getStringExtra("TYPE");
		m_strSupplier = it.getStringExtra("SUPPLIER"); 
		m_strReference = it.getStringExtra("REFERENCE");
		m_strDate = it.getStringExtra("DATE");
		m_strOrderNumber = it.getStringExtra("ORDER_NUMBER");
		// These three amounts become GSTValue, Value and Balance of a newly inserted
		// SUPPLIERTRANSACTIONS row; each defaults to 0 when the extra is absent.
		m_rAmountIncGST = it.getDoubleExtra("AMOUNT_INC_GST", 0);
		m_rGST = it.getDoubleExtra("GST", 0);
		m_rAmountExGST = it.getDoubleExtra("AMOUNT_EX_GST", 0);

		m_edittextStockPrice = findViewById(R.id.edittextStockPrice);
        m_edittextUnits = findViewById(R.id.edittextUnits);
		m_edittextUnits.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// A null event means the keyboard's action button was used. That adds the line
				// only when units text is present.
				if (event == null)
				{
					if (m_edittextUnits.getText().length() > 0)
					{
						AddReceiving();
					}
				}
				else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				{
					// Check for barcode from T52
					String strBarcode = m_edittextUnits.getText().toString();
					
			        // Enter with more than one character in the units field is treated as a
			        // barcode scanned into the wrong field. The text moves to the code field,
			        // whose watcher starts the search; the appended newline is the end-of-scan
			        // marker that watcher also checks for.
			        if (strBarcode.length() > 1)
			        {
			        	m_edittextUnits.setText("");
			        	m_edittextCode.setText(strBarcode);

			        	m_edittextCode.append("\n");
			        }
				}
				
				// Returning true consumes every editor action, so the default keyboard handling
				// never runs.
				return true;
			}
		});
		m_edittextUnits.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// On the first click only, focus is cleared and requested again.
				if (m_bEditFirstTime == true)
				{
					m_edittextUnits.clearFocus();
					m_edittextUnits.requestFocus();
					
					m_bEditFirstTime = false;
				}
			}
		});
		m_edittextUnits.addTextChangedListener(new TextWatcher() {
    		@Override
    		public void afterTextChanged(Editable s) {
    			// Any text starting with '-' is removed entirely. For example, "-5" becomes "",
    			// which keeps quantities non-negative.
    			if ( s.length() > 0 && s.toString().charAt(0) == '-' )
            	{
            		s.replace(0, s.length(), "", 0, 0);
            	}				
    		}
						
    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    		}
						
    		@Override
    		public void onTextChanged (CharSequence s, int start, int before, int count) {
    			
				if (m_bUpdatingCode == false)
				{				
					// More than one character arriving in a single change is taken as a scan or
					// paste into the units field. A two-digit paste such as "12" also counts. The
					// text is moved to the code field and a search is run; LoadStockcodes then
					// clears the units field through ResetStock.
					if (count > 1)
					{
						String strCode = s.toString();
						
						if (strCode.length() > 0)
						{
							m_bUpdatingCode = true;
					    	m_edittextCartons.setText("");
							m_edittextCode.setText(s.toString());
							
							LoadStockcodes();
							
				        	m_strBufferScannedText = "";
							
							m_bUpdatingCode = false;
						}
					}
				}
    		}
		});		
		
		m_edittextCartons = findViewById(R.id.edittextCartons);
		// Turns a carton count into units, using UnitsInCarton of the selected stock. For example,
		// 3 cartons with UnitsInCarton 12 sets units to 36. As in the units field, more than one
		// character arriving at once is treated as a scan.
		m_edittextCartons.addTextChangedListener(new TextWatcher() {
    		@Override
    		public void afterTextChanged(Editable s) {
    			if ( s.length() > 0 && s.toString().charAt(0) == '-' )
            	{
            		s.replace(0, s.length(), "", 0, 0);
            	}
    		}
						
    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    		}
						
    		@Override
    		public void onTextChanged (CharSequence s, int start, int before, int count) {
    			
				m_bUpdatingCode = true;
				
                // Check if need to update Units
    			String strCartons = m_edittextCartons.getText().toString();
    			
    			if (strCartons.length() > 0)
    			{
    				// Scanning barcode instead?!
    				if (count > 1)
    				{
						String strCode = s.toString();
						
						if (strCode.length() > 0)
						{
							m_bUpdatingCode = true;
					    	m_edittextCartons.setText("");
							m_edittextCode.setText(s.toString());
							
							LoadStockcodes();
							
				        	m_strBufferScannedText = "";
							
							m_bUpdatingCode = false;							
						}						
    				}
    				else if (s.toString().charAt(0) != '-')
    				{
						File       dbBeaconFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
						if (dbBeaconFile.exists() == true) 
						{
				    		SQLiteDatabase  	db	= null;

				    		try 
				      	  	{
				   	    		db = SQLiteDatabase.openDatabase(dbBeaconFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
				     	  	}
				   	  		catch(SQLiteException SQLE) 
				   	  		{
				   	  		}

							String strQuery = "SELECT UnitsInCarton from Stock where StockCode = ?";
							// GetSelectedStockCode opens BEACON.DB separately to turn the selected
							// barcode into a stock code. It returns "" when the list is empty, and
							// then no row matches.
							String[] arrArgs = new String[] { GetSelectedStockCode() };

							try
							{
								Cursor cur = db.rawQuery(strQuery, arrArgs);

								if(cur != null && cur.moveToFirst())
								{
									// Integer.valueOf needs the cartons text to be a plain
									// integer. Setting units here fires the units watcher, whose
									// count is the length of the new text.
									int rUnits = Integer.valueOf(strCartons) * cur.getInt(0);
									m_edittextUnits.setText(String.valueOf(rUnits));					            		
								}
								cur.close();
							}
							catch(SQLiteException SQLE) 
							{
								;
							}
							db.close();
		
							Database dbCreateDatabase = new Database(m_Context);
							dbCreateDatabase.ClearJournalFiles();
						}
    				}
    			}
    			
				m_bUpdatingCode = false;
    		}
		});
				
		m_buttonReceivingSave = findViewById(R.id.buttonSave);
		m_buttonReceivingSave.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
					
				// Save shows the summary. Its OK button both clears the session list and closes
				// the window.
				SummaryDialog(true);
			}
		});
		// Save stays disabled until SaveRecord stores a line. LoadStockInfo disables it again when
		// another item is loaded.
		m_buttonReceivingSave.setEnabled(false);
			
		m_buttonReceivingAdd = findViewById(R.id.buttonAdd);
		m_buttonReceivingAdd.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
					
				// AddReceiving reads units as an integer, so it is only called with non-empty
				// units text.
				if (m_edittextUnits.getText().toString().length() > 0)
				{
					AddReceiving();
				}
			}
		});
		m_buttonReceivingAdd.setEnabled(false);
			
		m_buttonReceivingSummary = findViewById(R.id.buttonSummary);
		m_buttonReceivingSummary.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v)
			{
				// Summary without closing; its OK button still empties m_arrReceivingList.
				SummaryDialog(false);
			}
		});
		
		
        m_buttonCamera = findViewById(R.id.buttonCamera);
        m_buttonCamera.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				m_bBringApplicationToFront = false; 
					
				// The camera screen is started by a custom action string. onActivityResult expects
				// it to return "FROM" = "Camera" and a "BARCODE" extra.
				Intent it = new Intent("android.intent.action.CAMERAGETBARCODEACTIVITY");
				startActivityForResult(it, m_nRequestCode);
			}
		});
        
		// An exception while listing cameras also counts as zero here, so the button is hidden in
		// that case too.
		if (GetNumberOfCameras() == 0) {
			m_buttonCamera.setVisibility(View.GONE);
		}

		m_buttonClose = findViewById(R.id.buttonClose);
		m_buttonClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Close always asks for confirmation, unlike Back, which closes silently when
				// nothing was added.
				DisplayDialog("Record is not yet updated!\nDo you want to close?", true, true);
			}
		});
			
		// for Search button
		m_buttonSearch = findViewById(R.id.buttonSearch);
		m_buttonSearch.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
					
				// After the search, Add is enabled even when nothing matched. AddReceiving does
				// nothing while the spinner is empty.
				if (m_edittextCode.getText().toString().length() > 0)
				{
					LoadStockcodes();
					m_strBufferScannedText = "";
					CheckPreviousNextButton();

					m_buttonReceivingAdd.setEnabled(true);
				}
			}
		});
			
		m_buttonSearchPrevious = findViewById(R.id.buttonSearchPrevious);
		m_buttonSearchPrevious.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
					
				// setSelection fires the spinner's item listener, which loads the newly selected
				// stock. The position read by CheckPreviousNextButton is already updated.
				if (m_spinnerDescription.getSelectedItemPosition() > 0)
				{
					m_spinnerDescription.setSelection(m_spinnerDescription.getSelectedItemPosition() - 1);
					CheckPreviousNextButton();
				}
			}
		});
		
		m_buttonSearchNext = findViewById(R.id.buttonSearchNext);
		m_buttonSearchNext.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
					
				// The upper bound is the last index of m_arrCode, which backs the spinner.
				if (m_spinnerDescription.getSelectedItemPosition() < (m_arrCode.size() - 1))
				{
					m_spinnerDescription.setSelection(m_spinnerDescription.getSelectedItemPosition() + 1);
					CheckPreviousNextButton();
				}
			}
		});

		// via barcode scanner
		m_edittextCode = findViewById(R.id.edittextCode);
		// Focus starts on the code field so that keyboard-wedge scanners type into it.
		m_edittextCode.clearFocus();
		m_edittextCode.requestFocus();
		// Tells single keystrokes from whole scans. One inserted character other than "\n" is
		// appended to m_strBufferScannedText. Several characters at once (a scan, paste or
		// setText) become the buffer. A newline, or a multi-character insert, puts the buffer into
		// the field and searches. For example, "4", "5", "6", "\n" searches for "456". Deletions
		// (count 0) leave the buffer unchanged.
		m_edittextCode.addTextChangedListener(new TextWatcher() {
    		@Override
    		public void afterTextChanged(Editable s) {
    			if ( s.length() > 0 && s.toString().charAt(0) == '-' )
            	{
            		s.replace(0, s.length(), "", 0, 0);
            	}
    		}
						
    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    		}
						
    		@Override
    		public void onTextChanged (CharSequence s, int start, int before, int count) {
    			// Skips exactly one change after the flag was set, then clears it. This is how the
    			// setText below avoids triggering a second search.
    			if (m_bUpdatingCode == true)
    			{
    				m_bUpdatingCode = false;
    				return;
    			}
    			
    			if (count > 0)
    			{
    				m_bUpdatingCode = true;

    				if (m_strBufferScannedText.length() == 0)
    				{
    					if (count == 0)
    					{
					    	m_edittextCode.setText("");
    					}    						
    				}
    					
					// Only the newly inserted text is examined, not the whole field.
					String strInput = s.subSequence(start, start + count).toString();
					if (strInput.equals("\n") || count > 1)
					{
						// Check for barcode scanner
						if (count > 1)
						{
							m_strBufferScannedText = strInput;
						}
							
						if (m_strBufferScannedText.length() > 0)
						{
							// This setText re-enters the watcher while m_bUpdatingCode is true, so
							// the nested call only clears the flag and returns.
							m_edittextCode.setText(m_strBufferScannedText);
					    	
						    LoadStockcodes();
				        	m_strBufferScannedText = "";
				        }
					}
					else
					{
						// Manual input
						if (count == 1)
						{
				        	m_strBufferScannedText = m_strBufferScannedText + strInput;
						}						
					}

					m_bUpdatingCode = false;
    			}
    		}
		});
		
		// These fields stay disabled until LoadStockcodes finds matches or LoadStockInfo loads a
		// stock row.
		m_edittextStockPrice.setEnabled(false);
		m_edittextCartons.setEnabled(false);
		m_edittextUnits.setEnabled(false);
	}

	/**
	 * Counts cameras through Camera2's CameraManager. Any exception while listing them gives 0.
	 */
	int GetNumberOfCameras() {

		CameraManager  manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

		int nCount = 0;
		try {
			nCount = manager.getCameraIdList().length;
		} catch (Exception exception) {
			;
		}

		return nCount;
	}

	/**
	 * Returns Stock.Description for a stock code, or "" when BEACON.DB is missing or has no such
	 * row. It opens the database on each call, once for every summary row.
	 */
	String GetStockDescription(String strStockCode)
	{
		String strDescription = "";
    	
    	File       dbStockcodeFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
    	if (dbStockcodeFile.exists())
    	{
    		SQLiteDatabase  	db	= null;
        	
    		try 
      	  	{
   	    		db = SQLiteDatabase.openDatabase(dbStockcodeFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
     	  	}
   	  		catch(SQLiteException SQLE) 
   	  		{
   	  		}
        	
			String strQuery = "SELECT Description from Stock where StockCode = ?";
	    	
	    	try
	    	{
	    		Cursor cur = db.rawQuery(strQuery, new String[] { strStockCode });
            
    			if(cur != null && cur.moveToFirst())
    			{
	    			strDescription = cur.getString(0);
	    		}
	    		cur.close();
    		}
    		catch(SQLiteException SQLE)
    		{
    		}
	    	
    		db.close();
        	
			Database dbCreateDatabase = new Database(m_Context);
			dbCreateDatabase.ClearJournalFiles();
    	}
		
		return strDescription;		
	}

	/**
	 * Shows the document header and a list of the detail lines already in BEACON_CHANGE.DB for
	 * this supplier and reference. The first list row is a header with the column names, built
	 * with the same keys as the data rows. OK empties the session list and, when bClose is true,
	 * closes the window.
	 */
	private void SummaryDialog(boolean bClose)
	{
		AlertDialog.Builder builder =  new AlertDialog.Builder(this);

		builder.setCancelable(false);
		
		builder.setTitle("Receiving Summary");

		String strType = "";
		if (m_strType.compareTo("I") == 0)
		{
			strType = "Invoice";
		}
		else if (m_strType.compareTo("C") == 0)
		{
			strType = "Credit Note";
		}
		else if (m_strType.compareTo("E") == 0)
		{
			strType = "Delivery Docket";
		}
		else if (m_strType.compareTo("R") == 0)
		{
			strType = "Return";
		}

		// indexOf(" - ") + 3 skips the separator. For example, "45 - Bakery" gives "Bakery".
		String strSupplierName = m_strSupplier.substring(m_strSupplier.indexOf(" - ") + 3);
		String strMessage = "Type: " + strType + "\r\n" + 
							  "Supplier: " + strSupplierName + "\r\n" + 
							  "Reference: " + m_strReference + "\r\n" + 
							  "Order #: " + m_strOrderNumber;
		
		builder.setMessage(strMessage);

		final View view = getLayoutInflater().inflate(R.layout.activity_listview, null);

        HashMap<String, String> row = new HashMap<String, String>();
        
		row.put("Audit", "Audit");
		row.put("Line#", "Line#");
		row.put("StockCode", "StockCode");
		row.put("Description", "Description");
		row.put("Qty", "Qty");

        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		rows.add(row);

		//Retrieve Audit and Line# for this supplier to show user

		File       dbChangeBeaconFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
        if (dbChangeBeaconFile.exists() == true) 
        {
    		SQLiteDatabase  	db	= null;

    		try 
      	  	{
   	    		// Opened read-only, since the summary only reads the change database.
   	    		db = SQLiteDatabase.openDatabase(dbChangeBeaconFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
     	  	}
   	  		catch(SQLiteException SQLE) 
   	  		{
   	  		}

			if (db != null)
			{
				String strQuery = "";

				String strSupplierCode = m_strSupplier.substring(0, m_strSupplier.indexOf(" - "));
				StringBuilder stringBuilder = new StringBuilder(strSupplierCode);
				// IsNumber trims but the padding uses the untrimmed code, so the first-character
				// test keeps codes with leading spaces from being padded again. An empty code
				// passes IsNumber but fails the length test.
				if (IsNumber(strSupplierCode) == true)
				{
					if (strSupplierCode.length() > 0 && (strSupplierCode.charAt(0) >= '0') && (strSupplierCode.charAt(0) <= '9'))
					{
						int rDiff = PKS_SUPPLIER - stringBuilder.length();
						int rIndex = 0;

						while (rIndex < rDiff)
						{
							stringBuilder.insert(0, ' ');

							rIndex++;
						}
					}
				}

				strQuery = "Select DISTINCT SUPPLIERTRANSDETAIL.AuditNumber, SUPPLIERTRANSDETAIL.LineNumber, SUPPLIERTRANSDETAIL.Code, SUPPLIERTRANSDETAIL.Quantity From SUPPLIERTRANSACTIONS, SUPPLIERTRANSDETAIL Where SUPPLIERTRANSACTIONS.AuditNumber = SUPPLIERTRANSDETAIL.AuditNumber And SUPPLIERTRANSACTIONS.SupplierCode = ? And SUPPLIERTRANSACTIONS.InvoiceNo = ?";
				
				try
				{
					// Rows are matched on the padded supplier code and the document reference
					// stored as InvoiceNo.
					Cursor cur = db.rawQuery(strQuery, new String[] { stringBuilder.toString(), String.valueOf(m_strReference) });
            
					if(cur != null)
					{
						// The first row is read before the loop, and moveToNext then continues
						// from it, so each row is added once.
						if (cur.getCount() > 0 && cur.moveToFirst())
						{
							row = new HashMap<String, String>();
							row.put("Audit", cur.getString(0));
							row.put("Line#", cur.getString(1));
							// Spaces are removed for display only. The unmodified code is passed
							// to GetStockDescription so that it still matches Stock.StockCode.
							row.put("StockCode", cur.getString(2).replace(" ", ""));
							row.put("Description", GetStockDescription(cur.getString(2)));
							row.put("Qty", cur.getString(3));
							rows.add(row);
		    			
							while (cur.moveToNext())
							{
								row = new HashMap<String, String>();
								row.put("Audit", cur.getString(0));
								row.put("Line#", cur.getString(1));
								row.put("StockCode", cur.getString(2).replace(" ", ""));
								row.put("Description", GetStockDescription(cur.getString(2)));
								row.put("Qty", cur.getString(3));
								rows.add(row);
		        			}
						}
	    				cur.close();
	    			}
				}
				catch(SQLiteException SQLE)
				{
					;
				}
							
				// Closing database
				db.close();
			}

			Database dbCreateDatabase = new Database(m_Context);
			dbCreateDatabase.ClearJournalFiles();
		}
		
		
		ListView listView = view.findViewById(R.id.listViewForDialog);
		ReceivingListViewAdapter listViewAdapter = new ReceivingListViewAdapter(this, rows);

		listView.setAdapter(listViewAdapter);

        builder.setView(view);
           
        // Clearing the session list means a later Back no longer asks for confirmation.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Check if bClose is true
				m_arrReceivingList.clear();

				if (bClose == true)
				{
					CloseWindow();
					finish();
				}
			}
		});
    		   
    	builder.create().show();
	}
	
	/**
	 * Only added to by SaveRecord after a successful save, and only cleared by the summary OK
	 * button.
	 */
	private ArrayList<ReceivingData> m_arrReceivingList = null;	
	
	/**
	 * Takes the selected spinner entry, keeps the barcode part before " - ", and looks up its
	 * stock code. Returns "" when the list is empty.
	 */
	private String GetSelectedStockCode()
	{
		String strStockCode = "";
    	
		// Find StockCode for current selected description
    	if (m_arrCode.size() > 0)
    	{
    		String strCurrentSelectedCode = m_arrCode.get(m_spinnerDescription.getSelectedItemPosition());
    		
    		String strBarcode = strCurrentSelectedCode.substring(0, strCurrentSelectedCode.indexOf(" - "));
    		strStockCode = GetStockCode(strBarcode);
    	}
    	
    	return strStockCode;
	}

	/**
	 * Maps a displayed barcode to Barcodes.StockCode in BEACON.DB. The " *" that LoadStockcodes
	 * appends is stripped first, so "1234 *" is looked up as "1234". Returns "" when the database
	 * or the row is missing.
	 */
	private String GetStockCode(String strBarcode)
	{
		String strStockCode = "";
    	
    	String strQuery = "";

    	// Strip spaces and the PLU/SKU marker from the barcode
    	strBarcode = strBarcode.replace(" ", "");
    	strBarcode = strBarcode.replace("*", "");
    	
    	File       dbStockcodeFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
    	if (dbStockcodeFile.exists())
    	{
    		SQLiteDatabase  	db	= null;

    		try 
      	  	{
   	    		db = SQLiteDatabase.openDatabase(dbStockcodeFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
     	  	}
   	  		catch(SQLiteException SQLE) 
   	  		{
   	  		}

    		strQuery = "SELECT StockCode from Barcodes where Barcode = ?";
 	    	
    		try
    		{
    			Cursor cur = db.rawQuery(strQuery, new String[] { strBarcode });
    			
    			if(cur != null && cur.moveToFirst())
    			{
    				strStockCode = cur.getString(0);
    			}
    			cur.close();
    		}
    		catch(SQLiteException SQLE)
    		{
    			;
    		}

    		db.close();
    		
    		Database dbCreateDatabase = new Database(m_Context);
			dbCreateDatabase.ClearJournalFiles();
    	}

    	// An unresolved barcode is appended to Beacon.log through FileUtility, along with the
    	// empty stock code.
    	if (strStockCode.length() == 0)
    	{
    		FileUtility fileUtility = new FileUtility(this);
        	String str = "Receiving::GetStockCode(): Barcode = '" + strBarcode + "', StockCode = '" + strStockCode + "'\n"; 
        	fileUtility.WriteToFile("Beacon.log", str);
    	}

    	return strStockCode;
	}
	
	/**
	 * Loads the price of the selected entry's stock. LastCost is used unless it is 0; then
	 * TransferCost, and if that is also 0, ListPrice. On success it enables the entry fields and
	 * Add, disables Save, and moves focus and the keyboard to units.
	 */
	private void LoadStockInfo()
	{
        // Check if BEACON.DB file exist
    	File       dbBeaconFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
    	if (dbBeaconFile.exists())
    	{
    		SQLiteDatabase  	db	= null;

    		try 
      	  	{
   	    		db = SQLiteDatabase.openDatabase(dbBeaconFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
     	  	}
   	  		catch(SQLiteException SQLE) 
   	  		{
   	  		}

    		if (db != null)
    		{
    			String strQuery = "";

    			String strCurrentSelectedCode = m_arrCode.get(m_spinnerDescription.getSelectedItemPosition());
	    		String strBarcode = strCurrentSelectedCode.substring(0, strCurrentSelectedCode.indexOf(" - "));
	    		String strStockCode = GetStockCode(strBarcode);

    			strQuery = "SELECT Description, UnitOfMeasure, LastCost, TransferCost, ListPrice FROM STOCK WHERE STOCKCODE = ?";
			    
			    try
			    {
			    	Cursor cur = db.rawQuery(strQuery, new String[] { strStockCode });
			    	
			    	if(cur != null)
			    	{
			    		if(cur.getCount() > 0 && cur.moveToFirst())
			    		{
			    			double rLastCost = cur.getDouble(2);
			    			double rTransferCost = cur.getDouble(3);
			    			double rListPrice = cur.getDouble(4);
			    			
			    			// Example: LastCost 0 and TransferCost 2.5 gives 2.5. If TransferCost
			    			// is also 0, ListPrice is used.
			    			if (rLastCost == 0)
			    			{
			    				rLastCost = rTransferCost;
			    			}
			    			if (rLastCost == 0)
			    			{
			    				rLastCost = rListPrice;
			    			}
			    			
			    			// Unit of measure "L" shows three decimals (2.500); any other shows
			    			// two (2.50). String.format uses the default locale, so the separator
			    			// may be a comma, which SaveRecord converts back to a point.
			    			if (cur.getString(1).compareTo("L") == 0)
			    			{
			    				m_edittextStockPrice.setText(String.format("%.3f", rLastCost));
			    			}
			    			else
			    			{
			    				m_edittextStockPrice.setText(String.format("%.2f", rLastCost));
			    			}
			    			m_edittextStockPrice.setEnabled(true);
			    			
				    		m_edittextCartons.setEnabled(true);
			    			m_edittextUnits.setEnabled(true);
			    			
			    			m_buttonReceivingAdd.setEnabled(true);
			    			
			    			// Save is disabled while a new item is pending, so the
			    			// summary-and-close path is offered only right after a line is stored.
			    			m_buttonReceivingSave.setEnabled(false);
			    			
			    			m_edittextUnits.clearFocus();
			    			m_edittextUnits.requestFocus();

			    			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    			if (inputMethodManager != null) 
	                        {
	                            inputMethodManager.showSoftInput(m_edittextUnits, InputMethodManager.SHOW_IMPLICIT);
	                        }
			    		}
			    		
		    			cur.close();
			    	}
			    }
		    	catch(SQLiteException SQLE)
		    	{
		    		;
		    	}
			    
   				db.close();
		    }
    		
    		Database dbCreateDatabase = new Database(this);
			dbCreateDatabase.ClearJournalFiles();
    	}
	}
		
	private void AddReceiving()
	{
		// Nothing happens while the spinner is empty, because SaveRecord needs a selected entry.
		if (m_spinnerDescription.getCount() > 0)
		{
			boolean bFileExist = true;
			
	        // Check if dbChangeFile exists
			File       dbChangeBeaconFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
	        if (dbChangeBeaconFile.exists() == false) 
	        {
	        	Database dbCreateDatabase = new Database(this);
       			// Database.Create's result decides whether the lookup and save go ahead.
       			bFileExist = dbCreateDatabase.Create("BEACON_CHANGE.DB");
	        }
	        
	        if (bFileExist == true)
	        {
				boolean bFound = false;
				String strType = "";
				// The audit this screen already saves into; only another one is asked about.
				int nAuditInUse = m_nExistingAuditNumber;

		        // Check if BEACON_CHANGE.DB file exist
				dbChangeBeaconFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
		        if (dbChangeBeaconFile.exists() == true) 
		        {
		    		SQLiteDatabase  	db	= null;

		    		try 
		      	  	{
		   	    		db = SQLiteDatabase.openDatabase(dbChangeBeaconFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
		     	  	}
		   	  		catch(SQLiteException SQLE) 
		   	  		{
		   	  		}
		    		
		    		if (db != null)
		    		{
		    			String strQuery = "";

		    			String strSupplierCode = m_strSupplier.substring(0, m_strSupplier.indexOf(" - "));
		    			StringBuilder stringBuilder = new StringBuilder(strSupplierCode);
						if (IsNumber(strSupplierCode) == true)
						{
							if (strSupplierCode.length() > 0 && (strSupplierCode.charAt(0) >= '0') && (strSupplierCode.charAt(0) <= '9'))
							{
								int rDiff = PKS_SUPPLIER - stringBuilder.length();
								int rIndex = 0;

								while (rIndex < rDiff)
								{
									stringBuilder.insert(0, ' ');

									rIndex++;
								}
							}
						}

		    			// Looks for an existing transaction with the same padded supplier code and
		    			// reference. It updates m_nExistingAuditNumber and the document type.
		    			strQuery = "SELECT AuditNumber, Type FROM SUPPLIERTRANSACTIONS WHERE SupplierCode = ?";
					    strQuery += " AND InvoiceNo = ?";
					    
					    try
					    {
					    	Cursor cur = db.rawQuery(strQuery, new String[] { stringBuilder.toString(), String.valueOf(m_strReference) });
					    	
					    	if(cur != null)
					    	{
					    		if(cur.getCount() > 0 && cur.moveToFirst())
					    		{
					    			m_nExistingAuditNumber = Integer.valueOf(cur.getString(0));
					    			strType = cur.getString(1);

					    			bFound = true;
					    		}
					    		
					    		// Each further row overwrites the previous one, so with several
					    		// matches the last row in cursor order wins. For example, rows for
					    		// audits 7 then 9 leave 9.
					    		while (cur.moveToNext())
					    		{
									m_nExistingAuditNumber = Integer.valueOf(cur.getString(0));
									strType = cur.getString(1);

									bFound = true;
					    		}
					    		
				    			cur.close();
					    	}
					    }
				    	catch(SQLiteException SQLE)
				    	{
				    		;
				    	}

						// Closing database
		   				db.close();
				    }

					Database dbCreateDatabase = new Database(this);
					dbCreateDatabase.ClearJournalFiles();
		    	}
		    	
		        if (bFound == true)
		        {
		        	// The message names the found document's type twice. A type outside I, C, E
		        	// and R leaves the name empty.
		        	String strWarningMessage = "The reference number and the supplier code correspond to an existing ";

	    			if (strType.compareTo("I") == 0)
	    			{
	    				strWarningMessage += "invoice";
	    			}
	    			else if (strType.compareTo("C") == 0)
	    			{
	    				strWarningMessage += "credit note";
	    			}
	    			else if (strType.compareTo("E") == 0)
	    			{
	    				strWarningMessage += "delivery docket";
	    			}
	    			else if (strType.compareTo("R") == 0)
	    			{
	    				strWarningMessage += "return";
	    			}
		            	
	    			strWarningMessage += " '" + m_strReference + "'\n\nDo you want to save to the same ";
	    			if (strType.compareTo("I") == 0)
	    			{
	    				strWarningMessage += "invoice";
	    			}
	    			else if (strType.compareTo("C") == 0)
	    			{
	    				strWarningMessage += "credit note";
	    			}
	    			else if (strType.compareTo("E") == 0)
	    			{
	    				strWarningMessage += "delivery docket";
	    			}
	    			else if (strType.compareTo("R") == 0)
	    			{
	    				strWarningMessage += "return";
	    			}

	       			strWarningMessage += " ?";
		            	
		        	// A match with the audit this screen already uses saves silently. For example,
		        	// the first Add creates audit 42 and stores it; the next Add finds 42 again,
		        	// so no question is asked. A different audit goes through the dialog.
		        	if (m_nExistingAuditNumber == nAuditInUse)
		        	{
		        		m_bUseExistingAudit = true;
		        		m_nAuditNumber = 0;
		        		SaveRecord();
		        	}
		        	else
		        	{
		        		// Its OK saves into the existing audit as above.
		        		DisplayDialog(strWarningMessage, true, false);
		        	}
		        }
		        else
		        {
		        	// No matching transaction: with the reuse flag false, SaveRecord creates a new
		        	// audit while m_nAuditNumber is 0.
		        	SaveRecord();
		        } 
	        }
		}
	}
	
	/**
	 * Returns true when the trimmed text has only ASCII digits. Empty or all-space text also
	 * returns true, because the loop never runs. For example, " 12 " is true and "A12" is false.
	 */
	public boolean IsNumber(String strNumber)
	{
		strNumber = strNumber.trim();

		int rLength = strNumber.length();
		boolean bNumber = true;

		for (int rIndex = 0; rIndex < rLength && bNumber == true; rIndex++)
		{
			if ((strNumber.charAt(rIndex) < '0') || (strNumber.charAt(rIndex) > '9'))
			{
				bNumber = false;
			}
		}

		return bNumber;
	}
	
	/**
	 * Writes the selected item to BEACON_CHANGE.DB. It resolves the stock code, reads the
	 * supplier's PAYMENTDAY, chooses or creates the audit, inserts the header when it is new, then
	 * updates or inserts the detail line. On success it resets the entry fields. Nothing is
	 * written when the stock code cannot be resolved.
	 */
	private void SaveRecord()
	{
    	// Find StockCode for current selected description
		String strCurrentSelectedCode = m_arrCode.get(m_spinnerDescription.getSelectedItemPosition());

    	// position of " - "
    	String strDescription = strCurrentSelectedCode.substring(strCurrentSelectedCode.indexOf(" - ") + 3);

    	String strBarcode = strCurrentSelectedCode.substring(0, strCurrentSelectedCode.indexOf(" - "));
		String strStockCode = GetStockCode(strBarcode);
		
		// An unresolved barcode stops the save with a dialog and writes no rows.
		if (strStockCode.length() == 0)
		{
			String strDisplayMessage = "The StockCode for Barcode '" + strBarcode + "' is not available, please re-scan";
    		DisplayDialog(strDisplayMessage, false, false);
		}
		else
		{
			String strSupplierCode = m_strSupplier.substring(0, m_strSupplier.indexOf(" - "));
			StringBuilder stringBuilder = new StringBuilder(strSupplierCode);
			if (IsNumber(strSupplierCode) == true)
			{
				if (strSupplierCode.length() > 0 && (strSupplierCode.charAt(0) >= '0') && (strSupplierCode.charAt(0) <= '9'))
				{
					int rDiff = PKS_SUPPLIER - stringBuilder.length();
					int rIndex = 0;

					while (rIndex < rDiff)
					{
						stringBuilder.insert(0, ' ');

						rIndex++;
					}
				}
			}

			File       dbBeaconFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");

			int rPayDay = 0;
			if (dbBeaconFile.exists() == true) 
	        {
				SQLiteDatabase  	dbBeacon	= null;

				try 
		      	{
		   	    	dbBeacon = SQLiteDatabase.openDatabase(dbBeaconFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
		     	}
		   		catch(SQLiteException SQLE) 
		   		{
		   	  	}
				
				if (dbBeacon != null)
				{
					String strQuery = "SELECT PAYMENTDAY FROM SUPPLIERS" + " WHERE SUPPLIERCODE = ?";

					try
					{
		    			Cursor cursor = dbBeacon.rawQuery(strQuery, new String[] { stringBuilder.toString() });
		    			
		    			if (cursor != null)
		    			{
		    				if (cursor.getCount() > 0 && cursor.moveToFirst())
		    				{
		    					// rPayDay stays 0 when BEACON.DB or the supplier row is missing.
		    					rPayDay = Integer.valueOf(cursor.getString(0));
		    				}
		    				
		    				cursor.close();
		    			}
			    	}
					catch(SQLiteException SQLE) 
					{
						;
					}

	    			// Closing database
	    			dbBeacon.close();
				}
			
				Database dbCreateDatabase = new Database(this);
				dbCreateDatabase.ClearJournalFiles();
			}

			boolean bFileExist = true;
			
	        // Check if dbChangeFile exists
			File       dbChangeBeaconFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
	        if (dbChangeBeaconFile.exists() == false) 
	        {
	        	Database dbCreateDatabase = new Database(this);
       			bFileExist = dbCreateDatabase.Create("BEACON_CHANGE.DB");
	        }
			if (bFileExist == true)
			{
		        // Check if BEACON_CHANGE.DB file exist
		        dbBeaconFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
		        if (dbBeaconFile.exists() == true) 
		        {
		    		SQLiteDatabase  	dbChange	= null;

		    		try 
		      	  	{
		    			dbChange = SQLiteDatabase.openDatabase(dbBeaconFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
		     	  	}
		   	  		catch(SQLiteException SQLE) 
		   	  		{
		   	  		}
		    		
		    		if (dbChange != null)
		    		{
						// Save in db
						
						// Three cases
						// 1. Specific supplier code with specific invoice#
						// 2. The previous incomplete invoice
						// 3. The new invoice
						
						boolean bSaved = true;
						int rAuditNumber = 0;
						String strQuery = "";

						// Keeps the text after the first comma. With no comma, indexOf gives -1,
						// so the whole string is kept, trimmed.
						String strDate = m_strDate.substring(m_strDate.indexOf(",") + 1).trim();
						
						// The audit is chosen only while m_nAuditNumber is 0. The reuse flag
						// selects the found audit; otherwise a new number is allocated.
						if (m_nAuditNumber == 0)
						{
							if (m_bUseExistingAudit == true)
							{
								rAuditNumber = m_nExistingAuditNumber;
							}
							else
							{
								Cursor cursor = null;
								
								// New audits take the highest numeric AuditNumber plus one. For
								// example, a maximum of 41 gives 42; an empty table returns NULL,
								// which leaves 0 and gives 1.
								strQuery = "SELECT MAX(CAST(AUDITNUMBER AS INT)) FROM SUPPLIERTRANSACTIONS";
								
								try
								{
									cursor = dbChange.rawQuery(strQuery, null);
									if (cursor != null)
									{
										if (cursor.getCount() > 0 && cursor.moveToFirst())
									    {
											String strMax = cursor.getString(0);
											
											if (strMax != null) // Check for table is empty or not
											{
												if (strMax.length() > 0)
												{
													rAuditNumber = Integer.valueOf(strMax);
												}
											}
									    }
								        
								        cursor.close();
									}        
								}
								catch(SQLiteException SQLE) 
								{
									bSaved = false;
								}
								
								rAuditNumber++;
								
								// Both fields get the new number, so the next AddReceiving, which
								// finds this header, sees its own audit and does not ask.
								m_nExistingAuditNumber = rAuditNumber;
								m_nAuditNumber = rAuditNumber;
							}

							// The header's date fields all use strDate, TimeEntered is fixed, and
							// the supplier code is the padded one.
							strQuery = "INSERT INTO SUPPLIERTRANSACTIONS ( AuditNumber, DateEntered, TimeEntered, TranDate, SupplierCode, GSTValue, Value, Balance, DeliveryDate, InvoiceNo, DueDate, Type, PONumber )";
							strQuery += " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
							
							Calendar c = Calendar.getInstance(); 
							c.add(Calendar.DAY_OF_MONTH, rPayDay);

							Object[] arrValues = new Object[] {
								String.valueOf(rAuditNumber),
								strDate,
								"00:00:00.0000000",
								strDate,
								stringBuilder.toString(),
								String.valueOf(m_rGST),
								String.valueOf(m_rAmountExGST),
								String.valueOf(m_rAmountIncGST),
								strDate,
								String.valueOf(m_strReference),
								"01/01/" + "0000",
								String.valueOf(m_strType),
								String.valueOf(m_strOrderNumber)
							};
									
							try
							{
								// The header row is inserted only for a new audit. Reused audits
								// already have one.
								if (m_bUseExistingAudit == false)
								{
						    		dbChange.execSQL(strQuery, arrValues);
								}
							}        
							catch(SQLiteException SQLE) 
							{
								bSaved = false;
							}
						}

						String strLineNumber = "0";
						int rLineCount = 0;

						strQuery = "SELECT MAX(CAST(LineNumber as decimal)) FROM SUPPLIERTRANSDETAIL WHERE AuditNumber = ?";
						
						try
						{
							Cursor cur = dbChange.rawQuery(strQuery, new String[] { String.valueOf(rAuditNumber) });
				            
							if(cur != null)
							{
								if (cur.getCount() > 0 && cur.moveToFirst())
								{
									strLineNumber = cur.getString(0);

									if (strLineNumber != null)
									{
										if (strLineNumber.length() > 0)
										{
						        			rLineCount = Integer.valueOf(strLineNumber);
										}
									}				        							
								}

			    				cur.close();
			    			}
						}
						catch(SQLiteException SQLE)
						{
							bSaved = false;
						}

						// A line with the same audit and stock code is updated rather than
						// inserted, so each stock code appears once per audit.
						strQuery = "SELECT Quantity, Value FROM SUPPLIERTRANSDETAIL WHERE AuditNumber = ? AND Code = ?";

						// Check exist
						Cursor cur  = null;
						boolean bFound = false;

						int rQty = 0;
						double rValue = 0;
						
						try
						{
							cur = dbChange.rawQuery(strQuery, new String[] { String.valueOf(rAuditNumber), strStockCode });
				            
							if(cur != null)
							{
								if (cur.getCount() > 0 && cur.moveToFirst())
								{
									rQty = Integer.valueOf(cur.getString(0));
									rValue = cur.getDouble(1);
									
						        	bFound = true;
								}

								cur.close();
							}
						}
						catch(SQLiteException SQLE)
						{
							bSaved = false;
						}
						
						EditText editTextQty = findViewById(R.id.edittextUnits);
						String strQty = editTextQty.getText().toString();
						// Units must hold an integer. Every path here starts from AddReceiving,
						// which requires non-empty units text.
						int nQty = Integer.valueOf(strQty);
						
						EditText editTextValue = findViewById(R.id.edittextStockPrice);
						String strValue = editTextValue.getText().toString();
						// A comma is read as the decimal point, as the price is formatted in such
						// locales; a price that is empty or not a number, such as ".", is 0.
						double nValue = 0;
						try
						{
							nValue = Double.valueOf(strValue.replace(',', '.'));
						}
						catch(NumberFormatException NFE)
						{
						}
						
						if (bFound == true)
						{
							// Quantity accumulates and Value takes the entered unit price, as on
							// insert: a line of Qty 5, Value 4.0 plus 3 units at 4.2 becomes Qty 8,
							// Value 4.2.
							nQty += rQty;

							strQuery = "UPDATE SUPPLIERTRANSDETAIL SET Quantity = ?, ";
							strQuery += "Value = ? ";
							strQuery += "WHERE AuditNumber = ? ";
							strQuery += "AND Code = ? ";
									
							try
							{
								// After a merge, nQty holds the line total, and that total is also
								// what the ReceivingData entry below records.
								dbChange.execSQL(strQuery, new Object[] { String.valueOf(nQty), String.valueOf(nValue), String.valueOf(rAuditNumber), strStockCode });
							}        
							catch(SQLiteException SQLE) 
							{
								bSaved = false;
							}
						}
						else
						{
							strQuery = "INSERT INTO SUPPLIERTRANSDETAIL ( AuditNumber, LineNumber, TranDate, DeliveryDate, Code, Quantity, Value, IncGSTChecked )";
							strQuery += " VALUES ( ?, ?, ?, ?, ?, ?, ?, ? )";
									
							try
							{
								// A new line gets the next line number and the document date as
								// both TranDate and DeliveryDate, with IncGSTChecked set to "Y".
								dbChange.execSQL(strQuery, new Object[] {
									String.valueOf(rAuditNumber),
									String.valueOf(rLineCount + 1),
									strDate,
									strDate,
									strStockCode,
									String.valueOf(nQty),
									String.valueOf(nValue),
									"Y"
								});
							}        
							catch(SQLiteException SQLE) 
							{
								bSaved = false;
							}
						}

						dbChange.close();
						
						// Any SQLiteException caught above clears bSaved. The entry fields are
						// then left as they were and no message is shown.
						if (bSaved == true)
						{
							String strText = "Audit: " + String.valueOf(m_nAuditNumber) + " Saved";

							// ResetStock empties the search results so the next item starts from a
							// fresh search.
							ResetStock();
							
							m_arrReceivingList.add(new ReceivingData(strBarcode, strDescription, nQty));

							m_buttonReceivingSave.setEnabled(true);
							m_buttonReceivingAdd.setEnabled(false);
							
							// Emptying the code field fires its watcher with count 0, so no search
							// starts.
							m_edittextCode.setText("");
							m_edittextCode.clearFocus();
							m_edittextCode.requestFocus();
						}
					}

		        	Database dbCreateDatabase = new Database(this);
					dbCreateDatabase.ClearJournalFiles();

			    	// The reuse flag lasts for one save only, so each AddReceiving decides again.
			    	if (m_bUseExistingAudit == true)
				    {
				    	m_bUseExistingAudit = false;
					}
				}
			}
		}
	}
	
    /**
     * Characters typed one at a time into the code field. It is consumed when a newline arrives
     * and emptied after each search.
     */
    private String m_strBufferScannedText = "";

	/**
	 * Hides the keyboard, clears earlier results, then searches BEACON.DB with the code field text
	 * split on spaces. Each word gives three LIKE patterns: ends with, starts with and contains. A
	 * row matches when any pattern fits its Description or Barcode. For example, "red apple" gives
	 * 6 patterns and 12 LIKE clauses. The results fill m_arrCode and the spinner, sorted by
	 * barcode.
	 */
	private void LoadStockcodes()
	{
		// Close keyboard
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();

		if (v != null)
		{
			// Close keyboard
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
            
        ResetStock();
        
        // Check if BEACON.DB file exist
    	File       dbStockcodeFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");
    	if (dbStockcodeFile.exists())
    	{
    		SQLiteDatabase  	db	= null;

    		try 
      	  	{
   	    		db = SQLiteDatabase.openDatabase(dbStockcodeFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
     	  	}
   	  		catch(SQLiteException SQLE) 
   	  		{
   	  		}

    		if (db != null)
    		{
    			String strQuery = "";

    			String strCode = m_edittextCode.getText().toString(); 
    			
    			List<String> list = new ArrayList<String>();
              
    			String strHoldCode = strCode.trim();
    			String strToken = " ";
    			// Text after each space is trimmed again, so runs of spaces do not produce empty
    			// words.
    			while (strHoldCode.indexOf(strToken) != -1)
    			{
					String strHoldSubCode = strHoldCode.substring(0, strHoldCode.indexOf(strToken));

					list.add("%" + strHoldSubCode);
					list.add(strHoldSubCode + "%");
					list.add("%" + strHoldSubCode + "%");
					
					strHoldCode = strHoldCode.substring(strHoldCode.indexOf(strToken) + 1).trim();
    			}
              
    			// An empty code text gives patterns "%", "%" and "%%", which match every row.
    			list.add("%" + strHoldCode);
    			list.add(strHoldCode + "%");
    			list.add("%" + strHoldCode + "%");

    			int rCount = list.size();

    			List<String> arrArgs = new ArrayList<String>();
    			
    			strQuery = "SELECT DISTINCT Barcodes.Barcode, Stock.Description, Barcodes.PLUSKUFlag FROM Stock, Barcodes WHERE Stock.StockCode = Barcodes.StockCode AND (Stock.Description LIKE ? ";
    			// The first pattern is tested against Description. The first loop tests the rest
    			// against Barcode, and the second loop tests all of them against Description
    			// again.
    			arrArgs.add(list.get(0));
    			for (int rIndex = 1; rIndex < rCount; rIndex++)
    			{
    				strQuery += "     OR Barcodes.Barcode LIKE ? ";
    				arrArgs.add(list.get(rIndex));
    			}
    			
    			for (int rIndex = 0; rIndex < rCount; rIndex++)
    			{
    				strQuery += "     OR Stock.Description LIKE ? ";
    				arrArgs.add(list.get(rIndex));
    			}
              
    			// Barcode: * - Description
    			strQuery += ") ";
    			strQuery += "ORDER BY Barcodes.Barcode";
	    			
    			Cursor cur = db.rawQuery(strQuery, arrArgs.toArray(new String[0]));
    			
    			if(cur != null)
    			{
    				String strBarcode = "";
    				String strDescription = "";
    				
    				if(cur.getCount() > 0 && cur.moveToFirst())
		    		{
		    			// PLUSKUFlag = 'S'
    					strBarcode = cur.getString(0).trim();
		    			// A PLUSKUFlag of 'S' is shown as a trailing " *". GetStockCode strips it
		    			// again before lookups.
		    			if (cur.getString(2).compareTo("S") == 0)
		    			{
		    				strBarcode += " *";
		    			}

		    			strDescription = cur.getString(1);
		    			
		    			m_arrCode.add(strBarcode + " - " + strDescription);
			    			
		    			while (cur.moveToNext())
		    			{
				    		strBarcode = "";
				    		strDescription = "";
				    			
		    				strBarcode = cur.getString(0).trim();
			    			if (cur.getString(2).compareTo("S") == 0)
			    			{
				    			strBarcode += " *";
			    			}
				    			
			    			strDescription = cur.getString(1);
			    			
			    			m_arrCode.add(strBarcode + " - " + strDescription);
		    			}
		    		}
    				cur.close();
    			}

    			// Closing database
    			db.close();
    		}
    	}
    	
    	// The adapter wraps m_arrCode itself, so the spinner positions match the list indexes.
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, m_arrCode);
      
		m_spinnerDescription.setAdapter(adapter);
 
		// No match: Add is disabled, the code is reported, and the field is cleared for the next
		// scan.
		if (m_arrCode.size() == 0)
		{
			m_buttonReceivingAdd.setEnabled(false);
        		
			String strMessage = "Code: '" + m_edittextCode.getText().toString() + "' is not available";
    		DisplayDialog(strMessage, false, false);
    			
			m_edittextCode.setText("");
			m_edittextCode.clearFocus();
			m_edittextCode.requestFocus();

			// Reset this here. otherwise the next scan will mis-behave
			m_strBufferScannedText = "";
		}
		else
		{
			m_edittextStockPrice.setEnabled(true);
			m_edittextCartons.setEnabled(true);
			m_edittextUnits.setEnabled(true);
		}
		
		CheckPreviousNextButton();
	}
	
	/**
	 * Both arrows are enabled first and then greyed at the ends. An empty list greys both, and a
	 * single entry is at both the first and last position, so both are greyed too.
	 */
	private void CheckPreviousNextButton()
	{
		m_buttonSearchPrevious.setEnabled(true);
		m_buttonSearchNext.setEnabled(true);

		m_buttonSearchPrevious.setBackgroundResource(R.drawable.left);
		m_buttonSearchNext.setBackgroundResource(R.drawable.right);
		
		if (m_arrCode.size() == 0)
		{
			m_buttonSearchPrevious.setEnabled(false);
			m_buttonSearchNext.setEnabled(false);

			m_buttonSearchPrevious.setBackgroundResource(R.drawable.left_grey);
			m_buttonSearchNext.setBackgroundResource(R.drawable.right_grey);
		}
		else
		{
			int rItemPosition = m_spinnerDescription.getSelectedItemPosition();
			 
			if (rItemPosition == 0)
			{
				m_buttonSearchPrevious.setEnabled(false);
				m_buttonSearchPrevious.setBackgroundResource(R.drawable.left_grey);
			}
			
			if (rItemPosition == m_arrCode.size() - 1)
			{
				m_buttonSearchNext.setEnabled(false);
				m_buttonSearchNext.setBackgroundResource(R.drawable.right_grey);
			}
		}
	}
	
	/**
	 * The request and result codes are ignored. A result with data must carry a "FROM" extra, and
	 * only "Camera" results are handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		String strBarcode = "";
		String strFrom = "";
		
        if (data != null)
        {
        	strFrom = data.getExtras().getString("FROM");
        	
        	if (strFrom.equals("Camera"))
        	{
        		strBarcode = data.getExtras().getString("BARCODE");
        		
				LoadBarcodeData(strBarcode);
        	}
        }
	}

	/**
	 * Clears the results and the entry fields, and disables price, cartons and units. Clearing
	 * units and cartons fires their watchers with count 0, which starts no scan handling.
	 */
	private void ResetStock()
	{
		m_arrCode.clear();
        m_spinnerDescription.setAdapter(null);
        m_edittextStockPrice.setText("0");
		m_edittextCartons.setText("");
        m_edittextUnits.setText("");

		m_edittextStockPrice.setEnabled(false);
		m_edittextCartons.setEnabled(false);
		m_edittextUnits.setEnabled(false);
	}
}
