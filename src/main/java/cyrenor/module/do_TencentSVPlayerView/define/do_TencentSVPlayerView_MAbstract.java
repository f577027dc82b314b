/*
 * Base model that registers the player's script-visible properties, with their types and default
 * values, when the module is initialised. The view later reads these properties by name through
 * getPropertyValue.
 */
package cyrenor.module.do_TencentSVPlayerView.define;

import core.object.DoProperty;
import core.object.DoUIModule;

/**
 * 自定义扩展组件Model实现，继承该类
 *
 */
public abstract class do_TencentSVPlayerView_MAbstract extends DoUIModule {

	protected do_TencentSVPlayerView_MAbstract() throws Exception {
		super();
	}
	
	/**
	 * 初始化
	 */
    @Override
	public void onInit() throws Exception{
        // The base initialisation runs first, and the registrations below then add the
        // player-specific properties.
        super.onInit();
        //注册属性
		this.registProperty(new DoProperty("appId", DoProperty.PropertyDataType.String, "", false));
		this.registProperty(new DoProperty("fileId", DoProperty.PropertyDataType.String, "", false));
		// Defaults are stored as strings; with enableVod at "true", the view plays from the cloud
		// by appId and fileId, and only "false" switches to the path property.
		this.registProperty(new DoProperty("enableVod", DoProperty.PropertyDataType.Bool, "true", false));
		this.registProperty(new DoProperty("path", DoProperty.PropertyDataType.String, "", false));
		this.registProperty(new DoProperty("placeHolderImage", DoProperty.PropertyDataType.String, "", false));
		this.registProperty(new DoProperty("autoPlay", DoProperty.PropertyDataType.Bool, "false", false));
		this.registProperty(new DoProperty("loopPlay", DoProperty.PropertyDataType.Bool, "false", false));
		this.registProperty(new DoProperty("enableCache", DoProperty.PropertyDataType.Bool, "true", false));
		this.registProperty(new DoProperty("cacheDirect", DoProperty.PropertyDataType.String, "", false));
		// The default of "5" matches the fallback the view passes to strToInt when a maxCacheItems
		// value cannot be parsed.
		this.registProperty(new DoProperty("maxCacheItems", DoProperty.PropertyDataType.Number, "5", false));
	}
}
