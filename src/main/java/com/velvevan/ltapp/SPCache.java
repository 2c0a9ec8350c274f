/*
 * Wraps the private waquapp_data_cache preferences with string get, put and remove. A missing key
 * reads as null, and writes use apply, so they reach disk asynchronously.
 */
package com.velvevan.ltapp;

import android.content.Context;
import android.content.SharedPreferences;

//本地缓存，与MainActivity共用waquapp_data_cache
public class SPCache {
    private final SharedPreferences sp;

    public SPCache(Context context) {
        sp = context.getSharedPreferences("waquapp_data_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
