package host;

import core.interfaces.DoIApp;
import core.interfaces.DoIPage;
import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the framework's script engine: it runs no script, it records each callback (method
 * callbacks and subscribed events) as "name result" for whoever plays the script's part.
 */
public class HostScriptEngine implements DoIScriptEngine {
	public final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());
	private final DoIApp app;
	private final DoIPage page;

	public HostScriptEngine(DoIApp app, DoIPage page) {
		this.app = app;
		this.page = page;
	}

	@Override
	public void callback(String _callbackFuncName, DoInvokeResult _invokeResult) {
		callbacks.add(_callbackFuncName + " " + _invokeResult.getResult());
	}

	@Override
	public DoIApp getCurrentApp() {
		return app;
	}

	@Override
	public DoIPage getCurrentPage() {
		return page;
	}
}
