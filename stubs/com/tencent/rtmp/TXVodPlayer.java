/*
 * startPlay releases any earlier player, prepares a new one asynchronously, and starts it once
 * prepared. A main-looper task then sends progress events every 500 ms until stopPlay removes it.
 * A setup exception or a MediaPlayer error both stop the play and send PLAY_ERR_NET_DISCONNECT.
 * snapshot calls its listener before returning. pause and resume only act on a started player and
 * keep a paused flag between them.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

/**
 * Stand-in for the video SDK's on-demand player, a plain one: it plays a URL or file through
 * android.media.MediaPlayer on a TextureView and reports progress (every 500 ms), the end and
 * errors as play events; pause, resume, loop and a snapshot of its view.
 */
public class TXVodPlayer {
	public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
	public static final int PLAY_EVT_PLAY_END = 2006;
	public static final int PLAY_ERR_NET_DISCONNECT = -2301;
	public static final String EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS";
	public static final String EVT_PLAY_DURATION_MS = "EVT_PLAY_DURATION_MS";

	public interface ITXVodPlayListener {
		void onPlayEvent(TXVodPlayer player, int event, Bundle param);
	}

	public interface ITXSnapshotListener {
		void onSnapshot(Bitmap bmp);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer player;
	private TextureView view;
	private ITXVodPlayListener listener;
	private boolean loop;
	private boolean paused;

	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			if (player == null) {
				return;
			}
			if (player.isPlaying()) {
				Bundle param = new Bundle();
				param.putInt(EVT_PLAY_PROGRESS_MS, player.getCurrentPosition());
				param.putInt(EVT_PLAY_DURATION_MS, player.getDuration());
				event(PLAY_EVT_PLAY_PROGRESS, param);
			}
			handler.postDelayed(this, 500);
		}
	};

	public TXVodPlayer(Context context) {
	}

	public void setPlayerView(TextureView view) {
		this.view = view;
		view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
				if (player != null) {
					player.setSurface(new Surface(texture));
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
				return true;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture texture) {
			}
		});
	}

	public void setVodListener(ITXVodPlayListener listener) {
		this.listener = listener;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
		if (player != null) {
			player.setLooping(loop);
		}
	}

	/** 0 when the play starts; -1, with an error event, when the source cannot be opened. */
	public int startPlay(String url) {
		stopPlay(true);
		player = new MediaPlayer();
		try {
			player.setDataSource(url);
			player.setLooping(loop);
			if (view != null && view.getSurfaceTexture() != null) {
				player.setSurface(new Surface(view.getSurfaceTexture()));
			}
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					handler.post(progress);
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					event(PLAY_EVT_PLAY_END, new Bundle());
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					stopPlay(true);
					event(PLAY_ERR_NET_DISCONNECT, new Bundle());
					return true;
				}
			});
			player.prepareAsync();
			return 0;
		} catch (Exception e) {
			stopPlay(true);
			event(PLAY_ERR_NET_DISCONNECT, new Bundle());
			return -1;
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void pause() {
		if (isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public void resume() {
		if (player != null && paused) {
			player.start();
			paused = false;
		}
	}

	/** Stops and releases the player. */
	public int stopPlay(boolean clearLastFrame) {
		handler.removeCallbacks(progress);
		if (player != null) {
			player.release();
			player = null;
		}
		paused = false;
		return 0;
	}

	/** The current frame of the view, or what the view draws where no frame can be read. */
	public void snapshot(ITXSnapshotListener listener) {
		Bitmap bmp = view.getBitmap();
		if (bmp == null) {
			bmp = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
					Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bmp));
		}
		listener.onSnapshot(bmp);
	}

	private void event(int event, Bundle param) {
		if (listener != null) {
			listener.onPlayEvent(this, event, param);
		}
	}
}
