/*
 * Drives the settings screen under Robolectric against a BEACON.DB in the folder that
 * TestData.storage returns, and checks what it writes to INUSE and BRANCHES and which dialogs it
 * shows. open starts the screen with the calling screen named in the Activity extra. update fills
 * both fields and presses Update. Both helpers end by running the pending UI work, so the files
 * and dialogs can be read straight after. Every test reads its rows back through TestData.rows,
 * which joins a row's columns with a bar.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The from value becomes the Activity extra. The tests show that null leaves the screen open
     * after OK on the confirmation, while "SyncPDTActivity" makes that OK finish it.
     */
    private static SettingsActivity open(String from) {
        Intent intent = new Intent("android.intent.action.SETTINGSACTIVITY").putExtra("Activity", from);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        TestData.idle();
        return activity;
    }

    private static void update(SettingsActivity activity, String address, String port) {
        ((EditText) activity.findViewById(R.id.edittextIDAddress)).setText(address);
        ((EditText) activity.findViewById(R.id.edittextPort)).setText(port);
        activity.findViewById(R.id.buttonSettingsUpdate).performClick();
        // Without running the pending work, the save and its dialog may not yet have happened when
        // the caller checks them.
        TestData.idle();
    }

    @Test
    public void typedAddressAndPortAreSavedAndConfirmed() throws Exception {
        File dir = TestData.storage();
        TestData.beaconDb(context, dir).close();
        SettingsActivity activity = open(null);
        // A keyboard may send an action the screen does not list, with no key event.
        ((EditText) activity.findViewById(R.id.edittextIDAddress)).onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        ((EditText) activity.findViewById(R.id.edittextPort)).onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        update(activity, "127.0.0.1", "6000");
        // One INUSE row holding the typed address and port comes back as the single joined string.
        assertEquals(Collections.singletonList("127.0.0.1|6000"), TestData.rows(dir, "BEACON.DB", "select * from INUSE"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation repeats the saved address and port, a blank line, then Updated!.
        assertEquals("IP Address: 127.0.0.1\nPort: 6000\n\nUpdated!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
        // Opened with no calling screen, OK only dismisses the dialog and the screen stays.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyFieldSavesNothing() throws Exception {
        File dir = TestData.storage();
        TestData.beaconDb(context, dir).close();
        SettingsActivity activity = open(null);
        update(activity, "127.0.0.1", "");
        update(activity, "", "6000");
        // Neither half-filled attempt shows a confirmation, and INUSE keeps no rows.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Collections.emptyList(), TestData.rows(dir, "BEACON.DB", "select * from INUSE"));
    }

    @Test
    public void knownAddressGetsNewPortNewAddressReplacesRowsAndOkClosesSyncSettings() throws Exception {
        File dir = TestData.storage();
        SQLiteDatabase db = TestData.beaconDb(context, dir);
        // Address is the primary key, so INUSE holds at most one row per address; two are seeded
        // here.
        db.execSQL("CREATE TABLE INUSE ( Address TEXT PRIMARY KEY, Port TEXT )");
        TestData.row(db, "INUSE", "Address", "127.0.0.1", "Port", "5001");
        TestData.row(db, "INUSE", "Address", "127.0.0.2", "Port", "5002");
        db.close();
        SettingsActivity activity = open("SyncPDTActivity");
        update(activity, "127.0.0.2", "6000");
        // Updating an address that is already present only changes its port, 5002 to 6000, and
        // keeps the other row.
        assertEquals(Arrays.asList("127.0.0.1|5001", "127.0.0.2|6000"),
                TestData.rows(dir, "BEACON.DB", "select * from INUSE order by Address"));
        update(activity, "127.0.0.3", "6001");
        // An address not yet present replaces every row, leaving the new pair as the only one.
        assertEquals(Collections.singletonList("127.0.0.3|6001"), TestData.rows(dir, "BEACON.DB", "select * from INUSE"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
        // Opened from the sync screen, OK on the confirmation finishes the settings screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void branchListSetsThePortAndClearPortBlanksIt() throws Exception {
        File dir = TestData.storage();
        TestData.seedShop(context, dir);
        SettingsActivity activity = open(null);
        Spinner branches = activity.findViewById(R.id.spinnerBranch);
        // seedShop gives two branches, and the first is selected at start while the port field
        // cannot be typed in.
        assertEquals(2, branches.getCount());
        assertEquals("01 - Main Street", branches.getSelectedItem());
        assertFalse(activity.findViewById(R.id.edittextPort).isEnabled());
        branches.setSelection(1);
        TestData.idle();
        // Choosing the second branch writes its port into INUSE in place of the seeded row.
        assertEquals(Collections.singletonList("127.0.0.1|5002"), TestData.rows(dir, "BEACON.DB", "select * from INUSE"));
        activity.findViewById(R.id.buttonClearPort).performClick();
        TestData.idle();
        // Clear Port blanks the Port of both BRANCHES rows; the list then empties and the port
        // field can be typed in again.
        assertEquals(Arrays.asList("", ""), TestData.rows(dir, "BEACON.DB", "select Port from BRANCHES"));
        assertEquals(0, branches.getCount());
        assertTrue(activity.findViewById(R.id.edittextPort).isEnabled());
    }

    @Test
    public void clearDatabaseMovesTheFilesToBackup() throws Exception {
        File dir = TestData.storage();
        TestData.seedShop(context, dir);
        // Empty files are enough, because only their names are checked after the move.
        new File(dir, "BEACON_CHANGE.DB").createNewFile();
        new File(dir, "Beacon.log").createNewFile();
        SettingsActivity activity = open(null);
        activity.findViewById(R.id.buttonClearDatabase).performClick();
        TestData.idle();
        assertFalse(new File(dir, "BEACON.DB").exists());
        String[] moved = new File(dir, "Backup").list();
        Arrays.sort(moved);
        assertEquals(Arrays.asList("BEACON.DB", "BEACON_CHANGE.DB", "Beacon.log"), Arrays.asList(moved));
        // The backed-up BEACON.DB still holds the seeded INUSE row, so the file was moved with its
        // contents.
        assertEquals(Collections.singletonList("127.0.0.1|5001"),
                TestData.rows(new File(dir, "Backup"), "BEACON.DB", "select * from INUSE"));
    }
}
