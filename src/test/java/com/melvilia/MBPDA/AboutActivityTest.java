/*
 * Seeds a shop database with two stock items and one supplier, opens the About screen through its
 * manifest action, and checks its three list entries. The first entry carries the app version and
 * free memory, the second the shop database's table counts, and the third names the change
 * database.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void listsVersionAndTheDatabasesRowCounts() throws Exception {
        File dir = TestData.storage();
        SQLiteDatabase db = TestData.beaconDb(RuntimeEnvironment.getApplication(), dir);
        // Only stock calls add items here, yet the screen reports two barcodes, so each stock call
        // also gives its item one barcode row; two calls give the Barcodes: 2 and Stocks: 2 counts
        // checked below.
        TestData.stock(db, "1001", "9300000000011", "Choc Biscuits", "11", "100", 12, 40, 1.50, 2.99);
        TestData.stock(db, "2001", "9300000000035", "Cola 1L", "12", "200", 6, 30, 1.10, 2.50);
        TestData.row(db, "SUPPLIERS", "SupplierCode", TestData.pad("100", 8), "Name", "Acme Foods", "PaymentDay", 30);
        db.close();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class,
                new Intent("android.intent.action.ABOUTACTIVITY")).setup().get();
        TestData.idle();
        ListAdapter list = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        assertEquals(3, list.getCount());
        String version = (String) list.getItem(0);
        // Each entry is a single string whose lines are joined with \r\n, and the version line
        // must come first in it.
        assertTrue(version, version.startsWith("PDT Version: 3.1.0.1\r\n") && version.contains("RAM (avail): "));
        String beacon = (String) list.getItem(1);
        assertTrue(beacon, beacon.startsWith("BEACON.DB   (") && beacon.contains("Barcodes: 2\r\n")
                && beacon.contains("Stocks: 2\r\n") && beacon.contains("Suppliers: 1\r\n"));
        assertTrue((String) list.getItem(2), ((String) list.getItem(2)).startsWith("BEACON_CHANGE.DB   ("));
    }
}
