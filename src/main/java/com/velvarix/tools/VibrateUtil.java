/*
 * Wraps the system Vibrator in one lazily created shared instance and fetches the service only
 * when a vibrate call first needs it.
 */
package com.velvarix.tools;

import android.app.Service;
import android.os.Vibrator;

import com.britenix.android.velvarix.AppContext;

public class VibrateUtil {
    private static VibrateUtil instance;

    public static VibrateUtil getIntance() {
        if (instance == null) {
            instance = new VibrateUtil();
        }
        return instance;
    }

    private Vibrator vibrator;

    private void initVibreator() {
        if (vibrator == null) {
            vibrator = (Vibrator) AppContext.getInstance().getSystemService(Service.VIBRATOR_SERVICE);
        }
    }

    public void antiLostVibrate() {
        initVibreator();
        // Android reads the pattern as alternating off and on times, starting with a delay: five
        // 2-second buzzes with 1-second pauses before each, 15 seconds in all, and -1 plays it
        // once without repeating.
        long[] pattern = {1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000};
        vibrator.vibrate(pattern, -1);
    }

    public void stopAntiLostVibrate() {
        // Skips cancel when nothing has vibrated yet, because only the vibrate methods fetch the
        // Vibrator.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public void vibrate(int milliseconds) {
        initVibreator();
        vibrator.vibrate(milliseconds);
    }
}
