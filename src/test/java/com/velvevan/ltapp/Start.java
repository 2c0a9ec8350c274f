/*
 * Runs MainActivity under Robolectric as a command-line harness. System properties set up the
 * device state and the launching intent. Each JSON call is sent over the channel through DartSide,
 * with a wait for late replies. After every call, show prints only what is new on the simulated
 * phone and reprints the screen state when it changes.
 */
package com.velvevan.ltapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: launches MainActivity on Robolectric, its Android host, and plays the Dart side.
 * mvn test -Dtest=Start -Dcalls='[["productFlavors"],["getDeviceInfo"],["setSpeakerMode",{"useSpeaker":true}]]'
 * Options: -Dlink=URI and -Dextras='{"k":"v"}' for the launching intent, -DnewLink=URI for a link that
 * arrives later as a new intent, -Doverlay=false to deny the overlay permission,
 * -Dlocation=LAT,LNG for the device's last known fix. An "image" argument
 * that is a string is read from that file, as Dart would send its bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    // Dart's ints arrive as Integer, its other numbers as Double.
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(in -> {
        String number = in.nextString();
        // "65" becomes Integer 65 and "-3" becomes Integer -3, while "1.5" and "1e3" become
        // Double.
        return number.matches("-?\\d+") ? (Number) Integer.valueOf(number) : Double.valueOf(number);
    }).create();

    @Test
    public void run() throws Exception {
        // Granted so that getLocation can read fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fixed ANDROID_ID makes getAndroidID and deviceId give the same answer on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4086");
        if (System.getProperty("location") != null) {
            // "31.2,121.5" gives latitude 31.2 and longitude 121.5 as the network provider's last
            // known fix; both parts must be present.
            String[] latLng = System.getProperty("location").split(",");
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(Double.parseDouble(latLng[0]));
            fix.setLongitude(Double.parseDouble(latLng[1]));
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        }
        // The permission is granted unless overlay is exactly "false".
        ShadowSettings.setCanDrawOverlays(!"false".equals(System.getProperty("overlay")));
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (System.getProperty("link") != null) {
            intent.setData(Uri.parse(System.getProperty("link")));
        }
        // extras must be a JSON object with string values; the default "{}" adds no extras.
        Map<String, String> extras = GSON.fromJson(System.getProperty("extras", "{}"), new TypeToken<Map<String, String>>() {
        }.getType());
        extras.forEach(intent::putExtra);
        // DartSide launches the activity, so the intent and all shadow state must be set before
        // this line.
        DartSide dart = new DartSide(intent);
        if (System.getProperty("newLink") != null) {
            // newLink reaches the already running activity as a new intent, after launch.
            dart.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("newLink"))));
        }
        // Lines already printed, across every call in the run.
        Set<String> shown = new HashSet<>();
        // Each call is a JSON array, [method] or [method, arguments], and Gson reads each one as a
        // List.
        for (List<Object> call : GSON.fromJson(System.getProperty("calls", "[]"), List[].class)) {
            Object arguments = call.size() > 1 ? call.get(1) : null;
            System.out.println("Dart -> " + call.get(0) + " " + GSON.toJson(arguments));
            // {"image":"a.png"} sends the bytes of a.png as a byte[] in place of the path.
            if (arguments instanceof Map && ((Map) arguments).get("image") instanceof String) {
                ((Map<String, Object>) arguments).put("image", Files.readAllBytes(Paths.get((String) ((Map) arguments).get("image"))));
            }
            // call idles 100 ms, so the first show prints what happened that quickly.
            DartSide.Reply reply = dart.call((String) call.get(0), arguments);
            show(dart, shown);
            // Late replies: getLocation's fallbacks, umlinkInstall's 1 s, worker threads.
            dart.until(() -> reply.text != null, 12);
            // "none" means no reply within 12 s; a notImplemented reply prints "not implemented".
            System.out.println("  reply: " + (reply.text == null ? "none" : reply.text));
            show(dart, shown);
        }
        // Ends the activity's lifecycle so its teardown runs before the test finishes.
        dart.controller.pause().stop().destroy();
    }

    /**
     * Starts equal to an empty screen, so nothing is printed until a dialog, notification or
     * window appears.
     */
    private static String lastScreen = "dialog: none, notifications:, floating window:";

    /** Prints what is new on the phone: calls to Dart, toasts, dialog, notifications, floating window, started activities, error logs. */
    private static void show(DartSide dart, Set<String> shown) {
        // Calls to Dart and toasts are listed from index 0 every time; the index keeps each line
        // distinct, and shown drops those printed before.
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < dart.messenger.toDart.size(); i++) {
            lines.add("Android -> Dart #" + i + ": " + dart.messenger.toDart.get(i));
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = 0; i < toasts.size(); i++) {
            // Reads the toast text from the shadow's private text field.
            lines.add("toast #" + i + ": " + ReflectionHelpers.getField(shadowOf(toasts.get(i)), "text"));
        }
        // What stays on screen: printed again whenever it changes.
        String screen = "dialog: none";
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, and it is read as an AlertDialog to get the
        // positive button's text.
        if (dialog != null && dialog.isShowing()) {
            screen = "dialog: " + shadowOf(dialog).getTitle() + " / " + ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText();
        }
        screen += ", notifications:";
        // Each notification prints as [title / text], for example [Ann / 通话中] for the call
        // service.
        for (Notification notification : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications()) {
            screen += " [" + notification.extras.get(Notification.EXTRA_TITLE) + " / " + notification.extras.get(Notification.EXTRA_TEXT) + "]";
        }
        screen += ", floating window:";
        if (dart.floatWindow() != null) {
            screen += " " + dart.floatWindow().getText();
        }
        // Added only when it differs from the previous screen. A return to a screen printed
        // earlier is still dropped by shown.
        if (!screen.equals(lastScreen)) {
            lines.add(lastScreen = screen);
        }
        // getNextStartedActivity drains Robolectric's queue, so each started activity is printed
        // once.
        for (Intent started; (started = shadowOf(dart.activity).getNextStartedActivity()) != null; ) {
            lines.add("started: " + started + " " + started.getExtras());
        }
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            // Only error-level logs without a throwable are printed. getLogs returns every log
            // since the start, so shown filters the repeats.
            if (log.type == Log.ERROR && log.throwable == null) {
                lines.add("log " + log.tag + ": " + log.msg);
            }
        }
        // shown.add is true only for a new line, so an identical log message is printed once even
        // if it was logged several times.
        lines.stream().filter(shown::add).forEach(line -> System.out.println("  " + line));
    }
}
