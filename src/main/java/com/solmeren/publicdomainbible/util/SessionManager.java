/*
 * A lazily created shared instance. init must supply a context before onResume, which creates the
 * wake lock on first use and reuses it afterwards.
 */
package com.solmeren.publicdomainbible.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on during a reading session: onResume takes a screen wake lock, onPause
 * releases it.
 */
public class SessionManager {

    private static SessionManager instance;
    private Context context;
    private PowerManager.WakeLock wakeLock;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public SessionManager init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    @SuppressWarnings("deprecation")
    public void onResume() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bible:reading");
            // The lock is not reference counted, so several acquire calls are undone by one
            // release.
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    public void onPause() {
        // Releases only a lock that is held, so before any onResume, or on a second pause, nothing
        // happens.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
