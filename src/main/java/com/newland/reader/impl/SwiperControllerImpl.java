/*
 * Implements the reader controller by building an AudioSource, TonePlayer, HeadsetDetector,
 * DecodeController and ResponseMonitor around one ReaderState, which they all report to.
 * startCardDetection goes through beginDetect and startRunning: these check the headset, arm a 10
 * s timeout, and start tone playback, decoding and response monitoring. stop reverses this and
 * resets the send and chunk fields kept in ReaderState. sendData wraps a payload, or only its
 * first chunk, with packFrame and passes it to ResponseMonitor.
 */
package com.newland.reader.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.newland.reader.SwiperController;
import com.swiper.api.Swiper;

import java.util.Timer;
import java.util.TimerTask;

public final class SwiperControllerImpl extends SwiperController
{

	static int sendDelay = 0;
	/**
	 * Static, so setChunkSize changes it for every instance; a payload longer than this is split
	 * into chunks of this size.
	 */
	static int chunkSize = 250;
	AudioSource audioSource;
	private DecodeController decodeController;
	ResponseMonitor responseMonitor;	
	HeadsetDetector headsetDetector;
	private HeadsetReceiver headsetReceiver;
	boolean headsetPlugged;
	/**
	 * Run phase: 0 after init or stop, 1 after beginDetect finds no headset, and 2 once
	 * startRunning starts; startRunning treats 2 and 3 as busy.
	 */
	int runStatus;
	private Context appContext;
	Swiper.Callback callback;
	ReaderState stateHolder;
	private int readerType;
	Swiper.State state;
	private boolean singleShot;
	boolean enabled;

	int retryCount = 0;
	/**
	 * The frame most recently passed to ResponseMonitor.send; stop clears it.
	 */
	byte[] lastEncoded = null;
	/**
	 * The whole payload when sendData had to split it into chunks, otherwise null.
	 */
	byte[] pendingData = null;
	byte[] pendingBuffer = null;
	
	String tag;
	private Timer timer;
	private TimerTask timeoutTask;	
	private TonePlayer tonePlayer;	
	
	public SwiperControllerImpl(Context context, Swiper.Callback callback)
	{
		this(context, callback, 1);
	}

	/**
	 * Only reader type 1 is accepted; any other value throws IllegalStateException. ReaderState
	 * has to exist before init, because init passes it to each component it builds.
	 */
	private SwiperControllerImpl(Context context, Swiper.Callback callback, int readerType)
	{
		stateHolder = null;
		this.readerType = 1;
		state = Swiper.State.STATE_IDLE;
		singleShot = false;
		headsetPlugged = false;
		tag = "";
		timer = null;
		timeoutTask = null;
		if (readerType != 1)
		{
			throw new IllegalStateException("Reader Type Error");
		} else
		{
			this.readerType = readerType;
			this.callback = callback;
			appContext = context;
			stateHolder = new ReaderState(this, context);
			init();
			return;
		}
	}

	/**
	 * Does nothing and returns false unless state is STATE_IDLE. It clears the card fields of
	 * ReaderState and starts the headset detector before checking the headset. With no headset,
	 * runStatus becomes 1 and false is returned without starting audio; otherwise
	 * ReaderState.prepare runs first, except in single-shot mode.
	 */
	private boolean beginDetect(boolean singleshot)
	{
		boolean ret = false;
		if (state != Swiper.State.STATE_IDLE)
		{
			System.out
					.println("status != CSwiperControllerState.STATE_IDLE");
		} else
		{
			stateHolder.cardInfo = "";
			stateHolder.cardType = 0;
			stateHolder.ready = false;
			singleShot = singleshot;
			headsetDetector.start();
			if (!checkHeadset())
			{
				runStatus = 1;
			} else
			{
				if (!singleShot)
					stateHolder.prepare();
				ret = startRunning();
			}
		}
		return ret;
	}

	// Frame layout: 0xA5, flags (high nibble) | length bits 8-11, length low byte, payload, checksum, 0x5A
	public static byte[] packFrame(byte data[], byte flags)
	{
		// Five framing bytes surround the payload; for example, a 3-byte payload gives an 8-byte
		// frame with the checksum at index 6.
		byte sframe[] = new byte[5 + data.length];
		sframe[0] = -91;
		// Only 12 bits of length fit. A 0x1234-byte payload stores 2 in the low nibble here and
		// 0x34 in byte 2, so lengths above 4095 wrap.
		sframe[1] = (byte) (240 & flags | 0xf & data.length >> 8);
		sframe[2] = (byte) (data.length & 0xff);
		System.arraycopy(data, 0, sframe, 3, data.length);
		sframe[-2 + sframe.length] = Checksum
				.compute(sframe, 1, -2 + sframe.length);
		sframe[-1 + sframe.length] = 90;
		return sframe;
	}

