package com.torrodor.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays the camera's short sounds (1 shutter, 2 countdown beep), loaded once from raw resources.
 */
public class CaptureCallback {
	private final Context context;
	private final SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
	private final SparseIntArray sounds = new SparseIntArray();

	public CaptureCallback(Context context) {
		this.context = context;
	}

	public void loadSound(int key, int rawResId) {
		sounds.put(key, soundPool.load(context, rawResId, 1));
	}

	public void play(int key) {
		int soundId = sounds.get(key, 0);
		if (soundId != 0) soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
	}

	/**
	 * A camera event plays the sound of the same key.
	 */
	public void onCameraEvent(int event) {
		play(event);
	}
}
