// Stand-in for Bouncer CardScan's CreditCard (a card scanner is a device; the library is not
// served): the scanned number and expiry, passed as the Parcelable extra "card".
package com.getbouncer.cardscan;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCard implements Parcelable {
    private final String number, expiryMonth, expiryYear;

    public CreditCard(String number, String expiryMonth, String expiryYear) {
        this.number = number;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
    }

    public String getNumber() { return number; }
    public String getExpiryMonth() { return expiryMonth; }
    public String getExpiryYear() { return expiryYear; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(expiryMonth);
        dest.writeString(expiryYear);
    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in.readString(), in.readString(), in.readString());
        }

        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
