// Stand-in for Umeng share's result handling: the platform app's result ends the pending share.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    ShareAction pending;

    /**
     * This stub ignores the context, unlike Umeng's get, which uses it to set up its single
     * instance.
     */
    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareAction share = pending;
        if (requestCode != ShareAction.REQUEST_CODE || share == null) {
            return;
        }
        pending = null;
        if (resultCode == Activity.RESULT_OK) {
            share.listener.onResult(share.platform);
        } else {
            share.listener.onCancel(share.platform);
        }
    }
}
