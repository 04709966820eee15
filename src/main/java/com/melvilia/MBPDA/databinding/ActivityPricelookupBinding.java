/*
 * Gives typed access to the views of the price lookup layout, so callers reach them as fields
 * instead of through repeated id lookups. Callers get an instance from one of the inflate
 * overloads or from bind. The overloads inflate R.layout.activity_pricelookup and pass the
 * resulting root to bind, and bind can also be called directly on a hierarchy that already exists.
 * bind finds every required view by id in a fixed order and hands them all to the private
 * constructor, which only stores them. If any lookup fails, bind throws instead of returning a
 * partly filled object, and once built, the root and every field stay fixed for the object's
 * lifetime.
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
 * Every public field is final and marked non-null, and bind keeps that promise by refusing to
 * construct the object when a lookup fails, so callers can use the fields without null checks.
 */
public final class ActivityPricelookupBinding implements ViewBinding {
    /**
     * Top of the bound hierarchy; bind casts the view it is given to RelativeLayout, so a layout
     * whose root is some other class fails with a ClassCastException instead of being stored.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each view field is filled from the lookup of the R.id with the same name in bind, so
     * renaming an id in the layout means renaming this field, its constructor parameter and its
     * lookup together.
     */
    @NonNull
    public final Button buttonCamera;

    @NonNull
    public final Button buttonClose;

    @NonNull
    public final Button buttonLookupSummary;

    @NonNull
    public final Button buttonLookupUpdate;

    @NonNull
    public final Button buttonNext;

    @NonNull
    public final Button buttonOptionNext;

    @NonNull
    public final Button buttonOptionPrevious;

    @NonNull
    public final Button buttonPrevious;

    @NonNull
    public final Button buttonSearch;

    @NonNull
    public final Button buttonSearchNext;

    @NonNull
    public final Button buttonSearchPrevious;

    @NonNull
    public final Button buttonSync;

    @NonNull
    public final EditText edittextCode;

    @NonNull
    public final TextView priceLookupTextView;

    @NonNull
    public final Spinner spinnerDescription;

    @NonNull
    public final TextView textCodeLable;

    @NonNull
    public final TextView textLastCostLable;

    @NonNull
    public final TextView textListPriceLable;

    @NonNull
    public final TextView textSOHLable;

    @NonNull
    public final TextView textSellingPriceLable;

    @NonNull
    public final TextView textViewLabel;

    @NonNull
    public final TextView textViewLabelLable;

    @NonNull
    public final TextView textViewLastCost;

    @NonNull
    public final TextView textViewListPrice;

    @NonNull
    public final TextView textViewSOH;

    @NonNull
    public final TextView textViewSellingPrice;

