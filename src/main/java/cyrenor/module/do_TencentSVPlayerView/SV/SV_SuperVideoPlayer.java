/*
 * Plays video on demand in a frame of three layers, fetching video info over HTTP and optionally
 * caching the video file. getCoverUrl and playFileID do their network work on new threads and hand
 * results back through a main-looper Handler, so every call on mVideoPlayCallback arrives on the
 * main thread. With enabledCache on, playFileID downloads into cachePath and records the file in a
 * JSON index trimmed to maxCache entries; saveToCache and setCache are synchronized so index reads
 * and writes do not interleave. A callback must be set before any click, player event or load
 * completes, since all of them call it.
 */
package cyrenor.module.do_TencentSVPlayerView.SV;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.TXVodPlayer;

import core.helper.DoIOHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 播放器：视频画面、封面和控制栏（播放、关闭），通过TXVodPlayer播放。
 * 点播视频的信息（标题、封面、地址、时长）来自点播服务，其地址为系统属性vod.server；
 * 开启缓存时，按appId+fileId播放的视频保存在cachePath下，并记录在缓存索引中，最多maxCache条。
 */
public class SV_SuperVideoPlayer extends FrameLayout {

	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();

		void onLoadVideoInfo(SV_VodRspData vodRspData);

		void onPlay();

		void onBack();

		void onProgress(double value, double total);

