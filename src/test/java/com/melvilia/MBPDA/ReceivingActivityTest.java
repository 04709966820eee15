/*
 * Covers supplier receiving across three screens. The header screen takes the document type,
 * supplier, reference, order number, amounts and date; the next page adds lines by scan, search or
 * typed code; and the summary screen lists saved lines. The header passes its values to the next
 * page in the intent it starts, and the tests carry that intent on by hand. Saved documents are
 * read back from SUPPLIERTRANSACTIONS and SUPPLIERTRANSDETAIL in BEACON_CHANGE.DB. Other tests
 * check when Confirm is enabled, that a locked shop database does not stop the summary from
 * opening, and how amounts are read under a comma-decimal locale.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReceivingActivityTest {
    /**
     * Reads one column of an adapter entry as text. The entry must be a map holding that key, or
     * the call throws.
     */
    private static String cell(ListAdapter adapter, int row, String key) {
        return ((Map<?, ?>) adapter.getItem(row)).get(key).toString();
    }

    @Test
    public void deliveryDocketWithScannedAndTypedItemsIsSavedAndSummarised() throws Exception {
        File dir = TestData.storage();
        Context context = RuntimeEnvironment.getApplication();
        TestData.seedShop(context, dir);
        ReceivingActivity header = Robolectric.buildActivity(ReceivingActivity.class).setup().get();
        // Two clicks step the document type to Delivery Docket, which is stored below as type E.
        header.findViewById(R.id.buttonTypeNext).performClick();
        header.findViewById(R.id.buttonTypeNext).performClick();
        // Typing 2 picks the supplier stored with code 200, which the summary names Best Drinks.
        TestData.type(header, R.id.edittextCode, "2");
        ((EditText) header.findViewById(R.id.edittextReference)).setText("DD7");
        ((EditText) header.findViewById(R.id.edittextOrderNumber)).setText("PO1");
        ((EditText) header.findViewById(R.id.edittextAmountIncGST)).setText("110");
        header.findViewById(R.id.textViewDateLable).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Date picker months count from 0, so month 2 appears as 3 in the day/month/year TranDate
        // checked below.
        picker.updateDate(2026, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        TestData.idle();
        header.findViewById(R.id.buttonConfirm).performClick();
        TestData.idle();
        // Confirm starts the next page with this action. The same intent carries the header values
        // into both next-page screens built below.
        Intent next = shadowOf(header).getNextStartedActivity();
        assertEquals("android.intent.action.RECEIVINGNEXTPAGEACTIVITY", next.getAction());

        ReceivingNextPageActivity page = Robolectric.buildActivity(ReceivingNextPageActivity.class, next).setup().get();
        context.sendBroadcast(new Intent("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION").putExtra("DATA", "9300000000028"));
        TestData.idle();
        // One carton of item 1002 is stored below as a quantity of 24.
        TestData.type(page, R.id.edittextCartons, "1");
        page.findViewById(R.id.buttonAdd).performClick();
        TestData.type(page, R.id.edittextCode, "Choc");
        page.findViewById(R.id.buttonSearch).performClick();
        TestData.idle();
        TestData.type(page, R.id.edittextUnits, "3");
        page.findViewById(R.id.buttonAdd).performClick();
        // A code typed after a search is looked up on its own when Enter follows it.
        TestData.type(page, R.id.edittextCode, "Cola\n");
        // The spinner holds the Cola item even though a search result was showing when the code
        // was typed.
        assertEquals("9300000000035 - Cola 1L", ((Spinner) page.findViewById(R.id.spinnerDescription)).getSelectedItem());
        page.findViewById(R.id.buttonSummary).performClick();
        TestData.idle();

        AlertDialog summary = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Type: Delivery Docket\r\nSupplier: Best Drinks\r\nReference: DD7\r\nOrder #: PO1",
                shadowOf(summary).getMessage().toString());
        ListAdapter lines = ((ListView) summary.findViewById(R.id.listViewForDialog)).getAdapter();
        // A leading entry comes first, then the two lines in the order they were added.
        assertEquals(3, lines.getCount());
        assertEquals("1002 Plain Biscuits 24", cell(lines, 1, "StockCode") + " " + cell(lines, 1, "Description") + " " + cell(lines, 1, "Qty"));
        assertEquals("1001 Choc Biscuits 3", cell(lines, 2, "StockCode") + " " + cell(lines, 2, "Description") + " " + cell(lines, 2, "Qty"));
        // The header row has audit number 1 and the supplier code padded to 8 characters with
        // leading spaces. Value is 100 ex GST, taken from 110 inc GST, with GST 10 as the
        // difference.
        assertEquals(Arrays.asList("1|     200|DD7|E|5/3/2026|100.0|110.0|10.0|PO1"), TestData.rows(dir, "BEACON_CHANGE.DB",
                "select AuditNumber, SupplierCode, InvoiceNo, Type, TranDate, Value, Balance, GSTValue, PONumber from SUPPLIERTRANSACTIONS"));
        // Detail lines share audit number 1, are numbered from 1 in the order added, and keep each
        // line's unit price in Value, 0.8 and 1.5.
        assertEquals(Arrays.asList("1|1|1002|24|0.8", "1|2|1001|3|1.5"), TestData.rows(dir, "BEACON_CHANGE.DB",
                "select AuditNumber, LineNumber, trim(Code), Quantity, Value from SUPPLIERTRANSDETAIL order by LineNumber"));

        // The summary screen that nothing starts opens through its manifest action.
        Intent open = new Intent("android.intent.action.RECEIVINGSUMMARYACTIVITY");
        assertEquals(ReceivingSummaryActivity.class.getName(),
                context.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // Built from the bare manifest action, with no header extras, the screen still lists a
        // leading entry and both saved lines.
        ReceivingSummaryActivity list = Robolectric.buildActivity(ReceivingSummaryActivity.class, open).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        assertEquals(3, listView.getAdapter().getCount());
        // In this row, auditTextView shows the padded supplier code, trimmed here, with
        // lineTextView showing the reference and stockcodeTextView the item's barcode taken from
        // the shop data.
        View row = listView.getAdapter().getView(2, null, listView);
        assertEquals("200 DD7 9300000000011 Choc Biscuits 3", ((TextView) row.findViewById(R.id.auditTextView)).getText().toString().trim() + " "
                + ((TextView) row.findViewById(R.id.lineTextView)).getText() + " "
                + ((TextView) row.findViewById(R.id.stockcodeTextView)).getText() + " "
                + ((TextView) row.findViewById(R.id.descriptionTextView)).getText() + " "
                + ((TextView) row.findViewById(R.id.quantityTextView)).getText());

        // Another receiving to the same supplier and reference asks before adding to that docket;
        // an item added again adds its quantity and keeps its unit price, here typed with a decimal comma.
        page = Robolectric.buildActivity(ReceivingNextPageActivity.class, next).setup().get();
        context.sendBroadcast(new Intent("com.android.serial.BARCODEPORT_RECEIVEDDATA_ACTION").putExtra("DATA", "9300000000011"));
        TestData.idle();
        TestData.type(page, R.id.edittextUnits, "2");
        ((EditText) page.findViewById(R.id.edittextStockPrice)).setText("1,50");
        // The price 1,50 is read with a decimal comma as 1.5, the same unit price the line already
        // has.
        page.findViewById(R.id.buttonAdd).performClick();
        TestData.idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The reference number and the supplier code correspond to an existing delivery docket 'DD7'\n\n"
                + "Do you want to save to the same delivery docket ?", shadowOf(ask).getMessage().toString());
        // The positive button keeps the existing docket: the line's quantity grows 3 + 2 = 5, its
        // Value stays 1.5, and no new line is made.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestData.idle();
        assertEquals(Arrays.asList("1|1|1002|24|0.8", "1|2|1001|5|1.5"), TestData.rows(dir, "BEACON_CHANGE.DB",
                "select AuditNumber, LineNumber, trim(Code), Quantity, Value from SUPPLIERTRANSDETAIL order by LineNumber"));
    }

    @Test
    public void summaryScreenListsAFractionalQuantityAndOpensWhileTheShopDatabaseIsLocked() throws Exception {
        File dir = TestData.storage();
        Context context = RuntimeEnvironment.getApplication();
        TestData.seedShop(context, dir);
        // Builds the change database's tables before the rows below are put in by hand.
        new Database(context).Create("BEACON_CHANGE.DB");
        SQLiteDatabase change = SQLiteDatabase.openDatabase(new File(dir, "BEACON_CHANGE.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        TestData.row(change, "SUPPLIERTRANSACTIONS", "AuditNumber", 1, "SupplierCode", TestData.pad("200", 8), "InvoiceNo", "DD7");
        // A quantity of 2.5 checks that a fractional quantity is listed unrounded.
        TestData.row(change, "SUPPLIERTRANSDETAIL", "AuditNumber", 1, "LineNumber", 1, "Code", TestData.pad("2001", 16), "Quantity", "2.5");
        change.close();
        // Another connection holds BEACON.DB locked: the line's barcode cannot be read, and the list has only its titles.
        SQLiteDatabase shop = SQLiteDatabase.openDatabase(new File(dir, "BEACON.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // rawQuery runs its statement only when the cursor is stepped, so moveToFirst is what
        // applies the exclusive locking mode.
        shop.rawQuery("PRAGMA locking_mode = EXCLUSIVE", null).moveToFirst();
        shop.beginTransaction();
        // The write inside the open transaction takes the lock, and exclusive mode holds it until
        // the connection closes, so the screen's connection cannot read BEACON.DB.
        shop.execSQL("update STOCK set SOH = SOH");
        ListView listView = Robolectric.buildActivity(ReceivingSummaryActivity.class).setup().get().findViewById(R.id.listView);
        // Only the leading entry is listed: the line cannot be shown without its barcode, yet the
        // screen still opens.
        assertEquals(1, listView.getAdapter().getCount());
        shop.endTransaction();
        shop.close();
        // Once the lock is released, a fresh screen lists the line with its 2.5 quantity.
        listView = Robolectric.buildActivity(ReceivingSummaryActivity.class).setup().get().findViewById(R.id.listView);
        assertEquals("Cola 1L 2.5", cell(listView.getAdapter(), 1, "Description") + " " + cell(listView.getAdapter(), 1, "Qty"));
    }

    @Test
    public void withoutReferenceConfirmStaysOffAndCloseDoesNotAsk() throws Exception {
        TestData.seedShop(RuntimeEnvironment.getApplication(), TestData.storage());
        ReceivingActivity header = Robolectric.buildActivity(ReceivingActivity.class).setup().get();
        // With an empty reference, Confirm and the order number field start disabled, then follow
        // the reference as it is filled and cleared.
        assertFalse(header.findViewById(R.id.buttonConfirm).isEnabled());
        assertFalse(header.findViewById(R.id.edittextOrderNumber).isEnabled());
        ((EditText) header.findViewById(R.id.edittextReference)).setText("DD7");
        assertTrue(header.findViewById(R.id.buttonConfirm).isEnabled());
        assertTrue(header.findViewById(R.id.edittextOrderNumber).isEnabled());
        ((EditText) header.findViewById(R.id.edittextReference)).setText("");
        assertFalse(header.findViewById(R.id.buttonConfirm).isEnabled());
        assertFalse(header.findViewById(R.id.edittextOrderNumber).isEnabled());
        header.findViewById(R.id.buttonClose).performClick();
        TestData.idle();
        // Closing with nothing entered finishes the screen without any prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(header.isFinishing());
    }

    @Test
    public void withoutSuppliersConfirmStaysOff() throws Exception {
        // Only a storage folder is made, with no shop data, so there is no supplier to pick.
        TestData.storage();
        ReceivingActivity header = Robolectric.buildActivity(ReceivingActivity.class).setup().get();
        ((EditText) header.findViewById(R.id.edittextReference)).setText("DD7");
        assertTrue(header.findViewById(R.id.edittextOrderNumber).isEnabled());
        // The reference alone enables the order number field, but Confirm also needs a supplier.
        assertFalse(header.findViewById(R.id.buttonConfirm).isEnabled());
    }

    @Test
    public void amountsTakeAPointAloneAndCommaDecimals() throws Exception {
        TestData.seedShop(RuntimeEnvironment.getApplication(), TestData.storage());
        Locale locale = Locale.getDefault();
        // This locale uses a comma as its decimal separator. The default locale is restored in
        // finally so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            ReceivingActivity header = Robolectric.buildActivity(ReceivingActivity.class).setup().get();
            ((EditText) header.findViewById(R.id.edittextReference)).setText("INV1");
            for (int id : new int[] {R.id.edittextGST, R.id.edittextAmountExGST, R.id.edittextAmountIncGST}) {
                ((EditText) header.findViewById(id)).setText("");
                // A lone point typed into an emptied amount field must be accepted without
                // breaking the other fields.
                TestData.type(header, id, ".");
            }
            assertEquals("0.00", ((EditText) header.findViewById(R.id.edittextGST)).getText().toString());
            // The field now holds .5, read as 0.5, and 0.5 / 1.1 = 0.4545 shows as 0,45 ex GST in
            // the locale's format.
            TestData.type(header, R.id.edittextAmountIncGST, "5");
            assertEquals("0,45", ((EditText) header.findViewById(R.id.edittextAmountExGST)).getText().toString());
            ((EditText) header.findViewById(R.id.edittextAmountIncGST)).setText("110");
            // 110 inc GST gives 110 / 1.1 = 100 ex GST, shown with two decimals after a comma.
            assertEquals("100,00", ((EditText) header.findViewById(R.id.edittextAmountExGST)).getText().toString());
            header.findViewById(R.id.buttonConfirm).performClick();
            Intent next = shadowOf(header).getNextStartedActivity();
            // The started intent carries the amounts as doubles, whatever format was shown on
            // screen.
            assertEquals(110.0, next.getDoubleExtra("AMOUNT_INC_GST", 0), 0);
            assertEquals(10.0, next.getDoubleExtra("GST", 0), 0);
            assertEquals(100.0, next.getDoubleExtra("AMOUNT_EX_GST", 0), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
