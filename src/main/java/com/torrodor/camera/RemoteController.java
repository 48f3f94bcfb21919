/*
 * Maps remote keys 501 to 504, 600 and 700 onto capture, tracking and dock motion. handleKey
 * records presses on a small stack, using the stack's shape to decide which earlier key to release
 * and whether a capture fires, then dispatches: 600 and 501–504 schedule delayed tasks, and 700
 * moves the dock according to its value. releaseKey clears held flags, stops tracking, notifies
 * the listener and, unless interrupted, pops the stack and may replay the key beneath.
 * startCountDown ties capture to a configurable delay through CaptureCountDownTimer. The stack,
 * held flags and countdown state are shared by every public method with no locking.
 */
package com.torrodor.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;

import java.util.Stack;

import com.torrodor.ble.BluetoothDockManager;
import com.torrodor.integration.DeviceInfo;

public final class RemoteController {

    /**
     * Dock link that supplies the tracker stopped by 600 and the dock state moved by 700.
     */
    BluetoothDockManager remote;
    private SharedPreferences prefs;
    /**
     * Receives press, release and capture events; every use checks for null, so it may stay unset.
     */
    RemoteKeyListener listener;

    /**
     * Set only through markHeld501 to markHeld504. Cleared by releaseKey, clearHeld and the
     * release methods.
     */
    boolean held501 = false;
    boolean held502 = false;
    boolean held503 = false;
    boolean held504 = false;

    /**
     * Keys in play, newest on top. Only handleKey pushes, and only onto stacks of at most two
     * entries, so it never holds more than three; 700 is never pushed onto an empty stack.
     */
    private Stack<Integer> keyStack = new Stack<Integer>();

    /**
     * Bound to the Looper of the constructing thread; runs the 700 ms key tasks and the 2 s
     * capture release there.
     */
    Handler handler = new Handler();

    /**
     * True from the start of a timed countdown until resetCountDown; a second startCountDown call
     * while it is true finishes the countdown early.
     */
    private boolean counting = false;

    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds, default 2; zero means capture at once.
     */
    private int countDownSec;


    /**
     * Set to countDownSec when a countdown starts and back to 0 by resetCountDown.
     */
    int countdownValue;
    Handler pendingHandler = new Handler();

    FaceView faceView;
    CameraView cameraView;

    public RemoteController(Context context, BluetoothDockManager dockManager, CameraView cameraView, FaceView faceView) {
        remote = dockManager;
        prefs = context.getSharedPreferences("FieBot_Integration", Context.MODE_PRIVATE);
        // Read once here; refreshDelay must run to pick up a changed preference.
        countDownSec = prefs.getInt("Count_Down_Sec_Remote", 2);
        this.cameraView = cameraView;
        this.faceView = faceView;
    }