    /**
     * Private so that instances come only from bind, which has already null-checked every
     * argument; it assigns each reference to the field of the same name and does no further
     * checking.
     */
    private ActivityPricelookupBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCamera,
            @NonNull Button buttonClose, @NonNull Button buttonLookupSummary, @NonNull Button buttonLookupUpdate,
            @NonNull Button buttonNext, @NonNull Button buttonOptionNext, @NonNull Button buttonOptionPrevious,
            @NonNull Button buttonPrevious, @NonNull Button buttonSearch, @NonNull Button buttonSearchNext,
            @NonNull Button buttonSearchPrevious, @NonNull Button buttonSync, @NonNull EditText edittextCode,
            @NonNull TextView priceLookupTextView, @NonNull Spinner spinnerDescription,
            @NonNull TextView textCodeLable, @NonNull TextView textLastCostLable,
            @NonNull TextView textListPriceLable, @NonNull TextView textSOHLable,
            @NonNull TextView textSellingPriceLable, @NonNull TextView textViewLabel,
            @NonNull TextView textViewLabelLable, @NonNull TextView textViewLastCost,
            @NonNull TextView textViewListPrice, @NonNull TextView textViewSOH,
            @NonNull TextView textViewSellingPrice) {
        this.rootView = rootView;
        this.buttonCamera = buttonCamera;
        this.buttonClose = buttonClose;
        this.buttonLookupSummary = buttonLookupSummary;
        this.buttonLookupUpdate = buttonLookupUpdate;
        this.buttonNext = buttonNext;
        this.buttonOptionNext = buttonOptionNext;
        this.buttonOptionPrevious = buttonOptionPrevious;
        this.buttonPrevious = buttonPrevious;
        this.buttonSearch = buttonSearch;
        this.buttonSearchNext = buttonSearchNext;
        this.buttonSearchPrevious = buttonSearchPrevious;
        this.buttonSync = buttonSync;
        this.edittextCode = edittextCode;
        this.priceLookupTextView = priceLookupTextView;
        this.spinnerDescription = spinnerDescription;
        this.textCodeLable = textCodeLable;
        this.textLastCostLable = textLastCostLable;
        this.textListPriceLable = textListPriceLable;
        this.textSOHLable = textSOHLable;
        this.textSellingPriceLable = textSellingPriceLable;
        this.textViewLabel = textViewLabel;
        this.textViewLabelLable = textViewLabelLable;
        this.textViewLastCost = textViewLastCost;
        this.textViewListPrice = textViewListPrice;
        this.textViewSOH = textViewSOH;
        this.textViewSellingPrice = textViewSellingPrice;
    }

    /**
     * Returns the same RelativeLayout that bind received, the view under which every field below
     * was found at binding time.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the inflater has no container to build the
     * root's layout parameters from, and the returned root stays detached until the caller adds it
     * somewhere.
     */
    @NonNull
    public static ActivityPricelookupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflate call always uses attachToRoot false and attaching is done separately afterwards,
     * so the inflater returns the layout's own root rather than parent, and that root is the view
     * bind needs. When attachToParent is true, parent must not be null, since it is then
     * dereferenced without a check.
     */
    @NonNull
    public static ActivityPricelookupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is still passed when not attaching so that the inflater can give the root layout
        // parameters that suit that container.
        View root = inflater.inflate(R.layout.activity_pricelookup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional attach, so if a view is missing, the exception is
        // thrown with the root already added to parent.
        return bind(root);
    }

    /**
     * Checks the views in the ASCII order of their field names, so uppercase letters sort first
     * and textSOHLable comes before textSellingPriceLable, and stops at the first absent one.
     * Example: if both textSOHLable and textViewSOH were missing, the message would name only
     * textSOHLable, because it is checked earlier, and textViewSOH would never be looked up. Each
     * result is cast to its declared local type through the generic return of findChildViewById,
     * so a view with the right id but another class throws ClassCastException at that lookup.
     */
    @NonNull
    public static ActivityPricelookupBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each failed check breaks out past the return with id still holding the id just tried.
        // The label shares its name with the String local declared after the block, which Java
        // allows because labels and variables live in separate namespaces.
        missingId: {
            // id is reassigned before every lookup, so whichever check fails, id names that view
            // and not an earlier one.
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

            id = R.id.buttonLookupSummary;
            Button buttonLookupSummary = ViewBindings.findChildViewById(rootView, id);
            if (buttonLookupSummary == null) {
                break missingId;
            }

            id = R.id.buttonLookupUpdate;
            Button buttonLookupUpdate = ViewBindings.findChildViewById(rootView, id);
            if (buttonLookupUpdate == null) {
                break missingId;
            }

            id = R.id.buttonNext;
            Button buttonNext = ViewBindings.findChildViewById(rootView, id);
            if (buttonNext == null) {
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

            id = R.id.buttonPrevious;
            Button buttonPrevious = ViewBindings.findChildViewById(rootView, id);
            if (buttonPrevious == null) {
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

            id = R.id.edittextCode;
            EditText edittextCode = ViewBindings.findChildViewById(rootView, id);
            if (edittextCode == null) {
                break missingId;
            }

            id = R.id.priceLookupTextView;
            TextView priceLookupTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceLookupTextView == null) {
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

            id = R.id.textLastCostLable;
            TextView textLastCostLable = ViewBindings.findChildViewById(rootView, id);
            if (textLastCostLable == null) {
                break missingId;
            }

            id = R.id.textListPriceLable;
            TextView textListPriceLable = ViewBindings.findChildViewById(rootView, id);
            if (textListPriceLable == null) {
                break missingId;
            }

            id = R.id.textSOHLable;
            TextView textSOHLable = ViewBindings.findChildViewById(rootView, id);
            if (textSOHLable == null) {
                break missingId;
            }

            id = R.id.textSellingPriceLable;
            TextView textSellingPriceLable = ViewBindings.findChildViewById(rootView, id);
            if (textSellingPriceLable == null) {
                break missingId;
            }

            id = R.id.textViewLabel;
            TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
            if (textViewLabel == null) {
                break missingId;
            }

            id = R.id.textViewLabelLable;
            TextView textViewLabelLable = ViewBindings.findChildViewById(rootView, id);
            if (textViewLabelLable == null) {
                break missingId;
            }

            id = R.id.textViewLastCost;
            TextView textViewLastCost = ViewBindings.findChildViewById(rootView, id);
            if (textViewLastCost == null) {
                break missingId;
            }

            id = R.id.textViewListPrice;
            TextView textViewListPrice = ViewBindings.findChildViewById(rootView, id);
            if (textViewListPrice == null) {
                break missingId;
            }

            id = R.id.textViewSOH;
            TextView textViewSOH = ViewBindings.findChildViewById(rootView, id);
            if (textViewSOH == null) {
                break missingId;
            }

            id = R.id.textViewSellingPrice;
            TextView textViewSellingPrice = ViewBindings.findChildViewById(rootView, id);
            if (textViewSellingPrice == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root cast runs last, so a missing
            // child is reported before a root of the wrong class.
            return new ActivityPricelookupBinding((RelativeLayout) rootView, buttonCamera, buttonClose,
                    buttonLookupSummary, buttonLookupUpdate, buttonNext, buttonOptionNext, buttonOptionPrevious,
                    buttonPrevious, buttonSearch, buttonSearchNext, buttonSearchPrevious, buttonSync, edittextCode,
                    priceLookupTextView, spinnerDescription, textCodeLable, textLastCostLable, textListPriceLable,
                    textSOHLable, textSellingPriceLable, textViewLabel, textViewLabelLable, textViewLastCost,
                    textViewListPrice, textViewSOH, textViewSellingPrice);
        }
        // getResourceName turns the numeric id into its full resource name, a string ending in
        // :id/ followed by the entry name such as buttonSync, so the message names the view rather
        // than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here means callers never receive an object with an absent view in a field
        // declared non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
