/*
 * Holds the two ids whose joined string keys the player's cache.
 */
package cyrenor.module.do_TencentSVPlayerView.SV;

/**
 * 点播视频参数：appId和fileId，缓存按appId+fileId记录
 */
public class SV_TXPlayerAuthParam {
	public String appId;
	public String fileId;
}
