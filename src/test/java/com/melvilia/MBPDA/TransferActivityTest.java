/*
 * Robolectric tests that drive TransferActivity over the seeded shop. They check which branches
 * the spinner offers, given INUSE and BRANCHES, and how a date pick and Confirm work. They then
 * add items by scanner broadcast and by typed text, in units or in cartons, and check the summary
 * dialog and the rows written to BEACON_CHANGE.DB. Each test seeds its own storage folder, and the
 * first also checks that the scan receiver is removed on destroy and that TransferSummaryActivity
 * opens from its action.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    /**
     * Action of the scanner broadcast; the scanned text travels in the "DATA" extra.
     */
    private static final String SCAN = "com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION";

    @Test
    public void branchDateScannedAndCartonItemsThenSummaryAndRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = TestData.storage();
        TestData.seedShop(context, dir);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "BEACON.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // A third branch is added so that, with the own branch 01 left out, two targets remain and
        // 02 is the first one selected.
        TestData.row(db, "BRANCHES", "BranchCode", "03", "Description", "Depot", "Port", "5003");
        db.close();
        ActivityController<TransferActivity> controller = Robolectric.buildActivity(TransferActivity.class).setup();
        TransferActivity activity = controller.get();
        TestData.idle();
        Spinner branch = activity.findViewById(R.id.spinnerBranch);
        assertEquals(2, branch.getCount()); // 01 is the handheld's own branch (INUSE port 5001)
        assertEquals("02 - Harbour", branch.getSelectedItem());

        activity.findViewById(R.id.textViewDateLable).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 0 is stored as month 1 in the
        // day/month/year TransferDate checked at the end.
        picker.updateDate(2027, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.buttonConfirm).performClick();
        TestData.idle();

        // The trailing space in the scan data does not stop the lookup; the summary still lists
        // 1001.
        context.sendBroadcast(new Intent(SCAN).putExtra("DATA", "9300000000011 "));
        TestData.idle();
        // Once confirmed, the branch arrows stay off after a search.
        assertFalse(activity.findViewById(R.id.buttonBranchPrevious).isEnabled());
        assertFalse(activity.findViewById(R.id.buttonBranchNext).isEnabled());
        ((EditText) activity.findViewById(R.id.edittextUnits)).append("5");
        activity.findViewById(R.id.buttonTransferAdd).performClick();
        TestData.idle();
        EditText code = activity.findViewById(R.id.edittextCode);
        // Characters are appended without idling in between; the closing newline ends the entry,
        // and the summary shows that "Plain" resolves to 1002.
        for (char c : "Plain\n".toCharArray()) {
            code.append(String.valueOf(c));
        }
        TestData.idle();
        ((EditText) activity.findViewById(R.id.edittextCartons)).append("2");
        activity.findViewById(R.id.buttonTransferAdd).performClick();
        TestData.idle();

        activity.findViewById(R.id.buttonTransferSummary).performClick();
        TestData.idle();
        AlertDialog summary = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message carries only the selected branch code.
        assertEquals("Branch: 02", shadowOf(summary).getMessage().toString());
        List<String> lines = Arrays.asList("Stock|Description|Qty", "1001|Choc Biscuits|5", "1002|Plain Biscuits|48");
        // The adapter's first item is the header row, followed by the lines in the order they were
        // added.
        assertEquals(lines, lines(((ListView) summary.findViewById(R.id.listViewForDialog)).getAdapter()));
        // OK on the summary ends this transfer, and Confirm is expected to be enabled again.
        summary.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
        assertTrue(activity.findViewById(R.id.buttonConfirm).isEnabled());
        // Expected fields: branch 02, an empty Reference, the trimmed code, AuditNumber 0,
        // LineNumber counting from 0, Units, Cost taken from the seeded LastCost (1.50 gives 1.5)
        // and the picked date.
        assertEquals(Arrays.asList("02||1001|0|0|5|1.5|5/1/2027", "02||1002|0|1|48|0.8|5/1/2027"),
                TestData.rows(dir, "BEACON_CHANGE.DB", "select BranchCode, Reference, trim(StockCode), AuditNumber,"
                        + " LineNumber, Units, Cost, trim(TransferDate) from STOCKTRANSFERITEMS order by LineNumber"));
        // The controller runs the full lifecycle down to destroy before the test looks for any
        // remaining scan receiver.
        controller.pause().stop().destroy();
        // A closed screen no longer takes scans.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(SCAN)).isEmpty());

        // The implicit action must resolve through the manifest to TransferSummaryActivity, which
        // then lists the same three lines.
        Intent open = new Intent("android.intent.action.TRANSFERSUMMARYACTIVITY");
        assertEquals(TransferSummaryActivity.class.getName(),
                context.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        TransferSummaryActivity screen = Robolectric.buildActivity(TransferSummaryActivity.class, open).setup().get();
        assertEquals(lines, lines(((ListView) screen.findViewById(R.id.listView)).getAdapter()));
    }

    @Test
    public void noOtherBranchWarnsAndConfirmStaysOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = TestData.storage();
        TestData.seedShop(context, dir);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "BEACON.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // With 02 gone, only 01 is left, and it is the handheld's own branch, so no target
        // remains.
        db.delete("BRANCHES", "BranchCode = ?", new String[] {"02"});
        db.close();
        ActivityController<TransferActivity> controller = Robolectric.buildActivity(TransferActivity.class).setup();
        TransferActivity activity = controller.get();
        TestData.idle();
        assertEquals("Warning: There is no branch to transfer to!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinnerBranch)).getCount());
        assertFalse(activity.findViewById(R.id.buttonConfirm).isEnabled());

        // Unconfirmed, the scanner is ignored; the summary's OK leaves Confirm off.
        context.sendBroadcast(new Intent(SCAN).putExtra("DATA", "9300000000011"));
        TestData.idle();
        assertEquals("", ((EditText) activity.findViewById(R.id.edittextCode)).getText().toString());
        activity.findViewById(R.id.buttonTransferSummary).performClick();
        TestData.idle();
        AlertDialog summary = ShadowAlertDialog.getLatestAlertDialog();
        // No branch is selected, so the message ends after "Branch: ".
        assertEquals("Branch: ", shadowOf(summary).getMessage().toString());
        summary.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
        assertFalse(activity.findViewById(R.id.buttonConfirm).isEnabled());
        controller.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private static List<String> lines(Adapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            HashMap<String, String> row = (HashMap<String, String>) adapter.getItem(i);
            out.add(row.get("Stock") + "|" + row.get("Description") + "|" + row.get("Qty"));
        }
        return out;
    }
}
