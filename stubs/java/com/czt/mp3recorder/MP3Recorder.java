// Stand-in for czt's MP3Recorder: no encoder here, so it writes silent MP3 frames for the time it records.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    // MPEG-1 layer III, 32 kbit/s, 48 kHz, mono: 96 bytes and 24 ms per frame
    private static final byte[] FRAME = new byte[96];
    private static final int FRAME_MILLIS = 24;

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x14;
        FRAME[3] = (byte) 0xC0;
    }

    private final File file;
    private FileOutputStream out;
    private long recordedMillis;
    private long startedAt = -1;

    public MP3Recorder(File file) {
        this.file = file;
    }

    // wall-clock time, as a microphone would record it
    private static long now() {
        return System.nanoTime() / 1000000;
    }

    // creates or empties the file
    public void start() throws IOException {
        // No microphone is opened, so no audio permission is needed, and all frames are written at
        // stop; the library's recorder captures microphone audio and encodes it with LAME while
        // recording.
        out = new FileOutputStream(file, false);
        recordedMillis = 0;
        startedAt = now();
    }

    public void pause() {
        if (startedAt >= 0) {
            recordedMillis += now() - startedAt;
            startedAt = -1;
        }
    }

    public void resume() {
        if (out != null && startedAt < 0) {
            startedAt = now();
        }
    }

    // writes the frames for the recorded time and closes the file
    public void stop() {
        if (out == null) {
            return;
        }
        pause();
        try {
            for (long i = recordedMillis / FRAME_MILLIS; i > 0; i--) {
                out.write(FRAME);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }
}
