/*
 * Holds only an app ID and a file ID.
 */
package com.tencent.rtmp;

/**
 * Stand-in for the video SDK's play-by-file-ID parameters: the video-on-demand app ID and file ID.
 */
public class TXPlayerAuthBuilder {
	private int appId;
	private String fileId;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getAppId() {
		return appId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileId() {
		return fileId;
	}
}
