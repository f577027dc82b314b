package core.interfaces;

import android.app.Activity;

/**
 * Stand-in for the framework core's page view factory: it gives the current page activity.
 */
public interface DoIPageViewFactory {
	Activity getAppContext();
}
