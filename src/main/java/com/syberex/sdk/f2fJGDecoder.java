/*
 * Collects intervals with addJG, then has decoder() turn them into bits for its f2fData frame.
 * Each interval is classed against the gate set by SetGate: near the gate is a full pulse, near
 * half the gate is a half pulse, and above 1.8 gates is a long gap. decoder() first looks for a
 * preamble (state 0, then state 10 or 5) and records which kind it found in startMode. State 20
 * then groups intervals into bits until the frame's static parseFlag reports success or an error.
 * SetGate or init must come before the addJG calls, because they clear count.
 */
package com.syberex.sdk;

public class f2fJGDecoder {
	private static boolean debug = false;
	/**
	 * Static scan index into intervals, so every instance shares it.
	 */
	public static int pos;
	private int[] intervals;
	/**
	 * Sample positions that run parallel to intervals; here they are only printed for debugging.
	 */
	public int[] JGRPos;
	private int gate;
	public static final int START_FROM_0X80 = 1;
	public static final int START_FROM_LEN = 2;
	private int startMode;
	f2fData frameData;
	private int count;
	
	f2fJGDecoder() {
		intervals = new int[80000];
		JGRPos = new int[80000];
		frameData = new f2fData();
		count = 0;
	}

	private boolean isHalfGate(int i) {
		// Uses integer gate / 2. With gate 40 this accepts 11..29, while isNormalPulse accepts
		// 33..59 and isLongGap accepts 73 and up; values outside all three ranges fall into none
		// of the classes.
		int j = gate / 2;
		if (i > 0.5D * (double) j && i < 1.5D * (double) j)
			return true;
		else
			return false;
	}

	private boolean isLongGap(int i) {
		if (i > 1.8D * (double) gate)
			return true;
		else
			return false;
	}

	private boolean isNormalPulse(int i) {
		if (i > 0.8D * (double) gate && i < 1.5D * (double) gate)
			return true;
		else
			return false;
	}
	
	// expected interval sum of one bit, scaled by the device's sample-rate ratio
	private int computeGate()
	{
		// Multiplies the exact value of DevSendBit0Cnt*640/441, divided by its truncated value, by
		// five DevSendBit0Cnt. For example, 10 gives 6400/441 ≈ 14.51, then 14.51/14 ≈ 1.037, then
		// × 50 ≈ 51.8, cast to 51.
		return (int) (fskPara.DevSendBit0Cnt * 640.0F / 441.0F / (fskPara.DevSendBit0Cnt * 640 / 441)
				* (fskPara.DevSendBit0Cnt * 5.0F));
	}
	
	public void SetGate(int g) {
		gate = g;
		count = 0;
	}

	public void SetStartPos(int i) {
		startMode = i;
	}

	public boolean addJG(int jg,int pos) {
		
		// In START_FROM_0X80 mode, the first three calls after a reset are dropped and storing
		// begins at index 4.
		if (startMode == f2fJGDecoder.START_FROM_0X80) {
			if (count < 4) {
				count++;
				if (count < 4)
					return true;
			}

		}
		
		// Holds at most 80000 intervals; any further ones are refused with false.
		if (count >= 80000) {
										
			return false;
		} else {
			intervals[count] = jg;
			JGRPos[count]=pos;
			count++;
			return true;
		}
	}

