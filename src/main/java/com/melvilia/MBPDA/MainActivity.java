/*
 * Acts as the app's home menu. On creation it checks a server for a newer APK, asks for storage
 * and camera permissions, prepares the data directory and database files, launches any installed
 * scanner helper app, and then wires up the menu buttons. Every launch of another screen or
 * process goes through the m_bNewIntentCreated guard, which is set before the launch and cleared
 * only in onActivityResult, so only one child can be started at a time. The update check runs on a
 * worker thread that onCreate joins, so the update flag is settled before it is read. Accepting
 * the update prompt downloads the APK on a worker thread and then hands it to the package
 * installer on the UI thread.
 */
package com.melvilia.MBPDA;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;

public class MainActivity extends Activity {
    private boolean m_bBringApplicationToFront = true;
    /**
     * Launch guard. Every button handler and StartProcess sets this before starting something, and
     * only onActivityResult resets it. Taps made while a child activity is open are therefore
     * ignored.
     */
    private boolean m_bNewIntentCreated = false;
    /**
     * Every startActivityForResult call passes this value, and it is never changed from 0.
     * onActivityResult cannot tell which child returned, but it only clears the guard, so it does
     * not need to.
     */
    private int m_nRequestCode = 0;
    /**
     * Written by the check thread and read in onCreate after join(). The join is what makes the
     * thread's write visible to the UI thread.
     */
    private boolean m_bNewSoftwareAvailable = false;

    private Button btnPDTSync;
    private Button btnPriceLookup;
    private Button buttonOrdeing;
    private Button buttonReceiving;
    private Button buttonStocktake;
    private Button buttonWriteoff;
    private Button buttonTransfer;
    private Button buttonSettings;
    private Button buttonAbout;
    private Button m_buttonClose;
    private Button m_buttonExit;

    private EditText m_editTextLabel = null;

    /**
     * Only NameNotFoundException counts as "not installed"; any successful lookup returns true.
     */
    private boolean IsAppInstalled(String packageName){
        PackageManager pm = getPackageManager();
        boolean app_installed = true;
        try{
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e){
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Starts another app's launcher activity by package name. It does nothing while the guard is
     * set, so a second call before onActivityResult is ignored.
     */
    protected void StartProcess(String strPackageName){
        if (!m_bNewIntentCreated){
            m_bNewIntentCreated = true;
            m_bBringApplicationToFront = false;

            PackageManager manager = getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(strPackageName);
            startActivityForResult(intent, m_nRequestCode);

            try {
                // Blocks the calling thread for 1300 ms after the launch; from onCreate this is
                // the UI thread. An interruption only prints the stack trace and execution
                // continues.
                Thread.sleep(1300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    int GetNumberOfCameras(){
        int nNumberOfCameras = 0;

        // Any exception from the camera service, such as CameraAccessException, leaves the count
        // at 0. Callers then treat the device as having no camera and skip the camera permission.
        CameraManager manager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
        try {
            nNumberOfCameras = manager.getCameraIdList().length;
        } catch (Exception e){}

        return nNumberOfCameras;
    }

    private void DisplayDialog(String strMessage){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Because the dialog cannot be cancelled, back presses and outside touches don't dismiss
        // it. The user must choose OK to download and install, or Cancel, which removes the whole
        // task.
        dialog.setCancelable(false);
        dialog.setTitle("Software Update");
        dialog.setMessage(strMessage);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The installer starts once the download is done.
                DownloadNewAPK();
            }
        });

        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finishAndRemoveTask();
            }
        });

        dialog.create().show();
    }

    /**
     * Uses the modification time of the installed APK file, in epoch milliseconds, as the app's
     * last update time. It returns 0 if the lookup fails, which makes any server timestamp look
     * newer.
     */
    private long getAppLastUpdateDate(){
        long lastUpdateTime = 0L;

        PackageManager packageManager = getPackageManager();

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            final String source = applicationInfo.sourceDir;
            lastUpdateTime = new File(source).lastModified();
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        return lastUpdateTime;
    }

    public void InstallAPK(){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the installer open the content URI, which it could not otherwise
            // read.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            File apkFile = new File(Environment.getExternalStorageDirectory() + "/Download/MBPDA.apk");

            // The authority is the package name plus ".fileProvider". It must match a provider
            // declared in the manifest, or getUriForFile throws and the catch below silently skips
            // the install.
            Uri apkUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".fileProvider", apkFile);

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

