package cyrenor.module.do_TencentVodPlayerView.define;

import cyrenor.module.do_TencentSVPlayerView.define.do_TencentSVPlayerView_IMethod;

/**
 * 声明自定义扩展组件方法：play、pause、resume，与do_TencentSVPlayerView相同
 */
public interface do_TencentVodPlayerView_IMethod extends do_TencentSVPlayerView_IMethod {
}
