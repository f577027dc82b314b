package host;

import android.content.Context;

import core.interfaces.DoIMultitonModuleFactory;
import core.interfaces.DoIScriptEngine;
import core.interfaces.DoISingletonModuleFactory;
import core.object.DoMultitonModule;
import core.object.DoSingletonModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the framework's module factories. A type ID names its classes:
 * cyrenor.module.T.implement.T_Model and T_View; the host's own do_ALayout and do_Animation are
 * host.HostLayout_* and host.HostAnimation_Model. Singletons are made once per type ID, multitons
 * are kept by address.
 */
public class HostModuleFactory implements DoISingletonModuleFactory, DoIMultitonModuleFactory {
	private final Map<String, DoSingletonModule> singletons = new HashMap<String, DoSingletonModule>();
	private final Map<String, DoMultitonModule> multitons = new HashMap<String, DoMultitonModule>();

	/** A module's model (suffix "_Model") or view ("_View", made for the context). */
	static Object create(String typeID, String suffix, Context context) throws Exception {
		String prefix = "do_ALayout".equals(typeID) ? "host.HostLayout"
				: "do_Animation".equals(typeID) ? "host.HostAnimation"
						: "cyrenor.module." + typeID + ".implement." + typeID;
		Class<?> type = Class.forName(prefix + suffix);
		return context == null ? type.getConstructor().newInstance()
				: type.getConstructor(Context.class).newInstance(context);
	}

	@Override
	public DoSingletonModule getSingletonModuleByID(DoIScriptEngine _scriptEngine, String _typeID) throws Exception {
		DoSingletonModule module = singletons.get(_typeID);
		if (module == null) {
			module = (DoSingletonModule) create(_typeID, "_Model", null);
			module.setTypeID(_typeID);
			module.onInit();
			singletons.put(_typeID, module);
		}
		return module;
	}

	public DoMultitonModule createMultitonModule(String typeID) throws Exception {
		DoMultitonModule module = (DoMultitonModule) create(typeID, "_Model", null);
		module.setTypeID(typeID);
		module.onInit();
		multitons.put(module.getUniqueKey(), module);
		return module;
	}

	@Override
	public DoMultitonModule getMultitonModuleByAddress(String _address) {
		return multitons.get(_address);
	}
}
