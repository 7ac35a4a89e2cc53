/*
 * Shares one cached thread pool: submit creates it on first use or after shutDown, and then queues
 * the task on it.
 */
package com.garvotia.tools.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadUtil {
	private static ExecutorService executor;
	public static void initExecutorService() {
		if (executor == null||executor.isShutdown()) {
			executor = Executors.newCachedThreadPool();
		}
	}
	public static void shutDown() {
		if (executor != null) {
			executor.shutdown();
		}
	}


	public static void sleep9s() {
		try {
			Thread.sleep(9000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static Future<?> submit(Runnable task) {
		initExecutorService();
		return executor.submit(task);
	}

}
