/*
 * Shared Robolectric base for the SDK tests. It makes sure one local game server process listens
 * on port 28761, gives each test a fresh activity with the permissions it needs, and offers
 * helpers to init and log in the SDK. Other helpers run the main looper until a callback arrives,
 * and read or steer the server through its /test/ paths. Results come back through Result, whose
 * code stays null until the SDK calls back; waitFor polls on that.
 */
package com.bw.bradaza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.bw.bradaza.lite.util.NetworkHelper;
import com.bw.bradaza.stub.BradaZaSDK;
import com.bw.bradaza.stub.Callback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the SDK in a game activity against the stand-in game server (stubs/server), started once
 * per test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * The port must match the one the server reads from initHost in init.prop, because serverUp
	 * probes 28761 directly.
	 */
	public static final String SERVER = "http://127.0.0.1:28761";
	/**
	 * Set only when this JVM launched the server. It stays null when a server was already
	 * listening.
	 */
	private static Process server;
	protected Activity activity;

	/** A callback that keeps what it was given. */
	public static class Result implements Callback {
		/**
		 * Null means no callback yet, which is what every waitFor condition tests.
		 */
		public volatile Integer code;
		public String msg;
		public String data;

		@Override
		public void onFinished(int code, String msg, String data) {
			// code is written last and is volatile, so a thread that sees a non-null code also
			// sees msg and data.
			this.msg = msg;
			this.data = data;
			this.code = code;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// Skips the launch when a server from an earlier test class or another run already answers
		// on the port.
		if (server == null && !serverUp()) {
			// Runs the server's single source file with this JVM's own java launcher, with the
			// org.json jar on the classpath and init.prop as its only argument.
			server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					"target/server-lib/json.jar", "stubs/server/GameServer.java", "src/main/assets/init.prop")
					.redirectErrorStream(true).start();
			// The server's console goes to this run's output.
			new Thread(() -> {
				try (BufferedReader console = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"))) {
					for (String line; (line = console.readLine()) != null;) {
						System.out.println(line);
					}
				} catch (Exception e) {
				}
			}).start();
			// Kills the server when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			// Waits up to 300 × 100 ms, about 30 s, for the port to accept. If it never does,
			// startServer returns anyway and the first request fails.
			for (int i = 0; i < 300 && !serverUp(); i++) {
				Thread.sleep(100);
			}
		}
	}

	private static boolean serverUp() {
		// The server counts as up when a TCP connect succeeds; the socket is closed at once.
		try (Socket s = new Socket("127.0.0.1", 28761)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Before
	public void setUpGame() throws Exception {
		// The SDK registers its network receiver once per process; each test has a new application.
		Field registered = NetworkHelper.class.getDeclaredField("registerReceiver");
		registered.setAccessible(true);
		registered.set(null, false);
		// setup() drives the activity through create, start and resume, so it can host the SDK's
		// dialogs.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	protected Result initSdk() throws Exception {
		Result init = new Result();
		BradaZaSDK.getInstance().init(activity, "1001", "1.0", BradaZaSDK.ORIENTATION_PORTRAIT, 0, "zh-cn", init);
		waitFor(() -> init.code != null);
		return init;
	}

	/** Inits the SDK and logs in with a new outside user id; returns the gcOpenId. */
	protected String initAndLogin() throws Exception {
		initSdk();
		Result login = new Result();
		// The nanoTime suffix gives each call a new outside user id, so each test gets a new
		// account and its own gcOpenId.
		BradaZaSDK.getInstance().startLoginUid(activity, "wx", "u" + System.nanoTime(), "player", "{}", login);
		waitFor(() -> login.code != null);
		return new JSONObject(login.data).getString("gcOpenId");
	}

	/** Runs the main looper until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds of idling the main looper and then sleeping 20 ms, about 10 s in all.
		// Idling first lets posted callbacks run before the condition is checked.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		// A last check after the loop turns a timeout into a "timed out" failure instead of a
		// silent return.
		assertTrue("timed out", condition.call());
	}

	/** What the stand-in server received at the path, oldest first. */
	public static List<JSONObject> received(String path) throws Exception {
		// Fetches the whole record list on every call and keeps the bodies whose path matches
		// exactly, so "/recharge" does not pick up "/rechargeCancel".
		JSONArray all = new JSONArray(control("/test/records"));
		List<JSONObject> bodies = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("path").equals(path)) {
				bodies.add(all.getJSONObject(i).getJSONObject("body"));
			}
		}
		return bodies;
	}

	public static String control(String pathAndQuery) throws Exception {
		// A plain GET. An error status makes getInputStream throw, so the caller sees an exception
		// rather than a body.
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER + pathAndQuery).openConnection();
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
