/*
 * Launcher for trying the app on this machine: starts the stand-in RTI service, then launches
 * WelcomeActivity under Robolectric (the host's stand-in, see AppHost), follows the screen the app
 * opens and prints what each screen shows.
 *   mvn -q test-compile exec:exec -Dlang=zh-rTW     (the system language: zh-rTW, en, fr, ...)
 * -Drti.version=2.0 makes the service announce a newer version; -Drti.appShowDialog=1 the moved notice.
 */
package com.lornevex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lornevex.news.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() {
		RuntimeEnvironment.setQualifiers(System.getProperty("lang", "zh-rTW"));
		RtiService service = RtiService.start(Integer.getInteger("rti.port", 18080));
		service.setVersion(System.getProperty("rti.version", "1.0"));
		service.setAppShowDialog(Integer.getInteger("rti.appShowDialog", 0));
		try {
			AppHost host = new AppHost();
			Activity welcome = host.start(WelcomeActivity.class);
			host.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
			System.out.print(AppHost.describe(welcome));
			Activity main = host.next();
			if (main != null) {
				host.settle(() -> false, 3000);
				System.out.print(AppHost.describe(main));
			}
		} finally {
			service.stop();
		}
	}
}
