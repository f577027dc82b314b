package core.interfaces;

/**
 * Stand-in for the framework core's listener of the page activity's life cycle.
 */
public interface DoBaseActivityListener {
	void onResume();

	void onRestart();

	void onPause();

	void onStop();
}
