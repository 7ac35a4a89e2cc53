/*
 * Natural cubic spline through up to MAX_INPUT_PNT_CNT knots with strictly increasing x. A
 * setOriginPnt variant copies the knots and calls solveCoefficients, which solves a tridiagonal
 * system for the first derivative at each knot and sets ready. evaluate uses these derivatives in
 * Hermite form on the bracketing interval and leaves its value in interpResult. sampleCurve and
 * fillSamples call it to fill evenly spaced samples.
 */
package com.syberex.sdk;

public class YangTiao3 {

	public static final int MAX_INPUT_PNT_CNT = 100;

	/**
	 * Set only by the setOriginPnt methods; it is false after a null array, fewer than three
	 * points or a failed solve, and evaluate and sampleCurve then return false.
	 */
	boolean ready;

	int segments;
	int sampleCount;

	double interpResult;

	double[] xKnots = new double[MAX_INPUT_PNT_CNT];
	double[] yValues = new double[MAX_INPUT_PNT_CNT];
	double[] sampleX = new double[MAX_INPUT_PNT_CNT];
	double[] sampleY = new double[MAX_INPUT_PNT_CNT];

	double[] intervals = new double[MAX_INPUT_PNT_CNT];
	double[] lambdas = new double[MAX_INPUT_PNT_CNT];
	/**
	 * After solveCoefficients, derivs[j] is the first derivative at knot j; lambdas, mus and
	 * diagonal are the super-, sub- and main diagonals and are overwritten during elimination.
	 */
	double[] derivs = new double[MAX_INPUT_PNT_CNT];
	double[] mus = new double[MAX_INPUT_PNT_CNT];
	double[] diagonal = new double[MAX_INPUT_PNT_CNT];

	public static void main(String []args){
		YangTiao3 tiao = new YangTiao3();
		
		double []tmpXArr = new double[]{1,2,3,4,5,6,7};
		double []tmpYArr = new double[]{11436,-13812,-21390,-120,-2310,-20788,15725};
		tiao.setOriginPnt(tmpXArr, tmpYArr, tmpXArr.length);
		double []sampleXArr = new double[13];
		double []sampleYArr = new double[13];
		tiao.sampleCurve(sampleXArr.length, sampleXArr, sampleYArr);
		System.out.println("finsih");
	}
	
	boolean sampleCurve(int pointCnt, double[] xArray, double[] yArray) {
		if (!ready) {
			return ready;
		}
		// pointCnt 1 leaves no interval and returns false. The caller's arrays replace sampleX and
		// sampleY, so results land directly in them and each must hold pointCnt entries.
		sampleCount = pointCnt - 1;
		if (sampleCount == 0) {
			return false;
		}
		sampleX = xArray;
		sampleY = yArray;
		return fillSamples();
	}

	boolean evaluate(double targetX, double valueY) {
		int segIdx;
		if (!ready) {
			return ready;
		}
		// locate the segment containing targetX
		if (targetX < xKnots[0]) {
			segIdx = 0;
		} else if (targetX > xKnots[segments]) {
			segIdx = segments - 1;
		} else {
			for (segIdx = 1; segIdx <= segments; segIdx++) {
				if (targetX <= xKnots[segIdx]) {
					segIdx--;
					break;
				}
			}
		}
		double dxR = xKnots[segIdx + 1] - targetX;
		double dxR2 = dxR * dxR;
		double dxL = targetX - xKnots[segIdx];
		double dxL2 = dxL * dxL;
		double h2 = intervals[segIdx] * intervals[segIdx];
		double term1 = ((3 * dxR2) - (2 * dxR2 * dxR) / intervals[segIdx])
				* yValues[segIdx];
		double term2 = ((3 * dxL2) - (2 * dxL2 * dxL) / intervals[segIdx])
				* yValues[segIdx + 1];
		// Derivative weights use h·dxR² − dxR³ = dxR²·dxL, and everything is divided by h²; at dxL
		// = 0 the result reduces to yValues[segIdx].
		double num = term1 + term2
				+ ((intervals[segIdx] * dxR2) - dxR * dxR2) * derivs[segIdx]
				- ((intervals[segIdx] * dxL2) - dxL * dxL2)
				* derivs[segIdx + 1];
		interpResult = num / h2;
		return true;
	}

