package core.interfaces;

import core.object.DoMultitonModule;

/**
 * Stand-in for the framework core's factory of multiton modules, found by address.
 */
public interface DoIMultitonModuleFactory {
	DoMultitonModule getMultitonModuleByAddress(String _address);
}
