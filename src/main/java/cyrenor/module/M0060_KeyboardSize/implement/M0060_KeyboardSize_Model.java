/*
 * Singleton script module that answers a synchronous "getKeyboardSizeHeight" call with the soft
 * keyboard's height in page units. The sync dispatcher routes that name to the measuring method
 * and passes every other name, and every async call, to the base class. Measuring compares the
 * window's visible frame with the root view height minus the stable bottom inset, then divides by
 * the page's vertical zoom.
 */
package cyrenor.module.M0060_KeyboardSize.implement;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import core.DoServiceContainer;
import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;
import core.object.DoSingletonModule;

import cyrenor.module.M0060_KeyboardSize.define.M0060_KeyboardSize_IMethod;

import org.json.JSONObject;

/**
 * 单例组件，继承DoSingletonModule类
 */
public class M0060_KeyboardSize_Model extends DoSingletonModule implements M0060_KeyboardSize_IMethod {

    private View contentView;
    private Activity _activity;
    private Window mWindow;

    public M0060_KeyboardSize_Model() throws Exception {
        super();
    }

    /**
     * 同步方法，JS脚本调用该方法后等待方法返回值
     */
    @Override
    public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        if ("getKeyboardSizeHeight".equals(_methodName)) {
            this.getKeyboardSizeHeight(_dictParas, _scriptEngine, _invokeResult);
            // Returning true tells the caller that this module handled the name.
            return true;
        }
        return super.invokeSyncMethod(_methodName, _dictParas, _scriptEngine, _invokeResult);
    }

    /**
     * 异步方法，JS脚本调用该方法后不会等待方法返回值，待异步操作返回后通过回调函数返回数据
     */
    @Override
    public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception {
        return super.invokeAsyncMethod(_methodName, _dictParas, _scriptEngine, _callbackFuncName);
    }

    @Override
    public void getKeyboardSizeHeight(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {


        // Vertical zoom of the current page's root view, used to turn pixels into page units.
        double yzoom = _scriptEngine.getCurrentPage().getRootView().getYZoom();


        // Measurements come from the host activity's window, not from the calling page's own view.
        Activity activity = DoServiceContainer.getPageViewFactory().getAppContext();
        Rect rect = new Rect();
        //获取当前界面可视部分
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //获取屏幕的高度，去掉不在可视部分之内的底部导航栏
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight()
                - activity.getWindow().getDecorView().getRootWindowInsets().getStableInsetBottom();
        //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
        int heightDifference = screenHeight - rect.bottom;

        // Example: a screen height of 2340 minus a visible bottom of 1500 gives 840 px, and with a
        // yzoom of 2.0 the result text is "420.0". Zero stays an int, so a hidden keyboard reads
        // "0" rather than "0.0".
        if (heightDifference==0) {
        	_invokeResult.setResultText(String.valueOf(heightDifference));
		}else{
        	_invokeResult.setResultText(String.valueOf(heightDifference / yzoom));
		}
    }

}