		void onPlayError();
	}

	public ImageView mCoverImage;
	public TXVodPlayer mTxplayer;
	public String cachePath;
	public boolean enabledCache = true;
	public int maxCache = 5;
	protected VideoPlayCallbackImpl mVideoPlayCallback;
	protected LinearLayout mControls;
	protected String cacheIndexName = "do_TencentSVPlayerView_Cache.json";
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private SV_TXPlayerAuthParam mVodInfo;

	public SV_SuperVideoPlayer(Context context) {
		super(context);
		// Child order is relied on elsewhere: texture view 0, cover 1, control bar 2.
		TextureView videoView = new TextureView(context);
		addView(videoView);
		mCoverImage = new ImageView(context);
		mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mCoverImage);
		mControls = new LinearLayout(context);
		addControl("play").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mVideoPlayCallback.onPlay();
			}
		});
		addControl("close").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mVideoPlayCallback.onCloseVideo();
			}
		});
		addView(mControls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mTxplayer = new TXVodPlayer(context);
		mTxplayer.setPlayerView(videoView);
		mTxplayer.setVodListener(new TXVodPlayer.ITXVodPlayListener() {
			@Override
			public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
				if (event == TXVodPlayer.PLAY_EVT_PLAY_PROGRESS) {
					// Millisecond ints are passed on as doubles, e.g. progress 1500 of 10000.
					mVideoPlayCallback.onProgress(param.getInt(TXVodPlayer.EVT_PLAY_PROGRESS_MS),
							param.getInt(TXVodPlayer.EVT_PLAY_DURATION_MS));
				} else if (event == TXVodPlayer.PLAY_EVT_PLAY_END) {
					mVideoPlayCallback.onPlayFinish();
				} else if (event < 0) {
					mCoverImage.setVisibility(VISIBLE);
					mVideoPlayCallback.onPlayError();
				}
			}
		});
		// cachePath can be replaced after construction, but the cache index path is always rebuilt
		// from the external storage root.
		cachePath = getInnerSDCardPath() + "/txcache";
	}

	private Button addControl(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		mControls.addView(button);
		return button;
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		mVideoPlayCallback = callback;
	}

	public String getInnerSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** 取点播视频信息，在主线程回调onLoadVideoInfo */
	public void getCoverUrl(final String appId, final String fileId) {
		// Failures are only printed; onLoadVideoInfo is not called, so a caller waiting for info
		// gets nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final SV_VodRspData data = loadVodInfo(appId, fileId);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mVideoPlayCallback.onLoadVideoInfo(data);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private SV_VodRspData loadVodInfo(String appId, String fileId) throws Exception {
		URL url = new URL(System.getProperty("vod.server", "http://localhost:8090") + "/" + appId + "/" + fileId);
		try (Scanner scanner = new Scanner(url.openStream(), "UTF-8")) {
			// The \A delimiter makes the whole body one token; an empty body makes next throw,
			// which the callers catch.
			JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
			SV_VodRspData data = new SV_VodRspData();
			// Missing fields become empty strings, and a missing duration becomes 0.
			data.title = json.optString("title");
			data.cover = json.optString("cover");
			data.url = json.optString("url");
			data.duration = json.optInt("duration");
			return data;
		}
	}

	/** 按appId+fileId播放前记录视频参数，作为缓存的键 */
	public void addVodInfo(SV_TXPlayerAuthParam param) {
		mVodInfo = param;
	}

	/** 取视频地址（开启缓存时先下载到缓存），然后在主线程播放 */
	public void playFileID(final TXPlayerAuthBuilder builder) {
		// The key is the two ids joined with no separator, e.g. 1234 and f1 give 1234f1 and the
		// cache file 1234f1.mp4. It is fixed before the thread starts, so a later addVodInfo does
		// not change this download.
		final String key = mVodInfo == null ? builder.getAppId() + builder.getFileId()
				: mVodInfo.appId + mVodInfo.fileId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SV_VodRspData data = loadVodInfo(String.valueOf(builder.getAppId()), builder.getFileId());
					// With caching on, the player gets a local file path instead of the remote
					// url.
					final String path = enabledCache ? saveToCache(key, data.url) : data.url;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							play(path);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure in fetching or saving reports onPlayError on the main thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mVideoPlayCallback.onPlayError();
						}
					});
				}
			}
		}).start();
	}

	private synchronized String saveToCache(String key, String url) throws Exception {
		File file = new File(cachePath, key + ".mp4");
		file.getParentFile().mkdirs();
		// Each download of the same key overwrites the whole file.
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		JSONObject index = readCacheIndex();
		// Removing before putting moves the key to the end of the index's key order, which
		// writeCacheIndex treats as newest, so a replayed video is trimmed last.
		index.remove(key);
		index.put(key, file.getPath());
		writeCacheIndex(index);
		return file.getPath();
	}

	private String cacheIndexPath() {
		return getInnerSDCardPath() + "/txcache/" + cacheIndexName;
	}

	private JSONObject readCacheIndex() throws Exception {
		String indexPath = cacheIndexPath();
		return DoIOHelper.existFile(indexPath) ? new JSONObject(DoIOHelper.readUTF8File(indexPath)) : new JSONObject();
	}

	/** 只保留最新的maxCache条，删除更早的缓存文件 */
	private void writeCacheIndex(JSONObject index) throws Exception {
		// Deletes from the front of the key order until at most maxCache remain, checking the
		// length each round. E.g. 7 entries with maxCache 5 delete the first two files and their
		// keys, and maxCache 0 empties the index.
		for (Iterator<String> keys = index.keys(); index.length() > maxCache && keys.hasNext();) {
			new File(index.getString(keys.next())).delete();
			keys.remove();
		}
		DoIOHelper.writeUTF8File(cacheIndexPath(), index.toString());
	}

	/** 按当前设置整理缓存：开启时建立缓存目录，并按maxCache裁剪缓存索引 */
	public synchronized void setCache() {
		// With caching off, the existing index and files are left as they are.
		if (!enabledCache) {
			return;
		}
		try {
			new File(cachePath).mkdirs();
			writeCacheIndex(readCacheIndex());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPlayUrl(String url) {
		play(url);
	}

	private void play(String url) {
		mCoverImage.setVisibility(GONE);
		((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mTxplayer.startPlay(url);
	}

	public void pause() {
		mTxplayer.pause();
	}

	public void resume() {
		mTxplayer.resume();
	}

	/** 停止播放并释放播放器，显示封面 */
	public void onDestroy() {
		mTxplayer.stopPlay(true);
		mCoverImage.setVisibility(VISIBLE);
	}
}
