/*
 * Creates and maintains the app's SQLite files in an external-storage folder whose relative path
 * comes from a string resource, resolved through the context given to the constructor. Create
 * builds a schema of thirteen tables, but only when the named file does not exist yet.
 * CheckCreateInUseTables adds an INUSE table to a file that already exists. ClearJournalFiles
 * deletes leftover rollback journals of the two fixed database files. Every method opens, uses and
 * closes its own connection, so no handle is kept between calls.
 */
package com.melvilia.MBPDA;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.File;

public class Database 
{   
	/**
	 * Needed only to look up the storage path string resource.
	 */
	private Context m_context;
    
    //  Constructor
	public Database(final Context context)
	{
		m_context = context;
	}
    
    //---------------------------------------------------------------------------------------- 
    // Check if database has inuse tables and create them if necessary
    //---------------------------------------------------------------------------------------- 
	
    public boolean CheckCreateInUseTables(final String strDatabase)
    {
    	// Returns false when the file is missing or cannot be opened, and true when INUSE already
    	// exists or once its creation has been attempted.
    	boolean ReturnValue = false;
    	
    	SQLiteDatabase database = null;

    	File file = null;
        String strTablename;
        
        String strSQLQuery;
        
        // Get the full path to the database
        file = new File(Environment.getExternalStorageDirectory() + m_context.getString(R.string.BEACON_PATH), strDatabase);
        
        // A missing file is not created here, so Create has to run first or the method returns
        // false.
        if (file.exists()) 
        {
            // Open the database for usage...
            database = null;
            
            try 
            {
				// The file was just checked to exist, so CREATE_IF_NECESSARY does not make a new
				// file here; a failed open leaves database null.
				database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY); 
            } 
            catch(SQLiteException except)
            {
            	String val = except.getMessage();
            }
            
            if (database != null) 
            {
            	strTablename = "INUSE";
            	
            	// Search for the table
            	strSQLQuery = "select DISTINCT tbl_name from sqlite_master where tbl_name = " + "'" + strTablename + "'";
            	
                Cursor cursor = database.rawQuery(strSQLQuery, null);
                if (cursor != null)
                {
                    if (cursor.getCount()>0)
                    {
                    	// The table exists
                    	ReturnValue = true;
                    }
                    else
                    {
                    	// The table does not exist - create it
                    	final String strCreate = "CREATE TABLE " + strTablename + " ( Address TEXT PRIMARY KEY, Port TEXT )";
                    	
                    	try 
                      	{ 
                    		database.execSQL(strCreate); 
                      	} 
                      	catch(SQLiteException except)
                      	{
                      		String val = except.getMessage();
                      	}
                    	
                    	// Set after the execSQL attempt whether or not it raised, since the
                    	// exception is caught above.
                    	ReturnValue = true;
                    }
                    
                    cursor.close();
                }
                
                database.close();
            }
    	}
        
