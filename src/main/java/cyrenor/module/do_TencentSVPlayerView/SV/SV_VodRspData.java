package cyrenor.module.do_TencentSVPlayerView.SV;

/**
 * 视频信息
 */
public class SV_VodRspData {
	public String title;// 视频名称
	
	/**
	 * onLoadVideoInfo passes this value to setCover, so it may be an http URL or a local app path.
	 */
	public String cover;// 视频封面
    
	public String url;// 视频播放路径
	
	/**
	 * A raw playback value of 90500 is reported as currentTime "90.50", because
	 * the view divides by 1000 and formats it as a string with two decimals.
	 */
	public int duration;// 播放时长
}
