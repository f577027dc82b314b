package core.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import core.object.DoUIModule;

import java.util.Map;

/**
 * Stand-in for the framework core's UI module helper: sizes in screen pixels, layout parameters
 * and the basic view properties every UI module has.
 */
public class DoUIModuleHelper {
	/** Design units times zoom, rounded to whole pixels. */
	public static double getCalcValue(double _value) {
		return Math.round(_value);
	}

	/** Size and place at the zoom; a real size of -2 (width or height "-1") is WRAP_CONTENT. */
	public static FrameLayout.LayoutParams getLayoutParams(DoUIModule _model) {
		int[] _margins = _model.getMargins();
		FrameLayout.LayoutParams _params = new FrameLayout.LayoutParams((int) _model.getRealWidth(),
				(int) _model.getRealHeight());
		_params.leftMargin = (int) (_model.getRealX() + getCalcValue(_margins[0] * _model.getXZoom()));
		_params.topMargin = (int) (_model.getRealY() + getCalcValue(_margins[1] * _model.getYZoom()));
		_params.rightMargin = (int) getCalcValue(_margins[2] * _model.getXZoom());
		_params.bottomMargin = (int) getCalcValue(_margins[3] * _model.getYZoom());
		return _params;
	}

	/** Applies visible, x, y, width, height, margin, alpha, bgColor and border to the module's view. */
	public static void handleBasicViewProperChanged(DoUIModule _model, Map<String, String> _changedValues) {
		View _view = (View) _model.getCurrentUIModuleView();
		if (_changedValues.containsKey("visible")) {
			_view.setVisibility("true".equals(_changedValues.get("visible")) ? View.VISIBLE : View.GONE);
		}
		for (String _key : new String[] { "x", "y", "width", "height", "margin" }) {
			if (_changedValues.containsKey(_key)) {
				_view.setLayoutParams(getLayoutParams(_model));
				break;
			}
		}
		if (_changedValues.containsKey("alpha")) {
			_view.setAlpha((float) DoTextHelper.strToDouble(_changedValues.get("alpha"), 1));
		}
		if (_changedValues.containsKey("bgColor") || _changedValues.containsKey("border")) {
			int _bgColor = getColorFromString(_model.getPropertyValue("bgColor"), Color.TRANSPARENT);
			String[] _border = _model.getPropertyValue("border").split(",");
			if (_border.length < 2) {
				_view.setBackgroundColor(_bgColor);
			} else {
				// border is "color,width" or "color,width,radius" in design units
				GradientDrawable _drawable = new GradientDrawable();
				_drawable.setColor(_bgColor);
				_drawable.setStroke((int) getCalcValue(DoTextHelper.strToDouble(_border[1], 0) * _model.getXZoom()),
						getColorFromString(_border[0], Color.BLACK));
				if (_border.length > 2) {
					_drawable.setCornerRadius((float) (DoTextHelper.strToDouble(_border[2], 0) * _model.getXZoom()));
				}
				_view.setBackground(_drawable);
			}
		}
	}

	/** "RRGGBBAA" or "RRGGBB" hex; anything else gives the default. */
	public static int getColorFromString(String _color, int _default) {
		try {
			if (_color.length() == 8) {
				long _value = Long.parseLong(_color, 16);
				return (int) ((_value >> 8) | ((_value & 0xFF) << 24));
			}
			if (_color.length() == 6) {
				return (int) (Long.parseLong(_color, 16) | 0xFF000000L);
			}
		} catch (NumberFormatException e) {
		}
		return _default;
	}

	public static void hideKeyboard(View _view) {
		InputMethodManager _imm = (InputMethodManager) _view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		_imm.hideSoftInputFromWindow(_view.getWindowToken(), 0);
	}

	public static void removeFromSuperview(View _view) {
		if (_view.getParent() instanceof ViewGroup) {
			((ViewGroup) _view.getParent()).removeView(_view);
		}
	}

	/** Measures the view at its layout size; a wrapped side is measured unbounded. */
	public static void measureView(View _view) {
		ViewGroup.LayoutParams _params = _view.getLayoutParams();
		_view.measure(measureSpec(_params == null ? -2 : _params.width),
				measureSpec(_params == null ? -2 : _params.height));
	}

	private static int measureSpec(int _size) {
		return _size >= 0 ? View.MeasureSpec.makeMeasureSpec(_size, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}
}
