/*
 * Wraps a layout whose LinearLayout root holds a single ListView. inflate creates the view and
 * passes it to bind, which finds the ListView by id and either returns the wrapper or throws when
 * the ListView is absent.
 */
package com.melvilia.MBPDA.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvilia.MBPDA.R;

public final class ActivityListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewForDialog;

  private ActivityListviewBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewForDialog) {
    this.rootView = rootView;
    this.listViewForDialog = listViewForDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is unattached, so the caller has to place getRoot() into
    // its window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListviewBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.listViewForDialog;
      ListView listViewForDialog = ViewBindings.findChildViewById(rootView, id);
      if (listViewForDialog == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails with ClassCastException
      // even though the ListView was found.
      return new ActivityListviewBinding((LinearLayout) rootView, listViewForDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
