/*
 * Lets a handheld user find a stock item in BEACON.DB on external storage, pick a write-off
 * reason, and add a quantity to that reason's counter in BEACON_CHANGE.DB. A search starts from
 * the hardware scanner broadcast, the code field's text watcher, the Search button or the camera
 * screen's result, and LoadStockcodes fills m_arrCode and the description spinner. Choosing an
 * entry resolves its barcode through GetStockCode and shows stock on hand through LoadStockInfo.
 * Write Off then runs UpdateStockRecord, which copies the Stock row into BEACON_CHANGE.DB and
 * updates its counters. The Write Off button's enabled state marks an item that is still pending,
 * and Close, Back and the option buttons check it before leaving.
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
import android.database.sqlite.SQLiteStatement;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WriteOffActivity extends Activity {

	private int PKS_SUPPLIER = 8;
	
	/**
	 * Cleared before this screen hands over to another activity and in CloseWindow.
	 */
	private boolean m_bBringApplicationToFront = true;

	private Spinner m_spinnerDescription = null;
	private Spinner m_spinnerReason = null;
	private EditText m_edittextCode = null;
	private TextView m_textViewStockonhand = null;
	private Button m_buttonWriteOff = null;
	private Button m_buttonWriteOffSummary = null;	
	private Button m_buttonSearch = null;
	private Button m_buttonSearchPrevious = null;
	private Button m_buttonSearchNext = null;
	private Button m_buttonReasonPrevious = null;
	private Button m_buttonReasonNext = null;	
	private Button m_buttonCamera = null;
	private Button m_buttonClose = null;
	private Button m_buttonsync = null;
	private EditText m_editTextQuantity = null;
	/**
	 * Set true by each LoadStockInfo call, so the first tap on the quantity field after a new item
	 * is loaded re-requests focus once.
	 */
	private boolean m_bEditQuantityFirstTime = true;

	/**
	 * Holds entries such as "12345 - Milk", or "12345* - Milk" when PLUSKUFlag is "S". Spinner
	 * position i is index i here. The text before the first " - " is the barcode handed to
	 * GetStockCode, which strips the "*".
	 */
	private List<String> m_arrCode = null;
	/**
	 * The letter before " - " in the chosen entry picks which WriteOff_ column UpdateStockRecord
	 * adds the quantity to.
	 */
	private List<String> m_arrReason = null;
	
	private int PKS_STOCK = 16;
	/**
	 * Every startActivityForResult call passes 0, so onActivityResult tells callers apart only by
	 * the "FROM" extra.
	 */
	private int m_nRequestCode = 0;
	/**
	 * Cleared by CloseWindow so that back presses arriving while the screen closes are ignored.
	 */
	private boolean m_bBackPressAllow = true;
	
	/**
	 * Shared guard for both text watchers. It is set before their own setText calls so that the
	 * nested onTextChanged returns at once instead of searching again.
	 */
	private boolean m_bUpdatingCode = false;
	/**
	 * Collects characters typed one at a time into the code field until a "\n" arrives. For
	 * example, "1", "2", "3", "\n" search for "123".
	 */
	private String m_strBufferScannedText = "";	

	@Override
	public void onWindowFocusChanged (boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
	} 
	
	/**
	 * finishAndRemoveTask ends this activity and also removes its task from the recent tasks list.
	 */
	private void CloseWindow()
	{
		m_bBackPressAllow = false;
		m_bBringApplicationToFront = false;

		finishAndRemoveTask();		
	}
	
	/**
	 * super is never called, so Back does nothing at all unless an item is pending. In that case
	 * it asks the same close question as the Close button.
	 */
	@Override
    public void onBackPressed() 
	{
		if(m_bBackPressAllow)
		{
			if(m_buttonWriteOff.isEnabled())
			{
				DisplayDialog("Record is not yet updated!\nDo you want to close?", true, true);								
			}
		}
    }	

	/**
	 * Returns the StockCode of the first Barcodes row matching the cleaned barcode. It returns ""
	 * when BEACON.DB is absent, cannot be opened, has no match or the query throws, and each ""
	 * result is appended to Beacon.log.
	 */
	String GetStockCode(String strBarcode)
	{
		String strStockCode = "";
		// Removes the "*" that LoadStockcodes appends for "S" entries, so "12345*" is looked up as
		// "12345".
		strBarcode = strBarcode.replace(" ", "");
		strBarcode = strBarcode.replace("*", "");

		File fileBeacon = new File (Environment.getExternalStorageDirectory()+getString(R.string.BEACON_PATH), "BEACON.DB");
		if (fileBeacon.exists())
		{
			SQLiteDatabase sqliteBeacon = null;
			try
			{
				// An open failure is swallowed and leaves sqliteBeacon null, which skips the
				// lookup and yields "".
				sqliteBeacon = SQLiteDatabase.openDatabase(fileBeacon.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
			} catch (SQLiteException ee) {}

			if (sqliteBeacon != null)
			{
				String strSqlBeacon = "SELECT StockCode from Barcodes where Barcode = ?";
				try
				{
					Cursor c = sqliteBeacon.rawQuery(strSqlBeacon, new String[] { strBarcode });
					if (c != null)
					{
						if(c.moveToFirst())
						{
							strStockCode = c.getString(0);
						}
						c.close();
					}
				} catch (SQLiteException ee) {}
				sqliteBeacon.close();
			}

			Database dbRemove = new Database(WriteOffActivity.this);
			dbRemove.ClearJournalFiles();
		}
		
		// Only failed lookups are logged; successful ones write nothing.
		if(strStockCode.length() == 0)
		{
			FileUtility flTxt = new FileUtility(WriteOffActivity.this);
			flTxt.WriteToFile("Beacon.log", "WriteOff::GetStockCode(): Barcode = '" + strBarcode + "', StockCode = '" + strStockCode + "'\n");
		}
		
		return strStockCode;
	}	
	
	/**
	 * The dialog cannot be cancelled, so only a button closes it. With bButtons false there is a
	 * single OK. With bButtons and bQuestion true, "Yes" calls CloseWindow and "No" only
	 * dismisses. With bButtons true and bQuestion false, OK and Cancel both only dismiss.
	 */
	private void DisplayDialog(String strMessage, boolean bButtons, boolean bQuestion)
	{
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
    	builder.setCancelable(false);
        builder.setTitle("Write Off");
        
        builder.setMessage(strMessage);

        if(bButtons)
        {
	        if(bQuestion)
	        {	        	
	            // The positive slot carries the "No" label and does nothing. Closing is tied to
	            // the negative slot's "Yes" below.
	            builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
	            	@Override
	                public void onClick(DialogInterface dialog,int which) {    
	            	}
	            });	        	
	            builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
	            	@Override
	                public void onClick(DialogInterface dialog,int which) {	            		
	            		CloseWindow();
	            	}
	            });
	        }
	        else
	        {
	            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            	@Override
	                public void onClick(DialogInterface dialog,int which) {	            		
	            		
	            	}
	            });

	            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	            	@Override
	                public void onClick(DialogInterface dialog,int which) {	            		
	            		
	            	}
	            });	        	
	        }
        }
        else
        {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            	@Override
                public void onClick(DialogInterface dialog,int which) {	            		
            		
            	}
            });
        }        
        
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	/**
	 * Needs a selected description entry and a non-empty quantity; both callers check the
	 * quantity. It copies the item's Stock row from BEACON.DB into BEACON_CHANGE.DB, then adds the
	 * quantity to the reason's WriteOff_ column of the CodeType 'WriteOff' row. It resets the
	 * screen when that row is updated.
	 */
	public void UpdateStockRecord()
	{
		// Get StockCode value here
		String strDescription = m_spinnerDescription.getSelectedItem().toString();
		// Takes the text before the first " - ", e.g. "12345* - Milk" gives "12345*". Every entry
		// built by LoadStockcodes contains that separator.
		int PosDash = strDescription.indexOf(" - ");
		String strBarcodeSelected = strDescription.substring(0, PosDash);
		
		// Stops before touching either database if the barcode no longer maps to a stock code,
		// leaving the item and quantity on screen.
		String strStockCode = GetStockCode(strBarcodeSelected);
		if(strStockCode.length() == 0)
		{
			String strMsg = "The StockCode for Barcode '"+ strBarcodeSelected +"' is not available, please re-scan";
			DisplayDialog(strMsg, false, false);
			return;
		}
		
		String strReason = m_spinnerReason.getSelectedItem().toString();
		PosDash = strReason.indexOf(" - ");
		// E.g. "D - Damaged" gives "D".
		String strReasonSelected = strReason.substring(0, PosDash);
		
		String strSQLSTOCK = "";
		// String column values are bound to "?" placeholders, in the same order as the columns
		// appear in the INSERT.
		List<Object> arInsertArgs = new ArrayList<>();
		
		File fileBeacon = new File (Environment.getExternalStorageDirectory()+getString(R.string.BEACON_PATH), "BEACON.DB");
		if (fileBeacon.exists())
		{
			SQLiteDatabase sqliteBeacon = null;
			try
			{
				sqliteBeacon = SQLiteDatabase.openDatabase(fileBeacon.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
			} catch (SQLiteException ee) {}
			
			if (sqliteBeacon != null)
			{
				String strStock = "select * from Stock where StockCode = ?;";
				Cursor cNEW = sqliteBeacon.rawQuery(strStock, new String[] { strStockCode });
				if (cNEW != null)
				{
					if (cNEW.getCount() > 0)
					{
						if(cNEW.moveToFirst())
						{
							int nCount = cNEW.getColumnCount();
							
							String strField = "";
							String strValue = "";
							
							// Builds an INSERT that copies every column except DateOrdered.
							// Integers and floats are inlined as literals, strings become "?" with
							// the value queued in arInsertArgs, and nulls get a default. E.g.
							// StockCode "ABC", SOH 12.5 and a null CodeType give "( StockCode,
							// SOH, CodeType ) VALUES ( ?, 12.5, "WriteOff" )" with arguments
							// ["ABC"].
							for(int i=0; i<nCount; i++)
							{
								if(cNEW.getColumnName(i).toString().compareTo("DateOrdered") == 0) continue;
								if(strField.length() > 0) strField += ", ";
								strField += cNEW.getColumnName(i);
								
								if(strValue.length() > 0) strValue += ", ";
								
								String strText = "";
																
								switch(cNEW.getType(i))
								{
								
									case Cursor.FIELD_TYPE_NULL:
										
										// A null STTimestamp1 is filled with the current date and
										// time. A null CodeType becomes WriteOff, and any other
										// null becomes 0.
										if(cNEW.getColumnName(i).toString().compareTo("STTimestamp1") == 0)
										{
											strText = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
											strText += "T";
											// Seven fraction digits: the milliseconds and four zeros,
											// so 14:05:09 with 123 ms becomes "14:05:09.1230000".
											strValue += "\"" + strText + new SimpleDateFormat("HH:mm:ss.SSS'0000'").format(Calendar.getInstance().getTime()) + "\"";
										}
										else
										if(cNEW.getColumnName(i).toString().compareTo("CodeType") == 0)
										{
											strText = "WriteOff";
											strValue += "\"" + strText + "\"";	
										}										
										else
										{
											strValue += "0";
										}
										
										break;
										
									case Cursor.FIELD_TYPE_INTEGER:
										
										strText = Integer.toString(cNEW.getInt(i));	
										strText.trim();
										if(strText.length() > 0)																						
										{
											strValue += strText;
										}
										else
										{
											strValue += "0";
										}
										
										break;
										
									case Cursor.FIELD_TYPE_STRING:
										
										strText = cNEW.getString(i);
										
										strValue += "?";
										arInsertArgs.add(strText);									
										
										break;
										
									case Cursor.FIELD_TYPE_FLOAT:		
										
										strText = Double.toString(cNEW.getDouble(i));
										strText.trim();
										if(strText.length() > 0)																						
										{
											strValue += strText;
										}
										else
										{
											strValue += "0";
										}										
									
										break;
										
							    	case Cursor.FIELD_TYPE_BLOB: break;
										
							    	default: break;
							    }
							}
							// If BEACON.DB or the Stock row is missing, strSQLSTOCK stays "" when
							// it reaches the insert below.
							strSQLSTOCK = "INSERT INTO STOCK ( "+ strField + " ) VALUES ( "+ strValue +" ) ";							
						} 
					}
					
					cNEW.close();
				} 

				sqliteBeacon.close();
			}
			
			Database dbRemove = new Database(WriteOffActivity.this);
			dbRemove.ClearJournalFiles();
		}

		// Stays true until the write is confirmed. It is set false after a row is updated, and
		// also when BEACON_CHANGE.DB cannot be opened or is still absent after creation. Each of
		// these runs the reset block at the end.
		boolean bExist = true;
		File fileBEACON_CHANGE = new File (Environment.getExternalStorageDirectory()+getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
		if (!fileBEACON_CHANGE.exists()) 
		{
			Database dbBeaconChange = new Database(WriteOffActivity.this);
			// If creation fails, the method returns silently and the pending item stays on screen.
			if(!dbBeaconChange.Create("BEACON_CHANGE.DB")) 
			{
				return;
			}					
		}
		
		fileBEACON_CHANGE = new File (Environment.getExternalStorageDirectory()+getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");
		if (fileBEACON_CHANGE.exists())
		{
			SQLiteDatabase sqliteBeaconChange = null;
			try
			{
				sqliteBeaconChange = SQLiteDatabase.openDatabase(fileBEACON_CHANGE.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
			} catch (SQLiteException ee) {}

			if (sqliteBeaconChange != null)
			{
				String strWriteOff_B = "0";
				String strWriteOff_D = "0";
				String strWriteOff_H = "0";
				String strWriteOff_L = "0";
				String strWriteOff_M = "0";
				String strWriteOff_O = "0";
				
				try
				{
					// When the insert succeeds, all six counters stay "0", so the update below
					// sets the chosen column to just the quantity. When it throws, the stored
					// counters are read first so the quantity is added on top of them.
					sqliteBeaconChange.execSQL(strSQLSTOCK, arInsertArgs.toArray());
				} catch (SQLiteException ee) 
				{
					// duplicate, read the current WriteOff values of the existing record
					String strStockDB = "select WriteOff_B, WriteOff_D, WriteOff_H, WriteOff_L, WriteOff_M, WriteOff_O from Stock where StockCode = ? and CodeType = 'WriteOff';";
					try
					{
						Cursor cNEW = sqliteBeaconChange.rawQuery(strStockDB, new String[] { strStockCode });
						if (cNEW != null)
						{
							if(cNEW.getCount() > 0)
							{									
								if(cNEW.moveToFirst())
								{
									// Each column is read in its own nested try. A failure on one
									// column leaves it and every later column at "0" and keeps the
									// values already read.
									strWriteOff_B = cNEW.getString(0);
									
									try
									{
										strWriteOff_D = cNEW.getString(1);
										
										try
										{
											strWriteOff_H = cNEW.getString(2);
											
											try
											{
												strWriteOff_L = cNEW.getString(3);
												
												try
												{
													strWriteOff_M = cNEW.getString(4);
													
													try
													{
														strWriteOff_O = cNEW.getString(5);
													} 
													catch (SQLiteException ee2) {}						
												} 
												catch (SQLiteException ee2) {}						
											} 
											catch (SQLiteException ee2) {}						
										} 
										catch (SQLiteException ee2) {}						
									} 
									catch (SQLiteException ee2) {}						
								}
							}
							cNEW.close();
						}
					} 
					catch (SQLiteException ee2) 
					{
						// The counters keep their "0" values and the update below still runs.
						String strAlert = ee2.getMessage();
					}	
				}
				
				// Add the quantity to the WriteOff value of the selected reason
				EditText etWriteOff = findViewById(R.id.edittextQuantity);
				// Reads the same quantity view that m_editTextQuantity refers to.
				String strQuantity = etWriteOff.getText().toString();
				
				List<Object> arUpdateArgs = new ArrayList<>();
				String strSQL = "UPDATE STOCK SET ";
				strSQL += "WriteOff_B = ?";
				// Only the column whose letter equals the reason code gets the quantity added. For
				// example, reason "D", stored WriteOff_D "3" and quantity "2" give WriteOff_D =
				// "5", and the other five are written back unchanged. Both strings must parse as
				// int; the quantity field takes digits only, and an empty one never reaches here,
				// and the stored counts were written by this method.
				arUpdateArgs.add(strReasonSelected.compareTo("B") == 0 ? String.valueOf(Integer.valueOf(strQuantity) + Integer.valueOf(strWriteOff_B)) : strWriteOff_B);
				strSQL += ", WriteOff_D = ?";
				arUpdateArgs.add(strReasonSelected.compareTo("D") == 0 ? String.valueOf(Integer.valueOf(strQuantity) + Integer.valueOf(strWriteOff_D)) : strWriteOff_D);
				strSQL += ", WriteOff_H = ?";
				arUpdateArgs.add(strReasonSelected.compareTo("H") == 0 ? String.valueOf(Integer.valueOf(strQuantity) + Integer.valueOf(strWriteOff_H)) : strWriteOff_H);
				strSQL += ", WriteOff_L = ?";
				arUpdateArgs.add(strReasonSelected.compareTo("L") == 0 ? String.valueOf(Integer.valueOf(strQuantity) + Integer.valueOf(strWriteOff_L)) : strWriteOff_L);
				strSQL += ", WriteOff_M = ?";
				arUpdateArgs.add(strReasonSelected.compareTo("M") == 0 ? String.valueOf(Integer.valueOf(strQuantity) + Integer.valueOf(strWriteOff_M)) : strWriteOff_M);
				strSQL += ", WriteOff_O = ?";
				arUpdateArgs.add(strReasonSelected.compareTo("O") == 0 ? String.valueOf(Integer.valueOf(strQuantity) + Integer.valueOf(strWriteOff_O)) : strWriteOff_O);
				// CodeFrom and CodeTo both receive the item's own stock code. ListPrice, TaxCode
				// and TransferCost are reset on every write-off.
				strSQL += ", CodeFrom = ?";
				arUpdateArgs.add(strStockCode);
				strSQL += ", CodeTo = ?";
				arUpdateArgs.add(strStockCode);
				strSQL += ", CodeType = 'WriteOff'";
				strSQL += ", ListPrice = 0.00, TaxCode = '', TransferCost = 0.00 ";
				// Only the item's CodeType 'WriteOff' row is changed; rows of other code types for
				// the same stock code are left alone.
				strSQL += "where StockCode = ? and CodeType = 'WriteOff'";
				arUpdateArgs.add(strStockCode);
				
				try
				{
					SQLiteStatement stUpdate = sqliteBeaconChange.compileStatement(strSQL);
					// Every value is bound as text, including the summed counters.
					stUpdate.bindAllArgsAsStrings(arUpdateArgs.toArray(new String[0]));
					
					// The screen is reset only when a row was updated; otherwise the item and
					// quantity stay and the user is told.
					if(stUpdate.executeUpdateDelete() > 0)
					{
						bExist = false;
					}
					else
					{
						DisplayDialog("Stock: " + strStockCode.trim() + " not updated", false, false);
					}
				} 
				catch (SQLiteException ee) 
				{
					String strAlert = ee.getMessage();
					DisplayDialog("Stock: " + strStockCode.trim() + " not updated\n" + strAlert, false, false);
				}
				
				sqliteBeaconChange.close();
			}
			else
			{
				bExist = false;
			}
			
			Database dbRemove = new Database(WriteOffActivity.this);
			dbRemove.ClearJournalFiles();
		}
		else
		{
			bExist = false;
		}
		
		// Clears the list, spinner and quantity and disables Write Off, which ends the pending
		// state checked by Close, Back and the option buttons. It also puts focus back on the
		// empty code field and enables Sync.
		if(!bExist)
		{
			String strMsg = "Stock: ";
			strMsg += strStockCode.toString().trim();
			strMsg += " Updated";

			ResetStock();

			m_edittextCode.setText("");	
			m_edittextCode.clearFocus();
			m_edittextCode.requestFocus();				
			
			m_buttonsync.setEnabled(true);				
		}
	}	
	
	/**
	 * Resets the item area first, so an empty search leaves an empty, disabled list. It splits the
	 * trimmed search text on spaces and, for each word, queries descriptions and barcodes with
	 * "ends with", "starts with" and "contains" patterns. Rows matching any word are listed,
	 * ordered by barcode.
	 */
	private void LoadStockcodes()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		if ( v != null ) 
		{
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}				
		
		// Clearing here also disables Write Off, so the item becomes pending again only when
		// matches are found.
		ResetStock();

		
		String strStockCodeSearch = m_edittextCode.getText().toString(); 
		
		if(!strStockCodeSearch.isEmpty())
		{
			File fileBeacon = new File (Environment.getExternalStorageDirectory()+getString(R.string.BEACON_PATH), "BEACON.DB");
			if (fileBeacon.exists())
			{
				SQLiteDatabase sqliteBeacon = null;
				try
				{
					sqliteBeacon = SQLiteDatabase.openDatabase(fileBeacon.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
				} catch (SQLiteException ee) {}
				
				if (sqliteBeacon != null)
				{
					List<String> arSearchList = new ArrayList<>();
					// Trimming after each cut skips runs of spaces, so "milk  2l" yields the words
					// "milk" and "2l".
					strStockCodeSearch = strStockCodeSearch.trim();
					while(true)
					{
						int nPos = strStockCodeSearch.indexOf(" ");
						if(nPos == -1) break;
						
						String strSingleSearch = strStockCodeSearch.substring(0, nPos);
						
						// Save it in the Search List
						arSearchList.add("%" + strSingleSearch);
						arSearchList.add(strSingleSearch + "%");						
						arSearchList.add("%" + strSingleSearch + "%");
						// Strip off already scanned substring
						strStockCodeSearch = strStockCodeSearch.substring(nPos+1);
						strStockCodeSearch = strStockCodeSearch.trim();
					}
					// The last word gets its patterns here. E.g. "milk 2l" produces "%milk",
					// "milk%", "%milk%", "%2l", "2l%", "%2l%".
					arSearchList.add("%" + strStockCodeSearch);		// Ends With
					arSearchList.add(strStockCodeSearch + "%");		// Start With
					arSearchList.add("%" + strStockCodeSearch + "%");	// Has It
					
					int nLength = arSearchList.size();
					
					// Search terms are passed as query arguments
					List<String> arSqlArgs = new ArrayList<>();
					
					String strSQL;  	
					// DISTINCT removes duplicate rows that several matching patterns would
					// otherwise produce.
					strSQL = "SELECT DISTINCT Barcodes.Barcode, Stock.Description, Barcodes.PLUSKUFlag FROM Stock, Barcodes";
					strSQL += " WHERE Stock.StockCode = Barcodes.StockCode AND (";
					strSQL += " Stock.Description LIKE ? ";
					arSqlArgs.add(arSearchList.get(0));
					
					// Barcode LIKE is tried with every pattern from index 1 on; Description LIKE
					// already has index 0 and gets all of them in the next loop.
					for(int i=1; i<nLength; i++)
					{
						strSQL += "     OR Barcodes.Barcode LIKE ? ";
						arSqlArgs.add(arSearchList.get(i));
					}
					
					for(int i=0; i<nLength; i++)
					{
						strSQL += "     OR Stock.Description LIKE ? ";
						arSqlArgs.add(arSearchList.get(i));
					} 							
					strSQL += ") ";
					strSQL += "ORDER BY Barcodes.Barcode";
					// Every pattern goes in as a bound argument, so characters in the search text
					// are never spliced into the SQL.
					Cursor c = sqliteBeacon.rawQuery(strSQL, arSqlArgs.toArray(new String[0]));
					if (c != null)
					{
					  if (c.getCount() > 0) 
					  {
						  if (c.moveToFirst()) 
						  {
							  // PLU/SKU Flag as CodeType?
							  if(c.getString(2).compareTo("S") == 0)
							  {
								  // An "S" flag adds "*" after the barcode, so the dropdown shows
								  // such entries as e.g. "12345* - Milk".
								  m_arrCode.add(c.getString(0).trim() + "* - " + c.getString(1));
							  }
							  else
							  {
								  m_arrCode.add(c.getString(0).trim() + " - " + c.getString(1));
							  }
							  
							  while(c.moveToNext()) 
							  {
								  // PLU/SKU Flag as CodeType?
								  if(c.getString(2).compareTo("S") == 0)
								  {
									  m_arrCode.add(c.getString(0).trim() + "* - " + c.getString(1));
								  }
								  else
								  {
									  m_arrCode.add(c.getString(0).trim() + " - " + c.getString(1));
								  }								  
							  }
						  }
					  } 
					  else 
					  {
						  // When nothing matches, the dialog quotes the search text before the
						  // field is cleared.
						  String strCodeSearch = "Code: '";
						  strCodeSearch += m_edittextCode.getText().toString();
						  strCodeSearch += "' not found in database";
						  DisplayDialog(strCodeSearch, false, false);

						  m_edittextCode.setText("");	
					      m_edittextCode.clearFocus();
					      m_edittextCode.requestFocus();						  
					  }				
					  c.close();
					}
					sqliteBeacon.close();				
				}
			}
			
			// An empty result leaves the spinner disabled and Write Off off, so nothing is
			// pending.
			if(m_arrCode.size() == 0)
			{
				m_spinnerDescription.setEnabled(false);
			}
			else
			{
				m_spinnerDescription.setEnabled(true);			
			}
			
			if(m_arrCode.size() > 0)
			{
				// Setting the adapter selects the first entry, and the spinner's listener then
				// loads that item's stock on hand. Write Off is enabled to mark the item pending,
				// and Sync stays off until a write completes.
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, m_arrCode);
				m_spinnerDescription.setAdapter(arrayAdapter);	
				m_buttonWriteOff.setEnabled(true);
				
				m_buttonsync.setEnabled(false);
			}
		}
	}	
	
	/**
	 * Shows stock on hand for the given code, enables the quantity field, focuses it and asks for
	 * the soft keyboard. If the code is "" or has no Stock row, the text stays empty and the field
	 * is not enabled here.
	 */
	private void LoadStockInfo(String strStockCode)
	{
		// Clear Stock on hand textview
		m_textViewStockonhand.setText("");
		
		File fileBeacon = new File (Environment.getExternalStorageDirectory()+getString(R.string.BEACON_PATH), "BEACON.DB");
		if (fileBeacon.exists())
		{
			SQLiteDatabase sqliteBeacon = null;
			try
			{
				sqliteBeacon = SQLiteDatabase.openDatabase(fileBeacon.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
			} catch (SQLiteException ee) {}
			
			if (sqliteBeacon != null)
			{
				String strSql = "select SOH from Stock where StockCode = ?";
	            Cursor c = sqliteBeacon.rawQuery(strSql, new String[] { strStockCode });
	            if (c != null)
	            {
	            	if (c.getCount() > 0) 
	            	{
	            		if (c.moveToFirst())
	            		{
	            			// Formatted with two decimals, e.g. 12.5 shows as "12.50".
	            			double dSOH = c.getDouble(0);
	            			m_textViewStockonhand.setText(String.format("%.2f", dSOH));
	                    	
	                    	m_editTextQuantity.setEnabled(true);
	                        
	            			m_editTextQuantity.clearFocus();
	                    	m_editTextQuantity.requestFocus();	                    	

	                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	                        if (imm != null)
	                        {
	                        	imm.showSoftInput(m_editTextQuantity, InputMethodManager.SHOW_IMPLICIT);
	                        }
	            		}	            		
	            	}
	            	
	                c.close();	
	            }				
	            sqliteBeacon.close();
			}
		}
		// Runs whether or not a row was found, so the navigation arrows always match the current
		// selection.
		m_bEditQuantityFirstTime = true;
		CheckPreviousNextButton();		
	}
	
	/**
	 * Returns "" when the list is empty. Otherwise it resolves the barcode of the spinner's
	 * current entry through GetStockCode.
	 */
	private String GetSelectedStockCode()
	{
		String strStockCode = "";
		
		if(m_arrCode.size() > 0)
		{
			String strDescription = m_arrCode.get(m_spinnerDescription.getSelectedItemPosition());
			int PosDash = strDescription.indexOf(" - ");
			String strBarcodeSelected = strDescription.substring(0, PosDash);
			
			strStockCode = GetStockCode(strBarcodeSelected);
		}
		
		return strStockCode;		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_writeoff);
		
		// Locks this screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Scans from the serial barcode port arrive as this broadcast and are handled by
		// m_BarcodeReceiverT52.
		IntentFilter iFilterT52 = new IntentFilter();
        iFilterT52.addAction("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION");
        registerReceiver(m_BarcodeReceiverT52, iFilterT52);		
		
        m_edittextCode = findViewById(R.id.edittextCode);		
        m_edittextCode.clearFocus();
        m_edittextCode.requestFocus();
        // Turns text arriving in the code field into searches. Single characters are buffered
        // until "\n", while an insertion of several characters at once, such as a scan or a paste,
        // is searched at once. Deletions (count 0) are ignored.
        m_edittextCode.addTextChangedListener(new TextWatcher() 
        {

        	@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
        	{
    			// This is the echo of this watcher's own setText. Clearing the flag here lets the
    			// next real edit through.
    			if (m_bUpdatingCode) 
    			{
    				m_bUpdatingCode = false;
    				return;
    			}

    			// Only run the code on adding text
    			if (count > 0) 
    			{
    				m_bUpdatingCode = true;

    				if (m_strBufferScannedText.length()==0 && count == 0)
    				{
    					m_edittextCode.setText("");
    				}

    				// Only the newly inserted characters are examined, not the whole field.
    				CharSequence incoming = s.subSequence(start, start + count);

    				// A multi-character insertion replaces the buffer with itself. A lone "\n"
    				// with an empty buffer does nothing.
    				if(incoming.toString().equals("\n") || count > 1)	// ENTER pressed?
    				{
    					if(count > 1)
    					{
    						m_strBufferScannedText = incoming.toString();
    					}

    					if(m_strBufferScannedText.length() > 0)
    					{
    						m_edittextCode.setText(m_strBufferScannedText);

    						// Search for the scanned code
    						LoadStockcodes();  
    						
    						m_strBufferScannedText = "";						
    					}
    				}
    				else
    				{
    					// E.g. typing "4" after "12" makes the buffer "124".
    					m_strBufferScannedText += incoming.toString();
    				}

    				m_bUpdatingCode = false;
    			}
        	}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override	
			public void afterTextChanged(Editable s) 
			{
				// Text starting with '-' is wiped completely, e.g. "-5" becomes "".
				if (s.length() > 0) 
				{
					char first = s.toString().charAt(0);
					if (first == '-') 
					{
						s.replace(0, s.length(), "", 0, 0);
					}
				}				
			}
        });			
        
        m_spinnerDescription = findViewById(R.id.spinnerDescription);
        m_spinnerReason = findViewById(R.id.spinnerReason);
        m_textViewStockonhand = findViewById(R.id.textViewStockonhand);
        m_textViewStockonhand.setEnabled(false);
        m_buttonWriteOffSummary = findViewById(R.id.buttonWriteOffSummary);
        m_buttonWriteOff = findViewById(R.id.buttonWriteOff);
        m_buttonSearchPrevious = findViewById(R.id.buttonSearchPrevious);
        m_buttonSearchNext = findViewById(R.id.buttonSearchNext);
        m_buttonReasonPrevious = findViewById(R.id.buttonReasonPrevious);
        m_buttonReasonNext = findViewById(R.id.buttonReasonNext);

        // The buffer is cleared after each button search so earlier keystrokes are not prepended
        // to the next scan.
        m_buttonSearch = findViewById(R.id.buttonSearch); 
		m_buttonSearch.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
				LoadStockcodes();
				m_strBufferScannedText = "";
			}
		});	
		
        m_editTextQuantity = findViewById(R.id.edittextQuantity);
        // Only the first tap after an item is loaded re-requests focus; later taps do nothing
        // here.
        m_editTextQuantity.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
				if(m_bEditQuantityFirstTime)
				{
					m_editTextQuantity.clearFocus();
			    	m_editTextQuantity.requestFocus();	
			    	m_bEditQuantityFirstTime = false;
				}				
			}
		});	
        // Catches scans that land in the quantity field. Two or more characters inserted at once
        // are moved to the code field and searched, while single keystrokes stay as the quantity.
        m_editTextQuantity.addTextChangedListener(new TextWatcher() 
        {

        	@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
        	{
    			// Skips echoes caused by LoadStockcodes clearing this field during a search.
    			if (m_bUpdatingCode) return;

    			// Several characters at once: a barcode was scanned into the quantity field
    			if (count > 1 && s.toString().length() > 0) 
    			{
    				m_bUpdatingCode = true;

    				// Under the guard, the code field's watcher consumes this change and returns,
    				// so only the LoadStockcodes call below searches.
    				m_edittextCode.setText(s.toString());				

    				LoadStockcodes();
    				
    				// Clear the scan buffer
					m_strBufferScannedText = "";	    				
    				
    				m_bUpdatingCode = false;
    			}
        	}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override	
			public void afterTextChanged(Editable s) 
			{
				if (s.length() > 0) 
				{
					char first = s.toString().charAt(0);
					if (first == '-') 
					{
						s.replace(0, s.length(), "", 0, 0);
					}
				}				
			}
        });			        
        
        // Every editor action is consumed. Only an action that carries no KeyEvent writes the
        // record, so a hardware Enter never does.
        m_editTextQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{        	
        	@Override
        	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
        	{        		
        		// With no KeyEvent attached, a non-empty quantity is written at once.
        		if(event == null)
				{
					if(m_editTextQuantity.getText().length() > 0)
					{
    		        	UpdateStockRecord();						
					}					
				}
        		else if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) 
          		{
            		// A hardware Enter with two or more characters treats the field as a scanned
            		// code. Setting the code field to it already triggers a search through the
            		// code field's watcher, and the following "\n" finds an empty buffer and only
            		// replaces the field's text.
            		String strScanned = m_editTextQuantity.getText().toString();

					if(strScanned.length() > 1) // prefetched as barcodes
					{
						m_editTextQuantity.setText("");
						m_edittextCode.setText(strScanned);
						m_edittextCode.setText("\n");
					}
          		}
        		
        		return true;
        	}
        });		        
        
        m_editTextQuantity.setEnabled(false);
        m_editTextQuantity.setText("");		
        
        m_spinnerDescription = findViewById(R.id.spinnerDescription);
        // Each selection, including the first one after a search, reloads stock on hand and the
        // arrow states for that entry.
        m_spinnerDescription.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				String strCode = m_arrCode.get(position);
				if(strCode.length() > 0)
				{	
					String strStockCode = GetSelectedStockCode();
					LoadStockInfo(strStockCode);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
        
        // Keeps the reason arrows greyed at the ends of the list.
        m_spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				CheckPreviousNextButton();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
        
        
        // array list initialization
        m_arrCode = new ArrayList<>();
        
        // Exactly six reasons, one for each WriteOff_ column; the order here is the spinner order.
        m_arrReason = new ArrayList<>();
        m_arrReason.add("B - Broken");
        m_arrReason.add("D - Damaged");
        m_arrReason.add("H - Holding Time Exceeded");
        m_arrReason.add("L - Customer Sample");
        m_arrReason.add("M - Equipment Malfunction");
        m_arrReason.add("O - Out of Date");
        
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, m_arrReason);
		m_spinnerReason.setAdapter(arrayAdapter);	        
		
		// The reason and item arrows move the selection by one within bounds; at either end the
		// click does nothing.
		m_buttonReasonPrevious.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
       			if (m_spinnerReason.getSelectedItemPosition() > 0)
				{
       				m_spinnerReason.setSelection(m_spinnerReason.getSelectedItemPosition()-1);
					CheckPreviousNextButton();
				}				
			}
		});	        

		m_buttonReasonNext.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
       			if (m_spinnerReason.getSelectedItemPosition() < m_arrReason.size()-1)
				{
       				m_spinnerReason.setSelection(m_spinnerReason.getSelectedItemPosition()+1);
					CheckPreviousNextButton();
				}				
			}
		});	        
		        
		m_buttonSearchPrevious.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
       			if (m_spinnerDescription.getSelectedItemPosition() > 0)
				{
       				m_spinnerDescription.setSelection(m_spinnerDescription.getSelectedItemPosition()-1);
					CheckPreviousNextButton();
				}				
			}
		});	        

		m_buttonSearchNext.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
       			// E.g. with three entries at position 2, Next does nothing.
       			if (m_spinnerDescription.getSelectedItemPosition() < m_arrCode.size()-1)
				{
       				m_spinnerDescription.setSelection(m_spinnerDescription.getSelectedItemPosition()+1);
					CheckPreviousNextButton();
				}				
			}
		});	        
		
		m_buttonWriteOff.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
				// As with the keyboard action, an empty quantity writes nothing.
				if(m_editTextQuantity.getText().length() > 0)
				{
					UpdateStockRecord();
				}
			}
		});
		m_buttonWriteOff.setEnabled(false);		
		
        // The summary screen is opened by an action string. Its result only has an effect if it
        // carries FROM "Camera".
        m_buttonWriteOffSummary.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
				m_bBringApplicationToFront = false;
				
				Intent nextScreen = new Intent("android.intent.action.WRITEOFFSUMMARYACTIVITY");
				
				startActivityForResult(nextScreen, m_nRequestCode);				
			}
		});	             
        
        // The camera screen returns FROM "Camera" and BARCODE, which onActivityResult feeds into a
        // search.
        m_buttonCamera = findViewById(R.id.buttonCamera);
        m_buttonCamera.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
				m_bBringApplicationToFront = false;
				
				Intent nextScreen = new Intent("android.intent.action.CAMERAGETBARCODEACTIVITY");
				
				startActivityForResult(nextScreen, m_nRequestCode);
			}
		});			
        
        // The button is hidden when no camera is listed or the camera query throws.
        if(GetNumberOfCameras() == 0)
        {
        	m_buttonCamera.setVisibility(View.GONE);
        }        
        
        m_buttonClose = findViewById(R.id.buttonClose);
        // With a pending item the user is asked first; "Yes" in that dialog closes without
        // writing.
        m_buttonClose.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
				if(m_buttonWriteOff.isEnabled())
				{	
					DisplayDialog("Record is not yet updated!\nDo you want to close?", true, true);
				}
				else
				{
					m_bBringApplicationToFront = false;
					
					CloseWindow();
				}
			}
		});	
		
        // Opens sync without starting it at once, then finishes this screen right away, so this
        // screen is no longer open when sync returns.
        m_buttonsync = findViewById(R.id.buttonSync);
        m_buttonsync.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
				m_bBringApplicationToFront = false;
				
				Intent nextScreen = new Intent("android.intent.action.PDTSYNCACTIVITY");
				nextScreen.putExtra("StartSyncImmediately", "False");
				
				startActivityForResult(nextScreen, m_nRequestCode);
				
				finish();
			}
		});	
		
		// A pending item blocks moving to the stock take or transfer screens until it is written.
		Button btnPrevious = findViewById(R.id.buttonOptionPrevious);        
		btnPrevious.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
				if(m_buttonWriteOff.isEnabled())
				{
					DisplayDialog("Record is not yet updated!\nPlease update it first.", false, false);					
				}
				else
				{
					m_bBringApplicationToFront = false;
					
					Intent nextScreen = new Intent("android.intent.action.STOCKTAKEACTIVITY");
					
					startActivity(nextScreen);
					finish();
				}
			}
		});	
        
		Button btnNext = findViewById(R.id.buttonOptionNext);        
		btnNext.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
				if(m_buttonWriteOff.isEnabled())
				{
					DisplayDialog("Record is not yet updated!\nPlease update it first.", false, false);					
				}
				else
				{				
					m_bBringApplicationToFront = false;
					
					Intent nextScreen = new Intent("android.intent.action.TRANSFERACTIVITY");
					
					startActivity(nextScreen);
					finish();
				}
			}
		});			
		
	}
	
	/**
	 * Any exception from the camera service counts as zero cameras.
	 */
	int GetNumberOfCameras()
	{
		CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
		int n = 0;
		try {
			n = manager.getCameraIdList().length;
		}
		catch (Exception ignored) {}

		return n;
	}	
	
	/**
	 * Enables all four arrows, then greys those at the ends of each list. E.g. three items at
	 * position 0 leave item Previous disabled and Next enabled, and a single item disables both.
	 */
	private void CheckPreviousNextButton()
	{
		m_buttonSearchPrevious.setEnabled(true);
		m_buttonSearchNext.setEnabled(true);
		
		m_buttonReasonPrevious.setEnabled(true);
		m_buttonReasonNext.setEnabled(true);
		
		// Activate visually
		m_buttonSearchPrevious.setBackgroundResource(R.drawable.left);
		m_buttonSearchNext.setBackgroundResource(R.drawable.right);
		
		m_buttonReasonPrevious.setBackgroundResource(R.drawable.left);
		m_buttonReasonNext.setBackgroundResource(R.drawable.right);
		
		// With no search results, both item arrows are disabled and greyed.
		if(m_arrCode.size() == 0)
		{
			m_buttonSearchPrevious.setEnabled(false);
			m_buttonSearchNext.setEnabled(false);
			
			// Inactivate visually
			m_buttonSearchPrevious.setBackgroundResource(R.drawable.left_grey);
			m_buttonSearchNext.setBackgroundResource(R.drawable.right_grey);			
		}
		else
		{
			// Both checks can hold at once, which disables both arrows for a one-entry list.
			int position = m_spinnerDescription.getSelectedItemPosition();
			
			if(position == 0)
			{
				m_buttonSearchPrevious.setEnabled(false);
				
				// Inactivate visually
				m_buttonSearchPrevious.setBackgroundResource(R.drawable.left_grey);				
			}
			
			if(position == m_arrCode.size()-1)
			{
				m_buttonSearchNext.setEnabled(false);
				
				// Inactivate visually
				m_buttonSearchNext.setBackgroundResource(R.drawable.right_grey);				
			}	
		}				
		
		if(m_arrReason.size() == 0)
		{
			m_buttonReasonPrevious.setEnabled(false);
			m_buttonReasonNext.setEnabled(false);			

			// Inactivate visually
			m_buttonReasonPrevious.setBackgroundResource(R.drawable.left_grey);
			m_buttonReasonNext.setBackgroundResource(R.drawable.right_grey);			

		}
		else
		{
			int position = m_spinnerReason.getSelectedItemPosition();
			
			if(position == 0)
			{
				m_buttonReasonPrevious.setEnabled(false);
				
				// Inactivate visually
				m_buttonReasonPrevious.setBackgroundResource(R.drawable.left_grey);				
			}
			
			if(position == m_arrReason.size()-1)
			{
				m_buttonReasonNext.setEnabled(false);
				
				// Inactivate visually
				m_buttonReasonNext.setBackgroundResource(R.drawable.right_grey);				
			}	
		}				
	}
	
	/**
	 * requestCode and resultCode are ignored. Only a returned intent with FROM "Camera" is
	 * handled, by putting its barcode in the code field and searching.
	 */
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(data != null)
		{
			Bundle extras = data.getExtras();
			
			String strSource = extras.getString("FROM");
			
			// Any other FROM value, such as one from the summary screen, leaves this screen
			// unchanged.
			if(strSource.equals("Camera"))
			{
				String strBarcode = extras.getString("BARCODE");
				
				m_edittextCode.setText(strBarcode);							

				LoadStockcodes();
			}
		}
	    
	  }
	
	/**
	 * Clears the item list and stock-on-hand text, empties and disables the quantity field, and
	 * turns Write Off off, which also ends the pending state.
	 */
	private void ResetStock()
	{
		m_arrCode.clear();
		// Detaching the adapter keeps the spinner from showing the entries that were just removed.
		m_spinnerDescription.setAdapter(null);
		
		m_textViewStockonhand.setText("");
		m_editTextQuantity.setText("");
		m_editTextQuantity.setEnabled(false);		
		
		m_buttonWriteOff.setEnabled(false);		
	}	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate, so a closed screen takes no more scans.
		unregisterReceiver(m_BarcodeReceiverT52);
	}
	
	/**
	 * Handles broadcasts from the serial barcode port by trimming the DATA extra into the code
	 * field and then clicking Search.
	 */
	private BroadcastReceiver m_BarcodeReceiverT52 = new BroadcastReceiver ()
   	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			
			if(action != null)
			{
				if(action.equals("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION"))
				{					
					String data = intent.getStringExtra("DATA");					
					if(data != null)
					{						
						// Assign scanned data to edittextCode
						// remove surrounding whitespace
						String strRemoveSpaces = data.trim();							
						m_edittextCode.setText(strRemoveSpaces);							
						
						// The click forces a search even for a one-character payload, which the
						// code field's watcher alone would only buffer.
						m_buttonSearch.callOnClick();
					}
				}
        	} 
		}	
    };
  
}
