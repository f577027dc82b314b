package core.object;

/**
 * Stand-in for the framework core's base of multiton modules: many per type ID, each found by its
 * address.
 */
public abstract class DoMultitonModule extends DoModule {
	protected DoMultitonModule() throws Exception {
	}
}
