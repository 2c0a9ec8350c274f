/*
 * After push registration succeeds, reads the registration id and posts it to Flutter as
 * onPushRegistered on the main looper, because channel calls must run there.
 */
package com.velvevan.ltapp.pushHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.velvevan.ltapp.FlutterChannelManager;

public class PushHelper {
    //推送注册成功，在主线程把device token交给Flutter
    public static void onPushRegistered(Context context) {
        String deviceToken = PushAgent.getInstance(context).getRegistrationId();
        new Handler(Looper.getMainLooper()).post(() ->
            FlutterChannelManager.getInstance().methodChannel.invokeMethod("onPushRegistered", deviceToken));
    }
}
