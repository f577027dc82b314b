/*
 * Declares the calls a UI module's View must answer: loading, property changes, script method
 * calls, redraw and disposal.
 */
package core.interfaces;

import core.object.DoInvokeResult;
import core.object.DoUIModule;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the framework core's interface of a UI module's View.
 */
public interface DoIUIModuleView {
	void loadView(DoUIModule _doUIModule) throws Exception;

	boolean onPropertiesChanging(Map<String, String> _changedValues);

	void onPropertiesChanged(Map<String, String> _changedValues);

	boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine,
			DoInvokeResult _invokeResult) throws Exception;

	boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine,
			String _callbackFuncName) throws Exception;

	void onDispose();

	void onRedraw();

	DoUIModule getModel();
}
