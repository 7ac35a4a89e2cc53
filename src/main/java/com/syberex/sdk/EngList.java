/*
 * Keeps the last 12 values passed to add in a ring buffer and reports when they cross the fixed
 * threshold 63*3000 = 189000.
 */
package com.syberex.sdk;

public class EngList {
	private int[] buffer = new int[12];
	private final int size;
	private int head;
	public final static int DATA_NONE = 0;
	public final static int DATA_BEGIN = 1;
	public final static int DATA_END = 2;
	private static int scale;
	private final static int threshold;

	

	static {
		scale = 63;
		threshold = scale * 3000;
	}

	public EngList() {
		this.size = 12;
		head = 0;
	}

	private int get(int index) {
		// get(k) returns the value added k-1 calls before the newest one, so add compares the two
		// newest values with those added 9 and 10 calls earlier. A value equal to the threshold
		// satisfies neither test.
		int pos = (head - index + this.size) % this.size;

		return buffer[pos];

	}

	// 最近两个值与最早两个值跨越阈值时判定数据开始或结束
	public int add(int num) {

		buffer[(head++) % size] = num;
		if (head >= size)
			head = 0;
		if (get(1) > threshold && get(2) > threshold
				&& get(11) < threshold && get(10) < threshold)
			return DATA_BEGIN;
		if (get(1) < threshold && get(2) < threshold
				&& get(11) > threshold && get(10) > threshold)
			return DATA_END;
		return DATA_NONE;
	}
}
