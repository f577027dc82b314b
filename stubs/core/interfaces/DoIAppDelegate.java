package core.interfaces;

import android.content.Context;

/**
 * Stand-in for the framework core's app delegate interface of a module.
 */
public interface DoIAppDelegate {
	void onCreate(Context _context);

	String getTypeID();
}