	/**
	 * Replaces any pending timer with a new 10 s ConnectTimeoutTask. That task reports
	 * ERROR_TIMEOUT unless it is cancelled first.
	 */
	private void restartTimeout(boolean force)
	{
		if (timer != null)
			cancelTimeout();
		timer = new Timer();
		timeoutTask = new ConnectTimeoutTask(this);
		timer.schedule(timeoutTask, 10000L);
	}

	

	private void init()
	{
		if (stateHolder.isDebug())
		{
			System.out.println((new StringBuilder("MANUFACTURER: "))
					.append(Build.MANUFACTURER).toString());
			System.out.println((new StringBuilder("BRAND       : "))
					.append(Build.BRAND).toString());
			System.out.println((new StringBuilder("PRODUCT     : "))
					.append(Build.PRODUCT).toString());
			System.out.println((new StringBuilder("MODEL       : "))
					.append(Build.MODEL).toString());
			System.out.println((new StringBuilder("BOARD       : "))
					.append(Build.BOARD).toString());
			System.out.println((new StringBuilder("DEVICE      : "))
					.append(Build.DEVICE).toString());
			System.out.println((new StringBuilder("DISPLAY     : "))
					.append(Build.DISPLAY).toString());
		}
		state = Swiper.State.STATE_IDLE;
		runStatus = 0;
		
		// One AudioSource is shared by TonePlayer and DecodeController, and it is also the object
		// on which startRunning and sendData call stopRecording.
		audioSource = new AudioSource();
		tonePlayer = new TonePlayer(stateHolder, audioSource);
		headsetDetector = new HeadsetDetector(stateHolder);
		
		decodeController = new DecodeController(stateHolder, audioSource);
		responseMonitor = new ResponseMonitor(stateHolder);
		
		setEnabled(true);
		registerHeadsetReceiver();
	}

	private boolean startRunning()
	{
		boolean ret = true;
		// A second start while runStatus is 2 or 3 returns false and leaves the running components
		// untouched.
		if (runStatus == 2 || runStatus == 3)
		{
			ret = false;
			System.out
					.println("runStatusChange == STATUS_DETECTING || runStatusChange == STATUS_READY");
		} else
		{
			runStatus = 2;
			
			retryCount = 0;
			
			restartTimeout(singleShot);
			audioSource.stopRecording();
			tonePlayer.start();
			decodeController.start();
			responseMonitor.start();	
			stateHolder.startTimeout(3500L);
			ret = true;
		}
		return ret;
	}

