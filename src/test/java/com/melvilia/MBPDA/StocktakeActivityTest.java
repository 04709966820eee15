/*
 * Drives the stocktake screen under Robolectric over a shop seeded in BEACON.DB, with counts
 * landing in BEACON_CHANGE.DB. Each test opens the screen with the supplier range chosen, sets
 * From and To with the arrow buttons and confirms. It then enters items by broadcast scan, camera
 * result or typing, presses Add and reads the stored rows back. The helpers keep the screen in the
 * activity field and run pending UI work after every action, so checks can follow directly.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StocktakeActivityTest {
    /**
     * open replaces it, so the helpers always act on the latest screen.
     */
    private StocktakeActivity activity;

    /** Seeds the shop, starts the screen and picks the supplier range; returns the Beacon folder. */
    private File start() throws Exception {
        File dir = TestData.storage();
        TestData.seedShop(RuntimeEnvironment.getApplication(), dir);
        open();
        return dir;
    }

    private void open() {
        activity = Robolectric.buildActivity(StocktakeActivity.class).setup().get();
        TestData.idle();
        // Supplier is clicked so that the From and To spinners hold supplier entries, as the
        // checks on spinnerTo expect.
        click(R.id.radioButtonSupplier);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestData.idle();
    }

    private void type(int id, String text) {
        EditText field = activity.findViewById(id);
        // Appends one character at a time, as a keyboard or scanner would, so the field changes
        // once per character rather than once for the whole text.
        for (char ch : text.toCharArray()) {
            field.append(String.valueOf(ch));
        }
        TestData.idle();
    }

    private void scan(String code) {
        // The code travels in the DATA extra of the broadcast action the serial barcode port uses.
        activity.sendBroadcast(new Intent("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION").putExtra("DATA", code));
        TestData.idle();
    }

    private String selected(int id) {
        return ((Spinner) activity.findViewById(id)).getSelectedItem().toString();
    }

    private static String cell(ListAdapter adapter, int row, int column) {
        // Builds a fresh row view from the adapter with no parent and reads one TextView from it.
        return ((TextView) adapter.getView(row, null, null).findViewById(column)).getText().toString();
    }

    @Test
    public void supplierRangeCountsItemsAndSummarises() throws Exception {
        File dir = start();
        // an item of supplier 100 whose barcode ends with another item's barcode
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "BEACON.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        TestData.stock(db, "1003", "29300000000028", "Wafers", "11", "100", 10, 5, 1.0, 2.0);
        db.close();
        // Moving To back one place selects supplier 100 as the end of the range.
        click(R.id.buttonToPrevious);
        assertEquals("100 - Acme Foods", selected(R.id.spinnerTo));
        click(R.id.buttonConfirm);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edittextCode).getVisibility());

        scan("9300000000011");
        // A scanned barcode selects the item it belongs to in the description list.
        assertEquals("Choc Biscuits", selected(R.id.spinnerDescription));
        // the scanner types another code and ENTER into Units: an exact scan of that code
        type(R.id.edittextUnits, "9300000000028");
        EditText units = activity.findViewById(R.id.edittextUnits);
        units.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestData.idle();
        // Only one item is listed after ENTER, so the 1003 item, whose barcode merely ends with
        // the typed code, is not offered.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinnerDescription)).getCount());
        assertEquals("Plain Biscuits", selected(R.id.spinnerDescription));
        type(R.id.edittextCartons, "1");
        // One carton becomes 24 in Units, taken from the item's carton size.
        assertEquals("24", units.getText().toString());
        click(R.id.buttonStocktakeAdd);

        scan("9300000000011");
        type(R.id.edittextUnits, "5");
        click(R.id.buttonStocktakeAdd);
        // A camera scan comes back as an activity result marked FROM Camera, with the code in
        // BARCODE.
        shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK,
                new Intent().putExtra("FROM", "Camera").putExtra("BARCODE", "9300000000011"));
        TestData.idle();
        type(R.id.edittextUnits, "2");
        click(R.id.buttonStocktakeAdd);
        // Adding to an item already counted asks first whether to add to the earlier count.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // Yes ADD
        TestData.idle();
        // 1001 was counted 5 and then 2 more, so it is stored as 7, and 1002 holds the 24 from one
        // carton. Each row keeps the range type and supplier code it was counted under; StockCode
        // and CodeFrom are trimmed because they are stored padded.
        assertEquals(Arrays.asList("1001|7|Supplier|100", "1002|24|Supplier|100"), TestData.rows(dir, "BEACON_CHANGE.DB",
                "select trim(StockCode), STCount1, CodeType, trim(CodeFrom) from STOCK order by StockCode"));
        // Each counted barcode is also written to BARCODES next to its stock code.
        assertEquals(Arrays.asList("9300000000011|1001", "9300000000028|1002"),
                TestData.rows(dir, "BEACON_CHANGE.DB", "select Barcode, trim(StockCode) from BARCODES order by Barcode"));

        click(R.id.buttonStocktakeSummary);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter list = ((ListView) dialog.findViewById(R.id.listViewForDialog)).getAdapter();
        // The summary dialog shows three rows, and row 1 carries the 7 as 7.0.
        assertEquals(3, list.getCount());
        assertEquals("7.0", cell(list, 1, R.id.quantiyTextView));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
        // After OK the From spinner sits on supplier 100.
        assertEquals("100 - Acme Foods", selected(R.id.spinnerFrom));

        Intent intent = new Intent("android.intent.action.STOCKTAKESUMMARYACTIVITY");
        // The summary screen is reached by intent action, so the manifest must resolve it.
        assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
        StocktakeSummaryActivity summary = Robolectric.buildActivity(StocktakeSummaryActivity.class, intent).setup().get();
        list = ((ListView) summary.findViewById(R.id.listView)).getAdapter();
        // The separate summary screen reads the same counts: row 2 is 1002 with 24.0.
        assertEquals("1002", cell(list, 2, R.id.barcodeTextView));
        assertEquals("24.0", cell(list, 2, R.id.quantiyTextView));
    }

    @Test
    public void countsAreKeptWithQuotesAndDecimalCommas() throws Exception {
        Locale locale = Locale.getDefault();
        // Under the German locale decimals print with a comma, yet the counts 3 and 2 must still
        // add up to the stored 5.
        Locale.setDefault(Locale.GERMANY);
        try {
            Context context = RuntimeEnvironment.getApplication();
            File dir = TestData.storage();
            TestData.seedShop(context, dir);
            SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "BEACON.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            // A description with a double quote, which must be stored unchanged.
            TestData.stock(db, "1004", "9300000000042", "Pizza 12\" Base", "11", "100", 1, 5, 1.0, 2.0);
            db.close();
            new Database(context).Create("BEACON_CHANGE.DB");
            db = SQLiteDatabase.openDatabase(new File(dir, "BEACON_CHANGE.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            // A count of -1 under a stock code padded to 16, already present before the screen
            // opens.
            TestData.row(db, "STOCK", "StockCode", TestData.pad("1001", 16), "STCount1", -1, "CodeType", "Supplier");
            db.close();
            open();
            // the invalid count is cleared when the screen opens
            assertEquals(Arrays.asList(), TestData.rows(dir, "BEACON_CHANGE.DB", "select StockCode from STOCK"));
            click(R.id.buttonToPrevious);
            click(R.id.buttonConfirm);

            scan("9300000000042");
            type(R.id.edittextUnits, "3");
            click(R.id.buttonStocktakeAdd);
            scan("9300000000042");
            type(R.id.edittextUnits, "2");
            click(R.id.buttonStocktakeAdd);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // Yes ADD
            TestData.idle();
            // 3 then 2 under the same code make 5, and the quoted description is kept as written.
            assertEquals(Arrays.asList("1004|Pizza 12\" Base|5"),
                    TestData.rows(dir, "BEACON_CHANGE.DB", "select trim(StockCode), Description, STCount1 from STOCK"));

            // a shop file whose STOCK has a column more cannot be copied: the count stays on the screen
            db = SQLiteDatabase.openDatabase(new File(dir, "BEACON.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            // STOCK in BEACON.DB now has one column more than the change file's table, so the next
            // Add cannot copy the item.
            db.execSQL("ALTER TABLE STOCK ADD COLUMN Colour TEXT");
            db.close();
            scan("9300000000028");
            type(R.id.edittextUnits, "4");
            click(R.id.buttonStocktakeAdd);
            // The failed Add leaves the scanned code in its field, and STOCK still holds only the
            // 1004 row.
            assertEquals("9300000000028", ((EditText) activity.findViewById(R.id.edittextCode)).getText().toString());
            assertEquals(1, TestData.rows(dir, "BEACON_CHANGE.DB", "select StockCode from STOCK").size());
        } finally {
            // Restores the default locale so later tests in the same JVM see the usual one.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void invertedRangeIsRefused() throws Exception {
        start();
        // From moves forward and To moves back, so From ends up after To.
        click(R.id.buttonFromNext);
        click(R.id.buttonToPrevious);
        click(R.id.buttonConfirm);
        assertEquals("The range selection is incorrect!.\r\n\r\nPlease check the 'From' and 'To'.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal keeps Confirm showing and the code field hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonConfirm).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.edittextCode).getVisibility());
    }
}
