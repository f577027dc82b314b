/*
 * Connects the player component's script properties, method calls and activity lifecycle to the
 * underlying SV_SuperVideoPlayer it extends. loadView must run first: it stores the model,
 * installs the playback callback and sets the default cache path, and later calls rely on all
 * three. Redraws and property changes choose a cover image and cache settings. startPlay picks
 * either a plain path or cloud playback by appId and fileId, and prefers a path recorded in a JSON
 * cache file when one exists. Player progress is turned into playProgress events in seconds, and
 * page pause and resume reach the player until onDispose unregisters the listener.
 */
package cyrenor.module.do_TencentSVPlayerView.implement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.rtmp.TXPlayerAuthBuilder;

import core.DoServiceContainer;
import core.helper.DoIOHelper;
import core.helper.DoImageLoadHelper;
import core.helper.DoTextHelper;
import core.helper.DoUIModuleHelper;
import core.interfaces.DoBaseActivityListener;
import core.interfaces.DoIPageView;
import core.interfaces.DoIScriptEngine;
import core.interfaces.DoIUIModuleView;
import core.object.DoEventCenter;
import core.object.DoInvokeResult;
import core.object.DoUIModule;

import cyrenor.module.do_TencentSVPlayerView.SV.SV_SuperVideoPlayer;
import cyrenor.module.do_TencentSVPlayerView.SV.SV_TXPlayerAuthParam;
import cyrenor.module.do_TencentSVPlayerView.SV.SV_VodRspData;
import cyrenor.module.do_TencentSVPlayerView.define.do_TencentSVPlayerView_IMethod;
import cyrenor.module.do_TencentSVPlayerView.define.do_TencentSVPlayerView_MAbstract;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义UIView组件实现，可以使用Android原生控件，在这定义
 *
 */
