package com.melvilia.MBPDA;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Full-screen camera scanner that returns the first barcode it decodes to the calling activity.
 */
public class CameraGetBarcodeActivity extends Activity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView m_ScannerView;
    Activity m_activity = null;
        
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        m_ScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(m_ScannerView);                // Set the scanner view as the content view
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before the camera starts, so the first decode has somewhere to
        // go.
        m_ScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        m_ScannerView.startCamera();          // Start camera on resume
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause and restarted in onResume.
        m_ScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) 
    {
    	// Result extras: FROM is "Camera" and BARCODE is the decoded text.
    	Intent returnIntent = new Intent();
 		returnIntent.putExtra("FROM", "Camera");
 		returnIntent.putExtra("BARCODE", rawResult.getText());
 		setResult(Activity.RESULT_OK, returnIntent); 
 		// Finishing after the first result means one scan per launch.
 		finish();
    }
}
