/*
 * Returns true only when point (x, y) lies strictly inside the circle of radius R centred at (a,
 * b).
 */
package com.garvotia.base.tools;

public class RoundUtil {
    public static boolean checkInRound(float x, float y, float R, float a,
			float b) {
		return Math.sqrt((x - a) * (x - a) + (y - b) * (y - b)) < R;
	}
}
