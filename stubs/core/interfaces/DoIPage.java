package core.interfaces;

import core.object.DoUIContainer;
import core.object.DoUIModule;

import org.json.JSONObject;

/**
 * Stand-in for the framework core's page interface: it creates UI modules from UI file nodes and
 * keeps them.
 */
public interface DoIPage {
	DoIApp getCurrentApp();

	DoUIModule getRootView();

	DoUIModule createUIModule(DoUIContainer _container, JSONObject _node) throws Exception;

	void removeUIModule(DoUIModule _module);

	/** Screen pixels per design unit. */
	double getXZoom();

	double getYZoom();
}