    /**
     * Works in three steps: adjusts keyStack from its current shape, releasing a replaced key with
     * releaseKey(..., true) so the stack stays under this method's control; fires
     * onCaptureTriggered if a 700 was pushed; then dispatches on the key.
     */
    private void handleKey(int key, int value) {
        boolean captureTriggered = false;

        // 700 alone is not stacked, so a capture press on an empty stack fires no
        // onCaptureTriggered yet still reaches the dispatch below.
        if (keyStack.isEmpty()) {
            if (key != 700) {
                keyStack.push(Integer.valueOf(key));
            }
        } else if (keyStack.contains(Integer.valueOf(key))) {

            // Repeat of a stacked direction key with 600 on top drops the 600 and stops tracking:
            // [502, 600] + 502 gives [502].
            if (key == 501 || key == 502 || key == 503 || key == 504) {
                if (keyStack.peek() == 600) {
                    if (remote.getTracker() != null && remote.getTracker().running) {
                        remote.getTracker().stopTracking();
                    }
                    keyStack.pop();
                } else if (keyStack.size() == 2 && keyStack.peek() == 700) {
                    keyStack.clear();
                    keyStack.push(Integer.valueOf(key));
                }
            } else if (keyStack.size() == 2) {
                // For a repeated 600 or 700 on a pair, only pairs with 600 at the bottom change:
                // [600, 700] + 600 gives [600], and [600, 503] + 600 releases 503 and reorders to
                // [503, 600].
                if (keyStack.get(0) == 600) {
                    if (keyStack.get(1) == 700) {
                        if (key == 600) {
                            keyStack.clear();
                            keyStack.push(Integer.valueOf(key));
                        }
                    } else if (keyStack.get(1) == 501 || keyStack.get(1) == 502 || keyStack.get(1) == 503 || keyStack.get(1) == 504) {
                        if (key == 600) {
                            releaseKey(keyStack.peek(), true);
                            keyStack.remove(0);
                            keyStack.push(Integer.valueOf(key));
                        }
                    }
                }
            }
        } else if (keyStack.size() == 1) {
            // A key within 4 of the single stacked key, that is another of 501–504, replaces it:
            // [501] + 503 releases 501 and leaves [503].
            if (Math.abs(keyStack.peek() - key) < 5) {
                releaseKey(keyStack.pop(), true);
                keyStack.push(Integer.valueOf(key));
            } else {
                releaseKey(keyStack.peek(), true);
                keyStack.push(Integer.valueOf(key));
                if (keyStack.peek() == 700) {
                    captureTriggered = true;
                } else
                    captureTriggered = false;
            }
        } else if (keyStack.size() == 2) {

            // [504, 600] + 700 stops tracking and grows to [504, 600, 700] with a capture.
            if ((keyStack.get(0) == 501 || keyStack.get(0) == 502 || keyStack.get(0) == 503 || keyStack.get(0) == 504) && keyStack.get(1) == 600 && key == 700) {
                releaseKey(keyStack.peek(), true);
                keyStack.push(Integer.valueOf(key));
                if (keyStack.peek() == 700) {
                    captureTriggered = true;
                } else
                    captureTriggered = false;
            } else if ((keyStack.get(0) == 501 || keyStack.get(0) == 502 || keyStack.get(0) == 503 || keyStack.get(0) == 504) && keyStack.get(1) == 600 && (key == 501 || key == 502 || key == 503 || key == 504)) {
                // [501, 600] + a different direction key stops tracking and restarts the stack
                // with that key alone.
                if (remote.getTracker() != null && remote.getTracker().running) {
                    remote.getTracker().stopTracking();
                }

                keyStack.clear();
                keyStack.push(Integer.valueOf(key));
            } else if (keyStack.get(0) == 600 && (keyStack.get(1) == 501 || keyStack.get(1) == 502 || keyStack.get(1) == 503 || keyStack.get(1) == 504) && key == 700) {
                // [600, 502] + 700 clears 502's held flag and gives [600, 502, 700] with a
                // capture.
                releaseKey(keyStack.peek(), true);
                keyStack.push(Integer.valueOf(key));
                if (keyStack.peek() == 700)
                    captureTriggered = true;
                else
                    captureTriggered = false;

            } else if ((keyStack.get(0) == 501 || keyStack.get(0) == 502 || keyStack.get(0) == 503 || keyStack.get(0) == 504) && keyStack.get(1) == 700 && key == 600) {
                // [503, 700] + 600 restarts the stack as [600] with no capture.
                keyStack.clear();
                keyStack.push(Integer.valueOf(key));
                captureTriggered = false;
            } else if (keyStack.get(0) == 600 || keyStack.get(1) == 700 && key == 501 || key == 502 || key == 503 || key == 504) {
                keyStack.clear();
                keyStack.push(Integer.valueOf(key));
                captureTriggered = false;
            }
        } else {
            keyStack.size();
        }

        // True only when this call pushed 700 onto a non-empty stack.
        if (captureTriggered && listener != null) {
            listener.onCaptureTriggered();
        }

        // Dispatch runs for every key, whatever the stack step did.
        switch (key) {
            case 600:
                // 600 and 501–504 schedule their follow-up task 700 ms later on handler's thread
                // instead of acting at once.
                handler.postDelayed(new CenterKeyTask(this, value), 700L);
                break;

            case 501:
            case 502:
            case 503:
            case 504:
                // On one manufacturer, matched case-insensitively, auto settings are locked before
                // each direction press.
                if (DeviceInfo.manufacturer.equalsIgnoreCase("Lenovo"))
                {
                    cameraView.lockAutoSettings();
                }

                if (listener != null) {
                    listener.onKeyPressed(key, value);
                }

                handler.postDelayed(new DirectionKeyTask(this, key), 700L);
                break;

            // For 700 the value, not the stack, picks a dock motion from 70 to 78; any other
            // value, including the -1 and -10 passed within this class, moves nothing.
            case 700:
                // Directions are swapped when the front camera (id 1) is in use.
                switch (value) {
                    default:
                        break;

                    // A null dock type counts as FieBot-Dock. That dock moves with (1, mode),
                    // where mode is 1, or 4 when dockFirmwareVersion is 16 or higher. Other docks use
                    // (2, 1).
                    case 76:
                        boolean isFrontCamera = false;
                        int mBaseMode = 1;

                        String dockType = remote.getDockState().getName();
                        if (dockType == null)
                            dockType = "FieBot-Dock";

                        // Example: firmware 16 on the default dock type with the back camera gives
                        // moveForward(1, 4); firmware 15 gives moveForward(1, 1).
                        if (remote.dockFirmwareVersion >= 16) {
                            mBaseMode = 4;
                        }

                        if (cameraView.getCameraId()==1) {
                            isFrontCamera = true;
                        } else {
                            isFrontCamera = false;
                        }

                        if (dockType.equals("FieBot-Dock")) {

                            if (isFrontCamera) {
                                remote.getDockState().moveBackward(1, mBaseMode);
                            } else {
                                remote.getDockState().moveForward(1, mBaseMode);
                            }
                        } else {

                            if (isFrontCamera) {
                                remote.getDockState().moveBackward(2, 1);
                            } else {
                                remote.getDockState().moveForward(2, 1);
                            }
                        }
                        break;

                    // 72 and 73 mirror each other: on the back camera 72 rotates right and 73
                    // left, and the front camera swaps them.
                    case 72:
                        isFrontCamera = false;
                        if (cameraView.getCameraId()==1) {
                            isFrontCamera = true;
                        } else {
                            isFrontCamera = false;
                        }

                        if (isFrontCamera) {
                            remote.getDockState().rotateLeft();
                        } else {
                            remote.getDockState().rotateRight();
                        }
                        break;

                    case 73:
                        isFrontCamera = false;
                        if (cameraView.getCameraId()==1) {
                            isFrontCamera = true;
                        } else {
                            isFrontCamera = false;
                        }

                        if (isFrontCamera) {
                            remote.getDockState().rotateRight();
                        } else {
                            remote.getDockState().rotateLeft();
                        }
                        break;

                    // 70 tilts down and 71 tilts up on the back camera; the front camera swaps
                    // them.
                    case 70:
                        isFrontCamera = false;
                        if (cameraView.getCameraId()==1) {
                            isFrontCamera = true;
                        } else {
                            isFrontCamera = false;
                        }

                        if (isFrontCamera) {
                            remote.getDockState().tiltUp();
                        } else {
                            remote.getDockState().tiltDown();
                        }
                        break;

                    case 71:
                        isFrontCamera = false;
                        if (cameraView.getCameraId()==1) {
                            isFrontCamera = true;
                        } else {
                            isFrontCamera = false;
                        }

                        if (isFrontCamera) {
                            remote.getDockState().tiltDown();
                        } else {
                            remote.getDockState().tiltUp();
                        }

                        break;

                    // 74 pitches up and 75 pitches down on the back camera; the front camera swaps
                    // them.
                    case 74:
                        isFrontCamera = false;
                        if (cameraView.getCameraId()==1) {
                            isFrontCamera = true;
                        } else {
                            isFrontCamera = false;
                        }

                        if (isFrontCamera) {
                            remote.getDockState().pitchDown();
                        } else {
                            remote.getDockState().pitchUp();
                        }

                        break;

                    case 75:
                        isFrontCamera = false;
                        if (cameraView.getCameraId()==1) {
                            isFrontCamera = true;
                        } else {
                            isFrontCamera = false;
                        }

                        if (isFrontCamera) {
                            remote.getDockState().pitchUp();
                        } else {
                            remote.getDockState().pitchDown();
                        }
                        break;

                    // 77 reverses 76: backward on the back camera, forward on the front, with the
                    // same dock-type and firmware rules.
                    case 77:
                        isFrontCamera = false;
                        if (cameraView.getCameraId()==1) {
                            isFrontCamera = true;
                        } else {
                            isFrontCamera = false;
                        }

                        dockType = remote.getDockState().getName();
                        if (dockType == null)
                            dockType = "FieBot-Dock";

                        if (dockType.equals("FieBot-Dock")) {
                            mBaseMode = 1;
                            if (remote.dockFirmwareVersion >= 16) {
                                mBaseMode = 4;
                            }

                            if (isFrontCamera) {
                                remote.getDockState().moveForward(1, mBaseMode);
                            } else {
                                remote.getDockState().moveBackward(1, mBaseMode);
                            }
                        } else {
                            if (isFrontCamera) {
                                remote.getDockState().moveForward(2, 1);
                            } else {
                                remote.getDockState().moveBackward(2, 1);
                            }
                        }
                        break;

                    // 78 stops dock motion whichever camera is active.
                    case 78:
                        remote.getDockState().stopMotion();
                        break;
                }
                break;
        }
    }

