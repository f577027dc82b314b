/*
 * Singleton script module that turns soft-keyboard visibility changes into script events. Building
 * the module hooks a listener onto the host activity. Each show or hide callback fires
 * "keyboardShow" or "keyboardHide" through the event center. Every script method call, sync or
 * async, goes to the base class.
 */
package cyrenor.module.M0017_KeyboardListener.implement;

import core.DoServiceContainer;
import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;
import core.object.DoSingletonModule;

import cyrenor.module.M0017_KeyboardListener.define.M0017_KeyboardListener_IMethod;

import org.json.JSONObject;

/**
 * 单例组件，继承DoSingletonModule类
 */
public class M0017_KeyboardListener_Model extends DoSingletonModule implements M0017_KeyboardListener_IMethod {

    public M0017_KeyboardListener_Model() throws Exception {
        super();
        // Listening starts as soon as the module is built, before any script calls it.
        registerListener();
    }

    private void registerListener() {
        SoftKeyBoardListener.setListener(DoServiceContainer.getPageViewFactory().getAppContext(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The reported height is dropped, so scripts only learn that the keyboard
                // appeared.
                fireEvent("keyboardShow");
            }

            @Override
            public void keyBoardHide(int height) {
                fireEvent("keyboardHide");
            }
        });
    }

    private void fireEvent(String name) {
        // The result carries only this module's unique key, so handlers get no height data.
        DoInvokeResult _invokeResult = new DoInvokeResult(getUniqueKey());
        getEventCenter().fireEvent(name, _invokeResult);
    }

    /**
     * 同步方法，JS脚本调用该方法后等待方法返回值
     */
    @Override
    public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        return super.invokeSyncMethod(_methodName, _dictParas, _scriptEngine, _invokeResult);
    }

    /**
     * 异步方法，JS脚本调用该方法后不会等待方法返回值，待异步操作返回后通过回调函数返回数据
     */
    @Override
    public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception {
        return super.invokeAsyncMethod(_methodName, _dictParas, _scriptEngine, _callbackFuncName);
    }

}
