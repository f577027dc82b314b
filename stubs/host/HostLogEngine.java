package host;

import core.interfaces.DoILogEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the framework's log engine: errors go to standard error and are kept.
 */
public class HostLogEngine implements DoILogEngine {
	public final List<String> errors = new ArrayList<String>();

	@Override
	public void writeError(String _message, Exception _exception) {
		errors.add(_message + ": " + _exception.getMessage());
		System.err.println(errors.get(errors.size() - 1));
	}
}
