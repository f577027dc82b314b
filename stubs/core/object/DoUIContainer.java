package core.object;

import core.interfaces.DoIPage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the framework core's UI container: it loads a UI file (a JSON root node) through
 * its page and keeps the UI modules created in it by id, at the page's zoom.
 */
public class DoUIContainer {
	private final DoIPage page;
	private final Map<String, DoUIModule> childUIModules = new HashMap<String, DoUIModule>();
	private String id;
	private DoUIModule rootView;

	public DoUIContainer(DoIPage _page) {
		page = _page;
	}

	/** Loads a UI file that addUI opens: its root module owns this container. */
	public void loadFromFile(DoSourceFile _file, String _data, String _extData) throws Exception {
		loadRootNode(new JSONObject(_file.getTxtContent()));
		rootView.setUIContainer(this);
	}

	public void loadRootNode(JSONObject _node) throws Exception {
		rootView = page.createUIModule(this, _node);
		if (rootView != null) {
			rootView.didLoadView();
		}
	}

	/** The stand-in runs no script, so a UI file's default script is not loaded. */
	public void loadDefalutScriptFile(String _uiFileName) {
	}

	public DoUIModule getRootView() {
		return rootView;
	}

	public String getID() {
		return id;
	}

	public void setID(String _id) {
		id = _id;
	}

	public double getInnerXZoom() {
		return page.getXZoom();
	}

	public double getInnerYZoom() {
		return page.getYZoom();
	}

	public DoUIModule getChildUIModuleByID(String _id) {
		return childUIModules.get(_id);
	}

	public void registChildUIModule(String _id, DoUIModule _module) {
		childUIModules.put(_id, _module);
	}

	public void unRegistChildUIModule(String _id) {
		childUIModules.remove(_id);
	}

	public void dispose() {
		childUIModules.clear();
	}
}
