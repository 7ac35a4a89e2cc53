/*
 * Routes an app's card-reader commands to the right back end and reports device events back
 * through posted tasks. Each public command first checks the static deviceHandler: when one
 * exists, the command goes to it or is refused with CMD_NOT_SUPPORT; otherwise checkNotDeleted
 * guards the call and the ResponseHandler in modeController runs it. Links (audio, Bluetooth 2 and
 * 4, serial, USB) are opened through modeController.openLink and closed through
 * ResponseHandler.closeMode. The current mode is held statically in ResponseHandler, so every
 * instance sees the same link. Events from the link code enter through the on* methods, which post
 * tasks to handler so they run in posting order on the constructing thread, and release() ends the
 * object's use by clearing headsetReceiver.
 */
package com.bbpos.controller;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.bbpos.comm2.WisePadController2;
import com.bbpos.comm2.WisePadController2.CommMode;
import com.bbpos.emvswipe.EmvSwipeController;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * Controller that routes device commands either to the WisePad handler or to the
 * mode controller of the active connection.
 */
public final class BBDeviceController {
    /**
     * Set once in the constructor; the posted tasks each receive this controller rather than the
     * listener itself.
     */
    BBDeviceListener listener;
    /**
     * The application context rather than the caller's, so the headset receiver registered on it
     * and the audio service lookups are not tied to the caller's lifetime.
     */
    Context appContext;
    private UsbController usbController;
    /**
     * Also serves as the liveness marker: non-null from construction until release(), and
     * checkNotDeleted tests it.
     */
    private HeadsetReceiver headsetReceiver;
    /**
     * Runs commands whenever deviceHandler is null; created in the constructor and reset by
     * initModeController.
     */
    ResponseHandler modeController;
    protected BluetoothController bluetoothController;
    private SerialController serialController;
    /**
     * Consumed by onAutoConfig: when true, it is cleared and emvSwipeController.startAutoConfig
     * runs instead of the callback being posted.
     */
    protected static boolean autoConfigPending = false;
    /**
     * The serial and POS managers and their listeners are static, so one set serves all instances;
     * they are created on first need by initLibraries or startSerial, are built with the instance
     * that first needed them, and are never cleared in this class.
     */
    private static SerialPortListener serialPortListener;
    private static SerialPortManager serialPortManager;
    private static PosListener posListener;
    private static PosManager posManager;
    /**
     * When non-null, takes over or refuses most commands. Volatile because waitForDevice polls it
     * from one thread while the posted creation task sets it on the handler's thread;
     * releaseBluetooth2 and releaseBluetooth4 set it back to null.
     */
    protected static volatile WisePadController2 deviceHandler;
    /**
     * Reset to 0 by startBluetoothScan and updated by onAmountChanged only while
     * emvSwipeController is null.
     */
    protected static double amount = 0;
    /**
     * Torn down and nulled by stopAudio and stopAudioAndReset; sendBytesAndWait blocks until it is
     * non-null.
     */
    protected static EmvSwipeController emvSwipeController;
    /**
     * Music stream volume read in the constructor and written back by release().
     */
    private int originalVolume = 0;
    /**
     * Last value passed to setHeadsetState; only a change from false to true can trigger a volume
     * adjustment.
     */
    boolean headsetStateEnabled = false;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread running the
     * constructor, which therefore must have one; every posted task and delayed volume task runs
     * on that thread.
     */
    Handler handler = new Handler();

    public BBDeviceController(Context context, BBDeviceListener responseHandler) {
        appContext = context.getApplicationContext();
        listener = responseHandler;

        // The helper controllers receive this before construction finishes; any guarded call they
        // made during construction would throw, since headsetReceiver is still null at this point.
        modeController = new ResponseHandler(this);
        bluetoothController = new BluetoothController(context, this);
        serialController = new SerialController(this);
        usbController = new UsbController(context, this);

        // Static slot: the most recently built controller replaces any earlier one.
        GlobalState.controller = this;

        // remember the music volume so it can be restored on release
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Receiver for headset plug broadcasts; release() unregisters it and then nulls the field.
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        headsetReceiver = new HeadsetReceiver(this);
        appContext.registerReceiver(headsetReceiver, intentFilter);

        // Must come after headsetReceiver is assigned, because initModeController goes through
        // checkNotDeleted, which throws while the field is null.
        initModeController();
    }

    /**
     * Returns the version string of the library.
     */
    public static String getVersion() {
        return "1.0.0-beta93 Build : 1040";
    }

    /**
     * A null headsetReceiver means release() has run; each guarded command calls this first, so a
     * released controller fails at once with IllegalStateException instead of reaching closed
     * links.
     */
    private void checkNotDeleted() {
        if (headsetReceiver == null) {
            throw new IllegalStateException("BBDeviceController has been deleted already");
        }
    }

    /**
     * Loads both native libraries, creates the static managers if they are missing, and
     * initializes both, returning the first problem found. A missing serial library returns at
     * once, so the POS library is then never loaded; initialize() runs again on every call,
     * including the calls from startSerial and stopSerial.
     */
    private InitResult initLibraries() {
        try {
            System.loadLibrary("serial_port");
        } catch (UnsatisfiedLinkError e) {
            return InitResult.SERIAL_PORT_LIB_NOT_FOUND;
        }
        try {
            System.loadLibrary("pos");
        } catch (UnsatisfiedLinkError e) {
            return InitResult.POS_LIB_NOT_FOUND;
        }

        if (serialPortManager == null) {
            serialPortListener = new SerialPortListener(this);
            serialPortManager = new SerialPortManager(serialPortListener);
        }

        if (posManager == null) {
            posListener = new PosListener(this);
            posManager = new PosManager(appContext, posListener);
        }

        int serialPortStatus = serialPortManager.initialize();
        int posStatus = posManager.initialize();
        // A status of 1 counts as success and serial is checked first: serial 0 with POS 1 gives
        // SERIAL_PORT_LIB_ERROR, serial 1 with POS 0 gives POS_LIB_ERROR, and both failing also
        // gives SERIAL_PORT_LIB_ERROR.
        return (serialPortStatus == 1 && posStatus == 1) ?
                InitResult.OK :
                serialPortStatus != 1 ?
                        InitResult.SERIAL_PORT_LIB_ERROR :
                        InitResult.POS_LIB_ERROR;
    }

