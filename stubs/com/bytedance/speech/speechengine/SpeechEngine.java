// Stand-in for the cloud speech recognition engine. It recognises no audio: started, it reads the
// recorder file as UTF-8 text on its own thread and reports that text as the final result, or an
// unreadable file as an engine error.
package com.bytedance.speech.speechengine;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class SpeechEngine {
    public static final int DIRECTIVE_START_ENGINE = 1;
    public static final int MESSAGE_TYPE_ENGINE_ERROR = 1;
    public static final int MESSAGE_TYPE_FINAL_RESULT = 2;

    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    private final Map<String, Object> options = new HashMap<>();
    private SpeechListener listener;

    public void setOptionString(String key, String value) {
        options.put(key, value);
    }

    public void setOptionInt(String key, int value) {
        options.put(key, value);
    }

    public void setOptionBoolean(String key, boolean value) {
        options.put(key, value);
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    public int sendDirective(int directive, String data) {
        if (directive != DIRECTIVE_START_ENGINE) {
            return -1;
        }
        String file = (String) options.get("recorder_file");
        new Thread(() -> {
            try {
                report(MESSAGE_TYPE_FINAL_RESULT, Files.readAllBytes(Paths.get(file)));
            } catch (IOException | RuntimeException e) {
                report(MESSAGE_TYPE_ENGINE_ERROR, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }).start();
        return 0;
    }

    private void report(int type, byte[] data) {
        if (listener != null) {
            listener.onSpeechMessage(type, data, data.length);
        }
    }
}
