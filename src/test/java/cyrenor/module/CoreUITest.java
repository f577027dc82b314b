/*
 * Checks core UI module behavior on a page where every design value reaches the views doubled in
 * pixels. Before each test it opens a box with a tag, a color and an unregistered property, plus a
 * second plain layout. The tests drive them through properties, synchronous and asynchronous
 * methods, and the root collection's addUI and dispose. Asynchronous results are read from the
 * script engine's callbacks list after Host.idle lets animations finish.
 */
package cyrenor.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import core.DoServiceContainer;
import core.object.DoUIModule;
import core.object.DoUIModuleCollection;
import host.HostActivity;
import host.HostAnimation_Model;
import host.HostModuleFactory;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The core UI jobs of DoUIModule and DoUIModuleCollection, on a page at zoom 2. */
@RunWith(RobolectricTestRunner.class)
public class CoreUITest {
	private HostActivity activity;
	private DoUIModuleCollection root;
	private DoUIModule box;
	private View view;

	@Before
	public void openPage() throws Exception {
		activity = Host.open("{type:'do_ALayout',id:'root',width:160,height:235,views:["
				+ "{type:'do_ALayout',id:'box',x:10,y:20,width:100,height:-1,bgColor:'FF0000FF',tag:'t',other:1},"
				+ "{type:'do_ALayout',id:'two',width:50,height:50}]}");
		root = (DoUIModuleCollection) activity.page.getRootView();
		box = Host.ui(activity, "box");
		view = (View) box.getCurrentUIModuleView();
	}

	private FrameLayout.LayoutParams params() {
		return (FrameLayout.LayoutParams) view.getLayoutParams();
	}

	private void async(String method, String args) throws Exception {
		Host.async(activity, box, method, args);
	}

	@Test
	public void loadReadsRegisteredPropertiesAndPushesThemToTheView() {
		// x 10 and y 20 become margins 20 and 40, width 100 becomes 200, and height -1 becomes -2,
		// the wrap-content size.
		assertEquals(20, params().leftMargin);
		assertEquals(40, params().topMargin);
		assertEquals(200, params().width);
		assertEquals(-2, params().height);
		// The color string's last two digits are its alpha, so FF0000FF gives opaque red
		// 0xFFFF0000.
		assertEquals(0xFFFF0000, ((ColorDrawable) view.getBackground()).getColor());
		// other is not a registered property, so it is not stored.
		assertNull(box.getPropertyValue("other"));
	}

	@Test
	public void propertiesSetAtRunTimeReachTheView() throws Exception {
		box.setPropertyValue("visible", "false");
		box.setPropertyValue("x", "30");
		box.setPropertyValue("margin", "5,0,0,0");
		box.setPropertyValue("alpha", "0.5");
		box.setPropertyValue("border", "00FF00FF,1,4");
		assertEquals(View.GONE, view.getVisibility());
		// x 30 and a left margin of 5 are both doubled and added: 60 + 10 = 70.
		assertEquals(70, params().leftMargin);
		assertEquals(0.5f, view.getAlpha(), 0);
		// Setting a border replaces the plain color background.
		assertTrue(view.getBackground() instanceof GradientDrawable);
	}

	@Test
	public void getInitAnswersIdTypeTagAndAddress() throws Exception {
		JSONObject init = (JSONObject) Host.sync(activity, box, "getInit", "{}");
		assertEquals("box do_ALayout t " + box.getUniqueKey(), init.getString("id") + " " + init.getString("type")
				+ " " + init.getString("tag") + " " + init.getString("address"));
	}

	@Test
	public void getRectAnswersDesignUnits() throws Exception {
		JSONObject rect = (JSONObject) Host.sync(activity, box, "getRect", "{}");
		// Read back in design units, not in the doubled pixels.
		assertEquals("10.0 20.0 100.0", rect.getDouble("x") + " " + rect.getDouble("y") + " " + rect.getDouble("width"));
	}

