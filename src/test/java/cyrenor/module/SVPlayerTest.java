package cyrenor.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import core.DoServiceContainer;
import core.object.DoUIModule;
import cyrenor.module.do_TencentSVPlayerView.SV.SV_SuperVideoPlayer;
import host.HostActivity;
import host.HostLogEngine;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** do_TencentSVPlayerView on a page, with the local video-on-demand service. */
@RunWith(RobolectricTestRunner.class)
public class SVPlayerTest {
	private HostActivity activity;
	private DoUIModule model;
	private SV_SuperVideoPlayer view;

	@Before
	public void startService() throws Exception {
		Host.startVodService();
	}

	/**
	 * properties is pasted into the node's JSON as is, so it must be a valid comma-separated list
	 * of key:value pairs.
	 */
	private void open(String properties) throws Exception {
		activity = Host.open("{type:'do_ALayout',id:'root',width:160,height:235,views:[{type:'do_TencentSVPlayerView',"
				+ "id:'sv',width:160,height:90," + properties + "}]}");
		model = Host.ui(activity, "sv");
		view = (SV_SuperVideoPlayer) model.getCurrentUIModuleView();
	}

	private void play() throws Exception {
		// Stopping first makes isPlaying false. The wait below then cannot be met by an earlier
		// play that is still running.
		view.mTxplayer.stopPlay(true);
		Host.async(activity, model, "play", "{}");
		Host.until(() -> view.mTxplayer.isPlaying());
	}

	private boolean plays(String path) {
		// Compares against the newest player only, which is the one the last play created.
		return Shadows.shadowOf(Host.player).getDataSource().equals(DataSource.toDataSource(path));
	}

