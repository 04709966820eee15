/*
 * Binds the main screen layout, a RelativeLayout holding eleven buttons and two TextViews, to
 * non-null fields. inflate builds the view from R.layout.activity_main and passes it to bind; bind
 * can also be called on a view that already exists. bind looks up each child by id in a fixed
 * order, stops at the first one that is missing and throws naming it, and otherwise passes all
 * thirteen views to the private constructor. Every field is final and is set only there, so a
 * returned binding always has every view present.
 */
package com.melvilia.MBPDA.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvilia.MBPDA.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each view field below is filled once by the constructor from a successful lookup, so callers
   * can set listeners or text on it without null checks.
   */
  @NonNull
  public final Button buttonAbout;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonExit;

  @NonNull
  public final Button buttonOrdeing;

  @NonNull
  public final Button buttonPDTSync;

  @NonNull
  public final Button buttonPriceLookup;

  @NonNull
  public final Button buttonReceiving;

  @NonNull
  public final Button buttonSettings;

  @NonNull
  public final Button buttonStocktake;

  @NonNull
  public final Button buttonTransfer;

  @NonNull
  public final Button buttonWriteOff;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewVersion;

  /**
   * The parameters are positional and eleven of them share the Button type, so the call in bind
   * must list them in this same order; swapping two would still compile but wire each field to the
   * wrong button.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonAbout,
      @NonNull Button buttonClose, @NonNull Button buttonExit, @NonNull Button buttonOrdeing,
      @NonNull Button buttonPDTSync, @NonNull Button buttonPriceLookup,
      @NonNull Button buttonReceiving, @NonNull Button buttonSettings,
      @NonNull Button buttonStocktake, @NonNull Button buttonTransfer,
      @NonNull Button buttonWriteOff, @NonNull TextView textView,
      @NonNull TextView textViewVersion) {
    this.rootView = rootView;
    this.buttonAbout = buttonAbout;
    this.buttonClose = buttonClose;
    this.buttonExit = buttonExit;
    this.buttonOrdeing = buttonOrdeing;
    this.buttonPDTSync = buttonPDTSync;
    this.buttonPriceLookup = buttonPriceLookup;
    this.buttonReceiving = buttonReceiving;
    this.buttonSettings = buttonSettings;
    this.buttonStocktake = buttonStocktake;
    this.buttonTransfer = buttonTransfer;
    this.buttonWriteOff = buttonWriteOff;
    this.textView = textView;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is fixed to false so that only the explicit addView below
    // attaches the root; passing true with a null parent makes that addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // The lookups follow field order, and that order decides which id is reported. For example, if
    // buttonExit and textView were both absent, id still holds R.id.buttonExit at the break, and
    // the message names buttonExit.
    missingId: {
      id = R.id.buttonAbout;
      Button buttonAbout = ViewBindings.findChildViewById(rootView, id);
      if (buttonAbout == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonExit;
      Button buttonExit = ViewBindings.findChildViewById(rootView, id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.buttonOrdeing;
      Button buttonOrdeing = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrdeing == null) {
        break missingId;
      }

      id = R.id.buttonPDTSync;
      Button buttonPDTSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonPDTSync == null) {
        break missingId;
      }

      id = R.id.buttonPriceLookup;
      Button buttonPriceLookup = ViewBindings.findChildViewById(rootView, id);
      if (buttonPriceLookup == null) {
        break missingId;
      }

      id = R.id.buttonReceiving;
      Button buttonReceiving = ViewBindings.findChildViewById(rootView, id);
      if (buttonReceiving == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      Button buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.buttonStocktake;
      Button buttonStocktake = ViewBindings.findChildViewById(rootView, id);
      if (buttonStocktake == null) {
        break missingId;
      }

      id = R.id.buttonTransfer;
      Button buttonTransfer = ViewBindings.findChildViewById(rootView, id);
      if (buttonTransfer == null) {
        break missingId;
      }

      id = R.id.buttonWriteOff;
      Button buttonWriteOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonWriteOff == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // This cast to RelativeLayout is reached only once every lookup succeeds; a root of another
      // type then throws ClassCastException rather than the missing-view error.
      return new ActivityMainBinding((RelativeLayout) rootView, buttonAbout, buttonClose,
          buttonExit, buttonOrdeing, buttonPDTSync, buttonPriceLookup, buttonReceiving,
          buttonSettings, buttonStocktake, buttonTransfer, buttonWriteOff, textView,
          textViewVersion);
    }
    // Reached only after a break, so id holds the one lookup that returned null, and the root's
    // resources turn that id back into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
