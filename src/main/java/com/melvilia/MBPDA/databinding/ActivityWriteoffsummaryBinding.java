/*
 * Binds the views of the write-off summary layout to typed fields. inflate loads the layout and
 * hands its root to bind, which looks up the summary text view, close button and list view by ID.
 * The private constructor is called only once all three are found, so every binding holds non-null
 * views.
 */
package com.melvilia.MBPDA.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvilia.MBPDA.R;

public final class ActivityWriteoffsummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView WriteOffSummaryTextView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final ListView listView;

  private ActivityWriteoffsummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView WriteOffSummaryTextView, @NonNull Button buttonClose,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.WriteOffSummaryTextView = WriteOffSummaryTextView;
    this.buttonClose = buttonClose;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWriteoffsummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWriteoffsummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters fit it; attaching is done by the addView
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_writeoffsummary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWriteoffsummaryBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding that view's ID, so the
    // message names the first missing view: the text view, then the button, then the list view.
    missingId: {
      id = R.id.WriteOffSummaryTextView;
      TextView WriteOffSummaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (WriteOffSummaryTextView == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails.
      return new ActivityWriteoffsummaryBinding((LinearLayout) rootView, WriteOffSummaryTextView,
          buttonClose, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
