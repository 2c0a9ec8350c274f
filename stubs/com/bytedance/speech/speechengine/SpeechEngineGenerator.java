// Stand-in for the cloud speech SDK's entry point (no speech server here): it makes engines.
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

public class SpeechEngineGenerator {
    // Nothing to prepare here.
    public static void PrepareEnvironment(Context context, Application application) {
    }

    public static SpeechEngine getInstance() {
        return new SpeechEngine();
    }
}
