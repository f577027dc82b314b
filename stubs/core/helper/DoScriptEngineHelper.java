package core.helper;

import core.DoServiceContainer;
import core.interfaces.DoIScriptEngine;
import core.object.DoMultitonModule;

/**
 * Stand-in for the framework core's script engine helper.
 */
public class DoScriptEngineHelper {
	/** The multiton module at this address, or null. */
	public static DoMultitonModule parseMultitonModule(DoIScriptEngine _scriptEngine, String _address) {
		return DoServiceContainer.getMultitonModuleFactory().getMultitonModuleByAddress(_address);
	}
}
