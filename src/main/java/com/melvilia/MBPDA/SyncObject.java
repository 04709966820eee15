/*
 * Synchronises the device's database files with a PC over one of three transports: an outgoing TCP
 * connection, a listening TCP server, or USB using marker files in shared storage. Each transport
 * runs on its own worker thread, started by one of the Start methods. The threads share m_bStop,
 * m_nPort and the socket fields, so StopSyncThread can end any of the loops from another thread.
 * On sockets, every message is an 8-byte big-endian length followed by that many bytes: either a
 * text command or raw file contents. Database files are backed up before a sync, restored on
 * cancel or failure, and the backups are discarded on completion.
 */
package com.melvilia.MBPDA;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;

/**
 * Each Start method must be called before the matching thread reads these fields. The Start
 * methods set the port, the address and the stop flag first and then start the thread.
 */
public class SyncObject 
{ 
   /**
    * Port for both the client and server modes, also shown in every progress message. Zero until
    * StartSyncThread or StartServerSyncThread sets it.
    */
   int m_nPort = 0;	 
   /**
    * Address of the PC the client thread connects to; written by StartSyncThread just before the
    * thread starts.
    */
   String m_strIPAddress = "";
   /**
    * The most recently started worker. StopSyncThread only checks it for null before raising the
    * stop flag. The worker subclasses are wrapped in a plain Thread as Runnables, so the outer
    * Thread runs their run method.
    */
   Thread m_SyncThread = null;
   /**
    * Used as the Context for FileUtility and Database, and to read string resources such as the
    * version and the sync folder path.
    */
   Activity m_activity;
   TextView m_textView;
   private String m_strPublicIPAddress = "";
   /**
    * Client mode, a strict request/reply loop. Each pass sends whatever arrSend holds, then blocks
    * until one framed reply arrives. Handling that reply chooses the next arrSend, so the PC
    * drives the exchange after the opening SYNC_START.
    */
   private class SyncThread extends Thread 
   { 
	   		Context m_context;

	        /**
	         * The context is kept for file, database and resource access done on this thread.
	         */
	        public SyncThread(Context context) { this.m_context = context; }      
	         
	        /**
	         * True only when the buffer's text starts with input. For example, "PUTFILE: a.db"
	         * matches "PUTFILE: ", but " PUTFILE: a.db" does not. The buffer is decoded with the
	         * platform default charset.
	         */
	        public boolean TextCompare(ByteArrayOutputStream baos, String input) 
	        {
	        	if (baos.toString().indexOf(input) == 0)
	        		return true;
	        	else
	        		return false;
	        }
	        
	        /**
	         * Makes up to five connection attempts, each with a 30-second connect timeout and a
	         * one-second pause after each failed attempt. In the worst case that is about 5 × 30 +
	         * 4 × 1 = 154 seconds. After the fifth failure it reports the error, re-enables the
	         * UI, restores the backups made at the start of run, and returns null.
	         */
	        public Socket GetNewSocket(String strIPAddress, int nPort)
	        {
	        	Socket scClient = null;

	        	for (int i = 0; i < 5; i++)
	        	{
	        		try 
	        		{ 	
	        			// Any earlier socket is closed first, so m_ClientSocket always refers to
	        			// the connection currently in use.
	        			if (m_ClientSocket != null)
	        			{
	        				m_ClientSocket.close();
	        				scClient = null;
	        				m_ClientSocket = null;
	        			}
	        			scClient = new Socket();
	        			scClient.connect(new InetSocketAddress(strIPAddress, nPort), 30000);
						// Publishing the socket lets StopSyncThread close it from another thread,
						// which makes a blocked read or write on this thread fail and end the
						// loop.
						m_ClientSocket = scClient;
						break;
					} 
	        		catch (IOException e) 
					{
						// Only the last attempt (i == 4) gives up; earlier failures sleep and
						// retry.
						if (i == 4)
						{
							scClient = null;
							ArrayList<String> slMessage = new ArrayList<String>();
							String strMessage = e.getMessage();
							// Rewrites a timeout message into something shorter. For example,
							// "failed to connect to /HOST (port N) after T" keeps the text before
							// " after ", drops the slash and the "port " word, and capitalises the
							// start: "Failed to connect to HOST (N)".
							if (strMessage.indexOf(" after ") != -1)
							{
								int nIndex = strMessage.indexOf(" after ");
								strMessage = strMessage.substring(0, nIndex);
								strMessage = strMessage.replace("from /", "from ");
								strMessage = strMessage.replace("to /", "to ");
								strMessage = strMessage.replace("port ", "");
								strMessage = strMessage.replace("failed to", "Failed to");
							}
							else
							{
								// Any other failure text just gets a suffix saying the host could
								// not be contacted.
								strMessage += " could not be contacted";
							}
							slMessage.add(strMessage + "\n" + "\n" +"Please check IP & port settings " + "and PDAWiFiSync.exe is running on the Beacon PC.");

							Bundle msg = new Bundle();
							msg.putStringArrayList("List", slMessage);
							
							sendMessageToUI(msg);
							
							Bundle msgEnable = new Bundle();
							msgEnable.putString("Enable", "true");
							sendMessageToUI(msgEnable);
							
							// Undo the backup-and-delete done at the top of run, so a failed
							// connection leaves the database files as they were.
							FileUtility fu = new FileUtility(m_context);       		    
							fu.RestoreFromBackupFile("BEACON.DB");
							fu.RestoreFromBackupFile("BEACON_CHANGE.DB");
						}
						else
						{
							try 
							{
								Thread.sleep(1000);
							} 
							catch (InterruptedException e1) {}
						}
					}
	        	}
	        	
	        	return scClient;
	        }
	        