	boolean solveCoefficients() {
		int i, j, k;
		double m0, m1;
		// knot spacing
		for (j = 1; j <= segments; j++) {
			intervals[j - 1] = xKnots[j] - xKnots[j - 1];
		}
		// lambda and derivs for the inner knots
		for (j = 1; j <= segments - 1; j++) {
			lambdas[j] = intervals[j - 1] / (intervals[j - 1] + intervals[j]);
			m0 = (1 - lambdas[j]) * (yValues[j] - yValues[j - 1]) / intervals[j - 1];
			m1 = lambdas[j] * (yValues[j + 1] - yValues[j]) / intervals[j];
			derivs[j] = 3 * (m0 + m1);
		}
		// end conditions
		lambdas[0] = 1;
		lambdas[segments] = 0;
		derivs[0] = 3 * (yValues[1] - yValues[0]) / intervals[0];
		derivs[segments] = 3 * (yValues[segments] - yValues[segments - 1])
				/ intervals[segments - 1];
		// Gaussian elimination
		for (i = 0; i <= segments; i++) {
			diagonal[i] = 2; // main diagonal
		}
		for (i = 0; i <= segments; i++) {
			mus[i] = 1 - lambdas[i];
		}
		// Thomas algorithm: row k−1 is divided by its pivot, then subtracted mus[k] times from row
		// k; back substitution follows below.
		for (k = 1; k <= segments; k++) {
			if (Math.abs(diagonal[k]) <= 0.000001) {
				return false;
			}
			lambdas[k - 1] = lambdas[k - 1] / diagonal[k - 1];
			derivs[k - 1] = derivs[k - 1] / diagonal[k - 1];
			diagonal[k] = diagonal[k] - lambdas[k - 1] * mus[k];
			derivs[k] = derivs[k] - mus[k] * derivs[k - 1];
		}
		derivs[segments] = derivs[segments] / diagonal[segments];
		for (k = 1; k <= segments; k++) {
			j = segments - k;
			derivs[j] = derivs[j] - lambdas[j] * derivs[j + 1];
		}
		return true;
	}

	boolean fillSamples() {
		boolean result = false;
		int i;
		// evenly spaced sampleX
		double x0 = xKnots[0], step = (xKnots[segments] - xKnots[0])
				/ sampleCount;
		for (i = 0; i <= sampleCount; i++) {
			sampleX[i] = x0 + i * step;
		}
		// fill the remaining valueYs
		for (i = 1; i <= sampleCount; i++) {
			if (!evaluate(sampleX[i], sampleY[i])) {
				return result;
			}
			sampleY[i] = interpResult;
		}
		sampleY[0] = yValues[0];
		result = true;
		return result;
	}

	// PUBLIC APIs

	public void setOriginPnt(double[] oX, double[] oY, int count) {
		if (oX == null || oY == null || count < 3) {
			ready = false;
			return;
		}
		segments = count - 1;
		int len = segments + 1;
		// More than MAX_INPUT_PNT_CNT points make arraycopy throw.
		System.arraycopy(oX, 0, xKnots, 0, len);
		System.arraycopy(oY, 0, yValues, 0, len);
		ready = solveCoefficients();
	}

	public void setOriginPnt2(double[] oX, short[] oY, int off, int count) {
		if (oX == null || oY == null || count < 3) {
			ready = false;
			return;
		}
		segments = count - 1;
		int len = segments + 1;
		System.arraycopy(oX, 0, xKnots, 0, len);
		for (int i = 0; i < len; i++) {
			yValues[i] = oY[off + i];
		}
		ready = solveCoefficients();
	}

	public void setOriginPnt3(double[] oX, short[] oY, int off, int count) {
		if (oX == null || oY == null || count < 3) {
			ready = false;
			return;
		}
		segments = count - 1;
		int len = segments + 1;
		System.arraycopy(oX, 0, xKnots, 0, len);
		for (int i = 0; i < count; i++) {
			// Reads the count values that end at index off, so off 10 with count 4 reads
			// oY[7..10]; setOriginPnt2 instead reads forward from off.
			yValues[i] = oY[off - count + 1 + i];
		}
		ready = solveCoefficients();
	}
}