    /**
     * Clears a direction key's held flag, or stops a running tracker for 600, then tells the
     * listener. With shouldInterruptReleaseHandle true the stack is left alone because handleKey
     * updates it itself; with false it is popped as below, which can re-enter handleKey.
     */
    private void releaseKey(int currentKey, boolean shouldInterruptReleaseHandle) {
        switch (currentKey) {
            case 501:
                held501 = false;
                break;

            case 502:
                held502 = false;
                break;
            case 503:
                held503 = false;
                break;
            case 504:
                held504 = false;
                break;
            case 600:
                if (remote.getTracker() != null && remote.getTracker().running) {
                    remote.getTracker().stopTracking();
                }
                break;
            case 700:
                if (keyStack.isEmpty())
                    break;
                break;
        }

        // 700 leaves face tracking as it is; any other key sets tracking to whether a direction
        // key is still held.
        if (currentKey != 700 && faceView != null)
            faceView.setTracking(isAnyHeld());

        if (listener != null)
            listener.onKeyReleased(currentKey);

        if (!keyStack.isEmpty()) {
            if (keyStack.size() == 1) {
                // A lone entry is popped only on a real release of that same key.
                if (shouldInterruptReleaseHandle || keyStack.peek() != currentKey) {

                } else {
                    keyStack.pop();
                }
            } else if (keyStack.size() == 2) {
                if (shouldInterruptReleaseHandle) {

                } else {
                    // [600, 50x] drops the direction key and keeps 600 without replaying it.
                    if (keyStack.get(0) == 600 && (keyStack.get(1) == 501 || keyStack.get(1) == 502 || keyStack.get(1) == 503 || keyStack.get(1) == 504)) {
                        keyStack.pop();
                    } else {
                        // Any other pair drops its top whatever currentKey is, then replays the
                        // bottom key as a fresh press with value -10: releasing 700 from [600,
                        // 700] leaves [600] and schedules another CenterKeyTask.
                        keyStack.pop();
                        handleKey(keyStack.pop(), -10);
                    }
                }
            } else if (keyStack.size() == 3 && !shouldInterruptReleaseHandle && keyStack.peek() == currentKey) {
                keyStack.pop();
                handleKey(keyStack.peek(), -10);
            }
        }
    }


