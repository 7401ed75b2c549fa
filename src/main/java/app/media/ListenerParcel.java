package app.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 Parcelable holder of a value and its listener; equality and hashing use the value only,
 and only the value is written to a parcel.
 */
public final class ListenerParcel implements Parcelable {

    public static final Creator<ListenerParcel> CREATOR = new android.support.v4.media.e(10);

    /**
     * Only getListener uses this lock in this class.
     */
    public final Object                   lock = new Object();
    public final Object value;
    public       RemoteControllerStub      listener;
    public m3.f_2 helper;

    public ListenerParcel(Object value, RemoteControllerStub listener) {
        this.value = value;
        this.listener = listener;
        helper = null;
    }

    /**
     * Reads {@link #listener} while holding {@link #lock}.
     */
    public RemoteControllerStub getListener() {
        synchronized (lock) {
            return listener;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ListenerParcel)) {
            return false;
        }

        // Equal when values are equal or both null; listener and helper are ignored, so holders
        // with different listeners collide in sets and maps.
        ListenerParcel parcel = (ListenerParcel) object;
        if (value == null) {
            return parcel.value == null;
        }
        if (parcel.value == null) {
            return false;
        }
        return value.equals(parcel.value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the value is written; a value that is not Parcelable fails with ClassCastException.
        parcel.writeParcelable((Parcelable) value, flags);
    }
}
