/*
 * Keeps one process-wide device connection and moves it through the NOT_INIT, DISCONNCECTED,
 * CONNECTING, CONNECTED and DISCONNECTING states. The static logger doubles as the lock for state
 * checks and is shared with DisconnectListener and DisconnectThread. init must run before connect.
 * connect gives the driver a DisconnectListener so that device-side closes update the state, and
 * disconnect hands device teardown to a DisconnectThread.
 */
package com.newland.me.connection;

import android.content.Context;

import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;

import java.io.IOException;

/**
 * 连接设备管理器
 *
 */
public class ConnectionManager implements DeviceManager {

	@SuppressWarnings("rawtypes")
	static DeviceLogger logger = DeviceLoggerFactory.getLogger(ConnectionManager.class);

	private static ConnectionManager instance = null;

	private DeviceDriver driver = null;
	private DeviceConnParams connParams = null;
	private Context context = null;

	Device device = null;
	@SuppressWarnings("rawtypes")
	DeviceEventListener<ConnectionCloseEvent> closeListener = null;

	private ConnectionManager() {

	}

	/**
	 * 获取实例
	 *
	 */
	public static final DeviceManager getInstance() {
		// Creation happens lazily under the logger lock, so concurrent first calls still get one
		// instance.
		synchronized (logger) {
			if (ConnectionManager.instance == null) {
				ConnectionManager.instance = new ConnectionManager();
			}
			return ConnectionManager.instance;
		}
	}

	DeviceManager.DeviceConnState connState = DeviceManager.DeviceConnState.NOT_INIT;

	/**
	 * 连接设备
	 * 
	 * @throws IOException
	 * @throws InterruptedException
	 *
	 */
	public void connect() throws IOException, InterruptedException {
		synchronized (logger) {
			// Only DISCONNCECTED may start a connect; any other state logs and returns. CONNECTING
			// is set before the lock is released, so a second caller sees it and backs off.
			if (DeviceConnState.DISCONNCECTED != this.connState) {
				logger.info("not expected state to connect!" + this.connState);
				return;
			}
			this.connState = DeviceConnState.CONNECTING;
		}
		try {

			// The driver call runs outside the lock. The state is checked again afterwards because
			// a disconnect may have moved it off CONNECTING in the meantime; in that case the new
			// device is destroyed rather than kept.
			Device connected = this.driver.connect(this.context, this.connParams, new DisconnectListener(this));
			synchronized (logger) {
				if (this.connState == DeviceConnState.CONNECTING) {
					device = connected;
					this.connState = DeviceConnState.CONNECTED;
				} else {
					logger.info("not expected state after connect!" + this.connState);
					try {
						connected.destroy();
					} catch (Exception e) {
						logger.error("failed to disconnect!", e);
					}
				}
			}
		} catch (Exception e) {
			// A failed connect moves CONNECTING to DISCONNECTING and starts teardown before the
			// original exception is rethrown.
			disconnectInternal(e);
			throw e;
		}

	}

	private DisconnectThread disconnectThread;

	private void disconnectInternal(Throwable ex) {
		synchronized (logger) {
			if (this.connState == DeviceConnState.CONNECTED || this.connState == DeviceConnState.CONNECTING) {
				this.connState = DeviceConnState.DISCONNECTING;
			} else {
				logger.info("not expected state to disconnect!" + this.connState);
				return;
			}
		}
		// The caller waits at most 300 ms for the teardown thread, and returns on interrupt while
		// the thread keeps running.
		disconnectThread = new DisconnectThread(this);
		disconnectThread.start();
		try {
			disconnectThread.join(300);
		} catch (InterruptedException e) {
			return;
		}

	}

	@Override
	public void destroy() {
		this.disconnectInternal(null);

		try {
			// This waits with no time limit for teardown. The finally block resets every field and
			// returns to NOT_INIT even if the wait is interrupted.
			if (disconnectThread != null) {
				disconnectThread.join();
				this.disconnectThread = null;
			}
		} catch (InterruptedException e) {
			return;
		} finally {

			this.device = null;
			this.driver = null;
			this.connParams = null;
			this.context = null;
			this.connState = DeviceConnState.NOT_INIT;
		}
	}

	@Override
	public void disconnect() {
		this.disconnectInternal(null);
	}

	@Override
	public Device getDevice() {
		return this.device;
	}

	@Override
	public DeviceConnState getDeviceConnState() {
		return this.connState;
	}

	@Override
	public int getDriverMajorVersion() {
		return this.driver != null ? driver.getMajorVersion() : 0;
	}

	@Override
	public int getDriverMinorVersion() {
		return this.driver != null ? driver.getMinorVersion() : 0;
	}

	@Override
	public void init(Context context, DeviceDriver driver, DeviceConnParams connParams,
			DeviceEventListener<ConnectionCloseEvent> listener) {
		// destroy() first tears down any earlier connection and returns the state to NOT_INIT, so
		// the check below normally passes and the manager ends in DISCONNCECTED, ready for
		// connect.
		this.destroy();
		synchronized (logger) {
			if (this.connState != DeviceConnState.NOT_INIT) {
				logger.info("not expected state to init!" + this.connState);
				return;
			} else {
				this.driver = driver;
				this.connParams = connParams;
				this.context = context;
				this.closeListener = listener;
				this.connState = DeviceConnState.DISCONNCECTED;
			}
		}
	}

	@Override
	public void init(Context context, String fullyQualifiedDriverClassName, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener) {
		DeviceDriver driver;
		try {
			// The class is loaded by name and built through its no-argument constructor. Any
			// failure, including a class that is not a DeviceDriver, becomes a DeviceRTException
			// with code -100.
			Class clz = Class.forName(fullyQualifiedDriverClassName);
			if (clz == null) {
				throw new DeviceRTException(-100,
						"driver class not found!" + fullyQualifiedDriverClassName);
			}
			driver = (DeviceDriver) clz.newInstance();
		} catch (Exception e) {
			throw new DeviceRTException(-100,
					"create driver failed!" + fullyQualifiedDriverClassName, e);
		}
		this.init(context, driver, params, listener);
	}

}
