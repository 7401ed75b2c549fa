package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** Stand-in for the Flutter embedding's activity plugin binding: the attached activity. */
public interface ActivityPluginBinding {
    Activity getActivity();
}
