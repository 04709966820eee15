/*
 * Binds the stocktake summary layout's two required views, a text view and a list view, to typed
 * fields. inflate builds R.layout.activity_stocktakesummary and passes the root to bind. bind
 * finds both views by id, throws a NullPointerException naming the first one that is absent, and
 * otherwise stores them through the private constructor with the root cast to LinearLayout.
 */
package com.melvilia.MBPDA.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvilia.MBPDA.R;

/**
 * A view binding class for the layout file R.layout.activity_stocktakesummary.
 */
public final class ActivityStocktakesummaryBinding implements ViewBinding {
  /**
   * bind casts the received root to LinearLayout, so a tree with any other root type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView StocktakeSummaryTextView;

  @NonNull
  public final ListView listView;

  private ActivityStocktakesummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView StocktakeSummaryTextView, @NonNull ListView listView) {
    this.rootView = rootView;
    this.StocktakeSummaryTextView = StocktakeSummaryTextView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStocktakesummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then adds the root by hand, so bind gets this layout's root rather than
   * parent. Passing attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityStocktakesummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stocktakesummary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStocktakesummaryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    // If the text view is absent, the list view is never looked up, so the message names only the
    // text view even when both are missing.
    missingId: {
      id = R.id.StocktakeSummaryTextView;
      TextView StocktakeSummaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (StocktakeSummaryTextView == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed.
      return new ActivityStocktakesummaryBinding((LinearLayout) rootView, StocktakeSummaryTextView,
          listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
