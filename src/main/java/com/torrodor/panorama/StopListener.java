/*
 * Callback fired when a panorama session is stopped before all its pictures are taken.
 */
package com.torrodor.panorama;

public interface StopListener {
	public void onStop();
}
