/*
 * Registers the keyboard-listener extension with the host app: one lazily created instance reports
 * the type ID "M0017_KeyboardListener", and app start-up does no extra work.
 */
package cyrenor.module.M0017_KeyboardListener.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

/**
 * 自定义扩展APP注册类
 */
public class M0017_KeyboardListener_App implements DoIAppDelegate {

    private static M0017_KeyboardListener_App instance;

    private M0017_KeyboardListener_App() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static M0017_KeyboardListener_App getInstance() {
        if (instance == null)
            instance = new M0017_KeyboardListener_App();
        return instance;
    }

    @Override
    public String getTypeID() {
        return "M0017_KeyboardListener";
    }

    @Override
    public void onCreate(Context context) {

    }
}
