/*
 * Provides the single app-level delegate for this module, created lazily on first request; its
 * create hook does nothing.
 */
package cyrenor.module.do_TencentUGSV.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

/**
* 自定义扩展APP结点，处理生命周期事件;
 *
 */
public class do_TencentUGSV_App implements DoIAppDelegate{
	
	private static do_TencentUGSV_App instance;
	private do_TencentUGSV_App(){
		
	}
	
	public static do_TencentUGSV_App getInstance(){
		if(instance == null){
			instance = new do_TencentUGSV_App();
		}
		
		return instance;
	}
	@Override
	public void onCreate(Context _context) {
		
	}
	
	@Override
	public String getTypeID() {
		// The receiver uses this ID to find the singleton module.
		return "do_TencentUGSV";
	}
}
