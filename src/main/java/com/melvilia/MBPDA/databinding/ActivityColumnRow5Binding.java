package com.melvilia.MBPDA.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvilia.MBPDA.R;

/**
 * View binding for R.layout.activity_column_row5. It holds the LinearLayout root and the
 * description, quantity and reason text views.
 */
public final class ActivityColumnRow5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView quantityTextView;

  @NonNull
  public final TextView reasonTextView;

  private ActivityColumnRow5Binding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull TextView quantityTextView,
      @NonNull TextView reasonTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.quantityTextView = quantityTextView;
    this.reasonTextView = reasonTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new instance of layout from the given {@link LayoutInflater}.
   */
  @NonNull
  public static ActivityColumnRow5Binding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityColumnRow5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so the result is the layout's own root, not the parent.
    // That root is then added by hand when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_column_row5, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityColumnRow5Binding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, reported if it is missing
    int id;
    // Views are looked up in field order. The first one missing breaks out to the throw, and the
    // method returns only when all three exist.
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.quantityTextView;
      TextView quantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextView == null) {
        break missingId;
      }

      id = R.id.reasonTextView;
      TextView reasonTextView = ViewBindings.findChildViewById(rootView, id);
      if (reasonTextView == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root type throws ClassCastException.
      return new ActivityColumnRow5Binding((LinearLayout) rootView, descriptionTextView,
          quantityTextView, reasonTextView);
    }
    // Turns the failing id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
