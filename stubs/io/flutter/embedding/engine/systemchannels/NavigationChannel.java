/*
 * Route passes uncoded, unlike Flutter's JSON-coded channel.
 */
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.MethodChannel;

/** Stand-in for the Flutter engine's navigation channel. */
public final class NavigationChannel {
    private final MethodChannel channel;

    public NavigationChannel(MethodChannel channel) {
        this.channel = channel;
    }

    public void setInitialRoute(String initialRoute) {
        channel.invokeMethod("setInitialRoute", initialRoute, null);
    }
}
