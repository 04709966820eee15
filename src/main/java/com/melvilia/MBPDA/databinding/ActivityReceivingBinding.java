/*
 * Gives typed access to the views of the receiving layout, including its supplier and type
 * spinners, amount and GST entry fields, labels, dividers and an inner LinearLayout. The inflate
 * overloads inflate R.layout.activity_receiving and hand the root to bind, and bind can also be
 * called on a hierarchy that already exists. bind resolves every required view by id in a fixed
 * order and passes the results to the private constructor, which only stores them. A single
 * missing view makes bind throw, so a binding either holds every view or is never created, and its
 * references never change after construction.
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
 * No field is optional: even the dividers and the container layout are required, and the public
 * fields are final, so code holding an instance can read any of them without null checks.
 */
public final class ActivityReceivingBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy; the cast in bind requires a RelativeLayout, so a layout whose
     * root is another class fails with a ClassCastException instead of being stored here.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each view field is assigned from the R.id lookup of the same name in bind, so an id renamed
     * in the layout requires renaming the field, the constructor parameter and the lookup
     * together.
     */
    @NonNull
    public final Button buttonClose;

    @NonNull
    public final Button buttonConfirm;

    @NonNull
    public final Button buttonNextPage;

    @NonNull
    public final Button buttonOptionNext;

    @NonNull
    public final Button buttonOptionPrevious;

    @NonNull
    public final Button buttonSupplierNext;

    @NonNull
    public final Button buttonSupplierPrevious;

    @NonNull
    public final Button buttonSync;

    @NonNull
    public final Button buttonTypeNext;

    @NonNull
    public final Button buttonTypePrevious;

    /**
     * The three dividers are declared as plain View, so bind accepts whatever view class carries
     * these ids. The lookups for the other fields are cast to Button, EditText, LinearLayout,
     * Spinner or TextView and throw on a class mismatch.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    /**
     * The amount, GST, code, order number and reference fields are held only as EditText
     * references; this class reads, parses and checks none of their text.
     */
    @NonNull
    public final EditText edittextAmountExGST;

    @NonNull
    public final EditText edittextAmountIncGST;

    @NonNull
    public final EditText edittextCode;

    @NonNull
    public final EditText edittextGST;

    @NonNull
    public final EditText edittextOrderNumber;

    @NonNull
    public final EditText edittextReference;

    /**
     * Required like any other view: if no view with this id is found under the root, bind fails
     * even when every other view is present.
     */
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final Spinner spinnerSupplier;

    @NonNull
    public final Spinner spinnerType;

    /**
     * Each Lable id and its Lable2 counterpart are separate views with separate lookups, so
     * removing only the second of a pair from the layout still makes bind throw.
     */
    @NonNull
    public final TextView textViewAmountExGSTLable;

    @NonNull
    public final TextView textViewAmountExGSTLable2;

    @NonNull
    public final TextView textViewAmountIncGSTLable;

    @NonNull
    public final TextView textViewAmountIncGSTLable2;

    @NonNull
    public final TextView textViewDateLable;

    @NonNull
    public final TextView textViewGSTLable;

    @NonNull
    public final TextView textViewGSTLable2;

    @NonNull
    public final TextView textViewOrderNumberLable;

    @NonNull
    public final TextView textViewOrderNumberLable2;

    @NonNull
    public final TextView textViewReceiving;

    @NonNull
    public final TextView textViewReferenceLable;

    @NonNull
    public final TextView textViewSupplier;

    @NonNull
    public final TextView textViewType;

    /**
     * Private, so instances come only from bind, which has already null-checked each argument;
     * every parameter goes straight into the field of the same name.
     */
    private ActivityReceivingBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonClose,
            @NonNull Button buttonConfirm, @NonNull Button buttonNextPage, @NonNull Button buttonOptionNext,
            @NonNull Button buttonOptionPrevious, @NonNull Button buttonSupplierNext,
            @NonNull Button buttonSupplierPrevious, @NonNull Button buttonSync, @NonNull Button buttonTypeNext,
            @NonNull Button buttonTypePrevious, @NonNull View divider1, @NonNull View divider2,
            @NonNull View divider3, @NonNull EditText edittextAmountExGST, @NonNull EditText edittextAmountIncGST,
            @NonNull EditText edittextCode, @NonNull EditText edittextGST, @NonNull EditText edittextOrderNumber,
            @NonNull EditText edittextReference, @NonNull LinearLayout linearLayout,
            @NonNull Spinner spinnerSupplier, @NonNull Spinner spinnerType,
            @NonNull TextView textViewAmountExGSTLable, @NonNull TextView textViewAmountExGSTLable2,
            @NonNull TextView textViewAmountIncGSTLable, @NonNull TextView textViewAmountIncGSTLable2,
            @NonNull TextView textViewDateLable, @NonNull TextView textViewGSTLable,
            @NonNull TextView textViewGSTLable2, @NonNull TextView textViewOrderNumberLable,
            @NonNull TextView textViewOrderNumberLable2, @NonNull TextView textViewReceiving,
            @NonNull TextView textViewReferenceLable, @NonNull TextView textViewSupplier,
            @NonNull TextView textViewType) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.buttonConfirm = buttonConfirm;
        this.buttonNextPage = buttonNextPage;
        this.buttonOptionNext = buttonOptionNext;
        this.buttonOptionPrevious = buttonOptionPrevious;
        this.buttonSupplierNext = buttonSupplierNext;
        this.buttonSupplierPrevious = buttonSupplierPrevious;
        this.buttonSync = buttonSync;
        this.buttonTypeNext = buttonTypeNext;
        this.buttonTypePrevious = buttonTypePrevious;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.edittextAmountExGST = edittextAmountExGST;
        this.edittextAmountIncGST = edittextAmountIncGST;
        this.edittextCode = edittextCode;
        this.edittextGST = edittextGST;
        this.edittextOrderNumber = edittextOrderNumber;
        this.edittextReference = edittextReference;
        this.linearLayout = linearLayout;
        this.spinnerSupplier = spinnerSupplier;
        this.spinnerType = spinnerType;
        this.textViewAmountExGSTLable = textViewAmountExGSTLable;
        this.textViewAmountExGSTLable2 = textViewAmountExGSTLable2;
        this.textViewAmountIncGSTLable = textViewAmountIncGSTLable;
        this.textViewAmountIncGSTLable2 = textViewAmountIncGSTLable2;
        this.textViewDateLable = textViewDateLable;
        this.textViewGSTLable = textViewGSTLable;
        this.textViewGSTLable2 = textViewGSTLable2;
        this.textViewOrderNumberLable = textViewOrderNumberLable;
        this.textViewOrderNumberLable2 = textViewOrderNumberLable2;
        this.textViewReceiving = textViewReceiving;
        this.textViewReferenceLable = textViewReferenceLable;
        this.textViewSupplier = textViewSupplier;
        this.textViewType = textViewType;
    }

    /**
     * Returns the same RelativeLayout bind was given, the view under which all the fields were
     * found.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout parameters from a
     * container and stays detached until the caller adds it.
     */
    @NonNull
    public static ActivityReceivingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false in the inflate call and attaching is done separately below, so
     * the inflater returns the layout's own root for bind rather than parent. parent must be
     * non-null whenever attachToParent is true, because it is then dereferenced without a check.
     */
    @NonNull
    public static ActivityReceivingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed even when not attaching, which lets the inflater build root layout
        // parameters suited to that container.
        View root = inflater.inflate(R.layout.activity_receiving, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so on a missing view the exception comes with the
        // root already inside parent.
        return bind(root);
    }

    /**
     * Checks the views in the ASCII order of their field names and stops at the first one that is
     * absent. Example: if textViewGSTLable2 and textViewType were both missing, the message would
     * name only textViewGSTLable2, because its lookup comes first, and textViewType would never be
     * looked up. Each result is cast to its declared local type through the generic return of
     * findChildViewById, so a view with the right id but the wrong class throws ClassCastException
     * at that lookup.
     */
    @NonNull
    public static ActivityReceivingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each failed check breaks to the code after this block, skipping the return, with id
        // still set to the id just tried. The label and the String local declared after the block
        // share a name, which Java permits because labels and variables are separate namespaces.
        missingId: {
            // id is reassigned before every lookup so that a failure always reports the view being
            // checked, never an earlier one.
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

            id = R.id.buttonNextPage;
            Button buttonNextPage = ViewBindings.findChildViewById(rootView, id);
            if (buttonNextPage == null) {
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

            id = R.id.buttonTypeNext;
            Button buttonTypeNext = ViewBindings.findChildViewById(rootView, id);
            if (buttonTypeNext == null) {
                break missingId;
            }

            id = R.id.buttonTypePrevious;
            Button buttonTypePrevious = ViewBindings.findChildViewById(rootView, id);
            if (buttonTypePrevious == null) {
                break missingId;
            }

            // The dividers are checked like every other view, so a layout without one of these ids
            // cannot be bound, even though the field only needs a plain View.
            id = R.id.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.divider3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            id = R.id.edittextAmountExGST;
            EditText edittextAmountExGST = ViewBindings.findChildViewById(rootView, id);
            if (edittextAmountExGST == null) {
                break missingId;
            }

            id = R.id.edittextAmountIncGST;
            EditText edittextAmountIncGST = ViewBindings.findChildViewById(rootView, id);
            if (edittextAmountIncGST == null) {
                break missingId;
            }

            id = R.id.edittextCode;
            EditText edittextCode = ViewBindings.findChildViewById(rootView, id);
            if (edittextCode == null) {
                break missingId;
            }

            id = R.id.edittextGST;
            EditText edittextGST = ViewBindings.findChildViewById(rootView, id);
            if (edittextGST == null) {
                break missingId;
            }

            id = R.id.edittextOrderNumber;
            EditText edittextOrderNumber = ViewBindings.findChildViewById(rootView, id);
            if (edittextOrderNumber == null) {
                break missingId;
            }

            id = R.id.edittextReference;
            EditText edittextReference = ViewBindings.findChildViewById(rootView, id);
            if (edittextReference == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.spinnerSupplier;
            Spinner spinnerSupplier = ViewBindings.findChildViewById(rootView, id);
            if (spinnerSupplier == null) {
                break missingId;
            }

            id = R.id.spinnerType;
            Spinner spinnerType = ViewBindings.findChildViewById(rootView, id);
            if (spinnerType == null) {
                break missingId;
            }

            id = R.id.textViewAmountExGSTLable;
            TextView textViewAmountExGSTLable = ViewBindings.findChildViewById(rootView, id);
            if (textViewAmountExGSTLable == null) {
                break missingId;
            }

            id = R.id.textViewAmountExGSTLable2;
            TextView textViewAmountExGSTLable2 = ViewBindings.findChildViewById(rootView, id);
            if (textViewAmountExGSTLable2 == null) {
                break missingId;
            }

            id = R.id.textViewAmountIncGSTLable;
            TextView textViewAmountIncGSTLable = ViewBindings.findChildViewById(rootView, id);
            if (textViewAmountIncGSTLable == null) {
                break missingId;
            }

            id = R.id.textViewAmountIncGSTLable2;
            TextView textViewAmountIncGSTLable2 = ViewBindings.findChildViewById(rootView, id);
            if (textViewAmountIncGSTLable2 == null) {
                break missingId;
            }

            id = R.id.textViewDateLable;
            TextView textViewDateLable = ViewBindings.findChildViewById(rootView, id);
            if (textViewDateLable == null) {
                break missingId;
            }

            id = R.id.textViewGSTLable;
            TextView textViewGSTLable = ViewBindings.findChildViewById(rootView, id);
            if (textViewGSTLable == null) {
                break missingId;
            }

            id = R.id.textViewGSTLable2;
            TextView textViewGSTLable2 = ViewBindings.findChildViewById(rootView, id);
            if (textViewGSTLable2 == null) {
                break missingId;
            }

            id = R.id.textViewOrderNumberLable;
            TextView textViewOrderNumberLable = ViewBindings.findChildViewById(rootView, id);
            if (textViewOrderNumberLable == null) {
                break missingId;
            }

            id = R.id.textViewOrderNumberLable2;
            TextView textViewOrderNumberLable2 = ViewBindings.findChildViewById(rootView, id);
            if (textViewOrderNumberLable2 == null) {
                break missingId;
            }

            id = R.id.textViewReceiving;
            TextView textViewReceiving = ViewBindings.findChildViewById(rootView, id);
            if (textViewReceiving == null) {
                break missingId;
            }

            id = R.id.textViewReferenceLable;
            TextView textViewReferenceLable = ViewBindings.findChildViewById(rootView, id);
            if (textViewReferenceLable == null) {
                break missingId;
            }

            id = R.id.textViewSupplier;
            TextView textViewSupplier = ViewBindings.findChildViewById(rootView, id);
            if (textViewSupplier == null) {
                break missingId;
            }

            // Last check; only after it succeeds is the root cast and the object built.
            id = R.id.textViewType;
            TextView textViewType = ViewBindings.findChildViewById(rootView, id);
            if (textViewType == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the RelativeLayout cast runs here, after
            // all the child checks, so a missing child is reported before a root of the wrong
            // class.
            return new ActivityReceivingBinding((RelativeLayout) rootView, buttonClose, buttonConfirm,
                    buttonNextPage, buttonOptionNext, buttonOptionPrevious, buttonSupplierNext,
                    buttonSupplierPrevious, buttonSync, buttonTypeNext, buttonTypePrevious, divider1, divider2,
                    divider3, edittextAmountExGST, edittextAmountIncGST, edittextCode, edittextGST,
                    edittextOrderNumber, edittextReference, linearLayout, spinnerSupplier, spinnerType,
                    textViewAmountExGSTLable, textViewAmountExGSTLable2, textViewAmountIncGSTLable,
                    textViewAmountIncGSTLable2, textViewDateLable, textViewGSTLable, textViewGSTLable2,
                    textViewOrderNumberLable, textViewOrderNumberLable2, textViewReceiving, textViewReferenceLable,
                    textViewSupplier, textViewType);
        }
        // getResourceName converts the numeric id into its full resource name, a string ending in
        // :id/ and the entry name such as buttonConfirm, so the message names the view rather than
        // a number. An id unknown to these resources would instead throw
        // Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means no caller ever holds an instance with an absent view in a field
        // declared non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