		    @Override
		    public void run() 
		    {      	    	
		    	// Back up both databases before deleting the main one, so a cancelled or failed
		    	// sync can restore them. Swapping these steps would lose the main database.
		    	FileUtility fu = new FileUtility(m_context);
		    	fu.CreateBackupFile("BEACON.DB");
		    	fu.CreateBackupFile("BEACON_CHANGE.DB");
		    	// The main database is removed so that a copy received from the PC replaces it.
		    	fu.DeleteFile("BEACON.DB");
		    	
				ArrayList<String> slMessage = new ArrayList<String>();
				slMessage.add("Connecting to " + m_strIPAddress.toString() + " (" + m_nPort + ").");
				Bundle msg = new Bundle();
				msg.putStringArrayList("List", slMessage);
				sendMessageToUI(msg);
		    	
		    	// Because of the version suffix, this value never equals "SYNC_START" exactly. The
		    	// begin-of-sync log line is therefore written by the indexOf check in the send
		    	// branch, not by the exact-match block further down.
		    	String strCommand = "SYNC_START: " + m_activity.getString(R.string.txtBeaconPDTVersion);
		    	byte[] arrSend = strCommand.getBytes();
         	 
		    	OutputStream os = null;
		    	String strFileName = "";
		    	InputStream is = null;
		    	
		    	ByteArrayOutputStream baos = null;
		    	byte[] arrRead = null;
		    	long nSize = 0;

		    	// A null socket means every attempt failed; the loop below then breaks on its
		    	// first pass.
		    	Socket scClient = GetNewSocket(m_strIPAddress, m_nPort);
		    	
				// Both streams are taken once and reused for the whole session.
				if (scClient != null)
				{
			        try 
			        {
						is = scClient.getInputStream();
						os = scClient.getOutputStream();						
			        } 
			        catch (IOException e1) 
			        {
			        	os = null;
					} 
				}
		    
		    	// m_bStop is raised by StopSyncThread. Each pass is one send followed by one
		    	// received message.
		    	while (!m_bStop)
	    		{
		    		if (scClient != null)
		    		{
		    			try 
		    			{	             
		    				// A fresh buffer holds the reply of this exchange only.
		    				baos = new ByteArrayOutputStream(); 
		    				if (strCommand != null && strCommand.compareTo("SYNC_START") == 0)
		    				{
		    					slMessage = new ArrayList<String>();
		    					slMessage.add("Sending SYNC_START" + "\n" + "to " + scClient.getInetAddress().toString().substring(1) + " (" + m_nPort + ")");
		    					msg = new Bundle();
		    					msg.putStringArrayList("List", slMessage);
		    					sendMessageToUI(msg);
		    					
		    					String strCurrentTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa").format(new Date()).toUpperCase();
		    					fu.WriteToFile("Beacon.log", "=============== SYNC BEGIN ("+strCurrentTime+") @ "+scClient.getInetAddress().toString().substring(1)+" ("+ m_nPort + ")" + " ===============" + "\n");
		    				}
		    				
							// arrSend holds the next outgoing message, chosen while handling the
							// previous reply. Null means nothing is sent and the pass only waits
							// for the PC.
							if (arrSend != null)
							{
								String strSend = new String(arrSend, StandardCharsets.UTF_8);
								// "WRITEFILE: name" is queued locally after a GETFILE request. It
								// streams that file as an 8-byte size followed by the raw bytes,
								// in chunks of at most 4096. For example, a 10000-byte file goes
								// out as a header of 10000, then chunks of 4096, 4096 and 1808.
								if (strSend.indexOf("WRITEFILE: ") == 0)
								{
			    					int nStartIndex = strSend.indexOf(": ") + 2;
			    					String strSendFileName = strSend.substring(nStartIndex, strSend.length());
			    					// Every transfer reads and writes files in one folder:
			    					// external storage plus the path held in the BEACON_PATH
			    					// string resource.
			    					File file = new File(Environment.getExternalStorageDirectory() + m_context.getString(R.string.BEACON_PATH), strSendFileName);
			    					if (file.exists())
			    					{		    							
			    						slMessage = new ArrayList<String>();
			    						slMessage.add("Sending " + strSendFileName + "\n" + "to " + scClient.getInetAddress().toString().substring(1) + " (" + m_nPort + ")");
			    						msg = new Bundle();
			    						msg.putStringArrayList("List", slMessage);
			    						sendMessageToUI(msg);

			    						nSize = file.length();
			    						fu.WriteToFile("Beacon.log", "PDT ==> BEACON: " + strSendFileName + " ("+Long.toString(nSize) +")\n");
			    						// ByteBuffer writes big-endian by default, which gives the
			    						// 8-byte length header the PC reads.
			    						os.write(ByteBuffer.allocate(Long.BYTES).putLong(nSize).array());

			    						try
			    						{
			    				        	FileInputStream fis = new FileInputStream(file);
			    			            	arrSend = new byte[4096];
			    				        	long nByteRead = 0;		    						
			    				        	while (nByteRead < nSize)
			    				        	{
			    				        		try 
			    				        		{
			    				        			int nRead = fis.read(arrSend, 0, arrSend.length);
			    				        			if (nRead > 0)
			    				        			{
			    				        				os.write(arrSend, 0, nRead);
			    				        				nByteRead += nRead;
			    				        			}
			    				        		}
			    				        		catch (IOException e) 
			    				        		{
			    				        			// A failed transfer closes the connection, which ends the session below
			    				        			scClient.close();
			    				        			// Leave the copy loop after closing the socket; the
			    				        			// next stream operation then fails and the session
			    				        			// ends through the outer catch.
			    				        			break;
			    				        		}
			    				        	}
			    	        				try 
			    	        				{
			    	        					fis.close();
			    	        				} 
			    	        				catch (IOException e) {}
			    						}
			    						catch (IOException e) {}

			    						// Sending the log file ends the session
			    						if (strSendFileName.compareTo("Beacon.log") == 0)
			    						{
			    							slMessage = new ArrayList<String>();
			    							slMessage.add("Disconnected from " + m_strIPAddress.toString() + " (" + m_nPort + ").");
			    							msg = new Bundle();
			    							msg.putStringArrayList("List", slMessage);
			    							sendMessageToUI(msg);
			    							break;
			    						}
			    					}
			    					else
			    					{
			    						slMessage = new ArrayList<String>();
										slMessage.add(strSendFileName + " not found in PDT");
										
										msg = new Bundle();
										msg.putStringArrayList("List", slMessage);
										sendMessageToUI(msg);
			    						
				    					fu.WriteToFile("Beacon.log", "PDT: " + strSendFileName + " not found!" + "\n");
						    			// A missing file is answered with a zero-length frame, so
						    			// the PC still receives the header it is waiting for.
						    			os.write(ByteBuffer.allocate(Long.BYTES).putLong(0).array());
			    						
			    					}
			    					// Cleared so the request is not sent again on the next pass.
			    					arrSend = null;
								}
								else
								{
			    					String strCurrentTime = "";
		
			    					// These checks only add begin and end markers to the log. The
			    					// message itself is sent below in every case.
			    					if (strSend.compareTo("SYNC_CANCEL") == 0)
			    					{
				    					strCurrentTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa").format(new Date()).toUpperCase();
				    					fu.WriteToFile("Beacon.log", "=============== SYNC END   ("+ strCurrentTime +") @ "+scClient.getInetAddress().toString().substring(1)+" ("+ m_nPort + ") ==============="+"\n\n");
			    					}
			    					else if (strSend.compareTo("COMPLETED") == 0)
			    					{
				    					strCurrentTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa").format(new Date()).toUpperCase();
				    					fu.WriteToFile("Beacon.log", "=============== SYNC END   ("+ strCurrentTime +") @ "+scClient.getInetAddress().toString().substring(1)+" ("+ m_nPort + ") ==============="+"\n\n");
			    					}
			    					else if (strSend.indexOf("SYNC_START") != -1)
			    					{
				    					strCurrentTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa").format(new Date()).toUpperCase();        		    
				    					fu.WriteToFile("Beacon.log", "=============== SYNC BEGIN ("+strCurrentTime+") @ "+scClient.getInetAddress().toString().substring(1)+" ("+ m_nPort + ")" + " ===============" + "\n");                                
			    					}

			    					//--------------- Terminal log --------------------------------//
			    					fu.WriteToFile("Beacon.log", "PDT ==> BEACON: " + strSend + " ("+Long.toString(arrSend.length) +")"+"\n");							
		
									// Text messages use the same framing: the byte count, then the
									// bytes. For example, "DONE" goes out as a header of 4
									// followed by 4 bytes.
									os.write(ByteBuffer.allocate(Long.BYTES).putLong(arrSend.length).array());
		
									os.write(arrSend);
								}
							}
		    				
		    				// The message has been sent (or the file streamed), so nothing is
		    				// pending until the reply is handled.
		    				if (arrSend != null) arrSend = null;

		    				baos.reset();
		    				
			    			// Polls available() every 100 ms until data arrives. The loop is left
			    			// by the break after one message is handled, or by an IOException.
			    			while (true)
		    				{
		    					if (is.available() != 0)
		    					{
		        	    			arrRead = new byte[4096]; 
		    						
		    						// Each message starts with its length as an 8-byte long
		    						is.read(arrRead, 0, Long.BYTES);
		    						ByteBuffer bb = ByteBuffer.wrap(arrRead, 0, Long.BYTES);
		    		    			// The length of the frame that follows, decoded as big-endian.
		    		    			long nFileSize = bb.getLong();
		    		    			
		    		    			arrRead = Arrays.copyOf(baos.toByteArray(), 20);
		    		    			String strReadCommand = new String(arrRead, StandardCharsets.UTF_8);
		    		    			
		    		    			arrRead = new byte[4096]; 

		    		    			// A non-empty strFileName means the last reply was READY to a
		    		    			// PUTFILE, so this frame is file contents rather than a
		    		    			// command.
		    		    			if (strFileName.length() > 0)
		    		    			{
			    		    			fu.WriteToFile("Beacon.log", "PDT <== BEACON: " + strFileName + " ("+Long.toString(nFileSize) +")"+"\n");                                								
		    		    			}
		    		    			
			    					long nWriteLength = 0;

			    					// Reads exactly nFileSize bytes in chunks capped at 4096. For
			    					// example, 5000 bytes arrive as 4096 and then 904, or in
			    					// smaller pieces if read returns less. A read of 0 waits 100
			    					// ms; end of stream throws EOFException, which goes down the
			    					// disconnect path.
			    					while (nWriteLength < nFileSize)
			    					{
			    						int nBufSize = (int) (nFileSize-nWriteLength);	            			            		            			
			    						if (nBufSize >= 4096) 
			    						{ 	
			    						nBufSize = 4096;
			    						}
		    							int nRead = is.read(arrRead, 0, nBufSize);
		    							
		    							if (nRead > 0)
		    							{
		    								baos.write(arrRead, 0, nRead);
		    								nWriteLength += nRead;
		    							}
		    							else if (nRead < 0)
		    								throw new EOFException();
		    							else
		    		    				{
		    		    					try 
		    		    					{
		    		    						Thread.sleep(100);
		    		    					}
		    		    					catch (InterruptedException ex) 
		    		    					{
		    		    					}
		    		    				}
			    					}

			    					// Command frames are logged as text; file frames were logged
			    					// by name above.
			    					if (strFileName.length() == 0)
			    					{		    					
			    						fu.WriteToFile("Beacon.log", "PDT <== BEACON: " + baos.toString() + " ("+Long.toString(baos.size()) +")"+"\n");
			    					}
		    						
			    					if (strFileName.length() > 0)
			    					{
			    						// The received bytes overwrite any existing file of that
			    						// name in the sync folder.
			    						File file = new File(Environment.getExternalStorageDirectory() + m_context.getString(R.string.BEACON_PATH), strFileName);
			    			            FileOutputStream fos = new FileOutputStream(file);
			    			            fos.write(baos.toByteArray());
			    			            fos.close();
			    			            
			    			            Database db = new Database(m_context);
			    			            // Database journal files are cleared each time a received
			    			            // file replaces one on disk.
			    			            db.ClearJournalFiles();
			    			            
			    						slMessage = new ArrayList<String>();
			    						slMessage.add("Received " + strFileName + "\n" + "from " + scClient.getInetAddress().toString().substring(1) + " (" + m_nPort + ")");
			    						
			    						msg = new Bundle();
			    						msg.putStringArrayList("List", slMessage);
			    						sendMessageToUI(msg);
			    						
			    						// DONE acknowledges the file. Clearing strFileName makes
			    						// the next frame be read as a command again.
			    						strCommand = "DONE";
			    						arrSend = strCommand.getBytes();
			    						strFileName = "";
			    						break;			    						
			    					}
			    					else
			    					{
				    		    		// The file name is everything after the first space.
				    		    		// getName drops any directory part, so "PUTFILE: dir/x.db"
				    		    		// gives "x.db", and the file always lands in the sync
				    		    		// folder.
				    		    		if (TextCompare(baos, "PUTFILE: "))
				    					{
			    						    int nNameStart = baos.toString().indexOf(" ") + 1;
			    						    strFileName = new File(baos.toString().substring(nNameStart)).getName();
	
			    							// READY tells the PC to send the contents as the next
			    							// frame.
			    							strCommand = "READY";
											arrSend = strCommand.getBytes();		    							
				    					}
				    					else if (TextCompare(baos, "GETFILE: "))
				    					{	    		    			
			    						    int nNameStart = baos.toString().indexOf(" ") + 1;
			    						    String strRequestFileName = new File(baos.toString().substring(nNameStart)).getName();
		        		    				
			    							ArrayList<String> slMessageRequest = new ArrayList<String>();
			    							slMessageRequest.add("Received file request " + strRequestFileName + "\n" + "from " + scClient.getInetAddress().toString().substring(1) + " (" + m_nPort + ")");
		        							
			    							// The requested file is not sent here. The queued
			    							// WRITEFILE is handled at the top of the next pass,
			    							// which streams the file.
			    							strCommand = "WRITEFILE" + ": " + strRequestFileName;
											arrSend = strCommand.getBytes();		    							
				    					}
				    					else if (TextCompare(baos, "SYNC_CANCEL"))
				    					{
				    						// Cancel puts back the databases saved at the start,
				    						// replies CANCELLED and re-enables the UI. The loop
				    						// keeps running until the PC disconnects or a stop is
				    						// requested.
				    						fu.RestoreFromBackupFile("BEACON.DB");
				    						fu.RestoreFromBackupFile("BEACON_CHANGE.DB");
				    						
				    						slMessage = new ArrayList<String>();
				    						slMessage.add("Received SYNC_CANCEL from " + scClient.getInetAddress().toString().substring(1) + " ("+ m_nPort +")");
				    						slMessage.add("Sync process completed.");
				    						
				    						msg = new Bundle();
				    						msg.putStringArrayList("List", slMessage);
				    						
				    						sendMessageToUI(msg);
				    						strCommand = "CANCELLED";
				    						arrSend = strCommand.getBytes();
				    						
			    							Bundle msgEnable = new Bundle();
			    							msgEnable.putString("Enable", "true");
				    						sendMessageToUI(msgEnable);
				    					}
				    					else if (TextCompare(baos, "SYNC_COMPLETED"))
				    					{
				    						// Completion keeps the new main database, drops both
				    						// backups, and replaces the change database with a
				    						// freshly created empty one. The COMPLETED reply makes
				    						// the send branch write the end-of-sync log marker.
				    						fu.DeleteFile("BEACON.DB.BACKUP");
				    						fu.DeleteFile("BEACON_CHANGE.DB.BACKUP");
	
				    						fu.DeleteFile("BEACON_CHANGE.DB");
				    						Database db = new Database(m_context);
				    		    		    db.Create("BEACON_CHANGE.DB");
	
				    						slMessage = new ArrayList<String>();				    						
				    		    		   	slMessage.add("Received SYNC_COMPLETED from " + scClient.getInetAddress().toString().substring(1) + " ("+ m_nPort +")");
				    		    		   	slMessage.add("Sync process completed.");
				    		    		   	
				    		    		    msg = new Bundle();
				    		    		   	msg.putStringArrayList("List", slMessage);
				    		    		   	sendMessageToUI(msg);
	
				    		    		   	strCommand = "COMPLETED";
				    		    		   	arrSend = strCommand.getBytes();
				    		    		   	
			    		    		    	Bundle msgEnable = new Bundle();
			    		    		    	msgEnable.putString("Enable", "true");		    		    		   	
				    		    		   	sendMessageToUI(msgEnable);
				    					}
				    					else
				    					{
				    						// Any other text is only shown. No reply is queued, so
				    						// the next pass just waits for the PC's next message.
				    						slMessage = new ArrayList<String>();
				    						slMessage.add("Received " + baos.toString() + " from " + scClient.getInetAddress().toString().substring(1) + " (" + m_nPort + ")");
				    						
				    						msg = new Bundle();
				    						msg.putStringArrayList("List", slMessage);
				    						sendMessageToUI(msg);
				    					}
				    					// Exactly one received command is handled per pass of the
				    					// outer loop.
				    					break;
			    					}
		    					}
		    					else
		    					{
		    						try 
		    						{
		    							Thread.sleep(100);
									} 
		    						catch (InterruptedException e) 
		    						{
									}
		    					}
		    				} 
		    			} 
		    			catch (IOException e) 
		    			{
		    				// Any I/O failure, including EOFException from a closed stream, is
		    				// reported as a disconnect and ends the session.
		    				slMessage = new ArrayList<String>();
		    				slMessage.add("Disconnected from " + m_strIPAddress.toString() + " (" + m_nPort + ").");
		    				msg = new Bundle();
		    				msg.putStringArrayList("List", slMessage);
		    				sendMessageToUI(msg);
		    				break;
		    			}
					}
		    		else
		    			break;
		    	}

			    if (scClient != null)
			    {
			    	try 
					{			    		
			    		// Cleared before closing, so a later StopSyncThread does not try to close
			    		// this socket again.
			    		m_ClientSocket = null;
		    			is.close();
		    			os.close();
			    		scClient.close();
					} 
			    	catch (IOException e) 
					{
					}
			    }

		    } 
    }
	   