	@Test
	public void redrawAppliesTheLayoutAgain() throws Exception {
		// Breaking the params by hand shows that redraw rebuilds them from the properties.
		view.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
		Host.sync(activity, box, "redraw", "{}");
		assertEquals(200, params().width);
	}

	@Test
	public void removeDetachesAndDisposesOnce() throws Exception {
		Host.sync(activity, box, "remove", "{}");
		assertNull(view.getParent());
		assertNull(box.getCurrentUIModuleView());
		assertFalse(activity.page.hasUIModule(box));
		// Only two is left among the root's children.
		assertEquals(Arrays.asList(root.getChildIDs().values().toArray()), Arrays.asList("two"));
		// A second remove on the removed module is still reported as handled rather than throwing.
		assertTrue(box.invokeSyncMethod("remove", new JSONObject(), activity.page.scriptEngine, null));
	}

	@Test
	public void showAndHideAnimateThenCallBack() throws Exception {
		async("hide", "{animationType:'slide_l2r'}");
		// hide changes the visible property at once, but the view turns GONE only when the
		// animation ends.
		assertEquals("false", box.getPropertyValue("visible"));
		Host.idle(400);
		assertEquals(View.GONE, view.getVisibility());
		async("show", "{animationTime:100}");
		Host.idle(200);
		assertEquals(View.VISIBLE, view.getVisibility());
		// Each asynchronous call adds one done null callback.
		assertEquals(Arrays.asList("done null", "done null"), activity.page.scriptEngine.callbacks);
	}

	@Test
	public void animateRunsAnAnimationModuleAndChecksItsAddress() throws Exception {
		HostAnimation_Model animation = (HostAnimation_Model) ((HostModuleFactory) DoServiceContainer
				.getMultitonModuleFactory()).createMultitonModule("do_Animation");
		animation.alpha = 0.25f;
		async("animate", "{animation:'" + animation.getUniqueKey() + "'}");
		Host.idle(400);
		assertEquals(0.25f, view.getAlpha(), 0);
		assertEquals(Arrays.asList("done null"), activity.page.scriptEngine.callbacks);
		for (String args : new String[] { "{}", "{animation:'nowhere'}" }) {
			try {
				async("animate", args);
				fail();
			} catch (Exception e) {
				// A missing address and an unknown one fail with different messages.
				assertTrue(e.getMessage().startsWith(args.equals("{}") ? "未指定" : "animate的"));
			}
		}
	}

	@Test
	public void collectionChildrenAddUIAndDispose() throws Exception {
		assertEquals("[\"box\",\"two\"]", Host.sync(activity, root, "getChildren", "{}").toString());
		File source = new File(activity.getFilesDir(), "source");
		Files.write(new File(source, "card.ui").toPath(), "{type:'do_ALayout',id:'card',width:20,height:20}".getBytes());
		// The new child gets the given id c1, appended after the existing children, and its
		// address is its unique key.
		String address = root.addUI(activity.page.scriptEngine, "source://card.ui", null, null, "c1");
		assertEquals("[\"box\",\"two\",\"c1\"]", Host.sync(activity, root, "getChildren", "{}").toString());
		DoUIModule card = root.getCurrentUIContainer().getChildUIModuleByID("c1");
		assertEquals(address, card.getUniqueKey());
		assertEquals(root.getCurrentUIModuleView(), ((View) card.getCurrentUIModuleView()).getParent());
		// The id is checked before the file is looked up: an empty or duplicate id fails with its
		// id message even though nope.ui does not exist.
		for (String[] bad : new String[][] { { "", "id不能为空" }, { "c1", "id冲突" }, { "x", "试图打开一个无效的页面文件:nope.ui" } }) {
			try {
				root.addUI(activity.page.scriptEngine, "nope.ui", null, null, bad[0]);
				fail();
			} catch (Exception e) {
				assertEquals(bad[1], e.getMessage());
			}
		}
		// Disposing the root disposes its children too, the added card included.
		root.dispose();
		assertNull(box.getCurrentUIModuleView());
		assertFalse(activity.page.hasUIModule(card));
		assertNull(root.getCurrentUIContainer().getChildUIModuleByID("c1"));
	}
}
