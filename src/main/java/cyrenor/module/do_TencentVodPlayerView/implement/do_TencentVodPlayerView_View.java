/*
 * Embeds a video player as a script-driven UI component. The constructor hooks into the hosting
 * Activity by registering a screenshot broadcast receiver and an activity-lifecycle listener, and
 * onDispose removes both. loadView must run first: it binds the model that every later step reads,
 * and it installs the callback that handles player buttons. Property changes set the cover, the
 * cache and button-visibility fields, which onRedraw then applies before an optional autoplay.
 * Script calls to play, pause and resume reach the inherited player, and startPlay chooses between
 * a local path, a cached URL and fileId authentication.
 */
package cyrenor.module.do_TencentVodPlayerView.implement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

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

import cyrenor.module.do_TencentVodPlayerView.define.do_TencentVodPlayerView_IMethod;
import cyrenor.module.do_TencentVodPlayerView.define.do_TencentVodPlayerView_MAbstract;
import cyrenor.module.do_TencentVodPlayerView.vod.Vod_MyMediaController;
import cyrenor.module.do_TencentVodPlayerView.vod.Vod_SuperVideoPlayer;
import cyrenor.module.do_TencentVodPlayerView.vod.Vod_TXPlayerAuthParam;
import cyrenor.module.do_TencentVodPlayerView.vod.Vod_VodRspData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义扩展UIView组件实现类，此类必须继承相应VIEW类，并实现DoIUIModuleView,do_TencentVodPlayerView_IMethod接口；
 * 
 */
public class do_TencentVodPlayerView_View extends Vod_SuperVideoPlayer implements DoIUIModuleView,do_TencentVodPlayerView_IMethod, DoBaseActivityListener{

	/**
	 * Registered in the constructor and unregistered in onDispose, so each view instance owns
	 * exactly one registration.
	 */
	MyBroadCastReceiver broadCastReceiver;
	/**
	 * Holds the constructor context cast to Activity; a context that is not an Activity, or not
	 * also a DoIPageView, fails with ClassCastException during construction.
	 */
	Activity mContext =  null;
	
	/**
	 * 每个UIview都会引用一个具体的model实例；
	 */
	private do_TencentVodPlayerView_MAbstract model;

	public do_TencentVodPlayerView_View(Context context) {
		super(context);
		mContext = (Activity)context;
		broadCastReceiver = new MyBroadCastReceiver();
		IntentFilter screenShotFilter = new IntentFilter();
		screenShotFilter.addAction("com.do_TencentVodPlayerView.fireScreenShot");
		// This registration stays live until onDispose; skipping onDispose would leak the receiver
		// from the Activity.
		mContext.registerReceiver(broadCastReceiver, screenShotFilter);
		((DoIPageView) mContext).registActivityListener(this);
	}
	/**
	 * Forwards Activity lifecycle events from the registered listener to the inherited player.
	 */
	@Override
	public void onResume() {
		resume();
	}
	@Override
	public void onPause() {
		pause();
	}
	/**
	 * 初始化加载view准备,_doUIModule是对应当前UIView的model实例
	 */
	@Override
	public void loadView(DoUIModule _doUIModule) throws Exception {
		// Every later method dereferences model, so properties, redraw and script calls must not
		// arrive before this assignment.
		this.model = (do_TencentVodPlayerView_MAbstract) _doUIModule;
		setVideoPlayCallback(mVideoPlayCallback);
	}
	/**
	 * Receives clicks and load events from the inherited player controls; it is wired in only once
	 * loadView calls setVideoPlayCallback.
	 */
	private VideoPlayCallbackImpl mVideoPlayCallback = new Vod_SuperVideoPlayer.VideoPlayCallbackImpl(){
        /**
         * 关闭视频按钮的事件，通过该接口可以得到单击事件
         */
        @Override
        public void onCloseVideo() {
            // Tears down the player first, then forces portrait if the page was in landscape.
            onDestroy();
            resetPageToPortrait();
        }

        /**
         * 播放按钮的事件，通过该接口可以得到单击事件
         */
        @Override
        public void onPlay() {
        	try {
        		// The callback signature cannot throw, so playback errors are only printed.
        		startPlay();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        /**
         * 播放完成的事件，通过该接口可以得到，当前视频播放完毕的事件
         */
        @Override
        public void onPlayFinish() {
        }

        /**
         * 全屏切换按钮的事件，通过该接口可以得到单击事件
         */
        @Override
        public void onSwitchPageType() {
            // Only an explicit landscape request counts as fullscreen; any other requested
            // orientation, including unspecified, is treated as portrait and switches to landscape
            // with the expanded controller.
            if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            	mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setPageType(Vod_MyMediaController.PageType.SHRINK);
            } else {
            	mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setPageType(Vod_MyMediaController.PageType.EXPAND);
            }
        }

        /**
         * 加载视频信息的回调函数
         * @param info VOD点播功能的视频信息，具体查看 Vod_VodRspData类
         */
        @Override
        public void onLoadVideoInfo(Vod_VodRspData info) {
        	String cover = info.cover;
        	try {
        		// A response without a cover keeps whatever cover image is already shown, such as
        		// the placeHolderImage.
        		if(TextUtils.isEmpty(cover))
        			return;
				setCover(cover);
			} catch (Exception e) {
				e.printStackTrace();
			}
            
        }
        
        /**
         * 点击返回按钮的事件，如果当前竖屏不能关闭页面
         * 当前横屏转为竖屏
         */
        @Override
        public void onBack() {
            // In landscape, back only returns to portrait; in portrait the press is reported to
            // script as a playBackBtnClick event instead.
            if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            	mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            	setPageType(Vod_MyMediaController.PageType.SHRINK);
            }else{
            	firePlayBackBtnClick();
            }
        }
    };

