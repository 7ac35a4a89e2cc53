package com.garvotia.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvotia.AppTest;
import com.garvotia.backend.Backend;
import com.garvotia.tools.cache.ExceptionHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CrashReportTest extends AppTest {

	static void keepProcessAlive(boolean keep) throws Exception {
		Field f = ExceptionHandler.class.getDeclaredField("keepProcessAlive");
		f.setAccessible(true);
		f.set(ExceptionHandler.getInstance(), keep);
	}

	/** Else the handler ends the process (here: the test JVM). */
	@Before
	public void keepAlive() throws Exception {
		keepProcessAlive(true);
	}

	@After
	public void release() throws Exception {
		keepProcessAlive(false);
	}

	/** The reports the backend holds of the IllegalStateException with this message. */
	static List<JsonNode> reports(String message) {
		List<JsonNode> l = new ArrayList<>();
		for (JsonNode r : Backend.crashes())
			if (r.path("Exception").asText().startsWith("java.lang.IllegalStateException: " + message + "\n")) l.add(r);
		return l;
	}

	@Test
	public void uncaughtMainThreadExceptionReachesServerOnceAndTellsTheUser() throws Exception {
		login("13800138182", "123456");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("crash-801800000003");
			}
		});
		try {
			settle();
		} catch (IllegalStateException e) {
			// what Android does with an exception that leaves the main looper
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
		settle();
		for (long end = System.currentTimeMillis() + 5000; !ShadowToast.showedToast("很抱歉，程序出现异常，即将退出") && System.currentTimeMillis() < end;)
			Thread.sleep(10);
		assertTrue(ShadowToast.showedToast("很抱歉，程序出现异常，即将退出"));
		List<JsonNode> reports = reports("crash-801800000003");
		assertEquals(1, reports.size());
		JsonNode report = reports.get(0);
		assertEquals("801800000003", report.path("PTDealerID").asText());
		assertEquals("1.0", report.path("AppVersion").asText());
		assertEquals("robolectric:robolectric", report.path("Model").asText());
		assertEquals("15", report.path("OSVersion").asText());
		assertTrue(report.path("Exception").asText().contains("at com.garvotia.crash.CrashReportTest$1.run"));
	}

	@Test
	public void exceptionOnThreadWithoutLooperReachesServerOnce() throws Exception {
		login("13800138182", "123456");
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("crash-worker");
			}
		});
		worker.start();
		worker.join();
		settle();
		assertEquals(1, reports("crash-worker").size());
	}
}