   /**
    * USB mode uses no socket. It writes an ANDROID_SYNC_START marker file into the sync folder. It
    * then polls every 100 ms until the PC side creates ANDROID_SYNC_COMPLETE or
    * ANDROID_SYNC_CANCEL in the same folder. The wait has no timeout and does not check m_bStop.
    */
   private class USBSyncThread extends Thread 
   { 
    	Context m_context;

        public USBSyncThread(Context context) { this.m_context = context; }      

	    @Override
	    public void run() 
	    {
	    	// Same backup-then-delete order as the socket client, so a cancel can restore both
	    	// databases.
	    	FileUtility fu = new FileUtility(m_context);
	    	fu.CreateBackupFile("BEACON.DB");
	    	fu.CreateBackupFile("BEACON_CHANGE.DB");

	    	fu.DeleteFile("BEACON.DB");
	    	
			ArrayList<String> slMessage = new ArrayList<String>();
			slMessage.add("USB Sync starting.");
			
			Bundle msg = new Bundle();
			msg.putStringArrayList("List", slMessage);
			sendMessageToUI(msg);

			fu.WriteBlankFile("ANDROID_SYNC_START", m_context.getString(R.string.BEACON_PATH));

		    String strCurrentTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa").format(new Date()).toUpperCase();
		    fu.WriteToFile("Beacon.log", " ============= USB SYNC BEGIN (" + strCurrentTime + ") ============="+"\n");
			
		    // The waiting message below is reported only if the start marker really exists on
		    // disk.
		    File signalFile = new File(Environment.getExternalStorageDirectory() + m_context.getString(R.string.BEACON_PATH), "ANDROID_SYNC_START");
	        if (signalFile.exists())
	        {
				ArrayList<String> slMessageSync = new ArrayList<String>();
				slMessageSync.add("Sync signal initiated.");
				
				Bundle msgSync = new Bundle();
				msgSync.putStringArrayList("List", slMessageSync);
				sendMessageToUI(msgSync);
	        }

		    boolean bCompleted = false;
		    boolean bCancelled = false;
		    // bShown makes the waiting message appear once rather than on every 100 ms poll.
		    boolean bShown = true;
		    
		    while (!bCompleted && !bCancelled)
		    {
    		    try 
    		    {
    		       Thread.sleep(100);
    		    } 
        		catch (InterruptedException e) 
        		{
        			e.printStackTrace();
        		}
    		    
    		    if (bShown)
    		    {
            		ArrayList<String> slMessageWait = new ArrayList<String>();
            		slMessageWait.add("Waiting for PC to update files.");
            		
            		Bundle msgWait = new Bundle();
            		msgWait.putStringArrayList("List", slMessageWait);
					sendMessageToUI(msgWait);
					
					bShown = false;
    		    }
        		
		        // Both markers are checked on every pass. If both exist in the same pass, both
		        // flags are set and the cancel branch below wins.
		        signalFile = new File(Environment.getExternalStorageDirectory() + m_context.getString(R.string.BEACON_PATH), "ANDROID_SYNC_COMPLETE");
		        if (signalFile.exists())
		        {
		        	bCompleted = true;
		        }

		        signalFile = new File(Environment.getExternalStorageDirectory() + m_context.getString(R.string.BEACON_PATH), "ANDROID_SYNC_CANCEL");
		        if (signalFile.exists())
		        {
		        	bCancelled = true;
		        }
		    }  
		    
    		ArrayList<String> slMessageEnd = new ArrayList<String>();
    		slMessageEnd.add("Finalising the files.");
    		
    		Bundle msgEnd = new Bundle();
			msgEnd.putStringArrayList("List", slMessageEnd);
			sendMessageToUI(msgEnd);
		    
    		// Runs for every outcome, before the databases are either restored or finalised.
    		fu.CleanupSyncFiles();

		    if (bCancelled)
		    {
	    		fu.RestoreFromBackupFile("BEACON.DB");
			    fu.RestoreFromBackupFile("BEACON_CHANGE.DB");
			    
	    		ArrayList<String> slMessageCancelled = new ArrayList<String>();
	    		slMessageCancelled.add("Sync process cancelled.");

	    		Bundle msgCancelled = new Bundle();
	    		msgCancelled.putStringArrayList("List", slMessageCancelled);
				sendMessageToUI(msgCancelled);
		    }
		    else if (!bCompleted)
		    {
	    		fu.RestoreFromBackupFile("BEACON.DB");
			    fu.RestoreFromBackupFile("BEACON_CHANGE.DB");
			    
	    		ArrayList<String> slMessageFailed = new ArrayList<String>();
	    		slMessageFailed.add("Sync process failed.");
	    		
	    		Bundle msgFailed = new Bundle();
	    		msgFailed.putStringArrayList("List", slMessageFailed);
				sendMessageToUI(msgFailed);
		    }
		    else
		    {
			    // On completion, the database received from the PC is kept and the change database
			    // starts again empty, as in the socket modes.
			    fu.DeleteFile("BEACON.DB.BACKUP");
			    fu.DeleteFile("BEACON_CHANGE.DB.BACKUP");

			    fu.DeleteFile("BEACON_CHANGE.DB");
			    Database db = new Database(m_context);
			    db.Create("BEACON_CHANGE.DB");

			    ArrayList<String> slMessageComplete = new ArrayList<String>();
	    		slMessageComplete.add("Sync process completed.");

			    Bundle msgComplete = new Bundle();
			    msgComplete.putStringArrayList("List", slMessageComplete);
		    	sendMessageToUI(msgComplete);
		    }

	    	// The UI is re-enabled whatever the outcome.
	    	Bundle msgEnable = new Bundle();
	    	msgEnable.putString("Enable", "true");
	    	sendMessageToUI(msgEnable);
	    }
   }
   
