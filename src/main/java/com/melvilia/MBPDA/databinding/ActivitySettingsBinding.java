/*
 * Binds the settings screen layout to typed fields: a RelativeLayout root and 11 child views,
 * namely four buttons, two edit texts, a spinner and four text views. The inflate methods build
 * the tree from activity_settings and pass it to bind, or a caller binds an existing tree
 * directly. bind looks up each view in field order, from buttonClearDatabase to
 * textViewIPSettings. It returns a holder only when all 11 are found, and otherwise throws with
 * the resource name of the first missing one.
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

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonClearDatabase;

  @NonNull
  public final Button buttonClearPort;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonSettingsUpdate;

  @NonNull
  public final EditText edittextIDAddress;

  @NonNull
  public final EditText edittextPort;

  @NonNull
  public final Spinner spinnerBranch;

  @NonNull
  public final TextView textBranch;

  @NonNull
  public final TextView textPort;

  @NonNull
  public final TextView textViewIP;

  @NonNull
  public final TextView textViewIPSettings;

  /**
   * Private, so every instance comes from bind after all eleven lookups succeed, and no field is
   * ever null.
   */
  private ActivitySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonClearDatabase, @NonNull Button buttonClearPort,
      @NonNull Button buttonClose, @NonNull Button buttonSettingsUpdate,
      @NonNull EditText edittextIDAddress, @NonNull EditText edittextPort,
      @NonNull Spinner spinnerBranch, @NonNull TextView textBranch, @NonNull TextView textPort,
      @NonNull TextView textViewIP, @NonNull TextView textViewIPSettings) {
    this.rootView = rootView;
    this.buttonClearDatabase = buttonClearDatabase;
    this.buttonClearPort = buttonClearPort;
    this.buttonClose = buttonClose;
    this.buttonSettingsUpdate = buttonSettingsUpdate;
    this.edittextIDAddress = edittextIDAddress;
    this.edittextPort = edittextPort;
    this.spinnerBranch = spinnerBranch;
    this.textBranch = textBranch;
    this.textPort = textPort;
    this.textViewIP = textViewIP;
    this.textViewIPSettings = textViewIPSettings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's layout parameters from the XML are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; it is added to parent only when attachToParent
    // is true, so parent must then be non-null. bind runs after that add, so a missing view throws
    // with the root already attached.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the lines after it can read the ID that failed.
    int id;
    // A break from anywhere in this block skips the constructor and jumps to the exception below.
    missingId: {
      // id is assigned before each search, so it always names the view being looked for. For
      // example, if only spinnerBranch is absent, the six lookups before it succeed and break runs
      // with id set to R.id.spinnerBranch. The message then names it, and the four text views
      // after it are never searched.
      id = R.id.buttonClearDatabase;
      Button buttonClearDatabase = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearDatabase == null) {
        break missingId;
      }

      id = R.id.buttonClearPort;
      Button buttonClearPort = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearPort == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonSettingsUpdate;
      Button buttonSettingsUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettingsUpdate == null) {
        break missingId;
      }

      id = R.id.edittextIDAddress;
      EditText edittextIDAddress = ViewBindings.findChildViewById(rootView, id);
      if (edittextIDAddress == null) {
        break missingId;
      }

      id = R.id.edittextPort;
      EditText edittextPort = ViewBindings.findChildViewById(rootView, id);
      if (edittextPort == null) {
        break missingId;
      }

      id = R.id.spinnerBranch;
      Spinner spinnerBranch = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBranch == null) {
        break missingId;
      }

      id = R.id.textBranch;
      TextView textBranch = ViewBindings.findChildViewById(rootView, id);
      if (textBranch == null) {
        break missingId;
      }

      id = R.id.textPort;
      TextView textPort = ViewBindings.findChildViewById(rootView, id);
      if (textPort == null) {
        break missingId;
      }

      id = R.id.textViewIP;
      TextView textViewIP = ViewBindings.findChildViewById(rootView, id);
      if (textViewIP == null) {
        break missingId;
      }

      id = R.id.textViewIPSettings;
      TextView textViewIPSettings = ViewBindings.findChildViewById(rootView, id);
      if (textViewIPSettings == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout; another root type throws
      // ClassCastException even when every child was found.
      return new ActivitySettingsBinding((RelativeLayout) rootView, buttonClearDatabase,
          buttonClearPort, buttonClose, buttonSettingsUpdate, edittextIDAddress, edittextPort,
          spinnerBranch, textBranch, textPort, textViewIP, textViewIPSettings);
    }
    // Converts the failed numeric ID into its package:type/name resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
