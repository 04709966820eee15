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
 * View binding for R.layout.activity_about. It holds the RelativeLayout root and the close button,
 * list and about text found by id.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView textViewAbout;

  private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonClose,
      @NonNull ListView listView, @NonNull TextView textViewAbout) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.listView = listView;
    this.textViewAbout = textViewAbout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new instance of layout from the given {@link LayoutInflater}.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance of layout from the given {@link LayoutInflater} into the given
   * {@link ViewGroup}. When {@code attachToParent} is {@code true}, the inflated layout will be
   * attached to {@code parent}. When {@code attachToParent} is {@code false}, the returned view
   * must be attached to a parent view.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so the result is the layout's own root, not the parent.
    // That root is then added by hand when requested.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, reported if it is missing
    int id;
    // A missing view breaks out to the throw below. The method returns only when all three views
    // are found.
    missingId: {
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

      id = R.id.textViewAbout;
      TextView textViewAbout = ViewBindings.findChildViewById(rootView, id);
      if (textViewAbout == null) {
        break missingId;
      }

      // Assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityAboutBinding((RelativeLayout) rootView, buttonClose, listView,
          textViewAbout);
    }
    // Gives a package:type/entry name such as "...:id/listView" for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