    /**
     * Does nothing when the page is not in landscape, so it is safe to call after every close.
     */
    private void resetPageToPortrait() {
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        	mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setPageType(Vod_MyMediaController.PageType.SHRINK);
        }
    }

	/**
	 * 动态修改属性值时会被调用，方法返回值为true表示赋值有效，并执行onPropertiesChanged，否则不进行赋值；
	 * 
	 * @_changedValues<key,value>属性集（key名称、value值）；
	 */
	@Override
	public boolean onPropertiesChanging(Map<String, String> _changedValues) {
		// Accepts every change, so onPropertiesChanged always runs.
		return true;
	}

	/**
	 * 属性赋值成功后被调用，可以根据组件定义相关属性值修改UIView可视化操作；
	 * 
	 * @_changedValues<key,value>属性集（key名称、value值）；
	 */
	@Override
	public void onPropertiesChanged(Map<String, String> _changedValues) {
		DoUIModuleHelper.handleBasicViewProperChanged(this.model, _changedValues);
		
		if(_changedValues.containsKey("placeHolderImage")){
			try {
				setCover(_changedValues.get("placeHolderImage"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(_changedValues.containsKey("enableCache")){
			// Any value other than the exact string "false" enables the cache; for example "0" or
			// "False" leave it on.
			enabledCache = !_changedValues.get("enableCache").equals("false"); //值为false时关闭cache功能
		}
		if(_changedValues.containsKey("maxCacheItems")){
			maxCache = DoTextHelper.strToInt(_changedValues.get("maxCacheItems"),5); //若设置了新的缓存大小，则覆盖默认值5
		}
		if(_changedValues.containsKey("hideCaptureBtn")){
			// Only the exact value "true" sets the flag; any other value leaves it as it was.
			if(_changedValues.get("hideCaptureBtn").equals("true")){
				hideCaptureBtn = true; //若开启隐藏截屏按钮功能，截屏按钮不可见
			}
		}
		if(_changedValues.containsKey("hideBackBtnWhenPortrait")){
			if(_changedValues.get("hideBackBtnWhenPortrait").equals("true")){
				// As with hideCaptureBtn, only "true" changes the visibility; other values keep
				// the previous setting.
				backBtnVisibilityWhenPortrait = View.INVISIBLE; //若开启隐藏竖屏下的返回按钮功能，返回按钮不可见
			}
		}
		// 如果自定义组件变更了appId和fileId属性的值，则刷新video的封面
		if( _changedValues.containsKey("appId") || _changedValues.containsKey("fileId")){
			try {
				// Reads the stored model values rather than the change map, so a change to one id
				// uses the other id set earlier; the cover is fetched only when both are non-empty
				// and VOD mode is not disabled.
				if(model.getPropertyValue("appId").length() > 0 && model.getPropertyValue("fileId").length() > 0 && !getModel().getPropertyValue("enableVod").equals("false")){
					getCoverUrl(getModel().getPropertyValue("appId"), getModel().getPropertyValue("fileId"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A URL the IO helper recognises as HTTP is loaded asynchronously; anything else is resolved
	 * against the current app and decoded synchronously on the calling thread, both at the model's
	 * width and height.
	 */
	private void setCover(String coverpath) throws Exception {
		if (DoIOHelper.getHttpUrlPath(coverpath) != null) {
			DoImageLoadHelper.getInstance().loadURL(coverpath, "temporary",
					(int) model.getWidth(), (int) model.getHeight(),
					new DoImageLoadHelper.OnPostExecuteListener() {
				@Override
				public void onResultExecute(final Bitmap loadedBitmap,final String loadedPath) {
					// Drops failed loads and results whose path differs from the one requested.
					if (null == loadedBitmap || !loadedPath.equals(coverpath)) 
						return;
					mCoverImage.setImageBitmap(loadedBitmap);
				}
			});
		} else {
			String filePath = DoIOHelper.getLocalFileFullPath(model.getCurrentPage().getCurrentApp(), coverpath);
			Bitmap localImg = DoImageLoadHelper.getInstance()
					.loadLocal(filePath, (int) model.getWidth(), (int) model.getHeight());
			mCoverImage.setImageBitmap(localImg);
		}
	}

	/**
	 * 同步方法，JS脚本调用该组件对象方法时会被调用，可以根据_methodName调用相应接口实现方法；
	 * 
	 * @_methodName 方法名称
	 * @_dictParas 参数（K,V），获取参数值使用API提供DoJsonHelper类；
	 * @_scriptEngine 当前page JS上下文环境
	 * @_invokeResult 用于返回方法结果对象
	 */
	@Override
	public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
		// Returning false tells the framework the method name is not handled here.
		if("pause".equals(_methodName)) {
			pause(_dictParas, _scriptEngine, _invokeResult);
			return true;
		}
		if("resume".equals(_methodName)) {
			resume(_dictParas, _scriptEngine, _invokeResult);
			return true;
		}
		return false;
	}

	/**
	 * 异步方法（通常都处理些耗时操作，避免UI线程阻塞），JS脚本调用该组件对象方法时会被调用，可以根据_methodName调用相应接口实现方法；
	 * 
	 * @_methodName 方法名称
	 * @_dictParas 参数（K,V），获取参数值使用API提供DoJsonHelper类；
	 * @_scriptEngine 当前page JS上下文环境
	 * @_callbackFuncName 回调函数名 #如何执行异步方法回调？可以通过如下方法：
	 *                    _scriptEngine.callback(_callbackFuncName,
	 *                    _invokeResult);
	 *                    参数解释：@_callbackFuncName回调函数名，@_invokeResult传递回调函数参数对象；
	 *                    获取DoInvokeResult对象方式new
	 *                    DoInvokeResult(this.model.getUniqueKey());
	 */
	@Override
	public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception {
		if("play".equals(_methodName)) {
			play(_dictParas, _scriptEngine,_callbackFuncName );
			return true;
		}
		return false;
	}

	/**
	 * 释放资源处理，前端JS脚本调用closePage或执行removeui时会被调用；
	 */
	@Override
	public void onDispose() {
		// Stops the player before detaching the receiver and listener, so no screenshot or
		// lifecycle event reaches a destroyed player.
		onDestroy();
		mContext.unregisterReceiver(broadCastReceiver);
		((DoIPageView) mContext).unregistActivityListener(this);
		
	}

	/**
	 * 重绘组件，构造组件时由系统框架自动调用；
	 * 或者由前端JS脚本调用组件onRedraw方法时被调用（注：通常是需要动态改变组件（X、Y、Width、Height）属性时手动调用）
	 */
	@Override
	public void onRedraw() {
		try {
			//初始化设置缓存
			setCache();
			setCaptureBtnVisible();
			setBackBtnWhenPortraitVisible();
			 if(getModel().getPropertyValue("autoPlay").equals("true")){
		            startPlay();
		      }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs even when the steps above threw, so layout always follows the model's frame.
		this.setLayoutParams(DoUIModuleHelper.getLayoutParams(this.model));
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
	/**
	 * With enableVod "false", plays the path property if non-empty; otherwise, with both ids set,
	 * prefers a cached URL keyed by appId followed by fileId, for example appId "123" and fileId
	 * "abc" look up "123abc", and falls back to fileId playback when there is no cache file or no
	 * such key.
	 */
	private void startPlay() throws Exception{
		//如果是本地视频
		if(model.getPropertyValue("enableVod").equals("false")){
			if(model.getPropertyValue("path").length()>0){
				playByPath(model.getPropertyValue("path"));
			}
		}
		//网络视频
		else{
			if(model.getPropertyValue("appId").length()>0 && getModel().getPropertyValue("fileId").length()>0){
				// The cache JSON lives under the inner SD-card path and maps the concatenated id
				// key to a playable URL.
				String cache = getInnerSDCardPath()+"/txcache/do_TencentVodPlayerView_Cache.json";
				if(DoIOHelper.existFile(cache)){
					//如果缓存存在，则读取缓存的URL，若不存在fileID这个key，则取网络上的fileId一样
					JSONObject jsonCache = new JSONObject(DoIOHelper.readUTF8File(cache));
					if(jsonCache.has(model.getPropertyValue("appId")+getModel().getPropertyValue("fileId"))){
						playByPath(jsonCache.getString(model.getPropertyValue("appId")+getModel().getPropertyValue("fileId")));
					}else{
						playByFileId(getModel().getPropertyValue("fileId"),getModel().getPropertyValue("appId"));
					}
				}else{
					playByFileId(getModel().getPropertyValue("fileId"),getModel().getPropertyValue("appId"));
				}
				
		}
		}
	}
	/**
	 * Takes fileId before appId, the reverse of the property order used elsewhere.
	 */
	private void playByFileId(String fileId,String appId){
		try {
			Vod_TXPlayerAuthParam param = new Vod_TXPlayerAuthParam();
			param.appId = appId;
			param.fileId = fileId;
			// Registers the auth parameters with the player before starting playback.
			addVodInfo(param);
			playVideoWithFileId(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void playByPath(final String path){
		// Posted to the UI thread because play arrives as an asynchronous script method, and
		// player setup needs the UI thread whatever thread called it.
		mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						String currPath = path;
						if(currPath.startsWith("data://") || currPath.startsWith("source://")){
							currPath = DoIOHelper.getLocalFileFullPath(model.getCurrentPage().getCurrentApp(), currPath);
						}
						
						setPlayUrl(currPath);
						loadVideo();
					} catch (Exception e) {
						e.printStackTrace();
					}
						
				}
			});
	}
	/**
	 * An empty appId leaves it unset on the builder; a non-numeric or out-of-int-range appId
	 * throws NumberFormatException, which is logged as a framework error, and nothing is loaded.
	 */
	private void playVideoWithFileId(Vod_TXPlayerAuthParam authParam) {
		TXPlayerAuthBuilder authBuilder = new TXPlayerAuthBuilder();
		try {
			if (!TextUtils.isEmpty(authParam.appId)) {
				authBuilder.setAppId(Integer.parseInt(authParam.appId));
			}
			authBuilder.setFileId(authParam.fileId);
			playFileID(authBuilder);
			
			// Loading is posted to the UI thread after playFileID has configured the source.
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					loadVideo();
						
				}
			});
			
		} catch (NumberFormatException e) {
			DoServiceContainer.getLogEngine().writeError("do_TencentVodPlayerView play", new Exception("请输入正确的AppId和FileId"));
		}
	}
	
	/**
	 * Relays the screenshot broadcast, which carries the saved image path as the "path" extra,
	 * into a script event.
	 */
	class MyBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.do_TencentVodPlayerView.fireScreenShot")){
				String screenShotPath = intent.getStringExtra("path");
				// A missing extra is forwarded as null result text.
				fireScreenShot(screenShotPath);
			}
		}
	}
	
	/**
	 * Fires "screenShot" with the path as result text, and silently does nothing if the model has
	 * no event center.
	 */
	private void fireScreenShot(String screenShotPath){
		DoInvokeResult _invokeResult = new DoInvokeResult(getModel().getUniqueKey());
		_invokeResult.setResultText(screenShotPath);
		
		DoEventCenter _eventCenter = getModel().getEventCenter();
		if(null != _eventCenter) {
			_eventCenter.fireEvent("screenShot", _invokeResult);
		}
	}

	
	/**
	 * Fires "playBackBtnClick" with an empty result keyed to this model, again only when an event
	 * center exists.
	 */
	private void firePlayBackBtnClick(){
		DoInvokeResult _invokeResult = new DoInvokeResult(getModel().getUniqueKey());
		
		DoEventCenter _eventCenter = getModel().getEventCenter();
		if(null != _eventCenter) {
			_eventCenter.fireEvent("playBackBtnClick", _invokeResult);
		}
	}
	
	/**
	 * Restart and stop are deliberately ignored; only resume and pause reach the player.
	 */
	@Override
	public void onRestart() {
		
	}
	@Override
	public void onStop() {
		
	}

}
