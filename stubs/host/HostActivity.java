package host;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import core.DoServiceContainer;
import core.interfaces.DoBaseActivityListener;
import core.interfaces.DoIPageView;
import core.interfaces.DoIPageViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the framework's page activity (the host runtime): it is the app context and the
 * page view. It sets up the services, opens the page from the UI file named by the extra "ui" in
 * source:// (else an empty root layout) at a design size (extras "designWidth", "designHeight";
 * default the screen's pixels), passes its life cycle on to the registered listeners and disposes
 * the page when it is destroyed.
 */
public class HostActivity extends Activity implements DoIPageView, DoIPageViewFactory {
	private final List<DoBaseActivityListener> listeners = new ArrayList<DoBaseActivityListener>();
	public HostPage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HostModuleFactory factory = new HostModuleFactory();
		DoServiceContainer.setPageViewFactory(this);
		DoServiceContainer.setSingletonModuleFactory(factory);
		DoServiceContainer.setMultitonModuleFactory(factory);
		DoServiceContainer.setLogEngine(new HostLogEngine());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		double width = getIntent().getDoubleExtra("designWidth", metrics.widthPixels);
		double height = getIntent().getDoubleExtra("designHeight", metrics.heightPixels);
		try {
			page = new HostPage(this, new HostApp(getFilesDir()), metrics.widthPixels / width,
					metrics.heightPixels / height);
			page.load(getIntent().getStringExtra("ui"), width, height);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		setContentView((View) page.getRootView().getCurrentUIModuleView());
	}

	@Override
	public Activity getAppContext() {
		return this;
	}

	@Override
	public void registActivityListener(DoBaseActivityListener _listener) {
		listeners.add(_listener);
	}

	@Override
	public void unregistActivityListener(DoBaseActivityListener _listener) {
		listeners.remove(_listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (DoBaseActivityListener listener : listeners) {
			listener.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (DoBaseActivityListener listener : listeners) {
			listener.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		page.getRootView().dispose();
		super.onDestroy();
	}
}
