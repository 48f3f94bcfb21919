/*
 * Times one tracking stage at a time and reports it to an EventSink. A begin method logs the
 * stage's start event, then records the start time and the stage's code in currentEvent. endEvent
 * with that same code logs the elapsed milliseconds as a timed event and clears both fields.
 * Stages 1 to 4 are stored as 501 to 504 but reported under 3001 to 3004; the others keep their
 * own code. setListener must be called before any reporting method, because the listener is used
 * without a null check.
 */
package com.torrodor.tracking;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;

public final class ModeEventListener {

    private EventSink listener;
    /**
     * 0 means no stage is running, paired with a null startTime.
     */
    private int currentEvent = 0;
    /**
     * Boxed Long, so null can mark that no stage has started.
     */
    private Long startTime = null;
    private String deviceId = null;
    private String accountName = null;
    private String packageName = null;

    public ModeEventListener(Context context) {
        // accountName stays null when no account of this
        // type exists.
        // Newer systems refuse it to apps (SecurityException): the id then stays null.
        try {
            deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            deviceId = null;
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        Account account = accounts.length > 0 ? accounts[0] : null;
        accountName = account == null ? null : account.name;
        packageName = context.getPackageName();
    }

    public int getCurrentEvent() {
        return currentEvent;
    }

    /**
     * Only ends a stage that was started and whose stored code matches; any other call is ignored
     * and state is kept. Example: beginStage2 at 1000 ms, then endEvent(502) at 4500 ms, logs
     * (3002, 3500). endEvent(3002) would be ignored, because 502 is stored.
     */
    public void endEvent(int event) {
        if (startTime != null && currentEvent == event) {
            Long elapsedTime = System.currentTimeMillis() - startTime;

            // events started as 501-504 are reported under 3001-3004
            if (currentEvent == 501) {
                listener.logTimedEvent(3001, elapsedTime);
            }
            else if(currentEvent == 502) {
                listener.logTimedEvent(3002, elapsedTime);
            }
            else if(currentEvent == 503) {
                listener.logTimedEvent(3003, elapsedTime);
            }
            else if(currentEvent == 504) {
                listener.logTimedEvent(3004, elapsedTime);
            }
            else if(currentEvent == 3005) {
                listener.logTimedEvent(currentEvent, elapsedTime);
            }
            else if(currentEvent == 3006) {
                listener.logTimedEvent(currentEvent, elapsedTime);
            }
            else if(currentEvent == 3016) {
                listener.logTimedEvent(currentEvent, elapsedTime);
            }
            else if(currentEvent == 3009) {
                listener.logTimedEvent(currentEvent, elapsedTime);
            }
            // Both fields are reset even when no branch above reported, so an unlisted code is
            // cleared silently.
            currentEvent = 0;
            startTime = null;
        }
    }

    public void setListener(EventSink listener) {
        this.listener = listener;
    }

    public void reportMessage(String message) {
        listener.logEventText(3017, message);
    }

    /**
     * Starting a stage overwrites any running one without reporting its time.
     */
    public void beginStage1() {
        listener.logEvent(3001);
        startTime = System.currentTimeMillis();
        currentEvent = 501;
    }

    public void reportDetail(String detail) {
        listener.logEventText(3018, detail);
    }

    public void beginStage2() {
        listener.logEvent(3002);
        startTime = System.currentTimeMillis();
        currentEvent = 502;
    }

    public void beginStage3() {
        listener.logEvent(3003);
        startTime = System.currentTimeMillis();
        currentEvent = 503;
    }

    public void beginStage4() {
        listener.logEvent(3004);
        startTime = System.currentTimeMillis();
        currentEvent = 504;
    }

    public void beginStage5() {
        listener.logEvent(3005);
        startTime = System.currentTimeMillis();
        currentEvent = 3005;
    }

    public void beginStage6() {
        listener.logEvent(3006);
        startTime = System.currentTimeMillis();
        currentEvent = 3006;
    }

    /**
     * Stages 7 and 8 are one-off events. They leave the timer alone, so a running stage keeps
     * timing.
     */
    public void sendStage7() {
        listener.logEvent(3007);
    }

    public void sendStage8() {
        listener.logEvent(3008);
    }

    public void beginStage9() {
        listener.logEvent(3009);
        startTime = System.currentTimeMillis();
        currentEvent = 3009;
    }

    public void beginStage16() {
        listener.logEvent(3016);
        startTime = System.currentTimeMillis();
        currentEvent = 3016;
    }

    /**
     * Tracking was stopped: the running event ends.
     */
    public void onTrackingStopped() {
        // With nothing running, currentEvent is 0 and startTime is null, so this does nothing.
        endEvent(currentEvent);
    }

    /**
     * Tracking was started again (3016): timed like the stages.
     */
    public void notifyMode(int mode) {
        // Every mode other than 3016 is ignored.
        if (mode == 3016) {
            beginStage16();
        }
    }
}
