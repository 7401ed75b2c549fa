package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

import java.util.List;

import v4.a0_2;
import v4.b0_2;

/**
 * Stand-in for the Cast framework's options (Google Play services is not here): it keeps what the
 * options provider gives it. F and G are the defaults that providers pass on; options are built
 * only while H, the defaults' holder, is set (a run or a test may clear it).
 */
public final class CastOptions {
    public static final a0_2 F = new a0_2();
    public static final b0_2 G = new b0_2();
    public static Object H = new Object();

    public final String receiverApplicationId;
    public final List<?> supportedNamespaces;
    public final LaunchOptions launchOptions;
    public final CastMediaOptions castMediaOptions;
    public final double volumeDelta;
    public final List<?> otherNamespaces;
    public final a0_2 firstDefault;
    public final b0_2 secondDefault;
    /** The ten flags, in the order that the constructor takes them. */
    public final boolean[] flags;

    public CastOptions(String receiverApplicationId, List<?> supportedNamespaces, boolean flag0, LaunchOptions launchOptions,
            boolean flag1, CastMediaOptions castMediaOptions, boolean flag2, double volumeDelta, boolean flag3, boolean flag4,
            boolean flag5, List<?> otherNamespaces, boolean flag6, boolean flag7, a0_2 firstDefault,
            b0_2 secondDefault, boolean flag8, boolean flag9) {
        this.receiverApplicationId = receiverApplicationId;
        this.supportedNamespaces = supportedNamespaces;
        this.launchOptions = launchOptions;
        this.castMediaOptions = castMediaOptions;
        this.volumeDelta = volumeDelta;
        this.otherNamespaces = otherNamespaces;
        this.firstDefault = firstDefault;
        this.secondDefault = secondDefault;
        this.flags = new boolean[] {flag0, flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9};
    }
}
