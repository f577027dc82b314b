/*
 * Extends a UI element so it can hold child elements. loadModel copies this element's own zoom
 * into its inner zoom, which each child reads through getXZoom and getYZoom, and then builds
 * children from the node's "views" array. addUI loads a separate UI file into a new container,
 * registers its root under a custom ID and links it as a child. childIDs maps each child's unique
 * key to its ID in insertion order. dispose tears down the children, clears the collections and
 * then runs the base class dispose.
 */
package core.object;

import core.helper.DoJsonHelper;
import core.interfaces.DoIPage;
import core.interfaces.DoIScriptEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 集合UIModule基类，该类主要作用：<br>
 * 1、管理子UIModule<br>
 * 2、添加子UIModule<br>
 */
public abstract class DoUIModuleCollection extends DoUIModule {
	/**
	 * Keyed by child unique key, valued by child ID. Insertion order fixes the order that
	 * getChildren returns.
	 */
	private LinkedHashMap<String, String> childIDs;
	private List<DoUIModule> childUIModules;
	/**
	 * Set from this element's own zoom in loadModel. Children return it from getXZoom, so nested
	 * collections pass the zoom down.
	 */
	private double innerXZoom;
	private double innerYZoom;

	protected DoUIModuleCollection() throws Exception {
	}

	/**
	 * Called by addUI once the new child is registered. It does nothing here.
	 */
	public void addSubview(final DoUIModule _module) throws Exception {
	}

	/**
	 * Rejects an empty ID, or one already used in the current container, before loading anything.
	 * Returns the new root module's unique key.
	 */
	public String addUI(final DoIScriptEngine _scriptEngine,
			final String _uiFileName, final String _data, final String _extData,
			final String _customID) throws Exception {
		if (_customID == null || _customID.length() == 0) {
			throw new Exception("id不能为空");
		}
		if (getCurrentUIContainer().getChildUIModuleByID(_customID) != null) {
			throw new Exception("id冲突");
		}
		DoSourceFile _uiSourceFile = _scriptEngine.getCurrentApp()
				.getSourceFS().getSourceByFileName(_uiFileName);
		if (_uiSourceFile == null) {
			throw new Exception("试图打开一个无效的页面文件:" + _uiFileName);
		}
		DoIPage _page = _scriptEngine.getCurrentPage();
		DoUIContainer _uiContainer = new DoUIContainer(_page);
		_uiContainer.loadFromFile(_uiSourceFile, _data, _extData);

		DoUIModule _uiInstance = _uiContainer.getRootView();
		if (_uiInstance == null) {
			throw new Exception("创建viewModel失败");
		}
		if (_uiInstance.getCurrentUIModuleView() == null) {
			throw new Exception("创建view失败");
		}
		// The new container's ID is set to the custom ID, so the module's dispose can later
		// unregister it from this container by that ID.
		this.childIDs.put(_uiInstance.getUniqueKey(), _customID);
		_uiInstance.getUIContainer().setID(_customID);
		getCurrentUIContainer().registChildUIModule(_customID, _uiInstance);
		_uiInstance.setParentUICollection(this);
		// The default script is loaded only after the root is registered and linked to this
		// collection.
		_uiContainer.loadDefalutScriptFile(_uiFileName);
		this.addSubview(_uiInstance);
		return _uiInstance.getUniqueKey();
	}

	@Override
	public void didLoadView() throws Exception {
		super.didLoadView();
		// 子ui的didLoadView被调用
		for (int i = 0; i < childUIModules.size(); i++) {
			childUIModules.get(i).didLoadView();
		}
	}

	@Override
	public void dispose() {
		if (childUIModules != null) {
			// Goes from the end because each child's dispose removes itself from this list; a
			// forward index would skip elements.
			for (int i = childUIModules.size() - 1; i >= 0; i--) {
				childUIModules.get(i).dispose();
			}
			childUIModules.clear();
			childUIModules = null;
		}
		childIDs.clear();
		childIDs = null;
		super.dispose();
	}

	public LinkedHashMap<String, String> getChildIDs() {
		return childIDs;
	}

	public List<DoUIModule> getChildUIModules() {
		return childUIModules;
	}

	public double getInnerXZoom() {
		return innerXZoom;
	}

	public double getInnerYZoom() {
		return innerYZoom;
	}

	@Override
	public boolean invokeSyncMethod(final String _methodName,
			final JSONObject _dictParas, final DoIScriptEngine _scriptEngine,
			final DoInvokeResult _invokeResult) throws Exception {
		if (super.invokeSyncMethod(_methodName, _dictParas, _scriptEngine,
				_invokeResult)) {
			return true;
		}
		if ("getChildren".equals(_methodName)) {
			JSONArray _node = new JSONArray();
			// Returns child IDs, not unique keys, in insertion order.
			for (Iterator<String> it = childIDs.keySet().iterator(); it.hasNext();) {
				_node.put(childIDs.get(it.next()));
			}

			_invokeResult.setResultArray(_node);
			return true;
		}
		return false;
	}

	@Override
	public void loadModel(final JSONObject _modelNode) throws Exception {
		super.loadModel(_modelNode);
		// 设置内部缩放比例
		setInnerXZoom(this.getXZoom());
		setInnerYZoom(this.getYZoom());
		childUIModules.clear();
		// 做自身解析
		JSONArray _views = DoJsonHelper.getJSONArray(_modelNode, "views");
		if (_views == null) {
			return;
		}
		for (int i = 0; i < _views.length(); i++) {
			JSONObject _child = _views.getJSONObject(i);
			DoUIModule _uiModule = getCurrentPage().createUIModule(
					this.getCurrentUIContainer(), _child);
			// Nodes the page cannot turn into a module are skipped and left out of both
			// collections.
			if (_uiModule == null) {
				continue;
			}
			_uiModule.setParentUICollection(this);
			childUIModules.add(_uiModule);
			this.childIDs.put(_uiModule.getUniqueKey(), _uiModule.getID());
		}
	}

	@Override
	public void onInit() throws Exception {
		super.onInit();
		childUIModules = new ArrayList<DoUIModule>();
		childIDs = new LinkedHashMap<String, String>();
	}

	protected void setInnerXZoom(final double innerXZoom) {
		this.innerXZoom = innerXZoom;
	}

	protected void setInnerYZoom(final double innerYZoom) {
		this.innerYZoom = innerYZoom;
	}
}