	@Test
	public void coverComesFromTheServiceElseThePlaceholder() throws Exception {
		open("appId:'1234',fileId:'f1',placeHolderImage:'source://ph.png'");
		// The cover is loaded asynchronously from the service, so the test waits for a drawable
		// before checking it.
		Host.until(() -> view.mCoverImage.getDrawable() != null);
		// 8 px wide means the service's c.png; the placeholder is 4.
		assertEquals(8, ((BitmapDrawable) view.mCoverImage.getDrawable()).getBitmap().getWidth());
		open("placeHolderImage:'source://ph.png'");
		// Without appId and fileId, the placeholder is expected at once, with no wait.
		assertEquals(4, ((BitmapDrawable) view.mCoverImage.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void playsByPathAndByFileIdFromTheCacheFirst() throws Exception {
		open("enableVod:'false',path:'data://v.mp4'");
		play();
		assertTrue(plays(new File(activity.getFilesDir(), "data/v.mp4").getPath()));
		open("appId:'1234',fileId:'f1'");
		play();
		// The cached copy is named appId plus fileId, here 1234f1.mp4, under
		// data/do_TencentSVPlayerView.
		String cached = new File(activity.getFilesDir(), "data/do_TencentSVPlayerView/1234f1.mp4").getPath();
		assertTrue(plays(cached));
		// With its descriptor gone from the service, the third play can only succeed from the
		// cached file.
		new File(Host.vodRoot, "1234/f1.json").delete();
		play();
		assertTrue(plays(cached));
	}

	@Test
	public void pauseAndResumeFromScriptAndActivity() throws Exception {
		open("enableVod:'false',path:'data://v.mp4'");
		play();
		Host.sync(activity, model, "pause", "{}");
		assertFalse(view.mTxplayer.isPlaying());
		Host.sync(activity, model, "resume", "{}");
		assertTrue(view.mTxplayer.isPlaying());
		// Pausing the hosting activity must pause the player too, and resuming it must resume the
		// player.
		Host.controller.pause();
		assertFalse(view.mTxplayer.isPlaying());
		Host.controller.resume();
		assertTrue(view.mTxplayer.isPlaying());
	}

	@Test
	public void progressEventsCarryFormattedTimes() throws Exception {
		open("enableVod:'false',path:'data://v.mp4'");
		model.getEventCenter().subscribe("playProgress", activity.page.scriptEngine, "progress");
		play();
		// One second of looper time gives the 500 ms progress task room to report. The last report
		// must show a current time between 1 and 9 seconds, formatted like 1.00.
		Host.idle(1000);
		String last = activity.page.scriptEngine.callbacks.get(activity.page.scriptEngine.callbacks.size() - 1);
		// Each callback entry is the callback name, a space, then the event data as JSON.
		JSONObject times = new JSONObject(last.substring("progress ".length()));
		assertEquals("10.00", times.getString("totalTime"));
		assertTrue(times.getString("currentTime").matches("[1-9]\\.\\d\\d"));
	}

	@Test
	public void loopPlayFollowsTheProperty() throws Exception {
		open("enableVod:'false',path:'data://v.mp4'");
		// Set before play, the loop flag is applied when play starts. Changing it afterwards must
		// reach the running player.
		model.setPropertyValue("loopPlay", "true");
		play();
		assertTrue(Host.player.isLooping());
		model.setPropertyValue("loopPlay", "false");
		assertFalse(Host.player.isLooping());
	}

	@Test
	public void cacheKeepsMaxItemsInItsDirectoryAndCanBeTurnedOff() throws Exception {
		// maxCacheItems 1 means caching f2 must evict f1 from data/vc.
		open("appId:'1234',fileId:'f1',cacheDirect:'data://vc',maxCacheItems:1");
		play();
		model.setPropertyValue("fileId", "f2");
		play();
		File dir = new File(activity.getFilesDir(), "data/vc");
		assertTrue(new File(dir, "1234f2.mp4").isFile());
		assertFalse(new File(dir, "1234f1.mp4").isFile());
		File index = new File(view.getInnerSDCardPath(), "txcache/do_TencentSVPlayerView_Cache.json");
		// The cache index keeps one key per cached video, appId plus fileId. After the eviction
		// only 1234f2 is left.
		assertEquals("[\"1234f2\"]", new JSONObject(new String(Files.readAllBytes(index.toPath()))).names().toString());
		// With the cache off, f1 must be streamed straight from the service URL rather than
		// copied.
		model.setPropertyValue("enableCache", "false");
		model.setPropertyValue("fileId", "f1");
		play();
		assertTrue(plays(System.getProperty("vod.server") + "/1234/f1.mp4"));
	}

	@Test
	public void aFailedPlayShowsThePlaceholder() throws Exception {
		open("enableVod:'false',path:'data://bad.mp4',placeHolderImage:'source://ph.png'");
		// The cover is cleared first, so a drawable seen afterwards can only come from the failure
		// path.
		view.mCoverImage.setImageBitmap(null);
		// Makes setDataSource throw for this path. The player's startPlay then sends its error
		// event, which must show the placeholder.
		ShadowMediaPlayer.addException(DataSource.toDataSource(new File(activity.getFilesDir(), "data/bad.mp4").getPath()),
				new IOException("bad"));
		Host.async(activity, model, "play", "{}");
		Host.idle(10);
		assertNotNull(view.mCoverImage.getDrawable());
		// 0 is View.VISIBLE.
		assertEquals(0, view.mCoverImage.getVisibility());
	}

	@Test
	public void autoPlayStartsOnLoad() throws Exception {
		open("enableVod:'false',path:'data://v.mp4',autoPlay:true");
		// Nothing calls play here; the autoPlay property alone must start playback.
		Host.until(() -> view.mTxplayer.isPlaying());
	}

	@Test
	public void closeAndDisposeReleaseThePlayer() throws Exception {
		open("enableVod:'false',path:'data://v.mp4'");
		play();
		((ViewGroup) view.getChildAt(2)).getChildAt(1).performClick();
		assertFalse(view.mTxplayer.isPlaying());
		play();
		int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// While playing, the window must keep the screen on. dispose must both stop playback and
		// clear that flag.
		assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
		model.dispose();
		assertFalse(view.mTxplayer.isPlaying());
		assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
	}

	@Test
	public void aNonNumericAppIdIsLogged() throws Exception {
		open("appId:'abc',fileId:'f1'");
		Host.async(activity, model, "play", "{}");
		// The error is expected as the module name, the method name and then this exact message
		// text, as the first entry in the host log engine's errors.
		assertEquals("do_TencentSVPlayerView play: 请输入正确的AppId和FileId",
				((HostLogEngine) DoServiceContainer.getLogEngine()).errors.get(0));
	}
}
