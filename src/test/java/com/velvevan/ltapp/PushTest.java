/*
 * Checks push and session channel methods. Push registration sends the device token to Dart,
 * adding a tag replaces the previous one, and getThirdToken and initOPPO answer without error.
 * getSesId and pushMessage read the session from a launch link, a NIM notification extra, a NIM
 * notification tap or plain intent extras.
 */
package com.velvevan.ltapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.umeng.message.PushAgent;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Intent extra under which a NIM notification hands over its session content as a JSON array.
     */
    private static final String NIM_EXTRA = "com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registerUMPushSendsTheDeviceTokenToDart() {
        DartSide dart = new DartSide(new Intent());
        // Registration finishes asynchronously. until idles for up to 60 s of Android time until a
        // call reaches Dart. That call must be onPushRegistered carrying the non-empty
        // registration id.
        assertEquals("success: null", dart.call("registerUMPush", null).text);
        assertTrue(dart.until(() -> !dart.messenger.toDart.isEmpty(), 60));
        MethodCall registered = dart.messenger.toDart.get(0);
        assertEquals("onPushRegistered", registered.method);
        assertEquals(PushAgent.getInstance(app).getRegistrationId(), registered.arguments);
        assertTrue(((String) registered.arguments).length() > 0);
    }

    @Test
    public void getThirdTokenAndInitOppoRunWithoutError() {
        DartSide dart = new DartSide(new Intent());
        // Both methods only have to answer success with null.
        assertEquals("success: null", dart.call("getThirdToken", null).text);
        assertEquals("success: null", dart.call("initOPPO", null).text);
    }

    @Test
    public void addUMPushTagReplacesEveryTag() {
        DartSide dart = new DartSide(new Intent());
        // Adding tag b after tag a leaves only b, so each add replaces every earlier tag.
        assertEquals("success: null", dart.call("addUMPushTag", Map.of("tag", "a")).text);
        dart.call("addUMPushTag", Map.of("tag", "b"));
        List<String> tags = new ArrayList<>();
        PushAgent.getInstance(app).getTagManager().getTags((isSuccess, result) -> tags.addAll(result));
        assertEquals(List.of("b"), tags);
    }

    @Test
    public void getSesIdReadsTheLaunchLinkOnce() {
        // The link's sessionid query parameter is returned as "42". The second call answers null,
        // so the link is used up by its first read.
        DartSide dart = new DartSide(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/call?sessionid=42")));
        assertEquals("42", dart.call("getSesId", null).value);
        assertEquals("success: null", dart.call("getSesId", null).text);
    }

    @Test
    public void getSesIdReadsTheNimNotificationExtra() {
        // The sessionId of the array's first element is returned.
        DartSide dart = new DartSide(new Intent().putExtra(NIM_EXTRA, "[{\"sessionId\":\"7\"}]"));
        assertEquals("7", dart.call("getSesId", null).value);

        // The log is cleared so that get(0) is the entry from the empty-array launch.
        ShadowLog.clear();
        dart = new DartSide(new Intent().putExtra(NIM_EXTRA, "[]"));
        assertEquals("success: null", dart.call("getSesId", null).text);
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(0).msg.contains("out of range"));
    }

    @Test
    public void nimNotificationTapStoresItsSession() {
        DartSide dart = new DartSide(new Intent());
        // A notification tap after launch stores session 9, and the next getSesId returns it.
        NIMPushClient.notificationClicked(app, Map.of("sessionId", "9"));
        assertEquals("9", dart.call("getSesId", null).value);
    }

    @Test
    public void pushMessageRepliesExtrasOnlyWhenBothAreThere() {
        // With both extras present the reply is a map of them; with sessionType missing it is
        // null.
        DartSide dart = new DartSide(new Intent().putExtra("sessionId", "5").putExtra("sessionType", "P2P"));
        assertEquals(Map.of("sessionId", "5", "sessionType", "P2P"), dart.call("pushMessage", null).value);
        dart = new DartSide(new Intent().putExtra("sessionId", "5"));
        assertEquals("success: null", dart.call("pushMessage", null).text);
    }
}
