package com.google.android.gms.internal.cast;

import android.util.Log;

import app.media.AnalyticsPayload;

/**
 * Stand-in for the Cast SDK's analytics event to log: its label (d), count (e), kind (i: 1 or 2)
 * and where it is sent (g, null to send nowhere).
 */
public final class a2_2 {

    /** Stand-in for the Cast SDK's logger. */
    public static final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void b(String format, Object... args) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static final Logger j = new Logger("AnalyticsLogger");

    public final String d;
    public final Long e;
    public final int i;
    public final AnalyticsPayload g;

    public a2_2(String label, Long count, int kind, AnalyticsPayload sink) {
        this.d = label;
        this.e = count;
        this.i = kind;
        this.g = sink;
    }
}
