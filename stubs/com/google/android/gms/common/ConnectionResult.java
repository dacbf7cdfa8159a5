// Stand-in for Play services' com.google.android.gms.common.ConnectionResult: the outcome of a
// connection to Play services, with the success code the app checks; parcelable.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Holds a code, a resolution and a message, but SUCCESS is its only defined code, and it has no
 * isSuccess, getResolution or startResolutionForResult, all of which the library's class offers.
 */
public final class ConnectionResult implements Parcelable {

    public static final int SUCCESS = 0;

    public static final Parcelable.Creator<ConnectionResult> CREATOR = new Parcelable.Creator<ConnectionResult>() {
        @Override
        public ConnectionResult createFromParcel(Parcel in) {
            int errorCode = in.readInt();
            PendingIntent resolution = PendingIntent.readPendingIntentOrNullFromParcel(in);
            String errorMessage = in.readString();
            return new ConnectionResult(errorCode, resolution, errorMessage);
        }

        @Override
        public ConnectionResult[] newArray(int size) {
            return new ConnectionResult[size];
        }
    };

    private final int errorCode;
    private final PendingIntent resolution;
    private final String errorMessage;

    public ConnectionResult(int errorCode) {
        this(errorCode, null, null);
    }

    public ConnectionResult(int errorCode, PendingIntent resolution, String errorMessage) {
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean hasResolution() {
        return errorCode != SUCCESS && resolution != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        PendingIntent.writePendingIntentOrNullToParcel(resolution, dest);
        dest.writeString(errorMessage);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConnectionResult)) {
            return false;
        }
        ConnectionResult other = (ConnectionResult) o;
        return errorCode == other.errorCode && Objects.equals(resolution, other.resolution)
                && Objects.equals(errorMessage, other.errorMessage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(errorCode, resolution, errorMessage);
    }
}
