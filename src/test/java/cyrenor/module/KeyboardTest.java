/*
 * Fakes the soft keyboard by shrinking the default display's height, then dispatching a global
 * layout on the decor view so that layout listeners measure again. The event test subscribes two
 * script callbacks and expects one show and one hide, even though the height changes twice while
 * the keyboard is open. The size tests expect the covered height divided by the page's Y zoom of
 * 2, with a navigation bar left out of the count.
 */
package cyrenor.module;

import static org.junit.Assert.assertEquals;

import core.DoServiceContainer;
import core.object.DoModule;
import host.HostActivity;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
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
		// The visible frame is 470 minus height. For example, 300 leaves 170 px.
		Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(470 - height);
		// Changing the display alone notifies nobody; listeners only re-measure on this dispatch.
		activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
	}

	/** The device's navigation bar: Robolectric keeps this setting out of its public API. */
	static void navigationBar(String behavior) throws Exception {
		// behavior names a public static field of SystemUi, read by reflection like the two
		// methods below. setAccessible is set on all three before use.
		Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
		Method forDisplay = systemUi.getMethod("systemUiForDefaultDisplay");
		Method set = systemUi.getMethod("setNavigationBarBehavior",
				Class.forName("org.robolectric.shadows.SystemUi$NavigationBarBehavior"));
		Field value = systemUi.getField(behavior);
		forDisplay.setAccessible(true);
		set.setAccessible(true);
		value.setAccessible(true);
		// Null is the target because systemUiForDefaultDisplay is invoked as a static method.
		set.invoke(forDisplay.invoke(null), value.get(null));
	}

	@Test
	public void keyboardShowAndHideEventsReachTheScript() throws Exception {
		HostActivity activity = Host.open("{type:'do_ALayout',id:'root',width:160,height:235}");
		DoModule listener = DoServiceContainer.getSingletonModuleFactory().getSingletonModuleByID(null,
				"M0017_KeyboardListener");
		listener.getEventCenter().subscribe("keyboardShow", activity.page.scriptEngine, "onShow");
		listener.getEventCenter().subscribe("keyboardHide", activity.page.scriptEngine, "onHide");
		// 100 opens the keyboard (show), 300 leaves it open with no second show, and 0 closes it
		// (hide). The callbacks carry no data, hence "null".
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
		// Closed reads "0"; open reads a decimal string.
		assertEquals("0", Host.sync(activity, size, "getKeyboardSizeHeight", "{}"));
		keyboard(activity, 300);
		// The 300 px keyboard divided by zoom 2 gives 150.0.
		assertEquals("150.0", Host.sync(activity, size, "getKeyboardSizeHeight", "{}"));
	}

	@Test
	public void keyboardSizeLeavesOutTheNavigationBar() throws Exception {
		// The finally block resets the bar, so later tests in the same JVM do not inherit it.
		navigationBar("THREE_BUTTON_NAVIGATION");
		try {
			HostActivity activity = Host.open("{type:'do_ALayout',id:'root',width:160,height:235}");
			DoModule size = DoServiceContainer.getSingletonModuleFactory().getSingletonModuleByID(null,
					"M0060_KeyboardSize");
			keyboard(activity, 48); // the visible frame ends above the 48 px bar
			assertEquals("0", Host.sync(activity, size, "getKeyboardSizeHeight", "{}"));
			// 348 px are hidden, of which 48 are the bar; the 300 left over divided by 2 gives
			// 150.0.
			keyboard(activity, 48 + 300);
			assertEquals("150.0", Host.sync(activity, size, "getKeyboardSizeHeight", "{}"));
		} finally {
			navigationBar("NO_NAVIGATION_BAR");
		}
	}
}
