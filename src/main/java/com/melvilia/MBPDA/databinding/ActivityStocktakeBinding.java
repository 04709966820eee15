/*
 * Binds the stocktake screen's inflated layout to typed fields, so callers reach its buttons, text
 * inputs, radio buttons, spinners and labels without looking up ids themselves. The inflate
 * methods build the view tree from R.layout.activity_stocktake and pass its root to bind. bind
 * finds each required child by id in field order, throws a NullPointerException naming the first
 * one that is absent, and otherwise hands them all to the private constructor. The resulting
 * object holds only these final references, so one instance stays tied to one view tree.
 */
package com.melvilia.MBPDA.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvilia.MBPDA.R;

/**
 * A view binding class for the layout file R.layout.activity_stocktake.
 */
public final class ActivityStocktakeBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the view it receives to
   * RelativeLayout, so only a tree whose root has that type can be bound.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field below is set once, by the constructor, from a lookup in bind that has
   * already rejected null, so callers need no null checks on them.
   */
  @NonNull
  public final Button buttonCamera;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final Button buttonFromNext;

  @NonNull
  public final Button buttonFromPrevious;

  @NonNull
  public final Button buttonOptionNext;

  @NonNull
  public final Button buttonOptionPrevious;

  @NonNull
  public final Button buttonSearch;

  @NonNull
  public final Button buttonSearchNext;

  @NonNull
  public final Button buttonSearchPrevious;

  @NonNull
  public final Button buttonStocktakeAdd;

  @NonNull
  public final Button buttonStocktakeSave;

  @NonNull
  public final Button buttonStocktakeSummary;

  @NonNull
  public final Button buttonSync;

  @NonNull
  public final Button buttonToNext;

  @NonNull
  public final Button buttonToPrevious;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without their own cast.
   */
  @NonNull
  public final View divider;

  /**
   * Text entry fields. Nothing here reads, parses or checks their content; that is left to
   * callers.
   */
  @NonNull
  public final EditText edittextCartons;

  @NonNull
  public final EditText edittextCode;

  @NonNull
  public final EditText edittextLabel;

  @NonNull
  public final EditText edittextUnits;

  /**
   * Bound as separate fields alongside radioGroup; nothing in this class sets or reads which one
   * is checked.
   */
  @NonNull
  public final RadioButton radioButtonGroup;

  @NonNull
  public final RadioButton radioButtonSubGroup;

  @NonNull
  public final RadioButton radioButtonSupplier;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Bound as found in the tree; this class sets no adapter or selection on them.
   */
  @NonNull
  public final Spinner spinnerDescription;

  @NonNull
  public final Spinner spinnerFrom;

  @NonNull
  public final Spinner spinnerTo;

  /**
   * Label views are bound only for access, but bind requires them like every other view, so
   * removing one from the layout makes binding fail.
   */
  @NonNull
  public final TextView textCodeLable;

  @NonNull
  public final TextView textViewCartonsLable;

  @NonNull
  public final TextView textViewFrom;

  @NonNull
  public final TextView textViewLabelLable;

  @NonNull
  public final TextView textViewLable;

  @NonNull
  public final TextView textViewParameter;

  @NonNull
  public final TextView textViewStocktake;

  @NonNull
  public final TextView textViewTo;

  @NonNull
  public final TextView textViewUnitsLable;

  /**
   * Receives every view bind found, in field order. It is private, so an instance exists only
   * after all lookups have succeeded.
   */
  private ActivityStocktakeBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCamera,
      @NonNull Button buttonClose, @NonNull Button buttonConfirm, @NonNull Button buttonFromNext,
      @NonNull Button buttonFromPrevious, @NonNull Button buttonOptionNext,
      @NonNull Button buttonOptionPrevious, @NonNull Button buttonSearch,
      @NonNull Button buttonSearchNext, @NonNull Button buttonSearchPrevious,
      @NonNull Button buttonStocktakeAdd, @NonNull Button buttonStocktakeSave,
      @NonNull Button buttonStocktakeSummary, @NonNull Button buttonSync,
      @NonNull Button buttonToNext, @NonNull Button buttonToPrevious, @NonNull View divider,
      @NonNull EditText edittextCartons, @NonNull EditText edittextCode,
      @NonNull EditText edittextLabel, @NonNull EditText edittextUnits,
      @NonNull RadioButton radioButtonGroup, @NonNull RadioButton radioButtonSubGroup,
      @NonNull RadioButton radioButtonSupplier, @NonNull RadioGroup radioGroup,
      @NonNull Spinner spinnerDescription, @NonNull Spinner spinnerFrom, @NonNull Spinner spinnerTo,
      @NonNull TextView textCodeLable, @NonNull TextView textViewCartonsLable,
      @NonNull TextView textViewFrom, @NonNull TextView textViewLabelLable,
      @NonNull TextView textViewLable, @NonNull TextView textViewParameter,
      @NonNull TextView textViewStocktake, @NonNull TextView textViewTo,
      @NonNull TextView textViewUnitsLable) {
    this.rootView = rootView;
    this.buttonCamera = buttonCamera;
    this.buttonClose = buttonClose;
    this.buttonConfirm = buttonConfirm;
    this.buttonFromNext = buttonFromNext;
    this.buttonFromPrevious = buttonFromPrevious;
    this.buttonOptionNext = buttonOptionNext;
    this.buttonOptionPrevious = buttonOptionPrevious;
    this.buttonSearch = buttonSearch;
    this.buttonSearchNext = buttonSearchNext;
    this.buttonSearchPrevious = buttonSearchPrevious;
    this.buttonStocktakeAdd = buttonStocktakeAdd;
    this.buttonStocktakeSave = buttonStocktakeSave;
    this.buttonStocktakeSummary = buttonStocktakeSummary;
    this.buttonSync = buttonSync;
    this.buttonToNext = buttonToNext;
    this.buttonToPrevious = buttonToPrevious;
    this.divider = divider;
    this.edittextCartons = edittextCartons;
    this.edittextCode = edittextCode;
    this.edittextLabel = edittextLabel;
    this.edittextUnits = edittextUnits;
    this.radioButtonGroup = radioButtonGroup;
    this.radioButtonSubGroup = radioButtonSubGroup;
    this.radioButtonSupplier = radioButtonSupplier;
    this.radioGroup = radioGroup;
    this.spinnerDescription = spinnerDescription;
    this.spinnerFrom = spinnerFrom;
    this.spinnerTo = spinnerTo;
    this.textCodeLable = textCodeLable;
    this.textViewCartonsLable = textViewCartonsLable;
    this.textViewFrom = textViewFrom;
    this.textViewLabelLable = textViewLabelLable;
    this.textViewLable = textViewLable;
    this.textViewParameter = textViewParameter;
    this.textViewStocktake = textViewStocktake;
    this.textViewTo = textViewTo;
    this.textViewUnitsLable = textViewUnitsLable;
  }

  /**
   * Returns the root given to bind, narrowed from the View type that ViewBinding declares to
   * RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the root gets no layout params from a parent, and the
   * caller must add it to a parent or window itself.
   */
  @NonNull
  public static ActivityStocktakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, even when attaching is requested, and then adds the
   * root by hand. This way bind receives the layout's own root rather than the parent that
   * LayoutInflater would return when attaching.
   */
  @NonNull
  public static ActivityStocktakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params for the new root here. A null parent
    // leaves the root without them.
    View root = inflater.inflate(R.layout.activity_stocktake, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after addView, so when bind throws, the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any tree that is already inflated, not only one from inflate, as long as its root is
   * a RelativeLayout and every id below is present beneath it.
   */
  @NonNull
  public static ActivityStocktakeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    // The lookups run in field order, so the first null ends the block and later ids go unchecked.
    // Example: if both buttonClose and divider are absent, the block breaks at buttonClose, the
    // second lookup, and the message names only buttonClose.
    missingId: {
      id = R.id.buttonCamera;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // id. Its generic result is cast to the assigned type, Button here, so a view of another
      // type under this id fails with ClassCastException instead of returning null.
      Button buttonCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCamera == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.buttonFromNext;
      Button buttonFromNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonFromNext == null) {
        break missingId;
      }

      id = R.id.buttonFromPrevious;
      Button buttonFromPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonFromPrevious == null) {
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

      id = R.id.buttonStocktakeAdd;
      Button buttonStocktakeAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonStocktakeAdd == null) {
        break missingId;
      }

      id = R.id.buttonStocktakeSave;
      Button buttonStocktakeSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonStocktakeSave == null) {
        break missingId;
      }

      id = R.id.buttonStocktakeSummary;
      Button buttonStocktakeSummary = ViewBindings.findChildViewById(rootView, id);
      if (buttonStocktakeSummary == null) {
        break missingId;
      }

      id = R.id.buttonSync;
      Button buttonSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonSync == null) {
        break missingId;
      }

      id = R.id.buttonToNext;
      Button buttonToNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonToNext == null) {
        break missingId;
      }

      id = R.id.buttonToPrevious;
      Button buttonToPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonToPrevious == null) {
        break missingId;
      }

      id = R.id.divider;
      // Only needs to be some View, so any view type under this id passes.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      id = R.id.edittextLabel;
      EditText edittextLabel = ViewBindings.findChildViewById(rootView, id);
      if (edittextLabel == null) {
        break missingId;
      }

      id = R.id.edittextUnits;
      EditText edittextUnits = ViewBindings.findChildViewById(rootView, id);
      if (edittextUnits == null) {
        break missingId;
      }

      id = R.id.radioButtonGroup;
      RadioButton radioButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonGroup == null) {
        break missingId;
      }

      id = R.id.radioButtonSubGroup;
      RadioButton radioButtonSubGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSubGroup == null) {
        break missingId;
      }

      id = R.id.radioButtonSupplier;
      RadioButton radioButtonSupplier = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSupplier == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      // Looked up by its own id, separately from the three radio buttons above; no parent-child
      // check between them is made here.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.spinnerDescription;
      Spinner spinnerDescription = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDescription == null) {
        break missingId;
      }

      id = R.id.spinnerFrom;
      Spinner spinnerFrom = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFrom == null) {
        break missingId;
      }

      id = R.id.spinnerTo;
      Spinner spinnerTo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTo == null) {
        break missingId;
      }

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

      id = R.id.textViewFrom;
      TextView textViewFrom = ViewBindings.findChildViewById(rootView, id);
      if (textViewFrom == null) {
        break missingId;
      }

      id = R.id.textViewLabelLable;
      TextView textViewLabelLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabelLable == null) {
        break missingId;
      }

      id = R.id.textViewLable;
      TextView textViewLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewLable == null) {
        break missingId;
      }

      id = R.id.textViewParameter;
      TextView textViewParameter = ViewBindings.findChildViewById(rootView, id);
      if (textViewParameter == null) {
        break missingId;
      }

      id = R.id.textViewStocktake;
      TextView textViewStocktake = ViewBindings.findChildViewById(rootView, id);
      if (textViewStocktake == null) {
        break missingId;
      }

      id = R.id.textViewTo;
      TextView textViewTo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTo == null) {
        break missingId;
      }

      id = R.id.textViewUnitsLable;
      TextView textViewUnitsLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitsLable == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after every lookup succeeds. A tree with the wrong
      // root type therefore reports a missing view first if one is absent, and otherwise fails
      // here with ClassCastException.
      return new ActivityStocktakeBinding((RelativeLayout) rootView, buttonCamera, buttonClose,
          buttonConfirm, buttonFromNext, buttonFromPrevious, buttonOptionNext, buttonOptionPrevious,
          buttonSearch, buttonSearchNext, buttonSearchPrevious, buttonStocktakeAdd,
          buttonStocktakeSave, buttonStocktakeSummary, buttonSync, buttonToNext, buttonToPrevious,
          divider, edittextCartons, edittextCode, edittextLabel, edittextUnits, radioButtonGroup,
          radioButtonSubGroup, radioButtonSupplier, radioGroup, spinnerDescription, spinnerFrom,
          spinnerTo, textCodeLable, textViewCartonsLable, textViewFrom, textViewLabelLable,
          textViewLable, textViewParameter, textViewStocktake, textViewTo, textViewUnitsLable);
    }
    // id still holds the value whose lookup returned null. getResourceName turns it into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of constructing, so no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
