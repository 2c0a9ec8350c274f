// Stand-in for the video processor, which needs the device's hardware encoder: process() copies the
// input to the output, reporting progress by bytes and 1.0 once the output is written, and throws when
// the input can't be read or the output can't be written.
package com.hw.videoprocessor;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class VideoProcessor {
    public interface ProgressListener {
        void onProgress(float progress);
    }

    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {
        private String input;
        private String output;
        private ProgressListener listener = progress -> { };

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor progressListener(ProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void process() throws Exception {
            try (FileInputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
                long total = in.getChannel().size();
                long done = 0;
                byte[] buffer = new byte[1 << 16];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (done < total) {
                        listener.onProgress((float) done / total);
                    }
                }
            }
            listener.onProgress(1f);
        }
    }
}
