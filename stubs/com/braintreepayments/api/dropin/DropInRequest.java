// Stand-in for Braintree drop-in's DropInRequest (com.braintreepayments.api.dropin.DropInRequest):
// the client token that AddCardActivity is started with, passed as a Parcelable extra.
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels only the client token, reading it back in the order it is written; the library's request
 * also carries further checkout options, which this stub drops.
 */
public class DropInRequest implements Parcelable {

    public static final String EXTRA_CHECKOUT_REQUEST = "com.braintreepayments.api.EXTRA_CHECKOUT_REQUEST";

    private String clientToken;

    public DropInRequest() {
    }

    protected DropInRequest(Parcel in) {
        clientToken = in.readString();
    }

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public String getClientToken() {
        return clientToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientToken);
    }

    public static final Creator<DropInRequest> CREATOR = new Creator<DropInRequest>() {
        @Override
        public DropInRequest createFromParcel(Parcel in) {
            return new DropInRequest(in);
        }

        @Override
        public DropInRequest[] newArray(int size) {
            return new DropInRequest[size];
        }
    };
}