    /**
     * Notifies callback, if any, then cancels the timer and clears counting.
     */
    void finishCountDown(CountdownCallback callback) {
        if (callback != null)
            callback.onCountdownFinish();

        resetCountDown();
    }

    // Accessors used by the helper classes of this package.
    static void resetAfterCapture(RemoteController controller) {
        // Without a camera view nothing happens. Otherwise it clears faces, stops detection,
        // pitches a connected dock up for camera 0 and down for any other, and schedules
        // CaptureReleaseTask 2 s later.
        if (controller.cameraView != null) {
            if (controller.faceView != null) {
                controller.faceView.clearFaces();
                controller.faceView.setDetecting(false);
            }
            if (controller.cameraView.getCameraId() == 0) {
                if (controller.remote.getDockState() != null && controller.remote.getDockState().connected) {
                    controller.remote.getDockState().pitchUp();
                }
            } else if (controller.remote.getDockState() != null && controller.remote.getDockState().connected) {
                controller.remote.getDockState().pitchDown();
            }
            controller.handler.postDelayed(new CaptureReleaseTask(controller), 2000L);
        }
    }

    static void markHeld501(RemoteController controller) {
        controller.held501 = true;
    }

    static void markHeld502(RemoteController controller) {
        controller.held502 = true;
    }

    static void markHeld503(RemoteController controller) {
        controller.held503 = true;
    }

    static void markHeld504(RemoteController controller) {
        controller.held504 = true;
    }

    /**
     * A real release of 700, so the stack is popped and a key below may be replayed.
     */
    static void releaseCaptureKey(RemoteController controller) {
        controller.releaseKey(700, false);
    }

