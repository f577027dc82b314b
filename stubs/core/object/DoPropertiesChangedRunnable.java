package core.object;

import core.interfaces.DoIUIModuleView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the framework core's task that hands changed properties to a module's View on the
 * UI thread. It keeps its own copy, as the caller may clear its map.
 */
public class DoPropertiesChangedRunnable implements Runnable {
	private final DoUIModule module;
	private final Map<String, String> changedValues;

	public DoPropertiesChangedRunnable(DoUIModule _module, Map<String, String> _changedValues) {
		module = _module;
		changedValues = new HashMap<String, String>(_changedValues);
	}

	@Override
	public void run() {
		DoIUIModuleView _view = module.getCurrentUIModuleView();
		if (_view != null) {
			_view.onPropertiesChanged(changedValues);
		}
	}
}
