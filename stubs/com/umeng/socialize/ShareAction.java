// Stand-in for Umeng share (no share server or platform SDK here): share() hands the link or the image
// to the platform's app with an ACTION_SEND intent; UMShareAPI.onActivityResult ends the share.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    static final int REQUEST_CODE = 0x5348;
    private final Activity activity;
    SHARE_MEDIA platform;
    UMShareListener listener;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.packageName).putExtra("share_media", platform.name());
        if (web != null) {
            intent.setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, web.title)
                .putExtra(Intent.EXTRA_TEXT, web.description + "\n" + web.url);
            if (web.thumb != null) {
                intent.putExtra(Intent.EXTRA_STREAM, web.thumb.uri);
            }
        } else if (image != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image.uri);
        } else {
            listener.onError(platform, new IllegalArgumentException("nothing to share"));
            return;
        }
        listener.onStart(platform);
        try {
            UMShareAPI.get(activity).pending = this;
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            UMShareAPI.get(activity).pending = null;
            listener.onError(platform, e);
        }
    }
}
