package com.newland.reader.impl;

final class DecodeController
{
	private Thread worker;
	boolean running;
	boolean decoding;
	ReaderState listener;
	AudioSource audioSource;

	public DecodeController(ReaderState stateHolder, AudioSource audio_)
	{
		running = false;
		decoding = false;
		listener = null;
		audioSource = audio_;
		listener = stateHolder;
	}

	/**
	 * Calling start while already running has no effect. Each start begins with decoding off.
	 */
	public void start()
	{
		if (!running)
		{
			running = true;
			decoding = false;
			worker = new Thread(new DecodeLoop(this));
			worker.start();
		}
	}

	/**
	 * Waits at most 30 ms for the worker, which may still be inside its 50 ms sleep.
	 */
	public void stop()
	{
		try
		{
			if (running)
			{
				running = false;
				worker.join(30L);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
