package com.custom.jmp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The SDK's jobs against the stand-in server on 127.0.0.1:8380. */
@RunWith(RobolectricTestRunner.class)
public class JmpTest {
	/**
	 * Every test expects a server here. Tests that want no answer set jmp.server to port 1, where
	 * nothing is expected to listen.
	 */
	static final String SERVER = "http://127.0.0.1:8380";
	Application app = RuntimeEnvironment.getApplication();
	Rms rms = new Rms(app);

	/**
	 * Static SDK state survives between tests in one JVM. Each test starts with the default
	 * server, no window, no service, storage mounted and a fixed device id.
	 */
	@Before
	public void setUp() {
		System.clearProperty("jmp.server");
		PmConfig.openApp = true;
		JmpCustomManager.smallWindow = null;
		JmpService.service = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
	}

	/**
	 * Polls up to 300 times at 50 ms, about 15 s, then fails. Between polls the main looper runs,
	 * so results posted from other threads take effect.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 300);
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
	}

	static boolean hasImage(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
	}

	Intent nextActivity() throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so the array keeps the one the lambda saw.
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	JmpService startService() {
		return Robolectric.buildService(JmpService.class, new Intent("com.customjmp.service")
				.putExtra("data", "{}")).create().startCommand(0, 1).get();
	}

	void assertInstalls(Intent installer, String adId) {
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(new File(installer.getData().getPath()).exists());
		assertEquals(adId, rms.loadUser("stub.jmp.app"));
	}

	@Test
	public void startTakesServerConfigRestoresIconAndStartsServiceAfterTimer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		rms.saveUser("floal_icon", "ing");
		JmpCustom custom = new JmpCustom(app);
		waitFor(() -> !custom.busy && rms.loadUser("config") != null);
		shadowOf(getMainLooper()).idle();
		assertEquals(2, new JSONObject(rms.loadUser("config")).getInt("timer"));
		assertNotNull(JmpCustomManager.smallWindow);
		assertNull(shadowOf(app).getNextStartedService());
		// timer is 2, so the service starts only after 2 s of looper time, never before.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals("com.customjmp.service", service.getAction());
		assertEquals(app.getPackageName(), service.getPackage());
		assertEquals(rms.loadUser("config"), service.getStringExtra("data"));
	}

	@Test
	public void startWithoutServerKeepsDefaultConfigOnlyWithoutSdCard() throws Exception {
		System.setProperty("jmp.server", "http://127.0.0.1:1");
		new JmpCustom(app);
		// The real sleep lets the request to port 1 fail before the looper clock moves 5 s.
		Thread.sleep(1500);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(rms.loadUser("config"));
		assertNull(shadowOf(app).getNextStartedService());
		// With an SD card and no server nothing is stored. Without an SD card the default config,
		// timer 1, is stored anyway.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		JmpCustom custom = new JmpCustom(app);
		waitFor(() -> !custom.busy && rms.loadUser("config") != null);
		assertEquals(1, new JSONObject(rms.loadUser("config")).getInt("timer"));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void serviceShowsPageAdAsActivity() throws Exception {
		JmpService service = startService();
		Intent page = nextActivity();
		assertEquals(JmpActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(103, new JSONObject(page.getStringExtra("data")).getJSONObject("ad").getInt("id"));
		assertEquals(2, page.getIntExtra("inner", 0));
		assertEquals(1, page.getIntExtra("state", 0));
		assertFalse(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void blockedAppIsNotAskedAgainAndNoAnswerStopsService() throws Exception {
		List<String> heard = new CopyOnWriteArrayList<>();
		Timerlistener listener = new Timerlistener() {
			public void onAdtimernotbreak() {
				heard.add("notbreak");
			}

			public void onAdtimerbreak() {
				heard.add("break");
			}
		};
		// The first call for BlockedApp reports notbreak. The second call for the same app reports
		// break, so the app is asked only once.
		JmpCustomManager.visibie(app, "pkg", "BlockedApp", 2, listener);
		waitFor(() -> heard.size() == 1);
		JmpCustomManager.visibie(app, "pkg", "BlockedApp", 2, listener);
		waitFor(() -> heard.size() == 2);
		assertEquals(List.of("notbreak", "break"), heard);
		System.setProperty("jmp.server", "http://127.0.0.1:1");
		JmpService service = startService();
		// With no server answering, the service stops itself.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void pageAdActivityVisitAsksThenDownloadsAndInstalls() throws Exception {
		startService();
		JmpActivity activity = Robolectric.buildActivity(JmpActivity.class, nextActivity()).setup().get();
		assertTrue(hasImage(activity.adImage));
		assertNotNull(activity.closeImage.getDrawable());
		activity.visitButton.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The installed package name maps to ad id 103. The install report later reads that
		// mapping.
		assertInstalls(nextActivity(), "103");
		activity.exitButton.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cutoverOpensWebPageAndStateTwoClosesWithResult() {
		// cutover 1 makes a tap on the ad open weburl. State 2 makes the close button finish with
		// RESULT_OK and close=ok.
		String ad = "{\"ad\":{\"id\":9,\"name\":\"x\",\"baaddr\":\"" + SERVER
				+ "/files/ad_page.png\",\"cutover\":1,\"weburl\":\"" + SERVER + "/web\"}}";
		JmpActivity activity = Robolectric.buildActivity(JmpActivity.class, new Intent(app,
				JmpActivity.class).putExtra("data", ad).putExtra("state", 2)).setup().get();
		activity.adImage.performClick();
		assertEquals(SERVER + "/web", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.closeImage.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("ok", shadowOf(activity).getResultIntent().getStringExtra("close"));
	}

	@Test
	public void downloadWithWrongMd5IsDeletedAndNotInstalled() {
		new Downloader(app, true).ShowDialogDown(SERVER + "/files/stub.apk",
				"00000000000000000000000000000000", 5, "x");
		assertFalse(new File(ToolUtil.getSdkDir(), "stub.apk").exists());
		assertNull(rms.loadUser("stub.jmp.app"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void floatingWindowShowsAdDownloadsOnClickAndCloses() throws Exception {
		// With openApp false the page ad goes to the floating window instead of JmpActivity.
		PmConfig.openApp = false;
		startService();
		waitFor(() -> JmpCustomManager.smallWindow != null
				&& hasImage(JmpCustomManager.smallWindow.bigImage));
		JmpCustomSmallView window = JmpCustomManager.smallWindow;
		assertTrue(JmpCustomManager.isWindowShowing());
		// floal_icon stays ing while the window exists and is cleared by removeSmallWindow.
		assertEquals("ing", rms.loadUser("floal_icon"));
		assertNotNull(window.closeButton.getDrawable());
		window.bigImage.performClick();
		assertFalse(JmpCustomManager.isWindowShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("插屏示例"));
		assertInstalls(nextActivity(), "103");
		// A click on the floating ad downloads at once, without the confirm dialog the activity
		// shows.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The click hid the window. It must be visible again before the close button can be
		// tested.
		window.setVisibility(View.VISIBLE);
		window.closeButton.performClick();
		assertFalse(JmpCustomManager.isWindowShowing());
		JmpCustomManager.removeSmallWindow(app);
		assertNull(JmpCustomManager.smallWindow);
		assertNull(rms.loadUser("floal_icon"));
	}

	@Test
	public void openAdShowsImageAndAsksDownloadExitAdCallsListenerOnExit() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExitAd ad = ExitAd.getInstance();
		JmpCustom.showOpne(activity);
		shadowOf(getMainLooper()).idle();
		// The open ad may load into either image view, so either one counts.
		waitFor(() -> hasImage(ad.imageView) || hasImage(ad.exitIcon));
		assertEquals(101, ad.adJson.getJSONObject("ad").getInt("id"));
		Dialog open = ad.dialog;
		ad.exitIcon.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != open);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("开屏示例"));
		int[] left = new int[1];
		// The callback runs only on confirm. The negative button leaves the count at 0, the
		// positive one raises it to 1.
		JmpCustom.showExitad(activity, () -> left[0]++, true);
		waitFor(() -> hasImage(ad.exitIcon));
		assertEquals(102, ad.adJson.getJSONObject("ad").getInt("id"));
		assertEquals(View.GONE, ad.imageView.getVisibility());
		((AlertDialog) ad.dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(ad.dialog.isShowing());
		assertEquals(0, left[0]);
		JmpCustom.showExitad(activity, () -> left[0]++, true);
		((AlertDialog) ad.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, left[0]);
		Dialog exit = ad.dialog;
		JmpCustom.showClose(activity);
		assertFalse(exit.isShowing());
	}

	@Test
	public void installOfDownloadedPackageLaunchesItAndReports() throws Exception {
		rms.saveUser("stub.jmp.app", "103");
		rms.saveUser("103", "2");
		ComponentName main = new ComponentName("stub.jmp.app", "stub.jmp.app.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// A package other than the stored stub.jmp.app is ignored and nothing is launched.
		new JmpNameLis().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:other.app")));
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		new JmpNameLis().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:stub.jmp.app")));
		assertEquals(main, nextActivity().getComponent());
		// After the report both keys are removed: the package name and the ad id 103.
		waitFor(() -> rms.loadUser("stub.jmp.app") == null);
		assertNull(rms.loadUser("103"));
	}

	@Test
	public void reportWithoutDeviceIdStillClearsKeys() throws Exception {
		// With no device id the report still completes and clears the key.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(null);
		rms.saveUser("stub.jmp.app", "103");
		new JmpNameLis().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:stub.jmp.app")));
		waitFor(() -> rms.loadUser("stub.jmp.app") == null);
	}

	@Test
	public void reportFallsBackToClientActionAndKeepsKeysWithoutAnswer() throws Exception {
		List<String> paths = new CopyOnWriteArrayList<>();
		// Port 0 takes a free port. Every answer is 503, so the report tries the second path, then
		// gives up and keeps the key.
		HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		down.createContext("/", ex -> {
			paths.add(ex.getRequestURI().getPath());
			ex.sendResponseHeaders(503, -1);
			ex.close();
		});
		down.start();
		System.setProperty("jmp.server", "http://127.0.0.1:" + down.getAddress().getPort());
		rms.saveUser("stub.jmp.app", "103");
		new JmpNameLis().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:stub.jmp.app")));
		waitFor(() -> paths.size() == 2);
		down.stop(0);
		assertEquals(List.of("/statis/Adaction", "/Client/action.php"), paths);
		assertEquals("103", rms.loadUser("stub.jmp.app"));
	}

	@Test
	public void usedMemoryIsAPercentage() {
		// Digits followed by a percent sign, for example 42%.
		assertTrue(JmpCustomManager.getUsedPercentValue(app).matches("\\d+%"));
	}
}
