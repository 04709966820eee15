/*
 * Binds the layout R.layout.activity_syncpdt to typed fields for its three buttons, its list view
 * and its text view. inflate builds the tree and passes its root to bind. bind looks the five
 * views up by id in field order and throws a NullPointerException naming the first one that is
 * absent. Otherwise it hands them, with the root cast to RelativeLayout, to the private
 * constructor, and the resulting object keeps only these final references.
 */
package com.melvilia.MBPDA.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvilia.MBPDA.R;

/**
 * A view binding class for the layout file R.layout.activity_syncpdt.
 */
public final class ActivitySyncpdtBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to RelativeLayout, so a tree with another
   * root type cannot be bound.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is set once from a lookup in bind that has already rejected null.
   */
  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonSyncPDT;

  @NonNull
  public final Button buttonUSBSyncPDT;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView syncPDTtextView;

  private ActivitySyncpdtBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonClose,
      @NonNull Button buttonSyncPDT, @NonNull Button buttonUSBSyncPDT, @NonNull ListView listView,
      @NonNull TextView syncPDTtextView) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonSyncPDT = buttonSyncPDT;
    this.buttonUSBSyncPDT = buttonUSBSyncPDT;
    this.listView = listView;
    this.syncPDTtextView = syncPDTtextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySyncpdtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then calls addView itself, so bind receives this layout's
   * root rather than parent. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ActivitySyncpdtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_syncpdt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a view is missing, the root has already been added to
    // parent before the exception.
    return bind(root);
  }

  @NonNull
  public static ActivitySyncpdtBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    // Example: if buttonSyncPDT is absent, the block breaks at the second lookup, and
    // buttonUSBSyncPDT, listView and syncPDTtextView are not checked. The message names only
    // buttonSyncPDT.
    missingId: {
      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonSyncPDT;
      Button buttonSyncPDT = ViewBindings.findChildViewById(rootView, id);
      if (buttonSyncPDT == null) {
        break missingId;
      }

      id = R.id.buttonUSBSyncPDT;
      Button buttonUSBSyncPDT = ViewBindings.findChildViewById(rootView, id);
      if (buttonUSBSyncPDT == null) {
        break missingId;
      }

      // Uses the same R.id.listView as the summary binding, but each bind searches only beneath
      // its own root, so the two never find each other's view.
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.syncPDTtextView;
      TextView syncPDTtextView = ViewBindings.findChildViewById(rootView, id);
      if (syncPDTtextView == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all five lookups succeed, so a wrong root
      // type surfaces here as a ClassCastException.
      return new ActivitySyncpdtBinding((RelativeLayout) rootView, buttonClose, buttonSyncPDT,
          buttonUSBSyncPDT, listView, syncPDTtextView);
    }
    // id still holds the value whose lookup returned null. It is turned into its resource name so
    // the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
