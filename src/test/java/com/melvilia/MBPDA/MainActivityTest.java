/*
 * Opens the main menu with its storage folder removed, checks the version line and that the folder
 * was made again, then clicks every menu button in turn and checks the action of the intent each
 * one starts. The buttons and actions arrays are matched by index, so both must keep the same
 * order and length.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void menuShowsVersionCreatesFolderAndStartsEachJob() throws Exception {
        File dir = TestData.storage();
        // Deletes the folder so the isDirectory check below proves the menu creates it on start.
        dir.delete();
        int[] buttons = {R.id.buttonPDTSync, R.id.buttonPriceLookup, R.id.buttonOrdeing, R.id.buttonReceiving,
                R.id.buttonStocktake, R.id.buttonWriteOff, R.id.buttonTransfer, R.id.buttonSettings, R.id.buttonAbout};
        String[] actions = {"PDTSYNC", "PRICELOOKUP", "ORDERING", "RECEIVING", "STOCKTAKE", "WRITEOFF", "TRANSFER",
                "SETTINGS", "ABOUT"};
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("Version: 3.1.0.1", ((TextView) activity.findViewById(R.id.textViewVersion)).getText().toString());
        assertTrue(dir.isDirectory());
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Each action has the form android.intent.action. + name + ACTIVITY; for example
            // PDTSYNC gives android.intent.action.PDTSYNCACTIVITY.
            assertEquals("android.intent.action." + actions[i] + "ACTIVITY", started.getAction());
            // The menu takes the next button once the started screen returns.
            shadowOf(activity).receiveResult(started, android.app.Activity.RESULT_OK, null);
        }
    }
}
