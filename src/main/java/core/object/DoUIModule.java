/*
 * Holds the model half of a UI element that owns a view. It registers the standard layout
 * properties, fills them from a JSON model node, hands them to the attached view and routes script
 * calls. The calls must come in order: onInit creates the change map and registers properties,
 * loadModel fills values and records which ones were set, and loadView binds the view, pushes the
 * recorded changes on the UI thread, then drops the map and creates the animator helper. Script
 * calls go to the superclass first, then to the method names handled here, and any others go to
 * the view. Position and size are scaled by the zoom of the parent collection, or else of the
 * current container.
 */
package core.object;

import android.view.View;

import core.DoServiceContainer;
import core.helper.DoAnimatorHelper;
import core.helper.DoAnimatorHelper.OnAnimatorListener;
import core.helper.DoJsonHelper;
import core.helper.DoScriptEngineHelper;
import core.helper.DoTextHelper;
import core.helper.DoUIModuleHelper;
import core.interfaces.DoIScriptEngine;
import core.interfaces.DoIUIModuleView;
import core.interfaces.datamodel.DoIAnimation;
import core.object.DoProperty.PropertyDataType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * UIModule基类，所有Model类包含View的实例类都要继承，该类主要作用：<br>
 * 1、属性的初始化<br>
 * 2、ViewAnimation的触发<br>
 * 3、View的加载<br>
 */
