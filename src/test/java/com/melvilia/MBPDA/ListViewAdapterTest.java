/*
 * Checks that each of six list adapters binds a recycled row view to the row asked for, not to the
 * row the view was first made for. The rows helper builds three one-column rows under the key each
 * adapter reads. The shared assertion asks for two fresh views, then hands the first view back for
 * the third row, as a scrolling list does.
 */
package com.melvilia.MBPDA;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ListViewAdapterTest {
    /**
     * Builds the rows first, second and third, each a map with one entry under key, so the
     * adapter's text view shows exactly that word.
     */
    private static ArrayList<HashMap<String, String>> rows(String key) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (String text : new String[] {"first", "second", "third"}) {
            HashMap<String, String> row = new HashMap<>();
            row.put(key, text);
            list.add(row);
        }
        return list;
    }

    private static void assertRecycledRowShowsItsOwnText(BaseAdapter adapter, int textId) {
        View first = adapter.getView(0, null, null);
        View second = adapter.getView(1, null, null);
        // The list scrolls: the first row's view comes back for the third row.
        View third = adapter.getView(2, first, null);
        assertEquals("third", ((TextView) third.findViewById(textId)).getText().toString());
        // The second view must still show its own text, so filling the reused view may change only
        // the view that was passed in.
        assertEquals("second", ((TextView) second.findViewById(textId)).getText().toString());
    }

    @Test
    public void recycledRowShowsItsOwnRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertRecycledRowShowsItsOwnText(new OrderingListViewAdapter(activity, rows("Stock Item")), R.id.descriptionTextView);
        assertRecycledRowShowsItsOwnText(new PriceLookupListViewAdapter(activity, rows("Barcode")), R.id.priceLookupBarcode);
        assertRecycledRowShowsItsOwnText(new ReceivingListViewAdapter(activity, rows("Description")), R.id.descriptionTextView);
        assertRecycledRowShowsItsOwnText(new StocktakeListViewAdapter(activity, rows("Description")), R.id.descriptionTextView);
        assertRecycledRowShowsItsOwnText(new TransferListViewAdapter(activity, rows("Stock")), R.id.stockItemTextView);
        assertRecycledRowShowsItsOwnText(new WriteOffListViewAdapter(activity, rows("Reason")), R.id.reasonTextView);
    }
}
