package core.object;

import core.interfaces.DoIScriptEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the framework core's event center of a module: a script subscribes a callback to
 * an event name, and each fired event calls it back.
 */
public class DoEventCenter {
	private final List<Object[]> subscriptions = new ArrayList<Object[]>();

	public synchronized void subscribe(String _eventName, DoIScriptEngine _scriptEngine, String _callbackFuncName) {
		subscriptions.add(new Object[] { _eventName, _scriptEngine, _callbackFuncName });
	}

	public synchronized void fireEvent(String _eventName, DoInvokeResult _invokeResult) {
		for (Object[] _subscription : subscriptions) {
			if (_subscription[0].equals(_eventName)) {
				((DoIScriptEngine) _subscription[1]).callback((String) _subscription[2], _invokeResult);
			}
		}
	}
}
