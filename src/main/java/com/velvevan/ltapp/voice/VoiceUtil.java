/*
 * Transcribes an audio file with the SpeechEngine SDK and sends each final transcript to Flutter
 * as hsVoiceTranslate. init must run first to configure the engine and attach the listener. Each
 * translate call then sets per-request options and starts the engine. Engine errors are only
 * logged and are never passed to Flutter.
 */
package com.velvevan.ltapp.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.velvevan.ltapp.FlutterChannelManager;

import java.nio.charset.StandardCharsets;

//火山语音识别，识别结果通过hsVoiceTranslate交给Flutter
public class VoiceUtil {
    /**
     * Eager singleton; speechEngine stays null until init runs, and translate checks for that.
     */
    private static final VoiceUtil instance = new VoiceUtil();
    private SpeechEngine speechEngine;

    public static VoiceUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The debug log and license directories both live under the app's private files directory.
        String root = context.getFilesDir().getAbsolutePath();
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
        speechEngine.setOptionString("asr_cluster", "volcengine_input_common");
        speechEngine.setOptionBoolean("asr_auto_stop", true);
        speechEngine.setOptionBoolean("asr_show_utterances", true);
        // The listener is attached only after every option has been set.
        speechEngine.setListener(this::onSpeechMessage);
    }

    /**
     * Calling this before init logs an error and returns instead of throwing. The uid, device_id
     * and recorder_file options stay on the shared engine until the next call overwrites them.
     */
    public void translate(String userId, String deviceId, String filePath) {
        if (speechEngine == null) {
            Log.e("VoiceUtil", "translate before init");
            return;
        }
        speechEngine.setOptionString("uid", userId);
        speechEngine.setOptionString("device_id", deviceId);
        speechEngine.setOptionString("recorder_file", filePath);
        speechEngine.sendDirective(SpeechEngine.DIRECTIVE_START_ENGINE, "");
    }

    /**
     * Only the first len bytes are decoded, as UTF-8. Message types other than final result and
     * engine error are ignored.
     */
    private void onSpeechMessage(int type, byte[] data, int len) {
        String text = new String(data, 0, len, StandardCharsets.UTF_8);
        if (type == SpeechEngine.MESSAGE_TYPE_FINAL_RESULT) {
            // Posted to the main looper because Flutter channel calls must run on the platform's
            // main thread; methodChannel must be assigned by the time this runs.
            new Handler(Looper.getMainLooper()).post(() ->
                FlutterChannelManager.getInstance().methodChannel.invokeMethod("hsVoiceTranslate", text));
        } else if (type == SpeechEngine.MESSAGE_TYPE_ENGINE_ERROR) {
            Log.e("VoiceUtil", text);
        }
    }
}
