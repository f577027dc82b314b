package cyrenor.module.do_TencentVodPlayerView.vod;

import cyrenor.module.do_TencentSVPlayerView.SV.SV_VodRspData;

/**
 * 视频信息，同SV_VodRspData
 */
public class Vod_VodRspData extends SV_VodRspData {
}
