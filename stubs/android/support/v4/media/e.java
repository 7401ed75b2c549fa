package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import app.media.ListenerParcel;
import app.media.ResultReceiverParcel;

/**
 * Stand-in for androidx.media's parcel creator that serves several classes by kind: 9 reads a
 * ResultReceiverParcel, 10 a ListenerParcel (its value only, with no listener).
 */
public final class e implements Parcelable.Creator {

    public final int kind;

    public e(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 9) {
            ResultReceiverParcel wrapper = new ResultReceiverParcel();
            wrapper.receiver = ResultReceiver.CREATOR.createFromParcel(parcel);
            return wrapper;
        }
        return new ListenerParcel(parcel.readParcelable(ListenerParcel.class.getClassLoader()), null);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 9 ? new ResultReceiverParcel[size] : new ListenerParcel[size];
    }
}
