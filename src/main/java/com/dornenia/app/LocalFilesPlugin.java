package com.dornenia.app;

/** The local-files plugin: it is registered with the engine, and attaches and detaches. */
public final class LocalFilesPlugin implements z6.b_2 {
    @Override
    public void onAttachedToEngine(z6.a_2 binding) {
    }

    @Override
    public void onDetachedFromEngine(z6.a_2 binding) {
    }
}
