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

import org.junit.Test;

public class CrashReportTest extends AppTest {

	@Test
	public void uncaughtMainThreadExceptionReachesServer() throws Exception {
		login("13800138182", "123456");
		Field keep = ExceptionHandler.class.getDeclaredField("keepProcessAlive");
		keep.setAccessible(true);
		keep.set(ExceptionHandler.getInstance(), true); // else the handler ends the process (here: the test JVM)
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
		keep.set(ExceptionHandler.getInstance(), false);
		JsonNode report = null;
		for (JsonNode r : Backend.crashes()) {
			if (r.path("Exception").asText().startsWith("java.lang.IllegalStateException: crash-801800000003\n")) report = r;
		}
		assertEquals("801800000003", report.path("PTDealerID").asText());
		assertEquals("1.0", report.path("AppVersion").asText());
		assertEquals("robolectric:robolectric", report.path("Model").asText());
		assertEquals("15", report.path("OSVersion").asText());
		assertTrue(report.path("Exception").asText().contains("at com.garvotia.crash.CrashReportTest$1.run"));
	}
}
