// Stand-in for Umeng push's callback for a phone maker's push token.
package com.umeng.message.api;

public interface UPushThirdTokenCallback {
    void onToken(String token, String type);
}
