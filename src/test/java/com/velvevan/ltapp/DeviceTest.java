/*
 * Checks the device-facing channel methods of MainActivity as Dart calls them. Covered are: the
 * flavor, ids, device info, carrier naming, ringer and speaker modes, location with its fallbacks
 * and a single GPS_DISABLED error, opening the app store, and ringer and vibration broadcasts sent
 * to Dart. Each test sets Robolectric shadows, launches the activity through DartSide and asserts
 * on the reply or the calls sent to Dart.
 */
package com.velvevan.ltapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void answersOverTheChannel() {
        // productFlavors answers with the build's flavor name; an unknown method answers
        // notImplemented.
        DartSide dart = new DartSide(new Intent());
        assertEquals("HuaWei", dart.call("productFlavors", null).value);
        assertEquals("not implemented", dart.call("noSuchMethod", null).text);
    }

    @Test
    public void getAndroidIdAndDeviceInfo() {
        // Set before launch; both getAndroidID and deviceId should return this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // With the SIM ready, this operator code is expected to come back as its carrier name in
        // simName.
        shadowOf(telephony).setSimOperator("46001");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Android reports the SSID wrapped in double quotes; the reply should carry it unquoted as
        // Home.
        shadowOf(wifi).setSSID("\"Home\"");
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // Host and port both set make proxy true. The carrier test shows that a host on its own
        // gives false.
        System.setProperty("http.proxyHost", "proxy.example");
        System.setProperty("http.proxyPort", "8080");
        // System properties are JVM-wide, so finally clears them to keep them out of later tests.
        try {
            DartSide dart = new DartSide(new Intent());
            assertEquals("a1b2", dart.call("getAndroidID", null).value);
            Map<?, ?> info = (Map<?, ?>) dart.call("getDeviceInfo", null).value;
            assertEquals("a1b2", info.get("deviceId"));
            assertEquals(true, info.get("proxy"));
            assertEquals(true, info.get("hasSIM"));
            assertEquals("中国联通", info.get("simName"));
            assertEquals("Home", info.get("wifiSSID"));
            assertEquals("02:00:00:00:00:01", info.get("wifiBSSID"));
            // Compared against isDeviceRooted itself so the test passes on any host machine.
            assertEquals(MainActivity.isDeviceRooted(), info.get("root"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void carrierNameFollowsSimStateAndCode() {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The activity is launched before the SIM shadows change. getDeviceInfo reads telephony
        // state on each call, so every change between calls shows up in the next reply.
        DartSide dart = new DartSide(new Intent());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("46000");
        assertEquals("中国移动", ((Map<?, ?>) dart.call("getDeviceInfo", null).value).get("simName"));
        // A code with no known name is passed through unchanged as simName.
        shadowOf(telephony).setSimOperator("31026");
        assertEquals("31026", ((Map<?, ?>) dart.call("getDeviceInfo", null).value).get("simName"));
        // A SIM that is present but locked gives an empty simName while hasSIM stays true; only
        // SIM_STATE_ABSENT makes hasSIM false.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
        Map<?, ?> info = (Map<?, ?>) dart.call("getDeviceInfo", null).value;
        assertEquals("", info.get("simName"));
        assertEquals(true, info.get("hasSIM"));
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(false, ((Map<?, ?>) dart.call("getDeviceInfo", null).value).get("hasSIM"));
        // A proxy host with no port still reports proxy as false.
        System.setProperty("http.proxyHost", "proxy.example");
        try {
            assertEquals(false, ((Map<?, ?>) dart.call("getDeviceInfo", null).value).get("proxy"));
        } finally {
            System.clearProperty("http.proxyHost");
        }
    }

    @Test
    public void ringtoneSettingFollowsRingerMode() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        DartSide dart = new DartSide(new Intent());
        // Each ringer mode maps to its word: silent, vibrate, normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertEquals("silent", dart.call("getRingtoneSetting", null).value);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertEquals("vibrate", dart.call("getRingtoneSetting", null).value);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertEquals("normal", dart.call("getRingtoneSetting", null).value);
    }

    @Test
    public void setSpeakerModeSwitchesSpeakerAndMode() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        DartSide dart = new DartSide(new Intent());
        // true turns the speakerphone on and sets MODE_NORMAL; false turns it off and sets
        // MODE_IN_CALL.
        DartSide.Reply reply = dart.call("setSpeakerMode", Map.of("useSpeaker", true));
        assertEquals("success: null", reply.text);
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        dart.call("setSpeakerMode", Map.of("useSpeaker", false));
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
    }

    @Test
    public void getLocationAnswersFromLastFixThenNetwork() {
        // Without these grants, location cannot be read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        DartSide dart = new DartSide(new Intent());
        // A last known GPS fix is answered at once as a latitude/longitude map.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 31.2, 121.5));
        assertEquals(Map.of("latitude", 31.2, "longitude", 121.5), dart.call("getLocation", null).value);

        // With no fix and the network provider on, the reply stays pending, so its text is still
        // null after 100 ms. It is answered only when a network location arrives.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        DartSide.Reply reply = dart.call("getLocation", null);
        assertEquals(null, reply.text);
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4));
        dart.idle(100);
        assertEquals(Map.of("latitude", 39.9, "longitude", 116.4), reply.value);
    }

    @Test
    public void getLocationWithoutAFixAnswersGpsDisabledOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        // Both providers are on, so the later GPS_DISABLED comes from waiting with no fix, not
        // from a disabled provider.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        DartSide dart = new DartSide(new Intent());
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 31.2, 121.5));
        // The first call is answered from the fix, which is then removed for the next call.
        dart.call("getLocation", null);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        DartSide.Reply reply = dart.call("getLocation", null);
        // After 20 s of Android time with no fix, the reply is GPS_DISABLED. A fix that arrives
        // afterwards must not answer a second time, so count stays 1.
        dart.idle(20000);
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 39.9, 116.4));
        dart.idle(100);
        assertEquals("GPS_DISABLED", reply.code);
        assertEquals(1, reply.count);

        // GPS off and network on: within 6 s the reply is still GPS_DISABLED, once, even though a
        // network fix arrives later.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        DartSide.Reply withoutGps = dart.call("getLocation", null);
        dart.idle(6000);
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4));
        dart.idle(100);
        assertEquals("GPS_DISABLED", withoutGps.code);
        assertEquals(1, withoutGps.count);
    }

    @Test
    public void getLocationWithEveryProviderOffIsGpsDisabled() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        // With both providers off, GPS_DISABLED arrives within the call's own 100 ms.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals("GPS_DISABLED", new DartSide(new Intent()).call("getLocation", null).code);
    }

    @Test
    public void openAppStoreOpensMarketElseApkUrl() {
        DartSide dart = new DartSide(new Intent());
        // While no app resolves the market URI, OpenAppStore opens the apk URL instead.
        Map<String, Object> arguments = Map.of("apkUrl", "https://example.org/app.apk");
        assertEquals("success: null", dart.call("OpenAppStore", arguments).text);
        assertEquals(Uri.parse("https://example.org/app.apk"), shadowOf(app).getNextStartedActivity().getData());

        Uri market = Uri.parse("market://details?id=com.jnsd.washeng.app");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        // Once an activity is registered for the market URI, OpenAppStore opens that URI.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        dart.call("OpenAppStore", arguments);
        assertEquals(market, shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void broadcastsReachDart() {
        // A vibrator and vibrate ringer mode are set before launch, so both broadcasts carry these
        // values.
        shadowOf(app.getSystemService(Vibrator.class)).setHasVibrator(true);
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        DartSide dart = new DartSide(new Intent());
        // Each broadcast becomes one call to Dart, in the order sent: ringtoneChanged(vibrate),
        // then vibrationChanged(true).
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        app.sendBroadcast(new Intent(AudioManager.VIBRATE_SETTING_CHANGED_ACTION));
        dart.idle(100);
        assertEquals("[ringtoneChanged(vibrate), vibrationChanged(true)]", dart.messenger.toDart.toString());
    }

    /**
     * Builds a Location with only a provider and coordinates, for shadow fixes.
     */
    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
