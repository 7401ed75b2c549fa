/*
 * Supplies the Cast framework with its options for this app. getAdditionalSessionProviders adds no
 * session providers. getCastOptions builds a CastOptions from two empty lists, a default
 * LaunchOptions, a media section naming the framework's MediaIntentReceiver, the string CC1AD845,
 * fixed flags and numbers, and CastOptions.F and CastOptions.G. Each call builds fresh objects and
 * shares no state.
 */
package com.dornenia.app;

import android.content.Context;

import b9.d_2;

import com.google.android.gms.internal.cast.r1_2;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.ArrayList;
import java.util.List;

import v4.a0_2;
import v4.b0_2;

public final class DorneNiaCastOptionsProvider implements OptionsProvider {
    /**
     * Null here tells the framework that no session providers are added beyond its own.
     */
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }

    /**
     * Every object here is created anew on each call; nothing is cached between calls.
     */
    public CastOptions getCastOptions(Context context) {
        ArrayList list = new ArrayList<>();
        LaunchOptions options = new LaunchOptions();
        ArrayList otherList = new ArrayList<>();
        r1_2 defaults = NotificationOptions.DEFAULT_ACTIONS;
        int[] defaultIndices = NotificationOptions.DEFAULT_COMPACT_INDICES;
        // These ints, and the keys read the same way inside the constructor call below, feed only
        // that NotificationOptions, so changing them does not affect the returned CastOptions.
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
        new NotificationOptions(defaults, defaultIndices, 10000L, null, smallIcon, stopLiveStream, pause, play, skipNext,
                skipPrev, forward, forward10, forward30, rewind, rewind10, rewind30, disconnect,
                d_2.B("notificationImageSizeDimenResId"), d_2.B("castingToDeviceStringResId"),
                d_2.B("stopLiveStreamStringResId"), d_2.B("pauseStringResId"), d_2.B("playStringResId"),
                d_2.B("skipNextStringResId"), d_2.B("skipPrevStringResId"), d_2.B("forwardStringResId"),
                d_2.B("forward10StringResId"), d_2.B("forward30StringResId"), d_2.B("rewindStringResId"),
                d_2.B("rewind10StringResId"), d_2.B("rewind30StringResId"), d_2.B("disconnectStringResId"), null, false,
                false);
        // The receiver is named by its fully qualified class name as a string, so a wrong name is
        // not caught at compile time.
        CastMediaOptions receiverOptions = new CastMediaOptions("com.google.android.gms.cast.framework.media.MediaIntentReceiver",
                null, null, null, false, false);
        // Options are built only when CastOptions.H is set; otherwise the message below is passed on
        // and null is returned.
        if (CastOptions.H != null) {
            a0_2 defaultFirst = CastOptions.F;
            b0_2 defaultSecond = CastOptions.G;
            // list and otherList are passed in empty, and options is a LaunchOptions left at its
            // defaults.
            return new CastOptions("CC1AD845", list, false, options, true, receiverOptions, true, 0.05000000074505806d,
                    false, false, false, otherList, true, false, defaultFirst, defaultSecond, false, false);
        }
        // The return below is reached only if this call returns normally.
        org.mozilla.javascript.typedarrays.c_2.d("use Optional.orNull() instead of Optional.or(null)");
        return null;
    }
}
