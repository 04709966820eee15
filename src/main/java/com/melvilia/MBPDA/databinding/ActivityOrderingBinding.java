/*
 * Binds the ordering screen layout, a RelativeLayout holding thirteen buttons, four EditTexts, two
 * Spinners and eleven TextViews, to public non-null fields. inflate creates the view from
 * R.layout.activity_ordering and hands it to bind, which can also wrap a view inflated elsewhere.
 * bind looks up each of the thirty children by id in field order and breaks out at the first one
 * that is absent, throwing with its resource name. Only when all thirty are found does it call the
 * private constructor, so the resulting object's fields never change and are never null.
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

public final class ActivityOrderingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns this same view, so the caller
   * attaches or shows the whole screen through that one reference.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The thirteen Button fields are set once by the constructor. Because bind builds the object
   * only after each lookup returns non-null, callers may attach click listeners without null
   * checks.
   */
  @NonNull
  public final Button buttonCamera;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonOptionNext;

  @NonNull
  public final Button buttonOptionPrevious;

  @NonNull
  public final Button buttonOrderingAdd;

  @NonNull
  public final Button buttonOrderingSave;

  @NonNull
  public final Button buttonOrderingSummary;

  @NonNull
  public final Button buttonSearch;

  @NonNull
  public final Button buttonSearchNext;

  @NonNull
  public final Button buttonSearchPrevious;

  @NonNull
  public final Button buttonSupplierNext;

  @NonNull
  public final Button buttonSupplierPrevious;

  @NonNull
  public final Button buttonSync;

  /**
   * The four EditText fields come from the same id lookups; this binding only holds the widgets
   * and neither reads nor checks the text they contain.
   */
  @NonNull
  public final EditText edittextCartons;

  @NonNull
  public final EditText edittextCode;

  @NonNull
  public final EditText edittextSupplier;

  @NonNull
  public final EditText edittextUnits;

  /**
   * The two Spinner fields are bound without an adapter; filling them is left to the code that
   * uses this binding.
   */
  @NonNull
  public final Spinner spinnerDescription;

  @NonNull
  public final Spinner spinnerSupplier;

  /**
   * The eleven TextView fields are required like every other view; a layout lacking any one of
   * them makes bind throw rather than return a partial binding.
   */
  @NonNull
  public final TextView textCodeLable;

  @NonNull
  public final TextView textViewCartonsLable;

  @NonNull
  public final TextView textViewOrdering;

  @NonNull
  public final TextView textViewQuantityOrdered;

  @NonNull
  public final TextView textViewQuantityOrderedLable;

  @NonNull
  public final TextView textViewStockonhand;

  @NonNull
  public final TextView textViewStockonhandLable;

  @NonNull
  public final TextView textViewSupplier;

  @NonNull
  public final TextView textViewUnitsLable;

  @NonNull
  public final TextView textViewUnitsincarton;

  @NonNull
  public final TextView textViewUnitsincartonLable;

  /**
   * There are thirty-one positional parameters, many of the same type, so the argument list in
   * bind must match this order exactly; swapping two Buttons or two TextViews compiles but wires
   * fields to the wrong views.
   */
  private ActivityOrderingBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCamera,
      @NonNull Button buttonClose, @NonNull Button buttonOptionNext,
      @NonNull Button buttonOptionPrevious, @NonNull Button buttonOrderingAdd,
      @NonNull Button buttonOrderingSave, @NonNull Button buttonOrderingSummary,
      @NonNull Button buttonSearch, @NonNull Button buttonSearchNext,
      @NonNull Button buttonSearchPrevious, @NonNull Button buttonSupplierNext,
      @NonNull Button buttonSupplierPrevious, @NonNull Button buttonSync,
      @NonNull EditText edittextCartons, @NonNull EditText edittextCode,
      @NonNull EditText edittextSupplier, @NonNull EditText edittextUnits,
      @NonNull Spinner spinnerDescription, @NonNull Spinner spinnerSupplier,
      @NonNull TextView textCodeLable, @NonNull TextView textViewCartonsLable,
      @NonNull TextView textViewOrdering, @NonNull TextView textViewQuantityOrdered,
      @NonNull TextView textViewQuantityOrderedLable, @NonNull TextView textViewStockonhand,
      @NonNull TextView textViewStockonhandLable, @NonNull TextView textViewSupplier,
      @NonNull TextView textViewUnitsLable, @NonNull TextView textViewUnitsincarton,
      @NonNull TextView textViewUnitsincartonLable) {
    // These are plain field assignments and no view is modified, so a binding can be built over a
    // view that already shows content.
    this.rootView = rootView;
    this.buttonCamera = buttonCamera;
    this.buttonClose = buttonClose;
    this.buttonOptionNext = buttonOptionNext;
    this.buttonOptionPrevious = buttonOptionPrevious;
    this.buttonOrderingAdd = buttonOrderingAdd;
    this.buttonOrderingSave = buttonOrderingSave;
    this.buttonOrderingSummary = buttonOrderingSummary;
    this.buttonSearch = buttonSearch;
    this.buttonSearchNext = buttonSearchNext;
    this.buttonSearchPrevious = buttonSearchPrevious;
    this.buttonSupplierNext = buttonSupplierNext;
    this.buttonSupplierPrevious = buttonSupplierPrevious;
    this.buttonSync = buttonSync;
    this.edittextCartons = edittextCartons;
    this.edittextCode = edittextCode;
    this.edittextSupplier = edittextSupplier;
    this.edittextUnits = edittextUnits;
    this.spinnerDescription = spinnerDescription;
    this.spinnerSupplier = spinnerSupplier;
    this.textCodeLable = textCodeLable;
    this.textViewCartonsLable = textViewCartonsLable;
    this.textViewOrdering = textViewOrdering;
    this.textViewQuantityOrdered = textViewQuantityOrdered;
    this.textViewQuantityOrderedLable = textViewQuantityOrderedLable;
    this.textViewStockonhand = textViewStockonhand;
    this.textViewStockonhandLable = textViewStockonhandLable;
    this.textViewSupplier = textViewSupplier;
    this.textViewUnitsLable = textViewUnitsLable;
    this.textViewUnitsincarton = textViewUnitsincarton;
    this.textViewUnitsincartonLable = textViewUnitsincartonLable;
  }

  /**
   * Returns the same view that was given to bind, typed as RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container and is
    // returned unattached; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent is passed only so it can build fitting
    // layout params, and the addView below does the attaching, which requires parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ordering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderingBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // Lookup order follows field order and fixes which id is named on failure. For example, with
    // both buttonSync and spinnerSupplier absent, the break happens at buttonSync with id set to
    // R.id.buttonSync, so spinnerSupplier is never checked.
    missingId: {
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

      id = R.id.buttonOrderingAdd;
      Button buttonOrderingAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderingAdd == null) {
        break missingId;
      }

      id = R.id.buttonOrderingSave;
      Button buttonOrderingSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderingSave == null) {
        break missingId;
      }

      id = R.id.buttonOrderingSummary;
      Button buttonOrderingSummary = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderingSummary == null) {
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

      id = R.id.buttonSupplierNext;
      Button buttonSupplierNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonSupplierNext == null) {
        break missingId;
      }

      id = R.id.buttonSupplierPrevious;
      Button buttonSupplierPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonSupplierPrevious == null) {
        break missingId;
      }

      id = R.id.buttonSync;
      Button buttonSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonSync == null) {
        break missingId;
      }

      // The generic lookup takes its type from the target variable. A view with this id but of
      // another type would therefore throw ClassCastException at this assignment instead of taking
      // the missing-view break.
      id = R.id.edittextCartons;
      EditText edittextCartons = ViewBindings.findChildViewById(rootView, id);
      if (edittextCartons == null) {
        break missingId;
      }

      id = R.id.edittextCode;
      EditText edittextCode = ViewBindings.findChildViewById(rootView, id);
      if (edittextCode == null) {
        break missingId;
      }

      id = R.id.edittextSupplier;
      EditText edittextSupplier = ViewBindings.findChildViewById(rootView, id);
      if (edittextSupplier == null) {
        break missingId;
      }

      id = R.id.edittextUnits;
      EditText edittextUnits = ViewBindings.findChildViewById(rootView, id);
      if (edittextUnits == null) {
        break missingId;
      }

      // The Spinner lookups sit between the EditTexts and the TextViews, so a missing spinner
      // stops the chain before any TextView is searched.
      id = R.id.spinnerDescription;
      Spinner spinnerDescription = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDescription == null) {
        break missingId;
      }

      id = R.id.spinnerSupplier;
      Spinner spinnerSupplier = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSupplier == null) {
        break missingId;
      }

      // The TextView lookups come last, so any missing button, EditText or Spinner is reported
      // before a missing TextView.
      id = R.id.textCodeLable;
      TextView textCodeLable = ViewBindings.findChildViewById(rootView, id);
      if (textCodeLable == null) {
        break missingId;
      }

      id = R.id.textViewCartonsLable;
      TextView textViewCartonsLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewCartonsLable == null) {
        break missingId;
      }

      id = R.id.textViewOrdering;
      TextView textViewOrdering = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrdering == null) {
        break missingId;
      }

      id = R.id.textViewQuantityOrdered;
      TextView textViewQuantityOrdered = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantityOrdered == null) {
        break missingId;
      }

      id = R.id.textViewQuantityOrderedLable;
      TextView textViewQuantityOrderedLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantityOrderedLable == null) {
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

      // textViewSupplier is separate from edittextSupplier and spinnerSupplier; each has its own
      // id, and each lookup must succeed on its own.
      id = R.id.textViewSupplier;
      TextView textViewSupplier = ViewBindings.findChildViewById(rootView, id);
      if (textViewSupplier == null) {
        break missingId;
      }

      id = R.id.textViewUnitsLable;
      TextView textViewUnitsLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitsLable == null) {
        break missingId;
      }

      id = R.id.textViewUnitsincarton;
      TextView textViewUnitsincarton = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitsincarton == null) {
        break missingId;
      }

      id = R.id.textViewUnitsincartonLable;
      TextView textViewUnitsincartonLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitsincartonLable == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned non-null. The cast requires a RelativeLayout
      // root, and any other root type throws ClassCastException here instead of the missing-view
      // exception.
      return new ActivityOrderingBinding((RelativeLayout) rootView, buttonCamera, buttonClose,
          buttonOptionNext, buttonOptionPrevious, buttonOrderingAdd, buttonOrderingSave,
          buttonOrderingSummary, buttonSearch, buttonSearchNext, buttonSearchPrevious,
          buttonSupplierNext, buttonSupplierPrevious, buttonSync, edittextCartons, edittextCode,
          edittextSupplier, edittextUnits, spinnerDescription, spinnerSupplier, textCodeLable,
          textViewCartonsLable, textViewOrdering, textViewQuantityOrdered,
          textViewQuantityOrderedLable, textViewStockonhand, textViewStockonhandLable,
          textViewSupplier, textViewUnitsLable, textViewUnitsincarton, textViewUnitsincartonLable);
    }
    // getResourceName returns the package:type/entry form. For example, a missing edittextCode
    // yields "com.melvilia.MBPDA:id/edittextCode".
    String missingId = rootView.getResources().getResourceName(id);
    // The resolved name goes into the exception message, so the failure points at the exact id
    // missing from the layout; for instance, a layout without buttonCamera fails at the very first
    // lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
