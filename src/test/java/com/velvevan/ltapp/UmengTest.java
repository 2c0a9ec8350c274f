/*
 * Robolectric tests of the activity's share, device-id and deep-link calls, each sent through a
 * fresh DartSide built from an empty Intent. Each test reads the Reply's count, value or text, or
 * the intent and toast that follow from a call. The share tests take the ACTION_SEND intent
 * started by the ShareAction stub and feed a result back with receiveResult; the toast shown for
 * each outcome is the success check. The last test destroys the activity and looks for its two
 * receivers.
 */
package com.velvevan.ltapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UmengTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void getOaidRepliesOnceWithWhatUmengGives() {
        DartSide dart = new DartSide(new Intent());
        DartSide.Reply reply = dart.call("getOAID", null);
        assertTrue(dart.until(() -> reply.count > 0, 30));
        // Idling after the first reply gives any second reply time to arrive, so a count of 1
        // shows the call is answered only once.
        dart.idle(1000);
        assertEquals(1, reply.count);
        assertNull(reply.value);
    }

    @Test
    public void shareLinkEndsWithTheAppResult() {
        DartSide dart = new DartSide(new Intent());
        // Type "2" is expected to pick WEIXIN_CIRCLE and shareType 0 a link, so ShareAction builds
        // a text/plain intent from url, title and description.
        Map<String, Object> link = Map.of("type", "2", "shareType", 0, "url", "https://example.org/a", "title", "T", "description", "D");
        // The call is answered with a null success as soon as the share starts, before the
        // platform app's result comes back.
        assertEquals("success: null", dart.call("UShareWX", link).text);
        Intent share = shadowOf(dart.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("WEIXIN_CIRCLE", share.getStringExtra("share_media"));
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("T", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("D\nhttps://example.org/a", share.getStringExtra(Intent.EXTRA_TEXT));
        // The link's thumbnail is the app icon, as the android.resource Uri that UMImage builds
        // from a resource id.
        assertEquals(Uri.parse("android.resource://com.velvevan.ltapp/" + R.drawable.icon), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // RESULT_OK ends the pending share with onResult, which should show the success toast.
        shadowOf(dart.activity).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(ShadowToast.showedToast("分享成功"));

        // The second share is cancelled, so onCancel must give the cancel toast; this also shows a
        // new share can start after the first one ended.
        dart.call("UShareWX", link);
        shadowOf(dart.activity).receiveResult(shadowOf(dart.activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast("取消分享"));
    }

    @Test
    public void shareTypeChoosesThePlatform() {
        DartSide dart = new DartSide(new Intent());
        Map<String, String> platforms = Map.of("3", "QQ", "4", "QZONE", "1", "WEIXIN");
        platforms.forEach((type, platform) -> {
            dart.call("UShareWX", Map.of("type", type, "url", "u", "title", "t", "description", "d"));
            // getNextStartedActivityForResult takes each started intent in turn, so every call is
            // checked against its own share.
            assertEquals(platform, shadowOf(dart.activity).getNextStartedActivityForResult().intent.getStringExtra("share_media"));
        });
    }

    @Test
    public void shareImageSendsItsBytesAndNoImageFails() throws Exception {
        DartSide dart = new DartSide(new Intent());
        byte[] image = {1, 2, 3};
        // With shareType 1 the bytes go to UMImage, which writes them to a cache file whose file
        // Uri becomes EXTRA_STREAM, so its path can be read back.
        dart.call("UShareWX", Map.of("type", "1", "shareType", 1, "image", image));
        Intent share = shadowOf(dart.activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", share.getType());
        assertArrayEquals(image, Files.readAllBytes(Paths.get(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())));

        // With no image, ShareAction has neither link nor image, starts nothing and reports
        // onError, whose message follows the failure text in the toast.
        dart.call("UShareWX", Map.of("type", "1", "shareType", 1));
        assertNull(shadowOf(dart.activity).getNextStartedActivityForResult());
        assertTrue(ShadowToast.showedToast("分享失败nothing to share"));
    }

    @Test
    public void linkParamsReachUmlinkInstallOnce() {
        DartSide dart = new DartSide(new Intent());
        // The deep link's query, parsed by MobclickLink.handleUMLinkURI, becomes the map {a=1,
        // b=2} that the next umlinkInstall call replies with.
        dart.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/p?a=1&b=2")));
        assertEquals(new HashMap<>(Map.of("a", "1", "b", "2")), dart.call("umlinkInstall", null).value);

        // The link parameters are given out once: a second call has no reply at first and is
        // answered with a null success only after idling.
        DartSide.Reply reply = dart.call("umlinkInstall", null);
        assertNull(reply.text);
        dart.idle(1000);
        assertEquals("success: null", reply.text);
    }

    @Test
    public void destroyUnregistersTheReceivers() {
        DartSide dart = new DartSide(new Intent());
        // Robolectric drives the lifecycle in order, so the activity is paused and stopped before
        // it is destroyed.
        dart.controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("android.os.action.VIBRATE_SETTING_CHANGED")).isEmpty());
    }
}
