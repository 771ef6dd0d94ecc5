package com.sytevo.children;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sytevo.children.activity.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app from its launcher under Robolectric, the way a phone would, and prints the screens
 * it reaches. Not part of the test run: `mvn -q test -Dtest=LaunchExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
	@Test
	public void launch() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		System.out.println("screen: " + welcome.getClass().getSimpleName());
		ShadowActivity shadow = shadowOf(welcome);
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadow.peekNextStartedActivityForResult() != null
					? shadow.getNextStartedActivityForResult().intent : shadow.getNextStartedActivity();
		}
		System.out.println("asks for: " + next.getAction());
		// The host's part: the user accepts the device-admin request.
		shadow.receiveResult(next, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen: " + shadow.getNextStartedActivity().getComponent().getShortClassName());
	}
}
