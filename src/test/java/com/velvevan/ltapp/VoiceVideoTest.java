/*
 * Robolectric tests of the voice and video calls sent through DartSide. Voice checks pair
 * hsVoiceInfo, which must come first, with hsVoiceTranslate: the SpeechEngine stub reads the file
 * as UTF-8 text on its own thread, and the app passes the text to messenger.toDart or logs an
 * error. Video checks send a file path to VideoCompression: a small file comes back as it is; a
 * large one goes through the VideoProcessor stub, which copies it into videoTemp. Test files are
 * written as UTF-8 text into the app's cache dir by write.
 */
package com.velvevan.ltapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.velvevan.ltapp.voice.VoiceUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VoiceVideoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hsVoiceTranslateSendsTheRecognisedTextToDart() throws Exception {
        DartSide dart = new DartSide(new Intent());
        assertEquals("success: null", dart.call("hsVoiceInfo", null).text);
        // A non-ASCII text shows the bytes survive as UTF-8, and a second round shows one engine
        // serves repeated translations.
        for (String text : new String[] {"你好 world", "second take"}) {
            // Clearing first makes index 0 this round's message.
            dart.messenger.toDart.clear();
            assertEquals("success: null", dart.call("hsVoiceTranslate", Map.of("filePath", write("speech.txt", text).getPath(), "userId", "u1")).text);
            // The result comes from the stub engine's own thread, so the test waits for it.
            assertTrue(dart.until(() -> !dart.messenger.toDart.isEmpty(), 30));
            assertEquals("hsVoiceTranslate(" + text + ")", dart.messenger.toDart.get(0).toString());
        }
    }

    @Test
    public void hsVoiceTranslateOnlyLogsAMissingFileOrAMissingEngine() {
        DartSide dart = new DartSide(new Intent());
        // VoiceUtil.getInstance() is one shared object, so an engine left by an earlier test is
        // cleared to reach the path taken before hsVoiceInfo.
        ReflectionHelpers.setField(VoiceUtil.getInstance(), "speechEngine", null);
        dart.call("hsVoiceTranslate", Map.of("filePath", "/no/such/file", "userId", "u1"));
        // This log is written on the calling thread, so it can be read at once as the first
        // VoiceUtil entry.
        assertEquals("translate before init", ShadowLog.getLogsForTag("VoiceUtil").get(0).msg);

        dart.call("hsVoiceInfo", null);
        dart.call("hsVoiceTranslate", Map.of("filePath", "/no/such/file", "userId", "u1"));
        // With an engine, the missing file becomes an engine error whose text holds the path,
        // logged later from the engine's thread as the second entry.
        assertTrue(dart.until(() -> ShadowLog.getLogsForTag("VoiceUtil").size() > 1, 30));
        assertTrue(ShadowLog.getLogsForTag("VoiceUtil").get(1).msg.contains("/no/such/file"));
        dart.idle(1000);
        // An error sends nothing to Dart, even after idling.
        assertTrue(dart.messenger.toDart.isEmpty());
    }

    @Test
    public void videoUnder20MbIsRepliedAsItIs() throws Exception {
        String path = write("small.mp4", "frames").getPath();
        // "frames" is 6 bytes, far under the size that triggers compression, so the same path is
        // replied.
        assertEquals(path, new DartSide(new Intent()).call("VideoCompression", path).value);
    }

    @Test
    public void largeVideoIsCompressedIntoVideoTemp() throws Exception {
        File clip = write("clip.mp4", "");
        try (RandomAccessFile file = new RandomAccessFile(clip, "rw")) {
            // 21 * 1024 * 1024 = 22,020,096 bytes is over 20 MB; setLength fills with zeros, and
            // "head" at offset 0 gives the copy some content to compare.
            file.setLength(21 * 1024 * 1024);
            file.write("head".getBytes(StandardCharsets.UTF_8));
        }
        DartSide dart = new DartSide(new Intent());
        DartSide.Reply reply = dart.call("VideoCompression", clip.getPath());
        assertTrue(dart.until(() -> reply.text != null, 30));
        // The output keeps the input's file name under filesDir/videoTemp.
        File output = new File(app.getFilesDir(), "videoTemp/clip.mp4");
        assertEquals(output.getPath(), reply.value);
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(output.toPath()));
    }

    @Test
    public void videoThatCannotBeWrittenRepliesAnError() throws Exception {
        File clip = write("clip.mp4", "");
        try (RandomAccessFile file = new RandomAccessFile(clip, "rw")) {
            file.setLength(21 * 1024 * 1024);
        }
        // A plain file named videoTemp stands where the output folder should be, so opening the
        // output fails with "(Not a directory)".
        new File(app.getFilesDir(), "videoTemp").createNewFile();
        DartSide dart = new DartSide(new Intent());
        DartSide.Reply reply = dart.call("VideoCompression", clip.getPath());
        assertTrue(dart.until(() -> reply.text != null, 30));
        assertEquals("", reply.code);
        // The error reply has an empty code, and its text is the exception text followed by the
        // compression-failed suffix.
        assertTrue(reply.text, reply.text.endsWith("(Not a directory) (压缩失败)"));
    }

    private File write(String name, String text) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
