package core.object;

/**
 * Stand-in for the framework core's base of singleton modules: one per type ID, from the singleton
 * factory.
 */
public abstract class DoSingletonModule extends DoModule {
	protected DoSingletonModule() throws Exception {
	}
}
