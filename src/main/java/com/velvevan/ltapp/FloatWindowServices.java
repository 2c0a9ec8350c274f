/*
 * Shows a small always-on-top window that counts call time as mm:ss, one step a second, using
 * posts to the main looper. Binding adds the window and starts the count from the intent's
 * "second" extra, and the bound caller can restart the count with startTiming. The only place the
 * window and its tick are removed is removeFloatWindow.
 */
package com.velvevan.ltapp;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;

//悬浮窗服务：通话计时小窗，点击回到MainActivity
public class FloatWindowServices extends Service {
    /**
     * Repeating ticks are posted to the main looper, the thread that owns floatView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private TextView floatView;
    /**
     * Value to show on the next tick. It has no cap, so 3600 displays as "60:00".
     */
    private int second;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The current value is shown before the increment. With second = 65 this writes
            // "01:05" (65/60 = 1, 65%60 = 5), and 66 is left for the tick one second later.
            floatView.setText(String.format(Locale.US, "%02d:%02d", second / 60, second % 60));
            second++;
            handler.postDelayed(this, 1000);
        }
    };

    public class MyBinder extends Binder {
        public FloatWindowServices getService() {
            return FloatWindowServices.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = new TextView(this);
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(0xCC2E7D32);
        floatView.setPadding(24, 12, 24, 12);
        floatView.setOnClickListener(v -> MainActivity.startMainActivity(this));
        // TYPE_APPLICATION_OVERLAY is required from API 26 and TYPE_PHONE is used before it.
        // FLAG_NOT_FOCUSABLE keeps key focus with whatever app is underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pins the window to the top-right corner (END is right in left-to-right layouts).
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(floatView, params);
        startTiming(intent.getStringExtra("second"));
        return new MyBinder();
    }

    //从second秒重新计时
    public void startTiming(String second) {
        // Cancelling the pending tick first keeps a single chain running; otherwise two chains
        // would each advance the count every second.
        handler.removeCallbacks(tick);
        // second must be a decimal integer string: Integer.parseInt throws NumberFormatException
        // on null or on any other text.
        this.second = Integer.parseInt(second);
        tick.run();
    }

    public void removeFloatWindow() {
        handler.removeCallbacks(tick);
        // The null check makes a second call a no-op after the view has been removed.
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }
}
