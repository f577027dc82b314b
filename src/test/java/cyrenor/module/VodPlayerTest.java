/*
 * Drives do_TencentVodPlayerView on a page. A fresh page is opened before every test with appId
 * 1234, fileId f1, the capture button hidden, and the back button hidden in portrait. controls is
 * the view's third child, whose capture, back, fullScreen and close buttons the tests click.
 * Results are read from the requested orientation, from script callbacks, and from the newest
 * MediaPlayer. play stops any earlier play first, so the wait only sees the new one.
 */
package cyrenor.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import core.object.DoUIModule;
import cyrenor.module.do_TencentVodPlayerView.vod.Vod_MyMediaController;
import cyrenor.module.do_TencentVodPlayerView.vod.Vod_SuperVideoPlayer;
import host.HostActivity;
import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.util.DataSource;

/** do_TencentVodPlayerView on a page, with the local video-on-demand service. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerTest {
	private HostActivity activity;
	private DoUIModule model;
	private Vod_SuperVideoPlayer view;
	private Vod_MyMediaController controls;

	@Before
	public void open() throws Exception {
		Host.startVodService();
		activity = Host.open("{type:'do_ALayout',id:'root',width:160,height:235,views:[{type:'do_TencentVodPlayerView',"
				+ "id:'vod',width:160,height:90,appId:'1234',fileId:'f1',hideCaptureBtn:true,hideBackBtnWhenPortrait:true}]}");
		model = Host.ui(activity, "vod");
		view = (Vod_SuperVideoPlayer) model.getCurrentUIModuleView();
		// The cast relies on the controller being at child index 2 of the player view.
		controls = (Vod_MyMediaController) view.getChildAt(2);
	}

	private void play() throws Exception {
		view.mTxplayer.stopPlay(true);
		Host.async(activity, model, "play", "{}");
		Host.until(() -> view.mTxplayer.isPlaying());
	}

	@Test
	public void coverAndPropertiesApply() throws Exception {
		Host.until(() -> view.mCoverImage.getDrawable() != null);
		// hideCaptureBtn gives GONE, so the button takes no space. hideBackBtnWhenPortrait gives
		// INVISIBLE, so the back button still takes its space.
		assertEquals(View.GONE, controls.capture.getVisibility());
		assertEquals(View.INVISIBLE, controls.back.getVisibility());
	}

	@Test
	public void playPauseResumeByPathAndByFileIdWithCache() throws Exception {
		play();
		// This module caches under getInnerSDCardPath()/txcache as appId plus fileId, 1234f1.mp4.
		// Its index sits beside the cached file.
		String cached = view.getInnerSDCardPath() + "/txcache/1234f1.mp4";
		assertEquals(DataSource.toDataSource(cached), Shadows.shadowOf(Host.player).getDataSource());
		assertTrue(new File(view.getInnerSDCardPath(), "txcache/do_TencentVodPlayerView_Cache.json").isFile());
		// Switching to path playback is done through properties alone; the page is not reopened.
		model.setPropertyValue("enableVod", "false");
		model.setPropertyValue("path", "data://v.mp4");
		play();
		assertEquals(DataSource.toDataSource(new File(activity.getFilesDir(), "data/v.mp4").getPath()),
				Shadows.shadowOf(Host.player).getDataSource());
		Host.sync(activity, model, "pause", "{}");
		assertFalse(view.mTxplayer.isPlaying());
		Host.sync(activity, model, "resume", "{}");
		assertTrue(view.mTxplayer.isPlaying());
	}

	@Test
	public void fullScreenSwitchesOrientationAndPageType() {
		// The first click requests landscape, relabels the button "exit" and shows back. The
		// second click undoes all three.
		controls.fullScreen.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals("exit", controls.fullScreen.getText());
		assertEquals(View.VISIBLE, controls.back.getVisibility());
		controls.fullScreen.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals("full", controls.fullScreen.getText());
		assertEquals(View.INVISIBLE, controls.back.getVisibility());
	}

	@Test
	public void backLeavesLandscapeElseFiresAnEvent() {
		model.getEventCenter().subscribe("playBackBtnClick", activity.page.scriptEngine, "back");
		controls.fullScreen.performClick();
		// In landscape, back only returns to portrait, so no event must fire. Only the second
		// click, made in portrait, fires playBackBtnClick.
		controls.back.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue(activity.page.scriptEngine.callbacks.isEmpty());
		controls.back.performClick();
		assertEquals(Arrays.asList("back null"), activity.page.scriptEngine.callbacks);
	}

	@Test
	public void captureWritesAPictureAndFiresItsPath() {
		model.getEventCenter().subscribe("screenShot", activity.page.scriptEngine, "shot");
		// Capture writes a .png file and reports its path through the screenShot event. The test
		// idles so that posted work runs before checking.
		controls.capture.performClick();
		Host.idle(10);
		String path = activity.page.scriptEngine.callbacks.get(0).substring("shot ".length());
		assertTrue(path.endsWith(".png"));
		assertTrue(new File(path).isFile());
	}

	@Test
	public void closeStopsAndReturnsToPortrait() throws Exception {
		play();
		controls.fullScreen.performClick();
		// close from landscape must both stop playback and restore portrait.
		controls.close.performClick();
		assertFalse(view.mTxplayer.isPlaying());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void disposeReleasesThePlayerAndItsReceiver() throws Exception {
		play();
		// The screen-shot receiver must be registered while the player is live, and dispose must
		// unregister it.
		assertTrue(receiverRegistered());
		model.dispose();
		assertFalse(view.mTxplayer.isPlaying());
		assertFalse(receiverRegistered());
	}

	private boolean receiverRegistered() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.intentFilter.hasAction("com.do_TencentVodPlayerView.fireScreenShot"));
	}
}