        // Table exists or was created
        return ReturnValue;
    }

    //---------------------------------------------------------------------------------------- 
    // Create database if it does not exist yet
    //---------------------------------------------------------------------------------------- 
    public boolean Create(final String strDatabase) 
    {
    	// True only when the file was absent and could then be opened and populated. An existing
    	// file returns false without being touched, so false does not mean the database is
    	// unusable.
    	boolean ReturnValue = false;
    	
    	SQLiteDatabase database = null;

    	File file = null;
    	
        // Get the full path to the database
        file = new File(Environment.getExternalStorageDirectory() + m_context.getString(R.string.BEACON_PATH), strDatabase);
        
        if (!file.exists()) 
        {
            // Create the database tables if database does not exist...
            database = null;
            
            try 
            {
				// The file is known to be absent here, so CREATE_IF_NECESSARY creates a new empty
				// database file.
				database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY); 
            } 
            catch(SQLiteException except)
            {
            	String val = except.getMessage();
            }
            
            if (database != null) 
            {
            	// DATABASE EXISTS
            	ReturnValue = true;
            	
        		// StockCode and CodeType form a composite key, so one stock code may appear once
        		// for each CodeType value.
        		String strSTOCK = "CREATE TABLE " + "STOCK" + " ( StockCode TEXT, Description TEXT, StockSubGroup TEXT, UnitOfMeasure TEXT, QtyRounding INTEGER, BinNumber INTEGER, CreditorCode TEXT, CatalogueCode TEXT, ListPrice REAL, UnitsInCarton INTEGER, SOH REAL, UnitsOnOrder INTEGER, BackOrder INTEGER, MinimumHolding REAL, ReorderQty REAL, SellingPrice REAL, STFlag INTEGER, STCount1 REAL, STTimestamp1 TEXT, STCount2 REAL, STTimestamp2 TEXT, LabelRequested INTEGER, LastCost REAL, TaxCode TEXT, "
        				+ "WriteOff_B TEXT, "
        				+ "WriteOff_D TEXT, "
        				+ "WriteOff_H TEXT, "
        				+ "WriteOff_L TEXT, "
        				+ "WriteOff_M TEXT, "
        				+ "WriteOff_O TEXT, "
        				+ "WriteOff_P TEXT, "
        				+ "WriteOff_R TEXT, "
        				+ "WriteOff_S TEXT, "
        				+ "WriteOff_T TEXT, "
        				+ "WriteOff_U TEXT, "
        				+ "WriteOff_Z TEXT, "
        				+ "QuantityOrdered REAL, "
        				+ "DateOrdered TEXT, "
        				+ "TransferCost REAL, "
						+ "CodeFrom TEXT, "
        				+ "CodeTo TEXT,"
						+ "CodeType Text,PRIMARY KEY (StockCode, CodeType))";
        		
        		// Barcode is unique, while several barcodes may point to the same StockCode.
        		String strBARCODES = "CREATE TABLE " + "BARCODES" + " ( Barcode TEXT PRIMARY KEY, StockCode TEXT, PLUSKUFlag TEXT )"; 
        		String strSTOCKSUBGROUPS = "CREATE TABLE " + "STOCKSUBGROUPS" + " ( SubGroupCode TEXT PRIMARY KEY, Description TEXT, GroupCode TEXT )";
        		String strSTOCKGROUPS = "CREATE TABLE " + "STOCKGROUPS" + " ( GroupCode TEXT PRIMARY KEY, Description TEXT )";
        		String strSUPPLIERS = "CREATE TABLE " + "SUPPLIERS" + " ( SupplierCode TEXT PRIMARY KEY, Name TEXT, PaymentDay INTEGER )";
        		String strPURCHASEORDERS = "CREATE TABLE " + "PURCHASEORDERS" + " ( AuditNumber INTEGER PRIMARY KEY, PONumber INTEGER, SupplierCode TEXT, InvoiceNumber TEXT, Status TEXT, DeliveryDate TEXT, Value REAL, GST REAL )";
        		// PURCHASEORDERITEMS, CONTROL and STOCKTRANSFERITEMS declare no primary key, so
        		// they accept duplicate rows.
        		String strPURCHASEORDERITEMS = "CREATE TABLE " + "PURCHASEORDERITEMS" + " ( AuditNumber TEXT, PONumber TEXT, LineNumber INTEGER, StockCode TEXT, ReceivedQty REAL, Cost REAL, ReceivedDate TEXT, IncGSTChecked TEXT )";
        		String strSUPPLIERTRANSACTIONS = "CREATE TABLE " + "SUPPLIERTRANSACTIONS" + " ( AuditNumber TEXT PRIMARY KEY, DateEntered TEXT, TimeEntered TEXT, TranDate TEXT, SupplierCode TEXT, GSTValue TEXT, Value TEXT, Balance TEXT, DeliveryDate TEXT, InvoiceNo TEXT, DueDate TEXT, Type TEXT, PONumber TEXT)";
                // Keyed by AuditNumber plus LineNumber, so one audit number can carry many lines,
                // each line number once.
                String strSUPPLIERTRANSDETAIL = "CREATE TABLE " + "SUPPLIERTRANSDETAIL" + " ( AuditNumber TEXT, LineNumber TEXT, TranDate TEXT, DeliveryDate TEXT, DateEntered TEXT, TimeEntered TEXT, Code TEXT, Quantity TEXT, Value TEXT, IncGSTChecked TEXT, PRIMARY KEY (AuditNumber, LineNumber))";
        		String strCONTROL = "CREATE TABLE " + "CONTROL" + " ( PurchaseLastCost TEXT )";
        		
        		String strACCOUNT = "CREATE TABLE " + "ACCOUNT" + " ( AccountCode TEXT PRIMARY KEY, Description TEXT )";				
				String strBRANCHES = "CREATE TABLE " + "BRANCHES" + " ( BranchCode TEXT PRIMARY KEY, Description TEXT,Port TEXT )";
				String strSTOCKTRANSFERITEMS = "CREATE TABLE " + "STOCKTRANSFERITEMS" + " ( BranchCode TEXT, Reference TEXT, StockCode TEXT, AuditNumber TEXT, LineNumber TEXT, Units TEXT, Cost TEXT, TransferDate TEXT )";
                
                // Create the tables
    			database.execSQL(strSTOCK);
    			database.execSQL(strBARCODES);
    			database.execSQL(strSTOCKSUBGROUPS);
    			database.execSQL(strSTOCKGROUPS);
    			database.execSQL(strSUPPLIERS);
    			database.execSQL(strPURCHASEORDERS);
    			database.execSQL(strPURCHASEORDERITEMS);
    			database.execSQL(strSUPPLIERTRANSACTIONS);
    			database.execSQL(strSUPPLIERTRANSDETAIL);
    			database.execSQL(strCONTROL);
            
    			database.execSQL(strACCOUNT);
    			database.execSQL(strBRANCHES);
				database.execSQL(strSTOCKTRANSFERITEMS);
            	            	
            	// Closing here means this connection no longer holds the file when its journal is
            	// deleted below.
            	database.close();
            }
        
            // On creation of database, we delete any RelicJournals that may be left hanging around
            // Runs whenever the file was missing, even if opening failed. It clears the journals
            // of both databases, not just strDatabase.
            ClearJournalFiles();
        }
        
        return ReturnValue;
    }
    
    /**
     * Deletes the -journal files of both fixed databases if present. SQLite uses such a file to
     * roll back an interrupted write, so call this only while no connection to either database is
     * mid-transaction.
     */
    public void ClearJournalFiles()
    {
    	boolean bDelete;
    	// BEACON.DB JOURNAL
    	File file = new File(Environment.getExternalStorageDirectory() + m_context.getString(R.string.BEACON_PATH), "BEACON.DB-journal");
        if (file.exists()) 
        	bDelete = file.delete();
    	
    	// BEACON_CHANGE.DB JOURNAL
    	File file2 = new File(Environment.getExternalStorageDirectory() + m_context.getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB-journal");
        if (file2.exists()) 
        	bDelete = file2.delete();
    }
}
