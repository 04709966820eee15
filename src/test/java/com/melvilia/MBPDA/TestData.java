/*
 * Test helpers that point Robolectric's external storage at a new temporary folder, build and fill
 * BEACON.DB there, drive the main looper and read query results back as text. A test calls
 * storage() first, because beaconDb, seedShop and rows all open their database files inside the
 * folder it returns. seedShop builds on stock and row, and it closes its connection so the screen
 * under test opens the file on its own. rows is used after the screen has run, to compare what it
 * wrote against expected '|'-joined lines.
 */
package com.melvilia.MBPDA;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Points external storage at a fresh folder and seeds BEACON.DB the way the shop PC sends it. */
final class TestData {
    private TestData() {}

    /** Sets external storage to a new temporary folder and returns the app's Beacon folder in it. */
    static File storage() throws Exception {
        // createTempDirectory makes a unique folder on every call, so each test starts without
        // databases left over from an earlier test.
        File root = Files.createTempDirectory("sdcard").toFile();
        // Both calls are needed: the first sets the external storage root, and the second also
        // registers the same path with the shadow as an external dir.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.addExternalDir(root.getPath());
        File dir = new File(root, "Beacon");
        // The folder is brand new, so mkdirs creates it; its boolean result is not checked.
        dir.mkdirs();
        return dir;
    }

    /**
     * Runs everything queued on the main looper, so posted work and delivered broadcasts are
     * handled before the test reads the screen.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types one character at a time, as a keyboard does: two or more at once are taken as a scan. */
    static void type(android.app.Activity activity, int id, String text) {
        // Idling after every character makes the screen handle each one-character change
        // separately, not as one combined edit.
        for (char c : text.toCharArray()) {
            ((android.widget.EditText) activity.findViewById(id)).append(String.valueOf(c));
            idle();
        }
    }

    /** Right-aligns a numeric code to the width the PC stores it at. */
    static String pad(String code, int width) {
        // "%16s" pads on the left with spaces, so pad("1001", 16) gives twelve spaces then "1001";
        // a longer code is not cut.
        return String.format("%" + width + "s", code);
    }

    /** Creates BEACON.DB with Database.Create and opens it for seeding. */
    static SQLiteDatabase beaconDb(Context context, File dir) {
        // BEACON.DB is then opened by path from dir, so dir must be the folder that storage()
        // returned.
        new Database(context).Create("BEACON.DB");
        return SQLiteDatabase.openDatabase(new File(dir, "BEACON.DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Adds one STOCK row and one BARCODES row, both keyed by the same 16-wide padded code, so a
     * barcode lookup leads to the stock row; CatalogueCode keeps the unpadded code, and ListPrice
     * is sell plus one, e.g. 2.99 gives 3.99.
     */
    static void stock(SQLiteDatabase db, String code, String barcode, String description, String subGroup, String supplier,
                      int unitsInCarton, double soh, double cost, double sell) {
        ContentValues v = new ContentValues();
        v.put("StockCode", pad(code, 16));
        v.put("Description", description);
        v.put("StockSubGroup", pad(subGroup, 8));
        v.put("UnitOfMeasure", "EA");
        v.put("QtyRounding", 1);
        v.put("BinNumber", 0);
        v.put("CreditorCode", pad(supplier, 8));
        v.put("CatalogueCode", code);
        v.put("ListPrice", sell + 1);
        v.put("UnitsInCarton", unitsInCarton);
        v.put("SOH", soh);
        v.put("UnitsOnOrder", 0);
        v.put("BackOrder", 0);
        v.put("MinimumHolding", 0);
        v.put("ReorderQty", 0);
        v.put("SellingPrice", sell);
        v.put("STFlag", 0);
        v.put("STCount1", 0);
        v.put("STTimestamp1", "");
        v.put("STCount2", 0);
        v.put("STTimestamp2", "");
        v.put("LabelRequested", 0);
        v.put("LastCost", cost);
        v.put("TaxCode", "G");
        // One zero column per write-off reason letter; WriteOffActivityTest reads B, D, H, L, M
        // and O back.
        for (String r : new String[] {"B", "D", "H", "L", "M", "O", "P", "R", "S", "T", "U", "Z"}) {
            v.put("WriteOff_" + r, "0");
        }
        v.put("QuantityOrdered", 0);
        v.put("DateOrdered", "");
        v.put("TransferCost", cost);
        v.put("CodeFrom", "");
        v.put("CodeTo", "");
        // insertOrThrow raises an SQLException on a failed insert instead of returning -1, so a
        // bad seed stops the test at once.
        db.insertOrThrow("STOCK", null, v);
        v = new ContentValues();
        v.put("Barcode", barcode);
        v.put("StockCode", pad(code, 16));
        v.put("PLUSKUFlag", "N");
        db.insertOrThrow("BARCODES", null, v);
    }

    /**
     * Takes alternating column names and values; every value is stored through String.valueOf,
     * e.g. PaymentDay 30 becomes "30". An odd count fails at i + 1 with an index error.
     */
    static void row(SQLiteDatabase db, String table, Object... columnsAndValues) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            v.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        db.insertOrThrow(table, null, v);
    }

    /** A usual shop: two suppliers, a group with two subgroups, two branches, the handheld's INUSE row and three items. */
    static void seedShop(Context context, File dir) {
        SQLiteDatabase db = beaconDb(context, dir);
        row(db, "SUPPLIERS", "SupplierCode", pad("100", 8), "Name", "Acme Foods", "PaymentDay", 30);
        row(db, "SUPPLIERS", "SupplierCode", pad("200", 8), "Name", "Best Drinks", "PaymentDay", 14);
        row(db, "STOCKGROUPS", "GroupCode", pad("1", 8), "Description", "Grocery");
        row(db, "STOCKSUBGROUPS", "SubGroupCode", pad("11", 8), "Description", "Biscuits", "GroupCode", pad("1", 8));
        row(db, "STOCKSUBGROUPS", "SubGroupCode", pad("12", 8), "Description", "Soft Drinks", "GroupCode", pad("1", 8));
        row(db, "BRANCHES", "BranchCode", "01", "Description", "Main Street", "Port", "5001");
        row(db, "BRANCHES", "BranchCode", "02", "Description", "Harbour", "Port", "5002");
        // INUSE is created here with plain SQL before the row that fills it.
        db.execSQL("CREATE TABLE INUSE ( Address TEXT PRIMARY KEY, Port TEXT )");
        // Port 5001 is the same as branch 01's Port; TransferActivityTest relies on this to treat
        // 01 as the handheld's own branch.
        row(db, "INUSE", "Address", "127.0.0.1", "Port", "5001");
        // Choc Biscuits: 12 per carton, 40 on hand, cost 1.50, sell 2.99. Later checks expect
        // "40.00" on hand and a cost of 1.5.
        stock(db, "1001", "9300000000011", "Choc Biscuits", "11", "100", 12, 40, 1.50, 2.99);
        stock(db, "1002", "9300000000028", "Plain Biscuits", "11", "100", 24, 15, 0.80, 1.49);
        stock(db, "2001", "9300000000035", "Cola 1L", "12", "200", 6, 30, 1.10, 2.50);
        db.close();
    }

    /** Rows of a query on a database file in the Beacon folder, one string per row, columns joined with '|'. */
    static java.util.List<String> rows(File dir, String database, String sql, String... args) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Opened read-only; the finally block closes the database even when the query throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, database).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // getString turns numbers into text, e.g. 0.80 becomes "0.8", and a NULL value
                    // is appended as the word "null".
                    b.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                out.add(b.toString());
            }
        } finally {
            db.close();
        }
        return out;
    }
}