   /**
    * Server mode: the PC connects and drives the exchange, and every request is answered at once.
    * When a client disconnects, the listening socket is rebuilt and the thread waits for the next
    * client. This repeats until m_bStop is raised, usually by StopSyncThread closing
    * m_ServerSocket.
    */
   private class ServerSyncThread extends Thread 
   { 
	    Context m_context;
	    /**
	     * The port passed to the constructor, used for binding and messages. It shadows the outer
	     * m_nPort.
	     */
	    int m_nPort = 0;

	    public boolean TextCompare(ByteArrayOutputStream baos, String input) 
	    {
	    	if (baos.toString().indexOf(input) == 0)
	    		return true;
	    	else
	    		return false;
	    }
	    	
        public ServerSyncThread(Context context, int nPort) { this.m_context = context; this.m_nPort = nPort; }    
        
        /**
         * Closes any earlier listening socket and binds a new one on nPort. The new socket is
         * published in m_ServerSocket so StopSyncThread can close it. Returns null and reports the
         * error if binding fails.
         */
        public ServerSocket GetNewSocket(int nPort)
        {
        	ServerSocket ssServer = null;

        	try 
        	{ 	
        		if (m_ServerSocket != null)
    			{
        			m_ServerSocket.close();
    				m_ServerSocket = null;
    			}
	        	ssServer = new ServerSocket(nPort);
				m_ServerSocket = ssServer;				
			} 
	        catch (IOException e) 
			{
				ArrayList<String> slMessage = new ArrayList<String>();
				slMessage.add("Something wrong! " + e.getMessage());
				Bundle msg = new Bundle();
				msg.putStringArrayList("List", slMessage);
				sendMessageToUI(msg);
			}
        	
        	return ssServer;
        }        
        
