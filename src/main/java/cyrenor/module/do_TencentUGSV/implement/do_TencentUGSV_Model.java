/*
 * Bridges script calls to the video SDK screens. Construction reads a key and licence URL from the
 * app manifest's meta-data and registers them with TXUGCBase. invokeSyncMethod maps the three
 * method names to handlers, and each handler starts one activity from the page factory's app
 * context, ignoring the parameters and the result; other names and all async calls go to the base
 * class.
 */
package cyrenor.module.do_TencentUGSV.implement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.ugc.TXUGCBase;

import core.DoServiceContainer;
import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;
import core.object.DoSingletonModule;

import cyrenor.module.do_TencentUGSV.define.do_TencentUGSV_IMethod;
import cyrenor.module.do_TencentUGSV.tencentugsv.videochoose.TCPictureChooseActivity;
import cyrenor.module.do_TencentUGSV.tencentugsv.videochoose.TCVideoChooseActivity;
import cyrenor.module.do_TencentUGSV.tencentugsv.videorecord.TCVideoRecordActivity;

import org.json.JSONObject;

/**
 * 自定义扩展Model实现，继承DoSingletonModule类；
 *
 */
public class do_TencentUGSV_Model extends DoSingletonModule implements do_TencentUGSV_IMethod {

	public do_TencentUGSV_Model() throws Exception {
		super();
		// Runs on every construction, so the licence is set as soon as the module exists.
		this.init();
	}
	
	private void init(){
		Activity activity = DoServiceContainer.getPageViewFactory().getAppContext();
		// Either value can be null if its meta-data entry is missing; both are passed on
		// unchecked.
		String key = getMetaValue(activity,"do_TencentUGSV_ugcKey");
		String mLicenceURL = getMetaValue(activity,"do_TencentUGSV_ugcLicenceUrl");
		
		TXUGCBase.getInstance().setLicence(activity, mLicenceURL, key);
	}
	
	/**
	 * Looks up a string in this app's manifest meta-data and returns null for null arguments, a
	 * failed package lookup, no meta-data bundle or a missing key.
	 */
	public String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		// Stays null when the package lookup fails, since that exception is swallowed.
		return apiKey;
	}

	@Override
	public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
		// Returns true to mark the name as handled; the handlers return at once without waiting
		// for the started screen.
		if ("startLiveRecord".equals(_methodName)) {
			startLiveRecord(_dictParas, _scriptEngine, _invokeResult);
			return true;
		}else if("startVideoEdit".equals(_methodName)){
			startVideoEdit(_dictParas, _scriptEngine, _invokeResult);
			return true;
		}else if("startPictureEdit".equals(_methodName)){
			startPictureEdit(_dictParas, _scriptEngine, _invokeResult);
			return true;
		}
		// Unknown names fall back to the base class, which decides the return value.
		return super.invokeSyncMethod(_methodName, _dictParas, _scriptEngine, _invokeResult);
	}

	@Override
	public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception {
		return super.invokeAsyncMethod(_methodName, _dictParas, _scriptEngine, _callbackFuncName);
	}

	@Override
	public void startLiveRecord(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
		// The app context is an Activity, so the intent can be started without a new-task flag.
		Activity activity = DoServiceContainer.getPageViewFactory().getAppContext();
		Intent intent = new Intent(activity, TCVideoRecordActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void startVideoEdit(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
		Activity activity = DoServiceContainer.getPageViewFactory().getAppContext();
		Intent intent = new Intent(activity, TCVideoChooseActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void startPictureEdit(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
		Activity activity = DoServiceContainer.getPageViewFactory().getAppContext();
		Intent intent = new Intent(activity, TCPictureChooseActivity.class);
		activity.startActivity(intent);
	}
}