            startActivity(intent);
        }
        catch (Exception ex){
        }
    }

    /**
     * Copies the remote APK into Download/MBPDA.apk in 1 KB chunks, overwriting any earlier file.
     * It must run off the main thread because network access there throws.
     */
    public void DownloadNewAPKThread(){
        try{
            URL url = new URL("https://www.updates.example/pdt/3.1.0.XX/MBPDA.apk");

            URLConnection connection = url.openConnection();
            if (connection != null)
            {
                int nByteRead = 0;
                DataInputStream inputStream = new DataInputStream(url.openStream());
                DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory() + "/Download/MBPDA.apk"));

                byte[] buffer = new byte[1024];
                // read() returns -1 at end of stream, which ends the loop.
                while((nByteRead = inputStream.read(buffer)) > 0){
                    outputStream.write(buffer, 0, nByteRead);
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();
            }
        } catch (IOException e){
            // On an IOException the method simply returns. DownloadNewAPK still goes on to
            // InstallAPK, which uses whatever file is on disk.
            e.getMessage();
        }
    }

    public void CheckForNewAPKThread(){
        try{
            String strVersion  = getString(R.string.txtBeaconPDTVersion);
            int position=strVersion.lastIndexOf('.');

            if (position != -1) {
                strVersion = strVersion.substring(0, position + 1) + "XX";

                String strURL = "https://www.updates.example/pdt/" + strVersion + "/MBPDA.apk";

                URL url = new URL(strURL);

                URLConnection connection = url.openConnection();
                if (connection != null){
                    // URLConnection.getLastModified returns 0 when the server sends no
                    // Last-Modified header. In that case the comparison below never reports an
                    // update.
                    long lDateTime = connection.getLastModified();

                    long lLastUpdateDate = getAppLastUpdateDate();

                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
                    String strFormattedDateLastUpdate = dateFormat.format(lLastUpdateDate);
                    String strFormattedDateWebsite = dateFormat.format(lDateTime);

                    // Both values are epoch milliseconds. An update is flagged only when the
                    // server file is strictly newer than the installed APK.
                    if (lDateTime > lLastUpdateDate){
                        m_bNewSoftwareAvailable = true;
                    }
                }
            }
        } catch (IOException e){
            e.getMessage();
        }
    }

    public void DownloadNewAPK(){
        // The installer is posted back to the UI thread after the download returns, whether or not
        // the download succeeded.
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadNewAPKThread();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InstallAPK();
                    }
                });
            }
        });

        try{
            myThread.start();
        } catch (Exception e){

        }
    }

    /**
     * Runs the check on a worker thread to keep network I/O off the main thread. join() then makes
     * the caller wait until m_bNewSoftwareAvailable is final.
     */
    public void CheckForNewAPK(){
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CheckForNewAPKThread();
            }
        });

        try{
            myThread.start();
            myThread.join();
        } catch (Exception e){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before the flag test below, which relies on the check having finished.
        CheckForNewAPK();

        if (m_bNewSoftwareAvailable){
            DisplayDialog("A newer version of the PDT software is available.  Do you wish to download and install?");
        }

        // From Android 10 on, this branch requests only all-files access and the camera
        // permission. Older versions go through the storage-and-camera permission loop instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // isExternalStorageManager() only exists from Android 11 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()){
                // Opens this app's all-files-access settings page. startActivity returns at once,
                // so onCreate carries on before the user answers.
                Uri uri = Uri.fromParts("package", getPackageName().toString(), null);
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(uri);
                startActivity(intent);
            }

            int nNumberOfCameras = GetNumberOfCameras();

            if (nNumberOfCameras > 0) {
                int permCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                String strPermission = Manifest.permission.CAMERA;

                if (permCamera != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{strPermission}, 100);
                }
            }
        } else {

            String [] PERMISSIONS = {
              Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.CAMERA
            };

            // Index 2 is CAMERA, which is skipped on devices that report no camera.
            for (int n=0; n < PERMISSIONS.length; n++){
                if (n == 2){
                    int nNumberOfCameras = GetNumberOfCameras();
                    if (nNumberOfCameras == 0){
                        continue;
                    }
                }

                int nPermission = ActivityCompat.checkSelfPermission(this, PERMISSIONS[n]);

                if (nPermission != PackageManager.PERMISSION_GRANTED) {
                    // Requests the whole array each time with code 100 + n. For example, missing
                    // read-storage access requests all three permissions with code 100.
                    ActivityCompat.requestPermissions(this, PERMISSIONS, 100 + n);
                }
            }
        }

        // The directory path comes from the BEACON_PATH resource, appended to the external storage
        // root. mkdir creates only the last path segment, so the parent must already exist.
        File file = new File(Environment.getExternalStorageDirectory() + getString(R.string.BEACON_PATH));

        if (!file.exists()){
            file.mkdir();
        }

        FileUtility fileUtility = new FileUtility(this);
        // Called only after the data directory has been ensured above.
        fileUtility.MoveDatabaseFromRootDirectory();

        TextView txtVersion = findViewById(R.id.textViewVersion);
        txtVersion.setText("Version: " + getString(R.string.txtBeaconPDTVersion));

        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (IsAppInstalled("com.android.barcodescanner")){
            StartProcess("com.android.barcodescanner");
        }

        // If both scanner packages are installed, this second call does nothing. The guard set by
        // the first StartProcess stays set until onActivityResult.
        if (IsAppInstalled("com.android.barcodescanners")){
            StartProcess("com.android.barcodescanners");
        }

        fileUtility.RestoreFromBackupFile("BEACON.DB");
        fileUtility.RestoreFromBackupFile("BEACON_CHANGE.DB");
        // delete sync files
        fileUtility.CleanupSyncFiles();

        ActivitySetting();
    }
    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only clears the launch guard; the result code and data are ignored. Any returning child
        // re-enables the buttons.
        m_bNewIntentCreated = false;
    }

    /**
     * Left empty so Back does not close the menu.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_HOME)
        {
            return false;
        }
        else
        {
            if(keyCode == KeyEvent.KEYCODE_MENU) {
                return super.onKeyDown(keyCode, event);
            }

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes HOME here, before it can reach onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.dispatchKeyEvent( event );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * Binds each menu button. The first eight start a child activity through an implicit action
     * string, which must match an intent filter for it to resolve. All of them respect the launch
     * guard.
     */
    public void ActivitySetting() {

        btnPDTSync = findViewById(R.id.buttonPDTSync);
        btnPDTSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bNewIntentCreated) {
                    m_bNewIntentCreated = true;
                    m_bBringApplicationToFront = false;
                    Intent intent = new Intent("android.intent.action.PDTSYNCACTIVITY");
                    startActivityForResult(intent, m_nRequestCode);
                }
            }
        });

        btnPriceLookup = findViewById(R.id.buttonPriceLookup);
        btnPriceLookup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bNewIntentCreated) {
                    m_bNewIntentCreated = true;
                    m_bBringApplicationToFront = false;
                    Intent intent = new Intent("android.intent.action.PRICELOOKUPACTIVITY");
                    startActivityForResult(intent, m_nRequestCode);
                }
            }
        });

        buttonOrdeing = findViewById(R.id.buttonOrdeing);
        buttonOrdeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bNewIntentCreated) {
                    m_bNewIntentCreated = true;
                    m_bBringApplicationToFront = false;
                    Intent intent = new Intent("android.intent.action.ORDERINGACTIVITY");
                    startActivityForResult(intent, m_nRequestCode);
                }
            }
        });

        buttonReceiving = findViewById(R.id.buttonReceiving);
        buttonReceiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bNewIntentCreated) {
                    m_bNewIntentCreated = true;
                    m_bBringApplicationToFront = false;
                    Intent intent = new Intent("android.intent.action.RECEIVINGACTIVITY");
                    startActivityForResult(intent, m_nRequestCode);
                }
            }
        });

        buttonStocktake = findViewById(R.id.buttonStocktake);
        buttonStocktake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bNewIntentCreated) {
                    m_bNewIntentCreated = true;
                    m_bBringApplicationToFront = false;
                    Intent intent = new Intent("android.intent.action.STOCKTAKEACTIVITY");
                    startActivityForResult(intent, m_nRequestCode);
                }
            }
        });

        buttonWriteoff = findViewById(R.id.buttonWriteOff);
        buttonWriteoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bNewIntentCreated) {
                    m_bNewIntentCreated = true;
                    m_bBringApplicationToFront = false;
                    Intent intent = new Intent("android.intent.action.WRITEOFFACTIVITY");
                    startActivityForResult(intent, m_nRequestCode);
                }
            }
        });

        buttonTransfer = findViewById(R.id.buttonTransfer);
        buttonTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bNewIntentCreated) {
                    m_bNewIntentCreated = true;
                    m_bBringApplicationToFront = false;
                    Intent intent = new Intent("android.intent.action.TRANSFERACTIVITY");
                    startActivityForResult(intent, m_nRequestCode);
                }
            }
        });

        buttonSettings = findViewById(R.id.buttonSettings);
        buttonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bNewIntentCreated) {
                    m_bNewIntentCreated = true;
                    m_bBringApplicationToFront = false;
                    Intent intent = new Intent("android.intent.action.SETTINGSACTIVITY");
                    startActivityForResult(intent, m_nRequestCode);
                }
            }
        });

        buttonAbout = findViewById(R.id.buttonAbout);
        buttonAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bNewIntentCreated) {
                    m_bNewIntentCreated = true;
                    m_bBringApplicationToFront = false;
                    Intent intent = new Intent("android.intent.action.ABOUTACTIVITY");
                    startActivityForResult(intent, m_nRequestCode);
                }
            }
        });

        m_buttonClose = findViewById(R.id.buttonClose);
        // Close is hidden but still wired, with the same behaviour as Exit.
        m_buttonClose.setVisibility(Button.INVISIBLE);
        m_buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bNewIntentCreated) {
                    m_bNewIntentCreated = true;
                    m_bBringApplicationToFront = false;
                    finishAndRemoveTask();
                    // Ends the process right after removing the task, so the guard never needs
                    // resetting.
                    System.exit(0);
                }
            }
        });

        m_buttonExit = findViewById(R.id.buttonExit);
        m_buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_bNewIntentCreated) {
                    m_bNewIntentCreated = true;
                    m_bBringApplicationToFront = false;
                    finishAndRemoveTask();
                    System.exit(0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
