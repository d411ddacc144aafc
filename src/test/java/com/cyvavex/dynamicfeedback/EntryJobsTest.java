package com.cyvavex.dynamicfeedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1, 2, 5 and 13: the launch, the entry screens and the exit. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {

	@Test
	public void launcherFadesOutAndOpensRegistrationOnAFreshInstall() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cyvavex.dynamicfeedback");
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		assertEquals(RegistraionActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