	    @Override
	    public void run() 
	    {     	    	  
	    	// Cleared here as well as in StartServerSyncThread, so the loop runs even if this
	    	// thread was started another way.
	    	m_bStop = false;

			ArrayList<String> slMessage = new ArrayList<String>();
			InputStream is = null;
	    	OutputStream os = null;	    	
			byte[] arrRead = null;
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	// Number of header bytes already taken by the one-byte probe read further down. Those
	    	// bytes sit at the front of arrRead.
	    	int nByteRead = 0;
	    	// A non-empty name means READY was sent for a PUTFILE, so the next frame holds that
	    	// file's contents.
	    	String strPutFileName = "";

	    	long nSize = 0;
	    	
	    	ServerSocket serverSocket = GetNewSocket(m_nPort);
	    	Socket clientSocket = null;
	    	if (serverSocket != null)
	    	{
		        try
		        {
		        	// accept blocks until a PC connects. If StopSyncThread closes the listening
		        	// socket, accept throws SocketException, which sets m_bStop.
		        	clientSocket = serverSocket.accept();
					is = clientSocket.getInputStream();			
					os = clientSocket.getOutputStream();
					
				   	String strIPAddress = clientSocket.getInetAddress().toString();
				   	slMessage.add("Connected to " + strIPAddress.substring(1,strIPAddress.length()) + " (" + m_nPort + ").");
				   	Bundle msg = new Bundle();
				   	msg.putStringArrayList("List", slMessage);
				   	sendMessageToUI(msg);
		        }
		        catch (SocketException e) 
		        {
		        	m_bStop = true;
		        	try 
		        	{
		        		if (is != null) is.close();
		        		if (os != null) os.close();
					} 
		        	catch (IOException e1) 
		        	{
		        	}
				} 
		        catch (IOException e) 
		        {
		        }
	    	}

        	while (!m_bStop)
    		{
        		if (serverSocket != null)
        		{
        			try 
        			{	
	    				arrRead = new byte[4096]; 
	    				nByteRead = 0;

	    				while (true)
	    				{
	    					if (m_bStop || is.available() != 0)
	    					{
			    				if (m_bStop) break;

			    				// Each message starts with its length as an 8-byte long
			    				baos.reset();
			    				// Reads only the part of the header not yet taken by the probe.
			    				// For example, with nByteRead = 1, bytes 1 to 7 of arrRead are
			    				// filled, so arrRead[0..7] holds the full 8-byte length.
			    				is.read(arrRead, nByteRead, Long.BYTES - nByteRead);
			    				ByteBuffer bb = ByteBuffer.wrap(arrRead, 0, Long.BYTES);
			    				
			        			nSize = bb.getLong();
			        			
		    					long nWriteLength = 0;
		    					// Body read works as in client mode: chunks of at most 4096, a 100
		    					// ms wait when read returns 0, and EOFException at end of stream.
		    					while (nWriteLength < nSize)
		    					{
		    						int nBufSize = (int) (nSize-nWriteLength);	            			            		            			
		    						if (nBufSize >= 4096) nBufSize = 4096;
	    							int nRead = is.read(arrRead, 0, nBufSize);
	    							
	    							if (nRead > 0)
	    							{
	    								baos.write(arrRead, 0, nRead);
	    								nWriteLength += nRead;
	    							}
	    							else if (nRead < 0)
	    								throw new EOFException();
	    							else
	    		    				{
	    		    					try 
	    		    					{
	    		    						Thread.sleep(100);
	    		    					}
	    		    					catch (InterruptedException ex) 
	    		    					{
	    		    					}
	    		    				}
		    					}
		    						    					
		    					// With no pending PUTFILE, the frame is a command; otherwise it is
		    					// file contents.
		    					if (strPutFileName.length() == 0)
		    					{
		    						if (TextCompare(baos, "GETFILE: "))
			    					{
			    						int nNameStart = baos.toString().indexOf(" ") + 1;
		    							String strFileName = new File(baos.toString().substring(nNameStart)).getName();
		    							FileUtility fu = new FileUtility(m_context);

	                    				// A request for the change database marks the start of a
	                    				// sync in this mode. That triggers the same
	                    				// backup-and-delete of the databases and the begin-of-sync
	                    				// log entry.
	                    				if (strFileName.compareTo("BEACON_CHANGE.DB") == 0)
	                    				{
		    		                		fu.CreateBackupFile("BEACON.DB");
		    		            	    	fu.CreateBackupFile("BEACON_CHANGE.DB");
		    		            	    	fu.DeleteFile("BEACON.DB");
	                    					
		    		            	    	String strCurrentTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa").format(new Date()).toUpperCase();
	                						fu.WriteToFile("Beacon.log", "=============== SYNC BEGIN (" + strCurrentTime + ") @ " + clientSocket.getInetAddress().toString().substring(1) + " (" + m_nPort + ") ===============\n");
		           		    		    	fu.WriteToFile("Beacon.log", "PDT <== BEACON: " + baos.toString() + " ("+Long.toString(baos.size()) +")"+"\n");		                    					
	                    				}
		    							
		    					    	File file = new File(Environment.getExternalStorageDirectory() + this.m_context.getString(R.string.BEACON_PATH), strFileName);
		    					    	
		        						if (file.exists())
		    					    	{		    							
		        							ArrayList<String> slMessageFile = new ArrayList<String>();
		        							slMessageFile.add("Sending " + strFileName + "\n" + "to " + clientSocket.getInetAddress().toString().substring(1) + " (" + m_nPort + ")");
		        							
		        							Bundle msgFile = new Bundle();
		        							msgFile.putStringArrayList("List", slMessageFile);
		     								sendMessageToUI(msgFile);
		     								
		     								nSize = file.length();
			    							
				    						// Replies with the file size as an 8-byte header, then
				    						// streams the file in 4096-byte chunks. A missing file
				    						// gets a zero-length header instead.
				    						os.write(ByteBuffer.allocate(Long.BYTES).putLong(nSize).array());
				    						
				    						try
				    						{
		    						        	FileInputStream fis = new FileInputStream(file);
		    					            	arrRead = new byte[4096];
		    						        	long nFileByteRead = 0;		    						
		    						        	while (nFileByteRead < nSize)
		    						        	{
		    						        		try 
		    						        		{
		    						        			int nRead = fis.read(arrRead, 0, arrRead.length);
		    						        			if (nRead > 0)
		    						        			{
		    						        				os.write(arrRead, 0, nRead);
		    						        				nFileByteRead += nRead;
		    						        			}
		    						        		}
		    						        		catch (IOException e) { break; }
		    						        	}
		    			        				try 
		    			        				{
		    			        					fis.close();
		    			        				} 
		    			        				catch (IOException e) {}
				    						}
				    						catch (IOException e) {}

		    	           		    		fu.WriteToFile("Beacon.log", "PDT ==> BEACON: " + strFileName + " ("+Long.toString(nSize) +")"+"\n");    							
		    					    	}
		    					    	else
		    					    	{
		    					    		ArrayList<String> slMessageFileNotFound = new ArrayList<String>();
		    					    		slMessageFileNotFound.add(strFileName + " not found in PDT");
		    								
		    								Bundle msgFileNotFound = new Bundle();
		    								msgFileNotFound.putStringArrayList("List", slMessageFileNotFound);
		    								sendMessageToUI(msgFileNotFound);
		    					    		
		        							//--------------- Terminal log --------------------------------//
		        		    		    	fu.WriteToFile("Beacon.log", "PDT ==> BEACON: " + strFileName + " NOT FOUND!" + "\n");
		    					    		
		    						    	os.write(ByteBuffer.allocate(Long.BYTES).putLong(0).array());
		    					    	}
			    					}
		    						else if (TextCompare(baos, "PUTFILE: "))
			    					{
			    						int nNameStart = baos.toString().indexOf(" ") + 1;
			    						// Only the base name is kept, so the upload is always
			    						// written into the sync folder.
			    						strPutFileName = new File(baos.toString().substring(nNameStart)).getName();

		    		    		    	FileUtility fu = new FileUtility(m_context);        		    
		       		    		    	fu.WriteToFile("Beacon.log", "PDT <== BEACON: " + baos.toString() + " ("+Long.toString(baos.size()) +")"+"\n");
		    							
		       		    		    	String strReply = "READY";
			    						// Unlike client mode, the server writes READY immediately
			    						// rather than queueing it for a later pass.
			    						os.write(ByteBuffer.allocate(Long.BYTES).putLong(strReply.length()).array());
										os.write(strReply.getBytes());
			        		    		fu.WriteToFile("Beacon.log", "PDT ==> BEACON: " + strReply + " ("+Long.toString(strReply.length()) +")"+"\n");
			    					}
		    						else if (TextCompare(baos, "SYNC_CANCEL"))
			    					{
										FileUtility fu = new FileUtility(m_context);        		    
		           		    		    fu.WriteToFile("Beacon.log", "PDT <== BEACON: " + baos.toString() + " ("+Long.toString(baos.size()) +")"+"\n");
	                		    		
		                		    	// Cancel restores the databases saved when
		                		    	// BEACON_CHANGE.DB was requested, then replies CANCELLED.
		                		    	fu.RestoreFromBackupFile("BEACON.DB");
		                		    	fu.RestoreFromBackupFile("BEACON_CHANGE.DB");

		                				slMessage = new ArrayList<String>();
		    							slMessage.add("Received SYNC_CANCEL from " + clientSocket.getInetAddress().toString().substring(1) + " (" + m_nPort + ")");
		    				    		slMessage.add("Sync process completed.");

			    		    		    Bundle msg = new Bundle();
			    		    		   	msg.putStringArrayList("List", slMessage);
			    		    		   	sendMessageToUI(msg);	    		    		   	
		
		        	    				String strReply = "CANCELLED";

			    		    		   	os.write(ByteBuffer.allocate(Long.BYTES).putLong(strReply.length()).array());
			    		    		   	os.write(strReply.getBytes());
		
			    		    		   	fu.WriteToFile("Beacon.log", "PDT ==> BEACON: " + strReply + " ("+Long.toString(strReply.length()) +")"+"\n");
			    		    		   	
					    		    	Bundle msgEnable = new Bundle();
					    		    	msgEnable.putString("Enable", "true");
					    		    	sendMessageToUI(msgEnable);

		           		    		    String strCurrentTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa").format(new Date()).toUpperCase();
		           		    		    fu.WriteToFile("Beacon.log", "=============== SYNC END   (" + strCurrentTime + ") @ " + clientSocket.getInetAddress().toString().substring(1) + " (" + m_nPort + ") ===============\n\n");
			    					}
		    						else if (TextCompare(baos, "SYNC_COMPLETED"))
			    					{
		    							FileUtility fu = new FileUtility(m_context);        		    
		           		    		    fu.WriteToFile("Beacon.log", "PDT <== BEACON: " + baos.toString() + " ("+Long.toString(baos.size()) +")"+"\n");

		                		    	// Completion drops the backups and recreates an empty
		                		    	// change database, then replies COMPLETED.
		                		    	fu.DeleteFile("BEACON.DB.BACKUP");
		                		    	fu.DeleteFile("BEACON_CHANGE.DB.BACKUP");
		
		                		    	fu.DeleteFile("BEACON_CHANGE.DB");
		                		    	Database db = new Database(m_context);
		                		    	db.Create("BEACON_CHANGE.DB");
		
		                				slMessage = new ArrayList<String>();
		    							slMessage.add("Received SYNC_COMPLETED from " + clientSocket.getInetAddress().toString().substring(1) + " (" + m_nPort + ")");
		    				    		slMessage.add("Sync process completed.");
		    				    		
			    		    		    Bundle msg = new Bundle();
			    		    		   	msg.putStringArrayList("List", slMessage);
			    		    		   	sendMessageToUI(msg);	    		    		   	
		
		        	    				String strReply = "COMPLETED";
			    		    		   	os.write(ByteBuffer.allocate(Long.BYTES).putLong(strReply.length()).array());
			    		    		   	os.write(strReply.getBytes());
		        	    				
			    		    		   	fu.WriteToFile("Beacon.log", "PDT ==> BEACON: " + strReply + " ("+Long.toString(strReply.length()) +")"+"\n");
			    		    		   		    		    		   	
					    		    	Bundle msgEnable = new Bundle();
					    		    	msgEnable.putString("Enable", "true");
					    		    	sendMessageToUI(msgEnable);

					    		    	String strCurrentTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa").format(new Date()).toUpperCase();
					    		    	fu.WriteToFile("Beacon.log", "=============== SYNC END   (" + strCurrentTime + ") @ " + clientSocket.getInetAddress().toString().substring(1) + " (" + m_nPort + ") ===============\n\n");	    								    	
			    					}
		    					}
			    				else
			    				{
		    						File file = new File(Environment.getExternalStorageDirectory() + this.m_context.getString(R.string.BEACON_PATH), strPutFileName);
				    				// The uploaded bytes replace any existing file of that name.
				    				// The PC gets a DONE reply with a length header of 4, and the
				    				// pending name is cleared.
				    				FileOutputStream fos = new FileOutputStream(file);
			    		            fos.write(baos.toByteArray());
			    		            fos.close();
			    		            
		    						FileUtility fu = new FileUtility(m_context);        		    								    						
			    		            fu.WriteToFile("Beacon.log", "PDT <== BEACON: " + strPutFileName + " ("+Long.toString(baos.size()) +")"+"\n");
			    		            
			    		            Database db = new Database(m_context);
			    		            db.ClearJournalFiles();
			    		            
			    		            slMessage = new ArrayList<String>();
			    		            slMessage.add("Received " + strPutFileName + "\n" + "from " + clientSocket.getInetAddress().toString().substring(1) + " (" + m_nPort + ")");
			    		            
			    		            Bundle msg = new Bundle();
			    		            msg.putStringArrayList("List", slMessage);
			    		            sendMessageToUI(msg);
			    		            
									os.write(ByteBuffer.allocate(Long.BYTES).putLong(4).array());
			    		            os.write("DONE".getBytes());
			    		    		fu.WriteToFile("Beacon.log", "PDT ==> BEACON: DONE (4)" + "\n");
			    		            
			    		    		strPutFileName = "";
			    				}
			    				// One message handled; the outer loop resets the buffer and header
			    				// count for the next one.
			    				break;
	    					}
	    					
		    	            // When no data is pending, wait 100 ms and then do the probe read
		    	            // below.
		    	            try 
		        		    {
		        		       Thread.sleep(100);
		        		    } 
		            		catch (InterruptedException e) 
		            		{
		            		}
	    					
	    					// A blocking single-byte read detects a closed connection; the byte becomes part of the next length header
	    					int nRead = -1;
		    				try 
		    				{		    					
		    					// read() blocks until a byte arrives or the stream ends. An
		    					// exception leaves nRead at -1, so a closed socket is treated the
		    					// same as end of stream.
		    					nRead = is.read();
		    				}
		    				catch (IOException e) {}

		    				if (nRead != -1)
	    					{
			    		    	// The probed byte is the first byte of the next length header. For
			    		    	// example, nByteRead goes from 0 to 1, and the header read then
			    		    	// fetches the remaining 7 bytes.
			    		    	arrRead[nByteRead++] = (byte) nRead;
	    					}
		    				else
		    				{
		    					// Disconnect: everything is closed, including the listening
		    					// socket. The thread then stops, or rebinds and waits for a new
		    					// client.
		    					String strIPAddress = clientSocket.getInetAddress().toString();
		    					String strClient = strIPAddress.substring(1, strIPAddress.length());
		    					slMessage = new ArrayList<String>();
		    					slMessage.add("Disconnected from " + strClient.toString() + " (" + m_nPort + ")" +".");
		    						    					
		    					Bundle msg = new Bundle();
		    					msg.putStringArrayList("List", slMessage);
		    					sendMessageToUI(msg);

	    						is.close();
	    						os.close();
	    						clientSocket.close();
	    						serverSocket.close();
	    						strPutFileName = "";
	    						// A stop requested during the session ends the thread here instead
	    						// of accepting another client.
	    						if (m_bStop) break;
	    						
	    						serverSocket = GetNewSocket(m_nPort);
	    						if (serverSocket != null)
	    						{
	    							try
	    							{
		    				        	clientSocket = serverSocket.accept();
		    							is = clientSocket.getInputStream();			
		    							os = clientSocket.getOutputStream();
		    							
		    							String strIPAddressNew = clientSocket.getInetAddress().toString().replace("/", "");
		    					    	slMessage = new ArrayList<String>();
		    					    	slMessage.add("Connected to " + strIPAddressNew + " (" +  m_nPort + ").");

		    					    	msg = new Bundle();
		    							msg.putStringArrayList("List", slMessage);
		    							sendMessageToUI(msg);
	    							}
	    							catch (SocketException e)
	    							{
	    								// As with the first accept, closing the listening socket
	    								// during this wait ends the loop.
	    								m_bStop = true;
	    								if (is != null) is.close();
	    								if (os != null) os.close();
	    							}
	    						}
		    				}
	    				}
        			} 
        			catch (IOException e) 
        			{
        			}
				}
				else
					break;
    		}
	    }
   }

