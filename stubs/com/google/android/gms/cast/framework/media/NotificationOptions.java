package com.google.android.gms.cast.framework.media;

import com.google.android.gms.internal.cast.r1_2;

/**
 * Stand-in for the Cast framework's notification options: the default actions and the indices of
 * those shown in the compact notification. Nothing reads a built instance, so the constructor keeps
 * only the actions, their indices and the skip step.
 */
public final class NotificationOptions {
    public static final r1_2 DEFAULT_ACTIONS = new r1_2("com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
            "com.google.android.gms.cast.framework.action.STOP_CASTING");
    public static final int[] DEFAULT_COMPACT_INDICES = {0, 1};

    public final r1_2 actions;
    public final int[] compactIndices;
    public final long skipStepMs;

    public NotificationOptions(r1_2 actions, int[] compactIndices, long skipStepMs, String targetActivityClassName, int smallIcon,
            int stopLiveStream, int pause, int play, int skipNext, int skipPrev, int forward, int forward10,
            int forward30, int rewind, int rewind10, int rewind30, int disconnect, int imageSize, int castingToDevice,
            int stopLiveStreamText, int pauseText, int playText, int skipNextText, int skipPrevText, int forwardText,
            int forward10Text, int forward30Text, int rewindText, int rewind10Text, int rewind30Text,
            int disconnectText, Object actionsProvider, boolean flag0, boolean flag1) {
        this.actions = actions;
        this.compactIndices = compactIndices;
        this.skipStepMs = skipStepMs;
    }
}