	private void registerHeadsetReceiver()
	{
		try
		{
			if (headsetReceiver == null)
			{
				headsetReceiver = new HeadsetReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.HEADSET_PLUG");
				filter.addAction("android.intent.action.MEDIA_BUTTON");
				// Integer.MAX_VALUE is the highest receiver priority, so this receiver sees
				// ordered broadcasts before the others; only then can its abortBroadcast keep a
				// media-button event from reaching them.
				filter.setPriority(0x7fffffff);
				appContext.registerReceiver(headsetReceiver, filter);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void unregisterHeadsetReceiver()
	{
		try
		{
			if (headsetReceiver != null)
				appContext.unregisterReceiver(headsetReceiver);
			// The field is cleared even when nothing was registered, so a later
			// registerHeadsetReceiver builds a new receiver.
			headsetReceiver = null;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * cancel() returns false for a task that has already run. The timer is still cancelled and
	 * both fields are cleared.
	 */
	final void cancelTimeout()
	{
		if (timer != null)
		{
			if (timeoutTask != null)
				timeoutTask.cancel();
			timer.purge();
			timer.cancel();
			timeoutTask = null;
			timer = null;
		}
	}

	@Override
	public void release()
	{
		stop();
		unregisterHeadsetReceiver();
		super.release();
	}

	@Override
	public void setChunkSize(int chunkSize_)
	{
		chunkSize = chunkSize_;
	}

	@Override
	protected void setCallback(Swiper.Callback callback_)
	{
		callback = callback_;
	}

	@Override
	public void setEnabled(boolean enable)
	{
		enabled = enable;
	}

	@Override
	public boolean sendData(byte data[])
	{

		boolean ret = true;
		int len = data.length;
		// Refuses while an earlier send is outstanding or the monitor is not running. canSend is
		// cleared at once, so a second call fails until canSend is set true again.
		if (!stateHolder.canSend || responseMonitor == null
				|| !responseMonitor.isRunning())
		{
			ret = false;
		} else
		{
			stateHolder.canSend = false;
			audioSource.stopRecording();
			if (len <= chunkSize)
			{
				pendingData = null;
				stateHolder.chunkIndex = 0;
				stateHolder.chunkCount = 0;
				stateHolder.toggle = false;
				// Command byte 0x11 is put in front of the payload, so a payload of len bytes
				// becomes a frame of len+6 bytes.
				byte buffer[] = new byte[len+1];
				System.arraycopy(data, 0, buffer, 1, data.length);
				buffer[0] = 0x11;
				// Single frames use flags 0x60 or 0x70, while the chunked branch uses 0xE0 or 0xF0
				// (-32 or -16), which also sets the top bit.
				byte wrapflags = 0x60;
				if (stateHolder.toggle)
					wrapflags = 0x70;
				lastEncoded = packFrame(buffer, wrapflags);
			} else
			{
				pendingData = data;
				stateHolder.chunkIndex = 0;
				// Ceiling division: 600 bytes at a chunk size of 250 give 3 chunks, and 500 bytes
				// give 2.
				stateHolder.chunkCount = data.length % chunkSize != 0 ? 1
						+ data.length / chunkSize : data.length / chunkSize;
				stateHolder.toggle = false;
				byte buffer[] = new byte[1 + chunkSize];
				// Only the first chunk is framed here; the rest stay in pendingData.
				System.arraycopy(data, 0, buffer, 1, chunkSize);
				buffer[0] = 0x11;
				byte wrapflags = -32;
				if (stateHolder.toggle)
					wrapflags = -16;
				lastEncoded = packFrame(buffer, wrapflags);
			}
			// The delay is send's return value divided by 96, plus 800; a return of 9600 gives
			// 900.
			sendDelay = responseMonitor.send(lastEncoded) / 96 + 800;
			stateHolder.setSendDelay(sendDelay);
			stateHolder.sending = true;
			stateHolder.sentCount = 0;		
			stateHolder.ackCount= 0;
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public Swiper.State getState()
	{
		return state;
	}

	@Override
	public void startCardDetection()
	{
		beginDetect(false);
	}

	/**
	 * Does nothing while runStatus is 0. In single-shot mode, state and runStatus go back to idle
	 * before the workers are stopped; otherwise this happens only after DecodeController.stop has
	 * joined its thread.
	 */
	@Override
	public void stop()
	{
		if (runStatus != 0)
		{
			// Cancelling first keeps ConnectTimeoutTask from reporting an error for a run that is
			// being torn down.
			cancelTimeout();
			stateHolder.active = false;
			stateHolder.pendingIndex =0;
			
			stateHolder.ready = false;
			stateHolder.chunkCount= 0;
			stateHolder.chunkIndex= 0;
			pendingData = null;
			stateHolder.sending = false;
			stateHolder.sentCount = 0;
	
			lastEncoded = null;
			stateHolder.canSend = false;
			
			pendingBuffer = null;
			stateHolder.lastIndex= 0;
										
			if (singleShot)
			{
				state = Swiper.State.STATE_IDLE;
				runStatus = 0;				
			}
			decodeController.stop();
			headsetDetector.stop();
			if (responseMonitor != null && responseMonitor.isRunning())
				responseMonitor.stop();
			if (tonePlayer.isPlaying())
				tonePlayer.stop();
			
			if (!singleShot)
			{
				state = Swiper.State.STATE_IDLE;
				runStatus = 0;
			}
		}
	}

	@Override
	public boolean checkHeadset()
	{
		boolean ret = false;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		// registerReceiver with a null receiver registers nothing and returns the last sticky
		// HEADSET_PLUG intent, so this reads the current plug state synchronously.
		Intent intent = appContext.registerReceiver(null, filter);
		ret = HeadsetDetector.isPlugged(intent);
		return ret;
	}

	@Override
	protected Swiper.Callback getCallback()
	{
		return callback;
	}

}
