// Stand-in for NIM push's handler of a tapped push notification.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {
    boolean onNotificationClicked(Context context, Map<String, String> data);

    boolean cleanMixPushNotifications(int pushType);
}
