/*
 * Connects the views of the activity_writeoff layout to typed final fields under a RelativeLayout
 * root. inflate builds the tree from that layout, attaches it to a parent only on request, and
 * hands the root to bind; bind may also be called on a root inflated elsewhere. bind resolves each
 * id in turn and throws a NullPointerException naming the first id it cannot find; otherwise it
 * passes every view to the private constructor. Instances hold only these references.
 */
package com.melvilia.MBPDA.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvilia.MBPDA.R;

/**
 * The constructor is private, so inflate and bind are the only ways to get an instance, and both
 * go through the same checks in bind.
 */
public final class ActivityWriteoffBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCamera;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonOptionNext;

  @NonNull
  public final Button buttonOptionPrevious;

  @NonNull
  public final Button buttonReasonNext;

  @NonNull
  public final Button buttonReasonPrevious;

  @NonNull
  public final Button buttonSearch;

  @NonNull
  public final Button buttonSearchNext;

  @NonNull
  public final Button buttonSearchPrevious;

  @NonNull
  public final Button buttonSync;

  @NonNull
  public final Button buttonWriteOff;

  @NonNull
  public final Button buttonWriteOffSummary;

  @NonNull
  public final EditText edittextCode;

  @NonNull
  public final EditText edittextQuantity;

  /**
   * Both spinners are bound like any other view. bind sets no adapters or selections, so they
   * start with whatever the layout defines.
   */
  @NonNull
  public final Spinner spinnerDescription;

  @NonNull
  public final Spinner spinnerReason;

  @NonNull
  public final TextView textCodeLable;

  @NonNull
  public final TextView textViewQuantityLable;

  @NonNull
  public final TextView textViewReason;

  @NonNull
  public final TextView textViewStockonhand;

  @NonNull
  public final TextView textViewStockonhandLable;

  @NonNull
  public final TextView textViewWriteoff;

  /**
   * Stores the views exactly as given; no lookups or null checks happen here, so all validation
   * lives in bind.
   */
  private ActivityWriteoffBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCamera,
      @NonNull Button buttonClose, @NonNull Button buttonOptionNext,
      @NonNull Button buttonOptionPrevious, @NonNull Button buttonReasonNext,
      @NonNull Button buttonReasonPrevious, @NonNull Button buttonSearch,
      @NonNull Button buttonSearchNext, @NonNull Button buttonSearchPrevious,
      @NonNull Button buttonSync, @NonNull Button buttonWriteOff,
      @NonNull Button buttonWriteOffSummary, @NonNull EditText edittextCode,
      @NonNull EditText edittextQuantity, @NonNull Spinner spinnerDescription,
      @NonNull Spinner spinnerReason, @NonNull TextView textCodeLable,
      @NonNull TextView textViewQuantityLable, @NonNull TextView textViewReason,
      @NonNull TextView textViewStockonhand, @NonNull TextView textViewStockonhandLable,
      @NonNull TextView textViewWriteoff) {
    this.rootView = rootView;
    this.buttonCamera = buttonCamera;
    this.buttonClose = buttonClose;
    this.buttonOptionNext = buttonOptionNext;
    this.buttonOptionPrevious = buttonOptionPrevious;
    this.buttonReasonNext = buttonReasonNext;
    this.buttonReasonPrevious = buttonReasonPrevious;
    this.buttonSearch = buttonSearch;
    this.buttonSearchNext = buttonSearchNext;
    this.buttonSearchPrevious = buttonSearchPrevious;
    this.buttonSync = buttonSync;
    this.buttonWriteOff = buttonWriteOff;
    this.buttonWriteOffSummary = buttonWriteOffSummary;
    this.edittextCode = edittextCode;
    this.edittextQuantity = edittextQuantity;
    this.spinnerDescription = spinnerDescription;
    this.spinnerReason = spinnerReason;
    this.textCodeLable = textCodeLable;
    this.textViewQuantityLable = textViewQuantityLable;
    this.textViewReason = textViewReason;
    this.textViewStockonhand = textViewStockonhand;
    this.textViewStockonhandLable = textViewStockonhandLable;
    this.textViewWriteoff = textViewWriteoff;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the same RelativeLayout object bind
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. Without a parent, the inflater cannot
   * apply the layout params of the root element, and the caller must attach the result.
   */
  @NonNull
  public static ActivityWriteoffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWriteoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout's own root, which bind
    // needs, instead of the parent.
    View root = inflater.inflate(R.layout.activity_writeoff, parent, false);
    // parent must be non-null when attachToParent is true. addView runs before bind, so if bind
    // throws, the view stays in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any RelativeLayout containing all these ids can be bound, whether or not it came from inflate.
   * Views are matched by id only, not by position.
   */
  @NonNull
  public static ActivityWriteoffBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed check breaks out of the block, skipping the constructor call and all later lookups,
    // so only the first absent id is reported.
    missingId: {
      // id is declared outside the block so that the code after it can still name the failing view
      // once the local view variables are out of scope.
      id = R.id.buttonCamera;
      Button buttonCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCamera == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonOptionNext;
      Button buttonOptionNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonOptionNext == null) {
        break missingId;
      }

      id = R.id.buttonOptionPrevious;
      Button buttonOptionPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonOptionPrevious == null) {
        break missingId;
      }

      id = R.id.buttonReasonNext;
      Button buttonReasonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonReasonNext == null) {
        break missingId;
      }

      id = R.id.buttonReasonPrevious;
      Button buttonReasonPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonReasonPrevious == null) {
        break missingId;
      }

      id = R.id.buttonSearch;
      Button buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.buttonSearchNext;
      Button buttonSearchNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchNext == null) {
        break missingId;
      }

      id = R.id.buttonSearchPrevious;
      Button buttonSearchPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchPrevious == null) {
        break missingId;
      }

      id = R.id.buttonSync;
      Button buttonSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonSync == null) {
        break missingId;
      }

      // Example: if every view up to buttonSync is present but buttonWriteOff is not, the break
      // leaves id equal to R.id.buttonWriteOff, and the message names that entry.
      id = R.id.buttonWriteOff;
      Button buttonWriteOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonWriteOff == null) {
        break missingId;
      }

      id = R.id.buttonWriteOffSummary;
      Button buttonWriteOffSummary = ViewBindings.findChildViewById(rootView, id);
      if (buttonWriteOffSummary == null) {
        break missingId;
      }

      id = R.id.edittextCode;
      EditText edittextCode = ViewBindings.findChildViewById(rootView, id);
      if (edittextCode == null) {
        break missingId;
      }

      id = R.id.edittextQuantity;
      EditText edittextQuantity = ViewBindings.findChildViewById(rootView, id);
      if (edittextQuantity == null) {
        break missingId;
      }

      id = R.id.spinnerDescription;
      Spinner spinnerDescription = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDescription == null) {
        break missingId;
      }

      id = R.id.spinnerReason;
      Spinner spinnerReason = ViewBindings.findChildViewById(rootView, id);
      if (spinnerReason == null) {
        break missingId;
      }

      id = R.id.textCodeLable;
      TextView textCodeLable = ViewBindings.findChildViewById(rootView, id);
      if (textCodeLable == null) {
        break missingId;
      }

      id = R.id.textViewQuantityLable;
      TextView textViewQuantityLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantityLable == null) {
        break missingId;
      }

      id = R.id.textViewReason;
      TextView textViewReason = ViewBindings.findChildViewById(rootView, id);
      if (textViewReason == null) {
        break missingId;
      }

      id = R.id.textViewStockonhand;
      TextView textViewStockonhand = ViewBindings.findChildViewById(rootView, id);
      if (textViewStockonhand == null) {
        break missingId;
      }

      id = R.id.textViewStockonhandLable;
      TextView textViewStockonhandLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewStockonhandLable == null) {
        break missingId;
      }

      // After this last check every local is non-null, which the @NonNull constructor parameters
      // rely on.
      id = R.id.textViewWriteoff;
      TextView textViewWriteoff = ViewBindings.findChildViewById(rootView, id);
      if (textViewWriteoff == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is some other ViewGroup, even after every lookup on
      // it has succeeded.
      return new ActivityWriteoffBinding((RelativeLayout) rootView, buttonCamera, buttonClose,
          buttonOptionNext, buttonOptionPrevious, buttonReasonNext, buttonReasonPrevious,
          buttonSearch, buttonSearchNext, buttonSearchPrevious, buttonSync, buttonWriteOff,
          buttonWriteOffSummary, edittextCode, edittextQuantity, spinnerDescription, spinnerReason,
          textCodeLable, textViewQuantityLable, textViewReason, textViewStockonhand,
          textViewStockonhandLable, textViewWriteoff);
    }
    // The full resource name, such as "com.melvilia.MBPDA:id/buttonSync", identifies the absent view
    // in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it also reaches callers of inflate without any throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
