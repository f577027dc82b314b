/*
 * Extends the SV player with a five-button controller and delays playback. setPlayUrl and
 * playFileID only remember the source, and loadVideo hands the most recent one to the base class
 * to download or play. It keeps its own cache index file beside the SV player's, in the same
 * directory. Page type and the two visibility fields decide which controller buttons show, and
 * capture saves a snapshot and broadcasts its path to this package.
 */
package cyrenor.module.do_TencentVodPlayerView.vod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.TXVodPlayer;

import cyrenor.module.do_TencentSVPlayerView.SV.SV_SuperVideoPlayer;
import cyrenor.module.do_TencentSVPlayerView.SV.SV_VodRspData;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 播放器：SV_SuperVideoPlayer加上Vod_MyMediaController的全屏、返回和截屏；
 * setPlayUrl或playFileID只设置视频，loadVideo才播放。
 */
public class Vod_SuperVideoPlayer extends SV_SuperVideoPlayer {

	/**
	 * Implementers write only the Vod_VodRspData version; the default below copies the four fields
	 * into one, and the progress and error callbacks default to doing nothing.
	 */
	public interface VideoPlayCallbackImpl extends SV_SuperVideoPlayer.VideoPlayCallbackImpl {
		void onLoadVideoInfo(Vod_VodRspData info);

		@Override
		default void onLoadVideoInfo(SV_VodRspData data) {
			Vod_VodRspData info = new Vod_VodRspData();
			info.title = data.title;
			info.cover = data.cover;
			info.url = data.url;
			info.duration = data.duration;
			onLoadVideoInfo(info);
		}

		@Override
		default void onProgress(double value, double total) {
		}

		@Override
		default void onPlayError() {
		}
	}

	public boolean hideCaptureBtn;
	/** 竖屏时返回按钮的可见性 */
	public int backBtnVisibilityWhenPortrait = View.VISIBLE;
	protected final Vod_MyMediaController mController;
	private Vod_MyMediaController.PageType mPageType = Vod_MyMediaController.PageType.SHRINK;
	private String mUrl;
	private TXPlayerAuthBuilder mAuthBuilder;

	public Vod_SuperVideoPlayer(Context context) {
		super(context);
		cacheIndexName = "do_TencentVodPlayerView_Cache.json";
		// The base bar is replaced, so the controller takes its child index 2.
		removeView(mControls);
		mController = new Vod_MyMediaController(context);
		addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		OnClickListener controls = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == mController.play) {
					mVideoPlayCallback.onPlay();
				} else if (v == mController.fullScreen) {
					mVideoPlayCallback.onSwitchPageType();
				} else if (v == mController.back) {
					mVideoPlayCallback.onBack();
				} else if (v == mController.close) {
					mVideoPlayCallback.onCloseVideo();
				} else {
					capture();
				}
			}
		};
		for (View control : new View[] { mController.play, mController.fullScreen, mController.back,
				mController.close, mController.capture }) {
			control.setOnClickListener(controls);
		}
	}

	public void setCaptureBtnVisible() {
		mController.capture.setVisibility(hideCaptureBtn ? View.GONE : View.VISIBLE);
	}

	public void setBackBtnWhenPortraitVisible() {
		// Only the portrait state uses the configured visibility; full screen always shows back.
		mController.back.setVisibility(
				mPageType == Vod_MyMediaController.PageType.SHRINK ? backBtnVisibilityWhenPortrait : View.VISIBLE);
	}

	public void setPageType(Vod_MyMediaController.PageType pageType) {
		mPageType = pageType;
		// With EXPAND the button reads exit and with SHRINK full, and the back button's visibility
		// is recomputed for the new state.
		mController.fullScreen.setText(pageType == Vod_MyMediaController.PageType.EXPAND ? "exit" : "full");
		setBackBtnWhenPortraitVisible();
	}

	@Override
	public void setPlayUrl(String url) {
		mUrl = url;
		// Clearing the other source means loadVideo plays whichever source was set last.
		mAuthBuilder = null;
	}

	@Override
	public void playFileID(TXPlayerAuthBuilder builder) {
		mAuthBuilder = builder;
		mUrl = null;
	}

	/** 播放setPlayUrl或playFileID设置的视频 */
	public void loadVideo() {
		// With neither source set, nothing happens.
		if (mAuthBuilder != null) {
			super.playFileID(mAuthBuilder);
		} else if (mUrl != null) {
			super.setPlayUrl(mUrl);
		}
	}

	/** 截取当前画面存为图片，并广播其路径 */
	private void capture() {
		mTxplayer.snapshot(new TXVodPlayer.ITXSnapshotListener() {
			@Override
			public void onSnapshot(Bitmap bmp) {
				// Saved in the same txcache directory as cached videos, named by time.
				File file = new File(getInnerSDCardPath() + "/txcache", "screenshot_" + System.currentTimeMillis() + ".png");
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (Exception e) {
					e.printStackTrace();
					// No broadcast is sent when the file cannot be written.
					return;
				}
				getContext().sendBroadcast(new Intent("com.do_TencentVodPlayerView.fireScreenShot")
						.setPackage(getContext().getPackageName()).putExtra("path", file.getPath()));
			}
		});
	}
}
