/*
 * Worker loop run on DecodeController's thread. Every 50 ms it reads a block from the shared
 * AudioSource and searches it with SignalUtil.findSync. Once a sync is found, it reports
 * onPreamble and collects blocks in a 55000-sample buffer. When the energy check or a nearly full
 * buffer triggers it, SignalUtil.decode runs and its result goes to onDecoded. The controller's
 * running and decoding flags are the only state shared with other threads.
 */
package com.newland.reader.impl;

class DecodeLoop implements Runnable
{
	final DecodeController controller;

	DecodeLoop(DecodeController decodecontroller)
	{
		controller = decodecontroller;

	}

	public void run()
	{
		short buffer[] = new short[55000];
		SyncInfo syncInfo = new SyncInfo();
		int maxScore = 0;
		int bufferIndex = 0;
		do
		{
			if (!controller.running)
				break;
			try
			{
				Thread.sleep(50L);
				short data[] = controller.audioSource.readSamples();
				if (data != null)
				{
					if(!controller.decoding)
					{
						syncInfo = SignalUtil.findSync(data, 0, data.length);
						// A non-negative score means a sync was found. Decoding is switched on in
						// this same pass, so the block just searched is also the first one copied
						// into the buffer below.
						if (syncInfo.score >= 0)
						{
							if (syncInfo.score > 200)
							{
								bufferIndex = 0;
							}
							controller.listener.onPreamble();
							controller.decoding = true;				
						}					
						else if(maxScore<syncInfo.score) 
						{
							// Continue check next audio data					
							maxScore=syncInfo.score;
							bufferIndex = 0;
						}
						else 
						{
							if(syncInfo.score>=-3 && maxScore<-50)
							{
								bufferIndex = 0;
								System.out.println("Perheps DATA");
							}
							if(syncInfo.score>=-3)
							{
								maxScore = 0;
								bufferIndex = 0;
							}
							else 
							{
								bufferIndex = 0;
							}
						}
					}
					if(controller.decoding)
					{
						// Decoding is forced once bufferIndex passes 52795, so no more than 52795
						// samples are ever held before a copy. A copy therefore stays inside the
						// 55000-sample buffer only for blocks of up to 2205 samples.
						System.arraycopy(data, 0, buffer, bufferIndex, data.length);
						bufferIndex += data.length;
						int energy = SignalUtil.energy(data, 0, data.length);
						// Decode once the signal has ended or the buffer is nearly full
						if (energy > 0 || bufferIndex > 52795)
						{
							try
							{
								if (controller.listener.isDebug())
									System.out.printf("To decode %d samples\n",
											new Object[]
											{ Integer.valueOf(bufferIndex) });
								DecodeResult decodeResult = SignalUtil.decode(
										syncInfo.period, buffer, bufferIndex);
								if (decodeResult != null)
								{
									int k = decodeResult.value;
									controller.listener.onDecoded(decodeResult);													
								}
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							// This reset runs whether decode returned a result, returned null or
							// threw, so the next block starts a new sync search on an empty
							// buffer.
							controller.decoding = false;
							bufferIndex = 0;
						}
					}	
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		} while (true);
		controller.running = false;
	}
}
