/*
 * Runs the sync screen: it loads the remote PC address and port from the INUSE table of BEACON.DB,
 * shows them, and starts a sync through SyncObject as a server, as a WiFi client or over USB.
 * Progress comes back as messages on the main-thread handler m_hUIHandler. That handler appends
 * lines to the list view, rewrites the status text from "Connected to" and "Disconnected from"
 * lines, and turns the sync buttons off and on. The address and port fields are shared by the
 * buttons, the handler and the INUSE writes, and are loaded before any sync starts. Closing writes
 * the INUSE row back; the Close and Yes paths first restore BEACON.DB and BEACON_CHANGE.DB from
 * their backups.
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
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SyncPDTActivity extends Activity {
	
	/**
	 * Created near the end of onCreate; the sync buttons and StartAndroidServerSync call into it,
	 * so none of them may run before then.
	 */
	private SyncObject m_SyncObject	= null;
	private ListView m_listView = null;
	private Button m_buttonSyncPDT = null;
	private Button m_buttonUSBSyncPDT = null;
	private Button m_buttonClose = null;
	
	/**
	 * Public and static so code outside this activity can post progress to it; each onCreate
	 * replaces it with a handler bound to the new screen.
	 */
	public static Handler m_hUIHandler = null;
	
	private boolean		m_bBringApplicationToFront = true;
	/**
	 * Lines shown in the list view; cleared when a sync starts and again when a "Connected to"
	 * line arrives.
	 */
	private ArrayList<String> m_arrList = null;
	
	/**
	 * Remote address and port of the current sync, loaded from the first INUSE row; an empty port
	 * means no setting, and the sync button then opens the settings screen instead.
	 */
	private String		m_strIpAddressSelected = "";
	private String		m_strPortSelected = "";
	private String		m_strDescription = "";
	
	private int			m_nRequestCode = 0;
	private boolean	m_bBackPressAllow = true;
	private boolean	m_bSyncStarted = false;
	
	/**
	 * Lets the anonymous listeners reach the activity, where "this" would be the listener.
	 */
	private Context m_context= this;
	/**
	 * Written by GetWANIPAddressThread on a worker thread and read after the join; empty when the
	 * lookup fails.
	 */
	private String		m_strWANIPAddress = "";
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Saves the current address and port to INUSE before the task is finished and removed, so the
	 * next visit loads the same setting.
	 */
	private void CloseWindow()
	{
		UpdateInUseTable();
		m_bBackPressAllow = false;
		
		finishAndRemoveTask();
	}
	
	/**
	 * Shows a non-cancellable message. With bYesNo, the button labelled No only dismisses, and the
	 * one labelled Yes restores both databases from backup and closes the screen. Otherwise OK
	 * either dismisses or, with bCallOnOK, clicks the sync button, which opens the settings screen
	 * when no port is set.
	 */
	private void DisplayDialog(String strMessage, boolean bYesNo, boolean bCallOnOK)
	{
		AlertDialog.Builder builder 	= new AlertDialog.Builder(this);
		
		builder.setCancelable(false);
		builder.setTitle("Sync PDT");
		builder.setMessage(strMessage);
				
		if (bYesNo) {
			builder.setPositiveButton("No", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id) {
				}
			}); 
						
			builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Copy back the backup file
					FileUtility 		fileUtility		= new FileUtility(m_context);
					
					fileUtility.RestoreFromBackupFile("BEACON.DB");
					fileUtility.RestoreFromBackupFile("BEACON_CHANGE.DB");
					
					CloseWindow();
				}
			});
		}
		else {
			if (bCallOnOK) {			
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						m_buttonSyncPDT.performClick();
					}
				}); 
			}
			else {
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int id) {
							}
						}); 
			}
		}
		AlertDialog alertDialog = builder.create();
		
		alertDialog.show();
	}
	
	/**
	 * True when the active network uses WiFi, Ethernet or cellular transport, with Ethernet
	 * counted as WiFi. The check runs only on SDK 23 and later, and the result is false when there
	 * is no active network.
	 */
	private boolean HaveNetworkConnection()
	{
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;
		    
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    if (Build.VERSION.SDK_INT >= 23) {
		    Network network = cm.getActiveNetwork();
		    if (network != null) {	
		    	NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);    
		        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) 
		    		haveConnectedWifi = true;
			    else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) 	    	
			    	haveConnectedMobile = true;
		    }
	    }
	    return haveConnectedWifi || haveConnectedMobile;
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_syncpdt);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		m_buttonSyncPDT = findViewById(R.id.buttonSyncPDT);
		m_buttonSyncPDT.setOnClickListener(new View.OnClickListener() {
	        
	        public void onClick(View v) {
	        	
	        		// A port means a setting exists, so a WiFi client sync starts; without one
	        		// this button acts as "IP Settings".
	        		if (m_strPortSelected.length() > 0) {
						TextView textView = findViewById(R.id.syncPDTtextView);
						
						textView.setText("Performing WiFi Sync with " + m_strIpAddressSelected + ", Port: " + m_strPortSelected);
						
						if (m_arrList.size() > 0)
							m_arrList.clear();
						
						if (HaveNetworkConnection()) {
							m_bSyncStarted = true;
							
							// The port is parsed as base 10, so "5000" gives 5000. The buttons
							// stay disabled until the handler receives Enable set to true.
							m_SyncObject.StartSyncThread(m_strIpAddressSelected.toString(), Integer.parseInt(m_strPortSelected, 10));
							
							EnableSyncPDT(false, m_strIpAddressSelected.toString());
						}
						else
							DisplayDialog("No WiFi or Mobile connection available", false, false);
					}
	        		else {
	        			m_buttonUSBSyncPDT.setEnabled(true);
	        			
						m_bBringApplicationToFront = false;
	
						// Opens the settings screen by action name, with this screen's name as the
						// "Activity" extra, and then finishes this screen.
						Intent intent = new Intent("android.intent.action.SETTINGSACTIVITY" );
						intent.putExtra( "Activity", "SyncPDTActivity" );
						startActivityForResult(intent, m_nRequestCode);
						
						finish();
	        		}
	        	}
		    });
		
		m_buttonUSBSyncPDT = findViewById(R.id.buttonUSBSyncPDT);
		m_buttonUSBSyncPDT.setOnClickListener(new View.OnClickListener() {
	        
	        public void onClick(View v) {
	        	TextView textView = findViewById(R.id.syncPDTtextView);
	        	
	        	textView.setText("Performing USB Sync");
	        	
        		if (m_arrList.size() > 0)
        			m_arrList.clear();
        		
        		m_bSyncStarted = true;
					    
        		// A USB sync needs no address or port; the buttons stay disabled until the handler
        		// receives Enable set to true.
        		m_SyncObject.StartUSBSyncThread();
        		
        		EnableSyncPDT(false, m_strIpAddressSelected.toString());
			 }
		});

		m_listView 			= findViewById(R.id.listView);
		m_arrList 			= new ArrayList<String>();
		
	    // Two message shapes arrive. One is a "List" array of progress lines; the other, used when
	    // "List" is absent, is an "Enable" flag that turns the sync buttons off (with a server
	    // address) or back on. Any exception is swallowed, so one bad message does not stop the
	    // handler.
	    m_hUIHandler = new Handler(Looper.getMainLooper()) {		// object only call in main thread
	        public void handleMessage(Message msg) { // process incoming messages here
	        	try {
					Bundle bundle = msg.getData();
					
					ArrayList<String> arrList = bundle.getStringArrayList("List");

					if (arrList != null) {
						String strStatus = " ";
						boolean bChanged = false;
						
						// Each line is appended in order. A line containing " SYNC_COMPLETED" also
						// saves the address and port to INUSE.
						for (int nIndex = 0; nIndex < arrList.size(); nIndex++) {
							String strFieldMessage =arrList.get(nIndex);
							
							m_arrList.add(strFieldMessage);
							
							if (strFieldMessage.indexOf("Connected to ", 0) != -1) {
								m_arrList.clear();
								m_arrList.add(strFieldMessage);
								
								int nEndIndexOf = strFieldMessage.indexOf(" ", 13);
								
								String strIPAddress = strFieldMessage.substring(13, nEndIndexOf);
								
								int nStartIndex = nEndIndexOf + 2;
								
								nEndIndexOf = strFieldMessage.indexOf(")", nStartIndex);
								
								String strPort = strFieldMessage.substring(nStartIndex, nEndIndexOf);
								
								strStatus = "Performing WiFi Sync with " + strIPAddress + ", Port: " + strPort.toString();
								
								EnableSyncPDT(false, strIPAddress.toString());
								bChanged = true;
							}
							else if (strFieldMessage.indexOf("Disconnected from ", 0) != -1) {
								// "Disconnected from " is 18 characters long, so the port is read
								// between the first "(" after it and the next ")", and the status
								// goes back to the waiting text with that port.
								int nStartIndex = strFieldMessage.indexOf("(", 18);
								nStartIndex++;
								int nEndIndex = strFieldMessage.indexOf(")", nStartIndex);
								String strPort = strFieldMessage.substring(nStartIndex,nEndIndex);
								
								strStatus = "Waiting for PDAWiFiSync connection...\nLocal IP: " + getIpAddress(true) + "   WAN IP: " + GetWANIPAddress() + "   Port:" + strPort.toString();
								
								bChanged = true;
							}
							else if (strFieldMessage.indexOf(" SYNC_COMPLETED", 0) != -1) {
								// Update the database
								UpdateInUseTable();
							}
						}
						// The status text changes only when a connect or disconnect line arrived;
						// the last such line in the batch decides it.
						if (bChanged) {
							TextView textView = findViewById(R.id.syncPDTtextView);
							if (strStatus.length() > 0)
								textView.setText(strStatus);
						}
					    // A new adapter over m_arrList is set each time so that the list view
					    // shows the added lines.
					    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SyncPDTActivity.this, android.R.layout.simple_list_item_1, m_arrList);

					    m_listView.setAdapter(adapter);
					}
					else {
						String strEnable = bundle.getString("Enable");
						
						if (strEnable.length() > 0) {
							if (strEnable.compareTo("false") == 0) {
								String strIPAddress = bundle.getString("ServerIP");

								EnableSyncPDT(false, strIPAddress.substring(1));
							}
							else {
								// The sync has ended; re-enabling the buttons also writes the
								// INUSE row.
								EnableSyncPDT(true, "");
								m_bSyncStarted = false;
							}
						}
					}
	        	}
    			catch (Exception e) {
    				String strRtn = e.toString();
    			}
	        }
	    };
		
	    m_buttonClose = findViewById(R.id.buttonClose);
	    m_buttonClose.setOnClickListener(new View.OnClickListener() {
	        
	        public void onClick(View v) {
	        	// Stops any running sync, removes the sync files and puts both databases back to
	        	// their backed-up copies before closing.
	        	if (m_SyncObject != null) {
					m_SyncObject.StopSyncThread();
				}
	        	
	            // Cleanup backup files
				FileUtility 		fileUtility		= new FileUtility(m_context);
				
				fileUtility.CleanupSyncFiles();
				
				// Copy back the backup file
				fileUtility.RestoreFromBackupFile("BEACON.DB");
				fileUtility.RestoreFromBackupFile("BEACON_CHANGE.DB");

				m_bBringApplicationToFront = false;
				
				CloseWindow();
			 }
		});
	    
	    // This must come after the sync button lookup, because it sets that button's text and
	    // loads the port tested below.
	    UpdatePortInformation();
	    
	    // Created before StartSyncImmediately can click the sync button, because that click calls
	    // into it.
	    m_SyncObject= new SyncObject(this, findViewById(R.id.syncPDTtextView));
	    
	    // With "StartSyncImmediately" set to "True", the sync button is clicked at once.
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	        String strParameters = extras.getString("StartSyncImmediately");
	        
	        if ("True".equals(strParameters))
	        	m_buttonSyncPDT.performClick();
	    }
	    
   	    // With a port, this device also waits as a server on that port; without one, the dialog's
   	    // OK goes to the settings screen through the sync button.
   	    if (m_strPortSelected.length() > 0)
   	    	StartAndroidServerSync();
   	    else
   	    	DisplayDialog("The IP port setting is not available, please update the IP port setting.", false, true);
	}
	
	/**
	 * Shows the local IPv4 and WAN addresses with the port and starts the server sync thread on
	 * that port, which must parse as a decimal number.
	 */
	private void StartAndroidServerSync()
	{
		TextView textView = findViewById(R.id.syncPDTtextView);
		
		textView.setText("Waiting for PDAWiFiSync connection...\nLocal IP: " + getIpAddress(true) + "   WAN IP: " + GetWANIPAddress() + "   Port: " + m_strPortSelected.toString());
		
		if (m_arrList.size() > 0)
			m_arrList.clear();
		
		m_bSyncStarted = true;
		
		m_SyncObject.StartServerSyncThread(Integer.parseInt(m_strPortSelected, 10));
	}
	
	/**
	 * Returns the first non-loopback address of the wanted family, in interface enumeration order.
	 * IPv6 results lose any zone suffix and are uppercased, so "fe80::1%wlan0" becomes "FE80::1".
	 * Returns "" when nothing matches or the enumeration throws.
	 */
	public String getIpAddress(boolean bUseIPv4) {
	    try {
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());	// Get the interfaces on this device
	        
	        for (NetworkInterface intf : interfaces) {
	            List<InetAddress> addrs = Collections.list(intf.getInetAddresses());	// Get the addresses that are associated with this interface
	            
	            for (InetAddress addr : addrs) {
	                if (!addr.isLoopbackAddress()) {
	                    String sAddr = addr.getHostAddress();		// Get this address as a String
	                    
	                    // IPv4 text never contains a colon, so the colon test separates the two
	                    // families.
	                    boolean isIPv4 = sAddr.indexOf(':')<0;

	                    if (bUseIPv4) {
	                        if (isIPv4) 
	                            return sAddr;
	                    } 
	                    else {
	                        if (!isIPv4) {
	                            int nDelim = sAddr.indexOf('%'); // drop IPv6 zone suffix
	                            return nDelim<0 ? sAddr.toUpperCase() : sAddr.substring(0, nDelim).toUpperCase();
	                        }
	                    }
	                }
	            }
	        }
	    } 
	    catch (Exception ex) {} // for now eat exceptions
	    return "";
	}
	
	/**
	 * Android does not allow network calls on the main thread, so the lookup runs on a worker. The
	 * join still makes the caller wait until the request ends or times out.
	 */
	public String GetWANIPAddress()
	{
		final Thread wanIPThread = new Thread(new Runnable() {
		    public void run() {
		    	GetWANIPAddressThread();
		    }
		});
		    
		try {        
		    wanIPThread.start();
		    wanIPThread.join();
		} catch(Exception ex){
		}
		
		return m_strWANIPAddress;
	}
	
	public void GetWANIPAddressThread()
	{		
		URL				url			= null;
		InputStream 	inputStream =null;
		BufferedReader 	bufReader 	= null;
		String 			line 		= "";
		
		// Cleared first, so any failure leaves "" rather than an old value.
		m_strWANIPAddress	= "";
		
		try
		{
			url = new URL("https://ipinfo.io/ip");
			HttpURLConnection	urlConnection = (HttpURLConnection) url.openConnection();
			// Connecting and reading are each limited to five seconds, so a slow service cannot
			// hold the caller for long.
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			inputStream = urlConnection.getInputStream();
			bufReader 	= new BufferedReader(new InputStreamReader(inputStream));
			
			while ( (line = bufReader.readLine()) != null) {
				// All response lines are joined with no separator.
				m_strWANIPAddress	+= line;
		    }
			bufReader.close();
			urlConnection.disconnect();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Reloads the address and port from INUSE, then sets the status text and the button label:
	 * "Start WiFi Sync" with a port, "IP Settings" without.
	 */
	private void UpdatePortInformation()
	{
	    LoadIPAndPortFromInUseTable();

	    String strStatus = "";
	    
		if (m_strPortSelected.length() > 0) {
			strStatus = "Remote PC's IP: " + m_strIpAddressSelected + ", Port: " + m_strPortSelected + "\nLocal IP: " + getIpAddress(true) + ", WAN IP: " + GetWANIPAddress();
			
			m_buttonSyncPDT.setText("Start WiFi Sync");
		}
		else {
			m_buttonSyncPDT.setText("IP Settings");
			strStatus = "Server IP not available, please update the settings";
		}
		
        TextView textView = findViewById(R.id.syncPDTtextView);
		
        textView.setText(strStatus);  
	}
	
	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {
		
		// Runs when a started activity returns, so a changed setting is shown.
		UpdatePortInformation();
	}
	
	/**
	 * Empty, so the back key does nothing; the screen is left through Close or the dialog, which
	 * save or restore the data first.
	 */
	@Override
	public void onBackPressed() {
	}
	
	public void AddToListView(List list)
	{		
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
	    
	    m_listView.setAdapter(adapter);
	}
	
	/**
	 * Disabling only greys out both buttons; enabling also saves the current address and port to
	 * INUSE.
	 */
	public void EnableSyncPDT(boolean bEnable, String strIPAddress)
	{
		if (bEnable)
			UpdateInUseTable();
		m_buttonSyncPDT.setEnabled(bEnable);
		m_buttonUSBSyncPDT.setEnabled(bEnable);
	}
	
	/**
	 * Reads the first INUSE row into the address (column 0) and port (column 1), both trimmed,
	 * then looks up the BRANCHES description for that port. If the file, row or query is missing,
	 * the fields keep their previous values.
	 */
	private void LoadIPAndPortFromInUseTable()
	{
		SQLiteDatabase 	db 		= null;
		
		File beaconFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");

		if (beaconFile.exists()) {
			try {
				db = SQLiteDatabase.openDatabase(beaconFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
			} 		
			catch (SQLiteException e) {
				String strResult = e.getMessage();
    		 }
			
			if (db != null) {
				Database 	database = null;
				
				database = new Database(this);
				
				// Makes sure the INUSE table exists before it is queried.
				if (database.CheckCreateInUseTables("BEACON.DB")) {
					Cursor 		cursor 	= null;
					Cursor 		cursorBranch = null;
					
					try {
						cursor = db.rawQuery("Select * from INUSE", null);	
					} 		
					catch (SQLiteException e) {
						String strResult = e.getMessage();
	    		 	}
						
					if (cursor != null) {
						if (cursor.getCount() > 0) {
							if (cursor.moveToFirst()) {
								m_strIpAddressSelected = cursor.getString(0).trim();
								m_strPortSelected = cursor.getString(1).trim();
								
								String strSQL = "Select Description from BRANCHES where PORT = ?";
								
								try {
									cursorBranch = db.rawQuery(strSQL, new String[] { m_strPortSelected });
								} 	
								catch (SQLiteException e) {
									String strResult = e.getMessage();
			    		 		}
								
								if (cursorBranch != null) {
									if (cursorBranch.getCount() > 0) {
										if (cursorBranch.moveToFirst()) {
											m_strDescription = cursorBranch.getString(0).trim();
										}
									}
									cursorBranch.close();
								}
							}
						}
						if (cursor != null) {
							cursor.close();
						}
					}
				}
				db.close();
			}
		}
	}
	
	/**
	 * Adds a row with the current address and port to INUSE. Nothing happens if BEACON.DB is
	 * missing, and SQL errors are ignored.
	 */
	private void UpdateInUseTable()
	{
		SQLiteDatabase 	db 		= null;
		
		File beaconFile = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH), "BEACON.DB");

		if (beaconFile.exists()) {
			try {
				db = SQLiteDatabase.openDatabase(beaconFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
			} 		
			catch (SQLiteException e) {
				String strResult = e.getMessage();
    		 }
			
			if (db != null) {
				Database 	database = null;
				
				database = new Database(this);
				
				if (database.CheckCreateInUseTables("BEACON.DB")) {
					String 	strSQL		= "INSERT INTO INUSE ( Address, Port ) VALUES ( ?, ? )";
				
					try {
						db.execSQL(strSQL, new Object[] { m_strIpAddressSelected, m_strPortSelected });
					} 		
					catch (SQLiteException e) {
						String strResult = e.getMessage();
	    		 	}
				}
				db.close();
			}
		}
	}
}
