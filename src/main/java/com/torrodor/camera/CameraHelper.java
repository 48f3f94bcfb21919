package com.torrodor.camera;

/**
 * Held by the camera screen; it has no members yet.
 */
public class CameraHelper {
}
