// Stand-in for NIM push (no push server or notification here): it keeps the registered handler and
// hands it a notification tap, the device's part, through notificationClicked.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public class NIMPushClient {
    private static MixPushMessageHandler handler;

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
    }

    public static boolean notificationClicked(Context context, Map<String, String> data) {
        return handler != null && handler.onNotificationClicked(context, data);
    }
}
