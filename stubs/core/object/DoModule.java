package core.object;

import core.interfaces.DoIScriptEngine;

import org.json.JSONObject;

/**
 * Stand-in for the framework core's module base: a unique address, a type ID, an event center and
 * the script's method calls, which a module answers by overriding them.
 */
public abstract class DoModule {
	private static int count;
	private final String uniqueKey;
	private String typeID;
	private DoEventCenter eventCenter = new DoEventCenter();

	protected DoModule() throws Exception {
		uniqueKey = getClass().getSimpleName() + "@" + (++count);
	}

	public String getUniqueKey() {
		return uniqueKey;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String _typeID) {
		typeID = _typeID;
	}

	public DoEventCenter getEventCenter() {
		return eventCenter;
	}

	public void onInit() throws Exception {
	}

	public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine,
			DoInvokeResult _invokeResult) throws Exception {
		return false;
	}

	public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine,
			String _callbackFuncName) throws Exception {
		return false;
	}

	/** A disposed module fires no more events. */
	public void dispose() {
		eventCenter = null;
	}
}
