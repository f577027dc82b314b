/*
 * Drives the player, keyboard and short-video modules the way a host would, inside a Robolectric
 * test. It writes one video's info, bytes and cover into a temporary directory served by
 * VodServer. It writes a page holding an SV player and a VOD player into the app's source
 * directory and opens that page in HostActivity. It then fetches singletons from the factory and
 * calls methods either synchronously through call or asynchronously with the page's script engine
 * as target, printing what comes back. Events the modules fire land in the script engine's
 * callbacks list, which waitFor and keyboard print and then empty, so each event appears once,
 * after the step that caused it.
 */
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import com.tencent.ugc.TXUGCBase;
import com.tencent.ugc.TXVideoEditer;
import core.DoServiceContainer;
import core.object.DoInvokeResult;
import core.object.DoModule;
import core.object.DoUIModule;
import cyrenor.module.do_TencentUGSV.tencentugsv.videoeditor.TCVideoEditerActivity;
import cyrenor.module.do_TencentUGSV.tencentugsv.videorecord.TCVideoRecordActivity;
import cyrenor.module.do_TencentVodPlayerView.vod.Vod_MyMediaController;
import cyrenor.module.do_TencentVodPlayerView.vod.Vod_SuperVideoPlayer;
import host.HostActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import vod.VodServer;

