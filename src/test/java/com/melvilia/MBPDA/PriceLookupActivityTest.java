/*
 * Tests the price lookup screen over two seeded biscuit items. It covers lookups by scanner
 * broadcast, typed code and description search; the label count stepped with Next and saved with
 * Update; and the summary of counts. Each test gets a fresh database and screen from open, with
 * real spinner selection switched on there and cleared again in close. Counts are read back from
 * BEACON_CHANGE.DB, where a saved label count is a STOCK row of CodeType Label.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PriceLookupActivityTest {
    /**
     * Storage folder of the current test, shared with labels() for reading the change database
     * back.
     */
    private File dir;
    private PriceLookupActivity activity;

    @Before
    public void open() throws Exception {
        // As on the device, the spinner tells its listener only when its selection changes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        dir = TestData.storage();
        SQLiteDatabase db = TestData.beaconDb(RuntimeEnvironment.getApplication(), dir);
        TestData.stock(db, "1001", "9300000000011", "Choc Biscuits", "11", "100", 12, 40, 1.50, 2.99);
        TestData.stock(db, "1002", "9300000000028", "Plain Biscuits", "11", "100", 24, 15, 0.80, 1.49);
        db.close();
        activity = Robolectric.buildActivity(PriceLookupActivity.class).setup().get();
        // The window's focus is the device's part: the code field holds it.
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.edittextCode));
    }

    @After
    public void close() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Delivers code on the scanner port's broadcast action with the code in DATA.
     */
    private void scan(String code) {
        activity.sendBroadcast(new Intent("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION").putExtra("DATA", code));
        TestData.idle();
    }

    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
            TestData.idle();
        }
    }

    /**
     * Joins the selected spinner entry and five fields with " | ", in this order: selling price,
     * list price, last cost, stock on hand and label count.
     */
    private String shown() {
        int[] ids = {R.id.textViewSellingPrice, R.id.textViewListPrice, R.id.textViewLastCost, R.id.textViewSOH, R.id.textViewLabel};
        StringBuilder b = new StringBuilder(String.valueOf(((Spinner) activity.findViewById(R.id.spinnerDescription)).getSelectedItem()));
        for (int id : ids) {
            b.append(" | ").append(((TextView) activity.findViewById(id)).getText());
        }
        return b.toString();
    }

    /**
     * Lists each Label row as stockcode|count, for example item 1001 padded to 16 characters, then
     * |2.
     */
    private String labels() {
        return TestData.rows(dir, "BEACON_CHANGE.DB", "select StockCode, LabelRequested from STOCK where CodeType = 'Label'").toString();
    }

    @Test
    public void scanOrTypeShowsTheItemAndLabelCountIsSavedAddedToAndSummarised() {
        scan("9300000000011");
        // Seeded values come back formatted: selling 2.99 with two decimals, list price and last
        // cost with five, stock on hand 40 as 40.00, and a label count starting at 0.
        assertEquals("9300000000011 - Choc Biscuits | 2.99 | 3.99000 | 1.50000 | 40.00 | 0", shown());
        // Two clicks of Next raise the label count from 0 to 2, which Update then stores.
        click(R.id.buttonNext, 2);
        click(R.id.buttonLookupUpdate, 1);
        assertEquals("[" + TestData.pad("1001", 16) + "|2]", labels());

        EditText code = activity.findViewById(R.id.edittextCode);
        code.setText("");
        TestData.type(activity, R.id.edittextCode, "Choc");
        click(R.id.buttonSearch, 1);
        // Appending one character at a time acts as typing after the search, and the Enter at the
        // end looks Plain up as a fresh search.
        for (char c : "Plain\n".toCharArray()) {
            code.append(String.valueOf(c));
        }
        TestData.idle();
        assertEquals("9300000000028 - Plain Biscuits | 1.49 | 2.49000 | 0.80000 | 15.00 | 0", shown());

        scan("9300000000011");
        // Three more clicks count 3 labels for item 1001, which already has 2 saved, so Update
        // asks whether to add them.
        click(R.id.buttonNext, 3);
        click(R.id.buttonLookupUpdate, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Current count for '1001' is 2"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Yes ADD
        TestData.idle();
        // Adding gives 2 + 3 = 5 in the one Label row instead of making a second row.
        assertEquals("[" + TestData.pad("1001", 16) + "|5]", labels());

        click(R.id.buttonLookupSummary, 1);
        ListAdapter list = ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listViewForDialog)).getAdapter();
        // A leading entry plus the one counted item.
        assertEquals(2, list.getCount());
        HashMap<?, ?> row = (HashMap<?, ?>) list.getItem(1);
        assertEquals(Arrays.asList("9300000000011", "1001", "5"), Arrays.asList(row.get("Barcode"), row.get("Stockcode"), row.get("Label")));
    }

    @Test
    public void pickingAnotherResultShowsItsPrices() {
        TestData.type(activity, R.id.edittextCode, "Biscuits");
        click(R.id.buttonSearch, 1);
        ((Spinner) activity.findViewById(R.id.spinnerDescription)).setSelection(1);
        // With real spinner selection, moving from entry 0 to 1 is a change, so the listener has
        // run and the prices of Plain Biscuits show.
        TestData.idle();
        assertEquals("9300000000028 - Plain Biscuits | 1.49 | 2.49000 | 0.80000 | 15.00 | 0", shown());
    }

    @Test
    public void countIsKeptWhenItsItemCannotBeSaved() {
        scan("9300000000011");
        click(R.id.buttonNext, 2);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "BEACON.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Removes the counted item from the shop data so that saving its count fails.
        db.execSQL("delete from STOCK where StockCode = ?", new Object[] {TestData.pad("1001", 16)});
        db.close();
        click(R.id.buttonLookupUpdate, 1);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Record is not updated!"));
        // The failed save keeps the count on screen and Update enabled, so the count can be saved
        // again.
        assertEquals("2", ((TextView) activity.findViewById(R.id.textViewLabel)).getText().toString());
        assertTrue(activity.findViewById(R.id.buttonLookupUpdate).isEnabled());
    }

    @Test
    public void codeNotInTheDataIsReported() {
        scan("999");
        assertEquals("Code: '999' not found in database", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the not-found message the code field is emptied and Next stays disabled, since no
        // item is selected.
        assertEquals("", ((EditText) activity.findViewById(R.id.edittextCode)).getText().toString());
        assertFalse(activity.findViewById(R.id.buttonNext).isEnabled());
    }
}