    /**
     * Repeat calls only rezero the fields, since the timer is cancelled only while one exists.
     */
    private void resetCountDown() {
        countdownValue = 0;
        counting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * A countdown already running keeps the length it started with.
     */
    public final void refreshDelay() {
        if (faceView != null)
            faceView.reloadSettings();

        countDownSec = prefs.getInt("Count_Down_Sec_Remote", 2);
    }

    /**
     * Handled as a 700 press with this value: it may stack 700, fire onCaptureTriggered and move
     * the dock, but handleKey itself takes no picture.
     */
    public final void triggerCapture(int value) {
        handleKey(700, value);
    }

    /**
     * Takes one of four paths: while recording, grab a JPEG from the next preview frame; with zero
     * delay, shoot now; when idle, start a timed countdown; when counting, finish early and shoot.
     * callback must be non-null when a countdown starts.
     */
    public final void startCountDown(final int value, CountdownCallback callback) {

        if (cameraView.recording) {
            // One manufacturer, matched case-insensitively, skips the preview grab.
            if (!DeviceInfo.manufacturer.equalsIgnoreCase("GIGABYTE")) {
                if (cameraView.camera != null) {
                    cameraView.camera.setOneShotPreviewCallback(new JpegPreviewCallback(cameraView));
                }
            }

            if (!keyStack.isEmpty())
                releaseKey(700, false);
        } else {
            try {
                // No delay: take the picture right away.
                if (countDownSec == 0) {
                    cameraView.takePicture();

                    if (!keyStack.isEmpty()) {
                        // After a direct shot 700 is released, except for a pair without 700 on
                        // top, such as [600, 502], which is kept.
                        if (keyStack.size() == 2) {
                            if ((keyStack.get(0) == 501 || keyStack.get(0) == 502 || keyStack.get(0) == 503 || keyStack.get(0) == 504) && keyStack.get(1) == 700) {
                                releaseKey(700, false);
                            } else if (keyStack.get(0) == 600 && keyStack.get(1) == 700) {
                                releaseKey(700, false);
                            }
                        } else {
                            releaseKey(700, false);
                        }
                    }

                } else // Timer has not been started.
                    if (!counting) {
                        // value reaches handleKey only here, so dock motion and onCaptureTriggered
                        // happen as the countdown starts.
                        handleKey(700, value);

                        callback.onCountdownStart();

                        counting = true;

                        countdownValue = countDownSec;

                        // One second per step plus a 50 ms margin per step.
                        int totalMilli = 1000 * countDownSec + countDownSec * 50;

                        // Example: countDownSec 3 gives 3 × 1000 + 3 × 50 = 3150 ms.
                        countDownTimer = new CaptureCountDownTimer(this, totalMilli,
                                callback, cameraView).start();

                    } else {
                        // A second call during a countdown ends it, shoots at once and releases
                        // 700 with the pop rules.
                        finishCountDown(callback);
                        cameraView.takePicture();
                        releaseKey(700, false);
                    }

            } catch (RuntimeException e) {
                (new StringBuilder("error:")).append(e.toString());
            }
        }
    }

    public final void setListener(RemoteKeyListener keylistener) {
        listener = keylistener;
    }


    /**
     * Only the four direction flags count; 600 and 700 have no flag.
     */
    public final boolean isAnyHeld() {
        return held501 || held502 || held503 || held504;
    }

    /**
     * Flags only: no listener call, no face-tracking update and no stack change.
     */
    public final void clearHeld() {
        held501 = false;
        held502 = false;
        held503 = false;
        held504 = false;
    }

    /**
     * A held 501 gets a real release; otherwise this acts as a fresh 501 press with value -1. The
     * other three flags are then cleared directly, so the listener hears nothing about them.
     */
    public final void release501() {
        if (held501) {
            releaseKey(501, false);
        } else {
            handleKey(501, -1);
        }
        held502 = held503 = held504 = false;
    }
    public final void release502() {
        if (held502) {
            releaseKey(502, false);
        } else {
            handleKey(502, -1);
        }
        held501 = held503 = held504 = false;
    }
    public final void release503() {
        if (held503) {
            releaseKey(503, false);
        } else {
            handleKey(503, -1);
        }
        held501 = held502 = held504 = false;
    }
    public final void release504() {
        if (held504) {
            releaseKey(504, false);
        } else {
            handleKey(504, -1);
        }
        held501 = held502 = held503 = false;
    }

    public final boolean isCounting() {
        return counting;
    }

    /**
     * Stops a running countdown, then feeds a 600 press with value -1, which also schedules a
     * CenterKeyTask.
     */
    public final void cancelTimer() {
        if (counting)
            resetCountDown();
        handleKey(600, -1);

    }

    /**
     * Releases 600 with the pop rules, stopping the tracker if it is running.
     */
    public final void endCountDown() {
        releaseKey(600, false);
    }

    /**
     * Empties the stack without releasing its keys, so held flags and tracking stay as they were.
     */
    public final void clearStack() {
        if (keyStack != null) {
            if (!keyStack.isEmpty())
                keyStack.clear();
        }
    }

    /**
     * Held flags are left untouched.
     */
    public final void reset() {
        clearStack();
        resetCountDown();
    }
}
