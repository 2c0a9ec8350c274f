/*
 * Drives the floating call window through Dart calls under Robolectric. With overlay permission,
 * openFloatWindow starts the call notification and a timer window, which a later call restarts and
 * closeFloatWindow removes. Without the permission, the user is sent to the overlay settings,
 * while the call service still starts and stops on request.
 */
package com.velvevan.ltapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openFloatWindowShowsCallAndTimerUntilClosed() {
        // Grants the overlay permission, so the window can be added.
        ShadowSettings.setCanDrawOverlays(true);
        DartSide dart = new DartSide(new Intent());
        // second 65 should display "01:05" (65/60 = 1, 65%60 = 5), then "01:06" after one more
        // Android second.
        assertEquals(true, dart.call("openFloatWindow", Map.of("nickName", "Ann", "second", 65)).value);
        // DartSide creates started services by hand and stores them by class name, so this is the
        // instance whose onStartCommand posted the notification.
        Notification notification = shadowOf(dart.services.get(CallBackgroundService.class.getName())).getLastForegroundNotification();
        assertEquals("Ann", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        TextView window = dart.floatWindow();
        assertEquals("01:05", window.getText().toString());
        // Moves Android's clock forward 1000 ms, which is exactly one more tick.
        dart.idle(1000);
        assertEquals("01:06", window.getText().toString());

        // Restarting at 10 replaces the running tick instead of adding a second chain, so one
        // second later the window reads "00:11" and not "00:12".
        dart.call("callStartTiming", Map.of("second", 10));
        assertEquals("00:10", window.getText().toString());
        dart.idle(1000);
        assertEquals("00:11", window.getText().toString());

        // Tapping the window opens MainActivity.
        window.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Closing must remove the window, stop the call service and unbind, and all three are
        // checked.
        dart.call("closeFloatWindow", null);
        assertNull(dart.floatWindow());
        assertTrue(dart.services.isEmpty());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void withoutOverlayPermissionAsksForItAndCloseStillStopsTheCall() {
        // Denies the overlay permission, so no window may appear.
        ShadowSettings.setCanDrawOverlays(false);
        DartSide dart = new DartSide(new Intent());
        // The reply is false, and a toast asks the user to grant the permission.
        assertEquals(false, dart.call("openFloatWindow", Map.of("nickName", "Ann", "second", 0)).value);
        assertEquals("请授权", ShadowToast.getTextOfLatestToast());
        assertNull(dart.floatWindow());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("当前未获取悬浮窗权限", shadowOf(dialog).getMessage().toString());
        // The dialog's positive button opens the overlay settings for this package. idle(100) runs
        // any posted work before the started activity is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dart.idle(100);
        Intent settings = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals(Uri.parse("package:com.velvevan.ltapp"), settings.getData());

        // With no window, callStartTiming still answers null instead of failing. The call service
        // started by openFloatWindow keeps running until closeFloatWindow stops it.
        assertEquals("success: null", dart.call("callStartTiming", Map.of("second", 3)).text);
        assertTrue(dart.services.containsKey(CallBackgroundService.class.getName()));
        assertEquals("success: null", dart.call("closeFloatWindow", null).text);
        assertTrue(dart.services.isEmpty());
    }
}
