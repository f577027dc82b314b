package core.interfaces;

import core.object.DoSingletonModule;

/**
 * Stand-in for the framework core's factory of singleton modules, found by type ID.
 */
public interface DoISingletonModuleFactory {
	DoSingletonModule getSingletonModuleByID(DoIScriptEngine _scriptEngine, String _typeID) throws Exception;
}
