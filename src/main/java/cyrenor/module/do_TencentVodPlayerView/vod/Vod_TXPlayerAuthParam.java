package cyrenor.module.do_TencentVodPlayerView.vod;

import cyrenor.module.do_TencentSVPlayerView.SV.SV_TXPlayerAuthParam;

/**
 * 点播视频参数，同SV_TXPlayerAuthParam
 */
public class Vod_TXPlayerAuthParam extends SV_TXPlayerAuthParam {
}