   /**
    * Only stores the references; no thread starts until one of the Start methods is called.
    */
   public SyncObject(Activity activity, TextView textView)
   {
	   m_activity = activity;
	   m_textView = textView;
   }
   
   /**
    * Hands a Bundle from any worker thread to the static handler in SyncPDTActivity. The keys used
    * in this class are "List", a list of progress lines, and "Enable", set to "true" when the UI
    * can take a new sync.
    */
   public void sendMessageToUI(Bundle message)
   {
	   Message msg = SyncPDTActivity.m_hUIHandler.obtainMessage();
	   msg.setData(message);
	   SyncPDTActivity.m_hUIHandler.sendMessage(msg);
   }
   
   /**
    * Asks a public web service for the device's external address, with 5-second connect and read
    * timeouts. Every line of the response is appended to m_strPublicIPAddress. A failure is
    * reported to the UI and leaves the field unchanged.
    */
   public void getPublicIpAddressThread()
   {
	   try 
		{	
		  URL url = new URL("https://ipinfo.io/ip");
		  HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		  connection.setConnectTimeout(5000);
		  connection.setReadTimeout(5000);
		  InputStream in = connection.getInputStream();
		  BufferedReader r = new BufferedReader(new InputStreamReader(in));
		 
	      String line = null;
	      while ((line = r.readLine()) != null) 
	      {
	    	  m_strPublicIPAddress += line;
	      }
		} 
		catch (IOException e) 
		{
			ArrayList<String> slMessage = new ArrayList<String>();
			slMessage.add("Something wrong! " + e.getMessage());
			
			Bundle msg = new Bundle();
			msg.putStringArrayList("List", slMessage);
			sendMessageToUI(msg);
		}
   }

