/*
 * Turns a decimal coordinate into EXIF degree, minute and second rationals, with seconds in
 * thousandths; the sign is dropped, so -12.5125 gives the same text as 12.5125.
 */
package com.torrodor.camera;

/**
 * Writes a coordinate as the EXIF rational text "degrees/1,minutes/1,seconds*1000/1000".
 */
final class GpsFormatter {
	private GpsFormatter() {
	}

	static String formatCoordinate(double coordinate) {
		double value = Math.abs(coordinate);
		int degrees = (int) value;
		value = (value - degrees) * 60;
		int minutes = (int) value;
		// For 12.5125, the degrees are 12, the minutes are 0.5125*60 = 30.75, so 30, and the
		// seconds are 0.75*60*1000 = 45000, which gives 12/1,30/1,45000/1000.
		int seconds = (int) Math.round((value - minutes) * 60 * 1000);
		return degrees + "/1," + minutes + "/1," + seconds + "/1000";
	}
}