/**
 * The start: it does the host's part only. It serves one video from a local video-on-demand
 * service, opens the page (both player views in the root layout), gets the three singletons from
 * the factory, calls each job and prints what comes back and each event fired.
 * Run: mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * Set once run builds the activity; singleton, call, keyboard and printEvents all read its
	 * page, so none of them may run before that.
	 */
	private HostActivity page;

	@Test
	public void run() throws Exception {
		File vod = Files.createTempDirectory("vod").toFile();
		new File(vod, "1234").mkdirs();
		// The four fields are the ones SV_SuperVideoPlayer.loadVodInfo reads; the 1234 directory
		// and f1 name match the appId and fileId given to both views in index.ui.
		Files.write(new File(vod, "1234/f1.json").toPath(), "{title:'One',cover:'c.png',url:'f1.mp4',duration:10}".getBytes());
		Files.write(new File(vod, "1234/f1.mp4").toPath(), new byte[16]);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 8x8 PNG, so the cover decodes as an image rather than as empty bytes.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Files.write(new File(vod, "1234/c.png").toPath(), png.toByteArray());
		// The players read vod.server each time they fetch video info, so it must be set before
		// the page creates them.
		System.setProperty("vod.server", new VodServer(vod, 0).getAddress());
		// Every media source reports a 10000 ms duration and no preparation delay, so the shadow
		// player can prepare the 16 placeholder bytes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));

		File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "source");
		source.mkdirs();
		// The two players sit one above the other (0 to 90 and 100 to 190), and both point at
		// appId 1234 and fileId f1.
		Files.write(new File(source, "index.ui").toPath(), ("{type:'do_ALayout',id:'root',width:160,height:235,views:["
				+ "{type:'do_TencentSVPlayerView',id:'sv',y:0,width:160,height:90,appId:'1234',fileId:'f1'},"
				+ "{type:'do_TencentVodPlayerView',id:'vod',y:100,width:160,height:90,appId:'1234',fileId:'f1'}]}").getBytes());
		page = Robolectric.buildActivity(HostActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				HostActivity.class).putExtra("ui", "index.ui").putExtra("designWidth", 160.0)
				.putExtra("designHeight", 235.0)).setup().get();

		// Both subscriptions route to the script engine under the event's own name, which is the
		// text printEvents later prints.
		DoModule listener = singleton("M0017_KeyboardListener");
		listener.getEventCenter().subscribe("keyboardShow", page.page.scriptEngine, "keyboardShow");
		listener.getEventCenter().subscribe("keyboardHide", page.page.scriptEngine, "keyboardHide");
		DoModule size = singleton("M0060_KeyboardSize");
		// Read before and after the keyboard shows, so the two prints compare the height with no
		// keyboard against the height with a 300 px one.
		print("getKeyboardSizeHeight", call(size, "getKeyboardSizeHeight"));
		keyboard(300);
		print("getKeyboardSizeHeight", call(size, "getKeyboardSizeHeight"));
		keyboard(0);

		// Children are looked up by the ids given in index.ui.
		DoUIModule sv = page.page.getRootView().getCurrentUIContainer().getChildUIModuleByID("sv");
		DoUIModule vodView = page.page.getRootView().getCurrentUIContainer().getChildUIModuleByID("vod");
		print("root getChildren", call(page.page.getRootView(), "getChildren"));
		print("sv getInit", call(sv, "getInit"));
		print("sv getRect", call(sv, "getRect"));
		sv.getEventCenter().subscribe("playProgress", page.page.scriptEngine, "playProgress");
		// play is asynchronous: the video info is fetched on a background thread, so its result
		// and any playProgress events appear only once waitFor has run the main looper.
		sv.invokeAsyncMethod("play", new JSONObject(), page.page.scriptEngine, "play");
		waitFor(1500);
		print("sv pause", call(sv, "pause"));

		for (String event : new String[] { "screenShot", "playBackBtnClick" }) {
			vodView.getEventCenter().subscribe(event, page.page.scriptEngine, event);
		}
		vodView.invokeAsyncMethod("play", new JSONObject(), page.page.scriptEngine, "play");
		waitFor(500);
		// Index 2 is the controller. The base player adds the texture view (0), the cover image
		// (1) and its own bar (2); Vod_SuperVideoPlayer then removes that bar and adds
		// Vod_MyMediaController, which takes index 2.
		Vod_MyMediaController controls = (Vod_MyMediaController) ((Vod_SuperVideoPlayer) vodView
				.getCurrentUIModuleView()).getChildAt(2);
		// The button only forwards to the view's callback; the orientation printed after each
		// click shows what that callback requested of the activity.
		controls.fullScreen.performClick();
		print("vod full screen, requested orientation", page.getRequestedOrientation());
		controls.back.performClick();
		print("vod back, requested orientation", page.getRequestedOrientation());
		controls.back.performClick();
		// Capture snapshots the player, writes a PNG and broadcasts its path; the short wait lets
		// the screenShot event arrive before the events are printed.
		controls.capture.performClick();
		waitFor(50);

		DoModule ugsv = singleton("do_TencentUGSV");
		// Quoted so the printed key's boundaries show.
		print("licence key from the manifest", "'" + TXUGCBase.getInstance().getLicenceKey() + "'");
		for (String method : new String[] { "startLiveRecord", "startVideoEdit", "startPictureEdit" }) {
			call(ugsv, method);
			// Each job starts an activity instead of returning a value; getNextStartedActivity
			// takes the intent that job started off the shadow's queue, so the loop reads one
			// intent per call.
			Intent started = Shadows.shadowOf(page).getNextStartedActivity();
			print(method + " opens", started.getComponent().getShortClassName());
		}
		// The content view's only child is the record button set in onCreate; clicking it starts
		// recording, and the newest dialog's title is printed after the wait.
		TCVideoRecordActivity record = Robolectric.buildActivity(TCVideoRecordActivity.class).setup().get();
		((ViewGroup) record.findViewById(android.R.id.content)).getChildAt(0).performClick();
		waitFor(50);
		print("record", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

		// behind the licence: the editor's completion handler given a finished video, then save and publish
		for (String event : new String[] { "saveBtnClick", "publishBtnClick" }) {
			ugsv.getEventCenter().subscribe(event, page.page.scriptEngine, event);
		}
		TCVideoEditerActivity editor = Robolectric.buildActivity(TCVideoEditerActivity.class,
				new Intent().putExtra(TCVideoEditerActivity.VIDEO_PATH, "file:///v.mp4")).setup().get();
		waitFor(50);
		// onCreate chooses the output path from the current time, so it is read from the field
		// rather than predicted.
		String video = ReflectionHelpers.getField(editor, "mVideoPath");
		Files.write(new File(video).toPath(), new byte[16]);
		// Giving the retriever a real file and a frame at time 0 lets the cover step write a JPEG.
		ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// Called directly in place of the editor's own generation, with a default result object.
		editor.onGenerateComplete(new TXVideoEditer.TXGenerateResult());
		// Children 0 and 1 of the editor's layout are Save and Publish, in the order onCreate adds
		// them; onGenerateComplete is what enables both.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(0).performClick();
		buttons.getChildAt(1).performClick();
		waitFor(50);
	}

	private DoModule singleton(String typeID) throws Exception {
		return DoServiceContainer.getSingletonModuleFactory().getSingletonModuleByID(page.page.scriptEngine, typeID);
	}

	private Object call(DoModule module, String method) throws Exception {
		// The result is tied to the module's unique key; after the synchronous call, this method
		// returns whatever the module stored in it.
		DoInvokeResult result = new DoInvokeResult(module.getUniqueKey());
		module.invokeSyncMethod(method, new JSONObject(), page.page.scriptEngine, result);
		return result.getResult();
	}

	/** The device's part: the keyboard covers the bottom of the visible frame of the 470 px screen. */
	private void keyboard(int height) {
		// Shrinking the display and dispatching a global layout is what SoftKeyBoardListener
		// watches. A height of 300 drops the frame from 470 to 170, a change of 300, above its 200
		// px threshold; a height of 0 restores 470.
		Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(470 - height);
		page.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
		printEvents();
	}

	private void waitFor(long ms) throws Exception {
		// Runs ms/50 rounds rounded up, e.g. 1500 gives 30. The real sleep lets background threads
		// such as the video info download progress, and idling the main looper by 50 ms runs what
		// they posted plus any timers that fall due.
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		printEvents();
	}

	private void printEvents() {
		// Printed, then cleared, so each event shows once, under the step that caused it.
		for (String event : page.page.scriptEngine.callbacks) {
			System.out.println("event " + event);
		}
		page.page.scriptEngine.callbacks.clear();
	}

	private static void print(String what, Object result) {
		System.out.println(what + ": " + result);
	}
}
