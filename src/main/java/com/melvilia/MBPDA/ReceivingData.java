package com.melvilia.MBPDA;

import android.os.Parcel;
import android.os.Parcelable;

// Write the custom class so you can parcel it:
public class ReceivingData implements Parcelable {
    String strBarcode;
    String strDescription;
    double rQuantity;

    public String getBarcode() {return strBarcode;}

    public String getDescription() {return strDescription;}

    public double getQuantity() {return rQuantity;}

    //Constructor
    public ReceivingData(String barcode, String description, double quantity) {
        this.strDescription = description;
        this.strBarcode = barcode;
        this.rQuantity = quantity;
    }

    //To write your object to a Parcel.  You need to write each field of your object to the Parcel:
    @Override
    public void writeToParcel(Parcel out, int i) {
        // Fields are written as barcode, description, quantity. The Parcel constructor must read
        // them back in exactly this order, so change both together.
        out.writeString(this.strBarcode);
        out.writeString(this.strDescription);
        out.writeDouble(this.rQuantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //Parcelable classes must have a CREATOR that implements the Parcelable.Creator interface.
    public static final Parcelable.Creator<ReceivingData> CREATOR = new Parcelable.Creator<ReceivingData>() {
        @Override
        public ReceivingData createFromParcel(Parcel parcel) {
            return new ReceivingData(parcel);
        }

        @Override
        public ReceivingData[] newArray(int size) {
            return new ReceivingData[size];
        }
    };

    // This constructor is used by the CREATOR:
    public ReceivingData(Parcel in) {
        // A Parcel carries no field names. If this order differs from writeToParcel, barcode and
        // description are silently swapped.
        this.strBarcode = in.readString();
        this.strDescription = in.readString();
        this.rQuantity = in.readDouble();
    }
}
