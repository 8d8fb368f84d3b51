package com.dravonex.android.cdm.common;

import android.content.Context;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;

public class RecorderManager {
    private MP3Recorder recorder;
    private File outputFile;
    // volatile: the timer thread counts and reads these while the caller's thread sets them.
    volatile int elapsedMillis = 0;
    volatile boolean recording = false;
    private Context context;

    /**
     * Runs the elapsedTime timer.
     */
    private Runnable timerRunnable = new ElapsedTimeRunnable(this);

    public RecorderManager(Context context, File file) {
        this.outputFile = file;
        this.context = context;
    }

    /**
     * Does nothing while recording. If starting the recorder throws, recording stays false and no
     * timer thread starts.
     */
    public void start() {
        if(!recording){
            outputFile.deleteOnExit();
            recorder = new MP3Recorder(outputFile);
            try {
                recorder.start();
                recording = true;
                elapsedMillis = 0;
                // Started only once recording is true, or its loop would end at once.
                new Thread(timerRunnable).start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing recording ends the timer loop within about 100 ms, so paused time is not counted.
     */
    public void pause(){
        recording = false;
        recorder.pause();
    }
    /**
     * Each resume starts a fresh timer thread; elapsedMillis carries on from the paused total.
     */
    public void resume(){
        recording = true;
        new Thread(timerRunnable).start();
        recorder.resume();
    }

    /**
     * Returns elapsed milliseconds in 100 ms steps. A paused recorder is first resumed, as in
     * resume(), then stopped.
     */
    public int stop(){

        int duration = 0;
        if(!recording){
            recorder.resume();
            recorder.stop();
            recorder = null;
            duration = elapsedMillis;
        }else{
            recorder.stop();
            recorder = null;
            recording = false;
            duration = elapsedMillis;
        }
        return duration;
    }

    /**
     * 3,723,000 ms → 3,723 s → "01:02:03". Hours are not wrapped, so 100 hours prints "100:00:00".
     */
    final String formatTime(int elapsedTime) {
        elapsedTime = elapsedTime / 1000;
        int seconds = elapsedTime % 60;
        int minutes = elapsedTime / 60 % 60;
        int hours = elapsedTime / 3600;

        return (hours < 10 ? "0" + hours : "" + hours) + ":"
                + (minutes < 10 ? "0" + minutes : "" + minutes) + ":"
                + (seconds < 10 ? "0" + seconds : "" + seconds);
    }
}
