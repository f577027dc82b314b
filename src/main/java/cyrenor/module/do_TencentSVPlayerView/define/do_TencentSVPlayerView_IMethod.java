/*
 * Declares the script-callable operations of the player component: pause and resume get a result
 * object for synchronous calls, and play gets a callback name for asynchronous dispatch.
 */
package cyrenor.module.do_TencentSVPlayerView.define;

import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;

import org.json.JSONObject;

/**
 * 声明自定义扩展组件方法
 *
 */
public interface do_TencentSVPlayerView_IMethod {
	void resume(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception;

	void play(JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception;

	void pause(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception;
	
}
