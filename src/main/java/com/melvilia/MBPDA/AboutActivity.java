/*
 * Builds a read-only information screen. On creation it fills one list with device storage and
 * memory figures and a summary of each local database, then shows the list through an
 * ArrayAdapter. PopulateInformation drives the flow: it reads disk space through StatFs and RAM
 * through ActivityManager, then calls GetDataFromDatabase once for each of two database files.
 * GetDataFromDatabase creates a missing file through Database.Create before it counts rows.
 * FormatBytes turns every byte figure into text. m_arrList is the shared buffer these methods
 * append to, and the screen stays open until Close is pressed because the back key is ignored.
 */
package com.melvilia.MBPDA;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class AboutActivity extends Activity {

	private boolean	m_bBringApplicationToFront = true;
    private boolean	m_bBackPressAllow = true;
    
    private Button m_buttonClose = null;
	private ListView m_listView = null;
	private TextView m_textViewAbout = null;
	
	/**
	 * Rows shown in m_listView, one string per row; PopulateInformation fills it before handing it
	 * to the adapter.
	 */
	ArrayList<String> m_arrList = null;
	
	public void onWindowFocusChanged(boolean hasFocus)  
	{ 
	    super.onWindowFocusChanged(hasFocus); 
	}
	
	//------------------------------------------------------------------------------------------------
	// Functions
	//------------------------------------------------------------------------------------------------
	private void CloseWindow()
	{
		m_bBackPressAllow = false;
		// finishAndRemoveTask ends this activity and also removes the task it belongs to from the
		// recent-apps list.
		this.finishAndRemoveTask();
	}
	
	public void onResume() {
	    super.onResume();
	}
	
    @Override 
     public void onCreate(Bundle savedInstanceState) { 
         super.onCreate(savedInstanceState); 
         // The layout must be set before the findViewById calls below, or they find no views.
         setContentView(R.layout.activity_about); 
         
         // Keeps the screen in portrait whatever the device rotation.
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         
         // CREATE TEXTVIEW
         m_textViewAbout = findViewById(R.id.textViewAbout);
         
         m_textViewAbout.setText("Beacon PDT " + "\u00A9" + Integer.toString(Calendar.getInstance().get(Calendar.YEAR)) + " Beacon Business Systems.");

         // CREATE BUTTONS
         m_buttonClose = findViewById(R.id.buttonClose);
         m_buttonClose.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) 
             {
          	   	m_bBringApplicationToFront = false;
          	   	m_bBackPressAllow = true; 
          	   	CloseWindow(); 
             }
         });
         
         // LISTVIEW
         m_listView = findViewById(R.id.listView);
         
         // Runs once per creation on the main thread, so every file check and count query finishes
         // before the list appears.
         PopulateInformation();
     }	    
    
    /**
     * Appends one list row describing strDBName in the storage folder: its file size followed by
     * row counts from six tables. A missing file is first built through Database.Create with an
     * empty schema. If that fails, or the file still does not exist, nothing is added.
     */
    private void GetDataFromDatabase(final String strDBName) {
    	File dbfile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), strDBName);
		if (dbfile.exists()) {
			// ALL IS WELL
		} else {
			// DATABASE NOT FOUND SO ATTEMPT TO CREATE IT
			Database db = new Database(this);
			if (db.Create(strDBName)) {  
				// DATABASE CREATED SO SET THE FILEPATH TO THE NEW FILE
				dbfile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), strDBName);
				if (!dbfile.exists()) {
					// ODD OCCURANCE NOTHING EXISTS SO WE CANT CARRY ON
					return;
				}
			} else {
				return;
			}
		}
		
    	if (dbfile != null) {
    	    // The row starts with the file name and size, e.g. a 2,359,296-byte file shows "(2,304
    	    // KB)"; CRLF plus eight spaces separates and indents the lines that follow inside one
    	    // list entry.
    	    String strItem = strDBName + "   (" + FormatBytes(dbfile.length()) + ")" + "\r\n        ";
    		
    		// Open the database for usage...
            SQLiteDatabase database = null;
            try 
            {
               // On an SQLiteException, database stays null and no row is added for this file.
               database = SQLiteDatabase.openDatabase(dbfile.getPath(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY); 
            } 
            catch(SQLiteException except)
            {
            	String val = except.getMessage();
            }
            
            if (database != null) {
	            // POPULATE ACCOUNTS
	            Cursor cursor = database.rawQuery("select Count(*) from " + "ACCOUNT", null);
		        if (cursor != null)
		        {
		            if (cursor.getCount()>0)
		            {
		            	if (cursor.moveToFirst())
		            	{
							strItem = strItem + "Accounts: " + cursor.getString(0) + "\r\n        ";
		            	}
		            }
		            
		            cursor.close();
		        }
	            
	            // POPULATE BARCODES
	            cursor = database.rawQuery("select Count(*) from " + "BARCODES", null);
		        if (cursor != null)
		        {
		            if (cursor.getCount()>0)
		            {
		            	if (cursor.moveToFirst())
		            	{
							strItem = strItem + "Barcodes: " + cursor.getString(0) + "\r\n        ";
		            	}
		            }
		            
		            cursor.close();
		        }
	            
	            // POPULATE STOCKS
	            cursor = database.rawQuery("select Count(*) from " + "STOCK", null);
		        if (cursor != null)
		        {
		            if (cursor.getCount()>0)
		            {
		            	if (cursor.moveToFirst())
		            	{
							strItem = strItem + "Stocks: " + cursor.getString(0) + "\r\n        ";
		            	}
		            }
		            
		            cursor.close();
		        }
	            
	            // POPULATE STOCKSUBGROUPS
	            cursor = database.rawQuery("select Count(*) from " + "STOCKSUBGROUPS", null);
		        if (cursor != null)
		        {
		            if (cursor.getCount()>0)
		            {
		            	if (cursor.moveToFirst())
		            	{
							strItem = strItem + "StockSubGroups: " + cursor.getString(0) + "\r\n        ";
		            	}
		            }
		            
		            cursor.close();
		        }
	            
	            // POPULATE STOCKGROUPS
	            cursor = database.rawQuery("select Count(*) from " + "STOCKGROUPS", null);
		        if (cursor != null)
		        {
		            if (cursor.getCount()>0)
		            {
		            	if (cursor.moveToFirst())
		            	{
							strItem = strItem + "StockGroups: " + cursor.getString(0) + "\r\n        ";
		            	}
		            }
		            
		            cursor.close();
		        }
	            
	            // POPULATE SUPPLIERS
	            cursor = database.rawQuery("select Count(*) from " + "SUPPLIERS", null);
		        if (cursor != null)
		        {
		            if (cursor.getCount()>0)
		            {
		            	if (cursor.moveToFirst())
		            	{
							strItem = strItem + "Suppliers: " + cursor.getString(0) + "\r\n        ";
		            	}
		            }
		            
		            cursor.close();
		        }
	            
	            // POPULATE PURCHASEORDERS
	            cursor = database.rawQuery("select Count(*) from " + "PURCHASEORDERS", null);
		        if (cursor != null)
		        {
		            if (cursor.getCount()>0)
		            {
		            	if (cursor.moveToFirst())
		            	{
							// The last count gets no trailing separator, so the entry does not end
							// with an empty indented line.
							strItem = strItem + "PurchaseOrders: " + cursor.getString(0);
		            	}
		            }
		            
		            cursor.close();
		        }
		        
		        // Only reached when the database opened, so a file that cannot be opened
		        // contributes no row at all.
		        m_arrList.add(strItem);
		        
		        database.close();
            }
    	}
    }
    
    /**
     * Rebuilds the list from scratch, and clearing an existing m_arrList keeps a repeated call
     * from duplicating rows. The first row holds the version, disk and RAM figures. The rows for
     * the two database files follow in the order they are called.
     */
    private void PopulateInformation()
    {
    	// FOR THE LIST VIEW
    	if (m_arrList == null)
    		m_arrList = new ArrayList<String>();
    	else
    		m_arrList.clear();
    	
    	String strItemData = "PDT Version: " + getString(R.string.txtBeaconPDTVersion) + "\r\n        ";
    	
    	strItemData += "Disk space (total): " + FormatBytes(getTotalInternalMemorySize()) + "\r\n        ";
    	// The int cast truncates the percentage, e.g. 2,147,483,648 bytes free of 8,589,934,592
    	// gives 25.
    	strItemData += "Disk space (avail): " + FormatBytes(getAvailableInternalMemorySize()) + " (" + String.valueOf((int)((double)getAvailableInternalMemorySize() * 100 / (double)getTotalInternalMemorySize())) + "%)" + "\r\n        ";
    	
    	strItemData += "RAM (total): " + FormatBytes(getTotalRAMSize()) + "\r\n        ";
    	// Same truncation for RAM: 1,610,612,736 available of 4,294,967,296 is 37.5 and shows as
    	// 37.
    	strItemData += "RAM (avail): " + FormatBytes(getAvailableRAMSize()) + " (" + String.valueOf((int)((double)getAvailableRAMSize() * 100 / (double)getTotalRAMSize())) + "%)";
    	m_arrList.add(strItemData);
    	
    	// Each call may create its database file when absent, so opening this screen can leave
    	// both files on external storage.
    	GetDataFromDatabase("BEACON.DB");
    	GetDataFromDatabase("BEACON_CHANGE.DB");
    	
    	// The list is complete before it is attached, so the adapter shows every row on first
    	// layout.
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, m_arrList);
    	m_listView.setAdapter(adapter);
    }
    
    public boolean externalMemoryAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        // Only the read-write mounted state counts; a read-only mount or removed media returns
        // false.
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }
 
    /**
     * Available blocks of the data partition times the block size, e.g. 500,000 blocks of 4,096
     * bytes gives 2,048,000,000 bytes.
     */
    public long getAvailableInternalMemorySize() {
	    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
	    long blockSize = stat.getBlockSizeLong();
	    long availableBlocks = stat.getAvailableBlocksLong();
	    return availableBlocks * blockSize;
    }
    
    /**
     * Same partition with the total block count, so this pair gives the percentage shown in
     * PopulateInformation.
     */
    public long getTotalInternalMemorySize() {
	    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
	    long blockSize = stat.getBlockSizeLong();
	    long totalBlocks = stat.getBlockCountLong();
	    return totalBlocks * blockSize;
    }
 
    public long getAvailableExternalMemorySize() 
    {
        // Returns 0 when storage is not mounted, so a result of 0 covers both an unmounted and a
        // full volume.
        if (externalMemoryAvailable()) 
        {
    		File file = Environment.getExternalStorageDirectory();
    		StatFs stat = new StatFs(file.getPath());
    	    long blockSize = stat.getBlockSizeLong();
    	    long availableBlocks = stat.getAvailableBlocksLong();
    	    return availableBlocks * blockSize;
        } 
        else 
        {
            return 0;
        }
    }
 
    public long getTotalExternalMemorySize() 
    {
        if (externalMemoryAvailable()) 
        {
    		File file = Environment.getExternalStorageDirectory();
    		StatFs stat = new StatFs(file.getPath());
    	    long blockSize = stat.getBlockSizeLong();
    	    long totalBlocks = stat.getBlockCountLong();
    	    return totalBlocks * blockSize;
        } 
        else 
        {
            return 0;
        }
    }
    
    public long getTotalRAMSize() 
    {
		// getMemoryInfo fills the MemoryInfo passed in; totalMem is in bytes.
		ActivityManager activityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
	    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	    activityManager.getMemoryInfo(memoryInfo);

	    return memoryInfo.totalMem;
	}
	
	public long getAvailableRAMSize() 
	{
		ActivityManager activityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
	    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	    activityManager.getMemoryInfo(memoryInfo);

	    // availMem is a snapshot of system-wide available memory, so repeated calls can return
	    // different values.
	    return memoryInfo.availMem;
	}
	
	/**
	 * Converts bytes to whole KB or MB by integer division, which truncates, then inserts commas
	 * every three digits. Values under 1,024 get no unit: 500 gives "500". 1,048,575 gives "1,023
	 * KB", 5,368,709,120 gives "5,120 MB", and anything larger stays in MB.
	 */
	public String FormatBytes(long value)
    {
        String sTag = null;
        if (value >= 1024) {
        	value = value / 1024; // kb
        	if (value >= 1024) {
            	value = value / 1024; // MB
            	sTag = " MB";
        	} else {
        		sTag = " KB";
        	}
        }
            	
        // Insert thousands separators
        StringBuilder s = new StringBuilder(Long.toString(value));
        // count starts at the leftmost comma position still to fill and moves left; inserting
        // there leaves earlier positions unchanged, e.g. "1234567" gets commas at 4 then 1, giving
        // "1,234,567".
        int count = s.length()-3;
        while (count>0) {
            s.insert(count, ",");
            count = count-3;
        }
        if (sTag != null)
        	s.append(sTag);
        
        return s.toString();
    }
	
	/**
	 * The empty override keeps the back key from closing this screen, so the Close button is the
	 * only exit.
	 */
	@Override
	public void onBackPressed() {
	}
}
