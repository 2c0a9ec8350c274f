// Stand-in for Umeng push's tag callback.
package com.umeng.message.api;

public interface UPushTagCallback<T> {
    void onMessage(boolean isSuccess, T result);
}
