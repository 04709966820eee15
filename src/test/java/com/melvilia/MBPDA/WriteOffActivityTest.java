/*
 * Robolectric tests for WriteOffActivity. Items are found by scanner broadcast, typed description
 * or camera result, then written off under reasons chosen with the Next arrow. Quantities for the
 * same item and reason are expected to add up in a BEACON_CHANGE.DB STOCK row with CodeType
 * 'WriteOff', and WriteOffSummaryActivity lists them per reason. The second test covers a
 * write-off update that matches no row and a BEACON.DB that can no longer be opened, and it checks
 * that the entry is kept for another try.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WriteOffActivityTest {
    /** Steps the reason spinner with its Next arrow, types the quantity a character at a time and presses Write Off. */
    private static void writeOff(Activity activity, int reasonSteps, String quantity) {
        // Steps count from wherever the spinner already is: from B one step gives D, and from D
        // four steps give O (through H, L and M).
        for (int i = 0; i < reasonSteps; i++) {
            activity.findViewById(R.id.buttonReasonNext).performClick();
        }
        EditText field = activity.findViewById(R.id.edittextQuantity);
        // The characters are appended without idling; the looper only runs once, after the press.
        for (char ch : quantity.toCharArray()) {
            field.append(String.valueOf(ch));
        }
        activity.findViewById(R.id.buttonWriteOff).performClick();
        TestData.idle();
    }

    @Test
    public void writesOffItemsUnderReasonsAndSummaryListsCountsPerReason() throws Exception {
        File dir = TestData.storage();
        Context context = RuntimeEnvironment.getApplication();
        TestData.seedShop(context, dir);
        // A label request for Choc Biscuits is already waiting: the write-offs add up on their own row.
        new Database(context).Create("BEACON_CHANGE.DB");
        SQLiteDatabase change = SQLiteDatabase.openDatabase(new File(dir, "BEACON_CHANGE.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Only the first six write-off columns are set on this Label row; the final query keeps
        // only CodeType 'WriteOff' rows, so this row stays out of the totals.
        TestData.row(change, "STOCK", "StockCode", TestData.pad("1001", 16), "CodeType", "Label",
                "WriteOff_B", 0, "WriteOff_D", 0, "WriteOff_H", 0, "WriteOff_L", 0, "WriteOff_M", 0, "WriteOff_O", 0);
        change.close();
        WriteOffActivity activity = Robolectric.buildActivity(WriteOffActivity.class).setup().get();
        TextView soh = activity.findViewById(R.id.textViewStockonhand);

        // Scanner: Choc Biscuits, 3 as D - Damaged; then typed, 2 more as D, which add up.
        context.sendBroadcast(new Intent("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION").putExtra("DATA", "9300000000011"));
        TestData.idle();
        // Stock on hand is shown with two decimals, so the seeded 40 reads "40.00".
        assertEquals("40.00", soh.getText().toString());
        writeOff(activity, 0, ""); // no quantity: nothing is written and the item stays
        assertTrue(activity.findViewById(R.id.buttonWriteOff).isEnabled());
        // One step from B gives D, and 3 is written off as Damaged.
        writeOff(activity, 1, "3");
        ((EditText) activity.findViewById(R.id.edittextCode)).setText("Choc");
        TestData.idle();
        writeOff(activity, 0, "2");

        // Camera result: Cola 1L, 12 as O - Out of Date.
        activity.findViewById(R.id.buttonCamera).performClick();
        // The camera button starts an activity; the test feeds back its result with FROM Camera
        // and the Cola barcode.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("FROM", "Camera").putExtra("BARCODE", "9300000000035"));
        TestData.idle();
        assertEquals("30.00", soh.getText().toString());
        writeOff(activity, 4, "12");

        // StockCode keeps its 16-wide padding, and SOH holds the on-hand value the item had when
        // it was shown: 40 and 30.
        assertEquals(Arrays.asList(TestData.pad("1001", 16) + "|Choc Biscuits|0|5|0|0|0|0|40",
                        TestData.pad("2001", 16) + "|Cola 1L|0|0|0|0|0|12|30"),
                TestData.rows(dir, "BEACON_CHANGE.DB", "select StockCode, Description, WriteOff_B, WriteOff_D, WriteOff_H,"
                        + " WriteOff_L, WriteOff_M, WriteOff_O, SOH from STOCK where CodeType = 'WriteOff' order by StockCode"));

        activity.findViewById(R.id.buttonWriteOffSummary).performClick();
        Intent summary = shadowOf(activity).getNextStartedActivity();
        // The summary screen is built from the intent that the summary button started.
        WriteOffSummaryActivity screen = Robolectric.buildActivity(WriteOffSummaryActivity.class, summary).setup().get();
        ListAdapter list = ((ListView) screen.findViewById(R.id.listView)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) list.getItem(i);
            rows.add(row.get("Stock Item") + "|" + row.get("Count") + "|" + row.get("Reason"));
        }
        // The header comes first, then one line per item and reason with the summed count.
        assertEquals(Arrays.asList("Stock Item|Count|Reason", "Choc Biscuits|5|D", "Cola 1L|12|O"), rows);
    }

    @Test
    public void writeOffNotStoredIsReportedAndKeepsTheItem() throws Exception {
        File dir = TestData.storage();
        TestData.seedShop(RuntimeEnvironment.getApplication(), dir);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "BEACON.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Only the seeded BEACON.DB row for 1002 changes; its CodeType becomes 'Supplier'.
        db.execSQL("update STOCK set CodeType = 'Supplier' where trim(StockCode) = '1002'");
        db.close();
        WriteOffActivity activity = Robolectric.buildActivity(WriteOffActivity.class).setup().get();
        // Typed one character at a time so it is not taken as a scan; the newline selects Plain
        // Biscuits.
        TestData.type(activity, R.id.edittextCode, "Plain\n");

        // The copied row keeps CodeType 'Supplier', so the write-off update matches no row.
        writeOff(activity, 0, "4");
        // The message shows the stock code without its padding.
        assertEquals("Stock: 1002 not updated", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(activity.findViewById(R.id.buttonWriteOff).isEnabled());
        // The quantity stays in the field, so pressing Write Off again retries with 4.
        assertEquals("4", ((EditText) activity.findViewById(R.id.edittextQuantity)).getText().toString());

        // BEACON.DB cannot be opened any more: the barcode's stock code is not found, and that is said.
        File beacon = new File(dir, "BEACON.DB");
        // A folder now sits where the database file was, so opening BEACON.DB fails; both delete
        // and mkdir must succeed for the test to go on.
        assertTrue(beacon.delete() && beacon.mkdir());
        // The retry looks up the barcode again; 9300000000028 is the Plain Biscuits barcode from
        // seedShop.
        activity.findViewById(R.id.buttonWriteOff).performClick();
        TestData.idle();
        assertEquals("The StockCode for Barcode '9300000000028' is not available, please re-scan",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
