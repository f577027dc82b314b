package core.interfaces;

/**
 * Stand-in for the framework core's log engine interface.
 */
public interface DoILogEngine {
	void writeError(String _message, Exception _exception);
}
