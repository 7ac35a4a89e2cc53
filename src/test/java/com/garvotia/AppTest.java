package com.garvotia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotia.backend.Backend;
import com.garvotia.tools.thread.ThreadUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the app under Robolectric against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	/** Lets the app's background threads and the main looper run until both are quiet. */
	public static void settle() {
		for (int round = 0; round < 200; round++) {
			ThreadPoolExecutor pool = pool();
			long end = System.currentTimeMillis() + 20000;
			while (pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
					&& System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				sleep(5);
			}
			if (shadowOf(Looper.getMainLooper()).isIdle() && (pool == null || pool.getActiveCount() == 0)) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Moves the paused clock on, running what falls due and what that starts. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	/** Starts the activity that the given one asked for, checking its class. */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return next;
	}

	/** The texts a screen shows, in layout order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	static ThreadPoolExecutor pool() {
		try {
			Field f = ThreadUtil.class.getDeclaredField("executor");
			f.setAccessible(true);
			return (ThreadPoolExecutor) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
