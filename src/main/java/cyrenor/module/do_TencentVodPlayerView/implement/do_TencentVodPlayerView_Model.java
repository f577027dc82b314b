/*
 * Concrete model class for the VOD player view; all of its properties come from the two abstract
 * bases.
 */
package cyrenor.module.do_TencentVodPlayerView.implement;

import cyrenor.module.do_TencentVodPlayerView.define.do_TencentVodPlayerView_MAbstract;

/**
 * 自定义扩展UIModel组件Model实现，继承do_TencentVodPlayerView_MAbstract抽象类
 */
public class do_TencentVodPlayerView_Model extends do_TencentVodPlayerView_MAbstract {

	public do_TencentVodPlayerView_Model() throws Exception {
		super();
	}
}
