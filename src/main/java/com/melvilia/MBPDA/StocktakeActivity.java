/*
 * Runs a handheld stocktake screen. The user picks a Supplier, SubGroup or Group range and
 * confirms it, then scans or types codes that are matched against the catalogue in BEACON.DB and
 * counted into BEACON_CHANGE.DB. Confirming switches the screen from range selection to entry
 * through ToggleButtons, and CheckPreviousNextButton re-derives all button states from
 * m_bConfirmed, the range lists and the match lists after each change. Scans arrive from the
 * broadcast receiver, the camera result or multi-character insertions into text fields, and all of
 * them end in LoadStockcodes. Saving goes from StocktakeAdd to AddStockRecord, which copies the
 * catalogue row and then adds to or replaces its STCount1.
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
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class StocktakeActivity extends Activity {

	/**
	 * Kept so anonymous listeners and the cartons watcher can reach the activity as a Context.
	 */
	private Context m_context = this;
	
    private boolean m_bBringApplicationToFront = true;	//-- bring application to front
	
	private Spinner m_spinnerDescription = null;
	private Spinner m_spinFrom = null;
	private Spinner m_spinTo = null;
	private Button m_buttonSearchPrevious = null;
	private Button m_buttonSearchNext = null;
	private Button m_buttonSearch = null;
	private EditText m_edittextCode = null;
	/**
	 * Re-entrancy guard shared by the units, code, label and cartons watchers. It is set just
	 * before a programmatic setText so that the nested onTextChanged returns early instead of
	 * starting another lookup. The code field's watcher also clears it when it skips, so it is
	 * false again once a nested call has passed.
	 */
	private Boolean m_bUpdatingCode = false;

	private Button m_buttonFromPrevious = null;
	private Button m_buttonFromNext = null;
	private Button m_buttonToPrevious = null;
	private Button m_buttonToNext = null;
	
	private Button m_buttonClose = null;
	
	private Button m_buttonCamera = null;
	
	private Button m_buttonStocktakeAdd = null;
	private Button m_buttonStocktakeSave = null;
	private Button m_buttonStocktakeSummary = null;
	private Button m_buttonsync = null;

	private EditText m_editTextUnits=null;
	/**
	 * Lets only the first click on the units field clear and re-request focus; later clicks leave
	 * focus alone.
	 */
	private boolean m_bEditTextUnitFirstTime = true;

	/**
	 * Range lists for the three range types, each item formatted as 'code - name'. Callers cut the
	 * code off at the first ' - ', so every item must contain that separator.
	 */
	private List<String> m_arrSupplier = null;
	private List<String> m_arrGroup = null;
	private List<String> m_arrSubGroup = null;
	/**
	 * Descriptions and barcodes are parallel lists, filled row by row in LoadStockcodes. Index i
	 * of m_arrDescription, shown in the description spinner, names the barcode at index i of
	 * m_arrBarCode, and GetSelectedStockCode relies on this. A leading '* ' marks rows whose
	 * PLUSKUFlag is 'S'.
	 */
	private List<String> m_arrDescription = null;
	private List<String> m_arrBarCode = null;

	private RadioGroup m_radioGroup = null;
	
	private Button m_buttonConfirm = null;
	/**
	 * True once a range has been confirmed. It decides whether the entry fields or the range
	 * controls are shown and which navigation buttons CheckPreviousNextButton enables.
	 */
	private boolean m_bConfirmed = false;
	
	//-- Primary key lengths used to pad numeric codes
	private int PKS_SUPPLIER = 8;
	/**
	 * A purely numeric code is right-aligned with leading spaces to this width before it is
	 * compared as a string. For example, supplier '123' with width 8 gets five leading spaces.
	 * Padding keeps string order the same as numeric order: '       9' sorts before '      10',
	 * whereas '9' would sort after '10'.
	 */
	private int PKS_STOCK = 16;
	private int PKS_SUBGROUP = 8;
	private int PKS_GROUP = 8;
	
	/**
	 * Request code passed to every startActivityForResult. onActivityResult does not check it and
	 * tells results apart by the FROM extra instead.
	 */
	private int m_nRequestCode = 0;
	
	private boolean m_bBackPressAllow = true;	//-- prevent multiple back
	private boolean m_bAdded = false;	//-- record is added before close
	
	/**
	 * Collects single characters inserted into the code field one at a time. It is cleared after
	 * every lookup so a later scan starts from empty.
	 */
	private String m_strBufferScannedText = "";
	private TextView m_textViewLable = null;
	
	private boolean m_bAddOrReplaceDialog = false;	//-- flag require for "onTextChanged" when asking for "Add/Replace" dialog
	/**
	 * Last units text typed by hand. The units watcher restores it if the field changes while the
	 * Add/Replace dialog is open.
	 */
	private String m_strLastUnitText = "";

	//-- This is file writing utility class.
	private FileUtility m_FileUtility = new FileUtility(this);
	
	@Override
	public void  onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Clears both flags before finishing, so a back press that arrives during teardown is ignored.
	 * finishAndRemoveTask also removes the task from the recents list.
	 */
	private void CloseWindow()
	{
		m_bBackPressAllow = false;			//-- disallow back pressing
		m_bBringApplicationToFront = false;	//-- disallow focus on this from menu screen
		finishAndRemoveTask();
	}

	/**
	 * Back never closes the screen directly because super is not called. Without a pending match
	 * the press is ignored. With one, while Add is enabled, the user is asked, and Yes resets the
	 * screen rather than finishing it.
	 */
	@Override
	public void onBackPressed() {
		if (m_bBackPressAllow) {
			if (m_buttonStocktakeAdd.isEnabled()) {
				DisplayDialog("Record is not yet updated!\nDo you want to close?", true);
			}
		}
	}
	
	/**
	 * Decides whether the typed quantity adds to or replaces an existing count. A row already
	 * counted under a range type with STCount1 >= 0 brings up the choice dialog. A missing row or
	 * a negative count goes straight to AddStockRecord(true), which overwrites. For a current
	 * count of 3.0 and dAdded of 5.0, ADD stores 8.0 and REPLACE stores 5.0.
	 */
	private void StocktakeAdd(double dAdded) {
		String strStockCode = "";
		double dCurrent = 0.0;
		
		strStockCode = GetSelectedStockCode();
		dCurrent = GetStockCount(strStockCode);
		
		// GetStockCount returns 0.0 when no row exists, so existence has to come from
		// IsStockExist. A count of -1, the marker CleanInvalidStocktakeRecords deletes, is treated
		// as not yet counted.
		if ((!IsStockExist(strStockCode).isEmpty()) && !(dCurrent < 0.0)) {
			//-- set dialog active
	     	m_bAddOrReplaceDialog = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		      	builder.setCancelable(false);
		    builder.setTitle("Stocktake");
	      	builder.setMessage(
	      			"Current count for '" + 
			      	strStockCode.replace(" ", "") + "' is " + Double.toString(dCurrent) + "\n\n" + 
			      	"Do you want to ADD " + Double.toString(dAdded) + " to " + Double.toString(dCurrent) + 
			      	" or REPLACE " + Double.toString(dCurrent) + " with " + Double.toString(dAdded) + "?"
		    );
		    // The positive button means replace (bForce true). The negative button means add
		    // (bForce false), and AddStockRecord then sums the entry with the current count.
		    builder.setPositiveButton("No REPLACE",new DialogInterface.OnClickListener() {
		  		   public void onClick(DialogInterface dialog, int id) {
		  			   AddStockRecord(true);
		  		 	   //-- release dialog active
		  		 	   m_bAddOrReplaceDialog = false;
		  		   }
		  	}); 
		    
		    builder.setNegativeButton("Yes ADD",new DialogInterface.OnClickListener() {
		  		   public void onClick(DialogInterface dialog, int id) {
		  			   AddStockRecord(false);
		  		 	   //-- release dialog active
		  		 	   m_bAddOrReplaceDialog = false;
		  		   }
		  	}); 
		
		    AlertDialog alertDialog = builder.create();
		    // show() does not block, so the caller's following lines run before the user chooses.
		    // Until a button is pressed, m_bAddOrReplaceDialog makes the units watcher undo any
		    // edit.
		    alertDialog.show();
		} else {
			AddStockRecord(true);
		}
	}
	
	/**
	 * Shows a non-cancelable message. With bEnable the dialog asks a question: No does nothing,
	 * and Yes drops the confirmation and resets to the Group range. Without bEnable there is a
	 * single OK button that only dismisses.
	 */
	private void DisplayDialog(String strMessages, boolean bEnable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	      	builder.setCancelable(false);
	    builder.setTitle("Stocktake");
      	builder.setMessage(strMessages);
	    if (bEnable) {
		    builder.setPositiveButton("No",new DialogInterface.OnClickListener() {
		        	 @Override
		    		   public void onClick(DialogInterface dialog, int id) {
		    		   }
		    	}); 
		    
		    builder.setNegativeButton("Yes",new DialogInterface.OnClickListener() {
		    		@Override
		    		   public void onClick(DialogInterface dialog, int id) {
		    			   // The flag is cleared before ToggleButtons so that
		    			   // CheckPreviousNextButton, which runs inside it, computes the
		    			   // unconfirmed button states.
		    			   m_bConfirmed = false;
		    			   ToggleButtons(m_bConfirmed, true);
		    			   ResetStocktakeScreen(true);
		    		   }
		    	}); 
	    } else {
		    builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
		        	 @Override
		    		   public void onClick(DialogInterface dialog, int id) {
		    		   }
		    	});
	    }
    	
	    AlertDialog alertDialog = builder.create();
	    alertDialog.show();
	}
	
	/**
	 * Looks up the code field in the catalogue within the selected range and fills the parallel
	 * match lists. With bVolumeScanning only exact barcode matches are kept, which is how scanner
	 * input is handled. The Search button passes false to keep partial barcode and description
	 * matches. The method ends with CheckPreviousNextButton so the Add, Save and navigation
	 * buttons reflect the result.
	 */
	private void LoadStockcodes(boolean bVolumeScanning) {
		
		//-- Write message to log file
		m_FileUtility.WriteToFile("PDTStocktake.log", "New item being scanned or entered" + "\n");

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		//-- Hide the keyboard if a view has focus
		View view = this.getCurrentFocus();
		if (view != null) {  
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		
		// Earlier matches and quantities are cleared first, so a failed lookup leaves nothing to
		// select and Add disabled.
		ResetStock();
		String s = m_edittextCode.getText().toString();
		
		//-- Write message to log file
		m_FileUtility.WriteToFile("PDTStocktake.log", "Code scanned: '" + s + "'" + "\n");
		
		if (s.isEmpty() == false) {
			int num = 0;
			int i = 0;
			ArrayList<String> arrInputCode = new ArrayList<String>();
			
			//-- separated by space
			s = s.trim();
			
			//-- Write message to log file
			m_FileUtility.WriteToFile("PDTStocktake.log", "Searching database for: " + "\n");
			
			// Each space-separated word becomes three LIKE patterns: ends with, starts with, and
			// contains. Trimming the remainder collapses runs of spaces. Input 'ab 12' gives
			// '%ab', 'ab%', '%ab%', '%12', '12%' and '%12%'. After the loop, s holds only the last
			// word, '12', and the exact-match filter below compares against that.
			while ((num = s.indexOf(" ")) != -1) {
				String arg = s.substring(0, num);
				arrInputCode.add("%" + arg);
				arrInputCode.add(arg + "%");
				arrInputCode.add("%" + arg + "%");
				
				s = s.substring(num + 1).trim();
			}

			arrInputCode.add("%" + s);
			arrInputCode.add(s + "%");
			arrInputCode.add("%" + s + "%"); 

			//---- for log ----
			for (i = 0; i < arrInputCode.size(); i++) {
				//-- Write message to log file
				m_FileUtility.WriteToFile("PDTStocktake.log", "arrInputCode[" + i + "]: " + arrInputCode.get(i).toString() + "\n"); 
			}
			//---- for log ----
        	
			int nPatterns = arrInputCode.size();
			
			//-- The search patterns are bound to the query, first for the barcode, then for the description
			String[] arrArgs = new String[nPatterns * 2];
			// arrArgs holds every pattern twice. The first nPatterns entries fill the barcode LIKE
			// placeholders and the next nPatterns fill the description ones, in the same order the
			// query text is built. Six patterns give twelve arguments.
			for (num = 0; num < nPatterns; num++) {
				arrArgs[num] = arrInputCode.get(num);
				arrArgs[nPatterns + num] = arrInputCode.get(num);
			}
			
			String sql;
			String strFrom;
			String strTo;
			StringBuilder sbFrom;
			StringBuilder sbTo;
		
			switch (m_radioGroup.getCheckedRadioButtonId()) {
				case R.id.radioButtonSupplier: {
					findViewById(R.id.textViewTo).setEnabled(true);

					if (m_bConfirmed == false) {
						m_spinTo.setEnabled(true);
					    m_buttonToPrevious.setEnabled(true);
					    m_buttonToPrevious.setBackgroundResource(R.drawable.left);
						m_buttonToNext.setEnabled(true);
						m_buttonToNext.setBackgroundResource(R.drawable.right);
					}

					// Spinner items look like 'code - name', so the code is the text before the
					// first ' - '.
					strFrom = m_spinFrom.getSelectedItem().toString();
					strFrom = strFrom.substring(0, strFrom.indexOf(" - "));
					sbFrom = new StringBuilder(strFrom);
					// IsNumber returns true for an empty or space-padded string. The length and
					// first-digit checks therefore limit padding to non-empty codes that start
					// with a digit.
					if (IsNumber(strFrom) && (strFrom.length() > 0) && (strFrom.charAt(0) >= '0' && strFrom.charAt(0) <= '9')) {
						for (int k = PKS_SUPPLIER - strFrom.length(); k > 0; k--)
							sbFrom.insert(0, ' ');
					}
					
					strTo = m_spinTo.getSelectedItem().toString();
					strTo = strTo.substring(0, strTo.indexOf(" - "));
					sbTo = new StringBuilder(strTo);
					if (IsNumber(strTo) && (strTo.length() > 0) && (strTo.charAt(0) >= '0' && strTo.charAt(0) <= '9')) {
						for (int k = PKS_SUPPLIER - strTo.length(); k > 0; k--)
							sbTo.insert(0, ' ');
					}
					
					//-- Search both the barcode and the description
					sql = "SELECT DISTINCT Barcodes.Barcode, Stock.Description, Barcodes.PLUSKUFlag FROM Barcodes, Stock WHERE Barcodes.StockCode = Stock.StockCode" + 
									  " AND Stock.CreditorCode >= '" + sbFrom + "' AND Stock.CreditorCode <= '" + sbTo + "' AND (Barcodes.Barcode LIKE ?" + " ";
			
					// The opening text already contains one barcode placeholder, so this adds
					// nPatterns - 1 more, and nPatterns description placeholders follow. The total
					// has to equal arrArgs.length for the arguments to bind.
					num = 1;
					while (num < nPatterns) {
						sql = sql + "     OR Barcodes.Barcode LIKE ? ";
						num++;
					}
					
					for (num = 0; num < nPatterns; num++) {
						sql = sql + "     OR Stock.Description LIKE ? ";
					}
					sql = sql + ") ";
					
					sql = sql + "ORDER BY Barcodes.Barcode";
					
					//-- Write message to log file
					m_FileUtility.WriteToFile("PDTStocktake.log", "Supplier Stocktake using SQL Query: " + sql + "\n");
					break;
				}
				case  R.id.radioButtonSubGroup: {
					findViewById(R.id.textViewTo).setEnabled(true);
					
					if (m_bConfirmed == false) {
						m_spinTo.setEnabled(true);
						m_buttonToPrevious.setEnabled(true);
						m_buttonToPrevious.setBackgroundResource(R.drawable.left);
						m_buttonToNext.setEnabled(true);
						m_buttonToNext.setBackgroundResource(R.drawable.right);
					}
				
					strFrom = m_spinFrom.getSelectedItem().toString();
					strFrom = strFrom.substring(0, strFrom.indexOf(" - "));
					sbFrom = new StringBuilder(strFrom);
					if (IsNumber(strFrom) && (strFrom.length() > 0) && (strFrom.charAt(0) >= '0' && strFrom.charAt(0) <= '9')) {
						for (int k = PKS_SUBGROUP - strFrom.length(); k > 0; k--)
							sbFrom.insert(0, ' ');
					}
					
					strTo = m_spinTo.getSelectedItem().toString();
					strTo = strTo.substring(0, strTo.indexOf(" - "));
					sbTo = new StringBuilder(strTo);
					if (IsNumber(strTo) && (strTo.length() > 0) && (strTo.charAt(0) >= '0' && strTo.charAt(0) <= '9')) {
						for (int k = PKS_SUBGROUP - strTo.length(); k > 0; k--)
							sbTo.insert(0, ' ');
					}
					
					//-- Search both the barcode and the description
					sql = "SELECT DISTINCT Barcodes.Barcode, Stock.Description, Barcodes.PLUSKUFlag FROM Barcodes, Stock WHERE Barcodes.StockCode = Stock.StockCode" + 
								  " AND Stock.StockSubGroup >= '" + sbFrom + "' AND Stock.StockSubGroup <= '" + sbTo + "' AND (Barcodes.Barcode LIKE ?" + " ";
				
					// Same placeholder count as the supplier case: nPatterns for barcodes and
					// nPatterns for descriptions.
					num = 1;
					while (num < nPatterns) {
						sql = sql + "     OR Barcodes.Barcode LIKE ? ";
						num++;
					}
				
					for (num = 0; num < nPatterns; num++) {
						sql = sql + "     OR Stock.Description LIKE ? ";
					}
					sql = sql + ") ";
					
					sql = sql + "ORDER BY Barcodes.Barcode";
					
					//-- Write message to log file
					m_FileUtility.WriteToFile("PDTStocktake.log", "SubGroup Stocktake using SQL Query: " + sql + "\n");
					break;
				}
				case  R.id.radioButtonGroup: {
					findViewById(R.id.textViewTo).setEnabled(true);

					if (m_bConfirmed == false) {
						m_spinTo.setEnabled(true);
						m_buttonToPrevious.setEnabled(true);
						m_buttonToPrevious.setBackgroundResource(R.drawable.left);
						m_buttonToNext.setEnabled(true);
						m_buttonToNext.setBackgroundResource(R.drawable.right);
					}

					strFrom = m_spinFrom.getSelectedItem().toString();
					strFrom = strFrom.substring(0, strFrom.indexOf(" - "));
					sbFrom = new StringBuilder(strFrom);
					if (IsNumber(strFrom) && (strFrom.length() > 0) && (strFrom.charAt(0) >= '0' && strFrom.charAt(0) <= '9')) {
						for (int k = PKS_GROUP - strFrom.length(); k > 0; k--)
							sbFrom.insert(0, ' ');
					}
					
					strTo = m_spinTo.getSelectedItem().toString();
					strTo = strTo.substring(0, strTo.indexOf(" - "));
					sbTo = new StringBuilder(strTo);
					if (IsNumber(strTo) && (strTo.length() > 0) && (strTo.charAt(0) >= '0' && strTo.charAt(0) <= '9')) {
						for (int k = PKS_GROUP - strTo.length(); k > 0; k--)
							sbTo.insert(0, ' ');
					}

					//-- Search both the barcode and the description
					sql = "SELECT DISTINCT Barcodes.Barcode, Stock.Description, Barcodes.PLUSKUFlag  FROM Barcodes, Stock, StockSubGroups WHERE Barcodes.StockCode = Stock.StockCode" + 
							  " AND Stock.StockSubGroup == StockSubGroups.SubGroupCode AND StockSubGroups.GroupCode >= '" + sbFrom + "' AND StockSubGroups.GroupCode <= '" + sbTo + "' AND (Barcodes.Barcode LIKE ?" + " ";

					num = 1;
					while (num < nPatterns) {
						sql = sql + "     OR Barcodes.Barcode LIKE ? ";
						num++;
					}

					for (num = 0; num < nPatterns; num++) {
						sql = sql + "     OR Stock.Description LIKE ? ";
					}

					sql = sql + ") ";

					sql = sql + "ORDER BY Barcodes.Barcode";

					//-- Write message to log file
					m_FileUtility.WriteToFile("PDTStocktake.log", "Group Stocktake using SQL Query: " + sql + "\n");
					break;
				}
				default:
					sql = "";
					arrArgs = null;
					break;
			}
		
			// The catalogue file sits in the external storage directory plus the BEACON_PATH
			// resource. If it is missing, no query runs, the lists stay empty, and the not-found
			// dialog follows.
			File dbFile = new File(
					Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
					"BEACON.DB");
			if (dbFile.exists() == true) {
				SQLiteDatabase db = null;

				try {
					// A failure to open is swallowed and leaves db null, so the lookup is skipped.
					db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
				} catch (SQLiteException ex) {}

				if (db != null) {
					Cursor c = db.rawQuery(sql, arrArgs);
					if (c != null) {
						if ((c.getCount() > 0) && (c.moveToFirst() == true)) {
							//-- '*' marks a scanned stock code, no '*' it is barcode only
							if (c.getString(2).compareTo("S") == 0) {
								m_arrBarCode.add(c.getString(0).trim());
								m_arrDescription.add("* " + c.getString(1));
							} else {
								m_arrBarCode.add(c.getString(0).trim());
								m_arrDescription.add(c.getString(1));
							}
							while (c.moveToNext() == true) {
								if (c.getString(2).compareTo("S") == 0) {
									m_arrBarCode.add(c.getString(0).trim());
									m_arrDescription.add("* " + c.getString(1));
								} else {
									m_arrBarCode.add(c.getString(0).trim());
									m_arrDescription.add(c.getString(1));
								}
							}
						}
						c.close();

						int j = m_arrBarCode.size();
						if (j > 0) {
							//-- stock codes are counted in cartons, barcodes in units
							if (m_arrDescription.get(0).charAt(0) == '*') {
								findViewById(R.id.edittextCartons).setEnabled(true);
								findViewById(R.id.edittextCartons).clearFocus();
								findViewById(R.id.edittextCartons).requestFocus();
							} else {
								findViewById(R.id.edittextUnits).setEnabled(true);
								findViewById(R.id.edittextUnits).clearFocus();
								findViewById(R.id.edittextUnits).requestFocus();
							}
							
							// Forces the soft keyboard open so a quantity can be typed straight
							// after a scan.
							imm.toggleSoftInput (InputMethodManager.SHOW_FORCED, 0);

							for (i = 0; i < j; i++) {
								//-- Write message to log file
								m_FileUtility.WriteToFile("PDTStocktake.log", "m_arrBarCode[" + Integer.toString(i) + "]: " + m_arrBarCode.get(i) + " - " + m_arrDescription.get(i) + "\n");
							}
						}
					}

					db.close();
				}
			}
			
			int k = m_arrBarCode.size();
			if (k > 0) {
				// Exact-match filter for scanner input. Rows whose barcode differs from s are
				// removed from both lists together. Decrementing i and k after a removal re-checks
				// the element that moved into slot i. With barcodes ['123', '1234'] and s '123',
				// index 1 is removed and the loop ends with k = 1.
				if (bVolumeScanning) {
					for (i = 0; i < k; i++) {
						if (m_arrBarCode.get(i).compareTo(s) != 0) {
							//-- Remove non exact found
							m_arrBarCode.remove(i);
							m_arrDescription.remove(i);
							i--;
							k--;
						}
					}
				}
			
				if (k > 0) {
					//-- Write message to log file
					m_FileUtility.WriteToFile("PDTStocktake.log", "Scanned code: " + "'" + m_arrBarCode.get(0) + " - " +  m_arrDescription.get(0) + "'" + " found" + "\n");
				
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, m_arrDescription);
					m_spinnerDescription.setAdapter(spinnerArrayAdapter);
				}
			}

			// k is 0 both when the query found nothing and when the exact filter removed every
			// row. Either way the user is told which range was searched, and the code field is
			// cleared for the next scan.
			if (k == 0) {
				//-- Write message to log file
				m_FileUtility.WriteToFile("PDTStocktake.log", "Scanned code '" + s + "' NOT found" + "\n");
			
				String strCode = "Code: '" + m_edittextCode.getText().toString() + "' is not available for ";
			
				String code1 = m_spinFrom.getSelectedItem().toString();
				code1 = code1.substring(0, code1.indexOf(" - "));

				String code2 = "";
				// The To spinner has no selection when its adapter has been cleared, so its code
				// stays empty in the message.
				if (m_spinTo.getSelectedItemPosition() != -1)
				{
					code2 = m_spinTo.getSelectedItem().toString();
					code2 = code2.substring(0, code2.indexOf(" - "));
				}
				
				switch (m_radioGroup.getCheckedRadioButtonId()) {
					case  R.id.radioButtonSupplier: {
						strCode = strCode + "supplier '" + code1 + "' to '" + code2 + "'";
						break;
					}
					case  R.id.radioButtonSubGroup: {
						strCode = strCode + "subgroup from '" + code1 + "' to '" + code2 + "'";
						break;
					}
					case  R.id.radioButtonGroup: {
						strCode = strCode + "group from '" + code1 + "' to '" + code2 + "'";
						break;
					}
				}
				
				DisplayDialog(strCode, false);
				
				m_edittextCode.setText("");
				m_edittextCode.clearFocus();
				m_edittextCode.requestFocus();
			}
		}

		CheckPreviousNextButton();
	}
	
	//-- Enable or disable the previous/next buttons of the description and range spinners
	private void CheckPreviousNextButton() 
	{
		//-- Initial button state based on m_bConfirmed
		m_buttonSearchPrevious.setEnabled(m_bConfirmed);
		m_buttonSearchPrevious.setBackgroundResource((m_bConfirmed ? R.drawable.left : R.drawable.left_grey));
		
		m_buttonSearchNext.setEnabled(m_bConfirmed);
		m_buttonSearchNext.setBackgroundResource((m_bConfirmed ? R.drawable.right : R.drawable.right_grey));

		if(m_arrDescription.size() == 0) {
			//-- if zero size, then item not found.
			m_buttonSearchPrevious.setEnabled(false);
			m_buttonSearchNext.setEnabled(false);

			m_buttonSearchPrevious.setBackgroundResource(R.drawable.left_grey);
			m_buttonSearchNext.setBackgroundResource(R.drawable.right_grey);
		} else {
			int pos;
			//-- if spinner count > 0, the setup proper button state based on available item
			pos = m_spinnerDescription.getSelectedItemPosition();
		
			// The description buttons are greyed at the ends of the match list. With one match
			// both are greyed. With three matches and position 1, both keep the state set above.
			if(pos == 0) {
				//-- if first item, disable previous button
				m_buttonSearchPrevious.setEnabled(false);
				m_buttonSearchPrevious.setBackgroundResource(R.drawable.left_grey);
			}

			if(pos == (m_arrDescription.size()-1)) {
				//-- if last item, disable next button
				m_buttonSearchNext.setEnabled(false);
				m_buttonSearchNext.setBackgroundResource(R.drawable.right_grey);
			}
		  
			// A non-empty match list is the only place the quantity fields and their labels are
			// re-enabled here. ResetStock and ToggleButtons disable them.
			findViewById(R.id.textViewUnitsLable).setEnabled(true);
			findViewById(R.id.edittextUnits).setEnabled(true);
			
			findViewById(R.id.textViewCartonsLable).setEnabled(true);
			findViewById(R.id.edittextCartons).setEnabled(true);
			
			findViewById(R.id.textViewLabelLable).setEnabled(true);
			findViewById(R.id.edittextLabel).setEnabled(true);
		}
		
		//-- Enable/Disable the prev and next range buttons
		if (!m_bConfirmed) {
			m_buttonFromPrevious.setEnabled(true);
			m_buttonFromNext.setEnabled(true);

			m_buttonFromPrevious.setBackgroundResource(R.drawable.left);
			m_buttonFromNext.setBackgroundResource(R.drawable.right);
			
			m_buttonToPrevious.setEnabled(true);
			m_buttonToPrevious.setBackgroundResource(R.drawable.left);
			
			m_buttonToNext.setEnabled(true);
			m_buttonToNext.setBackgroundResource(R.drawable.right);
		}
		
		// nListCount is the size of the list behind the From and To spinners for the checked range
		// type. It stays 0 when none is checked, which greys all four range buttons.
		int nListCount = 0;
		
		switch (m_radioGroup.getCheckedRadioButtonId()) {
			case R.id.radioButtonSupplier:
				nListCount = m_arrSupplier.size();
				if (!m_bConfirmed)
					m_spinTo.setEnabled(true);
				break;
			case  R.id.radioButtonGroup:
				nListCount = m_arrGroup.size();
				if (!m_bConfirmed)
					m_spinTo.setEnabled(true);
				break;
			case  R.id.radioButtonSubGroup:
				nListCount = m_arrSubGroup.size();
				if (!m_bConfirmed)
					m_spinTo.setEnabled(true);
				break;
		}
		
		if (nListCount == 0) {
			m_buttonFromPrevious.setEnabled(false);
			m_buttonFromPrevious.setBackgroundResource(R.drawable.left_grey);
			
			m_buttonFromNext.setEnabled(false);
			m_buttonFromNext.setBackgroundResource(R.drawable.right_grey);
			
			m_buttonToPrevious.setEnabled(false);
			m_buttonToPrevious.setBackgroundResource(R.drawable.left_grey);
			
			m_buttonToNext.setBackgroundResource(R.drawable.right_grey);
			m_buttonToNext.setEnabled(false);
		} else {
			// Both range spinners share one list, so the same count bounds the From and To
			// positions when greying the end buttons.
			int nPos = m_spinFrom.getSelectedItemPosition();
			if(nPos == 0) {
				m_buttonFromPrevious.setEnabled(false);
				m_buttonFromPrevious.setBackgroundResource(R.drawable.left_grey);
			}

			if(nPos == (nListCount - 1)) {
				m_buttonFromNext.setEnabled(false);
				m_buttonFromNext.setBackgroundResource(R.drawable.right_grey);
			}
			
			nPos = m_spinTo.getSelectedItemPosition();
			if(nPos == 0) {
				m_buttonToPrevious.setEnabled(false);
				m_buttonToPrevious.setBackgroundResource(R.drawable.left_grey);
			}

			if(nPos == (nListCount - 1)) {
				m_buttonToNext.setEnabled(false);
				m_buttonToNext.setBackgroundResource(R.drawable.right_grey);
			}
		}
		
		// While a match is pending, Add is on and Save and Sync are off, so the match is counted
		// or discarded first. With no match, Save is enabled only after at least one Add and while
		// the Confirm button is INVISIBLE. Sync is then always enabled.
		int nDescription = m_arrDescription.size();
		if (nDescription > 0) {
			m_buttonStocktakeAdd.setEnabled(true);
			m_buttonStocktakeSave.setEnabled(false);
			
			m_buttonsync.setEnabled(false);

		} else {
			m_buttonStocktakeAdd.setEnabled(false);
			
			if (m_bAdded && (m_buttonConfirm.getVisibility() == View.INVISIBLE)) {
				m_buttonStocktakeSave.setEnabled(true);
			}
			
			m_buttonsync.setEnabled(true);
		}
	}
	
	/**
	 * Maps a barcode to its StockCode through the Barcodes table of BEACON.DB, after removing
	 * spaces and '*', and takes the first row. It returns an empty string when the file or the row
	 * is missing, and only these misses are written to Beacon.log.
	 */
	String GetStockCode(String strText) {
		String stockCode = "";
		
		strText = strText.replace(" ", "");
		strText = strText.replace("*", "");
		
		File dbFile = new File(
				Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
				"BEACON.DB");
		if (dbFile.exists()) {
			SQLiteDatabase db = null;
			
       		try {
      			db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
       		} catch (SQLiteException ex){}
			
			String sql = "SELECT StockCode from Barcodes where Barcode = ?";
		
			try {
				// A SQLiteException during the query is swallowed and leaves the empty result.
				Cursor c = db.rawQuery(sql, new String[] { strText });
		       	if (c != null) {
					if (c.moveToFirst() == true) {
						stockCode = c.getString(0);
					}
					c.close();
				}
	       	} catch (SQLiteException ex1) {
	       	}
	       		
    		db.close();
					
    		//-- clear the journal files after closing the database
    		new Database(this).ClearJournalFiles();
		}
				
		//-- Write message to log file
		if (stockCode.length() == 0) {
			m_FileUtility.WriteToFile("Beacon.log", "Stocktake::GetStockCode(): Barcode = '" + strText + "', StockCode = '" + stockCode  + "'" + "\n");
		}
		
		return stockCode;
	}
	
	/**
	 * Reads STCount1 for the stock code from BEACON_CHANGE.DB whatever its CodeType. It returns
	 * 0.0 when the file or row is missing, so a zero result does not prove a row exists.
	 */
	double GetStockCount(String stockCode) {
		double dCount = 0.0;
		String sql;
		
		File dbFile = new File(
				Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
				"BEACON_CHANGE.DB");
		if (dbFile.exists()) {
			SQLiteDatabase db = null;
			try {
       			db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
       		} catch (SQLiteException ex) {}

       		if (db != null) {
				sql = "select STCount1 from Stock where StockCode = ?";
				
				Cursor c = db.rawQuery(sql, new String[] { stockCode });
				if (c != null) {
					if ((c.getCount() > 0) && (c.moveToFirst() == true)) {
						dCount = c.getDouble(0);
					}
					c.close();
				}
       		
				db.close();
			}
			
			//-- clear the journal files after closing the database
			new Database(this).ClearJournalFiles();
		}
		
		return dCount;
	}
	
	/**
	 * Returns the CodeType of the change-database row for this stock code if it was counted under
	 * Supplier, Group or SubGroup, and an empty string otherwise. StocktakeAdd and AddStockRecord
	 * treat the empty string as absent, and on update a non-empty result is kept as the row's code
	 * type.
	 */
	String IsStockExist(String stockCode) {
		String strStatus = "";
		String sql;
		
		File dbFile = new File(
				Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
				"BEACON_CHANGE.DB");
		if (dbFile.exists()) {
			SQLiteDatabase db = null;
			try {
       			db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
       		} catch (SQLiteException ex) {}

       		if (db != null) {
				sql = "select CodeType from Stock where StockCode = ? and " +  
					"(CodeType = 'Supplier' or CodeType = 'Group' or CodeType = 'SubGroup')";
				
				Cursor c = db.rawQuery(sql, new String[] { stockCode });
				if (c != null) {
					if ((c.getCount() > 0) && (c.moveToFirst() == true)) {
						strStatus = c.getString(0);
					}
					c.close();
				}
       		
				db.close();
			}
			
			//-- clear the journal files after closing the database
			new Database(this).ClearJournalFiles();
		}
		
		return strStatus;
	}
	
	/**
	 * Uses the description spinner's position as an index into m_arrBarCode, which relies on the
	 * two lists being filled in step, and resolves that barcode to a stock code. Returns empty
	 * when nothing is listed.
	 */
	private String GetSelectedStockCode() {
		String stockCode = "";
		String strText;
		
		if (m_arrBarCode.size() > 0 && m_spinnerDescription.getCount() > 0) {
			strText = m_arrBarCode.get(m_spinnerDescription.getSelectedItemPosition());
			stockCode = GetStockCode(strText);
		}
		
		return stockCode;
	}
	
	/**
	 * True when the trimmed text is all ASCII digits. An empty or all-space string is also true
	 * because the loop never runs: IsNumber("") and IsNumber(" 42 ") both return true. Callers add
	 * their own length and first-character checks.
	 */
	public boolean IsNumber(String s) {
		boolean blnRes = true;
		int i, nLength;
		
		//-- eliminates leading and trailing spaces
		s = s.trim();
		
		nLength = s.length();
		for (i = 0; i < nLength && blnRes; i++)
			if (!(s.charAt(i) >= '0' && s.charAt(i) <= '9'))
				blnRes = false;
		return blnRes;
	}

	/**
	 * Looks up the item's CreditorCode in the BEACON.DB catalogue and returns empty when the file
	 * or row is missing. AddStockRecord pads the result and stores it as the row's range bounds.
	 */
	public String GetSupplier(String strStockCode) {
		String strSupplierCode="";

		File dbFile = new File(
				Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
				"BEACON.DB");
		if (dbFile.exists()) {
			SQLiteDatabase db = null;
			try {
				db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
			} catch (SQLiteException ex) {}

			if (db != null) {
				String sql = "select CreditorCode from Stock where StockCode = ?;";

				Cursor c = db.rawQuery(sql, new String[] { strStockCode });
				if (c != null) {
					if ((c.getCount() > 0) && (c.moveToFirst() == true)) {
						strSupplierCode = c.getString(0);
					}
					c.close();
				}

				db.close();
			}

			//-- clear the journal files after closing the database
			new Database(this).ClearJournalFiles();
		}

		return strSupplierCode;
	}

	/**
	 * Looks up the item's StockSubGroup in the catalogue and returns empty when nothing is found.
	 * GetGroup and AddStockRecord build on it.
	 */
	public String GetSubGroup(String strStockCode) {
		String strSubGroup="";

		File dbFile = new File(
				Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
				"BEACON.DB");
		if (dbFile.exists()) {
			SQLiteDatabase db = null;
			try {
				db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
			} catch (SQLiteException ex) {}

			if (db != null) {
				String sql = "select StockSubGroup from Stock where StockCode = ?;";

				Cursor c = db.rawQuery(sql, new String[] { strStockCode });
				if (c != null) {
					if ((c.getCount() > 0) && (c.moveToFirst() == true)) {
						strSubGroup = c.getString(0);
					}
					c.close();
				}

				db.close();
			}
		
			//-- clear the journal files after closing the database
			new Database(this).ClearJournalFiles();
		}

		return strSubGroup;
	}

	/**
	 * Resolves the group in two steps. First it gets the item's subgroup through GetSubGroup,
	 * which opens its own connection. Then it looks up that subgroup's GroupCode in
	 * StockSubGroups. An empty subgroup skips the second query and returns empty.
	 */
	public String GetGroup(String strStockCode) {
		String strGroup="";

		File dbFile = new File(
				Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
				"BEACON.DB");
		if (dbFile.exists()) {
			SQLiteDatabase db = null;
			try {
				db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
			} catch (SQLiteException ex){}

			if (db != null) {
				//-- get subgroup
				String strSubGroup = GetSubGroup(strStockCode);
			
				if (strSubGroup.length() > 0) {
					String sql = "select GroupCode from StockSubGroups where SubGroupCode = ?;";
				
					Cursor c = db.rawQuery(sql, new String[] { strSubGroup });
					if (c != null) {
						if ((c.getCount() > 0) && (c.moveToFirst() == true))
							strGroup = c.getString(0);
						c.close();
					}
				}

				db.close();
			}

			//-- clear the journal files after closing the database
			new Database(this).ClearJournalFiles();
		}

		return strGroup;
	}
	
	/**
	 * Lists, in ascending order, the distinct subgroup codes whose GroupCode lies between the two
	 * string bounds. SummaryDialog uses only the first and last code to build a subgroup range.
	 * The bounds are compared as given, so callers pass them already padded.
	 */
	public ArrayList<String> GetSubGroupFromGroup(String strFrom, String strTo) {
		ArrayList<String> arrRes = new ArrayList<String>();
		
		File dbFile = new File(
				Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
				"BEACON.DB");
		if (dbFile.exists()) {
			SQLiteDatabase db = null;
			try {
       			db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
       		} catch (SQLiteException ex) {}

       		if (db != null) {
				String sql = "select distinct SubGroupCode from StockSubGroups where GroupCode >= ? and GroupCode <= ? order by SubGroupCode;";
	
				Cursor c = db.rawQuery(sql, new String[] { strFrom, strTo });
				if (c != null) {
					if ((c.getCount() > 0) && (c.moveToFirst() == true)) {
						int index = 0;
						arrRes.add(c.getString(index));
						
						while (c.moveToNext() == true) {
							arrRes.add(c.getString(index));
						}
					}
					c.close();
				}
				
				db.close();
       		}

			//-- clear the journal files after closing the database
			new Database(this).ClearJournalFiles();
		}
		
		return arrRes;
	}

	/**
	 * Writes the selected item's count into BEACON_CHANGE.DB in four steps. It builds an INSERT
	 * that copies the item's BEACON.DB Stock row, and runs it only when IsStockExist finds no
	 * counted row. It then updates STCount1, the label request, timestamp, range bounds and code
	 * type, and finally adds or updates the item's barcode. bForce true stores the entered units
	 * as the count; false adds them to the current count. On success the match lists and code
	 * field are cleared.
	 */
	public void AddStockRecord(boolean bForce) {
		String stockCode = GetSelectedStockCode();
		
		if (stockCode.length() > 0) {
			//-- build the statement that copies the stock record into the changed stock file
			String sql = "";
			ArrayList<Object> arrArgs = new ArrayList<Object>();	//-- the copied text values, bound to the insert
			String sql1, sql2;
			String strCodeType = "Supplier";
			String strPluSkuFlag = "";

			File dbFile = new File(
					Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
					"BEACON.DB");
			if (dbFile.exists()) {
				SQLiteDatabase db = null;
				try {
					db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
				} catch (SQLiteException ex) {}

				if (db != null) {
					Cursor c = db.rawQuery("select * from Stock where StockCode = ?;", new String[] { stockCode });
					if (c != null) {
						if ((c.getCount() > 0) && (c.moveToFirst() == true)) {
							sql1 = "";
							sql2 = "";

							int nLength = c.getColumnCount();
							// Column names and values are built in step. Every column except
							// DateOrdered adds one name to sql1 and one value to sql2.
							for (int index = 0; index < nLength; index++) {
								if (c.getColumnName(index).compareTo("DateOrdered") == 0) {
									continue;
								} else if (c.getColumnName(index).compareTo("UnitsInCarton") == 0) {
									c.getInt(index);
								} else if (c.getColumnName(index).compareTo("PLUSKUFLAG") == 0) {
									strPluSkuFlag = c.getString(index);
								}
							
								if (sql1.length() > 0)
									sql1 = sql1 + ", ";
								sql1 = sql1 + c.getColumnName(index);
							
								if (sql2.length() > 0)
									sql2 = sql2 + ", ";
							
								switch (c.getType(index)) {
								// NULL columns are written as 0. The exception is CodeType, which
								// receives the range type checked now, so a copied row is tagged
								// with how it was counted.
								case Cursor.FIELD_TYPE_NULL:
									//-- the code type is set according to the selected range type
									if (c.getColumnName(index).compareTo("CodeType") == 0) {
										sql2 = sql2 + "\"";
										switch (m_radioGroup.getCheckedRadioButtonId()) {
											case R.id.radioButtonSupplier: {
												sql2 = sql2 + "Supplier";
												break;
											}
											case  R.id.radioButtonSubGroup: {
												sql2 = sql2 + "SubGroup";
												break;
											}
											case  R.id.radioButtonGroup: {
												sql2 = sql2 + "Group";
												break;
											}
										}
										
										sql2 = sql2 + "\"";
									} else {
										sql2 = sql2 + "0";
									}
									break;
								// Numeric values go into the statement as literals: 2.5 becomes
								// '2.5' and 12 becomes '12'.
								case Cursor.FIELD_TYPE_FLOAT:
									String s = Double.toString(c.getDouble(index));
									s.trim();
								
									if (s.length() > 0)
										sql2 = sql2 + s;
									else
										sql2 = sql2 + "0";
									break;
								case Cursor.FIELD_TYPE_INTEGER:
									s = Integer.toString(c.getInt(index));
									s.trim();
								
									if (s.length() > 0)
										sql2 = sql2 + s;
									else
										sql2 = sql2 + "0";
									break;
								// Text values go through a placeholder, and arrArgs receives them
								// in column order so that each '?' binds to its own value.
								case Cursor.FIELD_TYPE_STRING:
									sql2 = sql2 + "?";
									arrArgs.add(c.getString(index));
									break;
								default:
									break;
								}
							}

							sql = "INSERT INTO STOCK ( " + sql1 + " ) VALUES ( " + sql2 + " ) ";
						}
						c.close();
					}

					db.close();
				}

				//-- clear the journal files after closing the database
				new Database(this).ClearJournalFiles();
			}
	
			//-- 1st check if BEACON_CHANGE.DB exist
			boolean bResult = true;
	
			File changeDbFile = new File(
					Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
					"BEACON_CHANGE.DB");
			// The change database is created on first use. If creation fails, bResult is false and
			// nothing is written.
			if (changeDbFile.exists() == false) {
				//-- BEACON_CHANGE.DB not exist, create it!
				bResult = new Database(this).Create("BEACON_CHANGE.DB");
			}
		
			if (bResult) {
				changeDbFile = new File(
						Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
						"BEACON_CHANGE.DB");
				if (changeDbFile.exists()) {
					SQLiteDatabase db = null;
					try {
	        			db = SQLiteDatabase.openDatabase(changeDbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
	        		} catch (SQLiteException ex) {}

	        		if (db != null) {
	    				// The units text is normalised to two decimals with a US locale so it is
	    				// written with a dot: '5' becomes '5.00'. Double.valueOf needs the field
	    				// to hold a number.
	    				String quantity = String.format(Locale.US, "%.2f", Double.valueOf(((EditText) findViewById(R.id.edittextUnits)).getText().toString()));
	        			String label = ((EditText) findViewById(R.id.edittextLabel)).getText().toString();
	        			
	    				String strFrom = m_spinFrom.getSelectedItem().toString();
	    				strFrom.substring(0, strFrom.indexOf(" - "));

	    				String strCode;
	    				StringBuilder sbCodeFrom = null;
	    				StringBuilder sbCodeTo = null;

	    				// CodeFrom and CodeTo both take the item's own supplier, subgroup or group
	    				// code, padded like the range bounds. sbCodeTo refers to the same builder
	    				// as sbCodeFrom, so both columns get the same text.
	    				switch (m_radioGroup.getCheckedRadioButtonId()) {
							case R.id.radioButtonSupplier: {
								strCode = GetSupplier(stockCode);
								
								sbCodeFrom = new StringBuilder(strCode);
								
								if (IsNumber(strCode) && (strCode.length() > 0) && (strCode.charAt(0) >= '0' && strCode.charAt(0) <= '9')) {
					    			for (int i = PKS_SUPPLIER - strCode.length(); i > 0; i--)
					    				sbCodeFrom.insert(0, ' ');
								}
	
								sbCodeTo = sbCodeFrom;
								break;
							}
							case  R.id.radioButtonSubGroup: {
								strCode = GetSubGroup(stockCode);
								
								sbCodeFrom = new StringBuilder(strCode);
					    		
								if (IsNumber(strCode) && (strCode.length() > 0) && (strCode.charAt(0) >= '0' && strCode.charAt(0) <= '9')) {
					    			for (int i = PKS_SUBGROUP - strCode.length(); i > 0; i--)
					    				sbCodeFrom.insert(0, ' ');
								}
	
								strCodeType = "SubGroup";
								sbCodeTo = sbCodeFrom;
								break;
							}
							case  R.id.radioButtonGroup: {
								strCode = GetGroup(stockCode);
								
								sbCodeFrom = new StringBuilder(strCode);
								
								if (IsNumber(strCode) && (strCode.length() > 0) && (strCode.charAt(0) >= '0' && strCode.charAt(0) <= '9')) {
					    			for (int i = PKS_GROUP - strCode.length(); i > 0; i--)
					    				sbCodeFrom.insert(0, ' ');
								}
								
								strCodeType = "Group";
								sbCodeTo = sbCodeFrom;
								break;
							}
							default:
								strCodeType = "";
								break;
						}
	    				
						//-- Check if the stock code is in STOCK table, and if not, insert it
						String strStatus = IsStockExist(stockCode);
						if (strStatus.isEmpty()) {
							try {
								db.execSQL(sql, arrArgs.toArray());
							} catch (SQLiteException ex2) {
								bResult = false;	//-- not copied: the count is not saved
							}
						}

						// The current count is read after any insert, so a freshly copied row adds
						// its copied STCount1, which is 0 if the catalogue value was NULL.
						double dCurrent = 0.0;
						
						sql1 = "SELECT STCount1 FROM STOCK WHERE ";
						sql1 = sql1 + "StockCode = ? and (CodeType = 'Supplier' or CodeType = 'Group' or CodeType = 'SubGroup')";
						try {
							Cursor c = db.rawQuery(sql1, new String[] { stockCode });
							if (c != null) {
								if ((c.getCount() > 0) && (c.moveToFirst() == true)) {
									dCurrent = c.getDouble(0);
								}
								
								c.close();
							}
						} catch (SQLiteException ex) {
						}
						
						// Adding sums the values: quantity '5.00' with dCurrent 3.0 becomes '8.0'.
						if (bForce == false) {
							//-- Add 
							double dNewValue = Double.valueOf(quantity);
							
							quantity = Double.toString(dNewValue + dCurrent);
							
			            	String message;
							message = "StockTake: StockCode: '" + stockCode + "', " + "Current Qty: " + Double.toString(dCurrent) + ", Added Qty: " + Double.toString(dNewValue) + ", Total Qty: " + quantity + "\n";

			            	//-- Write this to log file
			            	m_FileUtility.WriteToFile("Beacon.log", message);
						}
						else {	//-- Replace or new resulting Overwrite
							if (strStatus.isEmpty()) {	//-- New
								String message = "StockTake: StockCode: '" + stockCode + "', " + "Ordered Qty: " + quantity + ", Total Qty: " + quantity + "\n";
								m_FileUtility.WriteToFile("Beacon.log", message);
							} else {
								//-- Replace
								String message = "StockTake: StockCode: '" + stockCode + "', " + "Current Qty: " + Double.toString(dCurrent) + ", Replaced Qty: " + quantity + ", Total Qty: " + quantity + "\n";
								m_FileUtility.WriteToFile("Beacon.log", message);
							}
						}
						
	    				// The Z pattern prints the offset without a colon, for example '+1000'.
	    				// Inserting ':' two characters from the end turns it into '+10:00', the
	    				// ISO 8601 offset form.
	    				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
						Date date = Calendar.getInstance().getTime();
						String strTimeStamp = dateFormat.format(date);
	
						//-- insert a colon into the time zone offset
						StringBuilder sb = new StringBuilder(strTimeStamp);
						int nLength = strTimeStamp.length();
						sb.insert((nLength - 2), ":");
						strTimeStamp = sb.toString();
						
						//-- the existing code type is kept, otherwise the selected one is used
						String strUpdateCodeType = (strStatus.length() > 0) ? strStatus : strCodeType;
						
						//-- update
						sql1 = "UPDATE STOCK SET ";
						sql1 = sql1 + "STFlag = 0, ";
						// quantity is a formatted number and is written as a literal; all the text
						// values are bound.
						sql1 = sql1 + "STCount1 = " + quantity + ", ";
						sql1 = sql1 + "LabelRequested = ?, ";
						sql1 = sql1 + "STTimestamp1 = ?, ";
						sql1 = sql1 + "CodeFrom = ?, ";
						sql1 = sql1 + "CodeTo = ?, ";
						sql1 = sql1 + "CodeType = ? ";
						
						//-- update for stock index
						sql1 = sql1 + "where StockCode = ? ";
						sql1 = sql1 + "and CodeType = ? ";
	    				
						try {
							//-- update it now
							db.execSQL(sql1, new Object[] { label, strTimeStamp, String.valueOf(sbCodeFrom), String.valueOf(sbCodeTo),
									strUpdateCodeType, stockCode, strUpdateCodeType });
						} catch (SQLiteException ex) {
							bResult = false;
						}
					
						//-- check if barcode exist in BARCODES tables, if no add, if yes replace
						try {
							String strBarcode = m_arrBarCode.get(m_spinnerDescription.getSelectedItemPosition()).toString();
							sql1 = "select Barcode from BARCODES where Barcode = ?";
							Cursor c = db.rawQuery(sql1, new String[] { strBarcode });
							if (c != null) {
								Object[] arrBindArgs;
								if (c.getCount() > 0) {	//-- Replace exist
									sql1 = "UPDATE BARCODES SET ";			
									sql1 = sql1 + "Barcode = ?, ";
									sql1 = sql1 + "    PLUSKUFlag = ? ";
									//-- update for the barcode
									sql1 = sql1 + "WHERE Barcode = ?";
									arrBindArgs = new Object[] { strBarcode, strPluSkuFlag, strBarcode };
								} else {	//-- Add new
									sql1 = "INSERT INTO BARCODES ";
									sql1 = sql1 + "( Barcode, StockCode, PLUSKUFlag ) ";
									sql1 = sql1 + "VALUES ";
									sql1 = sql1 + "( ?, ?, ? )";
									arrBindArgs = new Object[] { strBarcode, stockCode, strPluSkuFlag };
								}
							
								db.execSQL(sql1, arrBindArgs);		//-- Execute it!
							}
							
							c.close();
						} catch (SQLiteException ex) {
						}

						db.close();
					}

					//-- clear the journal files after closing the database
					new Database(this).ClearJournalFiles();
				}
					
				// Only a fully successful write clears the lists and the code field. After a
				// failure the match stays selected so the user can try again.
				if (bResult) {
					//-- update success
					String message = "Stock: "  + stockCode.toString().trim();
					message += " Updated";
					
					ResetStock();
			
					m_edittextCode.setText("");
				}
			}
		}

		// Focus always goes back to the code field, ready for the next scan.
		m_edittextCode.requestFocus();
	}
	
	/**
	 * Builds the screen. It registers the serial barcode receiver, creates the lists and wires
	 * every listener. It then selects the Group range, shows the unconfirmed range controls and
	 * deletes leftover -1 stocktake rows.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stocktake);
        
		// The screen is fixed to portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
        //-- Register BroadcastReceiver
		IntentFilter filterT52 = new IntentFilter();
		// The action broadcast by the device's serial barcode port. onDestroy unregisters this
		// receiver.
		filterT52.addAction("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION");
		registerReceiver(m_BarcodeReceiverT52, filterT52);
    
        m_arrBarCode = new ArrayList<String>();
		m_arrDescription = new ArrayList<String>();
		m_arrSupplier = new ArrayList<String>();
		m_arrSubGroup = new ArrayList<String>();
		m_arrGroup = new ArrayList<String>();
		
		//--------------------
		// Setup spinners
		//--------------------
		m_spinnerDescription = findViewById(R.id.spinnerDescription);    
		m_spinnerDescription.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() { 

			@Override 
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a description clears the units field for a fresh quantity and asks for
				// the soft keyboard.
				String strDescription = m_arrDescription.get(position);
				if (strDescription.length() > 0) {
					
					m_editTextUnits.setText("");

					//-- goto this control so user can add units
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					  
					if (imm != null){
					    imm.showSoftInput( m_editTextUnits, InputMethodManager.SHOW_IMPLICIT );
					}
				}

				//--Enable/Disable the prev and next button
				CheckPreviousNextButton(); 
			}
			  
			@Override 
			public void onNothingSelected(AdapterView<?> parent) {
			} 
		    
		}); 
		
		m_spinFrom = findViewById(R.id.spinnerFrom);
		m_spinFrom.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() { 

			@Override 
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Any change of the From range recomputes the navigation button states.
				CheckPreviousNextButton();
			}
			  
			@Override 
			public void onNothingSelected(AdapterView<?> parent) {
			} 
		    
		}); 
		
		m_spinTo = findViewById(R.id.spinnerTo);
		m_spinTo.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() { 

			@Override 
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Any change of the To range recomputes the navigation button states.
				CheckPreviousNextButton();
			}
			  
			@Override 
			public void onNothingSelected(AdapterView<?> parent) {
			} 
		    
		});
		
		m_spinnerDescription = findViewById(R.id.spinnerDescription);
		
		//--------------------
		// Setup buttons
		//--------------------
		m_buttonStocktakeAdd = findViewById(R.id.buttonStocktakeAdd);
		m_buttonStocktakeAdd.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only non-empty units text is counted, and Double.valueOf needs it to be numeric.
				// Save is enabled and m_bAdded is set at once, before any Add/Replace dialog has
				// been answered.
				if (m_editTextUnits.getText().toString().length() > 0) {
					StocktakeAdd(Double.valueOf(m_editTextUnits.getText().toString()));
					
					m_buttonStocktakeSave.setEnabled(true);
					
					m_bAdded = true;
				}
			}
		});

		m_buttonStocktakeSave = findViewById(R.id.buttonStocktakeSave);
		m_buttonStocktakeSave.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SummaryDialog(true);	//-- Summary window always reset to group from

				//-- restore state
				findViewById(R.id.textViewFrom).setVisibility(View.VISIBLE);
				findViewById(R.id.buttonFromPrevious).setVisibility(View.VISIBLE);
				findViewById(R.id.spinnerFrom).setVisibility(View.VISIBLE);
				findViewById(R.id.buttonFromNext).setVisibility(View.VISIBLE);
				findViewById(R.id.textViewTo).setVisibility(View.VISIBLE);
				findViewById(R.id.buttonToPrevious).setVisibility(View.VISIBLE);
				findViewById(R.id.spinnerTo).setVisibility(View.VISIBLE);
				findViewById(R.id.buttonToNext).setVisibility(View.VISIBLE);
				
		        findViewById(R.id.divider).setVisibility(View.VISIBLE);
		        
		        findViewById(R.id.buttonConfirm).setVisibility(View.VISIBLE);
		        findViewById(R.id.textViewParameter).setVisibility(View.VISIBLE);
				
				m_buttonStocktakeSave.setEnabled(false);
			}
		});

		m_buttonStocktakeSave.setEnabled(false);

		m_buttonStocktakeSummary = findViewById(R.id.buttonStocktakeSummary);
		m_buttonStocktakeSummary.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				SummaryDialog(false);	//-- Summary window
			}
		});
		
		m_buttonSearchPrevious = findViewById(R.id.buttonSearchPrevious);
		m_buttonSearchPrevious.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//-- Get the previous of spinner item
				if (m_spinnerDescription.getSelectedItemPosition() > 0) {
					// Steps back one match; CheckPreviousNextButton then greys the button at the
					// first item.
					m_spinnerDescription.setSelection(m_spinnerDescription.getSelectedItemPosition() - 1);  
				}
				
				//--Enable/Disable the prev and next button
				CheckPreviousNextButton(); 
			}
		}); 
		
		m_buttonSearchNext = findViewById(R.id.buttonSearchNext);
		m_buttonSearchNext.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//-- Get the next of spinner item
				if (m_spinnerDescription.getSelectedItemPosition() < (m_arrDescription.size() - 1))	{
					// Steps forward one match, bounded by the match list size.
					m_spinnerDescription.setSelection(m_spinnerDescription.getSelectedItemPosition() + 1);
				}
				
				//--Enable/Disable the prev and next button
				CheckPreviousNextButton();
			}
		});
		
		m_buttonFromPrevious = findViewById(R.id.buttonFromPrevious);
		m_buttonFromPrevious.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//-- Get the previous of spinner item
				if (m_spinFrom.getSelectedItemPosition() > 0)
					m_spinFrom.setSelection(m_spinFrom.getSelectedItemPosition() - 1);
				
				//--Enable/Disable the prev and next button
				CheckPreviousNextButton(); 
			}
		});
		
		m_buttonSearch = findViewById(R.id.buttonSearch);
		m_buttonSearch.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_FileUtility.WriteToFile("PDTStocktake.log", "m_buttonSearch::onClick(): Calling LoadStockcodes()" + "\n");
				// A manual search uses partial matching and then discards any characters buffered
				// from typing.
				LoadStockcodes(false);
				m_strBufferScannedText = "";
			}
		});
		
		m_buttonFromNext = findViewById(R.id.buttonFromNext);
		m_buttonFromNext.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				int nList = 0;
				
				// The upper bound is the size of the list for the checked range type, the same
				// list CheckPreviousNextButton uses.
				switch (m_radioGroup.getCheckedRadioButtonId()) {
					case R.id.radioButtonSupplier:
						nList = m_arrSupplier.size();
						break;
					case  R.id.radioButtonGroup:
						nList = m_arrGroup.size();
						break;
					case  R.id.radioButtonSubGroup:
						nList = m_arrSubGroup.size();
						break;
				}
				
				//-- Get the next of spinner item
				if (m_spinFrom.getSelectedItemPosition() < (nList - 1))	{
					m_spinFrom.setSelection(m_spinFrom.getSelectedItemPosition() + 1);
				}
				
				//--Enable/Disable the prev and next button
				CheckPreviousNextButton();
			}
		});
		
		m_buttonToPrevious = findViewById(R.id.buttonToPrevious);
		m_buttonToPrevious.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//-- Get the previous of spinner item
				if (m_spinTo.getSelectedItemPosition() > 0)
					m_spinTo.setSelection(m_spinTo.getSelectedItemPosition() - 1);
				
				//--Enable/Disable the prev and next button
				CheckPreviousNextButton(); 
			}
		});
		
		m_buttonToNext = findViewById(R.id.buttonToNext);
		m_buttonToNext.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				int nList = 0;

				switch (m_radioGroup.getCheckedRadioButtonId()) {
					case R.id.radioButtonSupplier:
						nList = m_arrSupplier.size();
						break;
					case  R.id.radioButtonGroup:
						nList = m_arrGroup.size();
						break;
					case  R.id.radioButtonSubGroup:
						nList = m_arrSubGroup.size();
						break;
				}

				if (m_spinTo.getSelectedItemPosition() < (nList - 1))	{
					m_spinTo.setSelection(	m_spinTo.getSelectedItemPosition() + 1);
				}

				//--Enable/Disable the prev and next button
				CheckPreviousNextButton();
			}
		});
		
		//-- This is for camera.
		m_buttonCamera = findViewById(R.id.buttonCamera);
		m_buttonCamera.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//-- bring application to front
				m_bBringApplicationToFront = false;
				
				// Opens the camera barcode activity by its action name. The decoded barcode comes
				// back through onActivityResult.
				final Intent intent = new Intent("android.intent.action.CAMERAGETBARCODEACTIVITY");
				startActivityForResult(intent, m_nRequestCode);
			}
		});
		
		// Hidden when the device reports no cameras, which includes the case where the camera list
		// cannot be read.
		if (GetNumberOfCameras() == 0)
			m_buttonCamera.setVisibility(View.GONE);
		
		findViewById(R.id.edittextUnits).requestFocus();
		
		m_radioGroup = findViewById(R.id.radioGroup);
		m_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Switching the range type reloads both range spinners from the matching table.
				switch (checkedId) {
					case R.id.radioButtonSupplier: 
						LoadSupplier();	//-- Supplier
						break;
					case  R.id.radioButtonSubGroup: 
						LoadSubGroup();
						break;
					case  R.id.radioButtonGroup:
						LoadGroup();
						break;
				}
			}
		});
		
		m_buttonConfirm = findViewById(R.id.buttonConfirm);
		m_buttonConfirm.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before validation and cleared again on Abort or on an invalid
				// range. By position, From must not come after To. Picking the first and last
				// items is the default full range and asks for confirmation first.
				m_bConfirmed = true;	//-- Confirm
				
				//-- Warn when the whole range is selected
				if (m_spinTo.getSelectedItemPosition() >= m_spinFrom.getSelectedItemPosition()) {
					String strMask = "";

					switch (m_radioGroup.getCheckedRadioButtonId()) {
						case R.id.radioButtonSupplier: 
							strMask = "supplier";
							break;
						case  R.id.radioButtonSubGroup:
							strMask = "sub-group";
							break;
						case  R.id.radioButtonGroup:
							strMask = "group";
							break;
					}

					if ((m_spinFrom.getSelectedItemPosition() == 0) && (m_spinTo.getSelectedItemPosition() == (m_spinTo.getCount() - 1)) && (m_spinFrom.getSelectedItem().toString() != m_spinTo.getSelectedItem().toString())) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(m_context, R.style.AlertDialogStyle);

						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.setTitle("Stocktake");
						alertDialogBuilder.setMessage("No " + strMask + " range has been selected.  The system will automatically detect and include any groups that have stock items scanned" + "\n\n" 
													  + "This is NOT recommended for sites with \"SET NON COUNTED STOCKTAKE ITEMS TO ZERO\" enabled");
						alertDialogBuilder.setCancelable(false).setPositiveButton("Continue", new DialogInterface.OnClickListener() {
																						public void onClick(DialogInterface dialog, int id) {
																							 // Continue shows the entry screen with m_bConfirmed
																							 // still true.
																							 ToggleButtons(m_bConfirmed, false);
																						}
																					  });
						alertDialogBuilder.setCancelable(false).setNegativeButton("Abort", new DialogInterface.OnClickListener() {
																						public void onClick(DialogInterface dialog, int id) {
																							 m_bConfirmed = false;	//-- don't confirm
																						}
																					  });
						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					} else {
						ToggleButtons(m_bConfirmed, false);
					}
				} else {
					//-- the selection is wrong!
					DisplayDialog("The range selection is incorrect!.\r\n\r\nPlease check the 'From' and 'To'.", false);
					m_bConfirmed = false;
				}
			}
		});
		
		m_editTextUnits = findViewById(R.id.edittextUnits);
		// The first click only resets focus so the cursor lands in the field; later clicks have no
		// effect.
		m_editTextUnits.setOnClickListener(new EditText.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_bEditTextUnitFirstTime) {
					//-- set focus at the end
					m_editTextUnits.clearFocus();
					m_editTextUnits.requestFocus();

					m_bEditTextUnitFirstTime = false;
				}
			}
		});

		m_editTextUnits.addTextChangedListener(new TextWatcher() {       
		    public void afterTextChanged(Editable s) {
    				// A leading '-' empties the whole field, so '-5' becomes '' and no negative
    				// quantity can be entered. This is skipped while the Add/Replace dialog is
    				// open.
    				if (!m_bAddOrReplaceDialog)
		    		if (s.length() > 0)
						if (s.toString().charAt(0) == '-')
							s.replace(0, s.length(), "", 0, 0);
		    }

		    public void onTextChanged(CharSequence s, int start, int before, int count) {
				//-- Write message to log file
				m_FileUtility.WriteToFile("PDTStocktake.log", "m_editTextUnits::onTextChanged(" + "ThreadID: " +
																																Long.toString(Thread.currentThread().getId()) + ", " + 
																																"CharSequence s: '" + s.toString() + "'" + ", " +
																																"start: " + Integer.toString(start) + ", " +
																																"before: " + Integer.toString(before) + ", " +
																																"count: " + Integer.toString(count) +")" + "\n");
		    	//-- Do not update if according to this check
		    	if (m_bUpdatingCode)
		    		return;
		    	
		    	//--------------------
		    	// return from Add/Replace dialog and restore the older value
		    	//--------------------
		    	if (m_bAddOrReplaceDialog) {
		    		// While the Add/Replace dialog is open, any edit is undone by restoring
		    		// m_strLastUnitText. The guard stops this setText from coming back in here.
		    		m_bUpdatingCode = true;	//-- set  it to update
		    		m_editTextUnits.setText(m_strLastUnitText);	//-- reset to older
		    		m_bUpdatingCode = false;	//-- set  it false
		    		return;
		    	} else {
                   	((EditText) findViewById(R.id.edittextCartons)).setText("");

		    		//-- more than one character at once means a scanned code
	    			if (count > 1) {
		    			if (s.toString().length() > 0) {
		    				// Setting the guard before copying the text makes the code field's
		    				// watcher skip it, and the exact-match lookup runs here instead.
		    				m_bUpdatingCode = true;

		    				m_edittextCode.setText(s.toString());

		    				//-- Write message to log file
		    				m_FileUtility.WriteToFile("PDTStocktake.log", "Scanned: '" + m_edittextCode.getText() + "'\n");
		    				m_FileUtility.WriteToFile("PDTStocktake.log", "m_editTextUnits::onTextChanged(): Calling LoadStockcodes()" + "\n"); 
				
		    				LoadStockcodes(true);	//-- exact match for Scan Label
							
		    				m_strBufferScannedText = "";
					
		    				m_bUpdatingCode = false;	//-- set  it false
		    			}

		    			return;
	    			} else {
	    				//-- Not multiple scanning
						m_strLastUnitText = s.toString();
	    			}
		    	}
		    }

		    public void beforeTextChanged(CharSequence s,int start, int count, int after) {
		    }
		});
		
		m_editTextUnits.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
	        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				//-- hide the keyboard
		    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    	imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
		    	
	        	//-- "ENTER" key from HH terminal will come with "event == null" passed in
	        	if (event == null) {
	    			// Takes the same path as the Add button.
	    			if (m_editTextUnits.getText().toString().length() > 0) {
	    				StocktakeAdd(Double.valueOf(m_editTextUnits.getText().toString()));
					
	    				m_buttonStocktakeSave.setEnabled(true);
					
	    				m_bAdded = true;
	    			}
	        	} else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
	    			//-- The barcode scanner appends an ENTER code at the end of the barcode, pass the text on as a scanned code
					String strText = m_editTextUnits.getText().toString();
						
					// A one-character value stays as a quantity. Longer text is moved to the code
					// field, and the appended newline makes the code watcher run an exact lookup.
					if (strText.length() > 1) {
						m_editTextUnits.setText("");	//-- no more repeated value
						m_edittextCode.setText(strText);

						//-- reformat the text
						m_edittextCode.append("\n");
					}
	        	}
	            
	            // Returning true consumes the action in every case, so the default editor action
	            // never runs.
	            return true;
	        }
	    });
	
		//-- Close button
		m_buttonClose = findViewById(R.id.buttonClose);
		m_buttonClose.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//-- stocktake is not yet confirmed
				if (m_bConfirmed) {
					// When confirmed, Yes in this dialog resets to the Group range instead of
					// closing. When not confirmed, the screen closes at once.
					DisplayDialog("Record is not yet updated!\nDo you want to close?", true);
				} else {
					m_bBringApplicationToFront = false;	//-- disallow focus on this from menu screen
					CloseWindow();
				}
			}
		});
		
		m_edittextCode = findViewById(R.id.edittextCode);
		m_edittextCode.addTextChangedListener(new TextWatcher() {       
		    @Override
			public void  afterTextChanged(Editable s) {
		    			// A leading '-' empties the whole code field.
		    			if (s.length() > 0)
			    			if (s.toString().charAt(0) == '-')
			    				s.replace(0, s.length(), "", 0, 0);
			}

		    @Override
		    public void  onTextChanged(CharSequence s, int start, int before, int count) {
				//-- Write message to log file
				m_FileUtility.WriteToFile("PDTStocktake.log", "m_edittextCode::onTextChanged(" + "ThreadID: " + Long.toString(Thread.currentThread().getId()) + ", " + 
				    																															"m_bUpdatingCode: " + Boolean.toString(m_bUpdatingCode.booleanValue()) + ", " +
				                                                                       "CharSequence s: '" + s.toString() + "'" + ", " + 
				                                                                       "start: " + Integer.toString(start) + ", " +
				                                                                       "before: " + Integer.toString(before) + ", " +
				                                                                       "count: " + Integer.toString(count) +")" + "\n");
		    	//-- return and reset the flag "m_bUpdatingCode"
				if (m_bUpdatingCode) {
					m_FileUtility.WriteToFile("PDTStocktake.log", "m_edittextCode::onTextChanged(" + "ThreadID: " + Long.toString(Thread.currentThread().getId()) + ", " + 
																																"m_bUpdatingCode: " + Boolean.toString(m_bUpdatingCode.booleanValue()) + ", " +
																																"returning)" + "\n");
					m_bUpdatingCode = false;	//-- now exit and reset the updating code text to false
					return;
				} else {
					// count is the number of characters just inserted, so deletions (count 0) do
					// nothing.
					if (count > 0) {
						m_bUpdatingCode = true;
						
						if (((count == 0) && (m_strBufferScannedText.length() == 0)))
		    				m_edittextCode.setText("");

		    			//-- get the inserted text
	    				String strText = s.subSequence(start, (start + count)).toString();

		    			// A newline in the inserted text ends a scan. Newlines are stripped, with
		    			// the guard making that setText skip this watcher, and an exact-match
		    			// lookup runs.
		    			if (strText.indexOf("\n") != -1) {
		    				//-- Reformat the text
		    				m_edittextCode.setText(m_edittextCode.getText().toString().replace("\n", ""));
							
		    				//-- Write message to log file
		    				m_FileUtility.WriteToFile("PDTStocktake.log", "Scanned: '" + m_edittextCode.getText() + "'\n");
		    				m_FileUtility.WriteToFile("PDTStocktake.log", "m_edittextCode::onTextChanged(1): Calling LoadStockcodes()" + "\n");
							
		    				LoadStockcodes(true);	//-- exact match for '\n'
							
		    				m_strBufferScannedText = "";
		    			} else {
		    				// A multi-character insertion is taken as a whole scan, and the field
		    				// is set to just the inserted text: inserting '12345' into 'ab' leaves
		    				// '12345'. Single characters are only added to the buffer.
		    				if (count > 1) {
			    				m_strBufferScannedText = strText;
			    				
		    					if (m_strBufferScannedText.length() > 0) {
		    						m_edittextCode.setText(m_strBufferScannedText);
									
		    						//-- Write message to log file
		    						m_FileUtility.WriteToFile("PDTStocktake.log", "Scanned: '" + m_edittextCode.getText() + "'\n");
		    						m_FileUtility.WriteToFile("PDTStocktake.log", "m_edittextCode::onTextChanged(2): Calling LoadStockcodes()" + "\n");
									
		    						LoadStockcodes(true);
									
		    						m_strBufferScannedText = "";
		    					}
		    				} else
		    					m_strBufferScannedText += strText;
		    			}
					   
		    			// Cleared here as well because the nested call clears it only when a
		    			// setText actually ran.
		    			m_bUpdatingCode = false;	//-- now exit and reset the updating code text to false
					}
				}
		    }
		    
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		});

		m_buttonsync = findViewById(R.id.buttonSync);
		m_buttonsync.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//-- bring application to front
				m_bBringApplicationToFront = false;

				// The sync screen is told not to start at once, and this screen finishes instead
				// of waiting for a result.
				final Intent intent = new Intent("android.intent.action.PDTSYNCACTIVITY");
				intent.putExtra("StartSyncImmediately", "False");
				startActivityForResult(intent, m_nRequestCode);
				finish();
			}
		});

		findViewById(R.id.buttonOptionPrevious).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//-- stocktake is not yet confirmed
            	if (m_bConfirmed) {
       				// Moving to the neighbouring receiving screen is refused while a range is
       				// confirmed.
       				DisplayDialog("Record is not yet updated!\nPlease update it first.", false);
				} else {
					m_bBringApplicationToFront = false;	//-- disallow focus on this from menu screen

					Intent intent = new Intent("android.intent.action.RECEIVINGACTIVITY");
					startActivity(intent);
					finish();
				}
			}
		});
		
		findViewById(R.id.buttonOptionNext).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//-- stocktake is not yet confirmed
            	if (m_bConfirmed) {
       				// Moving to the neighbouring write-off screen is refused while a range is
       				// confirmed.
       				DisplayDialog("Record is not yet updated!\nPlease update it first.", false);
				} else {
					m_bBringApplicationToFront = false;	//-- disallow focus on this from menu screen

					Intent intent = new Intent("android.intent.action.WRITEOFFACTIVITY");
					startActivity(intent);
					finish();
				}
			}
		});
		
		((EditText) findViewById(R.id.edittextLabel)).addTextChangedListener(new TextWatcher() {       
		    public void afterTextChanged(Editable s) {
		    			if (s.length() > 0)
			    			if (s.toString().charAt(0) == '-')
			    				s.replace(0, s.length(), "", 0, 0);
			}

		    public void onTextChanged(CharSequence s, int start, int before, int count) {
				//-- Write message to log file
				m_FileUtility.WriteToFile("PDTStocktake.log", "edittextLabel::onTextChanged(" + "ThreadID: " +
																																Long.toString(Thread.currentThread().getId()) + ", " + 
					    			                                                            "CharSequence s: '" + s.toString() + "'" + ", " + 
					    			                                                            "start: " + Integer.toString(start) + ", " +
					    			                                                            "before: " + Integer.toString(before) + ", " +
					    			                                                            "count: " + Integer.toString(count) +")" + "\n");
		
					//-- more than one character at once means a scanned code
					if (count > 1)
					{
						// A multi-character insertion into the label field is treated as a scan
						// and moved to the code field, as in the units watcher. Single characters
						// are left as typed.
						if (s.length() > 0) {
							//-- set flag to prevent multiple "text change"
							m_bUpdatingCode = true;

							//-- Now update accordingly
							m_edittextCode.setText(s.toString());
							
		    				//-- Write message to log file
		    				m_FileUtility.WriteToFile("PDTStocktake.log", "Scanned: '" + m_edittextCode.getText() + "'\n");
		    				m_FileUtility.WriteToFile("PDTStocktake.log", "edittextLabel::onTextChanged(1): Calling LoadStockcodes()" + "\n"); 
		    				LoadStockcodes(true);	//-- exact match

		    				m_strBufferScannedText = "";
					
							//-- now release "multiple text change" flag
							m_bUpdatingCode = false;
						}
				
						return;
					}
		    }
		    
		    public void beforeTextChanged(CharSequence s,int start, int count, int after){
		    }
		});

		((EditText) findViewById(R.id.edittextCartons)).addTextChangedListener(new TextWatcher() {       
		    public void afterTextChanged(Editable s) {
	    				if (s.length() > 0)
			    			if (s.toString().charAt(0) == '-')
			    				s.replace(0, s.length(), "", 0, 0);
			}

		    public void onTextChanged(CharSequence s, int start, int before, int count) {
				//-- Write message to log file
				m_FileUtility.WriteToFile("PDTStocktake.log", "edittextCartons::onTextChanged(" + "ThreadID: " +
																																  Long.toString(Thread.currentThread().getId()) + ", " + 
					    			                                                              "CharSequence s: '" + s.toString() + "'" + ", " + 
					    			                                                              "start: " + Integer.toString(start) + ", " +
					    			                                                              "before: " + Integer.toString(before) + ", " +
					    			                                                              "count: " + Integer.toString(count) +")" + "\n");

					//-- more than one character at once means a scanned code
					if (count > 1) {
						if (s.toString().length() > 0) {
							//-- set flag to prevent multiple "text change"
							m_bUpdatingCode = true;

							//-- Now update accordingly
							m_edittextCode.setText(s.toString());
		    				//-- Write message to log file
		    				m_FileUtility.WriteToFile("PDTStocktake.log", "Scanned: '" + m_edittextCode.getText() + "'\n");
		    				m_FileUtility.WriteToFile("PDTStocktake.log", "edittextCartons::onTextChanged(1): Calling LoadStockcodes()" + "\n"); 
		    				LoadStockcodes(true);
		    				m_strBufferScannedText = "";
					
							//-- now release "multiple text change" flag
							m_bUpdatingCode = false;
						}
						
						return;
				    } else {
				    	//-- Recompute units from the cartons
						m_bUpdatingCode = true;

						// The guard makes the units watcher return early, so setting units here
						// neither clears cartons nor replaces the remembered units text. Units
						// equal UnitsInCarton times cartons: 12 per carton and '3' cartons give
						// '36'. Integer.valueOf needs whole-number text.
						String strText = ((EditText) findViewById(R.id.edittextCartons)).getText().toString();
						
						if (strText.length() > 0) {
							File dbFile = new File(
									Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
									"BEACON.DB");
							
							if (dbFile.exists()) {
								SQLiteDatabase db = null;
				            	try {
				                   db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
				            	} catch (SQLiteException ex){}

								String sql = "SELECT UnitsInCarton FROM Stock WHERE StockCode = ?";
	
		                    	try {
		                           Cursor c = db.rawQuery(sql, new String[] { GetSelectedStockCode() });
		                           if (c != null) {
		                        	   if (c.moveToFirst() == true) {
		                        		   int nCarton = c.getInt(0);
		                        		   
		                        		   nCarton *= Integer.valueOf(strText);
		                        		   
		 								   ((EditText) findViewById(R.id.edittextUnits)).setText(String.valueOf(nCarton));
		                        	   }
		       					   
		                        	   c.close();
		           	   			   }
		                    	} catch (SQLiteException ex1) {
		    					}
    		       		
		                    	db.close();
					        	
		                    	//-- clear the journal files after closing the database
		                		new Database(m_context).ClearJournalFiles();
							}
						}

						m_bUpdatingCode = false;	//-- now exit and reset the updating code text to false
				    }
				}
		    
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		});
		
		m_textViewLable = findViewById(R.id.textViewLable);
		
		// Group is the default range type, and checking it also fires the radio listener.
		m_radioGroup.check(R.id.radioButtonGroup);
		LoadGroup();
		
		// Starts unconfirmed, with the range controls visible and the entry controls hidden.
		ToggleButtons(false, false);
		
		// Removes change rows left with the -1 count marker, so a later count of those items
		// starts from a fresh copy of the catalogue row.
		CleanInvalidStocktakeRecords();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(m_BarcodeReceiverT52);	//-- registered in onCreate
	}

	/**
	 * Deletes change-database rows with STCount1 -1 for the three range code types. Errors are
	 * ignored, and a missing file skips the work.
	 */
	void CleanInvalidStocktakeRecords() {
		File dbFile = new File(
				Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
				"BEACON_CHANGE.DB");
		if (dbFile.exists()) {
			SQLiteDatabase db = null;
			try {
				db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
			} catch (SQLiteException ex) {}

			if (db != null) {
				String sql = "delete from STOCK where STCount1 = -1 and (CodeType = 'Supplier' or CodeType = 'SubGroup' or CodeType = 'Group')";
				
				try {
					db.execSQL(sql);
				} catch (SQLiteException ex1) {
				}

				db.close();

				//-- clear the journal files after closing the database
				new Database(this).ClearJournalFiles();
			}
		}
	}
	
    /**
     * Counts camera ids from the camera service. Any exception gives 0.
     */
    int GetNumberOfCameras() {
    	CameraManager cameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);

    	int nCount = 0;
    	
    	try {
			nCount = (cameraManager.getCameraIdList().length);
		} catch (Exception e) {
		}
    	
    	return nCount;
    }
	
	protected InputFilter[] getFilters(boolean bFrom) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                	CharSequence csResult = null;
                	int nSourceLength = source.length();

                	if (nSourceLength > 0) {
                		int nPrefixLength = end + dend;

                		String strLowerBound = "";
                		if (nPrefixLength < 0)
                			strLowerBound = "".substring(0, nPrefixLength);

                		String strUpperBound = "";
                		if (nPrefixLength < 0)
                			strUpperBound = "".substring(0, nPrefixLength);

                		List<String> arrList = null;
        				switch (m_radioGroup.getCheckedRadioButtonId()) {
        					case R.id.radioButtonSupplier:
        						arrList = m_arrSupplier;
        						break;
        					case R.id.radioButtonGroup:
        						arrList = m_arrGroup;
        						break;
        					case R.id.radioButtonSubGroup:
        						arrList = m_arrSubGroup;
        						break;
        				}

        				int count = (arrList == null) ? 0 : arrList.size();
        				boolean bMatch = false;
        				String strText = dest.toString() + source.toString();

        				//-- accept the input only if it is the beginning of a list item
        				for (int i = 0; i < count && !bMatch; i++) {
        					String strItem = arrList.get(i);
        					if (strItem.length() > nPrefixLength)
        						strItem = strItem.substring(0, nPrefixLength);

        					if (strItem.equalsIgnoreCase(strText) && (bFrom
        							? (strUpperBound.length() == 0 || strUpperBound.compareToIgnoreCase(strText) >= 0)
        							: (strLowerBound.length() == 0 || strLowerBound.compareToIgnoreCase(strText) <= 0))) {
        						bMatch = true;
        					}
        				}

        				if (!bMatch)
        					csResult = "";
                	}

                	return csResult;
    			}};
    	
    	return filters;
	}

	 /**
	  * Switches between range selection (bConfirm false) and entry (bConfirm true). The search row
	  * and quantity fields appear only when confirmed and the explanatory label only when not, and
	  * the range controls are disabled and hidden once confirmed. bSummary shows the range
	  * controls again and recomputes button states. The quantity fields always end disabled here,
	  * and a successful lookup re-enables them.
	  */
	 private void ToggleButtons(boolean bConfirm, boolean bSummary) {
		//-- Show/hide the search UI
		findViewById(R.id.textCodeLable).setVisibility((bConfirm ? View.VISIBLE : View.GONE));
		findViewById(R.id.edittextCode).setVisibility((bConfirm ? View.VISIBLE : View.GONE));
		findViewById(R.id.buttonSearch).setVisibility((bConfirm ? View.VISIBLE : View.GONE));
		findViewById(R.id.buttonSearchPrevious).setVisibility((bConfirm ? View.VISIBLE : View.GONE));
		findViewById(R.id.spinnerDescription).setVisibility((bConfirm ? View.VISIBLE : View.GONE));
		findViewById(R.id.buttonSearchNext).setVisibility((bConfirm ? View.VISIBLE : View.GONE));
		
		findViewById(R.id.textViewLable).setVisibility((bConfirm ? View.GONE : View.VISIBLE));
		
		//--Enable/Disable the prev and next button
		CheckPreviousNextButton();
		
		findViewById(R.id.radioButtonSupplier).setEnabled(!bConfirm);
		findViewById(R.id.radioButtonGroup).setEnabled(!bConfirm);
		findViewById(R.id.radioButtonSubGroup).setEnabled(!bConfirm);
		m_radioGroup.setEnabled(!bConfirm);
		
		// The range buttons are greyed here whatever CheckPreviousNextButton chose above. Only the
		// bSummary branch recomputes them.
		m_buttonFromPrevious.setEnabled(!bConfirm);
		m_buttonFromPrevious.setBackgroundResource(R.drawable.left_grey);

		m_buttonFromNext.setEnabled(!bConfirm);
		m_buttonFromNext.setBackgroundResource(R.drawable.right_grey);
		
		m_buttonToPrevious.setEnabled(!bConfirm);
		m_buttonToPrevious.setBackgroundResource(R.drawable.left_grey);
		
		m_buttonToNext.setEnabled(!bConfirm);
		m_buttonToNext.setBackgroundResource(R.drawable.right_grey);
		
		m_spinFrom.setEnabled(!bConfirm);
		m_spinTo.setEnabled(!bConfirm);
		
		findViewById(R.id.textViewFrom).setEnabled(!bConfirm);
		findViewById(R.id.textViewTo).setEnabled(!bConfirm);
		
		//-- visibility towards to Units, Carton, Label
		findViewById(R.id.textViewUnitsLable).setVisibility((bConfirm ? View.VISIBLE : View.GONE));
		findViewById(R.id.edittextUnits).setVisibility((bConfirm ? View.VISIBLE : View.GONE));
		
		findViewById(R.id.textViewCartonsLable).setVisibility((bConfirm ? View.VISIBLE : View.GONE));
		findViewById(R.id.edittextCartons).setVisibility((bConfirm ? View.VISIBLE : View.GONE));
		
		findViewById(R.id.textViewLabelLable).setVisibility((bConfirm ? View.VISIBLE : View.GONE));
		findViewById(R.id.edittextLabel).setVisibility((bConfirm ? View.VISIBLE : View.GONE));
		
		findViewById(R.id.textViewUnitsLable).setEnabled(false);
		findViewById(R.id.edittextUnits).setEnabled(false);
		findViewById(R.id.textViewCartonsLable).setEnabled(false);
		findViewById(R.id.edittextCartons).setEnabled(false);
		findViewById(R.id.textViewLabelLable).setEnabled(false);
		findViewById(R.id.edittextLabel).setEnabled(false);
		
		//-- Set focus to the code field
		if (bConfirm) {
        	m_edittextCode.clearFocus();	
        	m_edittextCode.requestFocus();
		}

		//-- Hide the range selection once confirmed
		if (bConfirm) {
			findViewById(R.id.textViewFrom).setVisibility(View.GONE);
			findViewById(R.id.buttonFromPrevious).setVisibility(View.GONE);
			findViewById(R.id.spinnerFrom).setVisibility(View.GONE);
			findViewById(R.id.buttonFromNext).setVisibility(View.GONE);
			findViewById(R.id.textViewTo).setVisibility(View.GONE);
			findViewById(R.id.buttonToPrevious).setVisibility(View.GONE);
			findViewById(R.id.spinnerTo).setVisibility(View.GONE);
			findViewById(R.id.buttonToNext).setVisibility(View.GONE);
			
	        findViewById(R.id.buttonConfirm).setVisibility(View.GONE);
			findViewById(R.id.textViewParameter).setVisibility(View.GONE);
			
			findViewById(R.id.divider).setVisibility(View.GONE);
		}
		
		if (bSummary) {
			findViewById(R.id.textViewFrom).setVisibility(View.VISIBLE);
			findViewById(R.id.buttonFromPrevious).setVisibility(View.VISIBLE);
			findViewById(R.id.spinnerFrom).setVisibility(View.VISIBLE);
			findViewById(R.id.buttonFromNext).setVisibility(View.VISIBLE);
			findViewById(R.id.textViewTo).setVisibility(View.VISIBLE);
			findViewById(R.id.buttonToPrevious).setVisibility(View.VISIBLE);
			findViewById(R.id.spinnerTo).setVisibility(View.VISIBLE);
			findViewById(R.id.buttonToNext).setVisibility(View.VISIBLE);
			
	        findViewById(R.id.buttonConfirm).setVisibility(View.VISIBLE);
			findViewById(R.id.textViewParameter).setVisibility(View.VISIBLE);
			
			findViewById(R.id.divider).setVisibility(View.VISIBLE);
			
			CheckPreviousNextButton();
		}
	}

   /**
    * Fills the supplier list from BEACON.DB as 'code - name', with the code trimmed and ordered by
    * code. Both range spinners then point at it, with To on the last item, so the default range
    * covers every supplier. An empty table clears both spinners.
    */
   private void LoadSupplier() {
		m_textViewLable.setText("If no supplier is specified (default), the system will automatically detect and include any groups that have stock items scanned.\n\n" + 
								"Note: For sites with \"SET NON COUNTED STOCKTAKE ITEM TO ZERO\" enabled.  If you have this option enabled you SHOULD NOT perform a (default) stocktake, please specify the Group range you will be stocktaking");
		
		if (m_arrSupplier != null)
			m_arrSupplier.clear();
		m_arrSupplier = new ArrayList<String>();
		
		File dbFile = new File(
				Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
				"BEACON.DB");
		if (dbFile.exists()) {
			SQLiteDatabase db = null;
			try {
       			db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
       		} catch (SQLiteException ex) {}

       		if (db != null) {
       			String sql = "select SupplierCode, Name from Suppliers order by SupplierCode";
       		
       			int index;
       			Cursor c = db.rawQuery(sql, null);
       			if (c != null) {
       				if ((c.getCount() > 0) && (c.moveToFirst() == true)){
       					index = 0;
       					m_arrSupplier.add(c.getString(index).trim() + " - " + c.getString(index + 1));

       					while (c.moveToNext() == true)
       						m_arrSupplier.add(c.getString(index).trim() + " - " + c.getString(index + 1));	//-- include all
       				}
       				c.close();
       			}
       		
       			db.close();
       		}
		}
		
		if (m_arrSupplier.size() < 1) {
			m_spinFrom.setAdapter(null);
			m_spinTo.setAdapter(null);
			
			//--Enable/Disable the prev and next button
			CheckPreviousNextButton();
			
			//-- Exit here immediately
			return;
		}

		// getView is overridden only to set the item text size to 16.
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, m_arrSupplier) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view;
				tv.setTextSize(16);

				return view;
			}
		};

		m_spinFrom.setAdapter(spinnerArrayAdapter);
		m_spinTo.setAdapter(null);
		m_spinTo.setAdapter(spinnerArrayAdapter);
		m_spinTo.setSelection(m_arrSupplier.size() - 1);
		
		//--Enable/Disable the prev and next button
		CheckPreviousNextButton();
    }

    /**
     * Works like LoadSupplier for StockSubGroups: 'code - description' items, with To defaulting
     * to the last subgroup.
     */
    private void LoadSubGroup() {
		m_textViewLable.setText("If no sub-group is specified (default), the system will automatically detect and include any groups that have stock items scanned.\n\n" + 
								"Note: For sites with \"SET NON COUNTED STOCKTAKE ITEM TO ZERO\" enabled.  If you have this option enabled you SHOULD NOT perform a (default) stocktake, please specify the Group range you will be stocktaking");
		
		if (m_arrSubGroup != null)
			m_arrSubGroup.clear();
		m_arrSubGroup = new ArrayList<String>();
		
		File dbFile = new File(
				Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
				"BEACON.DB");
		if (dbFile.exists()) {
			SQLiteDatabase db = null;
			try {
       			db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
       		} catch (SQLiteException ex) {}

       		if (db != null) {
				String sql = "select SubGroupCode, Description from StockSubGroups order by SubGroupCode";
       		
       			int index;
       			Cursor c = db.rawQuery(sql, null);
       			if (c != null) {
       				if ((c.getCount() > 0) && (c.moveToFirst() == true)){
       					index = 0;
       					m_arrSubGroup.add(c.getString(index).trim() + " - " + c.getString(index + 1));

       					while (c.moveToNext() == true)
       						m_arrSubGroup.add(c.getString(index).trim() + " - " + c.getString(index + 1));	//-- include all
       				}
       				c.close();
       			}
       		
       			db.close();
       		}
		}
		
		if (m_arrSubGroup.size() < 1) {
			m_spinFrom.setAdapter(null);
			m_spinTo.setAdapter(null);
			
			//--Enable/Disable the prev and next button
			CheckPreviousNextButton();
			
			//-- Exit here immediately
			return;
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, m_arrSubGroup) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view;
				tv.setTextSize(16);

				return view;
			}
		};

		m_spinFrom.setAdapter(spinnerArrayAdapter);
		m_spinTo.setAdapter(spinnerArrayAdapter);
		m_spinTo.setSelection(m_arrSubGroup.size() - 1);
		
		//--Enable/Disable the prev and next button
		CheckPreviousNextButton();
    }

    /**
     * Works like LoadSupplier for StockGroups. This is the range type the screen starts with and
     * resets to.
     */
    private void LoadGroup() {
		m_textViewLable.setText("If no group is specified (default), the system will automatically detect and include any groups that have stock items scanned.\n\n" + 
								"Note: For sites with \"SET NON COUNTED STOCKTAKE ITEM TO ZERO\" enabled.  If you have this option enabled you SHOULD NOT perform a (default) stocktake, please specify the Group range you will be stocktaking");
		
		if (m_arrGroup != null)
			m_arrGroup.clear();
		m_arrGroup = new ArrayList<String>();
		
		File dbFile = new File(
				Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
				"BEACON.DB");
		if (dbFile.exists()) {
			SQLiteDatabase db = null;
			try {
       			db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
       		} catch (SQLiteException ex) {}

       		if (db != null) {
				String sql = "select GroupCode, Description from StockGroups order by GroupCode";
       		
       			int index;
       			Cursor c = db.rawQuery(sql, null);
       			if (c != null) {
       				if ((c.getCount() > 0) && (c.moveToFirst() == true)){
       					index = 0;
       					m_arrGroup.add(c.getString(index).trim() + " - " + c.getString(index + 1));
       					while (c.moveToNext() == true) {
       						m_arrGroup.add(c.getString(index).trim() + " - " + c.getString(index + 1));	//-- include all
       					}
       				}
       				c.close();
       			}
       		
       			db.close();
       		}
		}

		if (m_arrGroup.size() < 1) {
			m_spinFrom.setAdapter(null);
			m_spinTo.setAdapter(null);
			
			//--Enable/Disable the prev and next button
			CheckPreviousNextButton();
			
			//-- Exit here immediately
			return;
		}
		
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, m_arrGroup) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view;
				tv.setTextSize(16);
				
				return view;
			}
		};

		m_spinFrom.setAdapter(spinnerArrayAdapter);
		m_spinTo.setAdapter(spinnerArrayAdapter);
		m_spinTo.setSelection(m_arrGroup.size() - 1);
		
		//--Enable/Disable the prev and next button
		CheckPreviousNextButton();
    }
	
	/**
	 * Only results marked FROM 'Camera' are used, and only while confirmed. Setting the barcode
	 * counts as one multi-character insertion, so the code watcher runs an exact lookup.
	 */
	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
		if (data != null) {
			//-- From Camera activity
			if (data.getExtras().getString("FROM").equals("Camera")) {
				if (m_bConfirmed) {
					String strText = data.getExtras().getString("BARCODE");
				
					//-- Now update accordingly
					m_edittextCode.setText(strText);
				}
			}
		}
	}
	
	/**
	 * Returns to range selection if the Confirm button is visible and moves From back to the first
	 * item. With bToGroup it also switches to the Group range and reloads it. Save is turned off
	 * while a match is still pending.
	 */
	private void ResetStocktakeScreen(boolean bToGroup) {
		if (m_buttonConfirm.getVisibility() == View.VISIBLE) {
			ToggleButtons(false, false);
			m_bConfirmed = false;
		}

		//-- reset now
		m_spinFrom.setSelection(0);

		//-- Select the default group
		if (bToGroup) {
			m_radioGroup.check(R.id.radioButtonGroup);
			LoadGroup();
		}

		if (m_buttonStocktakeAdd.isEnabled())
			m_buttonStocktakeSave.setEnabled(false);
	}

	/**
	 * Discards the current matches and sets all three quantity fields to '0'. It then disables
	 * them, together with Add, until the next lookup succeeds.
	 */
	private void ResetStock() {
		m_arrDescription.clear();
		m_arrBarCode.clear();

		m_spinnerDescription.setAdapter(null);	//-- reset
		
		((EditText) findViewById(R.id.edittextCartons)).setText("0");
		((EditText) findViewById(R.id.edittextLabel)).setText("0");
		((EditText) findViewById(R.id.edittextUnits)).setText("0");

		findViewById(R.id.textViewUnitsLable).setEnabled(false);
		findViewById(R.id.edittextUnits).setEnabled(false);
		
		findViewById(R.id.textViewCartonsLable).setEnabled(false);
		findViewById(R.id.edittextCartons).setEnabled(false);
		
		findViewById(R.id.textViewLabelLable).setEnabled(false);
		findViewById(R.id.edittextLabel).setEnabled(false);

		//-- disable add button
		m_buttonStocktakeAdd.setEnabled(false);
	}
	
	/**
	 * Shows every counted item in BEACON_CHANGE.DB for the selected range, header row first, and
	 * resets the screen when dismissed. Rows with a negative count or another CodeType are left
	 * out. The OK button passes bToGroup to ResetStocktakeScreen.
	 */
	private void SummaryDialog(boolean bToGroup) {
		String strCode1="", strCode2="";

		StringBuilder sbGroupFrom = null;
		StringBuilder sbGroupTo = null;

		StringBuilder sbSubGroupFrom = null;
		StringBuilder sbSubGroupTo = null;

		StringBuilder sbSupplierFrom = null;
		StringBuilder sbSupplierTo = null;
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setTitle("StockTake Summary");
		switch (m_radioGroup.getCheckedRadioButtonId()) {
			case R.id.radioButtonSupplier: {
				// Only the branch for the checked range type builds its bounds, so at most one
				// pair of builders is non-null below.
				if (m_spinFrom.getCount() > 0) {
					strCode1 = m_spinFrom.getSelectedItem().toString();
					strCode1 = strCode1.substring(0, strCode1.indexOf(" - "));
					
					sbSupplierFrom = new StringBuilder(strCode1);
					
					if (IsNumber(strCode1) && (strCode1.length() > 0) && (strCode1.charAt(0) >= '0' && strCode1.charAt(0) <= '9'))
						for (int i = PKS_SUPPLIER - strCode1.length(); i > 0; i--)
							sbSupplierFrom.insert(0, ' ');
					
					strCode2 = m_spinTo.getSelectedItem().toString();
					strCode2 = strCode2.substring(0, strCode2.indexOf(" - "));
					
					sbSupplierTo = new StringBuilder(strCode2);

					if (IsNumber(strCode2) && (strCode2.length() > 0) && (strCode2.charAt(0) >= '0' && strCode2.charAt(0) <= '9'))
						for (int i = PKS_SUPPLIER - strCode2.length(); i > 0; i--)
							sbSupplierTo.insert(0, ' ');
					
					strCode1 = "Supplier From: " + strCode1 + "\r\n" + "Supplier To: " + strCode2;
				}

				break;
			}
			case  R.id.radioButtonSubGroup: {
				if (m_spinFrom.getCount() > 0) {
					strCode1 = m_spinFrom.getSelectedItem().toString();
					strCode1 = strCode1.substring(0, strCode1.indexOf(" - "));
					
					sbSubGroupFrom = new StringBuilder(strCode1);

					if (IsNumber(strCode1) && (strCode1.length() > 0) && (strCode1.charAt(0) >= '0' && strCode1.charAt(0) <= '9'))
						for (int i = PKS_GROUP - strCode1.length(); i > 0; i--)
							sbSubGroupFrom.insert(0, ' ');
					
					strCode2 = m_spinTo.getSelectedItem().toString();
					strCode2 = strCode2.substring(0, strCode2.indexOf(" - "));
					
					sbSubGroupTo = new StringBuilder(strCode2);

					if (IsNumber(strCode2) && (strCode2.length() > 0) && (strCode2.charAt(0) >= '0' && strCode2.charAt(0) <= '9'))
						for (int i = PKS_GROUP - strCode2.length(); i > 0; i--)
							sbSubGroupTo.insert(0, ' ');
					
					strCode1 = "SubGroup From: " + strCode1 + "\r\n" + "SubGroup To: " + strCode2;
				}
				break;
			}
			case  R.id.radioButtonGroup: {
				if (m_spinFrom.getCount() > 0) {
					strCode1 = m_spinFrom.getSelectedItem().toString();
					strCode1 = strCode1.substring(0, strCode1.indexOf(" - "));
					
					sbGroupFrom = new StringBuilder(strCode1);

					if (IsNumber(strCode1) && (strCode1.length() > 0) && (strCode1.charAt(0) >= '0' && strCode1.charAt(0) <= '9'))
						for (int i = PKS_GROUP - strCode1.length(); i > 0; i--)
							sbGroupFrom.insert(0, ' ');
					
					strCode2 = m_spinTo.getSelectedItem().toString();
					strCode2 = strCode2.substring(0, strCode2.indexOf(" - "));
					
					sbGroupTo = new StringBuilder(strCode2);

					if (IsNumber(strCode2) && (strCode2.length() > 0) && (strCode2.charAt(0) >= '0' && strCode2.charAt(0) <= '9'))
						for (int i = PKS_GROUP - strCode2.length(); i > 0; i--)
							sbGroupTo.insert(0, ' ');

					strCode1 = "Group From: " + strCode1 + "\r\n" + "Group To: " + strCode2;
				}
				break;
			}
		}
        alertDialogBuilder.setMessage("Summary of all items scanned for stocktake since last sync");
    	
		View view = getLayoutInflater().inflate(R.layout.activity_listview, null);

		//-- header row
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("StockCode", "StockCode");
		header.put("Description", "Description");
		header.put("Qty", "Qty");
		
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();  
		rows.add(header);

		//-- Add the detail rows
		File dbFile = new File(
				Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), 
				"BEACON_CHANGE.DB");
		if (dbFile.exists()) {
			SQLiteDatabase db = null;
			try {
       			// Opened read-only because the summary only reads.
       			db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
       		} catch (SQLiteException ex) {}

       		if (db != null) {
				String sql = "select StockCode, Description, STCount1 from STOCK where ";
				
				if ((sbSupplierFrom != null) && (sbSupplierFrom.length() > 0)) {
					sql = "select StockCode, Description, STCount1 from STOCK where CreditorCode >= '" + sbSupplierFrom + "' and CreditorCode <= '" + sbSupplierTo + "' ";
				} else if ((sbSubGroupFrom != null) && (sbSubGroupFrom.length() > 0)) {
					sql = "select StockCode, Description, STCount1 from STOCK where StockSubGroup >= '" + sbSubGroupFrom + "' and StockSubGroup <= '" + sbSubGroupTo + "' ";
				} else if ((sbGroupFrom != null) && (sbGroupFrom.length() > 0)) {
					//-- a group range is the range of its sub-groups
					ArrayList<String> arrSubGroups = GetSubGroupFromGroup(sbGroupFrom.toString(), sbGroupTo.toString());
					
					// An empty subgroup list leaves the base query without a range condition.
					if (arrSubGroups.size() > 0) {
						sql = "select StockCode, Description, STCount1 from STOCK where StockSubGroup >= '" + arrSubGroups.get(0) + "' " +
												 "and StockSubGroup <= '" + arrSubGroups.get(arrSubGroups.size() - 1) + "' ";
					}
				}
				
				// These conditions are appended after whichever range condition was chosen above.
				sql += "and STCount1 >= 0 ";
				sql += "and (CodeType = 'Supplier' or CodeType = 'SubGroup' or CodeType = 'Group') ";
				sql += "order by StockCode";
				
				try {
					Cursor c = db.rawQuery(sql, null);
					if (c != null) {
						if ((c.getCount() > 0) && (c.moveToFirst() == true)){
							header = new HashMap<String, String>();  

							// Each row is a map keyed StockCode, Description and Qty, the same
							// keys as the header row that StocktakeListViewAdapter receives first.
							header.put("StockCode", c.getString(0).trim());
							header.put("Description", c.getString(1).trim());
							header.put("Qty", Double.toString(c.getDouble(2)));
							
							rows.add(header);
							
							while (c.moveToNext() == true)
							{
								header = new HashMap<String, String>();  

								header.put("StockCode", c.getString(0).trim());
								header.put("Description", c.getString(1).trim());
								header.put("Qty", Double.toString(c.getDouble(2)));
								
								rows.add(header);
							}
						}
						c.close();
					}
				} catch (SQLiteException ex) {
				}

       			db.close();
       		}

			//-- clear the journal files after closing the database
			new Database(this).ClearJournalFiles();
		}
		
		ListView lv = view.findViewById(R.id.listViewForDialog);
		lv.setAdapter(new StocktakeListViewAdapter(this, rows));

		alertDialogBuilder.setView(view);
        
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ResetStocktakeScreen(bToGroup);	//-- Either reset to group or not, depending on SUMMARY or SAVE button
					}
				});

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
	}
	
    //-- Receives the codes read by the serial barcode port
    private BroadcastReceiver m_BarcodeReceiverT52 = new BroadcastReceiver() 
    {
    	@Override    
    	public void onReceive(Context context, Intent intent) 
    	{
    		// Intents without an action are ignored.
    		String strAction = intent.getAction();
    		if (strAction == null) return;
			if (strAction.equals("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION")) {
				String strScannedCode = intent.getStringExtra("DATA");
				if (strScannedCode != null) {
					// A serial scan is accepted only while the search button is enabled. Setting
					// the text already makes the code watcher run an exact lookup for codes longer
					// than one character. The Search click that follows repeats the lookup with
					// partial matching, so the partial result is what remains, and Save is turned
					// off.
					if (m_buttonSearch.isEnabled()) {
						m_edittextCode.setText(strScannedCode.trim());
						m_buttonSearch.callOnClick();
						//-- disable the "Save" button again
		    			m_buttonStocktakeSave.setEnabled(false);
					}
				}
    		}
         }
	}; 
	
	private void CheckFromTo() {
	}
}
