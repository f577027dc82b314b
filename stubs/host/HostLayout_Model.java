package host;

import android.view.View;
import android.view.ViewGroup;

import core.object.DoUIModule;
import core.object.DoUIModuleCollection;

/**
 * Stand-in for the framework's layout module (type do_ALayout), the page's root layout: a
 * concrete DoUIModuleCollection whose view holds its children's views. A view added later (addUI)
 * becomes a child module too, so disposing the layout disposes it.
 */
public class HostLayout_Model extends DoUIModuleCollection {
	public HostLayout_Model() throws Exception {
	}

	@Override
	public void addSubview(DoUIModule _module) throws Exception {
		((ViewGroup) getCurrentUIModuleView()).addView((View) _module.getCurrentUIModuleView());
		getChildUIModules().add(_module);
	}
}
