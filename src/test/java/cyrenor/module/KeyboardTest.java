package cyrenor.module;

import static org.junit.Assert.assertEquals;

import core.DoServiceContainer;
import core.object.DoModule;
import host.HostActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
	/** The device's part: the keyboard covers the bottom of the visible frame of the 470 px screen. */
	static void keyboard(HostActivity activity, int height) {
		Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(470 - height);
		activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
	}

	@Test
	public void keyboardShowAndHideEventsReachTheScript() throws Exception {
		HostActivity activity = Host.open("{type:'do_ALayout',id:'root',width:160,height:235}");
		DoModule listener = DoServiceContainer.getSingletonModuleFactory().getSingletonModuleByID(null,
				"M0017_KeyboardListener");
		listener.getEventCenter().subscribe("keyboardShow", activity.page.scriptEngine, "onShow");
		listener.getEventCenter().subscribe("keyboardHide", activity.page.scriptEngine, "onHide");
		keyboard(activity, 100);
		keyboard(activity, 300);
		keyboard(activity, 0);
		assertEquals(Arrays.asList("onShow null", "onHide null"), activity.page.scriptEngine.callbacks);
	}

	@Test
	public void keyboardSizeIsZeroClosedAndHeightOverYZoomOpen() throws Exception {
		HostActivity activity = Host.open("{type:'do_ALayout',id:'root',width:160,height:235}");
		DoModule size = DoServiceContainer.getSingletonModuleFactory().getSingletonModuleByID(null,
				"M0060_KeyboardSize");
		assertEquals("0", Host.sync(activity, size, "getKeyboardSizeHeight", "{}"));
		keyboard(activity, 300);
		assertEquals("150.0", Host.sync(activity, size, "getKeyboardSizeHeight", "{}"));
	}
}
