/*
 * Adds two Boolean properties to the SV player's model, both defaulting to false, for hiding the
 * capture button and for hiding the back button in portrait.
 */
package cyrenor.module.do_TencentVodPlayerView.define;

import core.object.DoProperty;

import cyrenor.module.do_TencentSVPlayerView.define.do_TencentSVPlayerView_MAbstract;

/**
 * 自定义扩展组件Model实现，继承该类；属性同do_TencentSVPlayerView，另加截屏和返回按钮的隐藏
 */
public abstract class do_TencentVodPlayerView_MAbstract extends do_TencentSVPlayerView_MAbstract {

	protected do_TencentVodPlayerView_MAbstract() throws Exception {
		super();
	}

	@Override
	public void onInit() throws Exception {
		// The base properties are registered first and these two after them.
		super.onInit();
		this.registProperty(new DoProperty("hideCaptureBtn", DoProperty.PropertyDataType.Bool, "false", false));
		this.registProperty(new DoProperty("hideBackBtnWhenPortrait", DoProperty.PropertyDataType.Bool, "false", false));
	}
}
