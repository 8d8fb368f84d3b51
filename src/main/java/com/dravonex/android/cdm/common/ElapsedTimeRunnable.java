/*
 * Timer loop for RecorderManager: while the owner's recording flag is true, it sleeps 100 ms and
 * adds 100 to elapsedMillis. The count therefore moves in 100 ms steps and stops once recording is
 * cleared.
 */
package com.dravonex.android.cdm.common;

import android.util.Log;

class ElapsedTimeRunnable implements Runnable {
    final RecorderManager owner;

    ElapsedTimeRunnable(RecorderManager manager) {
        owner = manager;
    }
    @Override
    public void run() {
        while (owner.recording) {
            try {
                Thread.sleep(100);
                owner.elapsedMillis += 100;
                Log.d("MP3RecorderManager", "run: " + owner.formatTime(owner.elapsedMillis));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
