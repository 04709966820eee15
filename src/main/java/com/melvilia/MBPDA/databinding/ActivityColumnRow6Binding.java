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
 * View binding for R.layout.activity_column_row6. It holds the LinearLayout root and five text
 * views: audit, description, line, quantity and stock code.
 */
public final class ActivityColumnRow6Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView auditTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView lineTextView;

  @NonNull
  public final TextView quantityTextView;

  @NonNull
  public final TextView stockcodeTextView;

  private ActivityColumnRow6Binding(@NonNull LinearLayout rootView,
      @NonNull TextView auditTextView, @NonNull TextView descriptionTextView,
      @NonNull TextView lineTextView, @NonNull TextView quantityTextView,
      @NonNull TextView stockcodeTextView) {
    this.rootView = rootView;
    this.auditTextView = auditTextView;
    this.descriptionTextView = descriptionTextView;
    this.lineTextView = lineTextView;
    this.quantityTextView = quantityTextView;
    this.stockcodeTextView = stockcodeTextView;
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
  public static ActivityColumnRow6Binding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityColumnRow6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so the result is the layout's own root, not the parent.
    // That root is then added by hand when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_column_row6, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityColumnRow6Binding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, reported if it is missing
    int id;
    // Views are looked up in field order, audit first and stock code last. The first one missing
    // breaks out to the throw, so only that id is reported even if later ones are also missing.
    // The method returns only when all five exist.
    missingId: {
      id = R.id.auditTextView;
      TextView auditTextView = ViewBindings.findChildViewById(rootView, id);
      if (auditTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.lineTextView;
      TextView lineTextView = ViewBindings.findChildViewById(rootView, id);
      if (lineTextView == null) {
        break missingId;
      }

      id = R.id.quantityTextView;
      TextView quantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextView == null) {
        break missingId;
      }

      id = R.id.stockcodeTextView;
      TextView stockcodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (stockcodeTextView == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root type throws ClassCastException.
      return new ActivityColumnRow6Binding((LinearLayout) rootView, auditTextView,
          descriptionTextView, lineTextView, quantityTextView, stockcodeTextView);
    }
    // Turns the failing id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
