package core.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;

/**
 * Stand-in for the framework core's show and hide animations of a view. Types: "fade" (the
 * default), "slide_l2r", "slide_r2l", "slide_t2b" and "slide_b2t". When an animation ends the view
 * is left shown or hidden and the listener is told (flags 0 after show, 1 after hide).
 */
public class DoAnimatorHelper {
	public interface OnAnimatorListener {
		void animatorFinish(DoIScriptEngine scriptEngine, DoInvokeResult invokeResult, String callbackName,
				int flags);
	}

	private OnAnimatorListener listener;

	public void setOnAnimatorListener(OnAnimatorListener _listener) {
		listener = _listener;
	}

	public void showUIView(DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult, String _callbackName,
			View _view, String _animationType, int _animationTime) {
		animate(_scriptEngine, _invokeResult, _callbackName, _view, _animationType, _animationTime, true);
	}

	public void hideUIView(DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult, String _callbackName,
			View _view, String _animationType, int _animationTime) {
		animate(_scriptEngine, _invokeResult, _callbackName, _view, _animationType, _animationTime, false);
	}

	private void animate(final DoIScriptEngine _scriptEngine, final DoInvokeResult _invokeResult,
			final String _callbackName, final View _view, String _type, int _time, final boolean _show) {
		String _property = "alpha";
		float _distance = 1;
		if ("slide_l2r".equals(_type) || "slide_r2l".equals(_type)) {
			_property = "translationX";
			_distance = "slide_l2r".equals(_type) ? _view.getWidth() : -_view.getWidth();
		} else if ("slide_t2b".equals(_type) || "slide_b2t".equals(_type)) {
			_property = "translationY";
			_distance = "slide_t2b".equals(_type) ? _view.getHeight() : -_view.getHeight();
		}
		boolean _fade = "alpha".equals(_property);
		final float _alpha = _view.getAlpha();
		// a show comes in from the distance (or fades in), a hide goes out to it (or fades out)
		float _from = _show ? (_fade ? 0 : -_distance) : (_fade ? _alpha : 0);
		float _to = _show ? (_fade ? _alpha : 0) : (_fade ? 0 : _distance);
		ObjectAnimator _animator = ObjectAnimator.ofFloat(_view, _property, _from, _to);
		_animator.setDuration(_time);
		_animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator _animation) {
				_view.setAlpha(_alpha);
				_view.setTranslationX(0);
				_view.setTranslationY(0);
				_view.setVisibility(_show ? View.VISIBLE : View.GONE);
				if (listener != null) {
					listener.animatorFinish(_scriptEngine, _invokeResult, _callbackName, _show ? 0 : 1);
				}
			}
		});
		_view.setVisibility(View.VISIBLE);
		_animator.start();
	}
}