    /**
     * Sets the music stream for the audio link: a device model check first, then one of three
     * paths. Where the read-back volume differs from the target, a task is posted to the handler
     * to try again. The last argument 0 in each setStreamVolume call shows no volume UI.
     */
    final void adjustAudioVolume() {
        final AudioManager audioManager = (AudioManager) appContext.getSystemService(
                Context.AUDIO_SERVICE);
        // For this model, the volume is zeroed first, whatever path follows.
        if (Build.MODEL.equalsIgnoreCase("MI 1SC")) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
        // With delayVolumeChange set, the change is left to a task run 300 ms later, so nothing
        // further is set now.
        if (GlobalState.delayVolumeChange) {
            handler.postDelayed(new DelayedVolumeTask(this, audioManager), 300);
        } else if (Build.MODEL.equalsIgnoreCase("vivo S11t")) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                handler.post(new MuteVolumeTask(this, audioManager));
            }
        } else {
            // The default target is the maximum minus volumeOffset; for example, a maximum of 15
            // with an offset of 2 sets 13, and if the stream does not then report 13,
            // MaxVolumeTask is posted.
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - GlobalState.volumeOffset,
                    0);
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    != audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - GlobalState.volumeOffset) {
                handler.post(new MaxVolumeTask(this, audioManager));
            }
        }
    }

    /**
     * Parses a string into a Hashtable.
     *
     * @param data input string
     * @return a Hashtable object parsed from the input
     */
    public static Hashtable<String, String> parseHashtable(String data) {
        // Delegates to the static PosListener.toHashtable, so no controller instance is needed.
        return PosListener.toHashtable(data);
    }

    /**
     * Same shape as most commands below: with deviceHandler set, selectMenuItem is called on it
     * and checkNotDeleted is skipped, so that branch still runs after release(); otherwise the
     * guard runs and modeController starts action J.
     */
    public final void startPolling() {
        if (deviceHandler != null) {
            deviceHandler.selectMenuItem();
        } else {
            checkNotDeleted();
            modeController.startNoArgActionJ();
        }
    }

    /**
     * With deviceHandler set, this cancels its transaction; otherwise action K starts.
     */
    public final void stopPolling() {
        if (deviceHandler != null) {
            deviceHandler.cancelTransaction();
        } else {
            checkNotDeleted();
            modeController.startNoArgActionK();
        }
    }

    /**
     * deviceHandler has no counterpart here, so CMD_NOT_SUPPORT goes through onError, which posts
     * it to the listener instead of throwing; the caller gets no direct sign of the refusal.
     */
    public final void getCardInfo() {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startNoArgActionL();
        }
    }

    /**
     * The deviceHandler branch calls startCardRead; the other branch starts action M.
     */
    public final void cancelOperation() {
        if (deviceHandler != null) {
            deviceHandler.startCardRead();
        } else {
            checkNotDeleted();
            modeController.startNoArgActionM();
        }
    }

    /**
     * The deviceHandler branch calls disableSwipe; the other branch starts action O.
     */
    public final void getSerialNumber() {
        if (deviceHandler != null) {
            deviceHandler.disableSwipe();
        } else {
            checkNotDeleted();
            modeController.startNoArgActionO();
        }
    }

    /**
     * The deviceHandler branch calls enableSwipe; the other branch starts action P.
     */
    public final void getKeyInfo() {
        if (deviceHandler != null) {
            deviceHandler.enableSwipe();
        } else {
            checkNotDeleted();
            modeController.startNoArgActionP();
        }
    }

    /**
     * Refused while deviceHandler exists; otherwise action Q starts.
     */
    public final void getPinEntry() {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startNoArgActionQ();
        }
    }

    public final void getEncryptedData() {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startNoArgActionR();
        }
    }

    /**
     * Refused while deviceHandler exists; otherwise action S starts.
     */
    public final void sendCommand() {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startNoArgActionS();
        }
    }

    public final void sendRawData() {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startNoArgActionT();
        }
    }

    public final void stopCardReading() {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startNoArgActionU();
        }
    }

    /**
     * Public, so an app can restart modeController; guarded because release() leaves the
     * controller unusable.
     */
    public final void initModeController() {
        checkNotDeleted();
        modeController.resetAndStart();
    }

    /**
     * getConnectionMode runs checkNotDeleted, so this throws after release() before either error
     * path; USB mode is refused first, then a present deviceHandler.
     */
    public final void startBluetoothScan() {
        if (getConnectionMode() == ConnectionMode.USB) {
            onError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        } else if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            // Clears the static amount before the auto-config flow starts.
            amount = 0;
            modeController.startAutoConfigFlow();
        }
    }

    public final void resetDevice() {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startNoArgActionN();
        }
    }

    public final void startAudio() {
        checkNotDeleted();

        // Only NONE opens a link; a call while audio is already open does nothing, and any other
        // mode is refused.
        if (ResponseHandler.getCurrentMode() == ConnectionMode.NONE) {
            try {
                // openLink's twelve positional arguments, as used across this class: mode,
                // Bluetooth socket, GATT, characteristic, GATT callback, a flag, GATT data, audio
                // parameters, serial input and output streams, and USB piped input and output
                // streams.
                modeController.openLink(ConnectionMode.AUDIO, null, null,
                        null, null, false, null,
                        null, null, null, null, null);

                // In audio mode isConnected reports headsetReceiver.connected, so the volume is
                // only set when a reader is plugged in.
                if (isConnected()) {
                    adjustAudioVolume();
                }
            } catch (Exception e) {
                // Failures in opening the link or setting the volume are reported through onError,
                // not thrown.
                onError(ErrorCode.FAIL_TO_START_AUDIO, "");
            }
        } else if (ResponseHandler.getCurrentMode() != ConnectionMode.AUDIO) {
            onError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    public final void stopAudio() {
        checkNotDeleted();

        // Only the audio mode is stopped; NONE is refused, and any other mode is left alone
        // without a report.
        if (ResponseHandler.getCurrentMode() == ConnectionMode.AUDIO) {
            // The swipe controller is stopped, deleted and dropped before the mode is closed.
            if (emvSwipeController != null) {
                emvSwipeController.stopAudio();
                emvSwipeController.deleteEmvSwipeController();
                emvSwipeController = null;
            }
            ResponseHandler.closeMode(ConnectionMode.AUDIO);

            // The shared GlobalState is reset only when it is marked active.
            if (GlobalState.active) {
                GlobalState.reset();
            }
        } else if (ResponseHandler.getCurrentMode() == ConnectionMode.NONE) {
            onError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    /**
     * Disconnects the Bluetooth 2 link and then closes that mode, without checking the current
     * mode first.
     */
    public final void startBluetooth2() {
        checkNotDeleted();
        bluetoothController.disconnectBluetooth2();
        ResponseHandler.closeMode(ConnectionMode.BLUETOOTH_2);
    }

    /**
     * Same two steps for the Bluetooth 4 link.
     */
    public final void startBluetooth4() {
        checkNotDeleted();

        bluetoothController.disconnectBluetooth4();
        ResponseHandler.closeMode(ConnectionMode.BLUETOOTH_4);
    }

    public final void startSerial() {
        checkNotDeleted();

        // The libraries are loaded and the managers initialized before the mode is checked, so
        // this happens even when the call is then refused.
        if (initLibraries() != InitResult.OK) {
            onError(ErrorCode.FAIL_TO_START_SERIAL, "");

        } else if (ResponseHandler.getCurrentMode() == ConnectionMode.NONE) {
            try {
                if (serialPortManager == null) {
                    serialPortListener = new SerialPortListener(this);
                    serialPortManager = new SerialPortManager(serialPortListener);
                }

                if (posManager == null) {
                    posListener = new PosListener(this);
                    posManager = new PosManager(appContext, posListener);
                }

                // The steps run in this order: serial controller, port, POS open, power on,
                // listen, connect, read. Any exception along the way closes the serial link and
                // is reported as FAIL_TO_START_SERIAL.
                serialController.start();
                serialPortManager.open();
                posManager.open();
                posManager.powerOn();
                posManager.startListening();
                posManager.connect();
                posManager.startReading();
            } catch (Exception e) {
                // Cleanup runs in the order: stop, port close, POS close, power off. One failing
                // step skips the rest, and its exception is dropped.
                try {
                    serialController.stop();
                    serialPortManager.close();
                    posManager.close();
                    posManager.powerOff();
                } catch (Exception ignored) {
                    // do nothing
                }
                onError(ErrorCode.FAIL_TO_START_SERIAL, "");
            }
        } else {
            onError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    /**
     * The hardware steps run only if the libraries initialize again, but the serial mode is closed
     * in every case.
     */
    public final void stopSerial() {
        checkNotDeleted();

        if (initLibraries() == InitResult.OK) {
            serialController.stop();
            serialPortManager.close();
            posManager.close();
            posManager.powerOff();
        }
        ResponseHandler.closeMode(ConnectionMode.SERIAL);
    }

    /**
     * Starts the USB controller, then closes the USB mode in ResponseHandler.
     */
    public final void startUsb() {
        checkNotDeleted();
        usbController.start();
        ResponseHandler.closeMode(ConnectionMode.USB);
    }

    /**
     * The mode lives statically in ResponseHandler, so all instances share it; the guard makes
     * this throw after release().
     */
    public final ConnectionMode getConnectionMode() {
        checkNotDeleted();
        return ResponseHandler.getCurrentMode();
    }

    /**
     * Closes the current link, unregisters the headset receiver and restores the
     * original music volume. The controller cannot be used afterwards.
     */
    public final void release() {
        // Calling getConnectionMode runs the guard, so a second release() throws here. Audio, both
        // Bluetooth modes and USB are closed directly, serial goes through stopSerial, and NONE
        // needs nothing.
        if (getConnectionMode() == ConnectionMode.AUDIO ||
                getConnectionMode() == ConnectionMode.BLUETOOTH_2 ||
                getConnectionMode() == ConnectionMode.BLUETOOTH_4 ||
                getConnectionMode() == ConnectionMode.USB) {
            ResponseHandler.closeMode(getConnectionMode());
        } else if (getConnectionMode() == ConnectionMode.SERIAL) {
            stopSerial();
        }

        // unregisterReceiver throws when the receiver is not registered; that is ignored so the
        // rest of the cleanup still runs.
        try {
            appContext.unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            // do nothing
        }
        AudioManager audioManager = (AudioManager) appContext.getSystemService(
                Context.AUDIO_SERVICE);
        // Restores the volume saved by the constructor, undoing adjustAudioVolume.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);

        // Nulled only after the unregister call that still needs it; from here on, checkNotDeleted
        // throws.
        headsetReceiver = null;
        if (GlobalState.active) {
            GlobalState.reset();
        }
    }

    /**
     * Query if a device is connected to current link
     *
     * @return if a device is connected to current link
     */
    public final boolean isConnected() {
        // Audio reports the headset receiver's connected flag; Bluetooth, serial and USB report
        // true whenever that mode is current, without asking the device; NONE gives false.
        checkNotDeleted();

        if (getConnectionMode() == ConnectionMode.AUDIO) {
            return headsetReceiver.connected;

        } else if (getConnectionMode() == ConnectionMode.BLUETOOTH_2 ||
                getConnectionMode() == ConnectionMode.BLUETOOTH_4 ||
                getConnectionMode() == ConnectionMode.SERIAL ||
                getConnectionMode() == ConnectionMode.USB) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Posts the creation of the device handler and blocks until it exists.
     */
    protected final void waitForDevice() {
        // The handler's thread creates the device handler while the caller polls every 10 ms with
        // no time limit. This must not be called on the handler's own thread, since the posted
        // task could never run while this loop holds that thread; interrupts are only logged and
        // the wait goes on.
        handler.post(new CreateDeviceHandlerTask(this));
        while (deviceHandler == null) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected final void onAmountChanged(final double amount) {
        // The static amount is stored only while there is no swipe controller, but the task is
        // posted with the new value either way.
        if (emvSwipeController == null) {
            this.amount = amount;
        }

        handler.post(new AmountChangedTask(this, amount));
    }

    protected final void onIntResult(final int result) {
        handler.post(new IntResultTask(this, result));
    }

    public final void onIntBoolResult(final int result, final boolean error) {
        handler.post(new IntBoolResultTask(this, result, error));
    }

    protected final void onBluetoothDeviceFound(final BluetoothDevice device) {
        // A found device clears the low-battery flag before the event is posted.
        ResponseHandler.lowBatteryReported = false;
        handler.post(new BluetoothDeviceFoundTask(this, device));
    }

    /**
     * Connects to a Bluetooth 2.0 device over the given socket.
     *
     * @param device a bluetooth device
     * @param socket a bluetooth socket
     */
    public final void connectBluetoothSocket(BluetoothDevice device, BluetoothSocket socket) {
        checkNotDeleted();

        // Works only from NONE; otherwise it is refused with INVALID_FUNCTION_IN_CURRENT_MODE.
        if (ResponseHandler.getCurrentMode() == ConnectionMode.NONE) {
            bluetoothController.connect(device, socket);
        } else {
            onError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    public final void writeGattCharacteristic(BluetoothGatt gatt,
                                              BluetoothGattCharacteristic gattCharacteristic,
                                              GattCallback gatt_callback, Object data) {
        checkNotDeleted();

        // Same mode rule for the GATT connection, which is handed to bluetoothController with the
        // write data.
        if (ResponseHandler.getCurrentMode() == ConnectionMode.NONE) {
            bluetoothController.connect(gatt, gattCharacteristic, gatt_callback, data);
        } else {
            onError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    protected final void notifyGattCharacteristic(BluetoothGatt gatt,
                                                  BluetoothGattCharacteristic gattCharacteristic,
                                                  GattCallback receivedCallback, boolean disable, Object data) {
        // Opens the Bluetooth 4 link with the GATT, characteristic, callback and data in their
        // openLink positions.
        modeController.openLink(ConnectionMode.BLUETOOTH_4, null, gatt, gattCharacteristic,
                receivedCallback, false, data, null, null, null, null, null);
    }

    protected final void onSocketConnected(BluetoothSocket socket, boolean hid) {
        // Opens the Bluetooth 2 link with only the socket set.
        modeController.openLink(ConnectionMode.BLUETOOTH_2, socket, null, null,
                null, false, null, null, null, null, null, null);
    }

    protected final void onAutoConfig(final AutoConfigCallback callback) {
        // When the flag is set, the callback is not posted; emvSwipeController must then be
        // non-null, since startAutoConfig is called on it directly.
        if (autoConfigPending) {
            autoConfigPending = false;
            emvSwipeController.startAutoConfig();
        } else {
            handler.post(new AutoConfigTask(this, callback));
        }
    }

    protected final void onCardData(final CardDataCallback callback) {
        handler.post(new CardDataTask(this, callback));
    }

    protected final void onCheckCardMode(final CheckCardMode mode) {
        handler.post(new CheckCardModeTask(this, mode));
    }

    protected final void onStringResult(final StringResultCallback mode, final String data) {
        handler.post(new StringResultTask(this, mode, data));
    }

    protected final void onHashtableResult(final StringResultCallback callback, final Hashtable<String, String> data) {
        handler.post(new HashtableResultTask(this, callback, data));
    }

    protected final void onDeviceInfo(final DeviceInfoCallback callback) {
        handler.post(new DeviceInfoTask(this, callback));
    }

    protected final void onError(final ErrorCode error, final String data) {
        // Communication, CRC, busy, invalid-input, waiting and unknown errors notify the OTA
        // controller with an empty message; the call is wrapped in a catch of Throwable, so a
        // missing or failing OTA controller cannot stop the report.
        if (error == ErrorCode.COMM_ERROR ||
                error == ErrorCode.CRC_ERROR ||
                error == ErrorCode.DEVICE_BUSY ||
                error == ErrorCode.INPUT_INVALID ||
                error == ErrorCode.WAITING_FOR_DEVICE ||
                error == ErrorCode.UNKNOWN) {
            try {
                BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
            } catch (Throwable e) {
                // do nothing
            }
        }
        // Unsupported-command and firmware errors pass the message Device cannot support OTA.
        if (error == ErrorCode.CMD_NOT_AVAILABLE ||
                error == ErrorCode.CMD_NOT_SUPPORT ||
                error == ErrorCode.FIRMWARE_NOT_SUPPORTED) {
            try {
                BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "Device cannot support OTA");
            } catch (Throwable e) {
                // do nothing
            }
        }
        // A timeout passes the message Device timeout.
        if (error == ErrorCode.TIMEOUT) {
            try {
                BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "Device timeout");
            } catch (Throwable e) {
                // do nothing
            }
        }

        // Every error clears directMode and is posted to the handler, whatever group it fell in.
        ResponseHandler.directMode = false;
        handler.post(new ErrorTask(this, error, data));
    }

    protected final void onKeyInfo(final KeyInfoCallback callback, final String key) {
        handler.post(new KeyInfoTask(this, callback, key));
    }

    protected final void onHashtableStatus(final HashtableCallback event,
                                           final Hashtable<String, String> values) {
        handler.post(new HashtableStatusTask(this, event, values));
    }

    protected final void onResponse(final ResponseCallback callback) {
        handler.post(new ResponseTask(this, callback));
    }

    protected final void onStatus(final StatusCallback type) {
        handler.post(new StatusTask(this, type));
    }

    protected final void onCommandResult(final CommandCallback event,
                                         final CommandResultCallback type, final String info) {
        handler.post(new CommandResultTask(this, event, type, info));
    }

    protected final void onCommand(final CommandCallback event, final String info) {
        handler.post(new CommandTask(this, event, info));
    }

    protected final void onCommandBool(final CommandCallback event, final boolean info) {
        handler.post(new CommandBoolTask(this, event, info));
    }

    protected final void onErrorEvent(final ErrorCallback type) {
        handler.post(new ErrorEventTask(this, type));
    }

    protected final void onErrorMessage(final ErrorCallback type, final String message) {
        handler.post(new ErrorMessageTask(this, type, message));
    }

    protected final void onFirmware(final FirmwareCallback callback) {
        handler.post(new FirmwareTask(this, callback));
    }

    protected final void onCommandObject(final BBDeviceCommand command) {
        handler.post(new CommandObjectTask(this, command));
    }

    protected final void onSerialStreamsOpened(InputStream inputStream, OutputStream outputStream) {
        // The serial streams go in the ninth and tenth openLink positions.
        modeController.openLink(ConnectionMode.SERIAL, null, null, null,
                null, false, null, null, inputStream, outputStream, null, null);
    }

    protected final void onUsbStreamsOpened(PipedInputStream inputStream, PipedOutputStream outputStream) {
        // The USB piped streams go in the last two openLink positions.
        modeController.openLink(ConnectionMode.USB, null, null, null,
                null, false, null, null, null, null, inputStream, outputStream);
    }

    /**
     * Like the other event methods here, this only posts a task carrying this controller and the
     * values, so the calling thread never waits for the event to be handled.
     */
    protected final void onStringEvent(final String event) {
        handler.post(new StringEventTask(this, event));
    }

    protected final void onHashtableEvent(final Hashtable<String, String> event) {
        handler.post(new HashtableEventTask(this, event));
    }

    protected final void onDeviceList(final List<BluetoothDevice> model) {
        handler.post(new DeviceListTask(this, model));
    }

    protected final void onStringListEvent(final List<String> event, final boolean present) {
        handler.post(new StringListEventTask(this, event, present));
    }

    protected final void onBooleanEvent(final boolean event) {
        handler.post(new BooleanEventTask(this, event));
    }

    protected final void onBooleanStringEvent(final boolean event,
                                              final String string) {
        handler.post(new BooleanStringEventTask(this, event, string));
    }

    protected final void onBooleanHashtableEvent(final boolean event,
                                                 final Hashtable<String, String> type) {
        handler.post(new BooleanHashtableEventTask(this, event, type));
    }

    /**
     * Posts the bytes to the main thread and blocks until the swipe controller
     * exists and the posted task has finished, then waits another 500 ms.
     */
    protected final void sendBytesAndWait(final byte[] command) {
        // The lock is shared with the posted task, and the loop below checks it through
        // lock.ready.
        final InitLock lock = new InitLock(this);
        handler.post(new SendBytesTask(this, lock, command));
        // Both conditions must hold; they are checked every 10 ms with no limit, so, as with
        // waitForDevice, this must not run on the handler's thread.
        while (emvSwipeController == null || !lock.ready) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            // A fixed 500 ms pause after the task reports ready; an interrupt only ends it early.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    protected final void onStringArrayEvent(final String[] event) {
        handler.post(new StringArrayEventTask(this, event));
    }

    protected final Context getContext() {
        return appContext;
    }

    /**
     * Passed to deviceHandler.setIntOption or, without a handler, started as a timed command in
     * modeController.
     */
    public final void setIntOption(int option) {
        if (deviceHandler != null) {
            deviceHandler.setIntOption(option);
        } else {
            checkNotDeleted();
            modeController.startTimedCommand(option);
        }
    }

    protected final void onBluetoothDeviceLost(BluetoothDevice device) {
        // A lost device also clears the low-battery flag.
        ResponseHandler.lowBatteryReported = false;
        handler.post(new BluetoothDeviceLostTask(this, device));
    }

    /**
     * Refused while deviceHandler exists; otherwise started as a display action.
     */
    public final void sendCommandObject(final BBDeviceCommand command) {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startDisplayAction(command);
        }
    }

    protected final void onHashtableEvent2(final Hashtable<String, String> result) {
        handler.post(new HashtableEvent2Task(this, result));
    }

    protected final void onCommandList(final List<BBDeviceCommand> event) {
        handler.post(new CommandListTask(this, event));
    }

    protected final void onStringEvent2(final String event) {
        handler.post(new StringEvent2Task(this, event));
    }

    protected final void onBooleanEvent2(final boolean event) {
        handler.post(new BooleanEvent2Task(this, event));
    }

    protected final void onBooleanStringEvent2(final boolean event, final String string) {
        handler.post(new BooleanStringEvent2Task(this, event, string));
    }

    protected final void onBooleanHashtableEvent2(final boolean error,
                                                  final Hashtable<String, String> values) {
        handler.post(new BooleanHashtableEvent2Task(this, error, values));
    }

    protected final void onStringArrayEvent2(final String[] package_list) {
        handler.post(new StringArrayEvent2Task(this, package_list));
    }

    protected final void releaseBluetooth2() {
        // The OTA controller is told first, with any error swallowed as in onError.
        try {
            BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
        } catch (Throwable e) {
            // do nothing
        }

        // The device handler is dropped only when its comm mode is Bluetooth 2, so a handler on
        // another link survives; the released task is posted either way.
        if (deviceHandler != null &&
                WisePadController2.getCommMode() == CommMode.BLUETOOTH_2) {
            deviceHandler.disconnect();
            deviceHandler = null;
        }

        handler.post(new Bluetooth2ReleasedTask(this));
    }

    protected final void onStringEvent3(final String event) {
        handler.post(new StringEvent3Task(this, event));
    }

    protected final void onHashtableEvent3(final Hashtable<String, String> event) {
        handler.post(new HashtableEvent3Task(this, event));
    }

    protected final void onBooleanEvent3(final boolean event) {
        handler.post(new BooleanEvent3Task(this, event));
    }

    protected final void onBooleanStringEvent3(final boolean event, final String string) {
        handler.post(new BooleanStringEvent3Task(this, event, string));
    }

    protected final void onBooleanHashtableEvent3(final boolean event, final Hashtable<String, String> hashtable) {
        handler.post(new BooleanHashtableEvent3Task(this, event, hashtable));
    }

    protected final void releaseBluetooth4() {
        try {
            BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
        } catch (Throwable e) {
            // do nothing
        }

        // Same rule for a device handler on Bluetooth 4.
        if (deviceHandler != null &&
                WisePadController2.getCommMode() == CommMode.BLUETOOTH_4) {
            deviceHandler.disconnect();
            deviceHandler = null;
        }
        handler.post(new Bluetooth4ReleasedTask(this));
    }

    protected final void onStringEvent4(final String event) {
        handler.post(new StringEvent4Task(this, event));
    }

    protected final void onHashtableEvent4(final Hashtable<String, String> event) {
        handler.post(new HashtableEvent4Task(this, event));
    }

    protected final void onBooleanEvent4(final boolean event) {
        handler.post(new BooleanEvent4Task(this, event));
    }

    protected final void onBooleanHashtableEvent4(final boolean error, final Hashtable<String, String> hashtable) {
        handler.post(new BooleanHashtableEvent4Task(this, error, hashtable));
    }

    /**
     * Completion, like the other plain notifications below, carries no data; only the task type
     * tells the events apart.
     */
    protected final void onCompleted() {
        handler.post(new CompletedTask(this));
    }

    protected final void onStringEvent5(final String event) {
        handler.post(new StringEvent5Task(this, event));
    }

    protected final void onHashtableEvent5(final Hashtable<String, String> event) {
        handler.post(new HashtableEvent5Task(this, event));
    }

    protected final void onBooleanEvent5(final boolean event) {
        handler.post(new BooleanEvent5Task(this, event));
    }

    protected final void onBooleanHashtableEvent5(final boolean success, final Hashtable<String, String> result) {
        handler.post(new BooleanHashtableEvent5Task(this, success, result));
    }
    protected final void onFinished() {
        handler.post(new FinishedTask(this));
    }
    protected final void onIntegerMapEvent(final Hashtable<Integer, String> map) {
        handler.post(new IntegerMapEventTask(this, map));
    }

    protected final void onStringEvent6(final String event) {
        handler.post(new StringEvent6Task(this, event));
    }

    protected final void onBooleanEvent6(final boolean event) {
        handler.post(new BooleanEvent6Task(this, event));
    }

    protected final void onReady() {
        handler.post(new ReadyTask(this));
    }

    protected final void onStringEvent7(final String event) {
        handler.post(new StringEvent7Task(this, event));
    }

    protected final void onBooleanEvent7(final boolean event) {
        handler.post(new BooleanEvent7Task(this, event));
    }

    protected final void onConnected() {
        handler.post(new ConnectedTask(this));
    }

    protected final void onStringEvent8(final String event) {
        handler.post(new StringEvent8Task(this, event));
    }

    protected final void onBooleanEvent8(final boolean event) {
        // This event also clears directMode before posting.
        ResponseHandler.directMode = false;
        handler.post(new BooleanEvent8Task(this, event));
    }

    protected final void onDisconnected() {
        handler.post(new DisconnectedTask(this));
    }

    protected final void onStringEvent9(final String event) {
        handler.post(new StringEvent9Task(this, event));
    }

    protected final void onStopped() {
        handler.post(new StoppedTask(this));
    }

    protected final void onPaused() {
        handler.post(new PausedTask(this));
    }

    protected final void onResumed() {
        handler.post(new ResumedTask(this));
    }

    protected final void onBusy() {
        handler.post(new BusyTask(this));
    }

    protected final void onIdle() {
        handler.post(new IdleTask(this));
    }

    protected final void onTimeout() {
        handler.post(new TimeoutTask(this));
    }

    protected final void onCancelled() {
        handler.post(new CancelledTask(this));
    }

    protected final void onSuccess() {
        handler.post(new SuccessTask(this));
    }

    protected final void onFailure() {
        handler.post(new FailureTask(this));
    }

    protected final void onWarning() {
        handler.post(new WarningTask(this));
    }

    protected final void onReset() {
        // A reset clears both directMode and the low-battery flag before posting.
        ResponseHandler.directMode = false;
        ResponseHandler.lowBatteryReported = false;
        handler.post(new ResetTask(this));
    }

    protected final void stopAudioAndReset() {
        try {
            BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
        } catch (Throwable e) {
            // do nothing
        }
        ResponseHandler.directMode = false;
        // Nothing is torn down or restarted when there is no swipe controller; AudioResetTask is
        // still posted.
        if (emvSwipeController != null) {
            emvSwipeController.stopAudio();
            emvSwipeController.deleteEmvSwipeController();
            emvSwipeController = null;
            // closeMode must come first, because startAudio only opens a link from NONE; the
            // result is a fresh audio link, with the volume set again if a reader is connected.
            if (getConnectionMode() == ConnectionMode.AUDIO) {
                ResponseHandler.closeMode(ConnectionMode.AUDIO);
                startAudio();
            }
        }
        handler.post(new AudioResetTask(this));
    }

    protected final void onUpdate() {
        handler.post(new UpdateTask(this));
    }

    public final void stopTransaction() {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startNoArgActionF();
        }
    }

    public final void stopUsb() {
        // In USB mode this is refused; in any other mode without a deviceHandler, it stops the
        // comm link.
        if (getConnectionMode() == ConnectionMode.USB) {
            onError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        } else if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            ResponseHandler.stopCommLink();
        }
    }

    public final void stopCardReader() {
        // One of the few commands deviceHandler handles directly, through its own stopCardReader.
        if (deviceHandler != null) {
            deviceHandler.stopCardReader();
        } else {
            checkNotDeleted();
            modeController.startNoArgActionH();
        }
    }

    public final void stopEmv() {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startNoArgActionI();
        }
    }

    /**
     * With a WisePad handler, the "checkCardMode" entry is replaced by the matching
     * WisePad mode before the card check starts.
     */
    public final void setCheckCardMode(Hashtable<String, Object> input) {
        if (deviceHandler != null) {
            // A missing entry or a value of another type gives INPUT_INVALID; a CheckCardMode is
            // replaced in the caller's table by the WisePadController2 mode of the same name
            // before checkCard is called.
            Object value = input.get("checkCardMode");
            if (value instanceof CheckCardMode) {
                CheckCardMode checkCardMode = (CheckCardMode) value;
                WisePadController2.CheckCardMode mode = null;
                if (checkCardMode != null) {
                    switch (checkCardMode) {
                        case SWIPE:
                            mode = WisePadController2.CheckCardMode.SWIPE;
                            break;
                        case INSERT:
                            mode = WisePadController2.CheckCardMode.INSERT;
                            break;
                        case TAP:
                            mode = WisePadController2.CheckCardMode.TAP;
                            break;
                        case SWIPE_OR_INSERT:
                            mode = WisePadController2.CheckCardMode.SWIPE_OR_INSERT;
                            break;
                    }
                }
                input.put("checkCardMode", mode);
                deviceHandler.checkCard();
            } else {
                onError(ErrorCode.INPUT_INVALID, "");
            }
        } else {
            // Without deviceHandler, the table goes to modeController unchanged.
            checkNotDeleted();
            modeController.startTableAction(input);
        }
    }

    /**
     * With a WisePad handler, the "data" entry is sent as batch data.
     */
    public final void setDataOption(Hashtable<String, Object> input) {
        if (deviceHandler != null) {
            // Needs a data entry; a missing key, a non-String value or a failure inside
            // sendBatchData all become INPUT_INVALID.
            if (input.containsKey("data")) {
                try {
                    deviceHandler.sendBatchData((String) input.get("data"));
                } catch (Exception e) {
                    onError(ErrorCode.INPUT_INVALID, "");
                }
            } else {
                onError(ErrorCode.INPUT_INVALID, "");
            }
        } else {
            checkNotDeleted();
            modeController.startTableActionB(input);
        }
    }

    /**
     * Refused while deviceHandler exists; otherwise the table goes to modeController as table
     * action C.
     */
    public final void startTransaction(Hashtable<String, Object> input) {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startTableActionC(input);
        }
    }

    /**
     * Forwarded to deviceHandler.setAudioOption when a handler is present, otherwise to
     * startBooleanAction.
     */
    public final void setAudioBoolean(boolean mode) {
        if (deviceHandler != null) {
            deviceHandler.setAudioOption(mode);
        } else {
            checkNotDeleted();
            modeController.startBooleanAction(mode);
        }
    }

    /**
     * Forwarded to deviceHandler.setBluetoothOption when a handler is present, otherwise to
     * startFlagAction.
     */
    public final void setBluetoothBoolean(boolean mode) {
        if (deviceHandler != null) {
            deviceHandler.setBluetoothOption(mode);
        } else {
            checkNotDeleted();
            modeController.startFlagAction(mode);
        }
    }

    public final void setHashtableOption(Hashtable<String, String> input) {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startResultAction(input);
        }
    }

    public final void setArrayMap(Hashtable<Integer, String[]> input) {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startMapAction(input);
        }
    }

    public final void setStringOption(String input) {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startStringAction(input);
        }
    }

    public final void setObjectOption(Hashtable<String, Object> data) {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startTableActionE(data);
        }
    }

    /**
     * Adjusts the audio volume when the headset state is switched on while an
     * audio device is connected.
     */
    public final void setHeadsetState(boolean headsetState) {
        // Acts only on a change from false to true, and only if the receiver sees a plugged and
        // connected reader while audio is the current mode. For example, false then true with a
        // reader in place sets the volume, while true then true does nothing; the new value is
        // stored in every case.
        checkNotDeleted();
        if (headsetStateEnabled != headsetState) {
            if (headsetState) {
                if (headsetReceiver.plugged && headsetReceiver.connected) {
                    if (getConnectionMode() != null &&
                            getConnectionMode() == ConnectionMode.AUDIO) {
                        adjustAudioVolume();
                    }
                }
            }
        }
        headsetStateEnabled = headsetState;
    }

    public final void setStringOption2(String functionName) {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startNamedAction(functionName);
        }
    }

    public final void setObjectOption2(Hashtable<String, Object> data) {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startTableActionF(data);
        }
    }

    /**
     * Starts an audio connection with additional parameters.
     *
     * @param data additional parameters for the audio connection
     */
    public final void startAudioWithParams(Hashtable<String, String> data) {
        checkNotDeleted();

        // Same mode rule as startAudio, with the parameters in openLink's audio position; unlike
        // startAudio, it does not set the volume after opening.
        if (ResponseHandler.getCurrentMode() == ConnectionMode.NONE) {
            try {
                modeController.openLink(ConnectionMode.AUDIO,
                        null, null, null, null, false,
                        null, data, null, null, null, null);
            } catch (Exception e) {
                onError(ErrorCode.FAIL_TO_START_AUDIO, "");
            }
        } else if (ResponseHandler.getCurrentMode() != ConnectionMode.AUDIO){
            onError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    public final void setObjectOption3(Hashtable<String, Object> data) {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startTableActionG(data);
        }
    }

    public final void setStringOption3(String data) {
        // deviceHandler receives the text through sendStringOption; otherwise a text action
        // starts.
        if (deviceHandler != null) {
            deviceHandler.sendStringOption(data);
        } else {
            checkNotDeleted();
            modeController.startTextAction(data);
        }
    }

    public final void setObjectOption4(Hashtable<String, Object> data) {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startTableActionH(data);
        }
    }

    public final void setStringOption4(String data) {
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startTextActionE(data);
        }
    }

    public final void setStringOption5(String data) {
        if (deviceHandler != null) {
            // deviceHandler receives the text through sendStringCommand; otherwise text action F
            // starts.
            deviceHandler.sendStringCommand(data);
        } else {
            checkNotDeleted();
            modeController.startTextActionF(data);
        }
    }

    /**
     * With a WisePad handler, reads "amount", "cashbackAmount", "currencyCode",
     * "transactionType" and "currencyCharacters" from the table; invalid input is
     * reported as INPUT_INVALID and false is returned.
     */
    public final boolean startPayment(Hashtable<String, Object> data) {
        if (deviceHandler != null) {
            String amount;
            String cashbackAmount;
            String currencyCode;
            WisePadController2.TransactionType type = null;
            WisePadController2.CurrencyCharacter[] currencyCharacters;
            try {
                // String concatenation turns any value into text, for example an Integer 500 into
                // 500, and turns a missing entry into the text null rather than throwing.
                amount = data.get("amount") + "";
                cashbackAmount = data.get("cashbackAmount") + "";
                // A currencyCode that is not a String, or a transactionType of another type,
                // throws ClassCastException here and ends in INPUT_INVALID with false returned.
                currencyCode = (String) data.get("currencyCode");

                TransactionType transactionType = (TransactionType) data.get("transactionType");
                // A missing transaction type leaves type null, and null is what setAmount then
                // receives.
                if (transactionType != null) {
                    switch (transactionType) {
                        case GOODS:
                            type = WisePadController2.TransactionType.GOODS;
                            break;
                        case SERVICES:
                            type = WisePadController2.TransactionType.SERVICES;
                            break;
                        case CASHBACK:
                            type = WisePadController2.TransactionType.CASHBACK;
                            break;
                        case INQUIRY:
                            type = WisePadController2.TransactionType.INQUIRY;
                            break;
                        case TRANSFER:
                            type = WisePadController2.TransactionType.TRANSFER;
                            break;
                        case PAYMENT:
                            type = WisePadController2.TransactionType.PAYMENT;
                            break;
                        case REFUND:
                            type = WisePadController2.TransactionType.REFUND;
                            break;
                        case VOID:
                            type = WisePadController2.TransactionType.VOID;
                            break;
                        case REVERSAL:
                            type = WisePadController2.TransactionType.REVERSAL;
                            break;
                    }
                }
                // The array cast and its conversion are inside the try, so a wrong type here is
                // also reported as INPUT_INVALID.
                currencyCodeCharacter[] characterArray = (currencyCodeCharacter[])data.get("currencyCharacters");
                currencyCharacters = EnumMapper2.toCurrencyCharacters(characterArray);
            } catch (Exception e) {
                onError(ErrorCode.INPUT_INVALID, "");
                return false;
            }
            // The result is whatever deviceHandler.setAmount returns.
            return deviceHandler.setAmount(amount, cashbackAmount, currencyCode, type, currencyCharacters);
        } else {
            checkNotDeleted();
            // Without deviceHandler, modeController decides the result.
            return modeController.startPayment(data);
        }
    }

    public final void setModeString(String data) {
        // Passed to the static ResponseHandler.startAutoConfig after the guard, whether or not a
        // deviceHandler exists.
        checkNotDeleted();
        ResponseHandler.startAutoConfig(data);
    }

    /**
     * With a WisePad handler, the "emvOption" entry is replaced by the matching
     * WisePad option before EMV starts.
     */
    public final void setEmvOption(Hashtable<String, Object> input) {
        if (deviceHandler != null) {
            // Mirrors setCheckCardMode: a value that is not an EmvOption gives INPUT_INVALID, and
            // START or START_WITH_FORCE_ONLINE is replaced by the WisePadController2 option of
            // that name before the whole table goes to startEmv.
            Object value = input.get("emvOption");
            if (value instanceof EmvOption) {
                EmvOption emvOption = (EmvOption) value;
                WisePadController2.EmvOption option = null;
                if (emvOption != null) {
                    switch (emvOption) {
                        case START:
                            option = WisePadController2.EmvOption.START;
                            break;
                        case START_WITH_FORCE_ONLINE:
                            option = WisePadController2.EmvOption.START_WITH_FORCE_ONLINE;
                            break;
                    }
                }
                input.put("emvOption", option);
                deviceHandler.startEmv(input);
            } else {
                onError(ErrorCode.INPUT_INVALID, "");
            }
        } else {
            checkNotDeleted();
            modeController.startTableActionJ(input);
        }
    }

    public final void setTextOption(String data) {
        // Refused while deviceHandler exists; otherwise text action H starts.
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startTextActionH(data);
        }
    }

    public final void setTextValue(String data) {
        // Refused while deviceHandler exists; otherwise text action D starts.
        if (deviceHandler != null) {
            onError(ErrorCode.CMD_NOT_SUPPORT, "");
        } else {
            checkNotDeleted();
            modeController.startTextActionD(data);
        }
    }

}
