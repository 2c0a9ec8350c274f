// Stand-in for OPPO push (no OPPO push server here): register answers onRegister with a register id
// made here.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    // Nothing to prepare here.
    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        callback.onRegister(0, UUID.randomUUID().toString(), context.getPackageName(), null);
    }
}
