package core.interfaces;

import core.object.DoInvokeResult;

/**
 * Stand-in for the framework core's script engine interface: a page's script context.
 */
public interface DoIScriptEngine {
	void callback(String _callbackFuncName, DoInvokeResult _invokeResult);

	DoIApp getCurrentApp();

	DoIPage getCurrentPage();
}
