/*
 * Concrete model created for the player component; it adds nothing to the properties registered by
 * its abstract parent.
 */
package cyrenor.module.do_TencentSVPlayerView.implement;

import cyrenor.module.do_TencentSVPlayerView.define.do_TencentSVPlayerView_MAbstract;

/**
 * 自定义扩展UIModel组件Model实现，继承do_TencentSVPlayerView_MAbstract抽象类
 *
 */
public class do_TencentSVPlayerView_Model extends
		do_TencentSVPlayerView_MAbstract {

	public do_TencentSVPlayerView_Model() throws Exception {
		super();
	}
}
