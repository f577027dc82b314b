package core.interfaces;

import core.object.DoSourceFS;

/**
 * Stand-in for the framework core's app interface: its source:// and data:// folders.
 */
public interface DoIApp {
	DoSourceFS getSourceFS();

	DoSourceFS getDataFS();
}
