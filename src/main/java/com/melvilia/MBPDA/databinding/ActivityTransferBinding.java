/*
 * Ties the views of the activity_transfer layout to typed final fields, so callers reach each
 * widget without their own findViewById calls and casts. Either inflate overload builds the view
 * tree and passes its root to bind, or a caller hands an already inflated root straight to bind.
 * bind looks up every view by id in a fixed order and stops at the first one it cannot find,
 * throwing a NullPointerException that names that id. Only when all lookups succeed does it call
 * the private constructor. The resulting object holds no state beyond these references and the
 * root that getRoot returns.
 */
package com.melvilia.MBPDA.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvilia.MBPDA.R;

/**
 * The constructor is private, so instances come only from inflate or bind, and every instance has
 * passed the full lookup in bind.
 */
public final class ActivityTransferBinding implements ViewBinding {
  /**
   * Private and typed RelativeLayout; it is the same object bind received, after the cast, and
   * getRoot is its only way out.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonBranchNext;

  @NonNull
  public final Button buttonBranchPrevious;

  @NonNull
  public final Button buttonCamera;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonConfirm;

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
  public final Button buttonSync;

  @NonNull
  public final Button buttonTransferAdd;

  @NonNull
  public final Button buttonTransferSave;

  @NonNull
  public final Button buttonTransferSummary;

  /**
   * Typed as plain View, so bind accepts whatever widget class the layout puts under this id. The
   * Button, EditText, Spinner and TextView fields instead fail with a ClassCastException at their
   * assignment in bind if the view found has another class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EditText edittextCartons;

  @NonNull
  public final EditText edittextCode;

  @NonNull
  public final EditText edittextUnits;

  /**
   * A LinearLayout can never be the RelativeLayout root, so this is always a different object from
   * the one getRoot returns.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Spinner spinnerBranch;

  @NonNull
  public final Spinner spinnerDescription;

  @NonNull
  public final TextView textCodeLable;

  @NonNull
  public final TextView textViewBranch;

  @NonNull
  public final TextView textViewCartonsLable;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDateLable;

  @NonNull
  public final TextView textViewReceiving;

  @NonNull
  public final TextView textViewUnitsInCarton;

  @NonNull
  public final TextView textViewUnitsInCartonLabel;

  @NonNull
  public final TextView textViewUnitsLable;

  /**
   * Takes every view already resolved and does no lookups or checks of its own, so whatever is
   * passed in is stored as is.
   */
  private ActivityTransferBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonBranchNext,
      @NonNull Button buttonBranchPrevious, @NonNull Button buttonCamera,
      @NonNull Button buttonClose, @NonNull Button buttonConfirm,
      @NonNull Button buttonOptionNext, @NonNull Button buttonOptionPrevious,
      @NonNull Button buttonSearch, @NonNull Button buttonSearchNext,
      @NonNull Button buttonSearchPrevious, @NonNull Button buttonSync,
      @NonNull Button buttonTransferAdd, @NonNull Button buttonTransferSave,
      @NonNull Button buttonTransferSummary, @NonNull View divider,
      @NonNull EditText edittextCartons, @NonNull EditText edittextCode,
      @NonNull EditText edittextUnits, @NonNull LinearLayout linearLayout,
      @NonNull Spinner spinnerBranch, @NonNull Spinner spinnerDescription,
      @NonNull TextView textCodeLable, @NonNull TextView textViewBranch,
      @NonNull TextView textViewCartonsLable, @NonNull TextView textViewDate,
      @NonNull TextView textViewDateLable, @NonNull TextView textViewReceiving,
      @NonNull TextView textViewUnitsInCarton, @NonNull TextView textViewUnitsInCartonLabel,
      @NonNull TextView textViewUnitsLable) {
    this.rootView = rootView;
    this.buttonBranchNext = buttonBranchNext;
    this.buttonBranchPrevious = buttonBranchPrevious;
    this.buttonCamera = buttonCamera;
    this.buttonClose = buttonClose;
    this.buttonConfirm = buttonConfirm;
    this.buttonOptionNext = buttonOptionNext;
    this.buttonOptionPrevious = buttonOptionPrevious;
    this.buttonSearch = buttonSearch;
    this.buttonSearchNext = buttonSearchNext;
    this.buttonSearchPrevious = buttonSearchPrevious;
    this.buttonSync = buttonSync;
    this.buttonTransferAdd = buttonTransferAdd;
    this.buttonTransferSave = buttonTransferSave;
    this.buttonTransferSummary = buttonTransferSummary;
    this.divider = divider;
    this.edittextCartons = edittextCartons;
    this.edittextCode = edittextCode;
    this.edittextUnits = edittextUnits;
    this.linearLayout = linearLayout;
    this.spinnerBranch = spinnerBranch;
    this.spinnerDescription = spinnerDescription;
    this.textCodeLable = textCodeLable;
    this.textViewBranch = textViewBranch;
    this.textViewCartonsLable = textViewCartonsLable;
    this.textViewDate = textViewDate;
    this.textViewDateLable = textViewDateLable;
    this.textViewReceiving = textViewReceiving;
    this.textViewUnitsInCarton = textViewUnitsInCarton;
    this.textViewUnitsInCartonLabel = textViewUnitsInCartonLabel;
    this.textViewUnitsLable = textViewUnitsLable;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot to a hierarchy
   * itself. With a null parent, the inflater has no parent from which to build layout params for
   * the layout's root element.
   */
  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root, which bind
    // needs, rather than the parent. Any given parent serves only to build layout params;
    // attaching happens below.
    View root = inflater.inflate(R.layout.activity_transfer, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception is thrown while root is
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTransferBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups after a failed one never run, so only the first absent id is reported, even if
    // several views are missing.
    missingId: {
      // One shared id variable is reassigned before each lookup, because the locals declared in
      // the block are out of scope at the throw and only the last attempted id is needed there.
      id = R.id.buttonBranchNext;
      Button buttonBranchNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonBranchNext == null) {
        break missingId;
      }

      id = R.id.buttonBranchPrevious;
      Button buttonBranchPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonBranchPrevious == null) {
        break missingId;
      }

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

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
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

      id = R.id.buttonSync;
      Button buttonSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonSync == null) {
        break missingId;
      }

      id = R.id.buttonTransferAdd;
      Button buttonTransferAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonTransferAdd == null) {
        break missingId;
      }

      id = R.id.buttonTransferSave;
      Button buttonTransferSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonTransferSave == null) {
        break missingId;
      }

      id = R.id.buttonTransferSummary;
      Button buttonTransferSummary = ViewBindings.findChildViewById(rootView, id);
      if (buttonTransferSummary == null) {
        break missingId;
      }

      // Example: if every button above exists but the layout has no divider, id is R.id.divider
      // when the break runs and the message names divider. edittextCartons and the later views are
      // never looked up.
      id = R.id.divider;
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

      id = R.id.edittextUnits;
      EditText edittextUnits = ViewBindings.findChildViewById(rootView, id);
      if (edittextUnits == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.spinnerBranch;
      Spinner spinnerBranch = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBranch == null) {
        break missingId;
      }

      id = R.id.spinnerDescription;
      Spinner spinnerDescription = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDescription == null) {
        break missingId;
      }

      id = R.id.textCodeLable;
      TextView textCodeLable = ViewBindings.findChildViewById(rootView, id);
      if (textCodeLable == null) {
        break missingId;
      }

      id = R.id.textViewBranch;
      TextView textViewBranch = ViewBindings.findChildViewById(rootView, id);
      if (textViewBranch == null) {
        break missingId;
      }

      id = R.id.textViewCartonsLable;
      TextView textViewCartonsLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewCartonsLable == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewDateLable;
      TextView textViewDateLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateLable == null) {
        break missingId;
      }

      id = R.id.textViewReceiving;
      TextView textViewReceiving = ViewBindings.findChildViewById(rootView, id);
      if (textViewReceiving == null) {
        break missingId;
      }

      id = R.id.textViewUnitsInCarton;
      TextView textViewUnitsInCarton = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitsInCarton == null) {
        break missingId;
      }

      id = R.id.textViewUnitsInCartonLabel;
      TextView textViewUnitsInCartonLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitsInCartonLabel == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means none of the lookups produced null.
      id = R.id.textViewUnitsLable;
      TextView textViewUnitsLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitsLable == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout. The cast
      // comes after all the child lookups, so a wrong root type that still holds every id is
      // caught only here.
      return new ActivityTransferBinding((RelativeLayout) rootView, buttonBranchNext,
          buttonBranchPrevious, buttonCamera, buttonClose, buttonConfirm, buttonOptionNext,
          buttonOptionPrevious, buttonSearch, buttonSearchNext, buttonSearchPrevious, buttonSync,
          buttonTransferAdd, buttonTransferSave, buttonTransferSummary, divider, edittextCartons,
          edittextCode, edittextUnits, linearLayout, spinnerBranch, spinnerDescription,
          textCodeLable, textViewBranch, textViewCartonsLable, textViewDate, textViewDateLable,
          textViewReceiving, textViewUnitsInCarton, textViewUnitsInCartonLabel, textViewUnitsLable);
    }
    // getResourceName gives the full name, for example "com.melvilia.MBPDA:id/buttonCamera", so the
    // message carries package and entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not forced to handle a layout
    // that lacks a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
