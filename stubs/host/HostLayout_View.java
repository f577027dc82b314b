package host;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import core.helper.DoUIModuleHelper;
import core.interfaces.DoIScriptEngine;
import core.interfaces.DoIUIModuleView;
import core.object.DoInvokeResult;
import core.object.DoUIModule;
import core.object.DoUIModuleCollection;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the framework's layout view: a FrameLayout that places its children's views.
 */
public class HostLayout_View extends FrameLayout implements DoIUIModuleView {
	private DoUIModuleCollection model;

	public HostLayout_View(Context context) {
		super(context);
	}

	@Override
	public void loadView(DoUIModule _doUIModule) throws Exception {
		model = (DoUIModuleCollection) _doUIModule;
		for (DoUIModule child : model.getChildUIModules()) {
			addView((View) child.getCurrentUIModuleView());
		}
	}

	@Override
	public boolean onPropertiesChanging(Map<String, String> _changedValues) {
		return true;
	}

	@Override
	public void onPropertiesChanged(Map<String, String> _changedValues) {
		DoUIModuleHelper.handleBasicViewProperChanged(model, _changedValues);
	}

	@Override
	public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine,
			DoInvokeResult _invokeResult) throws Exception {
		return false;
	}

	@Override
	public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine,
			String _callbackFuncName) throws Exception {
		return false;
	}

	@Override
	public void onDispose() {
	}

	@Override
	public void onRedraw() {
		setLayoutParams(DoUIModuleHelper.getLayoutParams(model));
	}

	@Override
	public DoUIModule getModel() {
		return model;
	}
}
