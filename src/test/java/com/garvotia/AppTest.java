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
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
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

	/** Gives ThreadUtil a pool that counts its tasks, so settle() sees a task from the moment it is submitted. */
	@Before
	public void countingPool() throws Exception {
		Field f = ThreadUtil.class.getDeclaredField("executor");
		f.setAccessible(true);
		if (!(f.get(null) instanceof CountingPool)) {
			f.set(null, new CountingPool());
		}
	}

	/** Lets the app's background threads and the main looper run until both are quiet. */
	public static void settle() {
		for (int round = 0; round < 200; round++) {
			CountingPool pool = pool();
			long end = System.currentTimeMillis() + 20000;
			while (pool.pending.get() > 0 && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				sleep(5);
			}
			if (shadowOf(Looper.getMainLooper()).isIdle() && pool.pending.get() == 0) {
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

	static CountingPool pool() {
		try {
			Field f = ThreadUtil.class.getDeclaredField("executor");
			f.setAccessible(true);
			return (CountingPool) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A cached pool like ThreadUtil's that counts pending tasks; the app's shutdown on exit is ignored so tests go on. */
	static final class CountingPool extends ThreadPoolExecutor {
		final AtomicInteger pending = new AtomicInteger();

		CountingPool() {
			super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}

		@Override
		public void execute(Runnable task) {
			pending.incrementAndGet();
			super.execute(task);
		}

		@Override
		protected void afterExecute(Runnable task, Throwable t) {
			pending.decrementAndGet();
		}

		@Override
		public void shutdown() {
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
