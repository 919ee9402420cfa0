/*
 * Stand-in for the Android host (the launcher and the system) around the app under Robolectric.
 * On a device the system starts each activity and service the app asks for and runs the main
 * looper; here this class does it: it starts the app's activities and MusicPlayerService from
 * the intents the app records, idles the main looper while the app's threads finish, and plays
 * any stream in the media player (the device). Used by AppLauncher and by the tests.
 */
package com.lornevex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class AppHost {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private ActivityController<? extends Activity> current;
	private int startId = 0;

	public AppHost() {
		// the user granted the phone state permission; the device plays any stream
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 10));
	}

	/** Starts an activity as the launcher or the system would, pausing and then closing a finished one. */
	public Activity start(Intent intent) {
		ActivityController<? extends Activity> previous = current;
		if (previous != null && previous.get().isFinishing()) {
			previous.pause();
		}
		try {
			current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
		if (previous != null && previous.get().isFinishing()) {
			previous.stop().destroy();
		}
		return current.get();
	}

	public Activity start(Class<? extends Activity> activity) {
		return start(new Intent(app, activity));
	}

	/** Runs the main looper, its clock and the started services until done holds or timeoutMs passes. */
	public boolean settle(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			runServices();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Waits for the next activity the app opens; starts it if it is the app's own, else returns null. */
	public Activity next() {
		settle(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
		Intent intent = shadowOf(app).peekNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		return start(shadowOf(app).getNextStartedActivity());
	}

	/** Stops, then starts, the services as the app asked (BaseActivity restarts the player this way). */
	private void runServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			final Intent started = intent;
			ServiceController<? extends Service> service = services.computeIfAbsent(
					started.getComponent().getClassName(), name -> {
						try {
							return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create();
						} catch (ClassNotFoundException e) {
							throw new IllegalArgumentException(e);
						}
					});
			service.withIntent(started).startCommand(0, ++startId);
		}
	}

	/** What a screen shows: its shown texts, the items of lists that are not shown, and a showing dialog. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder("== ").append(activity.getClass().getSimpleName()).append('\n');
		describe(activity.getWindow().getDecorView(), out);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("[dialog] ").append(shadowOf(dialog).getMessage()).append('\n');
		}
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().length() > 0) {
			out.append("  ").append(((TextView) view).getText().toString().trim()).append('\n');
		}
		if (view instanceof AdapterView && !view.isShown() && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				out.append("    - ").append(item instanceof Map ? ((Map<?, ?>) item).get("txtView") : item).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
