package com.velvevan.ltapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The Dart side, as the example and the tests play it: it launches MainActivity under Robolectric,
 * sends calls over the app's channel, and plays Android's part for started services, which
 * Robolectric records but does not create.
 */
public class DartSide {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final BinaryMessenger messenger;
    public final Map<String, Service> services = new HashMap<>();

    public DartSide(Intent intent) {
        // Robolectric binds FloatWindowServices for real; started services are created here.
        System.setProperty("robolectric.bindRealServices", "true");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /** Sends a call as Dart does and lets Android's clock run 100 ms. */
    public Reply call(String method, Object arguments) {
        Reply reply = new Reply();
        messenger.send("com.jnsd.washeng.flutterApp", new MethodCall(method, arguments), reply);
        idle(100);
        return reply;
    }

    /** Lets Android's clock run, and worker threads finish, until done holds or seconds of Android time pass. */
    public boolean until(BooleanSupplier done, int seconds) {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            idle(100);
        }
        return done.getAsBoolean();
    }

    /** Runs what is due on the main looper in the next millis of Android's clock. */
    public void idle(long millis) {
        hostServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        hostServices();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates each service started, as Android would, and destroys it when stopped. */
    @SuppressWarnings("unchecked")
    private void hostServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                if (type != FloatWindowServices.class) {
                    // Called by hand: ServiceController would run what is pending on the main looper first.
                    Service service = Robolectric.buildService(type, intent).get();
                    service.onCreate();
                    service.onStartCommand(intent, 0, 1);
                    services.put(type.getName(), service);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            Service service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.onDestroy();
            }
        }
    }

    /** The floating call window, if one is shown. */
    public TextView floatWindow() {
        for (View view : ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews()) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** Dart's view of one call's answer; as in Flutter, it must come on the main thread. */
    public static class Reply implements MethodChannel.Result {
        public volatile String text;
        public volatile Object value;
        public volatile String code;
        public volatile int count;

        @Override
        public void success(Object result) {
            onMainThread();
            count++;
            value = result;
            text = "success: " + result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            onMainThread();
            count++;
            code = errorCode;
            text = "error " + errorCode + ": " + errorMessage + (errorDetails == null ? "" : " (" + errorDetails + ")");
        }

        @Override
        public void notImplemented() {
            text = "not implemented";
        }

        private static void onMainThread() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("replies must run on the main thread");
            }
        }
    }
}