public abstract class DoUIModule extends DoModuleBase implements
		OnAnimatorListener {
	/**
	 * Filled by getID on first use from the "id" property, with null turned into an empty string,
	 * and not read again after that.
	 */
	private String cachedID;
	private String layoutParamsType;
	private DoUIContainer currentContainer;
	private DoIUIModuleView currentUIModuleView;
	private DoUIContainer uiContainer;
	/**
	 * Properties that loadModel set, waiting to be pushed to the view. It is null again after
	 * loadView or dispose, so loadModel must run after onInit and before loadView.
	 */
	private Map<String, String> changedProperties;
	/**
	 * When set, its inner zoom takes precedence over currentContainer's zoom in getXZoom and
	 * getYZoom.
	 */
	private DoUIModuleCollection parentUICollection;
	/**
	 * Created only in loadView, so "show" and "hide" need loadView to have run first.
	 */
	private DoAnimatorHelper animatorHelper;

	protected DoUIModule() throws Exception {
	}

	/**
	 * Called when an animation ends. It reports the shared invoke result to the script callback
	 * that was named when the animation started.
	 */
	@Override
	public void animatorFinish(final DoIScriptEngine scriptEngine,
			final DoInvokeResult invokeResult, final String callbackName,
			final int flags) {
		scriptEngine.callback(callbackName, invokeResult);
	}

	public void didLoadView() throws Exception {
	}

	/**
	 * Tears down the view first, then the page link, the container registration, this module's own
	 * sub-UI container and its entry in the parent collection. Only after that does the base class
	 * dispose run.
	 */
	@Override
	public void dispose() {
		if (currentUIModuleView != null) {
			currentUIModuleView.onDispose();
			currentUIModuleView = null;
		}
		if (changedProperties != null) {
			changedProperties.clear();
			changedProperties = null;
		}
		if (getCurrentPage() != null) {
			getCurrentPage().removeUIModule(this);
			setCurrentPage(null);
		}
		if (currentContainer != null) {
			currentContainer.unRegistChildUIModule(getID());
		}
		// uiContainer is set for a sub-UI added through addUI, which registers it in the parent's
		// container under its custom ID. The container's ID is set to that same value, so
		// unregistering by uiContainer.getID() removes that entry.
		if (uiContainer != null) {
			if (parentUICollection != null) {
				if (parentUICollection.getCurrentUIContainer() != null) {
					parentUICollection.getCurrentUIContainer()
							.unRegistChildUIModule(uiContainer.getID());
				}
			}
			uiContainer.dispose();
			uiContainer = null;
		}
		// Removes this module from the parent's key-to-ID map and child list. A parent that is
		// disposing its children by index relies on this removal.
		if (parentUICollection != null) {
			parentUICollection.getChildIDs().remove(
					this.getUniqueKey());
			parentUICollection.getChildUIModules().remove(this);
			parentUICollection = null;
		}
		super.dispose();
	}

	public DoUIContainer getCurrentUIContainer() {
		return currentContainer;
	}

	public DoIUIModuleView getCurrentUIModuleView() {
		return currentUIModuleView;
	}

	/**
	 * getDirection, getFooterView and getHeaderView return null when the property is not
	 * registered, because this class does not register them itself.
	 */
	public String getDirection() {
		if (dictProperties.get("direction") == null) {
			return null;
		}
		return dictProperties.get("direction").getValue();
	}

	public String getFooterView() {
		if (dictProperties.get("footerView") == null) {
			return null;
		}
		return dictProperties.get("footerView").getValue();
	}

	public String getHeaderView() {
		if (dictProperties.get("headerView") == null) {
			return null;
		}
		return dictProperties.get("headerView").getValue();
	}

	/**
	 * "-1" means automatic size and is returned as -2.0. Otherwise the text is parsed with 80 as
	 * the fallback passed to strToDouble, so "120" gives 120.0.
	 */
	public double getHeight() {
		String s = dictProperties.get("height").getValue();
		if (s != null && "-1".equals(s)) {
			return -2.0;
		}
		return DoTextHelper.strToDouble(s, 80);
	}

	public String getID() {
		if (cachedID == null) {
			cachedID = dictProperties.get("id").getValue();
			if (cachedID == null) {
				cachedID = "";
			}
		}
		return cachedID;
	}

	public String getLayoutParamsType() {
		return layoutParamsType;
	}

	/**
	 * Splits the comma-separated margin text, whose registered default is "0,0,0,0", into ints.
	 */
	public int[] getMargins() {
		return DoTextHelper.split(dictProperties.get("margin").getValue());
	}

	public DoUIModuleCollection getParentUICollection() {
		return parentUICollection;
	}

	/**
	 * The automatic size -2.0 passes through unscaled. A zoom of zero or less counts as 1.
	 * Example: height 80 with yZoom 1.5 gives getCalcValue(120.0).
	 */
	public double getRealHeight() {
		if (getHeight() == -2.0) {
			return -2.0;
		}
		double yZoom = getYZoom() <= 0 ? 1 : getYZoom();
		return DoUIModuleHelper.getCalcValue(getHeight() * yZoom);
	}

	public double getRealWidth() {
		if (getWidth() == -2.0) {
			return -2.0;
		}
		double xZoom = getXZoom() <= 0 ? 1 : getXZoom();
		return DoUIModuleHelper.getCalcValue(getWidth() * xZoom);
	}

	/**
	 * Position has no automatic case, so it is always scaled. For example, x 10 with xZoom 2 gives
	 * getCalcValue(20.0).
	 */
	public double getRealX() {
		double xZoom = getXZoom() <= 0 ? 1 : getXZoom();
		return DoUIModuleHelper.getCalcValue(getX() * xZoom);
	}

	public double getRealY() {
		double yZoom = getYZoom() <= 0 ? 1 : getYZoom();
		return DoUIModuleHelper.getCalcValue(getY() * yZoom);
	}

	public DoUIContainer getUIContainer() {
		return uiContainer;
	}

	public double getWidth() {
		String s = dictProperties.get("width").getValue();
		if (s != null && "-1".equals(s)) {
			return -2.0;
		}
		return DoTextHelper.strToDouble(s, 100);
	}

	public double getX() {
		return DoTextHelper.strToDouble(dictProperties.get("x").getValue(), 0);
	}

	/**
	 * Needs either a parent collection or a current container to be set, because the container is
	 * dereferenced without a check.
	 */
	public double getXZoom() {
		if (parentUICollection != null) {
			return parentUICollection.getInnerXZoom();
		}
		return currentContainer.getInnerXZoom();
	}

	public double getY() {
		return DoTextHelper.strToDouble(dictProperties.get("y").getValue(), 0);
	}

	public double getYZoom() {
		if (parentUICollection != null) {
			return parentUICollection.getInnerYZoom();
		}
		return currentContainer.getInnerYZoom();
	}

	@Override
	public boolean invokeAsyncMethod(final String methodName,
			final JSONObject _dictParas, final DoIScriptEngine _scriptEngine,
			final String _callbackFuncName) throws Exception {
		if (super.invokeAsyncMethod(methodName, _dictParas, _scriptEngine,
				_callbackFuncName)) {
			return true;
		}
		// The result carries this module's unique key and is shared by whichever branch handles
		// the call.
		DoInvokeResult _invokeResult = new DoInvokeResult(getUniqueKey());
		if ("animate".equals(methodName)) {
			String _animation = DoJsonHelper.getString(_dictParas, "animation",
					null);
			if (_animation == null || _animation.length() <= 0) {
				throw new Exception("未指定animate的animation参数！");
			}
			DoMultitonModule _animationModule = DoScriptEngineHelper
					.parseMultitonModule(_scriptEngine, _animation);
			if (_animationModule == null) {
				throw new Exception("animate的animation参数无效！");
			}
			// An animation module that is not a DoIAnimation is accepted: the method returns true
			// without starting an animation or calling back.
			if (_animationModule instanceof DoIAnimation) {
				((DoIAnimation) _animationModule).setViewAnimation(
						(View) this.currentUIModuleView, _scriptEngine,
						_invokeResult, _callbackFuncName);
			}
			return true;
		}
		if ("show".equals(methodName)) {
			View _view = (View) this.getCurrentUIModuleView();
			String _animationType = DoJsonHelper.getString(_dictParas,
					"animationType", null);
			// The animation time defaults to 300 when the parameter is absent; "hide" uses the
			// same default.
			int _animationTime = DoJsonHelper.getInt(_dictParas,
					"animationTime", 300);
			animatorHelper.showUIView(_scriptEngine, _invokeResult,
					_callbackFuncName, _view, _animationType, _animationTime);
			// The "visible" property is updated right after the animation starts, so it reflects
			// the target state, not the state once the animation ends.
			this.getCurrentUIModuleView().getModel()
					.setPropertyValue("visible", "true");
			return true;
		} else if ("hide".equals(methodName)) {
			View _view = (View) this.getCurrentUIModuleView();
			String _animationType = DoJsonHelper.getString(_dictParas,
					"animationType", null);
			int _animationTime = DoJsonHelper.getInt(_dictParas,
					"animationTime", 300);
			animatorHelper.hideUIView(_scriptEngine, _invokeResult,
					_callbackFuncName, _view, _animationType, _animationTime);
			this.getCurrentUIModuleView().getModel()
					.setPropertyValue("visible", "false");
			return true;
		} else if (currentUIModuleView != null) {
			return currentUIModuleView.invokeAsyncMethod(methodName,
					_dictParas, _scriptEngine, _callbackFuncName);
		}
		return false;
	}

	@Override
	public boolean invokeSyncMethod(final String methodName,
			final JSONObject _dictParas, final DoIScriptEngine _scriptEngine,
			final DoInvokeResult _invokeResult) throws Exception {
		if (super.invokeSyncMethod(methodName, _dictParas, _scriptEngine,
				_invokeResult)) {
			return true;
		}
		// Returns the identity of this module: its ID, type, unique key as "address", and tag.
		if ("getInit".equals(methodName)) {
			JSONObject _node = new JSONObject();
			_node.put("id", this.getID());
			_node.put("type", this.getTypeID());
			_node.put("address", getUniqueKey());
			_node.put("tag", getPropertyValue("tag"));
			_invokeResult.setResultNode(_node);
			return true;
		} else if ("redraw".equals(methodName)) {
			this.currentUIModuleView.onRedraw();
			return true;
		} else if ("remove".equals(methodName)) {
			View _view = (View) this.getCurrentUIModuleView();
			if (_view != null) {
				DoUIModuleHelper.hideKeyboard(_view);
				DoUIModuleHelper.removeFromSuperview(_view);
				dispose();
			}
			return true;
		} else if ("getRect".equals(methodName)) {
			View _view = (View) this.getCurrentUIModuleView();
			DoUIModuleHelper.measureView(_view);
			double _x = _view.getX()/getXZoom();
			double _y = _view.getY()/getYZoom();
			double _height = _view.getMeasuredHeight()/getYZoom();
			double _width = _view.getMeasuredWidth()/getXZoom();
			JSONObject _node = new JSONObject();
			_node.put("x", _x);
			_node.put("y", _y);
			_node.put("height", _height);
			_node.put("width", _width);
			_invokeResult.setResultNode(_node);
			return true;
		} else if (this.currentUIModuleView != null) {
			return this.currentUIModuleView.invokeSyncMethod(methodName,
					_dictParas, _scriptEngine, _invokeResult);
		}
		return false;
	}

	/**
	 * Only registered properties that appear in the node are set. Each value is converted to text,
	 * falling back to the property's default, and recorded in changedProperties for loadView.
	 */
	public void loadModel(final JSONObject _modelNode) throws Exception {
		changedProperties.clear();
		for (String property : dictProperties.keySet()) {
			DoProperty _property = dictProperties.get(property);
			Object value = null;
			if (_modelNode.has(property)) {
				value = _modelNode.get(property);
			}
			if (value != null) {
				_property.setValue(DoJsonHelper.getText(value,
						_property.getDefaultValue()));
				changedProperties.put(property, _property.getValue());
			}
		}
	}

	/**
	 * Does nothing when no view is attached, and in that case the change map and animator helper
	 * stay as they were.
	 */
	public void loadView() throws Exception {
		if (currentUIModuleView == null) {
			return;
		}
		currentUIModuleView.loadView(this);
		// Uses the changes recorded by loadModel before the map is discarded below.
		this.onPropertiesChanged(changedProperties);
		if (changedProperties != null) {
			changedProperties.clear();
			changedProperties = null;
		}
		animatorHelper = new DoAnimatorHelper();
		animatorHelper.setOnAnimatorListener(this);
	}

	/**
	 * Registers the base properties with their defaults. getWidth and getHeight rely on "width"
	 * and "height" being registered here, because they read them without a null check.
	 */
	@Override
	public void onInit() throws Exception {
		super.onInit();
		changedProperties = new HashMap<String, String>();
		this.registProperty(new DoProperty("id", PropertyDataType.String, "",
				false));
		this.registProperty(new DoProperty("x", PropertyDataType.Number, "0",
				false));
		this.registProperty(new DoProperty("y", PropertyDataType.Number, "0",
				false));
		this.registProperty(new DoProperty("alpha", PropertyDataType.Number,
				"1", false));
		this.registProperty(new DoProperty("width", PropertyDataType.Number,
				"100", false));
		this.registProperty(new DoProperty("height", PropertyDataType.Number,
				"80", false));
		this.registProperty(new DoProperty("visible", PropertyDataType.Bool,
				"true", false));
		this.registProperty(new DoProperty("bgColor", PropertyDataType.String,
				"", false));
		this.registProperty(new DoProperty("tag", PropertyDataType.String, "",
				false));
		this.registProperty(new DoProperty("border", PropertyDataType.String,
				"", false));
		this.registProperty(new DoProperty("margin", PropertyDataType.String,
				"0,0,0,0", false));
	}

	/**
	 * Posts the update to the app's UI thread, so it runs later, not inside this call.
	 */
	@Override
	public void onPropertiesChanged(final Map<String, String> _changedValues) {
		DoServiceContainer.getPageViewFactory().getAppContext()
				.runOnUiThread(new DoPropertiesChangedRunnable(this, _changedValues));
	}

	/**
	 * With no view attached, every change is accepted; otherwise the view decides.
	 */
	@Override
	public boolean onPropertiesChanging(
			final Map<String, String> _changedValues) {
		if (getCurrentUIModuleView() == null) {
			return true;
		}
		return getCurrentUIModuleView().onPropertiesChanging(_changedValues);
	}

	public void setCurrentContainer(final DoUIContainer _container) {
		currentContainer = _container;
	}

	public void setCurrentUIModuleView(final DoIUIModuleView _uiModuleView) {
		currentUIModuleView = _uiModuleView;
	}

	public void setLayoutParamsType(final String layoutParamsType) {
		this.layoutParamsType = layoutParamsType;
	}

	public void setParentUICollection(
			final DoUIModuleCollection _parentUICollection) {
		parentUICollection = _parentUICollection;
	}

	public void setUIContainer(final DoUIContainer _container) {
		uiContainer = _container;
	}
}
