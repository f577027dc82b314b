package com.tencent.ugc;

import android.content.Context;

/**
 * Stand-in for the short-video SDK's recorder, a plain one: without a valid licence (see
 * TXUGCBase) a recording ends at once with a licence failure.
 */
public class TXUGCRecord {
	public static class TXRecordResult {
		public int retCode;
		public String descMsg;
		public String videoPath;
		public String coverPath;
	}

	public interface ITXVideoRecordListener {
		void onRecordComplete(TXRecordResult result);
	}

	private ITXVideoRecordListener listener;

	public TXUGCRecord(Context context) {
	}

	public void setVideoRecordListener(ITXVideoRecordListener listener) {
		this.listener = listener;
	}

	public int startRecord() {
		TXRecordResult result = new TXRecordResult();
		result.retCode = TXUGCBase.LICENCE_CHECK_FAILED;
		result.descMsg = TXUGCBase.LICENCE_CHECK_FAILED_MSG;
		listener.onRecordComplete(result);
		return result.retCode;
	}
}
