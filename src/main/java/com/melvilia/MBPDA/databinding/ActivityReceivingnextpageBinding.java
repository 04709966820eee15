/*
 * Binds the receiving-entry screen's layout to typed fields. The layout has a RelativeLayout root
 * and 19 child views: eight buttons, four edit texts, a linear layout, a spinner and five text
 * views. An instance comes from one of two paths. The inflate methods build the tree from
 * activity_receivingnextpage and pass it to bind, or a caller passes an existing tree straight to
 * bind. bind looks up every required view by ID, then either returns a holder whose final fields
 * are all non-null or throws naming the first ID it could not find.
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

public final class ActivityReceivingnextpageBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same view that was passed to bind, held as a
   * RelativeLayout after the cast there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonCamera;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final Button buttonSearch;

  @NonNull
  public final Button buttonSearchNext;

  @NonNull
  public final Button buttonSearchPrevious;

  @NonNull
  public final Button buttonSummary;

  @NonNull
  public final EditText edittextCartons;

  @NonNull
  public final EditText edittextCode;

  @NonNull
  public final EditText edittextStockPrice;

  @NonNull
  public final EditText edittextUnits;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Spinner spinnerDescription;

  @NonNull
  public final TextView textCodeLable;

  @NonNull
  public final TextView textViewCartonsLable;

  @NonNull
  public final TextView textViewReceiving;

  @NonNull
  public final TextView textViewStockPriceLable;

  @NonNull
  public final TextView textViewUnitsLable;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   * Code using the public fields therefore never needs null checks.
   */
  private ActivityReceivingnextpageBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull Button buttonCamera, @NonNull Button buttonClose,
      @NonNull Button buttonSave, @NonNull Button buttonSearch, @NonNull Button buttonSearchNext,
      @NonNull Button buttonSearchPrevious, @NonNull Button buttonSummary,
      @NonNull EditText edittextCartons, @NonNull EditText edittextCode,
      @NonNull EditText edittextStockPrice, @NonNull EditText edittextUnits,
      @NonNull LinearLayout linearLayout, @NonNull Spinner spinnerDescription,
      @NonNull TextView textCodeLable, @NonNull TextView textViewCartonsLable,
      @NonNull TextView textViewReceiving, @NonNull TextView textViewStockPriceLable,
      @NonNull TextView textViewUnitsLable) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCamera = buttonCamera;
    this.buttonClose = buttonClose;
    this.buttonSave = buttonSave;
    this.buttonSearch = buttonSearch;
    this.buttonSearchNext = buttonSearchNext;
    this.buttonSearchPrevious = buttonSearchPrevious;
    this.buttonSummary = buttonSummary;
    this.edittextCartons = edittextCartons;
    this.edittextCode = edittextCode;
    this.edittextStockPrice = edittextStockPrice;
    this.edittextUnits = edittextUnits;
    this.linearLayout = linearLayout;
    this.spinnerDescription = spinnerDescription;
    this.textCodeLable = textCodeLable;
    this.textViewCartonsLable = textViewCartonsLable;
    this.textViewReceiving = textViewReceiving;
    this.textViewStockPriceLable = textViewStockPriceLable;
    this.textViewUnitsLable = textViewUnitsLable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceivingnextpageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root's XML layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceivingnextpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root afterwards only if asked. A given
    // parent still lets the inflater build the root's layout params. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_receivingnextpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached. A missing child therefore throws while the root
    // is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityReceivingnextpageBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path below can read which lookup failed.
    int id;
    // Any break leaves this block, skipping the constructor call and falling through to the
    // exception below.
    missingId: {
      // Each step sets id before searching the views under rootView, so at a break id holds the
      // failed view's ID. For example, if buttonAdd is found but buttonCamera is not, the
      // exception names buttonCamera and none of the later 17 lookups run.
      id = R.id.buttonAdd;
      Button buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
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

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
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

      id = R.id.buttonSummary;
      Button buttonSummary = ViewBindings.findChildViewById(rootView, id);
      if (buttonSummary == null) {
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

      id = R.id.edittextStockPrice;
      EditText edittextStockPrice = ViewBindings.findChildViewById(rootView, id);
      if (edittextStockPrice == null) {
        break missingId;
      }

      id = R.id.edittextUnits;
      EditText edittextUnits = ViewBindings.findChildViewById(rootView, id);
      if (edittextUnits == null) {
        break missingId;
      }

      // This lookup is checked like the rest, so the layout container is required too, not only
      // the input and label views.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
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

      id = R.id.textViewCartonsLable;
      TextView textViewCartonsLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewCartonsLable == null) {
        break missingId;
      }

      id = R.id.textViewReceiving;
      TextView textViewReceiving = ViewBindings.findChildViewById(rootView, id);
      if (textViewReceiving == null) {
        break missingId;
      }

      id = R.id.textViewStockPriceLable;
      TextView textViewStockPriceLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewStockPriceLable == null) {
        break missingId;
      }

      id = R.id.textViewUnitsLable;
      TextView textViewUnitsLable = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitsLable == null) {
        break missingId;
      }

      // Reached only when all 19 lookups found a view. The cast assumes the root passed to bind is
      // a RelativeLayout; any other root type throws ClassCastException here even though every
      // child exists.
      return new ActivityReceivingnextpageBinding((RelativeLayout) rootView, buttonAdd, buttonCamera,
          buttonClose, buttonSave, buttonSearch, buttonSearchNext, buttonSearchPrevious,
          buttonSummary, edittextCartons, edittextCode, edittextStockPrice, edittextUnits,
          linearLayout, spinnerDescription, textCodeLable, textViewCartonsLable, textViewReceiving,
          textViewStockPriceLable, textViewUnitsLable);
    }
    // Turns the numeric ID of the failed lookup into its package:type/name resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
