package host;

import android.view.View;

import core.interfaces.DoIScriptEngine;
import core.interfaces.datamodel.DoIAnimation;
import core.object.DoInvokeResult;
import core.object.DoMultitonModule;

/**
 * Stand-in for the framework's animation module (type do_Animation): it moves and fades a view to
 * the values set on it, then calls the script back.
 */
public class HostAnimation_Model extends DoMultitonModule implements DoIAnimation {
	public float alpha = 1;
	public float translationX;
	public float translationY;
	public long duration = 300;

	public HostAnimation_Model() throws Exception {
	}

	@Override
	public void setViewAnimation(View _view, final DoIScriptEngine _scriptEngine, final DoInvokeResult _invokeResult,
			final String _callbackFuncName) {
		_view.animate().alpha(alpha).translationX(translationX).translationY(translationY).setDuration(duration)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						_scriptEngine.callback(_callbackFuncName, _invokeResult);
					}
				});
	}
}
