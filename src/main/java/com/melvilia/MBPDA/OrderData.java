/*
 * Holds an order line, a description and a quantity, as a Parcelable so it can travel in Intent
 * extras or bundles. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, string first and then double, or the values are read back wrongly.
 */
package com.melvilia.MBPDA;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderData implements Parcelable {
    String strDescription;
    double rQuantity;

    public OrderData(String strDescription, double rQuantity){
        this.strDescription = strDescription;
        this.rQuantity = rQuantity;
    }

    public double getQuantity(){
        return rQuantity;
    }

    public String getDescription(){
        return strDescription;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(strDescription);
        parcel.writeDouble(rQuantity);
    }

    public OrderData(Parcel parcel){
        strDescription = parcel.readString();
        rQuantity = parcel.readDouble();
    }

    /**
     * Android's unmarshalling looks up this static CREATOR field by name, so it must stay public
     * static final and be named CREATOR.
     */
    public static final Parcelable.Creator<OrderData> CREATOR = new Parcelable.Creator<OrderData>() {
        @Override
        public OrderData createFromParcel(Parcel parcel) {
            return new OrderData(parcel);
        }

        @Override
        public OrderData[] newArray(int size) {
            return new OrderData[size];
        }
    };
}