public class do_TencentSVPlayerView_View extends SV_SuperVideoPlayer implements
		DoIUIModuleView, do_TencentSVPlayerView_IMethod,
		DoBaseActivityListener {

	/**
	 * Hosting activity, used to post playback onto the UI thread and to clear the window flag on
	 * dispose.
	 */
	Activity mContext = null;

	/**
	 * 每个UIview都会引用一个具体的model实例；
	 */
	private do_TencentSVPlayerView_MAbstract model;

	public do_TencentSVPlayerView_View(Context context) {
		super(context);
		// The context must be an Activity that also implements DoIPageView, or these casts throw
		// ClassCastException.
		mContext = (Activity) context;
		((DoIPageView) mContext).registActivityListener(this);
	}

	/**
	 * Handles events from the underlying player and is attached in loadView. Each handler that can
	 * throw catches and prints its own exception, so a failed cover load or event never propagates
	 * back into the player.
	 */
	private SV_SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SV_SuperVideoPlayer.VideoPlayCallbackImpl() {

		@Override
		public void onCloseVideo() {
			// Closing the video releases the player through the same onDestroy that onDispose
			// uses.
			onDestroy();
		}

		@Override
		public void onSwitchPageType() {
		}

		@Override
		public void onPlayFinish() {
		}

		@Override
		public void onLoadVideoInfo(SV_VodRspData vodRspData) {
			try {
				setCover(vodRspData.cover);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onPlay() {
			try {
				// A play request from the player controls goes through startPlay, so it makes the
				// same path or fileId choice as a script play call.
				startPlay();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public void onBack() {
		}

		@Override
		public void onProgress(double value,double total) {
			try {
				// Raw values are forwarded unchanged; firePlayProgress converts them to seconds.
				firePlayProgress(value, total);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPlayError() {
			try {
				// After a playback error, the cover falls back to the placeHolderImage property.
				setCover(model.getPropertyValue("placeHolderImage"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void loadView(DoUIModule _doUIModule) throws Exception {
		// Every later getPropertyValue call reads from this model, which is why this method must
		// run before any redraw or play.
		this.model = (do_TencentSVPlayerView_MAbstract) _doUIModule;
		
		setVideoPlayCallback(mVideoPlayCallback);
		// Default cache location under the app's data area; a cacheDirect property change replaces
		// it.
		cachePath = DoIOHelper.getLocalFileFullPath(model.getCurrentPage().getCurrentApp(), "data://do_TencentSVPlayerView");
	}

	private void firePlayProgress(double value, double total)
			throws JSONException {
		DoInvokeResult _invokeResult = new DoInvokeResult(getModel().getUniqueKey());
		JSONObject result = new JSONObject();
		// Both values are divided by 1000 and given two decimals, so value 90500 becomes
		// currentTime "90.50" and a total of 0 becomes "0.00".
		DecimalFormat decimalFormat = new DecimalFormat("######0.00");
		result.put("currentTime", decimalFormat.format(value / 1000));
		result.put("totalTime", decimalFormat.format(total / 1000));
		_invokeResult.setResultNode(result);
		DoEventCenter eventCenter = getModel().getEventCenter();
		// When the model has no event center, the progress update is dropped without firing.
		if (eventCenter != null)
			eventCenter.fireEvent("playProgress", _invokeResult);
	}

	/**
	 * 动态修改属性值时会被调用，方法返回值为true表示赋值有效，并执行onPropertiesChanged，否则不进行赋值；
	 * 
	 * @_changedValues<key,value>属性集（key名称、value值）；
	 */
	@Override
	public boolean onPropertiesChanging(Map<String, String> _changedValues) {
		// Every change is accepted, so onPropertiesChanged always follows.
		return true;
	}

	/**
	 * 属性赋值成功后被调用，可以根据组件定义相关属性值修改UIView可视化操作；
	 * 
	 * @_changedValues<key,value>属性集（key名称、value值）；
	 * 
	 */
	@Override
	public void onPropertiesChanged(Map<String, String> _changedValues) {
		// The framework helper applies the generic layout properties before the player-specific
		// keys below are handled.
		DoUIModuleHelper.handleBasicViewProperChanged(this.model, _changedValues);
		if (_changedValues.containsKey("placeHolderImage")) {
			try {
				String enableVod = getModel().getPropertyValue("enableVod");
				// The placeholder is shown at once only in path mode; with enableVod on, onRedraw
				// sets the cover from the cloud or the placeholder instead.
				if (enableVod.equals("false")) {
					setCover(_changedValues.get("placeHolderImage"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (_changedValues.containsKey("loopPlay")) {
				// Any value other than "true", including a missing one, turns looping off.
				mTxplayer.setLoop("true".equals(_changedValues.get("loopPlay")));
		}
		
		if (_changedValues.containsKey("enableCache")) {
			String value = _changedValues.get("enableCache");
			// Only the exact string "false" disables caching; any other value enables it.
			enabledCache = !value.equals("false");
		}
		
		if (_changedValues.containsKey("cacheDirect")) {
			String value = _changedValues.get("cacheDirect");
			try {
				// The new directory is resolved against the current app in the same way as the
				// default set in loadView.
				cachePath = DoIOHelper.getLocalFileFullPath(model.getCurrentPage().getCurrentApp(), value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (_changedValues.containsKey("maxCacheItems")) {
			String value = _changedValues.get("maxCacheItems");
			// A value that cannot be parsed falls back to 5, the same as the registered default.
			maxCache = DoTextHelper.strToInt(value, 5);
		}
	}

	/**
	 * 同步方法，JS脚本调用该组件对象方法时会被调用，可以根据_methodName调用相应的接口实现方法；
	 * 
	 * @_methodName 方法名称
	 * @_dictParas 参数（K,V），可以通过此对象提供相关方法名称及所有入参信息；
	 * @_scriptEngine 当前Page JS上下文环境对象
	 * @_invokeResult 用于返回方法结果对象
	 */
	@Override
	public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas,
			DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult)
			throws Exception {
		// Only pause and resume are handled synchronously; returning false reports that the method
		// name is not handled here.
		if ("pause".equals(_methodName)) {
			pause(_dictParas, _scriptEngine, _invokeResult);
			return true;
		}
		if ("resume".equals(_methodName)) {
			resume(_dictParas, _scriptEngine, _invokeResult);
			return true;
		}
		return false;
	}

	/**
	 * 异步方法（通常都处理些耗时操作,比如I/O操作，联网），JS脚本调用该组件对象方法时会被调用
	 * ，可以根据_methodName调用相应的接口实现方法；
	 * 
	 * @_methodName 方法名称
	 * @_dictParas 参数（K,V），可以通过此对象提供相关方法名称及所有入参信息；
	 * @_scriptEngine 当前page JS上下文环境
	 * @_callbackFuncName 回调函数名 #如何执行异步方法回调？可以通过如下方法：
	 *                    _scriptEngine.callback(_callbackFuncName,
	 *                    _invokeResult);
	 *                    _invokeResult是DoInvokeResult类对象实例，在构造前已经加入了获取的结果Json结构；
	 */
	@Override
	public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas,
			DoIScriptEngine _scriptEngine, String _callbackFuncName)
			throws Exception {
		// play is the only method handled asynchronously; returning false reports any other name
		// as unhandled.
		if ("play".equals(_methodName)) {
			play(_dictParas, _scriptEngine, _callbackFuncName);
			return true;
		}
		return false;
	}

	/**
	 * 释放资源处理，前端JS脚本调用closePage或执行removeui时会被调用；
	 */
	@Override
	public void onDispose() {
		// This releases the player, stops the page's pause and resume calls, and clears
		// keep-screen-on for the hosting window.
		onDestroy();
		((DoIPageView) mContext).unregistActivityListener(this);
		mContext.getWindow().clearFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * 实现UIView控件重绘
	 */
	@Override
	public void onRedraw() {
		try {
			// The cover is chosen here only in cloud mode; in path mode it is set when
			// placeHolderImage changes.
			if (!getModel().getPropertyValue("enableVod").equals("false")) {
				//播放腾讯云视频
				if (getModel().getPropertyValue("appId").length() != 0 && getModel().getPropertyValue("fileId").length() != 0) {
					// A cloud cover is fetched only when both appId and fileId are non-empty;
					// otherwise the placeholder image is shown.
					getCoverUrl(getModel().getPropertyValue("appId"),
							getModel().getPropertyValue("fileId"));
				} else {
					setCover(getModel().getPropertyValue("placeHolderImage"));
				}
			}
			
			// Cache settings are reapplied on every redraw, before autoPlay is checked.
			setCache();
			if (getModel().getPropertyValue("autoPlay").equals("true")) {
				startPlay();
			}
		} catch (Exception e) {
			// Any failure above is printed and skipped, so the layout below is still applied.
			e.printStackTrace();
		}
		
		// Layout parameters are derived from the model's size and position properties.
		setLayoutParams(DoUIModuleHelper.getLayoutParams(this.model));
	}

	/**
	 * 获取当前model实例
	 */
	@Override
	public DoUIModule getModel() {
		return model;
	}

	
	@Override
	public void pause(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
			DoInvokeResult _invokeResult) throws Exception {
		// The script parameters and result are not used; the call goes straight to the player's
		// own pause.
		pause();
	}

	@Override
	public void resume(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
			DoInvokeResult _invokeResult) throws Exception {
		resume();
	}
	
	@Override
	public void play(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
			String _callbackFuncName) throws Exception {
		startPlay();
	}

	@Override
	public void onResume() {
		// The player resumes whenever the hosting page activity resumes.
		resume();
	}

	@Override
	public void onRestart() {
		
	}

	@Override
	public void onPause() {
		// The player pauses whenever the hosting page activity pauses.
		pause();
	}

	@Override
	public void onStop() {
		
	}
	
	
	/*
	 * 私有方法
	 */
	private void setCover(final String coverpath) throws Exception{
		// A non-null result from getHttpUrlPath marks a network image; any other string is
		// resolved as a local file of the current app.
		if (DoIOHelper.getHttpUrlPath(coverpath) != null) {
			//网络图片
			DoImageLoadHelper.getInstance().loadURL(coverpath, "temporary", (int)model.getWidth(), (int)model.getHeight(), new DoImageLoadHelper.OnPostExecuteListener() {
				
				@Override
				public void onResultExecute(Bitmap bitmap, String sourcePath) {
					// The bitmap is applied only when loading succeeded and the reported source
					// matches the path this listener requested.
					if (bitmap!=null && sourcePath.equals(coverpath)) {
						mCoverImage.setImageBitmap(bitmap);
					}
				}
			});
		} else {
			//本地图片
			String localPath = DoIOHelper.getLocalFileFullPath(model.getCurrentPage().getCurrentApp(), coverpath);
			// The local image is decoded on the calling thread and scaled to the model's width and
			// height.
			Bitmap bm = DoImageLoadHelper.getInstance().loadLocal(localPath, (int)model.getWidth(), (int)model.getHeight());
			mCoverImage.setImageBitmap(bm);
		}
	}

	private void startPlay() throws Exception{
		// In path mode, playback starts only when the path property is non-empty; otherwise the
		// call does nothing.
		if (model.getPropertyValue("enableVod").equals("false")) {
			if (model.getPropertyValue("path").length() > 0) {
				playByPath(model.getPropertyValue("path"));
			}
		} else {
			if (model.getPropertyValue("appId").length() > 0 && getModel().getPropertyValue("fileId").length() > 0) {
				// Cloud mode first checks a JSON cache file keyed by appId concatenated with
				// fileId, so appId "125" and fileId "abc" look up the key "125abc", and a hit
				// plays the stored path directly.
				String cacheFilePath = getInnerSDCardPath() + "/txcache/do_TencentSVPlayerView_Cache.json";
				if (DoIOHelper.existFile(cacheFilePath)) {
					JSONObject dict = new JSONObject(DoIOHelper.readUTF8File(cacheFilePath));
					String key = model.getPropertyValue("appId") + getModel().getPropertyValue("fileId");
					if (dict.has(key)) {
						playByPath(dict.getString(key));
					} else {
						playByFileId(getModel().getPropertyValue("fileId"),getModel().getPropertyValue("appId"));
					}
				} else {
					// When the cache file is absent, playback falls through to the fileId route,
					// just as it does when the key is missing.
					playByFileId(getModel().getPropertyValue("fileId"),getModel().getPropertyValue("appId"));
				}
			}
		}
	}
	
	/**
	 * The parameters come in the order fileID, then appID, which is the reverse of the auth
	 * parameter fields below.
	 */
	private void playByFileId(String fileID, String appID) 
	{
		try {
			SV_TXPlayerAuthParam param = new SV_TXPlayerAuthParam();
			param.appId = appID;
			param.fileId = fileID;
			
			// The video info is registered with the player before the fileId playback starts.
			addVodInfo(param);
			playVideoWithFileId(param);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void playByPath(final String path) {
		// The URL is always set on the activity's UI thread, whichever thread startPlay ran on.
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String playPath;
					if (path.startsWith("data://") || path.startsWith("source://")) {
						playPath = DoIOHelper.getLocalFileFullPath(model.getCurrentPage().getCurrentApp(), path);
					} else {
						playPath = path;
					}
					setPlayUrl(playPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void playVideoWithFileId(SV_TXPlayerAuthParam param) {

		TXPlayerAuthBuilder txPlayerAuthBuilder = new TXPlayerAuthBuilder();
		try {
			// An empty appId leaves the builder's app id unset. A non-numeric appId throws
			// NumberFormatException, which is logged instead of starting playback.
			if (!TextUtils.isEmpty(param.appId)) {
				txPlayerAuthBuilder.setAppId(Integer.parseInt(param.appId));
			}
			txPlayerAuthBuilder.setFileId(param.fileId);
			playFileID(txPlayerAuthBuilder);
		} catch (NumberFormatException e) {
			DoServiceContainer.getLogEngine().writeError("do_TencentSVPlayerView play", new Exception("请输入正确的AppId和FileId"));
		}
	}
}
