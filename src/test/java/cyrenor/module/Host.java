/*
 * Shared harness for the Robolectric tests. open writes a UI description and a 4 px placeholder
 * into the app's source folder, starts HostActivity on it, and returns the activity; ui, sync and
 * async then reach into its page. startVodService builds one VodServer per JVM over a temp folder
 * and publishes its address in the vod.server property. ShadowMediaPlayer fakes every media source
 * and records the newest player, while idle and until drive the main looper.
 */
package cyrenor.module;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import core.object.DoInvokeResult;
import core.object.DoModule;
import core.object.DoUIModule;
import host.HostActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import vod.VodServer;

/** The host's part in the tests: the page from a UI file, the VOD service, the media and the clock. */
final class Host {
	/**
	 * The folder the service serves. It is set on the first startVodService and kept for the rest
	 * of the JVM.
	 */
	static File vodRoot;
	/**
	 * The newest MediaPlayer, replaced by the create listener in open each time one is built.
	 * After a replay it therefore points at the replay's player, not the first one.
	 */
	static MediaPlayer player;
	/**
	 * The controller of the most recently opened activity; tests use it to pause and resume that
	 * activity.
	 */
	static ActivityController<HostActivity> controller;
	/**
	 * Null until the first startVodService. Later calls reuse it, so every test class shares one
	 * service and one folder.
	 */
	private static VodServer server;

	/** The page with this root node at design size 160x235, zoom 2 on the 320x470 screen. */
	static HostActivity open(String ui) throws Exception {
		File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "source");
		source.mkdirs();
		Files.write(new File(source, "index.ui").toPath(), ui.getBytes());
		// The placeholder is 4 px wide, so tests can tell it apart from the service's 8 px cover.
		Files.write(new File(source, "ph.png").toPath(), png(4));
		// Every source reports 10000 ms and no preparation delay. This is why progress events give
		// a total time of 10.00 seconds.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
		// The 160x235 design size against the 320x470 screen gives the zoom of 2 that size results
		// are divided by.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class).putExtra("ui", "index.ui")
				.putExtra("designWidth", 160.0).putExtra("designHeight", 235.0);
		// setup runs the activity through create, start and resume, so the page is built before
		// the method returns.
		controller = Robolectric.buildActivity(HostActivity.class, intent).setup();
		return controller.get();
	}

	/** The service over a folder with videos 1234/f1 and 1234/f2 and their cover. */
	static void startVodService() throws Exception {
		if (server == null) {
			vodRoot = Files.createTempDirectory("vod").toFile();
			new File(vodRoot, "1234").mkdirs();
			Files.write(new File(vodRoot, "1234/c.png").toPath(), png(8));
			for (String id : new String[] { "f1", "f2" }) {
				Files.write(new File(vodRoot, "1234/" + id + ".mp4").toPath(), id.getBytes());
			}
			server = new VodServer(vodRoot, 0);
		}
		// The descriptors are rewritten on every call, not just the first. A test that deletes
		// f1.json therefore leaves a complete folder for the next test.
		for (String id : new String[] { "f1", "f2" }) {
			Files.write(new File(vodRoot, "1234/" + id + ".json").toPath(), ("{title:'" + id
					+ "',cover:'c.png',url:'" + id + ".mp4',duration:10}").getBytes());
		}
		// Set on every call, because a JVM-wide property is how the modules find the service. The
		// SV cache test also builds its expected URL from it.
		System.setProperty("vod.server", server.getAddress());
	}

	/** A square image of this side: the placeholder is 4, the service's cover 8. */
	static byte[] png(int side) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The bitmap is compressed at PNG quality 100. Only its width matters to the tests.
		Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static DoUIModule ui(HostActivity activity, String id) {
		// Looks the id up among the children of the root view's current container.
		return activity.page.getRootView().getCurrentUIContainer().getChildUIModuleByID(id);
	}

	static Object sync(HostActivity activity, DoModule module, String method, String args) throws Exception {
		// The result is keyed by the module's unique key. getResult returns whatever the invoked
		// method stored in it.
		DoInvokeResult result = new DoInvokeResult(module.getUniqueKey());
		module.invokeSyncMethod(method, new JSONObject(args), activity.page.scriptEngine, result);
		return result.getResult();
	}

	static void async(HostActivity activity, DoModule module, String method, String args) throws Exception {
		// "done" is the callback name passed to the script engine for the asynchronous result.
		module.invokeAsyncMethod(method, new JSONObject(args), activity.page.scriptEngine, "done");
	}

	static void idle(long ms) {
		// Runs main-looper tasks due within ms and advances the fake clock by that much. Posted
		// progress ticks and delayed work fire only through this.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** Waits for work on other threads (the service), running the UI thread meanwhile. */
	static void until(BooleanSupplier condition) throws Exception {
		// At most 250 rounds of 20 ms real sleep plus 20 ms of looper time, so about 5 s before
		// the assertion below fails.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle(20);
		}
		assertTrue(condition.getAsBoolean());
	}
}
