package com.lornevex.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lornevex.news.activity.WelcomeActivity;
import com.lornevex.news.activity.base.BaseActivity;
import com.lornevex.news.service.MusicPlayerService;
import com.lornevex.stubs.AppHost;
import com.lornevex.stubs.RtiService;

import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the app's tests: starts the stand-in RTI service once, puts the app's static state back as it
 * is before the first start (the app keeps its feeds, settings and player state in statics), and drives
 * the app through AppHost as the device would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Static, so one server on port 18080 is started once and shared by every test in the JVM.
	 */
	protected static RtiService service;
	/**
	 * The first value seen for each non-final static field, keyed by field.
	 */
	private static final Map<Field, Object> initialState = new HashMap<>();
	protected AppHost host;

	@Before
	public void startApp() throws Exception {
		if (service == null) {
			service = RtiService.start(18080);
		}
		// Tests change these settings (the notice flag, the data file), so every test starts from
		// the same service state.
		service.setVersion("1.0");
		service.setAppShowDialog(0);
		service.setProxyAnswer(null);
		service.setDataFile(RtiService.DEFAULT_DATA);
		for (Class<?> type : new Class<?>[] { BaseActivity.class, MusicPlayerService.class }) {
			for (Field field : type.getDeclaredFields()) {
				// Final statics are skipped because reflection cannot set them and they hold
				// constants.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					// The first test to run records the values, and every later test gets those
					// values back before it starts.
					if (initialState.containsKey(field)) {
						field.set(null, initialState.get(field));
					} else {
						initialState.put(field, field.get(null));
					}
				}
			}
		}
		// A new host for each test, so no screens carry over from the previous one.
		host = new AppHost();
	}

	/** Starts the app from WelcomeActivity and returns the main screen it opens, with its content shown. */
	protected <T extends Activity> T launch(Class<T> mainScreen) {
		host.start(WelcomeActivity.class);
		T main = mainScreen.cast(host.next());
		// Waits up to 10 s for a headline title, which marks that the main screen's content has
		// arrived.
		settle(() -> text(main, R.id.news_title).length() > 0);
		return main;
	}

	protected boolean settle(BooleanSupplier done) {
		return host.settle(done, 10000);
	}

	/** Makes the service serve its usual data with one text replaced. */
	protected static void serve(String text, String replacement) throws Exception {
		// Each call starts again from DEFAULT_DATA in a new file, so replacements from earlier
		// calls do not add up.
		Path file = Files.createTempFile("news", ".tsv");
		Files.writeString(file, Files.readString(RtiService.DEFAULT_DATA).replace(text, replacement));
		service.setDataFile(file);
	}

	protected static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("rti_news", 0);
	}

	protected static AlertDialog shownDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none, so callers can wait for a dialog by checking for
		// non-null.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void back(Activity activity) {
		// The key is sent straight to onKeyDown, so only the activity's own back handling runs.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	protected static void clickRow(ListView list, int position) {
		// The row view is built fresh from the adapter, so a row that is not laid out can be
		// clicked too. The position also serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Clicks a row and returns the screen it opens. */
	protected Activity openRow(ListView list, int position) {
		clickRow(list, position);
		return host.next();
	}

	/**
	 * A picture of the service, served from another port only once the test releases it (5 s at most): shows
	 * whether the app waits for it with the main looper free.
	 */
	protected static final class HeldPicture implements AutoCloseable {
		final CountDownLatch asked = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		volatile boolean releasedInTime;
		final String url;
		private final HttpServer server;

		HeldPicture(String name) throws IOException {
			// Port 0 lets the system pick a free port. The server listens on loopback only.
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", exchange -> {
				// Counts down as soon as a request arrives, so a test can wait until the app has
				// asked for the picture.
				asked.countDown();
				try {
					// releasedInTime is false when the test did not release within 5 s. The
					// picture is served either way.
					releasedInTime = release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// Restores the interrupt flag that the await cleared.
					Thread.currentThread().interrupt();
				}
				// The bytes are fetched from the main service on each request.
				byte[] png = new URL(service.baseUrl() + "rti/img/" + name).openStream().readAllBytes();
				// The exact length is given in the header, so the body is sent with a fixed
				// length.
				exchange.sendResponseHeaders(200, png.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(png);
				}
			});
			server.start();
			url = "http://localhost:" + server.getAddress().getPort() + "/" + name;
		}

		@Override
		public void close() {
			// 0 means the server stops without waiting for exchanges still open.
			server.stop(0);
		}
	}

	/** The next activity the app asked for (null if none), taken from the host's record. */
	protected static Intent started() {
		// Each call removes the intent it returns, so two calls report two different starts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
