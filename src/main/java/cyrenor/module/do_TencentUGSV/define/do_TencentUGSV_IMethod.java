/*
 * Declares the three script-callable methods that the model dispatches by name; each gets the
 * call's JSON parameters, the script engine and a result holder, and may throw.
 */
package cyrenor.module.do_TencentUGSV.define;

import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;

import org.json.JSONObject;

/**
 * 声明自定义扩展组件方法
 * 可根据具体需求自行重载自己需要的方法
 *
 */
public interface do_TencentUGSV_IMethod {

    void startLiveRecord(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception;

    void startVideoEdit(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception;

    void startPictureEdit(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception;
}
