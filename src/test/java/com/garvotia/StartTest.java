package com.garvotia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;

import com.garvotia.login.GuideActivity;
import com.garvotia.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start command: launches the manifest's launcher activity and prints the first screen that waits for the user. */
public class StartTest extends AppTest {

	@Test
	public void firstStartShowsGuideThenLogin() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo;
		launch.setClassName(info.packageName, info.name);
		Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
		advance(1000);
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; settle()) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		String shown = screen.getClass().getSimpleName() + "\n" + shown(screen);
		System.out.println("First screen that waits for the user:\n" + shown);
		assertEquals(GuideActivity.class, screen.getClass());

		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager_guideImages);
		pager.setCurrentItem(2);
		settle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
		}
		follow(screen, LoginActivity.class);
	}
}
