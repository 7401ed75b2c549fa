package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Cast framework's provider of sessions of other kinds; an options provider may
 * list some beside the Cast one. The stand-in framework only keeps the list.
 */
public abstract class SessionProvider {
}
