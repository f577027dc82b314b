package core.interfaces;

/**
 * Stand-in for the framework core's page view interface: the page activity.
 */
public interface DoIPageView {
	void registActivityListener(DoBaseActivityListener _listener);

	void unregistActivityListener(DoBaseActivityListener _listener);
}
