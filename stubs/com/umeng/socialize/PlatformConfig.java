// Stand-in for Umeng share's platform settings: it keeps the WeChat app id and file provider.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;
    static String wxFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