	public boolean decoder() {

		int onepulsecnt=0;
		int erpulsecnt=0;
		int twopulsecnt=0;
		// The tie-break below treats a full interval as about 100 × DevSendBit0Cnt, so 100 ×
		// computeGate roughly matches the sum of one bit's five full intervals.
		int expectlen=100*computeGate();  
		int cursumjg=0;
		int svallong=0;
		int gatexpulsecnt=0;

		int j = 0;
		int state = 0;
		frameData.init();
		pos = 1;
		
		
		
		while (pos < count - 1)
		{
			switch (state) {
			default:
				break;
			case 0:
				// A half pulse followed by a full pulse leads to state 10; a long gap followed by
				// a full pulse leads to state 5.
				if (isNormalPulse(intervals[pos]) && isHalfGate(intervals[pos - 1])) {  
					state = 10; 
					j = 1;
				} else if (isLongGap(intervals[pos - 1]) && isNormalPulse(intervals[pos])) {
					state = 5; 
					j = 0;
				}
				pos++;
				break;

			case 5:
				// Needs ten half pulses in a row; any other interval resets the count.
				if (isHalfGate(intervals[pos])) {
					j++;
				} else {j = 0;
				}

				if (j == 10) {  
					state = 20;
					startMode = START_FROM_LEN;
				}
				
				pos++;
				break;
				
				
			case 10:
				// j starts at 1 because of the full pulse already seen in state 0, so four more
				// full pulses in a row complete the preamble. Any other interval sends the search
				// back to state 0.
				if (isNormalPulse(intervals[pos])) {
					j++;
					
				} else {
					state = 0;
					j = 0;
				}

				if (j == 5) {
					startMode = START_FROM_0X80;
					state = 20;  
				}
				pos++;
				break;

			case 20:
			{
			
			frameData.startFrom = startMode;

			boolean bitcant0or1 = false;
			boolean bitready = false;

			if (debug)
				System.out.println("     " + intervals[pos] + ":" + JGRPos[pos]); 
			
			if (debug && JGRPos[pos] == 110258)
				System.out.println("stop");
			
			// Half is tested before full; an interval in neither range is counted in twopulsecnt.
			if (isHalfGate(intervals[pos])) {
				erpulsecnt++;
				gatexpulsecnt = intervals[pos];
			} else if (isNormalPulse(intervals[pos])) {
				onepulsecnt++;
				svallong = intervals[pos];
			} else {
				twopulsecnt++;
			}
			
	           cursumjg+= intervals[pos];
	          
	           				
			// a clean 0 is five full-gate pulses, a clean 1 is ten half-gate pulses
			if (onepulsecnt == 5 && erpulsecnt == 0)
			{

				frameData.addbit(0);

				onepulsecnt = 0;
				erpulsecnt = 0;
				twopulsecnt=0;
				cursumjg=0;
			} else if (onepulsecnt == 0 && erpulsecnt == 10)
			{
				frameData.addbit(1);
						
				onepulsecnt = 0;
				
				erpulsecnt = 0;
				twopulsecnt=0;
				cursumjg=0;
			} else if (Math.abs(cursumjg-expectlen) < 100 || cursumjg - 100 > expectlen)
			{
				// Reached when neither clean pattern matched and the sum is within 100 of
				// expectlen or beyond it; the mixed group is settled below.
				bitready = true;
			}

			if (bitready)
			{
					// When there are odd intervals, the class with more intervals wins. On a tie,
					// the last full interval divided by DevSendBit0Cnt and the last half interval
					// divided by DevSendBit0Cnt/2 are compared, and the result nearer 100 decides;
					// the divisions are integer divisions.
					if (twopulsecnt > 0)
					{
						if (onepulsecnt > erpulsecnt) {
							frameData.addbit(0);
						} else {
							if (onepulsecnt == erpulsecnt)
							{
									if (Math.abs(100-(svallong/fskPara.DevSendBit0Cnt)) < Math.abs(100-(gatexpulsecnt/(fskPara.DevSendBit0Cnt/2))))
									{
										frameData.addbit(0);
									}
									else
										frameData.addbit(1);
							}
							else
							{
								frameData.addbit(1);
							}
						}

					}
					else if (erpulsecnt > onepulsecnt)
					{
						frameData.addbit(1);
						// step back so the next bit starts at the trailing full-gate pulses
						while (isNormalPulse(intervals[pos])) {
							pos--;
							bitcant0or1=true;
						}
						
						
						if (bitcant0or1)
						{
							pos++;
							if (debug) System.out.println("    下一个bit起点调整为 "+intervals[pos]+":"+JGRPos[pos]);
						}
					}
					else if (erpulsecnt < onepulsecnt)
					{
						frameData.addbit(0);
						// step back so the next bit starts at the trailing half-gate pulses
						while (isHalfGate(intervals[pos]))
						{
							pos--;
							bitcant0or1=true;
						}
							
						if (bitcant0or1)
						{
							pos++;
							if (debug) System.out.println("    下一个bit起点调整为 "+intervals[pos]+":"+JGRPos[pos]);
						}
						else
						{
							// If there is no trailing half pulse but the sum exceeds expectlen by
							// more than 350, pos stays where it is, so the current interval is
							// read again as the start of the next bit.
							if (cursumjg-350 > expectlen)
							{
								if (debug) System.out.println("    下一个bit起点调整为 "+intervals[pos]+":"+JGRPos[pos]);
								bitcant0or1=true;
							}
						}
						
					}
					else
					{
					if (debug) System.out.println(" 猜测bit为0");
						frameData.addbit(0);
					}
				// When there were odd intervals, the excess over expectlen carries into the next
				// bit; otherwise the sum restarts at zero.
				if (twopulsecnt > 0)
					cursumjg=cursumjg-expectlen;
				else
					cursumjg=0;
				
					
					twopulsecnt=0;
					erpulsecnt = 0;
					onepulsecnt = 0;				

			}
			
				
			if (!bitcant0or1)
				pos++;

			break;
			}
			}

			// parseFlag is static in f2fData, so a result from any f2fData instance ends this
			// loop.
			if (f2fData.parseFlag == f2fData.PARSE_OK) {
				return true;
			}
			
			
			if (f2fData.parseFlag != f2fData.PARSE_GOING)
			{
				return false;
			}
		}
		return false;
	}

	public void init() {
		count = 0;
	}

}
