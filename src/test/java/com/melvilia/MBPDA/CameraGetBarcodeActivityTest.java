/*
 * Runs the camera barcode path end to end: price lookup asks for the camera screen, a decoded
 * frame is handed to that screen, and its result is fed back to price lookup, which then shows the
 * item. Each activity is built and driven by hand, so the test itself carries the asked-for intent
 * from one screen to the other and the result back again.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraManager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraGetBarcodeActivityTest {
    @Test
    public void decodedCodeGoesBackToPriceLookupWhichShowsTheItem() throws Exception {
        // Makes the spinner call its listener only when its selection really changes, as on a
        // device; the property is cleared at the end of the test.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        File dir = TestData.storage();
        SQLiteDatabase db = TestData.beaconDb(RuntimeEnvironment.getApplication(), dir);
        TestData.stock(db, "1001", "9300000000011", "Choc Biscuits", "11", "100", 12, 40, 1.50, 2.99);
        db.close();
        // A handheld with a camera: price lookup shows its Camera button.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ActivityController<PriceLookupActivity> lookup = Robolectric.buildActivity(PriceLookupActivity.class).setup();
        PriceLookupActivity priceLookup = lookup.get();
        // Gives the code field the window focus, as a user tapping into it would, before the
        // camera is asked for.
        shadowOf(priceLookup).setCurrentFocus(priceLookup.findViewById(R.id.edittextCode));

        priceLookup.findViewById(R.id.buttonCamera).performClick();
        // The runner does not open the camera screen by itself. The intent price lookup asked for
        // is taken here, checked to resolve to the camera screen, and used to build that screen.
        Intent asked = shadowOf(priceLookup).getNextStartedActivity();
        assertEquals(CameraGetBarcodeActivity.class.getName(),
                priceLookup.getPackageManager().resolveActivity(asked, 0).activityInfo.name);
        ActivityController<CameraGetBarcodeActivity> camera = Robolectric.buildActivity(CameraGetBarcodeActivity.class, new Intent(asked)).setup();
        // The decoded camera frame.
        camera.get().handleResult(new Result("9300000000011", null, null, BarcodeFormat.EAN_13));
        // One decoded result finishes the screen at once with RESULT_OK and two extras: FROM set
        // to Camera and BARCODE set to the decoded text.
        assertTrue(camera.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera.get()).getResultCode());
        Intent result = shadowOf(camera.get()).getResultIntent();
        assertEquals("Camera 9300000000011", result.getStringExtra("FROM") + " " + result.getStringExtra("BARCODE"));
        camera.pause().stop().destroy();

        // Delivering the result under the original request intent looks up 9300000000011, item
        // 1001, whose stock on hand of 40 then shows as 40.00.
        shadowOf(priceLookup).receiveResult(asked, Activity.RESULT_OK, result);
        TestData.idle();
        assertEquals("40.00", ((TextView) priceLookup.findViewById(R.id.textViewSOH)).getText().toString());
        lookup.pause().stop().destroy();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }
}
