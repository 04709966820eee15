/*
 * Drives the ordering screen over a seeded shop. Items are picked by typed code, scanner
 * broadcast, search or camera result, given a unit or carton quantity, and added. Added orders
 * land in BEACON_CHANGE.DB as STOCK and BARCODES rows, which the tests read back with SQL, and the
 * summary dialog lists them after a leading entry. Another test checks that Add with no quantity
 * writes nothing at all.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderingActivityTest {
    /**
     * Clicks the view, then runs TestData.idle so the click's effects are in place before the next
     * step.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestData.idle();
    }

    @Test
    public void ordersByUnitsAndCartonsAddsToAnOrderAndShowsTheSummary() throws Exception {
        File dir = TestData.storage();
        TestData.seedShop(RuntimeEnvironment.getApplication(), dir);
        OrderingActivity activity = Robolectric.buildActivity(OrderingActivity.class).setup().get();
        // Typing 2 picks the supplier whose code is 200, and that becomes the CreditorCode of
        // every row stored below.
        TestData.type(activity, R.id.edittextSupplier, "2");

        TestData.type(activity, R.id.edittextCode, "1001\n");
        TestData.idle();
        TestData.type(activity, R.id.edittextUnits, "5");
        click(activity, R.id.buttonOrderingAdd);

        // Sends the broadcast action the serial barcode port uses, with the code in DATA, so the
        // item arrives as a scan.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION").putExtra("DATA", "9300000000035"));
        TestData.idle();
        TestData.type(activity, R.id.edittextCartons, "2");
        // Two cartons of item 2001 turn into 12 units, the quantity later stored for it.
        assertEquals("12", ((EditText) activity.findViewById(R.id.edittextUnits)).getText().toString());
        click(activity, R.id.buttonOrderingAdd);
        TestData.type(activity, R.id.edittextCode, "9300000000011\n");
        // A typed barcode followed by Enter is looked up like a scan and enables Add again.
        assertTrue(activity.findViewById(R.id.buttonOrderingAdd).isEnabled());

        activity.findViewById(R.id.buttonCamera).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("FROM", "Camera").putExtra("BARCODE", "9300000000011"));
        TestData.idle();
        TestData.type(activity, R.id.edittextUnits, "3");
        click(activity, R.id.buttonOrderingAdd);
        // Item 1001 is already on the order with 5 units. The prompt's negative button adds the
        // new 3 to them, giving the 8 checked below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestData.idle();

        // Stock codes are stored padded to 16 characters, and each ordered item has one row
        // holding its total quantity.
        assertEquals(Arrays.asList(TestData.pad("1001", 16) + "|200|8|Ordering", TestData.pad("2001", 16) + "|200|12|Ordering"),
                TestData.rows(dir, "BEACON_CHANGE.DB", "select StockCode, CreditorCode, QuantityOrdered, CodeType from STOCK order by StockCode"));
        assertEquals(Arrays.asList("9300000000011|" + TestData.pad("1001", 16), "9300000000035|" + TestData.pad("2001", 16)),
                TestData.rows(dir, "BEACON_CHANGE.DB", "select Barcode, StockCode from BARCODES order by Barcode"));

        click(activity, R.id.buttonOrderingSummary);
        AlertDialog summary = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter list = ((ListView) summary.findViewById(R.id.listViewForDialog)).getAdapter();
        // The first entry is not an item; entries 1 and 2 carry the two ordered items.
        assertEquals(3, list.getCount());
        assertEquals("Choc Biscuits 8.0", line(list, 1));
        assertEquals("Cola 1L 12.0", line(list, 2));
    }

    @Test
    public void itemWithAQuotedDescriptionAndAnEmptyColumnIsOrdered() throws Exception {
        File dir = TestData.storage();
        TestData.seedShop(RuntimeEnvironment.getApplication(), dir);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "BEACON.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Puts a double quote in the description and a NULL catalogue code, both of which must
        // pass through to the change database unchanged.
        db.execSQL("update STOCK set Description = 'Cola 2\" cap', CatalogueCode = NULL");
        db.close();
        OrderingActivity activity = Robolectric.buildActivity(OrderingActivity.class).setup().get();
        TestData.type(activity, R.id.edittextCode, "2001\n");
        TestData.type(activity, R.id.edittextUnits, "4");
        click(activity, R.id.buttonOrderingAdd);

        // The quote survives as written, and the empty column stays empty in the copied row.
        assertEquals(Arrays.asList(TestData.pad("2001", 16) + "|Cola 2\" cap|null|4"),
                TestData.rows(dir, "BEACON_CHANGE.DB", "select StockCode, Description, CatalogueCode, QuantityOrdered from STOCK"));
    }

    private static String line(ListAdapter list, int position) {
        Map<?, ?> item = (Map<?, ?>) list.getItem(position);
        // Summary entries keep the item under Stock Item and the quantity as a decimal, so 8 shows
        // as 8.0.
        return item.get("Stock Item") + " " + item.get("Qty");
    }

    @Test
    public void addWithoutAQuantityOrdersNothing() throws Exception {
        File dir = TestData.storage();
        TestData.seedShop(RuntimeEnvironment.getApplication(), dir);
        OrderingActivity activity = Robolectric.buildActivity(OrderingActivity.class).setup().get();
        TestData.type(activity, R.id.edittextCode, "1001");
        // Search without Enter still selects item 1001 and enables Add.
        click(activity, R.id.buttonSearch);
        assertTrue(activity.findViewById(R.id.buttonOrderingAdd).isEnabled());

        click(activity, R.id.buttonOrderingAdd);

        // Add with an empty quantity must create no change database at all and must leave Save
        // disabled.
        assertFalse(new File(dir, "BEACON_CHANGE.DB").exists());
        assertFalse(activity.findViewById(R.id.buttonOrderingSave).isEnabled());
        // The screen still takes the next code afterwards.
        TestData.type(activity, R.id.edittextCode, "9300000000035\n");
        assertTrue(activity.findViewById(R.id.buttonOrderingAdd).isEnabled());
    }
}
