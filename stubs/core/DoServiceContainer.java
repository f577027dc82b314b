/*
 * Keeps each service in a static field that stays null until its setter is called; a later set
 * replaces it.
 */
package core;

import core.interfaces.DoILogEngine;
import core.interfaces.DoIMultitonModuleFactory;
import core.interfaces.DoIPageViewFactory;
import core.interfaces.DoISingletonModuleFactory;

/**
 * Stand-in for the framework core's service container: the host sets the services it runs with,
 * the modules read them.
 */
public class DoServiceContainer {
	private static DoIPageViewFactory pageViewFactory;
	private static DoILogEngine logEngine;
	private static DoISingletonModuleFactory singletonModuleFactory;
	private static DoIMultitonModuleFactory multitonModuleFactory;

	public static DoIPageViewFactory getPageViewFactory() {
		return pageViewFactory;
	}

	public static void setPageViewFactory(DoIPageViewFactory factory) {
		pageViewFactory = factory;
	}

	public static DoILogEngine getLogEngine() {
		return logEngine;
	}

	public static void setLogEngine(DoILogEngine engine) {
		logEngine = engine;
	}

	public static DoISingletonModuleFactory getSingletonModuleFactory() {
		return singletonModuleFactory;
	}

	public static void setSingletonModuleFactory(DoISingletonModuleFactory factory) {
		singletonModuleFactory = factory;
	}

	public static DoIMultitonModuleFactory getMultitonModuleFactory() {
		return multitonModuleFactory;
	}

	public static void setMultitonModuleFactory(DoIMultitonModuleFactory factory) {
		multitonModuleFactory = factory;
	}
}
