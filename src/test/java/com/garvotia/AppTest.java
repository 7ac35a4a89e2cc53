package com.garvotia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.backend.Backend;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.login.LoginActivity;
import com.garvotia.login.RegisterCompleteActivity;
import com.garvotia.login.WelcomeActivity;
import com.garvotia.main.MainActivity;
import com.garvotia.pay.epos.activity.TradeActivity;
import com.garvotia.pay.epos.activity.TradeResultActivity;
import com.garvotia.pay.epos.activity.wisepad.SignatureActivity;
import com.garvotia.personalcenter.function.devicemanager.InputSNCodeActivity;
import com.garvotia.tools.thread.ThreadUtil;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

	/** The texts an activity's screen shows. */
	public static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The texts the latest dialog shows, or "" when none shows. */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
	}

	/** Clicks the first view under root showing this text. */
	public static void clickText(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Taps the button with this label on the latest dialog; returns what the dialog said. */
	public static String press(String label) {
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		String said = texts(dialog);
		clickText(dialog, label);
		return said;
	}

	/** Puts the text into the screen's field. */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the screen's view and lets what it starts finish. */
	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	/** The content of the latest popup window. */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Waits (at most 5 s) for the image view's bitmap to load; returns it. */
	public static Bitmap bitmap(ImageView view) {
		for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			sleep(25);
			advance(25);
		}
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** A later start (the guide already seen): the welcome screen fetches the config and moves on by itself. */
	public static WelcomeActivity start() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		CacheUtil.setFirstLogin(welcome, false);
		advance(1000);
		return welcome;
	}

	/** Types the user and password on the login screen and taps login; returns the screen. */
	public static LoginActivity login(LoginActivity login, String user, String password) {
		type(login, R.id.login_user_name, user);
		type(login, R.id.login_password, password);
		click(login, R.id.login);
		return login;
	}

	/** Logs in on a later start's login screen; returns that screen. */
	public static LoginActivity login(String user, String password) {
		return login(follow(start(), LoginActivity.class), user, password);
	}

	/** Logs in with the seeded password; returns the home screen. */
	public static MainActivity login(String phone) {
		return follow(login(phone, "123456"), MainActivity.class);
	}

	/** Types the digits on the receivables keypad and confirms. */
	public static Activity key(Activity main, String digits) {
		int[] keys = {R.id.number_zero, R.id.number_one, R.id.number_two, R.id.number_three, R.id.number_four,
				R.id.number_five, R.id.number_six, R.id.number_seven, R.id.number_eight, R.id.number_nine};
		for (char c : digits.toCharArray()) {
			main.findViewById(keys[c - '0']).performClick();
		}
		main.findViewById(R.id.btn_swip_confirm).performClick();
		settle();
		return main;
	}

	/** Types 123456 in the app's PIN dialog and confirms. */
	public static void pin() {
		Dialog pin = ShadowDialog.getLatestDialog();
		for (int id : new int[] {R.id.button_digit_1, R.id.button_digit_2, R.id.button_digit_3, R.id.button_digit_4,
				R.id.button_digit_5, R.id.button_digit_6, R.id.button_digit_confirm}) {
			pin.findViewById(id).performClick();
		}
		settle();
	}

	/** Signs on the pad, gives a location fix and confirms; the screen then starts what the risk check chose. */
	public static SignatureActivity sign(SignatureActivity sign) {
		View pad = ((ViewGroup) sign.findViewById(R.id.container)).getChildAt(0);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 20, 10 + action * 30, 0));
		}
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) sign.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		click(sign, R.id.ok_button);
		return sign;
	}

	/** Follows the trade screen the given one started to the result screen. */
	public static TradeResultActivity result(Activity from) {
		return follow(follow(from, TradeActivity.class), TradeResultActivity.class);
	}

	/** The end of registration for this merchant: its bind button opens the SN screen. */
	public static InputSNCodeActivity fromRegistration(String comId) {
		RegisterCompleteActivity done = Robolectric.buildActivity(RegisterCompleteActivity.class,
				new Intent().putExtra("merchantnum", comId)).setup().get();
		done.findViewById(R.id.binding).performClick();
		return follow(done, InputSNCodeActivity.class);
	}

	/** Posts JSON to the backend replacement, as a second client would; returns the answer. */
	public static String post(String path, String json) throws Exception {
		return post(new URL("http://config.payment.example:8110" + path), "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** Posts this body of this type to the address; returns the answer. */
	public static String post(URL url, String type, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	/** The page at this address. */
	public static String page(String url) throws Exception {
		return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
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
