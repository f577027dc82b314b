/*
 * Registers the keyboard-size extension with the host app: one lazily created instance reports the
 * type ID "M0060_KeyboardSize", and app start-up does no extra work.
 */
package cyrenor.module.M0060_KeyboardSize.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

/**
 * 自定义扩展APP注册类
 */
public class M0060_KeyboardSize_App implements DoIAppDelegate {

    private static M0060_KeyboardSize_App instance;

    private M0060_KeyboardSize_App() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static M0060_KeyboardSize_App getInstance() {
        if (instance == null)
            instance = new M0060_KeyboardSize_App();
        return instance;
    }

    @Override
    public String getTypeID() {
        return "M0060_KeyboardSize";
    }

    @Override
    public void onCreate(Context context) {

    }
}
