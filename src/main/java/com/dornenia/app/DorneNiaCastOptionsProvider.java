package com.dornenia.app;

import android.content.Context;

import b9.d_2;

import com.google.android.gms.internal.cast.r1_2;
import com.google.android.gms.internal.cast.v_2;

import java.util.ArrayList;
import java.util.List;

import u4.h_2;

import v4.a0_2;
import v4.b0_2;
import v4.OptionsProvider;

public final class DorneNiaCastOptionsProvider implements OptionsProvider {
    public List<v_2> getAdditionalSessionProviders(Context context) {
        // Returns null, not an empty list, so callers must accept null.
        return null;
    }

    public v4.b_2 getCastOptions(Context context) {
        // This list and otherList stay empty.
        ArrayList list = new ArrayList<>();
        h_2 options = new h_2();
        ArrayList otherList = new ArrayList<>();
        r1_2 defaults = w4.e.V;
        int[] defaultIndices = w4.e.W;
        int smallIcon = d_2.B("smallIconDrawableResId");
        int stopLiveStream = d_2.B("stopLiveStreamDrawableResId");
        int pause = d_2.B("pauseDrawableResId");
        int play = d_2.B("playDrawableResId");
        int skipNext = d_2.B("skipNextDrawableResId");
        int skipPrev = d_2.B("skipPrevDrawableResId");
        int forward = d_2.B("forwardDrawableResId");
        int forward10 = d_2.B("forward10DrawableResId");
        int forward30 = d_2.B("forward30DrawableResId");
        int rewind = d_2.B("rewindDrawableResId");
        int rewind10 = d_2.B("rewind10DrawableResId");
        int rewind30 = d_2.B("rewind30DrawableResId");
        int disconnect = d_2.B("disconnectDrawableResId");
        // This object is built but not passed on.
        new w4.e(defaults, defaultIndices, 10000L, null, smallIcon, stopLiveStream, pause, play, skipNext, skipPrev,
                forward, forward10, forward30, rewind, rewind10, rewind30, disconnect,
                d_2.B("notificationImageSizeDimenResId"), d_2.B("castingToDeviceStringResId"),
                d_2.B("stopLiveStreamStringResId"), d_2.B("pauseStringResId"), d_2.B("playStringResId"),
                d_2.B("skipNextStringResId"), d_2.B("skipPrevStringResId"), d_2.B("forwardStringResId"),
                d_2.B("forward10StringResId"), d_2.B("forward30StringResId"), d_2.B("rewindStringResId"),
                d_2.B("rewind10StringResId"), d_2.B("rewind30StringResId"), d_2.B("disconnectStringResId"), null, false,
                false);
        // The receiver is named by the full class name of the Cast framework's
        // MediaIntentReceiver.
        w4.a_2 receiverOptions = new w4.a_2("com.google.android.gms.cast.framework.media.MediaIntentReceiver", null,
                null, null, false, false);
        // Options are built only when v4.b_2.H is set; otherwise the message below is passed on
        // and null is returned.
        if (v4.b_2.H != null) {
            a0_2 defaultFirst = v4.b_2.F;
            b0_2 defaultSecond = v4.b_2.G;
            // 0.05000000074505806 is the float 0.05f widened to double, not an exact 0.05.
            return new v4.b_2("CC1AD845", list, false, options, true, receiverOptions, true, 0.05000000074505806d,
                    false, false, false, otherList, true, false, defaultFirst, defaultSecond, false, false);
        }
        org.mozilla.javascript.typedarrays.c_2.d("use Optional.orNull() instead of Optional.or(null)");
        return null;
    }
}
