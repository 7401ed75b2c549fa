/*
 * Parcelable wrapper whose parcel form is just the wrapped ResultReceiver; describeContents
 * reports no special contents.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

/**
 Parcelable wrapper that writes the wrapped {@link ResultReceiver} to a parcel.
 */
public final class ResultReceiverParcel implements Parcelable {

    public static final Creator<ResultReceiverParcel> CREATOR = new android.support.v4.media.e(9);
    public             ResultReceiver                 receiver;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // receiver must be set before writing, or this call fails with a NullPointerException.
        receiver.writeToParcel(parcel, flags);
    }
}
