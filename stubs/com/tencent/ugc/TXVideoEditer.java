package com.tencent.ugc;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the short-video SDK's editor, a plain one: it takes a video or pictures, and
 * without a valid licence (see TXUGCBase) making the edited video ends at once with a licence
 * failure.
 */
public class TXVideoEditer {
	public static class TXGenerateResult {
		public int retCode;
		public String descMsg;
	}

	public interface TXVideoGenerateListener {
		void onGenerateComplete(TXGenerateResult result);
	}

	private TXVideoGenerateListener listener;

	public TXVideoEditer(Context context) {
	}

	public void setVideoGenerateListener(TXVideoGenerateListener listener) {
		this.listener = listener;
	}

	public int setVideoPath(String videoPath) {
		return 0;
	}

	public int setPictureList(List<String> pictures) {
		return 0;
	}

	public void generateVideo(String outputPath) {
		TXGenerateResult result = new TXGenerateResult();
		result.retCode = TXUGCBase.LICENCE_CHECK_FAILED;
		result.descMsg = TXUGCBase.LICENCE_CHECK_FAILED_MSG;
		listener.onGenerateComplete(result);
	}
}
