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
	 * Waits for the worker to leave its loop, so a following start cannot run beside it.
	 */
	public void stop()
	{
		try
		{
			if (running)
			{
				running = false;
				worker.join();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
