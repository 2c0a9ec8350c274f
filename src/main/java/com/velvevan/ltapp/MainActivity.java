/*
 * Hosts the Flutter UI and answers the Dart side over one method channel. The handler set in
 * configureFlutterEngine sends each method name to a native helper and replies through its Result,
 * sometimes later from an SDK callback, a timer, or a worker thread that hops back to the UI
 * thread. The helpers cover push, share and install-link SDK setup, staged network-then-GPS
 * location, video compression, a floating call window service, device and SIM facts, audio routing
 * and speech setup. Session ids that arrive by deep link, notification extra or push click are all
 * written to one SPCache key, which getSesId reads and clears. Install-link parameters are parked
 * in shared preferences by linkListener and handed over once by umlinkInstall. Ringer and vibrator
 * broadcasts are forwarded to Dart through the static channel by two receivers that are registered
 * after the channel exists.
 */
package com.velvevan.ltapp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.velvevan.ltapp.pushHelper.PushHelper;
import com.velvevan.ltapp.voice.VoiceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hw.videoprocessor.VideoProcessor;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.api.UPushThirdTokenCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FlutterActivity {
    /**
     * Each location stage waits this long before moving on. With the network provider on but
     * silent, the call ends with an error about 10 s after the network request starts (5 s network
     * plus 5 s GPS); with network off it is 5 s, GPS only.
     */
    private static final int LOCATION_TIMEOUT_MS = 5000;
    /**
     * Static so the receivers and FlutterChannelManager share the channel built in
     * configureFlutterEngine. It is null until then, which the receivers check before invoking.
     */
    public static MethodChannel methodChannel;
    /**
     * Kept so closeFloatWindow can stop the same service that openFloatWindow started; it is
     * cleared once stopped.
     */
    private Intent floatWindowIntent;
    //定位
    private boolean locationFound = false;
    /**
     * Replaced on every getLocation call. reportLocationTimeout and fallbackToNetworkLocation read
     * this field, while the other stage methods take it as a parameter.
     */
    private LocationManager locationManager;
    /**
     * Main-looper handler for the stage timers. A fix cancels every pending timer by clearing this
     * handler, and each timer also checks locationFound, which getLocation resets to false at the
     * start of each call.
     */
    private Handler handler;
    //是否在等待OAID回调
    private boolean oaidPending;
    //分享回调
    private final UMShareListener shareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        // The share outcome reaches the user only as these toasts; the UShareWX channel call has
        // already replied null by then.
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(MainActivity.this,"分享成功",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The throwable's message is appended as it stands and may read "null".
            Toast.makeText(MainActivity.this, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(MainActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Reads the JVM-wide proxy system properties. A missing port becomes -1, so the result is true
     * only when a host is set and a port is present, e.g. host set but no port gives false.
     */
    private static boolean isProxyConfigured() {
        String proxyHost = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        return (!TextUtils.isEmpty(proxyHost) && (proxyPort != -1));
    }
    //是否有振动组件
    private boolean hasVibrator() {
        // Reports whether the device has a vibrator at all, not whether the vibrate setting is on.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        return vibrator != null && vibrator.hasVibrator();
    }
    //监听振动状态变化广播
    private final BroadcastReceiver vibrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sends vibrator presence from hasVibrator; the extras carried by the broadcast are
            // not read.
            if (methodChannel != null) {
                boolean hasVibrator = hasVibrator();
                methodChannel.invokeMethod("vibrationChanged", hasVibrator);
            } else {
                Log.e("MainActivity", "channel is null");
            }
        }
    };
    //监听铃声状态变化广播
    private final BroadcastReceiver ringtoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sends the current ringer mode as its name from getRingerModeName, e.g. "vibrate"
            // after switching to vibrate-only.
            if (methodChannel != null) {
                String message = getRingerModeName();
                methodChannel.invokeMethod("ringtoneChanged", message);
            } else {
                Log.e("MainActivity", "channel is null");
            }
        }
    };
    /**
     * Lets getOAID reply only once, since a Result accepts a single answer. oaidPending is set
     * just before the SDK call, so any later callback finds it false and is dropped.
     */
    private void replyOnce(MethodChannel.Result result, String oaid) {
        if (oaidPending) {
            result.success(oaid);
            oaidPending = false;
        }
    }
    /**
     * Replies only when progress truncates to 100: 0.995 gives 99 and sends nothing, 1.0 gives 100
     * and sends the output path. The call therefore stays open until the processor reports
     * completion.
     */
    private static void replyOnFullProgress(MethodChannel.Result result, String path, float percent) {
        if ((int) (percent * 100) == 100) {
            result.success(path);
        }
    }
    /**
     * Runs on the worker thread started by VideoCompression. Both the success reply from the
     * progress listener and the error reply are posted to the platform thread, where Flutter
     * takes replies.
     */
    private void compressVideo(String filePath, String outPutFilePath, MethodChannel.Result result) {
        try {
            VideoProcessor.processor(getContext())
                .input(filePath)
                                .output(outPutFilePath)
                                .progressListener(progress -> runOnUiThread(() -> replyOnFullProgress(result, outPutFilePath, progress))).process();

        } catch (Exception e) {
            // The error code is the empty string and the details carry a fixed message;
            // e.getMessage() may be null.
            runOnUiThread(() -> result.error("", e.getMessage(),  "压缩失败"));
        }
    }
    /**
     * Turns the parked install-link JSON into a map, replies with it, then removes the key so the
     * same params are handed over only once. umlinkInstall calls it after waiting one second.
     */
    private void replyStoredLinkParams(SharedPreferences sp, MethodChannel.Result result, SharedPreferences.Editor editor) {
        String ulinkParams = sp.getString("ulinkParams", "");
        result.success(new Gson().fromJson(ulinkParams, new TypeToken<HashMap<String, Object>>() {
        }.getType()));
        editor.remove("ulinkParams");
        editor.apply();
    }
    /**
     * Stays null until initSpeechEngine assigns it; setRecorderFile checks for that and does
     * nothing before then.
     */
    SpeechEngine speechEngine=null;
    /**
     * The binder is cast to FloatWindowServices.MyBinder, so the service must return that type.
     * floatWindowService is assigned only here, which gates callStartTiming and the unbind in
     * closeFloatWindow.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FloatWindowServices.MyBinder binder = (FloatWindowServices.MyBinder) service;
            floatWindowService = binder.getService();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // On an unexpected disconnect the window is removed and the reference is cleared, so
            // later channel calls skip the service.
            if (floatWindowService != null) {
                floatWindowService.removeFloatWindow();
                floatWindowService = null;
            }

        }
    };
    private FloatWindowServices floatWindowService;
    /**
     * Parks link parameters as JSON under ulinkParams in the "waquapp_data_cache" preferences for
     * umlinkInstall to collect. An empty params map writes nothing and leaves any earlier value in
     * place.
     */
    UMLinkListener linkListener = new UMLinkListener() {
        @Override
        public void onLink(String path, HashMap<String, String> params) {
            if (!params.isEmpty()) {
                SharedPreferences sp = getContext().getSharedPreferences("waquapp_data_cache", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("ulinkParams", new Gson().toJson(params));
                editor.apply();
            }
        }

        @Override
        public void onInstall(HashMap<String, String> params, Uri uri) {
            if (!params.isEmpty()) {
                SharedPreferences sp = getContext().getSharedPreferences("waquapp_data_cache", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("ulinkParams", new Gson().toJson(params));
                editor.apply();
            }

            // A non-empty uri wins over the params written just above, because both write the same
            // key; a uri with no query stores "{}". A non-hierarchical uri makes
            // getQueryParameterNames throw, which the catch swallows, keeping the params.
            if (!uri.toString().isEmpty()) {

                try {
                    JSONObject jsonParams = new JSONObject();
                    // 获取所有参数名
                    Set<String> paramNames= uri.getQueryParameterNames();

                    // 遍历参数名并获取参数值
                    for (String name : paramNames) {
                        jsonParams.put(name, uri.getQueryParameter(name));
                    }
                    SharedPreferences sp = getContext().getSharedPreferences("waquapp_data_cache", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("ulinkParams", jsonParams.toString());
                    editor.apply();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onError(String s) {
            Log.e("", s);
        }
    };
    //初始化友盟
    final void initUmeng(){
        // Full SDK init with the same channel string as preInit in onCreate and the productFlavors
        // reply. Every caller checks UMConfigure.isInit first, and some call from worker threads.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "HuaWei",
            UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
    }
    //初始化Oppo推送
    private void initOppoPush() {
        // Registers with the vendor push service. Every callback is empty, so registration results
        // are not passed on to Dart.
        HeytapPushManager.init(this, true);
        HeytapPushManager.register(this,"YOUR_OPPO_APP_KEY","YOUR_OPPO_APP_SECRET", new ICallBackResultService() {
            @Override
            public void onRegister(int i, String s, String s1, String s2) {

            }

            @Override
            public void onUnRegister(int i, String s, String s1) {

            }

            @Override
            public void onGetPushStatus(int i, int i1) {

            }

            @Override
            public void onGetNotificationStatus(int i, int i1) {

            }

            @Override
            public void onError(int i, String s, String s1, String s2) {

            }

            @Override
            public void onSetPushTime(int i, String s) {

            }
        });

    }
    //开启悬浮窗
    public void openFloatWindow(String nickName, Number second, @NonNull MethodChannel.Result result) {
        // The call service is started before the permission check, so it runs even when overlay
        // permission is missing and the method replies false. From API 26 startForegroundService
        // is used, as required there for background-started services.
        floatWindowIntent = new Intent(MainActivity.this, CallBackgroundService.class);
        floatWindowIntent.putExtra("nickName", nickName);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(floatWindowIntent);
        } else {
            startService(floatWindowIntent);
        }
        // Without overlay permission a dialog offers the settings screen, opened with request code
        // 0, whose return goes through onActivityResult. The reply false is sent at once, without
        // waiting for the user.
        if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(this, "请授权", Toast.LENGTH_SHORT).show();
            GlobalDialogSingle singleDialog = new GlobalDialogSingle(this, "提示", "当前未获取悬浮窗权限", "去开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    MainActivity.this.startActivityForResult(intent, 0);
                }
            });
            singleDialog.show();
            result.success(false);
        } else {
            // With permission, FloatWindowServices is bound with the timer value as a string. The
            // reply true is sent before onServiceConnected sets floatWindowService.
            Intent intent = new Intent(MainActivity.this, FloatWindowServices.class);
            intent.putExtra("second", second.toString());
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            result.success(true);
        }

    }
    //是否有SIM卡
    public static boolean hasSimCard(Context context) {
        // Only ABSENT and UNKNOWN count as no SIM; every other state, a locked or not-ready SIM
        // included, yields true.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();

        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }
    //初始化语音识别
    private void initSpeechEngine() {
        // Configures the shared engine instance for recognition, with log and license folders
        // under the app files directory. Option values are SDK-defined and are passed as they
        // stand.
        String root = getApplicationContext().getFilesDir().getAbsolutePath();
        Log.e("========", "initHsVoiceInfo: " + root);
        SpeechEngineGenerator.PrepareEnvironment(getApplicationContext(), getApplication());
        speechEngine = SpeechEngineGenerator.getInstance();
        speechEngine.setOptionString("engine_name", "asr");
        speechEngine.setOptionString("log_level", "WARN");
        speechEngine.setOptionString("debug_path", root + "/wsLog");
        speechEngine.setOptionString("appid", "YOUR_SPEECH_APP_ID");
        speechEngine.setOptionString("token", "YOUR_SPEECH_TOKEN");
        speechEngine.setOptionString("license_directory", root + "/wsLicense");
        speechEngine.setOptionInt("asr_work_mode", 1024);
        speechEngine.setOptionString("asr_address", "wss://openspeech.bytedance.com");
        speechEngine.setOptionString("asr_uri", "/api/v2/asr");
        speechEngine.setOptionString("asr_cluster","volcengine_input_common");
        speechEngine.setOptionBoolean("asr_auto_stop",true);
        speechEngine.setOptionBoolean("asr_show_utterances",true);
    }
    //初始化录音文件路径
    private void setRecorderFile(String filePath) {
        // Points the engine at an audio file and attaches a listener that only logs each message's
        // type, bytes and length; nothing is sent to Dart.
        Log.e("======", "火山语音识别:" + filePath);
        if (speechEngine != null) {
            speechEngine.setOptionString("recorder_file", filePath);

            // 创建事件监听器
            SpeechEngine.SpeechListener listener = new SpeechEngine.SpeechListener() {
                @Override
                public void onSpeechMessage(int type, byte[] data, int len) {
                    Log.e("========", "initHsVoiceInfo1: " + type);
                    Log.e("========", "initHsVoiceInfo2: " + Arrays.toString(data));
                    Log.e("========", "initHsVoiceInfo3: " + len);
                }
            };

            // 注册监听器
            speechEngine.setListener(listener);

        }
    }
    //检测是否root过
    public static boolean isDeviceRooted() {
        // The result is true when the build tags contain "test-keys" or any listed su path exists.
        // The loop stops at the first path found, and the one flag carries both checks.
        String buildTags = android.os.Build.TAGS;
        boolean rootedTagsExist = buildTags != null && buildTags.contains("test-keys"); // 检测测试密钥
        // 检查常见的Root应用和目录
        String[] pathsToCheck = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su"
        };
        for (String path : pathsToCheck) {
            if (new File(path).exists()) {
                rootedTagsExist = true;
                break;
            }
        }

        return rootedTagsExist;
    }

    /**
     * Holds the "android_id" key. getAndroidId passes it to the platform Settings.Secure lookup;
     * this class does not replace that lookup.
     */
    public static final class Secure extends Settings.NameValueTable {

        public static final String ANDROID_ID = "android_id";


    }

    /**
     * Reads the per-device id from the platform settings using the nested class's key.
     * getDeviceInfo, getAndroidID and hsVoiceTranslate use it.
     */
    private String getAndroidId(){
        return Settings.Secure.getString(getContentResolver(), Secure.ANDROID_ID);
    }
    //获取用户地址信息
    @SuppressLint("MissingPermission")
    private void getLocation(@NonNull final MethodChannel.Result result) {
        //初始化
        locationFound = false;
        // Resolves one fix per call in stages. A cached GPS or network fix replies at once;
        // otherwise network updates are requested, then GPS after 5 s without a fix, then an
        // error. Example with network on but silent: t=0 network request, t=5 s GPS request, t=10
        // s GPS_DISABLED error and updates removed.
        handler = new Handler(Looper.getMainLooper());
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // One listener serves every stage, so whichever provider reports first wins. It replies a
        // latitude/longitude map, cancels all pending timers and removes its own updates.
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                locationFound = true;
                handler.removeCallbacksAndMessages(null);
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                result.success(new HashMap<String, Double>() {
                    {
                        put("latitude", latitude);
                        put("longitude", longitude);
                    }
                });
                locationManager.removeUpdates(this);
            }
        };
        try {
            // This timer is armed before the cached-fix check. The cached-fix path cancels it through
            // onLocationChanged; the other paths cancel it, as requestNetworkLocation arms its own
            // fallback and an error has already replied.
            handler.postDelayed(() -> fallbackToNetworkLocation(locationListener, result), LOCATION_TIMEOUT_MS);
            // The cached GPS fix is preferred; the network provider's is used only when GPS has
            // none.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                locationListener.onLocationChanged(location);
            } else {
                handler.removeCallbacksAndMessages(null);
                requestNetworkLocation(locationManager, locationListener, result);
            }
        } catch (SecurityException e) {
            handler.removeCallbacksAndMessages(null);
            result.error("GPS_DISABLED", "GPS 未开启", null);
        }
    }
    /**
     * First-stage timer target, which acts only while no fix has arrived. The paths in getLocation
     * cancel this timer before it fires.
     */
    private void fallbackToNetworkLocation(LocationListener locationListener, MethodChannel.Result result) {
        if (!locationFound) {
            requestNetworkLocation(locationManager, locationListener, result);
        }
    }
    /**
     * Last stage: after GPS has had its 5 s without a fix, it stops updates for the listener and
     * replies GPS_DISABLED, the same code used when a provider is off or permission is refused.
     */
    private void reportLocationTimeout(LocationListener locationListener, MethodChannel.Result result) {
        if (!locationFound) {
            locationManager.removeUpdates(locationListener);
            result.error("GPS_DISABLED", "GPS 未开启", null);
        }
    }

    /**
     * Network-stage timer target. It moves on to GPS only while locationFound is still false.
     */
    private void fallbackToGpsLocation(LocationManager locationManager, LocationListener locationListener, MethodChannel.Result result) {
        if (!locationFound) {
            requestGpsLocation(locationManager, locationListener, result);
        }
    }
    @SuppressLint("MissingPermission")
    private void requestGpsLocation(LocationManager locationManager, LocationListener locationListener, MethodChannel.Result result) {
        // If GPS is off, the error is replied at once. Otherwise the final 5 s timeout is armed
        // before updates are requested, at most every 1000 ms and 100 m.
        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                handler.postDelayed(() -> reportLocationTimeout(locationListener, result), LOCATION_TIMEOUT_MS);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 100, locationListener);
            } else {
                locationManager.removeUpdates(locationListener);
                result.error("GPS_DISABLED", "GPS 未开启", null);
            }
        } catch (SecurityException e) {
            result.error("GPS_DISABLED", "GPS 未开启", null);

        }
    }
    @SuppressLint("MissingPermission")
    private void requestNetworkLocation(LocationManager locationManager, LocationListener locationListener, MethodChannel.Result result) {
        // A disabled network provider skips straight to the GPS stage, so with both providers off
        // the call fails at once. Otherwise the GPS fallback is armed 5 s out before network
        // updates start.
        try {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                handler.postDelayed(() -> fallbackToGpsLocation(locationManager, locationListener, result), LOCATION_TIMEOUT_MS);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 100, locationListener);
            } else {
                requestGpsLocation(locationManager, locationListener, result);
            }
        } catch (SecurityException e) {
            result.error("GPS_DISABLED", "GPS 未开启", null);
        }
    }
    //跳转到主界面
    static void startMainActivity(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this activity.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    //处理通知栏消息传入
    private void handleNotificationIntent(Intent intent) {
        // The extra is a JSON array, and only the first element's sessionId is saved. An empty
        // array or a missing key throws JSONException, which is logged, leaving the stored id
        // unchanged.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")) {
            String notifyData = intent.getStringExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT");
            if (notifyData != null) {
                // notifyDataList 是一个包含JSONObject的JSONArray
                JSONArray notifyDataList = null;
                try {
                    notifyDataList = new JSONArray(notifyData);
                    JSONObject notifyData0 = notifyDataList.getJSONObject(0);

                    String sessionId = notifyData0.getString("sessionId");
                    new SPCache(this).putString("sessionId", sessionId);

                } catch (JSONException e) {
                    Log.e("MainActivity", e.getMessage());
                }

            }
        }
    }
    //网易云信通知点击处理
    private void registerMixPushHandler() {
        // Registers only in the main process; the process check is repeated on every call from
        // onCreate and onNewIntent. A click stores the pushed sessionId for getSesId, and both
        // callbacks return false.
        if (NIMUtil.isMainProcess(getContext())) {
            NIMPushClient.registerMixPushMessageHandler(new MixPushMessageHandler() {

                @Override
                public boolean onNotificationClicked(final Context context, final Map<String, String> data) {
                    if (data != null) {
                        String sessionId = data.get("sessionId");
                        Log.e("推送", "sessionId:" + sessionId);
                        if (sessionId != null) {
                            new SPCache(MainActivity.this).putString("sessionId", sessionId);
                        }
                    }
                    return false;
                }

                @Override
                public boolean cleanMixPushNotifications(int pushType) {
                    return false;
                }
            });
        }
    }
    //切换扬声器
    private void setSpeakerOn(Boolean isOn) {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        Log.e("============", "=======" + isOn);
        // useSpeaker false turns the speakerphone off and switches to MODE_IN_CALL, and true turns
        // it on with MODE_NORMAL. A null argument throws when the Boolean is unboxed.
        if (!isOn) {
            am.setSpeakerphoneOn(false);
            am.setMode(AudioManager.MODE_IN_CALL);
        } else {
            am.setSpeakerphoneOn(true);
            am.setMode(AudioManager.MODE_NORMAL);
        }
    }
    //获取是否静音
    private String getRingerModeName() {
        // Maps the three platform ringer modes to lowercase names; any other value gives
        // "unknown".
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        int ringerMode = am.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                return "silent";
            case AudioManager.RINGER_MODE_VIBRATE:
                return "vibrate";
            case AudioManager.RINGER_MODE_NORMAL:
                return "normal";
            default:
                return "unknown";
        }
    }
    //获取运营商
    private static String getSimOperatorName(Context context) {
        // Returns "" unless the SIM is READY, and also when the operator code is empty. A ready
        // SIM whose code matches one of the listed sets gets that set's label; any other code is
        // returned unchanged.
        TelephonyManager telephonyManager = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the MCC+MNC (mobile country code + mobile network code)
        String simOperator = telephonyManager.getSimOperator();
        int simState = telephonyManager.getSimState();
        if (simState == TelephonyManager.SIM_STATE_READY) {
            // 检查simOperator是否为空
            if (simOperator.isEmpty()) {

                return "";
            } else {
                // Matching is exact string equality, so a code outside these sets, of any length,
                // falls through to the raw value below.
                if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46004".equals(simOperator)
                    || "46007".equals(simOperator) || "46008".equals(simOperator) || "46013".equals(simOperator)) {

                    // 中国移动
                    return "中国移动";
                } else if ("46001".equals(simOperator) || "46006".equals(simOperator) || "46009".equals(simOperator) || "46010".equals(simOperator)) {
                    // 中国联通
                    return "中国联通";
                } else if ("46003".equals(simOperator) || "46005".equals(simOperator) || "46011".equals(simOperator) || "46012".equals(simOperator)) {

                    // 中国电信
                    return "中国电信";
                } else if ("46015".equals(simOperator)) {
                    //广电
                    return "中国广电";
                }

                return simOperator;

            }
        } else {
            return "";
        }
    }

    @NonNull
    private TagManager resetPushTags(PushAgent mPushAgent) {
        // Asks for the current tags and deletes them inside the callback, so deletion happens
        // whenever the SDK answers. The tag manager is returned at once, and the callback passes
        // the received list as given without checking isSuccess.
        TagManager tm = mPushAgent.getTagManager();
        //先取所有Tags,然后再删除所有
        tm.getTags(new UPushTagCallback<List<String>>() {

            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
                TagManager tm2 = PushAgent.getInstance(MainActivity.this).getTagManager();

                tm2.deleteTags(new UPushTagCallback<ITagManager.Result>() {
                    @Override
                    public void onMessage(boolean isSuccess, ITagManager.Result result) {

                    }
                }, result.toArray(new String[0]));
            }

        });
        return tm;
    }

    private ArrayList getWifiInfo(Context context) {
        // Always returns two entries, BSSID then SSID. On API 27 only (above 26, below 28) both
        // are empty strings and Wi-Fi is not queried. Otherwise they come from the current
        // connection, with double quotes stripped from the SSID, e.g. "\"Home\"" becomes Home.
        ArrayList info = new ArrayList();
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            String BSSID = "";
            String SSID = "";
            info.add(BSSID);
            info.add(SSID);
        }else{
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String BSSID = wifiInfo.getBSSID();
            info.add(BSSID);
            String SSID = wifiInfo.getSSID();
            SSID = SSID.replace("\"", ""); // 去掉可能存在的引号
            if (SSID.isEmpty()) {
                SSID = "";
            }
            info.add(SSID);
        }
        return info;
    }
    /**
     * Reads the lowercase "sessionid" query parameter from a deep-link intent and stores it under
     * "sessionId". Intents without data or without the parameter leave the stored value unchanged.
     */
    private void saveSessionFromIntent(Intent infoIntent) {
        if (infoIntent != null) {
            Uri data = infoIntent.getData();
            // 检查Intent中是否包含特定的数据
            if (data != null) {
                String sessionId = data.getQueryParameter("sessionid");
                Log.e("推送", "sessionId:" + sessionId);
                if (sessionId != null) {
                    // 保存sessionId以供后续使用
                    new SPCache(this).putString("sessionId", sessionId);
                }
            }
        }
    }
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Plugins are registered first, then the channel is built and the same instance is stored
        // in FlutterChannelManager before the handler is set. The channel name must match the one
        // used on the Dart side.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.jnsd.washeng.flutterApp");
        FlutterChannelManager.getInstance().methodChannel = methodChannel;
        methodChannel.setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "getThirdToken":
                    // Only installs a callback that logs the token type, then replies null at
                    // once; this reply carries no token.
                    PushAgent.getInstance(this).setThirdTokenCallback(new UPushThirdTokenCallback() {
                        @Override
                        public void onToken(String token, String type) {
                            Log.e("蛙声", type);
                        }
                    });
                    result.success(null);
                    break;
                case "productFlavors":
                    result.success("HuaWei");
                    break;
                //打开应用市场
                case "OpenAppStore":
                    // The store intent is used only when some activity resolves it. Otherwise the
                    // arguments must be a map holding apkUrl, which is opened as a plain VIEW
                    // intent.
                    Uri uri = Uri.parse("market://details?id=com.jnsd.washeng.app");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    if (it.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivity(it);
                    } else {
                        // 如果没有可处理该 Intent 的应用市场，打开下载地址
                        String apkUrl = ((Map<String, Object>) call.arguments()).get("apkUrl").toString();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
                        startActivity(intent);
                    }
                    result.success(null);

                    break;
                //初始化友盟推送
                case "registerUMPush":
                    // Init and registration run on a new thread and null is replied at once, so
                    // the reply says nothing about success. On success PushHelper.onPushRegistered
                    // runs, on failure the code and description are logged, and an exception is
                    // rethrown on that worker thread.
                    Thread taskRegisterUMPush = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!UMConfigure.isInit) {
                                initUmeng();
                            }
                            try {
                                PushAgent.getInstance(getContext()).setPackageListenerEnable(false);

                                PushAgent mPushAgent = PushAgent.getInstance(MainActivity.this);
                                //注册推送服务
                                mPushAgent.setThirdTokenCallback(new UPushThirdTokenCallback() {
                                    @Override
                                    public void onToken(String token, String type) {
                                    }

                                });
                                mPushAgent.register(new UPushRegisterCallback() {

                                    @Override
                                    public void onSuccess(String deviceToken) {
                                        //注册成功会返回device token
                                        Log.i("蛙声", "deviceToken: " + deviceToken);

                                        PushHelper.onPushRegistered(getContext());

                                    }

                                    @Override
                                    public void onFailure(String code, String description) {
                                        Log.e("蛙声", "register failed! code:" + code + ",desc:" + description);

                                    }
                                });
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                    taskRegisterUMPush.start();
                    result.success(null);

                    break;
                case "getLocation":
                    getLocation(result);
                    break;
                //友盟分享方法
                case "UShareWX":
                    // Init starts on its own thread, and the share proceeds without waiting for
                    // it.
                    if (!UMConfigure.isInit) {
                        new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    initUmeng();
                                }
                            }
                        ).start();
                    }
                    PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
                    PlatformConfig.setWXFileProvider("com.velvevan.ltapp.fileprovider");
                    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                    // Type "2", "3" and "4" select WEIXIN_CIRCLE, QQ and QZONE, and any other
                    // value keeps WEIXIN. A missing or null shareType counts as 0; a present one
                    // must be an Integer or the cast throws.
                    String type = ((Map) call.arguments()).get("type").toString();
                    // 分享类型：0=链接，1=图片
                    Integer shareType = ((Map) call.arguments()).containsKey("shareType") && ((Map) call.arguments()).get("shareType") != null
                        ? (Integer) ((Map) call.arguments()).get("shareType") : 0;
                    switch (type) {
                        //分享到微信朋友圈
                        case "2":
                            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                            break;
                        //分享到QQ
                        case "3":
                            platform = SHARE_MEDIA.QQ;
                            Tencent.setIsPermissionGranted(true);
                            break;
                        //分享到QQ空间
                        case "4":
                            platform = SHARE_MEDIA.QZONE;
                            break;
                        //默认分享到微信好友
                    }
                    ShareAction shareAction = new ShareAction(this);
                    shareAction.setPlatform(platform);
                    shareAction.setCallback(shareListener);

                    // shareType 0 needs url, title and description arguments and uses the app icon
                    // as the thumbnail. shareType 1 with image bytes shares a quality-compressed
                    // image. Any other combination shares with no media attached.
                    if (shareType == 0) {
                        //链接分享
                        String url = ((Map) call.arguments()).get("url").toString();
                        String title = ((Map) call.arguments()).get("title").toString();
                        String description = ((Map) call.arguments()).get("description").toString();
                        UMWeb web = new UMWeb(url);
                        web.setThumb(new UMImage(getContext(), R.drawable.icon));  //本地文件创建UMImage方法
                        web.setTitle(title);//标题
                        web.setDescription(description);
                        shareAction.withMedia(web);
                    } else if (shareType == 1 && ((Map) call.arguments()).containsKey("image") && ((Map) call.arguments()).get("image") != null) {
                        byte[] image = (byte[]) ((Map) call.arguments()).get("image");
                        UMImage thumb = new UMImage(getContext(), image);
                        thumb.compressStyle = UMImage.CompressStyle.QUALITY;
                        shareAction.withMedia(thumb);
                    }
                    shareAction.share();
                    result.success(null);
                    break;
                case "getOAID":
                    // Here init runs synchronously on the calling thread, unlike the share path.
                    // The reply waits for the SDK's OAID callback, which is moved to the UI
                    // thread.
                    if (!UMConfigure.isInit) {
                        initUmeng();
                    }
                    try {
                        oaidPending = true;
                        UMConfigure.getOaid(this, s -> runOnUiThread(() -> replyOnce(result, s)));

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case "VideoCompression":
                    String filePath = (String) call.arguments;

                    // Files under 20 MB are returned as they are: 15,728,640 bytes / 1,048,576 =
                    // 15.0 MB, so that path comes back unchanged. A missing file has length 0 and
                    // is also returned unchanged.
                    long fileLength = new File(filePath).length();
                    double fileSizeInMB = (double) fileLength / (1024 * 1024);
                    if (fileSizeInMB < 20) {
                        result.success(filePath);
                        return;
                    }
                    // Larger files are written to files/videoTemp under the same file name, so a
                    // second input with that name overwrites the earlier output. Compression runs
                    // on a new thread and replies through compressVideo.
                    String filesDirPath = this.getFilesDirPath() + "/videoTemp";
                    if (!this.fileExists(filesDirPath)) {
                        this.makeDirectory(filesDirPath);
                    }
                    File file = new File(filePath);
                    String outPutFilePath = filesDirPath + "/" + file.getName();
                    Thread taskCompression = new Thread(() -> compressVideo(filePath, outPutFilePath, result));
                    taskCompression.start();

                    break;
                case "getRingtoneSetting":
                    result.success(getRingerModeName());
                    break;
                case "initOPPO":
                    initOppoPush();
                    result.success(null);
                    break;
                case "getDeviceInfo":
                    //唯一ID
                    String androidID = getAndroidId();
                    //是否代理
                    boolean proxy = isProxyConfigured();
                    //是否root
                    boolean root = isDeviceRooted();
                    //是否有sim卡
                    boolean hasSim = hasSimCard(getContext());
                    //运营商
                    String simOperatorName = getSimOperatorName(getContext());
                    //WIFI相关参数
                    ArrayList wifiInfo = getWifiInfo(getContext());

                    // Keys sent to Dart: deviceId, proxy, root, simName, hasSIM, wifiBSSID and
                    // wifiSSID. The two Wi-Fi values are the first and second entries from
                    // getWifiInfo.
                    Map deviceInfoMap = new HashMap<>();
                    deviceInfoMap.put("deviceId", androidID);
                    deviceInfoMap.put("proxy", proxy);
                    deviceInfoMap.put("root", root);
                    deviceInfoMap.put("simName", simOperatorName);
                    deviceInfoMap.put("hasSIM", hasSim);
                    if (!wifiInfo.isEmpty()) {
                        deviceInfoMap.put("wifiBSSID", wifiInfo.get(0));
                        deviceInfoMap.put("wifiSSID", wifiInfo.get(1));

                    } else {
                        deviceInfoMap.put("wifiBSSID", "");
                        deviceInfoMap.put("wifiSSID", "");
                    }
                    result.success(deviceInfoMap);
                    break;
                case "setSpeakerMode":
                    setSpeakerOn(call.argument("useSpeaker"));
                    result.success(null);
                    break;
                //字节跳动语音翻译
                case "hsVoiceInfo":
                    // Prepares the speech SDK environment and initializes the VoiceUtil singleton
                    // with the application context, replying null at once.
                    SpeechEngineGenerator.PrepareEnvironment(getApplicationContext(), getApplication());
                    VoiceUtil.getInstance().init(getApplicationContext());
                    result.success(null);
                    break;
                case "hsVoiceTranslate":
                    //动态设置录音文件路径
                    String fileName = call.argument("filePath");
                    // Passes the Dart user id, this device's Android id and the recording path to
                    // VoiceUtil.translate. This reply is null and carries no translation result.
                    String userId = call.argument("userId");
                    String deviceId = getAndroidId();
                    VoiceUtil.getInstance().translate(userId, deviceId, fileName);
                    result.success(null);
                    break;
                //读取并清除保存的sessionId
                case "getSesId":
                    // Read-and-clear: whichever of the deep link, notification extra or push click
                    // wrote last is returned once, then removed.
                    SPCache spCache = new SPCache(getContext());
                    String sessionId = spCache.getString("sessionId");
                    spCache.remove("sessionId");
                    result.success(sessionId);
                    break;
                //关闭悬浮窗
                case "closeFloatWindow":
                    try {
                        // Only a bound service (overlay permission granted) is unbound, so
                        // stopService below runs without it too.
                        if (floatWindowService != null) {
                            unbindService(serviceConnection);
                            floatWindowService.removeFloatWindow();
                            floatWindowService = null;
                        }
                        if (floatWindowIntent != null) {
                            stopService(floatWindowIntent);
                            floatWindowIntent = null;
                        }
                    } catch (Exception e) {
                        Log.e("关闭悬浮窗报错", e.toString());
                    }
                    result.success(null);
                    break;
                //开启悬浮窗
                case "openFloatWindow":
                    // openFloatWindow itself replies: true once binding is requested, false when
                    // overlay permission is missing.
                    openFloatWindow(call.argument("nickName"), call.argument("second"), result);
                    break;
                //计时中悬浮窗通信
                case "callStartTiming":
                    // The second argument may be any value and is passed on as its string form; a
                    // missing argument throws at toString.
                    String second = call.argument("second").toString();
                    // floatWindowService is set only after onServiceConnected, so the timer is set only
                    // once openFloatWindow has bound the service with overlay permission granted.
                    if (floatWindowService != null) {
                        floatWindowService.startTiming(second);
                    }
                    result.success(null);
                    break;
                case "pushMessage":
                    Intent pushIntent = getIntent();
                    // Replies the extras only when both are present on the intent that started or
                    // last reached the activity, else null.
                    if (pushIntent.hasExtra("sessionId") && pushIntent.hasExtra("sessionType")) {
                        String sessionId1 = pushIntent.getStringExtra("sessionId");
                        String sessionType = pushIntent.getStringExtra("sessionType");
                        Map sessionExtras = new HashMap<>();
                        sessionExtras.put("sessionId", sessionId1);
                        sessionExtras.put("sessionType", sessionType);
                        result.success(sessionExtras);
                    } else {
                        result.success(null);
                    }
                    break;
                case "getAndroidID":
                    result.success(getAndroidId());
                    break;
                case "addUMPushTag":
                    // resetPushTags starts deleting the existing tags and addTags is issued right
                    // after with the one given tag. Only the add result's errors are logged, and
                    // the reply is null at once.
                    String tag = call.argument("tag");

                    TagManager tm = resetPushTags(PushAgent.getInstance(this));
                    tm.addTags(new UPushTagCallback<ITagManager.Result>() {
                        @Override
                        public void onMessage(boolean isSuccess, ITagManager.Result result) {
                            Log.e("蛙声", "添加Tag" + result.errors);
                        }
                    }, tag);
                    result.success(null);
                    break;
                //友盟超链安装参数
                case "umlinkInstall":
                    // If nothing has initialized the SDK yet, it is initialized here with its own
                    // app key and an empty secret.
                    if (!UMConfigure.isInit) {
                        UMConfigure.init(this, "YOUR_UMLINK_APPKEY",
                            "HuaWei", UMConfigure.DEVICE_TYPE_PHONE, "");
                    }
                    SharedPreferences sharedPreferences = getContext().getSharedPreferences("waquapp_data_cache", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // With nothing parked, install params are requested and the reply waits one
                    // second for linkListener, then sends whatever is stored by then. Params
                    // already parked are replied at once. Both paths remove the key, so each set
                    // of params is delivered once.
                    String ulinkParams = sharedPreferences.getString("ulinkParams", "");
                    if (ulinkParams.isEmpty()) {

                        MobclickLink.getInstallParams(getContext(), false, linkListener);
                        // new Handler() binds to the current thread's looper. The channel handler
                        // runs on the main thread, so the delayed reply runs there too.
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            replyStoredLinkParams(sharedPreferences, result, editor);
                        }, 1000);
                    } else {
                        result.success(new Gson().fromJson(ulinkParams, new TypeToken<HashMap<String, Object>>() {
                        }.getType()));
                        editor.remove("ulinkParams");
                        editor.apply();
                    }
                    break;
                default:
                    // Unknown method names get notImplemented, which the Dart side sees as a
                    // MissingPluginException.
                    result.notImplemented();
                    break;
            }
        });
        //设置广播
        IntentFilter vibrationFilter = new IntentFilter();
        // The receivers are registered only after methodChannel is set, and onDestroy unregisters
        // both.
        vibrationFilter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
        registerReceiver(vibrationReceiver, vibrationFilter);
        IntentFilter ringtoneFilter = new IntentFilter();
        ringtoneFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        registerReceiver(ringtoneReceiver, ringtoneFilter);
    }
    //创建目录
    public void makeDirectory(String dirPath) {
        // mkdirs also creates any missing parent folders on the path.
        File dir = new File(dirPath);
        dir.mkdirs();
    }
    //判断文件是否存在
    public boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }
    //获取应用文件目录路径
    public String getFilesDirPath() {
        // Absolute path of the app-private files directory, used as the base for videoTemp.
        return getFilesDir().getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK, including the overlay-settings return with
        // request code 0, so share flows that open another activity can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化友盟信息

        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "HuaWei");
        //关闭日志
        UMConfigure.setLogEnabled(false);

        Log.e("====", "====onCreate====");


        // A link URI on the launch intent is handled only if the SDK is already initialized at
        // this point; onNewIntent handles later intents without that check.
        if (UMConfigure.isInit) {

            MobclickLink.handleUMLinkURI(this, getIntent().getData(), linkListener);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Both session sources on the launch intent are checked before the push click handler is
        // registered.
        Intent curIntent = getIntent();
        //第一次打开APP处理通知栏
        saveSessionFromIntent(curIntent);
        //第一次打开APP处理网易通知栏
        handleNotificationIntent(curIntent);
        //注册网易混合推送
        registerMixPushHandler();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("====", "====onResume====");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        // setIntent is not called here, so getIntent, which pushMessage reads, keeps returning the
        // intent that started the activity. The new intent is handled directly in the steps below.
        super.onNewIntent(intent);
        Log.e("====", "====onNewIntent====");
        MobclickLink.handleUMLinkURI(this, intent.getData(), linkListener);
        saveSessionFromIntent(intent);
        //网易通知栏处理
        handleNotificationIntent(intent);
        //注册网易混合推送
        registerMixPushHandler();

    }

    @Override
    protected void onDestroy() {
        try {
            // Unregisters the two receivers registered in configureFlutterEngine. Any failure in
            // these steps is rethrown as a RuntimeException.
            unregisterReceiver(ringtoneReceiver);
            unregisterReceiver(vibrationReceiver);
            MobclickAgent.onKillProcess(getContext());

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onDestroy();
    }
}
