package com.google.android.gms.cast;

/** Stand-in for the Cast framework's launch options; the app only builds the default ones. */
public final class LaunchOptions {
}
