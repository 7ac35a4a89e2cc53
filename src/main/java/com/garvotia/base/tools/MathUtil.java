/*
 * Returns the Euclidean distance between points (x1, x2) and (y1, y2), and the angle in degrees of
 * atan2(dx, dy).
 */
package com.garvotia.base.tools;

public class MathUtil {
	public static double distance(double x1, double x2, double y1, double y2) {
		return Math.sqrt(Math.abs(x1 - y1) * Math.abs(x1 - y1) + Math.abs(x2 - y2) * Math.abs(x2 - y2));
	}

	public static double pointToDegrees(double dx, double dy) {
		return Math.toDegrees(Math.atan2(dx, dy));
	}
}
