/*
 * Binds the two views of the activity_transfersummary layout, a TextView and a ListView, to final
 * fields under a LinearLayout root. It follows the same path as the other bindings: inflate then
 * bind, with failure at the first missing id.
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

public final class ActivityTransfersummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TransferSummaryTextView;

  @NonNull
  public final ListView listView;

  private ActivityTransfersummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView TransferSummaryTextView, @NonNull ListView listView) {
    this.rootView = rootView;
    this.TransferSummaryTextView = TransferSummaryTextView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransfersummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransfersummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. When attachToParent is true, the caller's parent, which must
    // then be non-null, receives the view through addView before bind runs.
    View root = inflater.inflate(R.layout.activity_transfersummary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransfersummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Only two lookups, with the TextView first, so a layout missing both views reports
    // TransferSummaryTextView.
    missingId: {
      id = R.id.TransferSummaryTextView;
      TextView TransferSummaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (TransferSummaryTextView == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root handed to bind must be a LinearLayout; any other type throws ClassCastException
      // after both lookups have succeeded.
      return new ActivityTransfersummaryBinding((LinearLayout) rootView, TransferSummaryTextView,
          listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
