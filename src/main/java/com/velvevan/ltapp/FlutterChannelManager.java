/*
 * Holds one shared MethodChannel so code outside MainActivity can call into Flutter; the field is
 * null until something assigns it.
 */
package com.velvevan.ltapp;

import io.flutter.plugin.common.MethodChannel;

//MainActivity之外调用Flutter的通道
public class FlutterChannelManager {
    private static final FlutterChannelManager instance = new FlutterChannelManager();
    public MethodChannel methodChannel;

    public static FlutterChannelManager getInstance() {
        return instance;
    }
}
