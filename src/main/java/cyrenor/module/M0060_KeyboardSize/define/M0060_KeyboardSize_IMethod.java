/*
 * Declares the one synchronous script method, which reports the soft keyboard's current height.
 */
package cyrenor.module.M0060_KeyboardSize.define;

import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;

import org.json.JSONObject;

public interface M0060_KeyboardSize_IMethod {
    /**
     * 同步方法，获取当前软键盘的高度
     */
    void getKeyboardSizeHeight(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception;
}
