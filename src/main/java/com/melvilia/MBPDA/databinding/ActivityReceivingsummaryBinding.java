/*
 * Binds the receiving summary layout to typed fields: a LinearLayout root holding a ListView and a
 * TextView. inflate builds the tree from activity_receivingsummary and hands it to bind. bind
 * checks listView first, then receivingSummaryTextView, and throws naming the first one it cannot
 * find.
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

public final class ActivityReceivingsummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView receivingSummaryTextView;

  /**
   * Private, so instances exist only after both lookups in bind have succeeded.
   */
  private ActivityReceivingsummaryBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull TextView receivingSummaryTextView) {
    this.rootView = rootView;
    this.listView = listView;
    this.receivingSummaryTextView = receivingSummaryTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceivingsummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceivingsummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root only if asked; that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_receivingsummary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceivingsummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because id is set before each search, a missing listView stops here and the text view is
      // never looked up.
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.receivingSummaryTextView;
      TextView receivingSummaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (receivingSummaryTextView == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a LinearLayout.
      return new ActivityReceivingsummaryBinding((LinearLayout) rootView, listView,
          receivingSummaryTextView);
    }
    // id still holds the ID of the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