   /**
    * Runs the lookup on a new thread and joins it. This keeps network I/O off the caller's thread,
    * which Android forbids on the main thread, while still making the method synchronous. The
    * caller may block for up to the two timeouts.
    */
   public String GetPublicIPAddress() 
   {
	   Thread thread = new Thread(new Runnable()
	   {
		    @Override
		    public void run() 
		    {
		        getPublicIpAddressThread();
		    }
	   }); 
       try {
           thread.start();
           thread.join();
       } catch (Exception ignored) {
       }

       return m_strPublicIPAddress;
   }

   
   /**
    * Unlike the socket modes, this neither sets the port nor resets the stop flag, because the USB
    * loop never reads them.
    */
   public void StartUSBSyncThread() 
   { 
	   m_SyncThread = new Thread(new USBSyncThread(m_activity));
	   m_SyncThread.start();
   }
   
   /**
    * Port and flag are set before start, so the new thread sees them from its first pass.
    */
   public void StartServerSyncThread(int nPort) 
   { 
	   m_nPort = nPort;
	   m_bStop = false;
	   m_SyncThread = new Thread(new ServerSyncThread(m_activity, nPort));
	   m_SyncThread.start();
   }   
   
   /**
    * The address and port must be stored before the thread starts, because SyncThread reads them
    * from the outer object.
    */
   public void StartSyncThread(String strIPAddress, int nPort) 
   { 
	   m_strIPAddress = strIPAddress;
	   m_nPort = nPort;
	   m_bStop = false;
	   m_SyncThread = new Thread(new SyncThread(m_activity));
	   m_SyncThread.start();
   }
   
