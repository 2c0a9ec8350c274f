// Stand-in for Umeng's deep-link service: a link answers onLink with its path and query parameters;
// with no link server here, install parameters answer onInstall with none.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {
    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        listener.onLink(uri.getPath(), params);
    }

    public static void getInstallParams(Context context, boolean clipboard, UMLinkListener listener) {
        listener.onInstall(new HashMap<>(), Uri.EMPTY);
    }
}
