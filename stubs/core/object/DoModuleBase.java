package core.object;

import core.interfaces.DoIPage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the framework core's base of modules with properties and a page.
 */
public abstract class DoModuleBase extends DoModule {
	protected final Map<String, DoProperty> dictProperties = new LinkedHashMap<String, DoProperty>();
	private DoIPage currentPage;

	protected DoModuleBase() throws Exception {
	}

	public void registProperty(DoProperty _property) {
		dictProperties.put(_property.getName(), _property);
	}

	/** The value, else the default; null for a property that is not registered. */
	public String getPropertyValue(String _name) {
		DoProperty _property = dictProperties.get(_name);
		return _property == null ? null : _property.getValue();
	}

	/**
	 * Sets a registered property at run time when onPropertiesChanging accepts it, then reports it
	 * to onPropertiesChanged. Unregistered names are ignored.
	 */
	public void setPropertyValue(String _name, String _value) throws Exception {
		DoProperty _property = dictProperties.get(_name);
		if (_property == null) {
			return;
		}
		Map<String, String> _changed = new HashMap<String, String>();
		_changed.put(_name, _value);
		if (onPropertiesChanging(_changed)) {
			_property.setValue(_value);
			onPropertiesChanged(_changed);
		}
	}

	public boolean onPropertiesChanging(Map<String, String> _changedValues) {
		return true;
	}

	public void onPropertiesChanged(Map<String, String> _changedValues) {
	}

	public DoIPage getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(DoIPage _page) {
		currentPage = _page;
	}
}
