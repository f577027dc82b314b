/*
 * Exercises do_TencentUGSV's screens and events. Each start method is invoked synchronously, the
 * intent it fires is taken from the host's shadow, and the target screen is built from that
 * intent. With no licence configured, the record and editor screens must show an alert titled with
 * the SDK's failure message, and its positive button must finish the screen. The pickers are
 * answered with fake results, and the editor's save and publish clicks must arrive as script
 * callbacks with JSON data.
 */
package cyrenor.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import com.tencent.ugc.TXUGCBase;
import com.tencent.ugc.TXVideoEditer;
import core.DoServiceContainer;
import core.object.DoModule;
import cyrenor.module.do_TencentUGSV.implement.do_TencentUGSV_Model;
import cyrenor.module.do_TencentUGSV.tencentugsv.videochoose.TCPictureChooseActivity;
import cyrenor.module.do_TencentUGSV.tencentugsv.videochoose.TCVideoChooseActivity;
import cyrenor.module.do_TencentUGSV.tencentugsv.videoeditor.TCVideoEditerActivity;
import cyrenor.module.do_TencentUGSV.tencentugsv.videorecord.TCVideoRecordActivity;
import host.HostActivity;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

/** do_TencentUGSV: its screens, the editor's events and the licence, behind which the SDK refuses. */
@RunWith(RobolectricTestRunner.class)
public class UGSVTest {
	private HostActivity activity;
	private DoModule ugsv;

	@Before
	public void open() throws Exception {
		activity = Host.open("{type:'do_ALayout',id:'root',width:160,height:235}");
		// The module is a singleton looked up by its ID, so every test gets it from the same
		// factory.
		ugsv = DoServiceContainer.getSingletonModuleFactory().getSingletonModuleByID(null, "do_TencentUGSV");
	}

	private Intent started(String method) throws Exception {
		Host.sync(activity, ugsv, method, "{}");
		// Returns null if the method started no activity. Each call removes the intent it returns
		// from the queue.
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	private void assertLicenceRefusedAndCloses(Activity screen) {
		// Idles first so that work posted to the looper, such as showing the dialog, has run.
		Host.idle(10);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(TXUGCBase.LICENCE_CHECK_FAILED_MSG, Shadows.shadowOf(dialog).getTitle());
		// Clicking OK, then idling again, must leave the screen finishing.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(10);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void liveRecordOpensTheRecordScreenWhichShowsTheLicenceFailure() throws Exception {
		Intent intent = started("startLiveRecord");
		assertEquals(TCVideoRecordActivity.class.getName(), intent.getComponent().getClassName());
		TCVideoRecordActivity record = Robolectric.buildActivity(TCVideoRecordActivity.class, intent).setup().get();
		((android.view.ViewGroup) record.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertLicenceRefusedAndCloses(record);
	}

	@Test
	public void videoEditChoosesAVideoThenOpensTheEditor() throws Exception {
		Intent intent = started("startVideoEdit");
		TCVideoChooseActivity choose = Robolectric.buildActivity(TCVideoChooseActivity.class, intent).setup().get();
		Intent pick = Shadows.shadowOf(choose).getNextStartedActivity();
		assertEquals("video/*", pick.getType());
		// A fake pick result must turn into an editor intent that carries the URI as a plain
		// string, and the chooser must finish.
		Shadows.shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///v.mp4")));
		Intent edit = Shadows.shadowOf(choose).getNextStartedActivity();
		assertEquals("file:///v.mp4", edit.getStringExtra(TCVideoEditerActivity.VIDEO_PATH));
		assertTrue(choose.isFinishing());
		assertLicenceRefusedAndCloses(Robolectric.buildActivity(TCVideoEditerActivity.class, edit).setup().get());
	}

	@Test
	public void pictureEditChoosesPicturesThenOpensTheEditor() throws Exception {
		Intent intent = started("startPictureEdit");
		assertEquals(TCPictureChooseActivity.class.getName(), intent.getComponent().getClassName());
		TCPictureChooseActivity choose = Robolectric.buildActivity(TCPictureChooseActivity.class, intent).setup().get();
		Intent pick = Shadows.shadowOf(choose).getNextStartedActivity();
		assertEquals("image/*", pick.getType());
		// Two picks arrive as ClipData. The editor's PICTURES list must keep their order.
		ClipData clip = ClipData.newRawUri("", Uri.parse("file:///a.png"));
		clip.addItem(new ClipData.Item(Uri.parse("file:///b.png")));
		Intent result = new Intent();
		result.setClipData(clip);
		Shadows.shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, result);
		Intent edit = Shadows.shadowOf(choose).getNextStartedActivity();
		assertEquals("[file:///a.png, file:///b.png]", edit.getStringArrayListExtra(TCVideoEditerActivity.PICTURES).toString());
	}

	@Test
	public void editorSaveAndPublishReachTheScript() throws Exception {
		ugsv.getEventCenter().subscribe("saveBtnClick", activity.page.scriptEngine, "save");
		ugsv.getEventCenter().subscribe("publishBtnClick", activity.page.scriptEngine, "publish");
		TCVideoEditerActivity editor = Robolectric.buildActivity(TCVideoEditerActivity.class,
				new Intent().putExtra(TCVideoEditerActivity.VIDEO_PATH, "file:///v.mp4")).setup().get();
		// The editor's own video path is read by reflection. The test creates a 1-byte file there,
		// with a frame at time 0, so that a cover can be made from it.
		String video = ReflectionHelpers.getField(editor, "mVideoPath");
		Files.write(new File(video).toPath(), new byte[1]);
		ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		TXVideoEditer.TXGenerateResult done = new TXVideoEditer.TXGenerateResult();
		// Called directly with a default result, as if generation had finished, so that the save
		// and publish buttons act on the video.
		editor.onGenerateComplete(done);
		android.view.ViewGroup buttons = (android.view.ViewGroup) editor.findViewById(android.R.id.content);
		// The first child of the content frame holds the buttons: index 0 fires save and index 1
		// fires publish.
		buttons = (android.view.ViewGroup) buttons.getChildAt(0);
		buttons.getChildAt(0).performClick();
		buttons.getChildAt(1).performClick();
		Host.idle(10);
		// Exactly two callbacks, save then publish.
		assertEquals(2, activity.page.scriptEngine.callbacks.size());
		JSONObject saved = new JSONObject(activity.page.scriptEngine.callbacks.get(0).substring("save ".length()));
		assertEquals(video, saved.getString("videoPath"));
		assertTrue(new File(saved.getString("videoCoverPath")).isFile());
		assertTrue(activity.page.scriptEngine.callbacks.get(1).startsWith("publish {"));
	}

	@Test
	public void licenceKeyAndUrlComeFromTheManifest() {
		// Empty strings are expected for both, as no licence key or URL is configured. A meta key
		// that is missing must give null.
		assertEquals("", TXUGCBase.getInstance().getLicenceKey());
		assertEquals("", TXUGCBase.getInstance().getLicenceUrl());
		assertNull(((do_TencentUGSV_Model) ugsv).getMetaValue(activity, "do_TencentUGSV_missing"));
	}
}
