// Stand-in for Umeng share's image: a resource, or bytes written to the cache, as a Uri for the share.
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {
    public enum CompressStyle { QUALITY }

    public final Uri uri;
    public CompressStyle compressStyle;

    public UMImage(Context context, int resId) {
        uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }

    public UMImage(Context context, byte[] image) {
        File file = new File(context.getCacheDir(), "umshare_image");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        uri = Uri.fromFile(file);
    }
}