   /**
    * Raising the flag alone only ends a loop when it next checks it. Closing the sockets also
    * breaks a blocked connect, accept or read, so the worker notices promptly.
    */
   public void StopSyncThread() 
   { 
	   if (m_SyncThread != null)
	   {
		   m_bStop = true;
	   }
	   if (m_ClientSocket != null)
	   {
		   try 
		   {
			m_ClientSocket.close();
			m_ClientSocket = null;
			m_bStop = true;
		   } 
		   catch (IOException e) {}
	   }
	   if (m_ServerSocket != null)
	   {
		   try 
		   {
			m_ServerSocket.close();
			m_ServerSocket = null;
			m_bStop = true;
		   } 
		   catch (IOException e) {}
	   }	   
   }
   public int getPort()
	{
		return m_nPort;
	}
   /**
    * Current listening socket, kept so StopSyncThread can close it from another thread.
    */
   ServerSocket m_ServerSocket = null;
   /**
    * Current client connection, kept so StopSyncThread can close it.
    */
   Socket m_ClientSocket = null;
   /**
    * volatile so a stop raised on one thread is seen by the worker loop on another. It starts true
    * until a socket mode is started.
    */
   volatile boolean m_bStop = true;
	
   /**
    * Returns the first site-local address found: one in the 10/8, 172.16/12 or 192.168/16 private
    * ranges. Interfaces are scanned in the order the platform gives them. Returns an empty string
    * if there is none or if listing the interfaces fails.
    */
   public String getIpAddressOLD()
   {
	   String ip = "";
       try 
       {
           Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface
                   .getNetworkInterfaces();
           
           boolean bFound = false;
           while (enumNetworkInterfaces.hasMoreElements() && !bFound) 
           {
               NetworkInterface networkInterface = enumNetworkInterfaces
                       .nextElement();
               Enumeration<InetAddress> enumInetAddress = networkInterface
                       .getInetAddresses();
               while (enumInetAddress.hasMoreElements() && !bFound) 
               {
                   InetAddress inetAddress = enumInetAddress.nextElement();

                   if (inetAddress.isSiteLocalAddress()) 
                   {
                       ip = inetAddress.getHostAddress();
                       bFound = true;
                   }
               }
           }
       } 
       catch (SocketException e) 
       {
			ArrayList<String> slMessage = new ArrayList<String>();
			slMessage.add("Something wrong! " + e.getMessage());
			
			Bundle msg = new Bundle();
			msg.putStringArrayList("List", slMessage);
			sendMessageToUI(msg);
       }

       return ip;
   }   
}
