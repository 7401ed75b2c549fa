/*
 * Holds what identifies a connecting media controller: a remote user, two integer codes, a
 * callback and extras. Equality compares callbacks whenever either side has one, and compares
 * remote users only when both callbacks are null; hashCode combines both fields.
 */
package app.mediasession;

import app.mediasession.f2_2;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Objects;

public final class ControllerInfo {
    public final b3.s0_2 a;
    public final int b;
    public final int c;
    public final f2_2 d;
    public final Bundle e;

    public ControllerInfo(b3.s0_2 remoteUser, int primaryCode, int secondaryCode, boolean flag, f2_2 callback, Bundle extras) {
        this.a = remoteUser;
        this.b = primaryCode;
        this.c = secondaryCode;
        this.d = callback;
        this.e = extras;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ControllerInfo)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ControllerInfo other = (ControllerInfo) obj;
        f2_2 otherCallback = other.d;
        f2_2 callback = this.d;
        // Two infos without callbacks are equal when their remote users are equal; when only one
        // has a callback, the two differ.
        if (callback == null && otherCallback == null) {
            return this.a.equals(other.a);
        }
        int staticValue = v0.v_2.a;
        return Objects.equals(callback, otherCallback);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.d, this.a});
    }

    @Override
    public final String toString() {
        b3.s0_2 remoteUser = this.a;
        // Prints the package and uid read from the remote user's nested a field.
        return "ControllerInfo {pkg=" + remoteUser.a.a + ", uid=" + remoteUser.a.c + "}";
    }
}
