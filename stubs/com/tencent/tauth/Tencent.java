// Stand-in for the QQ SDK: it only keeps whether the user granted its privacy permission.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
