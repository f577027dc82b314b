package host;

import android.app.Activity;

import core.interfaces.DoIApp;
import core.interfaces.DoIPage;
import core.interfaces.DoIUIModuleView;
import core.object.DoUIContainer;
import core.object.DoUIModule;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the framework's page: it loads its UI file into a root layout and creates each UI
 * module of a node as the framework does (model, properties, view, first redraw).
 */
public class HostPage implements DoIPage {
	private final Activity activity;
	private final DoIApp app;
	private final double xZoom;
	private final double yZoom;
	private final Map<String, DoUIModule> uiModules = new LinkedHashMap<String, DoUIModule>();
	public final HostScriptEngine scriptEngine;
	private DoUIModule rootView;

	public HostPage(Activity activity, DoIApp app, double xZoom, double yZoom) {
		this.activity = activity;
		this.app = app;
		this.xZoom = xZoom;
		this.yZoom = yZoom;
		scriptEngine = new HostScriptEngine(app, this);
	}

	/** The UI file from source://, or an empty root layout of the design size. */
	public void load(String uiFile, double width, double height) throws Exception {
		DoUIContainer container = new DoUIContainer(this);
		container.loadRootNode(uiFile == null
				? new JSONObject().put("type", "do_ALayout").put("id", "root").put("width", width).put("height", height)
				: new JSONObject(app.getSourceFS().getSourceByFileName(uiFile).getTxtContent()));
		rootView = container.getRootView();
	}

	@Override
	public DoUIModule createUIModule(DoUIContainer _container, JSONObject _node) throws Exception {
		String type = _node.getString("type");
		DoUIModule module = (DoUIModule) HostModuleFactory.create(type, "_Model", null);
		module.setTypeID(type);
		module.setCurrentPage(this);
		module.setCurrentContainer(_container);
		module.onInit();
		module.loadModel(_node);
		if (module.getID().length() > 0) {
			_container.registChildUIModule(module.getID(), module);
		}
		uiModules.put(module.getUniqueKey(), module);
		DoIUIModuleView view = (DoIUIModuleView) HostModuleFactory.create(type, "_View", activity);
		module.setCurrentUIModuleView(view);
		module.loadView();
		view.onRedraw();
		return module;
	}

	@Override
	public void removeUIModule(DoUIModule _module) {
		uiModules.remove(_module.getUniqueKey());
	}

	public boolean hasUIModule(DoUIModule _module) {
		return uiModules.containsKey(_module.getUniqueKey());
	}

	@Override
	public DoIApp getCurrentApp() {
		return app;
	}

	@Override
	public DoUIModule getRootView() {
		return rootView;
	}

	@Override
	public double getXZoom() {
		return xZoom;
	}

	@Override
	public double getYZoom() {
		return yZoom;
	}
}
