package com.tencent.ugc;

import android.content.Context;

/**
 * Stand-in for the short-video SDK's licence holder. The SDK's licence server cannot be had here,
 * so the licence is never valid: every record and edit call of the stand-in reports a licence
 * failure.
 */
public class TXUGCBase {
	public static final int LICENCE_CHECK_FAILED = -5;
	public static final String LICENCE_CHECK_FAILED_MSG = "licence verification failed";
	private static final TXUGCBase instance = new TXUGCBase();
	private String licenceUrl;
	private String licenceKey;

	public static TXUGCBase getInstance() {
		return instance;
	}

	/**
	 * The context is ignored and nothing is fetched or verified, unlike the SDK, which checks this
	 * licence.
	 */
	public void setLicence(Context context, String url, String key) {
		licenceUrl = url;
		licenceKey = key;
	}

	public String getLicenceUrl() {
		return licenceUrl;
	}

	public String getLicenceKey() {
		return licenceKey;
	}
}
