package core.interfaces.datamodel;

import android.view.View;

import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;

/**
 * Stand-in for the framework core's interface of an animation module: it animates a view and then
 * calls the script back.
 */
public interface DoIAnimation {
	void setViewAnimation(View _view, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult,
			String _callbackFuncName) throws Exception;
}
